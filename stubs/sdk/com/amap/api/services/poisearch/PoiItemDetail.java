// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

/** A place's detail. The stand-in's places carry no deep information, so the deep type is null. */
public class PoiItemDetail extends PoiItem {
	PoiItemDetail(PoiItem item) {
		super(item.getPoiId(), item.getLatLonPoint(), item.getTitle(), item.getSnippet());
	}

	public String getDeepType() {
		return null;
	}
}
