// Stand-in for the AMap navigation SDK, written from this repo's callers only.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

/** Draws nothing and has no buttons, so the view listener is kept but never called. */
public class AMapNaviView extends View {
	private final MapView mapView;
	private AMapNaviViewListener listener;

	public AMapNaviView(Context context) {
		super(context);
		mapView = new MapView(context);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapView = new MapView(context);
	}

	public AMapNaviView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mapView = new MapView(context);
	}

	public void onCreate(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	public AMap getMap() {
		return mapView.getMap();
	}

	public void onResume() {
		mapView.onResume();
	}

	public void onPause() {
		mapView.onPause();
	}

	public void onDestroy() {
		mapView.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}
}
