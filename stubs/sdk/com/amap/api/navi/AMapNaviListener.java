// Stand-in for the AMap navigation SDK, written from this repo's callers only.
package com.amap.api.navi;

public interface AMapNaviListener {
	void onCalculateRouteSuccess();

	void onCalculateRouteFaile();

	void onStartNavi();

	void onNaviText(String text);

	void onEndNavi();
}
