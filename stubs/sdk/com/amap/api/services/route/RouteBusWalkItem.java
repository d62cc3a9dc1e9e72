// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.route;

public class RouteBusWalkItem {
	private final float distance;

	RouteBusWalkItem(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
}
