/*
 * Lets the user pick a start and an end point, either by searching addresses or by reusing stored
 * query records, then requests bus routes between them through the AMap route search and draws the
 * chosen route on the map with its list of steps. Several panels share one screen. A back stack
 * (layouts plus currentLayout) records which panel to reveal when the user goes back, and each
 * forward move pushes the panel being left. The chosen points live in startPoint and endPoint and
 * are mirrored into queryRecorderData, which is saved once a bus search returns paths. Address and
 * route searches run asynchronously and report to the listener callbacks, which first hide the
 * progress dialog.
 */
package com.evvirio.mph.component;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.ui.querycircuit.QueryAddressAdapter;
import com.evvirio.mph.ui.querycircuit.QueryAddressData;
import com.evvirio.mph.ui.querycircuit.QueryBusPathAdapter;
import com.evvirio.mph.ui.querycircuit.QueryBusStepAdapter;
import com.evvirio.mph.ui.querycircuit.QueryRecorderAdapter;
import com.evvirio.mph.ui.querycircuit.QueryRecorderData;

import java.util.ArrayList;
import java.util.List;

public class ActivityQueryCircuit extends ActivityBasic2 implements
		PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, AMapLocationListener,
		LocationSource, AMap.OnMarkerClickListener {

	private AMap aMap;
	private MapView mapView;
	private Button currentPointBtn;
	private Button startPointBtn;
	private Button endPointBtn;
	private Button queryBtn;
	private Button searchBtn;
	private Button clearAddressBtn;
	private Button busStepModeBtn;
	private EditText address;
	private TextView busPathTitle;
	private LinearLayout recorderLayout;
	private LinearLayout addressLayout;
	private LinearLayout busPathLayout;
	private LinearLayout circuitLayout;
	private LinearLayout busStepLayout;
	// 历史查询记录listview
	private ListView recorderListView;
	// 地址搜索listview
	private ListView addressListView;
	// 公交路线listview
	private ListView busPathListView;
	// 公交路段listview
	private ListView busStepListView;
	// 查询历史记录adapter
	private QueryRecorderAdapter recorderAdatper;
	// 地址搜索adapter
	private QueryAddressAdapter addressAdapter;
	// 公交路线adapter
	private QueryBusPathAdapter busPathAdapter;
	// 公交路段adapter
	private QueryBusStepAdapter busStepAdapter;
	/**
	 * Back stack of panels: each forward move pushes the panel it hides and onBackView pops the
	 * last one; when it is empty, back finishes the activity.
	 */
	private List<View> layouts;
	/**
	 * Panel now visible; it starts as the query-input panel and changes together with pushes and
	 * pops of layouts.
	 */
	private View currentLayout;
	// 公交路线数据
	private BusRouteResult busRouteResult;
	// 公交路线
	private BusRouteOverlay routeOverlay;
	private RouteSearch routeSearch;
	/**
	 * Start/end pair being built, filled by the address and record selections and written to the
	 * database when a bus search succeeds.
	 */
	private QueryRecorderData queryRecorderData;
	private LocationManagerProxy mLocationManagerProxy;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Marker icon loaded in initMap and recycled in onDestroy.
	 */
	private BitmapDescriptor bd;
	//默认显示的地図中心点
	private static final LatLng GEO_TIANJIN = new com.amap.api.maps.model.LatLng(
			39.130000, 117.200000);
	//起点地址
	private LatLonPoint startPoint = null;
	//终点地址
	private LatLonPoint endPoint = null;

	/**
	 * init must run before initListener, because the listeners are attached to the views and
	 * adapters that init looks up; initMap passes the saved bundle on to the map view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mActionBar
				.setTitle(getResources().getString(R.string.lab_activity_query_circuit));
		init();
		initMap(savedInstanceState);
		initListener();
	}

	/**
	 * Inflates the query layout at full size into the base screen; the findViewById lookups in
	 * init can only find views that belong to this layout once it has been added.
	 */
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_query_circuit, null);
		addContentSingleItem(layout, lp);
	}

	private void init() {
		startPointBtn = (Button) findViewById(R.id.start_point);
		endPointBtn = (Button) findViewById(R.id.end_point);
		queryBtn = (Button) findViewById(R.id.query);
		searchBtn = (Button) findViewById(R.id.search);
		clearAddressBtn = (Button) findViewById(R.id.clear_address);
		busStepModeBtn = (Button) findViewById(R.id.bus_step_mode);
		address = (EditText) findViewById(R.id.address);
		busPathTitle = (TextView) findViewById(R.id.bus_path_title);
		recorderListView = (ListView) findViewById(R.id.record_listview);
		addressListView = (ListView) findViewById(R.id.address_listview);
		busPathListView = (ListView) findViewById(R.id.bus_path_listview);
		busStepListView = (ListView) findViewById(R.id.bus_path_step_listview);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		busPathLayout = (LinearLayout) findViewById(R.id.bus_path_layout);
		recorderLayout = (LinearLayout) findViewById(R.id.query_layout);
		circuitLayout = (LinearLayout) findViewById(R.id.circuit_layout);
		busStepLayout = (LinearLayout) findViewById(R.id.bus_path_step_layout);

		recorderAdatper = new QueryRecorderAdapter(ActivityQueryCircuit.this);
		addressAdapter = new QueryAddressAdapter(ActivityQueryCircuit.this);
		busPathAdapter = new QueryBusPathAdapter(ActivityQueryCircuit.this);
		busStepAdapter = new QueryBusStepAdapter(ActivityQueryCircuit.this);

		// Stored records fill the history list once here; a single record object collects the
		// current choice and the step adapter is handed that same instance.
		List<QueryRecorderData> datas = ManagerDBHelper.getInstance(this).getQueryRecorderInfo();
		queryRecorderData = new QueryRecorderData();
		busStepAdapter.setQueryRecorderData(queryRecorderData);
		recorderAdatper.setList(datas);
		
		recorderListView.setAdapter(recorderAdatper);
		addressListView.setAdapter(addressAdapter);
		busPathListView.setAdapter(busPathAdapter);
		busStepListView.setAdapter(busStepAdapter);
		
		// The stack starts empty, so pressing back on the first panel leaves the activity.
		layouts = new ArrayList<View>();
		currentLayout = recorderLayout;
		
	}

	/**
	 * Centres the camera on the fixed default point at zoom 15 before any fix arrives, then turns
	 * on the my-location layer with this activity as its source, so the map calls activate and
	 * deactivate below.
	 */
	private void initMap(Bundle bundle) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(bundle);
		aMap = mapView.getMap();
		aMap.moveCamera(CameraUpdateFactory
				.changeLatLng(GEO_TIANJIN));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.setOnMarkerClickListener(this);
		// 设置定位监听
		aMap.setLocationSource(this);
		// 设置默认定位按钮是否显示
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationEnabled(true);
		// 设置定位的类型为定位模式，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		// One RouteSearch instance serves every bus query, and its results arrive in
		// onBusRouteSearched.
		bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		
		// 初始化route搜索
		routeSearch = new RouteSearch(this);
		// 设置数据返回的监听器
		routeSearch.setRouteSearchListener(this);
		
	}

	/**
	 * deactivate stops the location proxy before the map view is destroyed, and the marker bitmap
	 * is released last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		deactivate();
		mapView.onDestroy();
		bd.recycle();
	}

	/**
	 * The MapView must receive the activity's lifecycle events to manage its own state, so resume,
	 * pause and save are forwarded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Creates the proxy only when none exists, so a repeated activate while requests run does
	 * nothing. With GPS off it asks for network positions every 15 000 ms or after 100 m of
	 * movement.
	 */
	private void initLocation() {
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy
					.getInstance(ActivityQueryCircuit.this);
			// 不使用GPS定位
			mLocationManagerProxy.setGpsEnable(false);
			// 网络定位，间隔15秒，距离100米
			mLocationManagerProxy.requestLocationData(
					"lbs", 15 * 1000, 100, this);
		};
	}

	//销毁地位监听
	private void stopLocation() {
		// Unregisters and destroys the proxy, then clears the field so a later initLocation builds
		// a fresh one.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	/**
	 * These android.location callbacks stay empty; positions arrive through the AMapLocation
	 * overload instead.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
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
	 * The map calls this when the location layer turns on, supplying the listener that fixes are
	 * forwarded to.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		initLocation();
	}

	@Override
	public void deactivate() {
		mListener = null;
		stopLocation();
	}

	/**
	 * Forwards the first fix whose error code is 0 and then deactivates, so each activation yields
	 * one fix. A null fix or a non-zero code is ignored, and requests keep running until a good
	 * fix arrives.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			if (mListener != null) {
				mListener.onLocationChanged(aMapLocation);
			}
			deactivate();
		}
	}

	/**
	 * A code of 0 with at least one path keeps the result for busPathOverlay, saves the current
	 * record, fills the path list and moves from the input panel to the path panel, pushing the
	 * input panel for back. Codes 27 and 32 show the network and key messages. Any other code is
	 * appended to the generic message; for example, 33 shows that message followed by 33.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		hideDialog();
		// 返回0 代表成功
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {

				busRouteResult = result;
				ManagerDBHelper.getInstance(this).insertQueryRecorderInfo(queryRecorderData);
				busPathAdapter.setList(result.getPaths());
				busPathAdapter.notifyDataSetChanged();
				//隐藏查询信息输入界面
				recorderLayout.setVisibility(View.GONE);
				//显示公交路线
				busPathLayout.setVisibility(View.VISIBLE);
				layouts.add(recorderLayout);
				currentLayout = busPathLayout;
				
			} else {
				Toast.makeText(this, R.string.toast_query_circuit_no_result, Toast.LENGTH_SHORT).show();
			}
		} else if (errorCode == 27) {
			Toast.makeText(this, R.string.toast_query_circuit_error_network, Toast.LENGTH_SHORT).show();
		} else if (errorCode == 32) {
			Toast.makeText(this, R.string.toast_query_circuit_error_key, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.toast_query_circuit_error_other)+errorCode, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Only bus routes are requested, so the drive and walk results are left unhandled.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

	}

	//初始化事件监听
	private void initListener() {

		//开始查询事件
		queryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startQueryCircuit();
			}
		});

		//路段显示模式切换事件
		busStepModeBtn .setOnClickListener(new View.OnClickListener() {
			// Shows or hides the step list over the map and swaps the button label between the two
			// mode strings to match.
			@Override
			public void onClick(View v) {
				if(busStepLayout.getVisibility() == View.GONE) {
					busStepLayout.setVisibility(View.VISIBLE);
					busStepModeBtn.setText(R.string.activity_query_circuit_activity_bus_path_map_mode);
				}
				else
				{
					busStepLayout.setVisibility(View.GONE);
					busStepModeBtn.setText(R.string.activity_query_circuit_activity_bus_path_text_mode);
				}
			}
		});
		
		
		//地址搜索事件
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearchAddress();
			}
		});

		//清除搜索地址事件
		clearAddressBtn.setOnClickListener(new View.OnClickListener() {

			// Empties the shown suggestions, hides this button and deletes the stored addresses
			// from the database.
			@Override
			public void onClick(View v) {
				addressAdapter.setList(null);
				addressAdapter.notifyDataSetChanged();
				clearAddressBtn.setVisibility(View.GONE);

				//清空数据库
				ManagerDBHelper.getInstance(ActivityQueryCircuit.this).deleteQueryAddressInfo();

			}
		});




		//起点地址搜索事件
		startPointBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Remembers which button the chosen address should fill; the address-list handler
				// reads this to decide between the start and the end.
				currentPointBtn = startPointBtn;
				toAddressView();
			}
		});

		//终点地址搜索事件
		endPointBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPointBtn = endPointBtn;
				toAddressView();
			}
		});

		address.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, 
					int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		//搜索地址列表点击事件，历史查询地址与搜索查询地址公用
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override 
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				
				// A negative id takes its own branch: it deletes the stored query records and
				// empties the list while staying on the address panel.
				if(id < 0) {
					ManagerDBHelper.getInstance(ActivityQueryCircuit.this)
					.deleteQueryRecorderInfo();
					addressAdapter.setList(null);
					addressAdapter.notifyDataSetChanged();
				}
				else {
					// Any other row sets the label of the button that opened the panel. The
					// matching point is created on first use and then updated in place, the record
					// gets the same values, and the address is saved.
					addressLayout.setVisibility(View.GONE);
					recorderLayout.setVisibility(View.VISIBLE);

					QueryAddressData qad = (QueryAddressData) addressAdapter.getItem(position);
					if (qad != null) {
						currentPointBtn.setText(qad.getTitle());
						if (currentPointBtn == startPointBtn) {
							if (startPoint == null) {
								startPoint = new LatLonPoint(qad.getLat(), qad
										.getLon());
							}
							startPoint.setLatitude(qad.getLat());
							startPoint.setLongitude(qad.getLon());
							queryRecorderData.setStartLat(qad.getLat());
							queryRecorderData.setStartLon(qad.getLon());
							queryRecorderData.setStartAddress(qad.getTitle());
						} else {
							if (endPoint == null) {
								endPoint = new LatLonPoint(qad.getLat(), qad
										.getLon());
							}
							endPoint.setLatitude(qad.getLat());
							endPoint.setLongitude(qad.getLon());
							queryRecorderData.setEndLat(qad.getLat());
							queryRecorderData.setEndLon(qad.getLon());
							queryRecorderData.setEndAddress(qad.getTitle());

						}

						//保存地址
						ManagerDBHelper.getInstance(ActivityQueryCircuit.this)
								.insertQueryAddressInfo(qad);
					}
					// Pops the input panel pushed by toAddressView, so the stack stays in step
					// with the panel now shown.
					onBackView();
				}				
			}
		});

		
		//公交线路列表点击事件
		busPathListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Draws the tapped path, switches from the path list to the step panel, and builds
			// both the title and the step rows from the path's steps.
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int pos, long id) {

				//获得点击的路线
				BusPath busPath = (BusPath) busPathAdapter.getItem(pos);
				if (busPath != null) {
					//显示路线
					busPathOverlay(busPath);
					
					//隐藏路线列表
					busPathLayout.setVisibility(View.GONE);
					//显示路段列表
					circuitLayout.setVisibility(View.VISIBLE);
										
					StringBuffer sb = new StringBuffer();
					List<BusStep> busSteps =new ArrayList<BusStep>();
					
					//组合路线文字描述
					BusStep bs;
					for (BusStep busStep : busPath.getSteps()) {
						
						if (busStep.getWalk() != null) {
							bs = new BusStep();
							bs.setBusLine(null);
							bs.setWalk(busStep.getWalk());
							busSteps.add(bs);
						}
						if (busStep.getBusLine() != null) {
							sb.append(busStep.getBusLine().getBusLineName());
							sb.append("->");
							
							bs = new BusStep();
							bs.setBusLine(busStep.getBusLine());
							bs.setWalk(null);
							busSteps.add(bs);
						}
					}
					// 去掉末尾的"->"
					if (sb.length() >= 2) {
						// Drops the trailing two-character separator, so "A->B->" becomes "A->B";
						// a path that only walks leaves the title empty.
						sb.delete(sb.length()-2, sb.length());
					}
					
					//显示路线
					busPathTitle.setText(sb.toString());
										
					// Pushes the path panel so back returns from the steps to the path list.
					layouts.add(busPathLayout);
					currentLayout = circuitLayout;
					
					busStepAdapter.setList(busSteps);
					busStepAdapter.notifyDataSetChanged();					
				}
			}
		});


		//历史查询记录列表点击事件
		recorderListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int pos, long id) {

				//获得点击的记录
				QueryRecorderData qrd = (QueryRecorderData) recorderAdatper
						.getItem(pos);

				// Restores both labels and points from the saved record, copies them into the
				// current record, and then starts the query at once without further input.
				if (qrd != null) {
					//更新起点与终点地址
					startPointBtn.setText(qrd.getStartAddress());
					endPointBtn.setText(qrd.getEndAddress());

					if (startPoint == null) {
						startPoint = new LatLonPoint(qrd.getStartLat(), qrd
								.getStartLon());
					}
					startPoint.setLatitude(qrd.getStartLat());
					startPoint.setLongitude(qrd.getStartLon());

					if (endPoint == null) {
						endPoint = new LatLonPoint(qrd.getEndLat(), qrd
								.getEndLon());
					}
					endPoint.setLatitude(qrd.getEndLat());
					endPoint.setLongitude(qrd.getEndLon());
					queryRecorderData.setStartLat(qrd.getStartLat());
					queryRecorderData.setStartLon(qrd.getStartLon());
					queryRecorderData.setStartAddress(qrd.getStartAddress());
					queryRecorderData.setEndLat(qrd.getEndLat());
					queryRecorderData.setEndLon(qrd.getEndLon());
					queryRecorderData.setEndAddress(qrd.getEndAddress());
					
					//查询公交路线
					startQueryCircuit();
				}
			}
		});
	}

	//开始查询公交线路
	private void startQueryCircuit() {
		// Validation compares the button labels with all whitespace removed. An empty label shows
		// that button's hint as a toast and stops. Labels such as "A B" and "AB" count as equal
		// and are rejected as the same place.
		String startPoiTitle = startPointBtn.getText().toString()
				.replaceAll("\\s*", "");
		if (startPoiTitle.equals("")) {
			Toast.makeText(ActivityQueryCircuit.this, startPointBtn.getHint(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String endPoiTitle = endPointBtn.getText().toString().replaceAll(
				"\\s*", "");
		if (endPoiTitle.equals("")) {
			Toast.makeText(ActivityQueryCircuit.this, endPointBtn.getHint(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (startPoiTitle.equals(endPoiTitle)) {
			Toast.makeText(ActivityQueryCircuit.this, R.string.toast_query_circuit_the_same_start_and_end,
					Toast.LENGTH_SHORT).show();
			return;
		}

		showDialog();

		// The coordinates come from startPoint and endPoint, which the address and record handlers
		// set together with the button labels.
		RouteSearch.FromAndTo fat = new RouteSearch.FromAndTo(startPoint, endPoint);
		RouteSearch.BusRouteQuery brq = new RouteSearch.BusRouteQuery(fat, 0, "022", 0);
		routeSearch.calculateBusRouteAsyn(brq);

	}

	//返回上一级界面
	private void onBackView() {
		// Hides the current panel and shows the one popped from the stack. Returning to the input
		// panel also removes any drawn route; with an empty stack, back leaves the activity.
		if (layouts.size() > 0) {
			currentLayout.setVisibility(View.GONE);
			
			currentLayout = layouts.get(layouts.size() - 1);
			layouts.remove(currentLayout);
			currentLayout.setVisibility(View.VISIBLE);
			
			if(currentLayout == recorderLayout) {
				if(routeOverlay != null)
					routeOverlay.removeFromMap();
			}
		} else
			finish();

	}
	
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
	}

	//搜索地址
	public void startSearchAddress() {
		// Blank input after trimming does nothing. Otherwise an asynchronous search starts for
		// page 0 with up to 20 results, and its results go to onPoiSearched.
		String str = address.getText().toString().trim();

		if (!str.equals("")) {

			showDialog();

			PoiSearch.Query query = new PoiSearch.Query(str, "", "022");
			query.setPageNum(0);
			query.setPageSize(20);
			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
	}

	//地址搜索回调函数
	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// Turns each result into an address row holding its position, title and snippet and shows
		// the rows in the address list. Empty results and codes 27 and 32 get the same messages as
		// the bus search.
		hideDialog();

		if (rCode == 0) {
			if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果

				if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
					List<PoiItem> poiItems = poiResult.getPois();
					List<QueryAddressData> addressDatas = new ArrayList<QueryAddressData>();

					QueryAddressData qad;
					for (PoiItem poiItem : poiItems) {
						qad = new QueryAddressData();
						qad.setLon(poiItem.getLatLonPoint().getLongitude());
						qad.setLat(poiItem.getLatLonPoint().getLatitude());
						qad.setTitle(poiItem.getTitle());
						qad.setAddress(poiItem.getSnippet());

						addressDatas.add(qad);
						addressAdapter.setList(addressDatas);
						addressAdapter.notifyDataSetChanged();
						
					}
					// Hides the clear button, which toAddressView shows only when stored addresses
					// are listed.
					clearAddressBtn.setVisibility(View.GONE);
				} else {
					Toast.makeText(this, R.string.toast_query_circuit_no_result, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.toast_query_circuit_no_result, Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, R.string.toast_query_circuit_error_network, Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, R.string.toast_query_circuit_error_key, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.toast_query_circuit_error_other)+rCode, Toast.LENGTH_SHORT).show();
		}
	}

	//显示公交路线
	private void busPathOverlay(BusPath busPath) {
		// Builds the overlay from the path plus the start and target of busRouteResult, which
		// onBusRouteSearched sets before any path can be tapped. A previous overlay is removed
		// first, so only one route is drawn at a time.
		if (busPath == null) {
			return;
		}
		if(routeOverlay != null)
			routeOverlay.removeFromMap();
		
		routeOverlay = new BusRouteOverlay(this, aMap,
				busPath,  busRouteResult.getStartPos(),
				busRouteResult.getTargetPos());
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
	}


	/**
	 * Pushes the input panel and opens the address panel, prefilled with the button's current text
	 * and listing stored addresses; the clear button appears only if there are some.
	 */
	private void toAddressView() {
		
		recorderLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
		
		layouts.add(recorderLayout);
		currentLayout = addressLayout;

		address.setText(currentPointBtn.getText());

		List<QueryAddressData> datas = ManagerDBHelper.getInstance(ActivityQueryCircuit.this)
				.getQueryAddressInfo();
		if (datas != null && datas.size() > 0) {
			clearAddressBtn.setVisibility(View.VISIBLE);
		} else {
			clearAddressBtn.setVisibility(View.GONE);
		}

		addressAdapter.setList(datas);
		addressAdapter.notifyDataSetChanged();

	}

	/**
	 * Back walks the panel stack rather than closing the activity directly.
	 */
	@Override
	public void onBackPressed() {
		onBackView();
	}

	/**
	 * Toggles the marker's info window; returning false leaves the event unconsumed, so the map's
	 * default marker handling also runs.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		if(marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		}
		else
			marker.showInfoWindow();
		
		return false;
	}

}
