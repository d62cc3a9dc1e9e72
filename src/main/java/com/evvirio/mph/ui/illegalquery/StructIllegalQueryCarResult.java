/*
 * Shows one violation record from a JSON object as a tappable row, and a tap asks the hosting
 * car-detail activity to show the same record enlarged. onFinishInflate binds the child views and
 * registers the row as its own click listener, setContent fills them and keeps the object, and
 * onClick passes that object on.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityIllegalCarDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class StructIllegalQueryCarResult extends LinearLayout implements View.OnClickListener {
	LinearLayout mPersonPart;
	TextView mPersonIllegal;
	TextView mIllegalTime;
	TextView mIllegalAdd;
	TextView mIllegalDescription;
	TextView mIllegalMoney;
	TextView mIllegalScore;
	
	JSONObject mJsonobject;
	
	Context mContext;	
	public StructIllegalQueryCarResult(Context context) {
		super(context, null);
	}
	
	/**
	 * mContext is used only by onClick, which casts it to ActivityIllegalCarDetail, so the row
	 * must be inflated with that activity as its context.
	 */
	public StructIllegalQueryCarResult(Context context, AttributeSet attrs) {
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
			// Stored before any parsing, so a click still passes this record if a key below is
			// missing; before the first call, onClick passes null.
			mJsonobject = jsonObject;
			
			// A missing key throws at its getString, so earlier fields are already set while later
			// ones and the person section keep their previous state.
			mIllegalTime.setText(jsonObject.getString("wfsj"));	
			mIllegalAdd.setText(jsonObject.getString("wfdz"));
			mIllegalDescription.setText(jsonObject.getString("wfxw"));
			mIllegalMoney.setText(jsonObject.getString("fkje"));		
			mIllegalScore.setText(jsonObject.getString("wfjfs"));
						
			// Visibility follows the global query type, not the record: type 1 hides the person
			// section, and any other value shows it.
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
		((ActivityIllegalCarDetail)mContext).showBigStruct(mJsonobject);
	}

}
