/*
 * Shows one car's violations as a collapsible block: a header with the plate number and totals,
 * and a list holding one StructIllegalQueryCarResult row per entry in the details array.
 * setContent fills both from a JSON string, and the totals come from the object's own fields
 * rather than from counting rows. Tapping the header toggles the list and the hide button
 * together, and the hide button collapses both.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIIllegalCarDetailItem extends LinearLayout implements
		View.OnClickListener {
	LinearLayout mTitlePart;
	TextView mPlateNum;
	TextView mItemCount;
	TextView mScoreCount;
	TextView mMoneyCount;
	Button mHideButton;
	LinearLayout mDetailsList;

	Context mContext;

	public UIIllegalCarDetailItem(Context context) {
		super(context, null);
	}

	public UIIllegalCarDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mTitlePart = (LinearLayout) findViewById(R.id.title_part);
		mPlateNum = (TextView) findViewById(R.id.item_platenum);
		mItemCount = (TextView) findViewById(R.id.item_count);
		mScoreCount = (TextView) findViewById(R.id.score_count);
		mMoneyCount = (TextView) findViewById(R.id.money_count);
		mHideButton = (Button) findViewById(R.id.hide_button);
		mDetailsList = (LinearLayout) findViewById(R.id.details_list);

		mTitlePart.setOnClickListener(this);
		mHideButton.setOnClickListener(this);

	}

	public void setPlateNum(String plate) {
		mPlateNum.setText(plate);
	}

	public void setItemCount(int num) {
		// Each count setter wraps the number in fixed label text; for example, 3 becomes 共3条.
		mItemCount.setText("共" + num + "条");
	}

	public void setScoreCount(int num) {
		mScoreCount.setText("扣分：" + num + "分");
	}

	public void setMoneyCount(int num) {
		mMoneyCount.setText("罚款：" + num + "元");
	}

	public void setContent(String json) {
		Log.e("ying111111111", "json:  " + json);
		JSONObject js;
		try {
		
			js = new JSONObject(json);
			JSONArray  jsarray = js.getJSONArray("details");
			// An empty details array leaves the header and list unchanged, so the block keeps
			// whatever it showed before.
			if (jsarray!=null && jsarray.length()>0) {
			
				// getInt throws on a missing or non-numeric value, which skips the remaining
				// header fields and the rebuild of the list.
				setItemCount(js.getInt("illegalNum"));
				setScoreCount(js.getInt("sumDeduction"));
				setMoneyCount(js.getInt("sumForfeit"));
				setPlateNum(js.getString("platenum"));
				
				mDetailsList.removeAllViews();
				LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				StructIllegalQueryCarResult item;
				LayoutInflater lf = LayoutInflater.from(mContext);
				for (int i = 0; i < jsarray.length(); i++) {					
					item = (StructIllegalQueryCarResult) lf.inflate(R.layout.struct_illegal_query_car_result, null);
					// The inner catch covers an entry that is not a JSON object: the row is still
					// added, with its fields left as inflated.
					try {
						item.setContent(jsarray.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mDetailsList.addView(item);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_part:
			// isShown is false when the list or any ancestor is hidden, so a collapsed list always
			// reopens on this tap.
			if (mDetailsList.isShown()) {
				mDetailsList.setVisibility(View.GONE);
				mHideButton.setVisibility(View.GONE);
			} else {
				mDetailsList.setVisibility(View.VISIBLE);
				mHideButton.setVisibility(View.VISIBLE);
			}		
			break;
		case R.id.hide_button:
			mDetailsList.setVisibility(View.GONE);
			mHideButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
