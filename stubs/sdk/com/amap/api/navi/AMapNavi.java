// Stand-in for the AMap navigation SDK, written from this repo's callers only.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One shared navigator. A drive route is the straight line from the first start point through the
 * way points to the last end point; its length is the haversine distance and its time follows from
 * an assumed speed; a route of length 0 (start at the end) is not found. Route results and the
 * start of navigation reach the listeners on the main looper; a calculation refused for missing
 * points returns false and calls no listener. While navigating, GPS fixes are followed and a fix
 * within ARRIVE_DISTANCE of the end ends navigation with onEndNavi.
 */
public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;

	private static final double SPEED = 40 / 3.6;
	private static final double ARRIVE_DISTANCE = 50;

	private static AMapNavi instance;

	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private final LocationListener gpsListener = this::onFix;
	private AMapNaviPath path;
	private double length;
	private boolean navigating;

	private AMapNavi(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized AMapNavi getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AMapNavi(app);
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		boolean valid = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		if (valid) {
			points.add(from.get(0));
			if (wayPoints != null) {
				points.addAll(wayPoints);
			}
			points.add(to.get(to.size() - 1));
			valid = !points.contains(null);
		}
		path = null;
		length = 0;
		if (!valid) {
			return false;
		}
		List<NaviLatLng> coords = new ArrayList<NaviLatLng>();
		for (NaviLatLng point : points) {
			coords.add(new NaviLatLng(point.getLatitude(), point.getLongitude()));
		}
		for (int i = 1; i < coords.size(); i++) {
			length += distance(coords.get(i - 1), coords.get(i));
		}
		final boolean found = length > 0;
		if (found) {
			path = new AMapNaviPath(coords);
		}
		handler.post(() -> {
			for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
				if (found) {
					listener.onCalculateRouteSuccess();
				} else {
					listener.onCalculateRouteFaile();
				}
			}
		});
		return true;
	}

	public AMapNaviPath getNaviPath() {
		return path;
	}

	public boolean startNavi(int mode) {
		if (path == null) {
			return false;
		}
		if (!navigating) {
			try {
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener,
						Looper.getMainLooper());
			} catch (IllegalArgumentException | SecurityException e) {
				// no GPS here: the route is still announced, arrival is never seen
			}
			navigating = true;
		}
		final String text = String.format(Locale.CHINA, "全程约%.1f公里，预计%d分钟", length / 1000,
				Math.round(length / SPEED / 60));
		handler.post(() -> {
			for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
				listener.onStartNavi();
				listener.onNaviText(text);
			}
		});
		return true;
	}

	public void stopNavi() {
		if (navigating) {
			navigating = false;
			manager.removeUpdates(gpsListener);
		}
	}

	public void destroy() {
		stopNavi();
		listeners.clear();
		path = null;
		synchronized (AMapNavi.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private void onFix(Location location) {
		List<NaviLatLng> coords = path == null ? null : path.getCoordList();
		if (!navigating || coords == null) {
			return;
		}
		NaviLatLng end = coords.get(coords.size() - 1);
		if (distance(new NaviLatLng(location.getLatitude(), location.getLongitude()), end) <= ARRIVE_DISTANCE) {
			stopNavi();
			for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
				listener.onEndNavi();
			}
		}
	}

	private static double distance(NaviLatLng a, NaviLatLng b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
