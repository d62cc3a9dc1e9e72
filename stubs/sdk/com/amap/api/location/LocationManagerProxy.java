// Stand-in for the AMap location SDK, written from this repo's callers only.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands on the fixes of the platform LocationManager. "lbs" listens on the network provider, plus
 * GPS when GPS is enabled; a negative interval asks for a single fix. When none of these providers
 * is enabled, the listener first gets a fix carrying a non-zero error code (which ends a single-fix
 * request); a continuing request still hands on the fixes that come later.
 */
public class LocationManagerProxy {
	private static final int ERROR_NO_PROVIDER = 1;

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Request> requests = new HashMap<AMapLocationListener, Request>();
	private boolean gpsEnable;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		removeUpdates(listener);
		List<String> providers = new ArrayList<String>();
		if (gpsEnable || LocationManager.GPS_PROVIDER.equals(provider)) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		if (!LocationManager.GPS_PROVIDER.equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
		}
		final Request request = new Request(listener, minTime < 0);
		boolean enabled = false;
		Location last = null;
		for (String name : providers) {
			LocationListener forwarder = request::deliver;
			try {
				manager.requestLocationUpdates(name, Math.max(minTime, 0), minDistance, forwarder,
						Looper.getMainLooper());
			} catch (IllegalArgumentException | SecurityException e) {
				continue;
			}
			request.forwarders.add(forwarder);
			enabled |= manager.isProviderEnabled(name);
			Location known = manager.getLastKnownLocation(name);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		requests.put(listener, request);
		if (!enabled) {
			final AMapLocation error = new AMapLocation(provider, ERROR_NO_PROVIDER);
			handler.post(() -> request.hand(error));
		} else if (last != null) {
			final Location fix = last;
			handler.post(() -> request.deliver(fix));
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Request request = requests.remove(listener);
		if (request != null) {
			request.cancel();
		}
	}

	public void destroy() {
		for (Request request : requests.values()) {
			request.cancel();
		}
		requests.clear();
	}

	public void destory() {
		destroy();
	}

	private class Request {
		final AMapLocationListener listener;
		final boolean once;
		final List<LocationListener> forwarders = new ArrayList<LocationListener>();
		boolean active = true;

		Request(AMapLocationListener listener, boolean once) {
			this.listener = listener;
			this.once = once;
		}

		void deliver(Location location) {
			hand(new AMapLocation(location));
		}

		void hand(AMapLocation location) {
			if (!active) {
				return;
			}
			if (once) {
				removeUpdates(listener);
			}
			listener.onLocationChanged(location);
		}

		void cancel() {
			active = false;
			for (LocationListener forwarder : forwarders) {
				manager.removeUpdates(forwarder);
			}
		}
	}
}
