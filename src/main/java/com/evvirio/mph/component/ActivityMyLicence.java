/*
 * Shows a menu screen that is built only for a logged-in user, with four buttons. One button opens
 * a fixed notice dialog, and the other three open the driver-licence, car and non-local-car
 * screens. addContents inflates the layout and then calls init, which sets this activity as the
 * shared click listener, so onClick picks its branch by the clicked view's id.
 */
package com.evvirio.mph.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

public class ActivityMyLicence extends ActivityBasic2 implements View.OnClickListener {
	/**
	 * Item id passed to addContentSingleItem together with the inflated layout.
	 */
	private final static int CONTENT_ID = 1;
	private Button prompt, driverLicence, car, noLocalCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.lab_activity_my_licence));
		mMessageBar.setVisibility(View.GONE);
	}

	@Override
	public void addContents() {
		// needLogin() runs first, and the layout is added and the listeners bound only if
		// MyApplication.isLogin() is true afterwards, so a logged-out screen has no buttons.
		needLogin();
		if (MyApplication.isLogin()) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			addContentSingleItem(inflater, lp, R.layout.activity_my_licence,
					CONTENT_ID);
			init();
		}
	}

	/**
	 * Must run after addContentSingleItem, because findViewById only finds these buttons once the
	 * layout has been inflated into the activity.
	 */
	private void init() {
		prompt = (Button) findViewById(R.id.prompt);
		driverLicence = (Button) findViewById(R.id.my_driver_licence);
		car = (Button) findViewById(R.id.my_car);
		noLocalCar = (Button) findViewById(R.id.my_nolocal_car);

		prompt.setOnClickListener(this);
		driverLicence.setOnClickListener(this);
		car.setOnClickListener(this);
		noLocalCar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.prompt:
			// The dialog is not cancelable, so its single button is the only way to close it.
			String updateContext = "依据《道路交通安全违法行为处理程序规定》(公安部第105号令)第十九条第一款“自交通技术监控设备收集违法行为记录资料之日起的十日内，违法行为发生地公安机关交通管理部门应当对记录内容进行审核，经审核无误后录入道路交通违法信息管理系统，作为违法行为的证据。”第二十条  交通技术监控设备记录的违法行为信息录入道路交通违法信息管理系统后三日内，公安机关交通管理部门应当向社会提供查询。”的规定，交通违法行为不能做到实时发布，存在公安交通管理部门对交通违法行为进行审核再发布的时间差距，敬请各位用户理解。注：以上所述三日、十日均为工作日";
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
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
		case R.id.my_driver_licence:
			// A non-empty licence opens the detail screen with extra "type" set to 2, and an empty
			// one opens the add screen. A null licence also takes the detail branch, because
			// "".equals(null) is false.
			if (!"".equals(MyApplication.mUserStruct.getDriverLicence())) {
				startActivity(new Intent(this, ActivityMyDriverLicence.class)
						.putExtra("type", 2));
			} else {
				startActivity(new Intent(this,
						ActivityAddMyDriverLicence.class));
			}
			break;
		case R.id.my_car:
			startActivity(new Intent(this, ActivityMyCarInfo.class));
			break;
		case R.id.my_nolocal_car:
			startActivity(new Intent(this, ActivityMyNoLocalCarInfo.class));
			break;
		}
	}
}
