/*
 * Traffic violation query page. Its UIIllegalTrafficQuery list refreshes on each resume and
 * whenever an "action.push.num" broadcast arrives while the page is in the foreground. The
 * receiver is registered in onResume and unregistered in onPause, so the two calls must stay
 * paired. A "tishi" button opens a fixed notice explaining why violations are not published in
 * real time.
 */
package com.evvirio.mph.component;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.illegalquery.UIIllegalTrafficQuery;

/**
 * 违法查询下的交通违法查询
 * 
 *
 */
public class ActivityIllegalTrafficQuery extends ActivityBasic2 implements View.OnClickListener {
	Button mSendRequest;
	private static final int CONTENT_ID = 1;
	UIIllegalTrafficQuery mUiIllegal;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_car_illegal_query_sun));
		mMessageBar.setVisibility(View.GONE);
		sendRecord(21);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is made on each resume and stored in receiver, so onPause unregisters
		// that same instance.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("action.push.num");
		receiver = new pushReceiver();
		registerReceiver(receiver, mFilter);
		// mUiIllegal is set only in addContents on the logged-in path.
		mUiIllegal.update();
	}

	@Override
	protected void onPause() {
		// Unregistering happens before super.onPause, mirroring registration after super.onResume.
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	public void addContents() {
		needLogin();
		if(MyApplication.isLogin()){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout view = (LinearLayout)addContentSingleItem(inflater, lp, R.layout.activity_illegal_traffic_query, CONTENT_ID);
			mUiIllegal = (UIIllegalTrafficQuery)view.findViewById(R.id.listview);
			// Looked up on the whole activity, not inside the inflated view.
			mSendRequest = (Button)findViewById(R.id.tishi);
			mSendRequest.setOnClickListener(this);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tishi:
			String updateContext = "依据《道路交通安全违法行为处理程序规定》(公安部第105号令)第十九条第一款“自交通技术监控设备收集违法行为记录资料之日起的十日内，违法行为发生地公安机关交通管理部门应当对记录内容进行审核，经审核无误后录入道路交通违法信息管理系统，作为违法行为的证据。”第二十条  交通技术监控设备记录的违法行为信息录入道路交通违法信息管理系统后三日内，公安机关交通管理部门应当向社会提供查询。”的规定，交通违法行为不能做到实时发布，存在公安交通管理部门对交通违法行为进行审核再发布的时间差距，敬请各位用户理解。注：以上所述三日、十日均为工作日";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			// The dialog can't be dismissed by back or an outside touch; only the 确定 button closes
			// it.
			builder.setMessage(updateContext)
					.setCancelable(false)
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			break;

		default:
			break;
		}
	}

	private pushReceiver receiver;
	// 用于接收推送的信息，如果当前界面存在，则更新界面
	class pushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The list exists only after a logged-in addContents, so broadcasts before that do
			// nothing.
			if (mUiIllegal != null) {
				mUiIllegal.update();
			}
		}

	}

	
}
