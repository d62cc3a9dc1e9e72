/*
 * Shows the per-area list for quick handling: onCreate reads the "area" extra into the static
 * mArea, addContents adds activity_quick_deal_place_detail and keeps its root as lqdpd, and each
 * onResume passes mArea to that list again.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.quickdeal.ListQuickDealPlaceDetail;

/**
 * 快e办地市列表
 */
public class ActivityQuicklyDealPlaceDetail extends ActivityBasic2{
	private static final int CONTENT_ID=1;
	/**
	 * Static, so it is shared by every instance and holds the area of the most recently created
	 * one; null when the intent has no "area" extra.
	 */
	public static String mArea;
	ListQuickDealPlaceDetail lqdpd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_quickly_deal));
		mArea=getIntent().getStringExtra("area");

		mMessageBar.setVisibility(View.GONE);
	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		lqdpd=(ListQuickDealPlaceDetail) addContentSingleItem(inflater,lp,R.layout.activity_quick_deal_place_detail,CONTENT_ID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Relies on addContents having set lqdpd before the first resume.
		lqdpd.setArea(mArea);
	}

}
