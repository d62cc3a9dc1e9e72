/*
 * Shows a high-road status picture, with a zoomable full view, and a grid of road names with their
 * statuses; both are fetched at startup. init finds the views, creates the Handler, hides the
 * content and sends two requests. The picture request uses CONTENT_ID, whose value 1 equals
 * WHAT_GET_BITMAP_VERIFY_CODE, and the status request uses WHAT_GET_HIGHT_WAY_CODE. MCallBack
 * sends each reply to initializePicList or initializeHightwayList, and the picture path reveals
 * the content. Taps switch between the small image with the grid and the enlarged image.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructRoadDetail;
import com.evvirio.mph.ui.roadstatus.HighWayAdapter;
import com.evvirio.mph.ui.roadstatus.HightWayData;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRoadStatusHighRoadRequst extends ActivityBasic2
		implements View.OnClickListener {

	/**
	 * Serves both as the content item id in addContents and as the message code of the picture
	 * request; its value 1 routes that reply into the WHAT_GET_BITMAP_VERIFY_CODE branch.
	 */
	private final static int CONTENT_ID = 1;

	private Handler mHandler;

	private GridView listView;
	
	private HighWayAdapter adapter;

	private LinearLayout mContentAndImage;

	private ZoomImageView mZoomImage;

	private ImageView mMinImage;

	/**
	 * Items are appended across replies and never removed; only element 0 is displayed.
	 */
	private List<StructRoadDetail> mPicList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMessageBar.setVisibility(View.GONE);
		mActionBar.setTitle(getResources().getString(R.string.highroadstatus));
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyApplication.RoadStatusShow = true;
		showMessageBar(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.RoadStatusShow = false;
	}

	public void initializePicList(JSONArray jarray) {
		// Each element's base64 pic is decoded into a bitmap and stored with its time; getString
		// throws on a missing key, so such an element is logged and skipped.
		for (int i = 0; i < jarray.length(); ++i) {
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
		// Runs even when no element parsed, so any successful picture reply makes the content
		// visible.
		updateUI();

	}

	/**
	 * 初始化高速公路信息列表
	 * 
	 * @param jarray
	 */
	public void initializeHightwayList(JSONArray jarray) {
		// A null or empty array returns early and keeps the grid as it was.
		if (jarray == null || jarray.length() <= 0) {
			return;
		}
		List<HightWayData> datas = new ArrayList<HightWayData>();
		for (int i = 0; i < jarray.length(); ++i) {
			try {
				JSONObject jo = jarray.getJSONObject(i);
				HightWayData data = new HightWayData();
				// optString turns a missing status or name into an empty string instead of
				// skipping the entry.
				data.setStatus(jo.optString("status"));
				data.setName(jo.optString("name"));
				datas.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The first non-empty reply creates and attaches the adapter; later replies replace its
		// list.
		if (adapter == null) {
			adapter = new HighWayAdapter(getApplicationContext());
			adapter.setList(datas);
			listView.setAdapter(adapter);
		} else {
			adapter.setList(datas);
			adapter.notifyDataSetChanged();
		}
	}

	private void updateUI() {
		// Example: after three items are appended, item 0 is set on both the enlarged and the
		// small image.
		if (!mPicList.isEmpty()) {
			mZoomImage.setImageBitmap(mPicList.get(0).mPic);
			mMinImage.setImageBitmap(mPicList.get(0).mPic);
		}
		// Shows the small image with the grid and hides the enlarged one, undoing the INVISIBLE
		// set in init.
		mContentAndImage.setVisibility(View.VISIBLE);
		mZoomImage.setVisibility(View.INVISIBLE);
	}

	class MCallBack implements Handler.Callback {
		public static final int WHAT_GET_BITMAP_VERIFY_CODE = 1;
		public static final int WHAT_GET_HIGHT_WAY_CODE = 2;

		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = null;
			if (bundle != null)
				result = bundle
						.getString("json_result");

			switch (msg.what) {
			case WHAT_GET_BITMAP_VERIFY_CODE:
				int ret = Util.getRet(result);
				switch (ret) {
				case 0:
					String content = Util.getContent(result);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						jarray = new JSONArray();
						e.printStackTrace();
					}
					// Parse failures arrive here as an empty array, which still reaches updateUI.
					initializePicList(jarray);
					break;

				case 1:
					Toast.makeText(
							ActivityRoadStatusHighRoadRequst.this,
							Constant.ErrorMap
									.get(Integer.valueOf(Util.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case WHAT_GET_HIGHT_WAY_CODE:
				ret = Util.getRet(result);
				switch (ret) {
				case 0:
					String content = Util.getContent(result);
					JSONArray jarray;
					try {
						jarray = new JSONArray(content);
					} catch (JSONException e) {
						jarray = new JSONArray();
						e.printStackTrace();
					}
					// An empty array here is ignored by initializeHightwayList.
					initializeHightwayList(jarray);
					break;

				case 1:
					Toast.makeText(
							ActivityRoadStatusHighRoadRequst.this,
							Constant.ErrorMap
									.get(Integer.valueOf(Util.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			return false;
		}

	}

	/**
	 * The picture request goes through executeRequest; the status list below uses
	 * executeRequestAuto.
	 */
	private void getCityRoadStatus() {
		HashMap<String, String> params = new HashMap<String, String>();
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getRoadPic", params, this,
				mHandler, CONTENT_ID, false);
	}
	
	private void getCityRoadStatusList(){
		HashMap<String, String> params = new HashMap<String, String>();
		UtilHttpRequest.executeRequestAuto(this, "http://203.0.113.10:8081/mobilePhoneClient/server.do",
				"getExpressWayStatusText", params, this,
				mHandler, MCallBack.WHAT_GET_HIGHT_WAY_CODE, false);
	}

	private void init() {
		listView = (GridView) findViewById(R.id.datas);
		mZoomImage = (ZoomImageView) findViewById(R.id.zoom_image);
		mMinImage = (ImageView) findViewById(R.id.min_image);
		mMinImage.setOnClickListener(this);
		mZoomImage.setOnClickListener(this);
		mContentAndImage = (LinearLayout) findViewById(R.id.image_and_list);
		// The Handler must exist before the two requests below, which deliver their replies to it.
		mHandler = new Handler(new MCallBack());
		mPicList = new ArrayList<StructRoadDetail>();
		// The content stays hidden until a picture reply arrives; the grid may fill first but is
		// not seen until then.
		mContentAndImage.setVisibility(View.INVISIBLE);
		getCityRoadStatus();
		getCityRoadStatusList();
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// CONTENT_ID is passed here as the content item id as well.
		addContentSingleItem(inflater, lp,
				R.layout.activity_road_status_hight_road_detail, CONTENT_ID);
	}

	@Override
	public void onClick(View v) {

		// The enlarged image and the content block take turns: a tap on one hides it and shows the
		// other.
		switch (v.getId()) {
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
