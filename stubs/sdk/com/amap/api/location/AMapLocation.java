// Stand-in for the AMap location SDK, written from this repo's callers only.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	private final AMapLocException exception;
	private final String address;

	AMapLocation(Location location) {
		super(location);
		exception = new AMapLocException(0);
		Bundle extras = location.getExtras();
		String value = extras != null ? extras.getString("address") : null;
		address = value != null ? value : "";
	}

	AMapLocation(String provider, int errorCode) {
		super(provider);
		exception = new AMapLocException(errorCode);
		address = "";
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getAddress() {
		return address;
	}
}
