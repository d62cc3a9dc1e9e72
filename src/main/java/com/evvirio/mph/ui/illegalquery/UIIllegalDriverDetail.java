/*
 * Hosts the driver query results with three exclusive states: a message when nothing can be shown,
 * a scrolling list of items built from the response, and one enlarged record. setContent builds
 * the list or falls back to the message. showBigStruct swaps the list for a record passed from a
 * tapped row, and a tap on that record calls hidBigStruct, which restores the list and notifies
 * the hosting ActivityIllegalDriverQueryDetail. Each transition sets all three views, so only one
 * is visible at a time.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityIllegalDriverQueryDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIIllegalDriverDetail extends RelativeLayout implements View.OnClickListener {
	LinearLayout mDetailsList;
	LinearLayout mShowMessage;
	ScrollView mScrollView;
	StructIllegalQueryDetailItemBig mBigStruct;

	Context mContext;
	public UIIllegalDriverDetail(Context context) {
		super(context, null);
		
	}
	
	public UIIllegalDriverDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The same context inflates the items and is cast in hidBigStruct, so it must be an
		// ActivityIllegalDriverQueryDetail.
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mShowMessage = (LinearLayout) findViewById(R.id.show_message);
		mScrollView = (ScrollView) findViewById(R.id.details_scroll);
		mDetailsList = (LinearLayout) findViewById(R.id.detail_content);
		mBigStruct = (StructIllegalQueryDetailItemBig) findViewById(R.id.big_struct);
		mBigStruct.setClickable(true);
		// Any tap on the enlarged record goes back to the list through onClick.
		mBigStruct.setOnClickListener(this);
	}
	/**
	 * Expects a JSON array of objects, each with a details array. The list shows every object with
	 * entries; the message shows only when none has any.
	 */
	public void setContent(String json) {
		Log.e("ying", "json:  " + json);
		JSONArray jsarray;
		try {
			jsarray = new JSONArray(json);
			
			if (jsarray!=null && jsarray.length()>0) {
				// All details arrays are counted before anything is built. For
				// [{details:[]},{details:[x]}], records is 1, so the list appears and setItem
				// skips the empty object. A missing details key throws, and the message shows.
				int records = 0;
				for (int i = 0; i < jsarray.length(); i++) {
					records += jsarray.getJSONObject(i).getJSONArray("details").length();
				}
				if (records > 0) {
					Log.e("ying", "jsarray != null && jsarray.length() > 0");
					mShowMessage.setVisibility(View.INVISIBLE);
					mBigStruct.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);

					// Removes items from an earlier call so the list reflects only this response.
					mDetailsList.removeAllViews();
					for(int i = 0; i< jsarray.length(); i++ ) {
						setItem(jsarray.getJSONObject(i));
					}	
				} else {
					//no data, show message
					mShowMessage.setVisibility(View.VISIBLE);
					mBigStruct.setVisibility(View.GONE);
					mScrollView.setVisibility(View.INVISIBLE);		
				}

			} else {
				//no data, show message
				mShowMessage.setVisibility(View.VISIBLE);
				mBigStruct.setVisibility(View.GONE);
				mScrollView.setVisibility(View.INVISIBLE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			//invalid data, show message
			mShowMessage.setVisibility(View.VISIBLE);
			mBigStruct.setVisibility(View.GONE);
			mScrollView.setVisibility(View.INVISIBLE);
		}			
	}
	
	public void showBigStruct(JSONObject json) {
		
		// The type is read on each call, so a changed query type applies to the next enlarged
		// record.
		mBigStruct.setType(MyApplication.querytype);
		mBigStruct.setContent(json);
		mShowMessage.setVisibility(View.INVISIBLE);
		mBigStruct.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.INVISIBLE);
		
	}
	
	public void hidBigStruct() {
		mShowMessage.setVisibility(View.INVISIBLE);
		mBigStruct.setVisibility(View.INVISIBLE);
		mScrollView.setVisibility(View.VISIBLE);
		
		
		((ActivityIllegalDriverQueryDetail)mContext).hidBigStruct();
	}
	
	/**
	 * Inflates one item without a parent, adds it with fill-parent params, then passes the object
	 * as a string for the item to parse again.
	 */
	private void setItem(JSONObject js) {
		Log.e("setitem", js.toString());
		JSONArray jsarray;
		try {
			jsarray = js.getJSONArray("details");
			if (jsarray!=null && jsarray.length() > 0) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);			
								
				UIIllegaldriverDetailItem item = (UIIllegaldriverDetailItem) LayoutInflater.from(mContext).inflate(R.layout.struct_illegal_driver_detail_item, null);
				mDetailsList.addView(item, lp);     
				lp.bottomMargin = 5;
				item.setContent(js.toString());
					
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public void onClick(View arg0) {
		hidBigStruct();
	}

}
