// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
	private final List<BusStep> steps;
	private final float walkDistance;
	private final long duration;

	BusPath(List<BusStep> steps, float walkDistance, long duration) {
		this.steps = steps;
		this.walkDistance = walkDistance;
		this.duration = duration;
	}

	public List<BusStep> getSteps() {
		return steps;
	}

	public float getWalkDistance() {
		return walkDistance;
	}

	public long getDuration() {
		return duration;
	}
}
