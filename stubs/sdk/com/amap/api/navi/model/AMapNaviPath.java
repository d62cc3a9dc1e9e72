// Stand-in for the AMap navigation SDK, written from this repo's callers only.
package com.amap.api.navi.model;

import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
	private final List<NaviLatLng> coords;

	public AMapNaviPath(List<NaviLatLng> coords) {
		this.coords = Collections.unmodifiableList(coords);
	}

	public List<NaviLatLng> getCoordList() {
		return coords;
	}
}
