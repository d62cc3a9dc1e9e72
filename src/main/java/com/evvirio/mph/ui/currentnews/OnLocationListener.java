/*
 * Callback through which MalfunctionView asks its host to begin a location lookup.
 */
package com.evvirio.mph.ui.currentnews;

public interface OnLocationListener {
	public void startLocation();
}
