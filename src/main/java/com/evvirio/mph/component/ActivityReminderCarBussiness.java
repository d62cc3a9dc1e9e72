/*
 * Car-service reminder screen: onCreate sets its title and calls needLogin, and addContents
 * inflates activity_reminder_car_bussiness at full size as the single content item with id
 * CONTENT_ID.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

/**
 * 汽车服务提示
 */
public class ActivityReminderCarBussiness extends ActivityBasic2{
	private static final int CONTENT_ID=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_reminder_car_bussiness));
		// No message-bar call is made here, so its visibility is left to ActivityBasic2.
		needLogin();
	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater,lp,R.layout.activity_reminder_car_bussiness,CONTENT_ID);
	}
	
	

}
