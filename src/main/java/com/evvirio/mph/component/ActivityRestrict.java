/*
 * Tail-number restriction screen: onCreate titles it, hides the message bar and sends record 34,
 * and addContents shows the message bar only when logged out and adds activity_restrict_sun as the
 * single content item.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

/**
 * 尾号限行
 */
public class ActivityRestrict extends ActivityBasic2{
	private static final int CONTENT_ID=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_restrict));
		mMessageBar.setVisibility(View.GONE);
		// Record 34 is sent once per creation, not on each return to the screen.
		sendRecord(34);
	}
	
	@Override
	public void addContents() {
		showMessageBar(!MyApplication.isLogin());
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater,lp,R.layout.activity_restrict_sun,CONTENT_ID);
	}
	
	

}
