/*
 * Shows one violation record from a JSON object as a tappable row in the driver query results, and
 * a tap asks the hosting driver-detail activity to show that record enlarged. After inflation the
 * row listens to its own clicks, setContent fills the fields and keeps the object, and onClick
 * forwards it.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityIllegalDriverQueryDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class StructIllegalQueryDriverResult extends LinearLayout implements View.OnClickListener {
	LinearLayout mPersonPart;
	TextView mPersonIllegal;
	TextView mIllegalTime;
	TextView mIllegalAdd;
	TextView mIllegalDescription;
	TextView mIllegalMoney;
	TextView mIllegalScore;
	JSONObject mJsonobject;
	
	Context mContext;

	public StructIllegalQueryDriverResult(Context context) {
		super(context, null);
	}
	
	/**
	 * onClick casts mContext to ActivityIllegalDriverQueryDetail, so the row must be inflated with
	 * that activity as its context.
	 */
	public StructIllegalQueryDriverResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mPersonPart = (LinearLayout) findViewById(R.id.person_part);
		mPersonIllegal = (TextView) findViewById(R.id.person_illegal);
		mIllegalTime = (TextView) findViewById(R.id.illegal_time);
		mIllegalAdd = (TextView) findViewById(R.id.illegal_address);
		mIllegalDescription = (TextView) findViewById(R.id.illegal_description);
		mIllegalMoney = (TextView) findViewById(R.id.illegal_money);
		mIllegalScore = (TextView) findViewById(R.id.illegal_score);
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	public void setContent(JSONObject jsonObject) {
		try {
			// Kept before parsing, so a click forwards this record even when a key below is
			// missing; it is null before the first call.
			mJsonobject = jsonObject;

			// Each getString throws on a missing key, which skips the remaining fields and the
			// person section.
			mIllegalTime.setText(jsonObject.getString("wfsj"));	
			mIllegalAdd.setText(jsonObject.getString("wfdz"));
			mIllegalDescription.setText(jsonObject.getString("wfxw"));
			mIllegalMoney.setText(jsonObject.getString("fkje"));		
			mIllegalScore.setText(jsonObject.getString("wfjfs"));
			
			// The global query type decides the person section: 1 hides it, and any other value
			// shows and fills it.
			if (MyApplication.querytype == 1) {
				mPersonPart.setVisibility(View.GONE);
			} else {
				mPersonPart.setVisibility(View.VISIBLE);
				//show the user's driver licence
				mPersonIllegal.setText(MyApplication.mUserStruct.getDriverLicence());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View arg0) {
		((ActivityIllegalDriverQueryDetail)mContext).showBigStruct(mJsonobject);
	}

}
