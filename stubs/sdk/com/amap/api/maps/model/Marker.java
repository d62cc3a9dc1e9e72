// Stand-in for the AMap map SDK, written from this repo's callers only.
package com.amap.api.maps.model;

import java.util.List;

/** A marker held in its map's marker list; remove() takes it out of that list. */
public class Marker {
	private final List<Marker> owner;
	private final LatLng position;
	private final BitmapDescriptor icon;
	private Object object;
	private String snippet;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		position = options.position;
		icon = options.icon;
	}

	public void remove() {
		infoWindowShown = false;
		owner.remove(this);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
}
