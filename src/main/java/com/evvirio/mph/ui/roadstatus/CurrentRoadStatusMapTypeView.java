/*
 * Shows road intersections as markers on an AMap map and opens a status dialog when one is tapped.
 * The constructor inflates the layout, forwards the saved state to MapView.onCreate, centres and
 * zooms the camera, and registers this object as both the marker-click listener and the location
 * source. Enabling my-location makes the map call activate, which starts location updates. The
 * first successful fix sends a single request for all intersections, and MCallBack parses the
 * reply into crsList and then places the markers. Each marker stores its crsList index for the
 * click handler. The host must forward onResume, onPause, onSaveInstanceState and onDestroy, and
 * pausing also stops location.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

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
import com.amap.api.maps.model.MarkerOptions;
import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.CurrentRoadStatus;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentRoadStatusMapTypeView implements AMap.OnMarkerClickListener, AMapLocationListener, LocationSource {
	/* -------------------------------------- constant -------------------------------------- */
	private static final LatLng GEO_TIANJIN = new LatLng(39.130000, 117.200000);// 天津市坐标
    /**
     * Matches the literal 0 passed as the message code in requestRoadStatus, which is how
     * MCallBack recognises the intersection reply.
     */
    private final int WHAT_GET_BITMAP_VERIFY_CODE = 0;
	/* -------------------------------------- variable -------------------------------------- */
	private View currentRoadStatusMapTypeView;
    private Context context;
    private AMap aMap;//高德amap操作对象
    private MapView mMapView;//地图显示View
    private Handler handler;
    private LocationManagerProxy mLocationManagerProxy;//定位操作代理对象
    private LocationSource.OnLocationChangedListener mListener;//定位监听
    /**
     * Replaced as a whole by obtainRoadStatus. The indexes stored on markers point into this list.
     */
    private List<CurrentRoadStatus> crsList;//所有需要获取路口状态的路口信息
    private BitmapDescriptor bd;//路口标记的图标
    /**
     * Rebuilt on each initOverlay call; it is also used as a "markers placed" check in
     * onMarkerClick.
     */
    private List<Marker> markers;//已经添加到高德地图的标记
    /**
     * Never reset to true, so the intersection request runs at most once for each instance.
     */
    private boolean isFirstLoc = true;//是否首次定位
    public CurrentRoadStatusMapTypeView(Context context, Bundle savedInstanceState) {
        super();
        this.context = context;
        init(savedInstanceState);
 
	}
	
	public View getView() {
        return currentRoadStatusMapTypeView;
	}
	
	private void init(Bundle savedInstanceState) {
        System.out.println("---AmapAMapNaviView---" + savedInstanceState);
        currentRoadStatusMapTypeView = LayoutInflater.from(context).inflate(R.layout.activity_current_road_status_map_type, null);
        //获取地图控件引用
        mMapView = (MapView) currentRoadStatusMapTypeView.findViewById(R.id.map);
        // MapView needs onCreate before getMap is used, and it needs the later lifecycle calls
        // forwarded by the host.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
            // Two separate camera updates are made: first the centre moves to the fixed
            // coordinate, then the zoom is set to level 15.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(GEO_TIANJIN));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.setOnMarkerClickListener(this);
            
            //设置定位资源
            aMap.setLocationSource(this);
            // 设置定位按钮 是否显示
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);
        }
        
		bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // The Handler is bound to the looper of the constructing thread, so MCallBack runs there.
        handler  = new Handler(new MCallBack());
	}
	
	/**
	 * 初始化定位
	 */
	private void initLocation(){
        // The null check stops a second proxy being created if activate runs twice. stopLocation
        // sets the proxy back to null, so a later activate starts updates afresh.
        if(mLocationManagerProxy == null)
        {
            mLocationManagerProxy = LocationManagerProxy.getInstance(context);
            //每隔5000ms发起一次网络定位请求
            mLocationManagerProxy.setGpsEnable(true);
            mLocationManagerProxy.requestLocationData(
                    "lbs", 5000, 15, this);
        }
	}
	
	/**
	 * 初始化路口标记
	 */
	private void initOverlay() {
		// There is nothing to draw before the first reply has been parsed.
		if(crsList == null){
			return;
		}
		// Markers already on the map are not removed here; resetOverlay clears the map before
		// calling this.
		markers = new ArrayList<Marker>();
		for (int i = 0; i < crsList.size(); i++) {
            CurrentRoadStatus crs = crsList.get(i);
            // Crossings missing either coordinate are skipped, but i still counts them. So a
            // marker's stored index is its position in crsList, not in markers.
            if (crs.getX() != null && !crs.getX().equals("") && crs.getY() != null && !crs.getY().equals(""))
			{
				double x = Double.parseDouble(crs.getX());
				double y = Double.parseDouble(crs.getY());
                // The arguments go in as y then x, and the result is read with index 1 as latitude
                // and index 0 as longitude. Swapping either order would misplace every marker.
                double[] coor = Util.bd_decrypt(y,x);//百度解密
				LatLng ll = new LatLng(coor[1],coor[0]);
				// A 0.5/0.5 anchor centres the icon on the crossing rather than pinning it by its
				// bottom edge.
				MarkerOptions markerOption = new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(ll)
						.icon(bd)
						.perspective(true);
				
				Marker mMarker = aMap.addMarker(markerOption);
				// onMarkerClick reads this boxed Integer back to find the crossing.
				mMarker.setObject(i);
                markers.add(mMarker);
			}
		}
	}

	/**
	 * 清除路口标记
	 */
	public void clearOverlay(View view) {
		// Removes all overlays, markers included. The view argument is not read, so resetOverlay
		// passes null.
		aMap.clear(); 
	}

	/**
	 * 重置路口标记
	 */
	public void resetOverlay(View view) {
        clearOverlay(null);
        initOverlay();
	}

	/**
	 * onPause回调
	 */
	public void onPause() {
		mMapView.onPause();
        // Also drops the map's location listener and destroys the location proxy.
        deactivate();//销毁定位
	}

	/**
	 * onResume回调
	 */
	public void onResume() {
		mMapView.onResume();
	}

	/**
	 * onSaveInstanceState回调
	 */
	public void onSaveInstanceState(Bundle outState) {
		mMapView.onSaveInstanceState(outState);
	}
	
	/**
	 * onDestroy回调
	 * 关闭定位图层并销毁地图
	 */
	public void onDestroy(){
		// My-location is turned off before the map is destroyed. After this, mMapView is null and
		// the icon is recycled, so no lifecycle forwarding or overlay rebuild may follow.
		aMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		bd.recycle();
	}
	
	/**
	 * 显示路口状态信息
	 */
	private void showRoadStatusDialog (CurrentRoadStatus currentRoadStatus) {
		CurrenRoadStatusDialog.Builder builder = new CurrenRoadStatusDialog.Builder(context);
		builder.setCurrentRoadStatus(currentRoadStatus);
		CurrenRoadStatusDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 请求当前城市所有路口的路口状态
	 * 成功后初始化所有城市路口
	 */
	private void requestRoadStatus() {
		// The context must implement ManagerCallBack. The reply reaches handler under code 0,
		// which MCallBack treats as the intersection list.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("sectionId","");
		//从服务器得到城市所有路口
		UtilHttpRequest.executeRequest(
				context,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getRoadBySectionCode",
				map,
				(ManagerCallBack) context,
				handler,
				0,
				false);
	}
	
	
    /**
     * 解析市内所有路口信息
     */
    private void obtainRoadStatus (JSONArray array) {
        //保存所有路口
        List<CurrentRoadStatus> list = new ArrayList<CurrentRoadStatus>();
        // optString does not throw on a missing key and yields an empty string, which
        // initOverlay's emptiness check then skips. Only a non-object element throws, and that
        // element is dropped.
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
        // The list is assigned only after the loop, so crsList always holds a fully parsed list.
        crsList = list;
    }
	
	/**
	 * 停止定位，销毁定位对象
	 */
	private void stopLocation(){
        if(mLocationManagerProxy != null)
        {
            // Updates are removed before the proxy is destroyed, so no further callbacks reach
            // this object.
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        // Set to null unconditionally, so the next initLocation creates a new proxy.
        mLocationManagerProxy = null;
    }
	
	
	/**
	 * 路口标记点击回调函数
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
        System.out.println("---onMarkerClick---");
		int position = (Integer) marker.getObject();
        // The index is checked against the current crsList size before the dialog is opened.
        if (markers != null && position < crsList.size()) {
            showRoadStatusDialog(crsList.get(position));//创建dialog并显示路口状态信息
        }
        // Returning false tells AMap the click was not consumed, so its default marker handling
        // still runs.
        return false;
	}


	/**
	 * 定位改变回调
	 */
		@Override
		public void onLocationChanged(Location location) {
			
		}

		/**
		 * These platform location callbacks are required by the listener interface and are left
		 * empty; only the AMapLocation overload below acts.
		 */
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
         *  高德定位改变回调
         */
        @Override
		public void onLocationChanged(AMapLocation location) {
			System.out.println("---onLocationChanged---");
			// Null locations and fixes with a non-zero error code are ignored. A good fix is drawn
			// by the map's listener, and only the first one triggers the intersection request.
			if(location != null){
				if(location.getAMapException().getErrorCode() == 0){
					if (mListener != null) {
						// After deactivate the listener is null, so fixes that arrive late are not
						// drawn.
						mListener.onLocationChanged(location);// 显示系统小蓝点
					}
					if(isFirstLoc){
						isFirstLoc = false;
						requestRoadStatus();//定位成功后请求当前城市路口状态并显示
					}
				}
			}
			
		}
        
        /**
         * 启动定位
         */
        @Override
		public void activate(LocationSource.OnLocationChangedListener listener) {
			// The map calls this once my-location is enabled; the listener is kept so
			// onLocationChanged can pass fixes back to the map.
			mListener = listener;
			initLocation();
		}
        
        /**
         * 停止定位，删除定位请求监听
         */
        @Override
		public void deactivate() {
			// The listener is cleared first so that no fix is forwarded while location is shutting
			// down.
			mListener = null;
			stopLocation();
		}
	
    class MCallBack implements Handler.Callback{
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_GET_BITMAP_VERIFY_CODE:{
                String result = msg.getData().getString("json_result");
                switch (Util.getRet(result)) {
                case 0: {
                    String content = Util.getContent(result);
                    JSONArray jarray;
                    try {
                        jarray = new JSONArray(content);
                    } catch (JSONException e) {
                        // Unparseable content becomes an empty array, giving an empty crsList and
                        // no markers.
                        jarray = new JSONArray();
                        e.printStackTrace();
                    }
                    obtainRoadStatus(jarray);
                    // obtainRoadStatus must run first, because initOverlay reads the crsList it
                    // produces.
                    initOverlay();
                    break;
                }
                // Any ret other than 0 is ignored, so a failed request places no markers and shows
                // no message.
                default:
                    break;
                }
            }
            break;
            default:
                break;
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    }
}
