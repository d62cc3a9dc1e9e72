/*
 * Renders one clickable row with a record's company, address and phone. Tapping the detail layout
 * opens ActivityMapDetail, passing the displayed company name as "address" and the
 * lab_quickly_deal string as "title". onFinishInflate binds the child views, so setContent works
 * only on an instance inflated from a layout that contains those ids.
 */
package com.evvirio.mph.ui.quickdeal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityMapDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class StructQuicklyDealDetailItem extends LinearLayout implements View.OnClickListener{

	LinearLayout adjudicationDetailLayout ;
	TextView adjudicationName ;
	TextView adjudicationAddress ;
	TextView adjudicationPhone ; 
	Context mContext;
	
	public StructQuicklyDealDetailItem(Context context) {
		super(context,null);	
		mContext=context;
	}
	
	public StructQuicklyDealDetailItem(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext=context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();		
		adjudicationDetailLayout = (LinearLayout)findViewById(R.id.adjudication_detail_layout);
		adjudicationName = (TextView)findViewById(R.id.adjudication_name);
		adjudicationAddress = (TextView)findViewById(R.id.adjudication_address);
		adjudicationPhone = (TextView)findViewById(R.id.adjudication_phone); 
		
	}
	
	
	
	public void setContent(JSONObject jsonObject) {		
		try {
			// The listener is set before any field is read, so the row stays clickable even if a
			// key is missing. In that case getString throws and the fields after it stay unset.
			adjudicationDetailLayout.setOnClickListener(this);
			adjudicationName.setText(jsonObject.getString("company"));
			adjudicationAddress.setText(jsonObject.getString("address"));
			adjudicationPhone.setText(jsonObject.getString("phone"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adjudication_detail_layout:/*点击进入地图位置*/
			Intent intent = new Intent();
			intent.setClass(mContext, ActivityMapDetail.class); 
			// Sends the company name from the name TextView, not the address field, as a
			// CharSequence under the "address" key.
			intent.putExtra("address",adjudicationName.getText());
			intent.putExtra("title", getResources().getString(R.string.lab_quickly_deal));
			mContext.startActivity(intent);;
			break;
		}
		
	}
	

}
