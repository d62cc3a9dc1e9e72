/*
 * Wraps an AMap map view that searches points of interest in Tianjin by keyword and marks them on
 * the map. initMap must run first, because it binds the mMapView and aMap fields that every
 * lifecycle forwarder, search callback and marker handler uses. setContent starts an asynchronous
 * keyword search, and onPoiSearched draws the first page of results. Tapping a marker starts a
 * detail search whose callback shows a toast and updates that marker. The view also serves as the
 * map's location source, passing location fixes to the map while it is active.
 */
package com.evvirio.mph.ui.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.trafficmanager3.R;

import java.util.List;

public class StructMap extends LinearLayout implements PoiSearch.OnPoiSearchListener,
		AMapLocationListener, LocationSource, AMap.OnMarkerClickListener {

	private MapView mMapView;
	private AMap aMap = null;

	boolean isFirstLoc = true;


	private Context mContext;
	
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiOverlay poiOverlay;// poi图层
	private List<PoiItem> poiItems;// poi数据
	private PoiResult poiResult; // poi返回的结果

	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged passes fixes on only while this
	 * is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;

	private int currentPage = 0;// 当前页面，从0开始计数
	private Marker detailMarker;
	private ArrayAdapter<String> sugAdapter = null;

	private static final LatLng GEO_TIANJIN= new LatLng(39.13,
			117.2);// 天津的经纬度

	public StructMap(Context context) {
		super(context, null);
		mContext = context;
	}

	public StructMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * The camera starts centred on GEO_TIANJIN at zoom 15 until a search result moves it.
	 * Registering this view as location source lets the map drive activate and deactivate.
	 */
	public void initMap(Bundle savedInstanceState)
	{
		mMapView = (MapView) findViewById(R.id.map_detail);
		mMapView.onCreate(savedInstanceState);

		aMap = mMapView.getMap();
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(GEO_TIANJIN));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(1);
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
	}
	
	/**
	 * A null keyword is ignored. Any other call replaces query, so onPoiSearched drops results
	 * from earlier searches.
	 */
	public void setContent(String str)
	{
		if(str != null)
			startSearch(str);
	}


	/**
	 * 开始进行poi搜索
	 */
	private void startSearch(String str) {
		// Only page 0, holding at most 10 results, is requested; nothing in this class advances
		// currentPage.
		currentPage = 0;
		query = new PoiSearch.Query(str, "", "天津");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		// A new PoiSearch is built for each keyword and reused by doSearchPoiDetail, so a detail
		// lookup does nothing until a keyword search has run.
		poiSearch = new PoiSearch(mContext, query);
		poiSearch.setOnPoiSearchListener(this);

		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * 查询poi详情
	 */
	public void doSearchPoiDetail(String poiId) {
		if (poiSearch != null && poiId != null) {
			poiSearch.searchPOIDetailAsyn(poiId);
			// 异步搜索
		}
	}
	
	
	
	/**
	 * deactivate also stops location updates, so the location proxy does not keep running while
	 * paused.
	 */
	public void onPause() {
		mMapView.onPause();
		deactivate();
	}

	public void onResume() {
		mMapView.onResume();
	}

	public void onDestroy() {
		mMapView.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	
	 /**
	  * Joins each suggested city's name, city code and ad code into a single message shown as a
	  * short toast.
	  */
	 private void showSuggestCity(List<SuggestionCity> cities) {
	        String infomation = "推荐城市\n";
	        for (int i = 0; i < cities.size(); i++) {
	            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
	                    + cities.get(i).getCityCode() + "城市编码:"
	                    + cities.get(i).getAdCode() + "\n";
	        }
	        Toast.makeText(mContext, infomation, Toast.LENGTH_SHORT).show();

	    } 

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItem, int rtnCode) {
		if (rtnCode == 0) {
			if (poiItem != null) {
				if (detailMarker != null) {
					StringBuffer infoText = new StringBuffer(poiItem
							.getSnippet());
					StringBuffer infoText1 = new StringBuffer(
							"名称：" + poiItem.getTitle() + "\n"+ "地址：" + poiItem.getSnippet());
					Toast.makeText(mContext, infoText1.toString(), Toast.LENGTH_SHORT).show();

					if (poiItem.getDeepType() != null) {
						detailMarker
						.setSnippet(infoText1.toString());
					} else {
						Toast.makeText(mContext, "此Poi点没有深度信息",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				Toast.makeText(mContext, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (rtnCode == 27) {
			Toast.makeText(mContext, "搜索失败,请检查网络连接！",
					Toast.LENGTH_SHORT).show();
		} else if (rtnCode == 32) {
			Toast.makeText(mContext, "key验证无效！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "未知错误，请稍后重试!错误码为" + rtnCode,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rtnCode) {
		if (rtnCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for any query other than the latest are dropped, so a slow earlier
				// search cannot overwrite a newer one.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

					if (poiItems != null && poiItems.size() > 0) {
						// Clearing the map and rebuilding the overlay leaves only the latest
						// markers. onMarkerClick indexes into the new poiOverlay.
						aMap.clear();// 清理之前的图标
						poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						// Fits the camera around all the markers, replacing the initial Tianjin
						// view.
						poiOverlay.zoomToSpan();
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					} else {
						Toast.makeText(mContext, "对不起，没有搜索到相关数据！",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(mContext, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (rtnCode == 27) {
			Toast.makeText(mContext, "搜索失败,请检查网络连接！",
					Toast.LENGTH_SHORT).show();
		} else if (rtnCode == 32) {
			Toast.makeText(mContext, "key验证无效！",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "未知错误，请稍后重试!错误码为" + rtnCode,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}
		
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);

		
			mLocationManagerProxy.setGpsEnable(true);
			mLocationManagerProxy.requestLocationData("lbs", 5000, 15, this);// 每5秒或移动15米更新一次
		
		}
	}

	@Override
	public void deactivate() {
		// The listener is dropped before updates are removed, so no fix is passed on in between.
		mListener = null;
		stopLocation();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (poiOverlay != null && poiItems != null && poiItems.size() > 0) {
			detailMarker = marker;

			doSearchPoiDetail(poiItems.get(poiOverlay.getPoiIndex(marker))
					.getPoiId());

		}
		return false;
	}

}
