// Stand-in for the AMap map SDK, written from this repo's callers only.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Puts one marker per point on the map; zoomToSpan centres the camera on the points' bounds. */
abstract class Overlay {
	private final AMap map;
	final List<Marker> markers = new ArrayList<Marker>();

	Overlay(AMap map) {
		this.map = map;
	}

	abstract List<LatLonPoint> points();

	public void addToMap() {
		for (LatLonPoint point : points()) {
			markers.add(map.addMarker(new MarkerOptions()
					.position(new LatLng(point.getLatitude(), point.getLongitude()))));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	public void zoomToSpan() {
		List<LatLonPoint> points = points();
		if (points.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLonPoint point : points) {
			minLat = Math.min(minLat, point.getLatitude());
			maxLat = Math.max(maxLat, point.getLatitude());
			minLng = Math.min(minLng, point.getLongitude());
			maxLng = Math.max(maxLng, point.getLongitude());
		}
		// The SDK's overlay fits the camera to the points' bounds; this centres on them and
		// derives zoom from the wider span, 0.1 degrees giving floor(log2 3600) = 11.
		map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		if (span > 0) {
			double zoom = Math.floor(Math.log(360 / span) / Math.log(2));
			map.moveCamera(CameraUpdateFactory.zoomTo((float) Math.max(3, Math.min(19, zoom))));
		}
	}
}
