// Stand-in for the AMap map SDK, written from this repo's callers only.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	private final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
