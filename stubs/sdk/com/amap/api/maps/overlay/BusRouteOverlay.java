// Stand-in for the AMap map SDK, written from this repo's callers only.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.ArrayList;
import java.util.List;

/** Markers at the start, at each ride's boarding and alighting stations, and at the target. */
public class BusRouteOverlay extends Overlay {
	private final BusPath path;
	private final LatLonPoint start;
	private final LatLonPoint target;

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint target) {
		super(map);
		this.path = path;
		this.start = start;
		this.target = target;
	}

	@Override
	List<LatLonPoint> points() {
		List<LatLonPoint> points = new ArrayList<LatLonPoint>();
		points.add(start);
		for (BusStep step : path.getSteps()) {
			RouteBusLineItem line = step.getBusLine();
			if (line != null) {
				points.add(line.getDepartureBusStation().getLatLonPoint());
				points.add(line.getArrivalBusStation().getLatLonPoint());
			}
		}
		points.add(target);
		return points;
	}
}
