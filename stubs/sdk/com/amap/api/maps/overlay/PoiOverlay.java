// Stand-in for the AMap map SDK, written from this repo's callers only.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends Overlay {
	private final List<PoiItem> pois;

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		super(map);
		this.pois = pois;
	}

	@Override
	List<LatLonPoint> points() {
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		for (PoiItem poi : pois) {
			points.add(poi.getLatLonPoint());
		}
		return points;
	}

	public int getPoiIndex(Marker marker) {
		return markers.indexOf(marker);
	}
}
