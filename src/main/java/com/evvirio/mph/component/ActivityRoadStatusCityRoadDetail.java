/*
 * Requests road pictures at creation, decodes each entry's base64 "pic" with its "time" into a
 * StructRoadDetail, and hands the accumulated list to a SwitcherWidget. init looks up the widget
 * and creates the handler and list before getCityRoadStatus sends "getRoadPic" with an empty
 * parameter map. MyHandler sends a ret 0 reply to initializePicList and shows a toast for ret 1.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetail;
import com.evvirio.mph.ui.widget.SwitcherWidget;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusCityRoadDetail extends
		ActivityBasic2{

	private MyHandler mHandler;
	private String roadCode;
	private SwitcherWidget mPicSwitcher;
	private List<StructRoadDetail> mPicList;

	private static final int CONTENT_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);

		// Hides the message bar before init starts the request.
		mMessageBar.setVisibility(View.GONE);

		init();
	}

	/**
	 * Appends to mPicList. An entry missing "pic" or "time" is logged and skipped. updateUI runs
	 * once after the loop, even when nothing was added.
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
	
	private void updateUI(){
		// Gives the widget the whole accumulated list rather than only the new entries.
		mPicSwitcher.setList(mPicList);
	}

	private void getCityRoadStatus() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The what code passed here is WHAT_GET_BITMAP_VERIFY_CODE, so the reply lands in that
		// case of MyHandler.
		UtilHttpRequest.executeRequest(this,
				"http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getRoadPic", map, this, mHandler,
				MyHandler.WHAT_GET_BITMAP_VERIFY_CODE, true);
	}

	private void init() {
		mPicSwitcher = (SwitcherWidget) findViewById(R.id.switcher);
		mHandler = new MyHandler();
		
		mPicList = new ArrayList<StructRoadDetail>();
		roadCode = getIntent().getStringExtra("roadCode");

		getCityRoadStatus();

	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Adds the detail layout as the content, passing CONTENT_ID along with the layout
		// resource.
		addContentSingleItem(inflater, lp, R.layout.activity_road_status_city_road_detail, CONTENT_ID);
	}

	class MyHandler extends Handler {

		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();

			String result = null;
			if (bundle != null) {
				result = bundle.getString("json_result");
			}

			switch (msg.what) {

			case WHAT_GET_BITMAP_VERIFY_CODE:
				switch (Util.getRet(result)) {
				case 0: {
					String content = Util.getContent(result);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						// On a parse failure an empty array is used instead, so initializePicList
						// still runs and the switcher is refreshed with the existing list.
						jarray = new JSONArray();
						e.printStackTrace();
					}
					initializePicList(jarray);
					break;
				}
				case 1:
					// The toast text comes from Constant.ErrorMap, keyed by the reply message
					// parsed as an integer.
					Toast.makeText(
							ActivityRoadStatusCityRoadDetail.this,
							Constant.ErrorMap.get(Integer.valueOf(Util
									.getMessage(result))), Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}

				break;

			}
		}

	}
}
