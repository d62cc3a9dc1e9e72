// Stand-in for the AMap search SDK, written from this repo's callers only.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Searches a small fixed place list: a place matches when its name or address contains the
 * keyword and its city is the query's city (by name, area code or ad code; an empty city means
 * every city). When nothing matches in the city, the other cities with matches are suggested.
 * Results come back on the main looper with code 0.
 */
public class PoiSearch {
	private static final String[] TIANJIN = {"天津", "022", "120000"};
	private static final String[] BEIJING = {"北京", "010", "110000"};
	private static final Place[] PLACES = {
			new Place("TJ01", "天津站", "天津市河北区", 39.1363, 117.2107, TIANJIN),
			new Place("TJ02", "天津西站", "天津市红桥区", 39.1577, 117.1637, TIANJIN),
			new Place("TJ03", "天津之眼", "天津市红桥区海河永乐桥", 39.1535, 117.1808, TIANJIN),
			new Place("TJ04", "南开大学", "天津市南开区卫津路", 39.1034, 117.1700, TIANJIN),
			new Place("TJ05", "古文化街", "天津市南开区", 39.1427, 117.1921, TIANJIN),
			new Place("TJ06", "五大道", "天津市和平区", 39.1125, 117.1990, TIANJIN),
			new Place("TJ07", "天津滨海国际机场", "天津市东丽区", 39.1244, 117.3462, TIANJIN),
			// The quick-deal places that the app's list (res/raw/quickly_deal_info.json) opens on the map.
			new Place("TJ08", "和平区交通事故快速处理中心", "天津市和平区南京路201号", 39.1202, 117.2015, TIANJIN),
			new Place("TJ09", "河西区交通事故快速处理中心", "天津市河西区友谊路33号", 39.1021, 117.2048, TIANJIN),
			new Place("TJ10", "南开区交通事故快速处理中心", "天津市南开区卫津路92号", 39.1088, 117.1763, TIANJIN),
			new Place("TJ11", "南开区快速理赔服务点", "天津市南开区红旗路278号", 39.1129, 117.1582, TIANJIN),
			new Place("TJ12", "河东区交通事故快速处理中心", "天津市河东区津塘路66号", 39.1237, 117.2389, TIANJIN),
			new Place("TJ13", "河北区交通事故快速处理中心", "天津市河北区中山路118号", 39.1553, 117.2054, TIANJIN),
			new Place("TJ14", "红桥区交通事故快速处理中心", "天津市红桥区西青道51号", 39.1561, 117.1531, TIANJIN),
			new Place("TJ15", "滨海新区交通事故快速处理中心", "天津市滨海新区洞庭路18号", 39.0322, 117.6958, TIANJIN),
			new Place("TJ16", "东丽区交通事故快速处理中心", "天津市东丽区跃进路9号", 39.0876, 117.3143, TIANJIN),
			new Place("TJ17", "西青区交通事故快速处理中心", "天津市西青区府前街22号", 39.1393, 117.0126, TIANJIN),
			new Place("BJ01", "北京站", "北京市东城区", 39.9029, 116.4272, BEIJING),
			new Place("BJ02", "北京西站", "北京市丰台区", 39.8947, 116.3220, BEIJING),
			new Place("BJ03", "天安门广场", "北京市东城区", 39.9033, 116.3977, BEIJING),
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;

	/**
	 * The context is neither kept nor used here, while the SDK's search needs it.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * The query's category is ignored in matching, though the SDK's search filters by it.
	 */
	public void searchPOIAsyn() {
		List<PoiItem> found = new ArrayList<PoiItem>();
		List<SuggestionCity> cities = new ArrayList<SuggestionCity>();
		List<String> otherCities = new ArrayList<String>();
		String keyword = query.keyword == null ? "" : query.keyword.trim();
		for (Place place : PLACES) {
			if (keyword.isEmpty() || !(place.title.contains(keyword) || place.address.contains(keyword))) {
				continue;
			}
			if (place.inCity(query.city)) {
				found.add(place.toItem());
			} else if (!otherCities.contains(place.city[0])) {
				otherCities.add(place.city[0]);
				cities.add(new SuggestionCity(place.city[0], place.city[1], place.city[2]));
			}
		}
		int from = Math.min(found.size(), query.pageNum * query.pageSize);
		int to = Math.min(found.size(), from + query.pageSize);
		final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)),
				found.isEmpty() ? cities : new ArrayList<SuggestionCity>());
		// The matching already ran on the calling thread; only the callback is posted, whereas the
		// SDK runs the search itself in the background.
		handler.post(() -> {
			if (listener != null) {
				listener.onPoiSearched(result, 0);
			}
		});
	}

	public void searchPOIDetailAsyn(String poiId) {
		PoiItemDetail detail = null;
		for (Place place : PLACES) {
			if (place.id.equals(poiId)) {
				detail = new PoiItemDetail(place.toItem());
			}
		}
		final PoiItemDetail result = detail;
		handler.post(() -> {
			if (listener != null) {
				listener.onPoiItemDetailSearched(result, 0);
			}
		});
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		final String keyword;
		final String category;
		final String city;
		int pageNum;
		int pageSize = 20;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return Objects.equals(keyword, q.keyword) && Objects.equals(category, q.category)
					&& Objects.equals(city, q.city) && pageNum == q.pageNum && pageSize == q.pageSize;
		}

		@Override
		public int hashCode() {
			return Objects.hash(keyword, category, city, pageNum, pageSize);
		}
	}

	private static class Place {
		final String id;
		final String title;
		final String address;
		final double lat;
		final double lon;
		final String[] city;

		Place(String id, String title, String address, double lat, double lon, String[] city) {
			this.id = id;
			this.title = title;
			this.address = address;
			this.lat = lat;
			this.lon = lon;
			this.city = city;
		}

		boolean inCity(String name) {
			return name == null || name.isEmpty() || name.equals(city[0]) || name.equals(city[0] + "市")
					|| name.equals(city[1]) || name.equals(city[2]);
		}

		PoiItem toItem() {
			return new PoiItem(id, new LatLonPoint(lat, lon), title, address);
		}
	}
}
