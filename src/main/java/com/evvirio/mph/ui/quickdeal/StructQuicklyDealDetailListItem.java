/*
 * Acts as an expandable area header. setAreaText stores the name, and setContent shows it and
 * makes area_layout clickable. Each tap toggles details_list2: opening rebuilds it from the raw
 * quickly_deal_info JSON with one StructQuicklyDealDetailItem per entry matching the area. Closing
 * only hides the list, and the rows stay until the next open replaces them.
 */
package com.evvirio.mph.ui.quickdeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StructQuicklyDealDetailListItem extends LinearLayout implements View.OnClickListener{
	
	LinearLayout areaLayout ;
	TextView areaName ;
	LinearLayout mDetailsList;
	/**
	 * Starts empty, so getAreaText never returns null before setAreaText; init with "" matches
	 * only entries whose area is "".
	 */
	private String areaText = "";
	Context mContext;
	public StructQuicklyDealDetailListItem(Context context) {
		super(context, null);
		this.mContext=context;
	}
	public StructQuicklyDealDetailListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		areaName = (TextView)findViewById(R.id.area_name);
		areaLayout = (LinearLayout)findViewById(R.id.area_layout);
		mDetailsList = (LinearLayout)findViewById(R.id.details_list2);
	}

	/**
	 * @return the areaText
	 */
	public String getAreaText() {
		return areaText;
	}

	/**
	 * @param areaText the areaText to set
	 */
	public void setAreaText(String areaText) {
		this.areaText = areaText;
	}
	
	/**
	 * 显示区域名字，点击后展开该区域下的案例
	 */
	public void setContent(){
		areaLayout.setOnClickListener(this);
		areaName.setText(getAreaText());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_layout:
			// isShown is also false when an ancestor is hidden, so a hidden parent makes the next
			// tap rebuild the list instead of collapsing it.
			if(mDetailsList.isShown()){
				mDetailsList.setVisibility(View.GONE);
			}else{
				// Every expand reads and parses the whole file again before showing the list.
				init(getAreaText());
				mDetailsList.setVisibility(View.VISIBLE);
			}
			
			break;

		}
		
	}
	
	
	
	public void init(String area){
		String info = Util.readProtocol(mContext, R.raw.quickly_deal_info);
		JSONTokener jsonParser = new JSONTokener(info);
		try {
			JSONObject person = (JSONObject) jsonParser.nextValue();
			JSONArray jsonArray = person.getJSONArray("info");
			// Uses the same filtering as ListQuickDealPlaceDetail.init: it clears old rows, adds
			// exact area matches, and stops at the first JSONException.
			mDetailsList.removeAllViews();
			
			LayoutInflater lf = LayoutInflater.from(mContext);
			for (int j = 0; j < jsonArray.length(); j++) {
				if (area.equals(jsonArray.getJSONObject(j).getString("area"))) {
					StructQuicklyDealDetailItem item = (StructQuicklyDealDetailItem) lf.inflate(
							R.layout.quickly_deal_result_struct, null);
					item.setContent(jsonArray.getJSONObject(j));
					mDetailsList.addView(item);
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

}
