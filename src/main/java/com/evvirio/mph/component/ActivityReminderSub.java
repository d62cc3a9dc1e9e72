/*
 * Reminder-management screen: onCreate titles it and sends record 6, addContents adds
 * activity_sub_reminder as a UIHomeReminderPart and finds its ListViewSubReminder, and onResume
 * refreshes that list's adapter.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.home.UIHomeReminderPart;
import com.evvirio.mph.ui.reminder.ListViewSubReminder;

/**
 * 提醒管理
 */
public class ActivityReminderSub extends ActivityBasic2{
	private static final int CONTENT_ID=1;
	UIHomeReminderPart reminderPart;
	ListViewSubReminder listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_sub_reminder_guanli));
		sendRecord(6);
	}
	
	@Override
	public void addContents() {
		// showMessageBar is reached only when logged in, and then with false; when logged out the
		// bar is left as it is.
		if(MyApplication.isLogin()){
			showMessageBar(!MyApplication.isLogin());
		}
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		reminderPart=(UIHomeReminderPart) addContentSingleItem(inflater,lp,R.layout.activity_sub_reminder,CONTENT_ID);
		listview=(ListViewSubReminder) reminderPart.findViewById(R.id.listview);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ListAdapter adapter = listview.getAdapter();
		// The list may have no adapter yet; when it has one it must be a BaseAdapter for this
		// refresh.
		if(adapter!=null){
			((BaseAdapter)adapter).notifyDataSetChanged();
		}
	}
	
	

}
