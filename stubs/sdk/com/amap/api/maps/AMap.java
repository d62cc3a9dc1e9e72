// Stand-in for the AMap map SDK, written from this repo's callers only.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, the markers and the my-location state in fields and draws nothing. With
 * my-location on, the location source is activated and its fixes become the my-location point;
 * in locate mode the camera moves to each fix.
 */
public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng target;
	private float zoom;
	private OnMarkerClickListener markerClickListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean locationActive;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private Location myLocation;
	private final LocationSource.OnLocationChangedListener myLocationListener = location -> {
		myLocation = location;
		if (location != null && myLocationType == LOCATION_TYPE_LOCATE) {
			target = new LatLng(location.getLatitude(), location.getLongitude());
		}
	};

	AMap() {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		stopLocation();
		locationSource = source;
		startLocation();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) {
			startLocation();
		} else {
			stopLocation();
		}
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	void destroy() {
		setMyLocationEnabled(false);
		clear();
	}

	private void startLocation() {
		if (myLocationEnabled && locationSource != null && !locationActive) {
			locationActive = true;
			locationSource.activate(myLocationListener);
		}
	}

	private void stopLocation() {
		if (locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
