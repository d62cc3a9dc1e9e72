/*
 * Lets the user choose a driving destination, either by searching places or by picking an earlier
 * trip, and calculates a route to it from the current network location. onCreate binds the views,
 * makes the speech controller the navigation listener, wires the clicks and starts a location
 * request whose callback fills the start point. Clicking the end-point button swaps in the address
 * panel and pushes the history panel on the layouts stack, which onBackView pops. startNavi asks
 * the navigation engine for a drive route. The result arrives through the route listener, and on
 * success ActivityNaviMap is opened with both coordinates.
 */
package com.evvirio.mph.component;

import android.content.Intent;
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
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.ui.querycircuit.QueryAddressAdapter;
import com.evvirio.mph.ui.querycircuit.QueryAddressData;
import com.evvirio.mph.ui.querycircuit.QueryRecorderAdapter;
import com.evvirio.mph.ui.querycircuit.QueryRecorderData;
import com.evvirio.mph.util.TTSController;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航路线查询
 */
public class ActivityNavi extends ActivityBasic2 implements
		PoiSearch.OnPoiSearchListener, TTSController.OnCalculateRouteListener {
	private EditText address;
	/**
	 * currentPointBtn is the button a picked address is written to; the only value ever assigned
	 * to it is endPointBtn.
	 */
	private Button currentPointBtn,endPointBtn;
	private Button clearAddressBtn, searchBtn,queryBtn;
	private ListView addressListView;
	private ListView recorderListView;
	private LinearLayout recorderLayout, addressLayout;
	private View currentLayout;//当前可以看到的布局view
	private List<View> layouts;//点击过程中的布局集合
	private LocationManagerProxy mLocationManger;
	private QueryRecorderAdapter recorderAdatper;//底部导航历史
	private QueryAddressAdapter addressAdapter;//附近搜索定位列表
	/**
	 * Each list holds at most one point and is cleared and refilled before use: mStartPoints by
	 * the location callback or a history click, mEndPoints by startNavi.
	 */
	private ArrayList<NaviLatLng> mStartPoints=new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints=new ArrayList<NaviLatLng>();
	/**
	 * Each point is created on first use and then updated in place by later locations, history
	 * rows or picked addresses.
	 */
	private NaviLatLng startPoint=null;
	private NaviLatLng endPoint=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must bind the views before initListener attaches listeners to them.
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_navi));
		init();
		initMap(savedInstanceState);
		initListener();
		initLocation();
		
	}
	/**
	 * 加载布局
	 */
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// Inflated with no parent, so the full-size params passed next decide its layout.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_navi, null);
		addContentSingleItem(layout, lp);
	}
	private void init() {
		endPointBtn=(Button)findViewById(R.id.end_point);
		queryBtn=(Button)findViewById(R.id.navi);
		searchBtn=(Button)findViewById(R.id.search);
		clearAddressBtn = (Button) findViewById(R.id.clear_address);
		address=(EditText)findViewById(R.id.address);
		recorderListView=(ListView)findViewById(R.id.record_listview);
		addressListView=(ListView)findViewById(R.id.address_listview);
		addressLayout=(LinearLayout)findViewById(R.id.address_layout);
		recorderLayout=(LinearLayout)findViewById(R.id.query_layout);
		recorderAdatper=new QueryRecorderAdapter(ActivityNavi.this);
		addressAdapter=new QueryAddressAdapter(ActivityNavi.this);
		// Trip history is read once here and is not reloaded while the page stays open.
		List<QueryRecorderData> datas=ManagerDBHelper.getInstance(ActivityNavi.this).getQueryRecorderInfo();
	     recorderAdatper.setList(datas);
	     recorderListView.setAdapter(recorderAdatper);
	     addressListView.setAdapter(addressAdapter);
	     layouts=new ArrayList<View>();
	     // The history panel starts as the visible layout with an empty stack, so Back from here
	     // closes the page.
	     currentLayout=recorderLayout;
	}
	private void initMap(Bundle savedInstanceState) {
		// TTSController is made the navi listener; this page becomes its route listener in onResume.
		// Route results then come back through onCalculateRouteSuccess and onCalculateRouteFaile.
		AMapNavi.getInstance(ActivityNavi.this).setAMapNaviListener(TTSController.getInstance(ActivityNavi.this));
		TTSController.getInstance(ActivityNavi.this).startSpeaking();
		System.out.println("---AMapNavi.getInstance(this)---"+AMapNavi.getInstance(this));
	}
	/**
	 * 初始化监听与事件
	 */
	private void initListener() {
		queryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startNavi();
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startSearchAddress();
			}
		});
		clearAddressBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empties the shown list and deletes the stored address searches, so the next
				// toAddressView finds nothing to list.
				addressAdapter.setList(null);
				addressAdapter.notifyDataSetChanged();
				clearAddressBtn.setVisibility(View.GONE);
				ManagerDBHelper
						.getInstance(ActivityNavi.this)
						.deleteQueryAddressInfo();// 清空收索地址
			}
		});
		endPointBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Records which button receives the chosen address before the panel opens.
				currentPointBtn=endPointBtn;
				toAddressView();
			}
		});
		address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// A negative row id calls deleteQueryRecorderInfo and empties the address list
				// instead of choosing a place.
				if (arg3 < 0) {
					ManagerDBHelper.getInstance(ActivityNavi.this)
							.deleteQueryRecorderInfo();
					addressAdapter.setList(null);
					addressAdapter.notifyDataSetChanged();
				} else {
					// Shows history again. onBackView below then hides the address panel and pops
					// the history panel pushed by toAddressView, keeping the stack balanced.
					addressLayout.setVisibility(View.GONE);
					recorderLayout.setVisibility(View.VISIBLE);
					QueryAddressData data = (QueryAddressData) addressAdapter
							.getItem(arg2);// 获取当前item的数据
					
					if (data != null) {
						currentPointBtn.setText(data.getTitle());
						// Only the end point comes from a searched place; the start point stays
						// whatever the location or a history row last set.
						if (endPoint == null) {
							endPoint = new NaviLatLng(data.getLat(),data.getLon());
						}
						endPoint.setLatitude(data.getLat());
						endPoint.setLongitude(data.getLon());
						ManagerDBHelper.getInstance(ActivityNavi.this).insertQueryAddressInfo(data);//地址插入
						
					}
					onBackView();
				}
				
			}
		});
		recorderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A history row sets both ends, replacing the located start point, and starts the
				// route at once.
				QueryRecorderData data = (QueryRecorderData) recorderAdatper
						.getItem(arg2);// 获取当前item的数据
				if (data != null) {
					endPointBtn.setText(data.getEndAddress());
					if (startPoint == null) {
						startPoint = new NaviLatLng(data.getStartLat(),data.getStartLon());
					}
					startPoint.setLatitude(data.getStartLat());
					startPoint.setLongitude(data.getStartLon());
					mStartPoints.clear();
					mStartPoints.add(startPoint);
					if (endPoint == null) {
						endPoint = new NaviLatLng(data.getEndLat(),data.getEndLon());
					}
					endPoint.setLatitude(data.getEndLat());
					endPoint.setLongitude(data.getEndLon());
					startNavi();
				}
			}
		});
	}
	private void initLocation() {
		// The dialog stays up until the location callback, which hides it whether or not locating
		// succeeded.
		showDialog();
	       //实例化定位
       mLocationManger = LocationManagerProxy.getInstance(ActivityNavi.this);
       //定位方式：lbs网络
       mLocationManger.requestLocationData(
      		 "lbs", -1, 15, mLocationListener);
	}
	private AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(Location locaiton) {
		}

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Success needs a non-null location with error code 0; on failure the start list keeps
			// its old contents, empty if nothing arrived before.
			if (aMapLocation != null
					&& aMapLocation.getAMapException().getErrorCode() == 0) {
				if (startPoint == null){
					startPoint=new NaviLatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
				}
				startPoint.setLatitude(aMapLocation.getLatitude());
				startPoint.setLongitude(aMapLocation.getLongitude());
				  mStartPoints.clear();
				  mStartPoints.add(startPoint);
			} else {
				Toast.makeText(ActivityNavi.this, "定位出现异常", Toast.LENGTH_SHORT).show();
			}
			hideDialog();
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

	};
	/**
	 * 导航开始
	 */
    private void startNavi(){
    	 
		// All whitespace is stripped first, so text such as "  " counts as empty and the button's
		// hint is shown instead of calculating.
		if (endPointBtn.getText().toString().replaceAll("\\s*", "").equals("")) {
			Toast.makeText(ActivityNavi.this, endPointBtn.getHint(),Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is hidden again in onCalculateRouteSuccess or onCalculateRouteFaile, or at
			// once when the calculation does not start.
			showDialog();	
			mEndPoints.clear();
			mEndPoints.add(endPoint);
		    // The start list is whatever the location callback or a history row left; the route
		    // uses the default driving strategy and no waypoints.
		    boolean isSuccess=AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);//计算搜索路径result
		    if(!isSuccess){
		    	System.out.println("---路线计算失败,检查参数情况---");
		    	hideDialog();
		    }
	}
    }
	/**
	 * 搜索地址，出现列表
	 */
	public void startSearchAddress(){
		// Blank input does nothing, and no dialog is shown.
		String addressStr = address.getText().toString().trim();
		if (!addressStr.equals("")) {
			showDialog();  
			PoiSearch.Query startSearchQuery = new PoiSearch.Query(
			addressStr, "", "022");
		    // Only the first page of up to 20 results is asked for; the answer arrives
		    // asynchronously in onPoiSearched.
		    startSearchQuery.setPageNum(0);// 设置查询第一页
		    startSearchQuery.setPageSize(20);// 设置每页返回多少条数据
		    PoiSearch poiSearch = new PoiSearch(ActivityNavi.this,
		    startSearchQuery);
		    poiSearch.setOnPoiSearchListener(this);
		    poiSearch.searchPOIAsyn();
		}
	}
	/**
	 * 地址详情
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}
	
	/**
	 * 地址搜索的回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Hiding first means every result code, failures included, ends the wait.
		hideDialog();
		// Code 0 with at least one POI fills the list; 27 and 32 get their own messages, and any
		// other code is shown with its number appended.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) { 
				List<PoiItem> poiItems = result.getPois();
				List<QueryAddressData> addressDatas = new ArrayList<QueryAddressData>();
				  // Each POI becomes a QueryAddressData with its coordinates, its title, and its
				  // snippet as the address.
				  for (PoiItem item : poiItems) {// 对地址结果进行封装
					  QueryAddressData data = new QueryAddressData();
					  data.setLon(item.getLatLonPoint().getLongitude());
					  data.setLat(item.getLatLonPoint().getLatitude());
					  data.setTitle(item.getTitle());
					  data.setAddress(item.getSnippet());
					  addressDatas.add(data);
					  addressAdapter.setList(addressDatas);
					  addressAdapter.notifyDataSetChanged();
				  }
				  clearAddressBtn.setVisibility(View.GONE);
			} else {
				Toast.makeText(ActivityNavi.this,R.string.toast_query_circuit_no_result,Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(ActivityNavi.this,R.string.toast_query_circuit_error_network,Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(ActivityNavi.this,R.string.toast_query_circuit_error_key,Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					ActivityNavi.this,getString(R.string.toast_query_circuit_error_other)+ rCode,Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 显示地址与附近搜索地址
	 */
	private void toAddressView() {
		// Pushes the history panel so onBackView can return to it, then copies the button's text
		// into the search box and lists stored addresses.
		recorderLayout.setVisibility(View.GONE);
		addressLayout.setVisibility(View.VISIBLE);
		layouts.add(recorderLayout);
		currentLayout=addressLayout;
		address.setText(currentPointBtn.getText());//设置显示
		 List<QueryAddressData> datas=ManagerDBHelper.getInstance(ActivityNavi.this).getQueryAddressInfo();//获取缓存中的地址搜索
		 // The clear button appears only when stored addresses exist.
		 if(datas != null && datas.size() >0){
		    	clearAddressBtn.setVisibility(View.VISIBLE);
		    }else{
		    	clearAddressBtn.setVisibility(View.GONE);
		    }
			addressAdapter.setList(datas);
			addressAdapter.notifyDataSetChanged();
	}
	/**
	 * 监听回退事件
	 */
  @Override
  public void onBackPressed() {
	  onBackView();
  }	
  /**
   * 返回上一个布局，没有则关闭页面
   */
	private void onBackView() {
		// With one push from toAddressView, the first Back restores history and the second,
		// finding the stack empty, closes the page.
		if(layouts.size() >0){
			currentLayout.setVisibility(View.GONE);
			currentLayout=layouts.get(layouts.size()-1);
			layouts.remove(currentLayout);
			currentLayout.setVisibility(View.VISIBLE);
		}else{
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The map screen takes the single route listener while it is in front, so it is taken back.
		TTSController.getInstance(ActivityNavi.this).setOnCalculateRouteListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is detached before the shared navigation instance is destroyed, and then
		// speech and location updates are stopped.
		AMapNavi.getInstance(ActivityNavi.this).removeAMapNaviListener(TTSController.getInstance(ActivityNavi.this));
		AMapNavi.getInstance(ActivityNavi.this).destroy();
		TTSController.getInstance(ActivityNavi.this).stopSpeaking();
		mLocationManger.removeUpdates(mLocationListener);
		mLocationManger.destroy();
	}
	
	@Override
	public void onCalculateRouteFaile() {
		hideDialog();
	}
	@Override
	public void onCalculateRouteSuccess() {
		// Sends both coordinates in a bundle under "Coor", which ActivityNaviMap uses to calculate
		// the route again if it is recreated.
		hideDialog();
		Intent intent=new Intent();
		intent.setClass(ActivityNavi.this, ActivityNaviMap.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle=new Bundle();
		bundle.putDouble("StartLat", startPoint.getLatitude());
		bundle.putDouble("StartLon", startPoint.getLongitude());
		bundle.putDouble("EndLat", endPoint.getLatitude());
		bundle.putDouble("EndLon", endPoint.getLongitude());
		intent.putExtra("Coor", bundle);
		startActivity(intent);//带参数跳转
	}
	@Override
	public void onEndNavi() {
		
	}
	@Override
	public void onStartNavi() {
		
	}
}
