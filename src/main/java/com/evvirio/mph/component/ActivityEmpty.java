/*
 * Placeholder screen that fills the shared content area with one inflated layout, sets its title
 * and hides the message bar.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

public class ActivityEmpty extends ActivityBasic2 {

	/**
	 * Id set on the inflated root by addContentSingleItem.
	 */
	private static final int CONTENT_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(this.getResources().getString(R.string.lab_activity_empty));
		mMessageBar.setVisibility(View.GONE);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater, lp, R.layout.activity_empty, CONTENT_ID);
	}

}
