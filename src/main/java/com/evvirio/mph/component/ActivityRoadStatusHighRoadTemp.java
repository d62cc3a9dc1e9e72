/*
 * Shows the high-road status screen: a grid of stored push messages of one type, plus road
 * pictures fetched over HTTP. init() must run first, because it sets TYPE, the grid adapter, the
 * handler and the picture list before it registers the broadcast receiver and sends the picture
 * request. The grid reloads from the database through update() when a new intent or an
 * "action.push.roadstatus" broadcast arrives. The reply reaches MyHandler, which parses it into
 * base64-decoded pictures via initializePicList. Taps on the thumbnail and the zoom view switch
 * between the list-with-thumbnail layout and the full zoomable image.
 */
package com.evvirio.mph.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.datastruct.StructRoadDetail;
import com.evvirio.mph.ui.roadstatus.PushDataAdapterRoadStatus;
import com.evvirio.mph.ui.widget.SwitcherWidget;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusHighRoadTemp extends ActivityBasic2 implements View.OnClickListener {

	/**
	 * Created and registered in init(); onDestroy unregisters it only when it is non-null.
	 */
	private MyReceiver mReceiver;
	/**
	 * Created empty in init() before the request is sent; initializePicList appends to it and
	 * never clears it.
	 */
	private List<StructRoadDetail> mPicList;
	private SwitcherWidget mPicSwitcher;
	private ZoomImageView mZoomImage;
	private LinearLayout mContentAndImage;
	private ImageView mMinImage;
	private MyHandler mHandler;
	private String roadCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMessageBar.setVisibility(View.GONE);
		mActionBar.setTitle(getResources().getString(R.string.highroadstatus));
		init();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only reloads the grid from the database; init() is not run again, so no second receiver
		// or picture request is made.
		update();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The shared application flag stays true only between onStart and onStop of this screen.
		MyApplication.RoadStatusShow = true;
		showMessageBar(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.RoadStatusShow = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid with whatever list the adapter currently holds when the screen returns
		// to the foreground.
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Static, so it is shared by every instance; init() sets it from a resource before any
	 * database query.
	 */
	private static int TYPE;
	private LinearLayout layout;
	private GridView listView;
	private PushDataAdapterRoadStatus adapter;
	private List<DataConnectMessage> connectMessages;

	/**
	 * Each element needs a "pic" base64 string and a "time" string; an element missing either
	 * prints its stack trace and is skipped, and the rest are still added before the UI refresh.
	 */
	public void initializePicList(JSONArray jarray) {
		for (int i = 0; i < jarray.length(); i++) {
			try {
				JSONObject jo = jarray.getJSONObject(i);
				StructRoadDetail item = new StructRoadDetail(
						Util.base64ToBitmap(jo.getString("pic")),
						jo.getString("time"));
				mPicList.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateUI();
	}
	private void updateUI() {
		// nothing to show when the server returned no pictures
		if (mPicList.isEmpty()) {
			return;
		}
		// Only the first picture is used, for both the thumbnail and the zoom view; the zoom view
		// starts hidden so the list and thumbnail appear first.
		mZoomImage.setImageBitmap(mPicList.get(0).mPic);
		mMinImage.setImageBitmap(mPicList.get(0).mPic);
		mContentAndImage.setVisibility(View.VISIBLE);
		mZoomImage.setVisibility(View.INVISIBLE);
	}
	private void update() {
		// A null result leaves the grid as it was; otherwise only the first stored message is
		// handed to the adapter.
		connectMessages = ManagerDBHelper.getInstance(this).getConnectMessage(
				TYPE);
		if (connectMessages == null) {
			return;
		}
		adapter = (PushDataAdapterRoadStatus) listView.getAdapter();
		adapter.setList(connectMessages.get(0));
		adapter.notifyDataSetChanged();
	}

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	}
	private void getCityRoadStatus() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The request uses action "getRoadPic" and an empty parameter map; request code 1 comes
		// back as msg.what and matches WHAT_GET_BITMAP_VERIFY_CODE in MyHandler.
		UtilHttpRequest.executeRequest(this, "http://203.0.113.1:8081/mobilePhoneClient/server.do", "getRoadPic", map, this, mHandler, 1, false);
	}
	class MyHandler extends Handler{
		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The reply JSON is read from the "json_result" bundle key; result stays null when
			// there is no bundle.
			Bundle bundle = msg.getData();
			String result = null;
			if(bundle!=null){
				result = bundle.getString("json_result");
			}
			
			switch (msg.what) {
			case WHAT_GET_BITMAP_VERIFY_CODE:
				
				// Ret 0 parses the content as an array; if parsing fails, an empty array is used,
				// so updateUI returns early and the pictures stay hidden. Ret 1 shows the mapped
				// error text, and any other ret is ignored.
				switch (Util.getRet(result)) {
				case 0:
					
					String content = Util.getContent(result);
					JSONArray jarray = null;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						jarray = new JSONArray();
						e.printStackTrace();
					}
					initializePicList(jarray);
					break;
				case 1:
					Toast.makeText(ActivityRoadStatusHighRoadTemp.this,
							Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	private void init() {
		TYPE = getResources().getInteger(R.integer.push_type_high_road_status);
		connectMessages = ManagerDBHelper.getInstance(this).getConnectMessage(
				TYPE);
		// Null means no stored message of this type, so the adapter starts with no list.
		if (connectMessages == null) {
			adapter = (new PushDataAdapterRoadStatus(this, null));
		} else {
			adapter = (new PushDataAdapterRoadStatus(this,
					connectMessages.get(0)));
		}
		listView = (GridView) findViewById((R.id.datas));
		listView.setAdapter(adapter);
		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.push.roadstatus");
		registerReceiver(mReceiver, filter);
		
		mPicSwitcher = (SwitcherWidget) findViewById(R.id.switcher);
		mZoomImage = (ZoomImageView) findViewById(R.id.zoom_image);
		mMinImage = (ImageView) findViewById(R.id.min_image);
		mMinImage.setOnClickListener(this);
		mZoomImage.setOnClickListener(this);
		mContentAndImage = (LinearLayout) findViewById(R.id.image_and_list);
		// The handler and list must exist before getCityRoadStatus(), since the reply goes to
		// mHandler and fills mPicList.
		mHandler = new MyHandler();
		mPicList = new ArrayList<StructRoadDetail>();
		roadCode = getIntent().getStringExtra("roadCode");
		Log.e("dev", "roadcode...."+ roadCode);
		// Stays hidden until updateUI() receives at least one picture.
		mContentAndImage.setVisibility(View.INVISIBLE);
		getCityRoadStatus();
	}

	private static final int CONTENT_ID = 1;
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater, lp,
				R.layout.activity_road_status_hight_road_detail,CONTENT_ID);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.zoom_image:
			mZoomImage.setVisibility(View.INVISIBLE);
			mContentAndImage.setVisibility(View.VISIBLE);
			
			break;
		case R.id.min_image:
			mZoomImage.setVisibility(View.VISIBLE);
			mContentAndImage.setVisibility(View.INVISIBLE);
			break;
			default:
				break;
		}
	}
}
