// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plans a bus route along the straight line between the two points (haversine distance). Below
 * WALK_ONLY metres the route is one walk. Otherwise one line runs to the target with a stop every
 * STOP_SPACING metres, and the part short of a whole spacing is walked to the first stop. Times
 * come from the assumed walking and bus speeds. The result comes back on the main looper with
 * code 0; a missing point gives no paths.
 */
public class RouteSearch {
	private static final double WALK_ONLY = 1000;
	private static final double STOP_SPACING = 800;
	private static final double WALK_SPEED = 1.2;
	private static final double BUS_SPEED = 20 / 3.6;
	private static final String LINE_NAME = "直达公交";
	private static final String LINE_TYPE = "普通公交";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		LatLonPoint from = query.fromAndTo.from;
		LatLonPoint to = query.fromAndTo.to;
		List<BusPath> paths = new ArrayList<BusPath>();
		if (from != null && to != null) {
			double distance = distance(from, to);
			BusStep step = new BusStep();
			if (distance < WALK_ONLY) {
				step.setWalk(new RouteBusWalkItem((float) distance));
				paths.add(new BusPath(Collections.singletonList(step), (float) distance, Math.round(distance / WALK_SPEED)));
			} else {
				int spacings = (int) (distance / STOP_SPACING);
				double ride = spacings * STOP_SPACING;
				double walk = distance - ride;
				double f = walk / distance;
				LatLonPoint stop = new LatLonPoint(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * f,
						from.getLongitude() + (to.getLongitude() - from.getLongitude()) * f);
				step.setWalk(new RouteBusWalkItem((float) walk));
				step.setBusLine(new RouteBusLineItem(LINE_NAME, LINE_TYPE, spacings - 1,
						new BusStationItem("起点站", stop),
						new BusStationItem("终点站", copy(to))));
				paths.add(new BusPath(Collections.singletonList(step), (float) walk,
						Math.round(walk / WALK_SPEED + ride / BUS_SPEED)));
			}
		}
		final BusRouteResult result = new BusRouteResult(copy(from), copy(to), paths);
		handler.post(() -> {
			if (listener != null) {
				listener.onBusRouteSearched(result, 0);
			}
		});
	}

	private static LatLonPoint copy(LatLonPoint point) {
		return point == null ? null : new LatLonPoint(point.getLatitude(), point.getLongitude());
	}

	private static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		final LatLonPoint from;
		final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}
}
