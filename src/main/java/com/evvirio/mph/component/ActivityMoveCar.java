/*
 * Sets the title and hides the message bar on create, and fills the content area with one
 * full-size layout only for a logged-in user: addContents calls needLogin first, then inflates the
 * layout under CONTENT_ID only if MyApplication.isLogin() is true.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

public class ActivityMoveCar extends ActivityBasic2 {
	private final static int CONTENT_ID = 1;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_move_car));

		mMessageBar.setVisibility(View.GONE);
		
		this.sendRecord(28);
	}
	
	
	@Override
	public void addContents() {
		needLogin();
		if (MyApplication.isLogin()) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater li = LayoutInflater.from(this);
			addContentSingleItem(li, lp, R.layout.activity_move_car, CONTENT_ID);
		}
	}
	
}
