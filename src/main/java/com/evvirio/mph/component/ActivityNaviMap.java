/*
 * Shows guidance for the route calculated on the previous page and, once guidance starts, marks
 * road sections near that route that it fetched from a server. This page is both the route
 * listener and the view listener. onStartNavi sends a request whose answer reaches MyCallBack on
 * the handler, which parses the roads and starts overLayRun on a worker thread. The worker keeps
 * roads within NEAR_ROUTE of the path and posts each back to the handler, which adds a marker
 * carrying that road, and clicking a marker opens its status dialog. The "Coor" extra lets a
 * recreated page calculate the route again.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.CurrentRoadStatus;
import com.evvirio.mph.ui.roadstatus.CurrenRoadStatusDialog;
import com.evvirio.mph.util.TTSController;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航路线规划展示原
 */
public class ActivityNaviMap extends ActivityBasic2 implements AMapNaviViewListener,TTSController.OnCalculateRouteListener,AMap.OnMarkerClickListener {
	private AMapNaviView mAmapAMapNaviView;
	private AMap aMap;
	private AMapNaviPath path;
	/**
	 * The marker icon is shared by every marker and is recycled in onDestroy.
	 */
	private BitmapDescriptor bd;
	/**
	 * The handler is built in onCreate, so its messages run on the main thread, where markers may
	 * be added to the map.
	 */
	private Handler handler;
	private ArrayList<NaviLatLng> mStartPoints=new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints=new ArrayList<NaviLatLng>();
	private NaviLatLng startPoint=null;
	private NaviLatLng endPoint=null;
	private List<Marker> markers;//覆盖物集合
	/**
	 * Holds the latest parsed road list; it is replaced on each server answer and copied by each
	 * overLayRun.
	 */
	private List<CurrentRoadStatus> crsList;
	private final int WHAT_GET_ROAD_CODE=0;//获取路段
	private final int WHAT_INIT_OVERLAY=1;//加载覆盖物
	/**
	 * Limit in metres that distanceToPath results are compared against.
	 */
	private static final double NEAR_ROUTE = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_navi));
		init();
		initMap(savedInstanceState);
	}
	private void init(){
		handler = new Handler(new MyCallBack());
	}
	/**
	 * 加载布局
	 */
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_navi_map, null);
		addContentSingleItem(layout, lp);
	}
	private void initMap(Bundle savedInstanceState) {
		TTSController.getInstance(ActivityNaviMap.this).startSpeaking();
		// Takes the route listener from ActivityNavi so that route results on this page reach its
		// own callbacks.
		TTSController.getInstance(ActivityNaviMap.this).setOnCalculateRouteListener(this);
		mAmapAMapNaviView=(AMapNaviView)findViewById(R.id.navi_map);
		mAmapAMapNaviView.onCreate(savedInstanceState);
		mAmapAMapNaviView.setAMapNaviViewListener(ActivityNaviMap.this);
		aMap=mAmapAMapNaviView.getMap();
		aMap.setOnMarkerClickListener(this);
		// The path is read once here; on a fresh start it is the route ActivityNavi calculated,
		// which overLayRun later measures against.
		path=AMapNavi.getInstance(ActivityNaviMap.this).getNaviPath();
		bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		Bundle bundle=getIntent().getBundleExtra("Coor");
		// Without the extra, both point lists stay empty.
		if(bundle !=null){
			startPoint=new NaviLatLng(bundle.getDouble("StartLat"),bundle.getDouble("StartLon"));
			endPoint=new NaviLatLng(bundle.getDouble("EndLat"),bundle.getDouble("EndLon"));
			mStartPoints.add(startPoint);
			mEndPoints.add(endPoint);
		}
		// A fresh start navigates the route already held by the shared instance. A recreated page
		// shows the dialog and calculates again from the extras, and onCalculateRouteSuccess then
		// starts navigation.
		if(savedInstanceState==null){
			AMapNavi.getInstance(ActivityNaviMap.this).startNavi(AMapNavi.GPSNaviMode);
		}else{
			showDialog();
			AMapNavi.getInstance(ActivityNaviMap.this).setAMapNaviListener(TTSController.getInstance(ActivityNaviMap.this));
			AMapNavi.getInstance(ActivityNaviMap.this).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
		}
	}
	/**
	 * 从网络中请求路段封装
	 */
	private void requestRoadStatus(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sectionId", "");
		// Sends an empty section id; the answer comes back to the handler as WHAT_GET_ROAD_CODE.
		UtilHttpRequest.executeRequestAuto(
				ActivityNaviMap.this,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getRoadBySectionCode",
				map,
				ActivityNaviMap.this,
				handler,
				WHAT_GET_ROAD_CODE, false);
	}
	/**
	 * 获取路段
	 * @param array
	 */
	private void obtainRoadStatus(JSONArray array) {
		List<CurrentRoadStatus> list = new ArrayList<CurrentRoadStatus>();
		// An element that is not an object is skipped. Missing fields become empty strings through
		// optString, and overLayRun skips those when parsing numbers.
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				CurrentRoadStatus crs = new CurrentRoadStatus();
				crs.setAddress(obj.optString("address"));
				crs.setRoadCode(obj.optString("roadcode"));
				crs.setX(obj.optString("coorx"));
				crs.setY(obj.optString("coory"));
				list.add(crs);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Clears the old list rather than the copy each overLayRun holds, so a worker that is
		// still running is unaffected.
		if(crsList != null){
			crsList.clear();
		}
		crsList=list;
	}
	/**
	 * 加载覆盖物
	 */
	private void initOverlay(){
		// Markers from an earlier answer are removed from the map before new ones are found.
		if(markers == null){
			markers=new ArrayList<Marker>();
		}else{
	      // index returns to 0 after every pass, so each pass removes the first marker until the
	      // list is empty; three markers take three passes.
	      for(int index=0; markers.size()>0;index++){
	    	   Marker marker=markers.get(index);
	    	    if(marker !=  null){
	    	    	marker.remove();
	    	    }
	    	    markers.remove(index);
	    	    index--;
	       }
		}
		// The distance work runs off the main thread, and its results come back only through
		// handler messages.
		Thread thread = new Thread(new overLayRun());
		thread.start();
	}
	/**
	 * 在子线程中读取导航路径坐标
	 * Each road within NEAR_ROUTE metres of the path goes to the handler as WHAT_INIT_OVERLAY,
	 * its Baidu coordinates (coorx latitude, coory longitude) converted as the road status map
	 * does.
	 */
	class overLayRun implements Runnable {
		/**
		 * Copied when the runnable is built on the main thread, so later changes to crsList do not
		 * reach the worker.
		 */
		private final List<CurrentRoadStatus> roads = new ArrayList<CurrentRoadStatus>(crsList);
		@Override
		public void run() {
			if(path != null){
				List<NaviLatLng> coords = path.getCoordList();
				for (CurrentRoadStatus crs : roads) {
					double[] coor;
					try {
						// A non-numeric or empty coordinate skips that road.
						coor = Util.bd_decrypt(Double.parseDouble(crs.getY()), Double.parseDouble(crs.getX()));
					} catch (NumberFormatException e) {
						continue;
					}
					if (distanceToPath(coords, coor[1], coor[0]) <= NEAR_ROUTE) {
						Message msg = handler.obtainMessage(WHAT_INIT_OVERLAY);
						Bundle data = new Bundle();
						data.putDouble("Lon", coor[0]);
						data.putDouble("Lat", coor[1]);
						data.putParcelable("CurrentRoadStatus", crs);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				}
			}
		}
	}
	/**
	 * Metres from the point to the nearest segment of the path, on a local flat projection.
	 */
	private static double distanceToPath(List<NaviLatLng> coords, double lat, double lon) {
		// Longitude differences are scaled by the cosine of the point's latitude, so both axes use
		// comparable units.
		double k = Math.cos(Math.toRadians(lat));
		double best = Double.MAX_VALUE;
		for (int i = 0; i < coords.size(); i++) {
			NaviLatLng a = coords.get(i);
			// The last index pairs the final point with itself; that segment has zero length, so
			// its distance is to the point itself.
			NaviLatLng b = coords.get(Math.min(i + 1, coords.size() - 1));
			double ax = (a.getLongitude() - lon) * k, ay = a.getLatitude() - lat;
			double dx = (b.getLongitude() - lon) * k - ax, dy = b.getLatitude() - lat - ay;
			double len = dx * dx + dy * dy;
			// t projects the point onto the segment and is clamped to the segment's ends. For a
			// point at lat 0, lon 0 and a segment from lon -1 to lon 1 at lat 0: ax=-1, dx=2,
			// len=4, t=0.5, the midpoint.
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
			best = Math.min(best, Math.hypot(ax + t * dx, ay + t * dy));
		}
		// Scales the degree distance to metres; a point 0.01 degrees north of that segment gives
		// about 1112, beyond NEAR_ROUTE. With no coordinates best stays MAX_VALUE, the product
		// overflows to infinity, and nothing is marked.
		return best * 111195;
	}
	/**
	 * handle的消息回调
	 */
	class MyCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_ROAD_CODE:
				Bundle bundle = msg.getData();
				String json_result = bundle.getString("json_result");
				// Only a ret of 0 is used; any other value leaves the roads and markers as they
				// were.
				int ret = Util.getRet(json_result);
				switch (ret) {
				case 0:
					String content = Util.getContent(json_result);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						// Unparseable content counts as an empty list, which clears the old roads
						// and markers.
						jarray = new JSONArray();
						e.printStackTrace();
					}
					obtainRoadStatus(jarray); 
					initOverlay();
					break;
				default:
					break;
				}
				break;
			case WHAT_INIT_OVERLAY:
				Bundle bundle1 = msg.getData();
				if (bundle1 != null) {
					double x = bundle1.getDouble("Lon");
					double y = bundle1.getDouble("Lat");
					CurrentRoadStatus crs = bundle1.getParcelable("CurrentRoadStatus");
					LatLng ll = new LatLng(y, x);
					MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).position(ll).icon(bd).perspective(true);
					Marker mMarker = aMap.addMarker(markerOption);
					// Attaching the road lets onMarkerClick show it; the markers list always
					// exists here, since initOverlay creates it before starting the worker.
					mMarker.setObject(crs);
					markers.add(mMarker);
				}
				break;
			default:
				break;
			}
			return false;
		}

	}
	/**
	 * 显示当前路段状态
	 * @param currentRoadStatus
	 */
	private void showRoadStatusDialog(CurrentRoadStatus currentRoadStatus){
		CurrenRoadStatusDialog.Builder builder=new CurrenRoadStatusDialog.Builder(this);
		builder.setCurrentRoadStatus(currentRoadStatus);
		builder.create().show();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mAmapAMapNaviView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mAmapAMapNaviView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAmapAMapNaviView.onDestroy();
		// Navigation stops when the page is destroyed.
		AMapNavi.getInstance(ActivityNaviMap.this).stopNavi();
		TTSController.getInstance(ActivityNaviMap.this).stopSpeaking();
		bd.recycle();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// On recreation the saved bundle is non-null, which sends initMap down the recalculation
		// branch.
		mAmapAMapNaviView.onSaveInstanceState(outState);
	}
	/**
	 * 监听锁的操作
	 */
	@Override
	public void onLockMap(boolean arg0) {
		
	}
	@Override
	public void onNaviCancel() {
		// Cancelling in the view closes the page, and onDestroy then stops navigation.
		finish();
	}
	@Override
	public void onNaviMapMode(int arg0) {
		System.out.println("---onNaviMapMode---");
		
	}
	@Override
	public void onNaviSetting() {
		System.out.println("---onNaviSetting()---");
		
	}
	@Override
	public void onNaviTurnClick() {
		System.out.println("---onNaviTurnClick()---");
		
	}
	@Override
	public void onNextRoadClick() {
		System.out.println("---onNextRoadClick---");
		
	}
	@Override
	public void onScanViewButtonClick() {
		System.out.println("---onScanViewButtonClick---");
	}
	@Override
	public void onEndNavi() {
		
	}
	@Override
	public void onCalculateRouteFaile() {
		hideDialog();
	}
	@Override
	public void onCalculateRouteSuccess() {
		hideDialog();
		// Completes the recreation branch of initMap by starting the recalculated route.
		AMapNavi.getInstance(ActivityNaviMap.this).startNavi(AMapNavi.GPSNaviMode);
	}
	@Override
	public void onStartNavi() {
		// Roads are fetched each time guidance starts, and each answer replaces the earlier
		// markers.
		requestRoadStatus();
	}
	@Override
	public boolean onMarkerClick(Marker arg0) {
		// The dialog opens only once the markers list exists, that is after the first road answer.
		if(markers != null){
			showRoadStatusDialog((CurrentRoadStatus)arg0.getObject());
		}
		return false;
	}
}
