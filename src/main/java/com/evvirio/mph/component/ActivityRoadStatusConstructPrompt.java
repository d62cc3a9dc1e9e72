/*
 * Shows a pull-to-refresh list of construction notices fetched from the server, and opens a detail
 * screen for the tapped notice. onCreate calls init, which sets up the list, creates the Handler
 * and sends the first request at once. Each pull-to-refresh sends the same action with an empty
 * parameter map and the same message code. MCallBack parses each reply, rebuilds the list through
 * initializeList and ends the refresh animation. The adapter is created on the first non-empty
 * reply and reused after that.
 */
package com.evvirio.mph.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;
import com.evvirio.mph.ui.roadstatus.RoadStatusConstructPromptAdapter;
import com.evvirio.mph.ui.widget.waterfallstream.MultiColumnListView;
import com.evvirio.mph.ui.widget.waterfallstream.MultiColumnPullToRefreshListView;
import com.evvirio.mph.ui.widget.waterfallstream.PLA_AdapterView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusConstructPrompt extends ActivityBasic2 implements MultiColumnListView.OnLoadMoreListener, MultiColumnPullToRefreshListView.OnRefreshListener{
	
	/**
	 * Set to this activity in init, then cast to ActivityBasic and ManagerCallBack when a request
	 * is sent.
	 */
	private Context context;
	
	private RoadStatusConstructPromptAdapter adapter;
	
	private MultiColumnPullToRefreshListView listView;
	
	private Handler handler;
	
	/**
	 * Message code passed with each request and matched in MCallBack; the first load and every
	 * refresh use it.
	 */
	private final int GET_CONSTRUCTION_INFO = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.lab_activity_road_status_construct_prompt));
		init();
		sendRecord(33);
	}

	
	private void init(){
		context = this;
		//初始化路况信息
		listView = (MultiColumnPullToRefreshListView)findViewById(R.id.mylistview);
		listView.setOnRefreshListener(this);
		// Scrolling stays locked while a refresh runs; onRefreshComplete in MCallBack releases it.
		listView.setLockScrollWhileRefreshing(true);
		listView.setTextPullToRefresh(context.getString(R.string.pull_to_refresh_pull_label));
		listView.setTextRefreshing(context.getString(R.string.pull_to_refresh_refreshing_label));
		listView.setShowLastUpdatedText(true);
		listView.setTextReleaseToRefresh(context.getString(R.string.pull_to_refresh_release_label));
		
		// The Handler is built on the thread running onCreate, so replies reach MCallBack on the
		// UI thread.
		handler = new Handler(new MCallBack());
		
		initListener();
		// Must come after the Handler is created, because the reply is delivered to handler.
		getRoadStatus();
	}
	
	private void initListener(){
		
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// position is shifted by one because of the pull-to-refresh header
				RevelationResponseStruct data = (RevelationResponseStruct) adapter.getItem(position-1);
				
				Intent intent = new Intent(context, ActivityRoadStatusConstructPromptDetail.class);
				// The struct's url value is stored in mConPicDes; the detail screen loads it only
				// when it is an http or https address.
				intent.putExtra("url", data.mConPicDes);
				startActivity(intent);
				
				
			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();
		showMessageBar(false);
	}

	@Override
	public void addContents() {
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_road_status_construct_prompt_main, null);
		addContentSingleItem(layout, lp);
		
	}
	
	private void initializeList(JSONArray jarray){
		
		// A null or empty array returns here, so the list on screen is kept, not cleared.
		if(jarray == null || jarray.length()<= 0){
			return;
		}
		List<RevelationResponseStruct> datas = new ArrayList<RevelationResponseStruct>();
		
		// Each element maps title, url and time onto the struct; optString gives an empty string
		// for a missing key, and an element that is not an object is logged and skipped.
		for(int i=0;i<jarray.length();++i){
			try {
				JSONObject jo = jarray.getJSONObject(i);
				RevelationResponseStruct data = new RevelationResponseStruct();
				data.mConContentDes = jo.optString("title");
				data.mConPicDes = jo.optString("url");
				data.mId = jo.optString("time");
				datas.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// The first non-empty reply creates and attaches the adapter; later replies replace its
		// whole list and notify it.
		if(adapter == null){
			adapter = new RoadStatusConstructPromptAdapter(this);
			adapter.setList(datas);
			listView.setAdapter(adapter);
		}else{
			adapter.setList(datas);
			adapter.notifyDataSetChanged();
		}
		
		
	}
	
	private void getRoadStatus(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The first load uses executeRequest; onRefresh sends the same arguments through
		// executeRequestAuto.
		UtilHttpRequest.executeRequest(
				(ActivityBasic)context, 
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getConstructionInformation", params, 
				(ManagerCallBack)context, handler,GET_CONSTRUCTION_INFO,false);
	}

	@Override
	public void onRefresh() {
		HashMap<String, String> params = new HashMap<String, String>();
		UtilHttpRequest.executeRequestAuto(
				(ActivityBasic)context, 
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getConstructionInformation", params, 
				(ManagerCallBack)context, handler,GET_CONSTRUCTION_INFO,false);
		
	}


	@Override
	public void onLoadMore() {
	}
	
	class MCallBack implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = null;
			// Without a bundle, result stays null and is passed to Util.getRet as is.
			if(bundle != null)
			 result = bundle.getString("json_result");
			
			switch (msg.what) {
			case GET_CONSTRUCTION_INFO:
				// ret 0 carries content, 1 carries a numeric message code that is looked up in
				// Constant.ErrorMap and shown as a toast, and any other value only ends the
				// refresh.
				int ret = Util.getRet(result);
				switch (ret) {
				case 0:
					String content = Util.getContent(result);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						// Content that cannot be parsed becomes an empty array, which
						// initializeList ignores, so the old list stays.
						jarray = new JSONArray();
						e.printStackTrace();
					}
					initializeList(jarray);
					// onRefreshComplete runs on every branch, so the header never stays in its
					// refreshing state.
					listView.onRefreshComplete();
					break;
				case 1:
					Toast.makeText(context, 
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), 
							Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
					break;
				default:
					listView.onRefreshComplete();
					break;
				}
				break;

			default:
				listView.onRefreshComplete();
				break;
			}
			
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
		
	}
}
