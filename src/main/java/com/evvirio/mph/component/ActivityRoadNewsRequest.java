/*
 * Shows a pull-to-refresh list of road news fetched from the server method getLiveTraffic, and
 * opens a dialog for a tapped item. The first request is sent from init, and each pull-to-refresh
 * sends the same request again. Both requests carry the code ROAD_STATUS_ONLIVE, and their replies
 * reach MCallBack on the handler. MCallBack parses the JSON reply into RevelationResponseStruct
 * rows and passes them to initializeList, which creates or updates the adapter. The handler must
 * exist before the first request, because that request is given it to report back on.
 */
package com.evvirio.mph.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.dialog.AnnounceDialog;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;
import com.evvirio.mph.ui.roadstatus.RoadStatusOnLiveAdapter;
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

public class ActivityRoadNewsRequest  extends ActivityBasic2 implements MultiColumnListView.OnLoadMoreListener, MultiColumnPullToRefreshListView.OnRefreshListener{

	/**
	 * Set to this activity in init, so the click listener and MCallBack can use the activity as a
	 * Context and as the request's ActivityBasic and ManagerCallBack.
	 */
	private Context context;
	private MultiColumnPullToRefreshListView listView;
	private RoadStatusOnLiveAdapter adapter;
	private Handler handler;
	/**
	 * Request code sent with both the first request and the refresh request, so MCallBack handles
	 * both replies in the same branch.
	 */
	private final int ROAD_STATUS_ONLIVE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_road_news));
		init();
		sendRecord(33);
	}
	
	private void init() {
		context = this;
		listView = (MultiColumnPullToRefreshListView) findViewById(R.id.mylistview);
		listView.setOnRefreshListener(this);
		listView.setLockScrollWhileRefreshing(true);
		listView.setTextPullToRefresh(context
				.getString(R.string.pull_to_refresh_pull_label));
		listView.setTextRefreshing(context
				.getString(R.string.pull_to_refresh_refreshing_label));
		listView.setShowLastUpdatedText(true);
		listView.setTextReleaseToRefresh(context
				.getString(R.string.pull_to_refresh_release_label));
		// Handler(Callback) binds to the looper of the thread that builds it, here the thread
		// running onCreate, so MCallBack can touch the list view directly.
		handler = new Handler(new MCallBack());
		initListener();
		getRoadStatus();
	}
	
	private void initListener() {
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> AdapterView, View view, int position, long id) {
				// position 0 is the pull-to-refresh header
				RevelationResponseStruct data = (RevelationResponseStruct)adapter.getItem(position-1);

				AnnounceDialog.Builder builder = new AnnounceDialog.Builder(context);  
		        builder.setAddress(data.mConContentDes);
		        builder.setBitmap(data.mConPicDes);
		        builder.create().show();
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
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout;
		LayoutInflater inflater = LayoutInflater.from(this);
		layout = (LinearLayout) inflater.inflate(R.layout.announce_view_main,
				null);
		addContentSingleItem(layout, lp);
	}

	
	/**
	 * Builds a fresh row list and swaps it in whole, so rows are never appended across refreshes.
	 * A null or empty array changes nothing, and the old rows stay on screen. A JSONException on
	 * one element skips only that element. Missing keys become empty strings through optString.
	 */
	private void initializeList(JSONArray jarray){
		if(jarray != null && jarray.length() > 0) {
		    List<RevelationResponseStruct> datas = new ArrayList<RevelationResponseStruct>();
		    for(int i = 0; i < jarray.length(); i++) {
		        try {
		            JSONObject jo = jarray.getJSONObject(i);
		            RevelationResponseStruct data = new RevelationResponseStruct();
		            data.mConContentDes = jo.optString("content");
		            data.mConPicDes = jo.optString("picture");
		            data.mId = jo.optString("createTime");
		            datas.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		    
			// The adapter is created on the first non-empty reply. Later replies only swap its
			// list and notify the view.
			if (adapter == null) {
				adapter = new RoadStatusOnLiveAdapter(this);
				adapter.setList(datas);
				listView.setAdapter(adapter);
			} else {
				adapter.setList(datas);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	///mobilePhoneClient/server.do?method=getLiveTraffic
	private void getRoadStatus() {
		HashMap<String,String> map = new HashMap<String,String>();
		UtilHttpRequest.executeRequest((ActivityBasic)context, 
                "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "getLiveTraffic",
                map, 
                (ManagerCallBack)context, 
                handler,
                ROAD_STATUS_ONLIVE,
                false);
	}

	@Override
	public void onRefresh() {
		HashMap<String,String> map = new HashMap<String,String>();
		UtilHttpRequest.executeRequestAuto((ActivityBasic)context, 
                "http://203.0.113.10:8081/mobilePhoneClient/server.do",
                "getLiveTraffic",
                map, 
                (ManagerCallBack)context, 
                handler,
                ROAD_STATUS_ONLIVE,
                false);
	}

	@Override
	public void onLoadMore() {
	}
	
	class MCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// Every path ends in onRefreshComplete, so the refresh header is always cleared.
			// Returning false lets Handler.handleMessage also run, which does nothing for a plain
			// Handler.
			Bundle bundle = msg.getData();
			String result = null;
			JSONArray jarray;
			if (bundle != null) {
				result = bundle.getString("json_result");
			}
			switch (msg.what) {
			case ROAD_STATUS_ONLIVE:
				// Util.getRet picks the branch. Ret 0 fills the list, ret 1 shows a mapped error,
				// and any other value falls through to the final onRefreshComplete.
				switch (Util.getRet(result)) {
				case 0:
					String content = Util.getContent(result);
					try {
						 jarray = new JSONArray(content);
					} catch (JSONException e) {
					    // Content that cannot be parsed becomes an empty array, which
					    // initializeList ignores, so the current rows are kept.
					    jarray = new JSONArray();
						e.printStackTrace();
					}
					
					initializeList(jarray);
					
					listView.onRefreshComplete();
					return false;
				case 1:
					// The reply's message text is parsed as an integer and used as the key into
					// Constant.ErrorMap for the toast text.
					Toast.makeText(context,
									Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
									Toast.LENGTH_SHORT).show();
					listView.onRefreshComplete();
					return false;
				}
				break;
			}
			listView.onRefreshComplete();
			return false;
		}
	}
}
