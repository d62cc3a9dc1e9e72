/*
 * Shows one violation record enlarged, with the same fields as the list rows but no click handling
 * of its own, because the parent view registers the listener. Callers set the query type with
 * setType before setContent, since setContent reads it to decide whether the person section shows.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class StructIllegalQueryDetailItemBig extends LinearLayout {
	LinearLayout mPersonPart;
	TextView mPersonIllegal;
	TextView mIllegalTime;
	TextView mIllegalAdd;
	TextView mIllegalDescription;
	TextView mIllegalMoney;
	TextView mIllegalScore;
	/**
	 * Starts at 0, which shows the person section until setType passes 1.
	 */
	private int mType;
	public StructIllegalQueryDetailItemBig(Context context) {
		super(context, null);
	}
	
	public StructIllegalQueryDetailItemBig(Context context, AttributeSet attrs) {
		super(context, attrs);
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
		
	}

	public void setContent(JSONObject jsonObject) {
		try {
			// Keys are read in order, and a missing one throws, so fields after it keep the
			// previous record's text.
			mIllegalTime.setText(jsonObject.getString("wfsj"));	
			mIllegalAdd.setText(jsonObject.getString("wfdz"));
			mIllegalDescription.setText(jsonObject.getString("wfxw"));
			mIllegalMoney.setText(jsonObject.getString("fkje"));		
			mIllegalScore.setText(jsonObject.getString("wfjfs"));
			
			if (mType == 1) {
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

	/**
	 * Only the next setContent call reads this value, so changing it alone does not update what is
	 * shown.
	 */
	public void setType(int type) {
		mType = type;
	}

}
