/*
 * Shows one city's quick-handling screen: onCreate sets the title from lab_quickly_deal and hides
 * the message bar, and addContents inflates activity_quickly_deal_sun at full size as the single
 * content item with id CONTENT_ID.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

/**
 * 快e办具体地市
 */
public class ActivityQuicklyDealSun extends ActivityBasic2{
	private static final int CONTENT_ID=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_quickly_deal));
		mMessageBar.setVisibility(View.GONE);
	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The returned view is not kept, so nothing here refers to the content afterwards.
		addContentSingleItem(inflater,lp,R.layout.activity_quickly_deal_sun,CONTENT_ID);
	}
	
	

}
