/*
 * Lists the newest stored push message of the high-road status type, and refreshes it when a
 * road-status broadcast arrives or the activity gets a new Intent. init reads the type id from
 * resources, queries ManagerDBHelper, builds the adapter from the first message and registers the
 * receiver. update repeats the query and swaps the adapter's data. MyApplication.RoadStatusShow is
 * true between onStart and onStop.
 */
package com.evvirio.mph.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.roadstatus.PushDataAdapterRoadStatus;

import java.util.List;

public class ActivityRoadStatusHighRoad extends ActivityBasic2 {

	private ListView listView;

	private PushDataAdapterRoadStatus adapter;

	private MyReceiver mReceiver;

	/**
	 * Static, so every instance shares it; init sets it from resources before any query uses it.
	 */
	private static int TYPE;

	private List<DataConnectMessage> connectMessages;

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getIntent();
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		update();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The message bar is shown only while the user is not logged in.
		if(!MyApplication.isLogin()) {
			showMessageBar(true);
		} else {
			showMessageBar(false);
		}
		// Global flag raised while this screen is visible and cleared in onStop.
		MyApplication.RoadStatusShow = true;
	}

	private void update() {
		connectMessages = ManagerDBHelper.getInstance(this).getConnectMessage(
				TYPE);
		// Takes the adapter attached in init back from the list before changing its data.
		adapter = (PushDataAdapterRoadStatus) listView.getAdapter();
		// Only the first message of the result is shown; a null result hands null to the adapter.
		adapter.setList(connectMessages == null ? null : connectMessages.get(0));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.RoadStatusShow = false;
	}

	private void init() {
		TYPE = getResources().getInteger(R.integer.push_type_high_road_status);
		connectMessages = ManagerDBHelper.getInstance(this).getConnectMessage(
				TYPE);
		// A null query result still gets an adapter, built with null data, so the list is always
		// attached.
		if (connectMessages == null) {
			adapter = new PushDataAdapterRoadStatus(this, null);
		} else {
			adapter = new PushDataAdapterRoadStatus(this,
					connectMessages.get(0));
		}
		listView = (ListView) findViewById(R.id.datas);
		listView.setAdapter(adapter);

		// 注册广播接收
		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action calls update; a receiver registered this way runs on the
		// main thread.
		filter.addAction("action.push.roadstatus");
		registerReceiver(mReceiver, filter);
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	}

	@Override
	public void addContents() {

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_road_status_high_road, null);
		addContentSingleItem(layout, lp);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		if (adapter != null) {
			// Each resume redraws the current data without a new query.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in init is removed before the activity is destroyed.
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
