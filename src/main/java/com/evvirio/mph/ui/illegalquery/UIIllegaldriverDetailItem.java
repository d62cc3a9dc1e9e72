/*
 * Shows one driver's traffic-violation summary as a collapsible block. setContent parses a JSON
 * string and fills the header: the counts come from the JSON, and the name and licence come from
 * the global user record. It then inflates one StructIllegalQueryDriverResult row into
 * mDetailsList for each entry of the details array. Tapping the header shows or hides the list and
 * the hide button together, while the hide button only collapses them.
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
import com.evvirio.mph.appglobal.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIIllegaldriverDetailItem extends LinearLayout implements View.OnClickListener{
	
	public UIIllegaldriverDetailItem(Context context) {
		super(context, null);
		
	}
	
	Context mContext;
	
	public UIIllegaldriverDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	LinearLayout mTitlePart;
	TextView mName;
	TextView mArchiveNum;
	TextView mItemCount;
	TextView mScoreCount;
	TextView mMoneyCount;
	LinearLayout mDetailsList;
	Button mHideButton;

	
	/**
	 * Runs once the XML children exist, so the lookups and listeners set here must be in place
	 * before any setter or setContent call touches these views.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		
		mTitlePart = (LinearLayout)findViewById(R.id.title_part);
		mName = (TextView)findViewById(R.id.name);
		mArchiveNum = (TextView)findViewById(R.id.archive_number);
		mItemCount = (TextView)findViewById(R.id.item_count);
		mScoreCount = (TextView)findViewById(R.id.score_count);
		mMoneyCount = (TextView)findViewById(R.id.money_count);
		mHideButton = (Button)findViewById(R.id.hide_button);
		mDetailsList = (LinearLayout)findViewById(R.id.details_list);
		
		mTitlePart.setOnClickListener(this);
		
		mHideButton.setOnClickListener(this);
	}
	
	public void setName(String count)
	{
		mName.setText("姓名："+count);
	}
	
	public void setArchiveNum(String count)
	{
		mArchiveNum.setText("档案编号："+count);
	}
	
	public void setItemCount(int count)
	{
		mItemCount.setText("共"+count+"条");
	}
	
	public void setScoreCount(int count)
	{
		mScoreCount.setText("扣分："+count+"分");
	}
	
	public void setMoneyCount(int count)
	{
		mMoneyCount.setText("罚款："+count+"元");
	}
	
	
	/**
	 * Nothing changes when the details array is empty, so the previous header and rows stay on
	 * screen. A missing details, illegalNum, sumDeduction or sumForfeit key throws and lands in
	 * the outer catch before the rows are rebuilt.
	 */
	public void setContent(String str)
	{
		StructIllegalQueryDriverResult temp;
		JSONArray jsarray;
		JSONObject js;
		Log.e("debug111111111", "json:  " +str);
		
		try {
			js = new JSONObject(str);
			
			jsarray = js.getJSONArray("details");
			
			if(jsarray != null && jsarray.length() > 0)
			{
				setItemCount(js.getInt("illegalNum"));		
				setScoreCount(js.getInt("sumDeduction"));			
				setMoneyCount(js.getInt("sumForfeit"));			
				setArchiveNum(MyApplication.mUserStruct.getDriverLicence());
				setName(MyApplication.mUserStruct.getDriverName());
				
				// Clears earlier rows so that a repeated call replaces the list rather than
				// appending to it.
				mDetailsList.removeAllViews();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LayoutInflater lf = LayoutInflater.from(mContext);
				for(int i=0 ; i < jsarray.length() ; i++)
				{
					
					temp = (StructIllegalQueryDriverResult)lf.inflate(R.layout.struct_illegal_query_driver_result, null);
					// A malformed entry is only logged, and its row is still added to the list
					// below.
					try {
						temp.setContent(jsarray.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
						
					}
					mDetailsList.addView(temp);
				}
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	
	public void onClick(View v) {
		
		
		switch(v.getId())
		{
		case R.id.title_part:
			// isShown is also false when an ancestor is hidden, so in that case a tap expands the
			// list.
			if(mDetailsList.isShown())
			{
				mDetailsList.setVisibility(View.GONE);
				mHideButton.setVisibility(View.GONE);
			}
			else
			{
				mDetailsList.setVisibility(View.VISIBLE);
				mHideButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.hide_button:
			mDetailsList.setVisibility(View.GONE);
			mHideButton.setVisibility(View.GONE);
			break;
		}
		
		
	}
	
	

}
