/*
 * Adjudication detail screen that sets its title, hides the message bar and fills its body with
 * one inflated list layout.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

public class ActivityAdjudicationDetail extends ActivityBasic2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActionBar.setTitle(getResources().getString(R.string.lab_adjudication));
		mMessageBar.setVisibility(View.GONE);
	}
	
	private static final int CONTENT_ID = 1;
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// ActivityAdjudicationPayPlace uses this same layout, so changes to it affect both
		// screens.
		addContentSingleItem(inflater, mParam, R.layout.activity_adjudication_detail_lists, CONTENT_ID);
		
	}
}
