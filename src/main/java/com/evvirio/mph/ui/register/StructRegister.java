/*
 * A scrolling registration form that switches between a personal section (normal or advanced) and
 * a company section. On the register button it validates the visible parts and fills a UserStruct
 * with their data, the device id and the app version, then posts a "register" request. The reply
 * comes back as a message to the inner handler, which reads a JSON result from the message bundle.
 * The user type is a static field that the advanced-part checkbox also writes through
 * changeUserType, and onClick reads it to choose the request. The hosting context must be an
 * ActivityBasic that also implements ManagerCallBack, because both casts are made when sending.
 */
package com.evvirio.mph.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.UserStruct;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

public class StructRegister extends ScrollView implements View.OnClickListener {

	Context mContext;
	StructRegisterNormalPart mNormalPart;
	StructRegisterAdvPart1 mAdvPart;
	StructRegisterCompanyPart mCompanyPart;
	Button mRegisterButton;
	MyHandler mHandler;
	// 1 = normal, 2 = advanced, 3 = company
	private static int mUserType = 1;

	/**
	 * Leaves mContext and mHandler null; only the attribute-set constructor, which inflation from
	 * XML uses, sets them.
	 */
	public StructRegister(Context context) {
		super(context, null);
	}

	public StructRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mHandler = new MyHandler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child parts exist only after inflation, so they are looked up here;
		// changeToPersonalRegister below depends on them.
		mNormalPart = (StructRegisterNormalPart) findViewById(R.id.register_normal_part);
		mAdvPart = (StructRegisterAdvPart1) findViewById(R.id.register_adv_part);
		mCompanyPart = (StructRegisterCompanyPart) findViewById(R.id.register_company_part);
		mRegisterButton = (Button) findViewById(R.id.register_register_button);
		mRegisterButton.setOnClickListener(this);
		// The form starts in personal mode, with type 2 if the advanced checkbox is already
		// checked and 1 otherwise.
		changeToPersonalRegister();
	}

	/**
	 * Passes a captured photo to the company part; index is the request code (0, 1 or 2) that its
	 * photo slots used.
	 */
	public void setBitmap(Bitmap bitmap, int index) {
		mCompanyPart.setBitmap(bitmap, index);
	}

	class MyHandler extends Handler {
		public static final int WHAT_VERIFY_CODE = 1;
		public static final int WHAT_REGISTER = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = null;
			Bundle bundle = msg.getData();
			// json stays null when the message carries no bundle.
			if (bundle != null) {
				json = bundle.getString("json_result");
			}
			switch (msg.what) {
			case WHAT_VERIFY_CODE:
				Log.e("ying", "receive" + json);
				break;
			case WHAT_REGISTER:
				// 0 is success, and 1 is an error whose message text is parsed as an integer key
				// into Constant.ErrorMap. Any other result reaches the break and shows nothing.
				switch (Util.getRet(json)) {
				case 0:
					Log.e("ying", "receive" + json);
					Toast.makeText(mContext, "注册成功,请登录", Toast.LENGTH_SHORT)
							.show();
					// The login screen is started on success; this view's activity is not finished
					// here.
					mContext.startActivity(new Intent(mContext,
							ActivityLogin.class));
					return;
				case 1:
					Toast.makeText(
							mContext,
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json))),
							Toast.LENGTH_SHORT)
							.show();
					return;
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_register_button:
			// Types 1 and 2 share one path; RegisterAdvUser skips the advanced validation for type
			// 1.
			switch (mUserType) {
			case 1:
			case 2:
				RegisterAdvUser();
				break;
			case 3:
				RegisterCompany();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void RegisterCompany() {
		// Short-circuit order: when the normal part fails, the company part is not checked, so
		// only one error toast appears.
		if (mNormalPart.check() && mCompanyPart.check()) {
			UserStruct us = new UserStruct();
			us.addNormalInfor(mNormalPart.getHashMap());
			us.addCompanyPhonesInfo(mCompanyPart.getPhonesHashMap());
			us.addCompanyCarsInfo(mCompanyPart.getCarsHashMap());
			us.addCompanyOtherInfo(mCompanyPart.getOtherInfo());
			us.setUserType(3);
			// The machine id and version code are attached to every register request, personal or
			// company.
			String machineID = Util.getSoleNum(mContext);
			us.setMachineID(machineID);
			us.setVersionCode(String.valueOf(Util
					.getVersionNumber(mContext)));
			UtilHttpRequest
					.executeRequest((ActivityBasic) mContext,
							"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do",
							"register",
							us.toJsonString(),
							(ManagerCallBack) mContext,
							mHandler,
							MyHandler.WHAT_REGISTER, true);
		}
	}

	private void RegisterAdvUser() {
		// For type 1 the advanced check is skipped, but the car and licence lists below are still
		// read and added.
		if (mNormalPart.check() && (mUserType == 1 || mAdvPart.check())) {
			UserStruct us = new UserStruct();
			us.addNormalInfor(mNormalPart.getHashMap());
			us.addAdvCarsInfo(mAdvPart.getCarsHashMap());
			us.addAdvDriversInfo(mAdvPart.getDriverLicenceHashMap());
			us.setUserType(mUserType);
			String machineID = Util.getSoleNum(mContext);
			us.setMachineID(machineID);
			us.setVersionCode(String.valueOf(Util
					.getVersionNumber(mContext)));
			UtilHttpRequest
					.executeRequest((ActivityBasic) mContext,
							"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do",
							"register",
							us.toJsonString(),
							(ManagerCallBack) mContext,
							mHandler,
							MyHandler.WHAT_REGISTER, true);
		}
	}

	/**
	 * Static so the advanced-part views can set the type without holding a reference to this form.
	 */
	public static void changeUserType(int usertype) {
		mUserType = usertype;
	}

	public void changeToPersonalRegister() {
		mCompanyPart.setVisibility(View.GONE);
		mAdvPart.setVisibility(View.VISIBLE);
		// The type is recomputed from the checkbox when returning from company mode, so 3 never
		// remains.
		mUserType = mAdvPart.isAdvType() ? 2 : 1;
	}

	public void changeToCompanyRegister() {
		mAdvPart.setVisibility(View.GONE);
		mCompanyPart.setVisibility(View.VISIBLE);
		// Set through the static setter, so a later personal switch or checkbox toggle overwrites
		// it.
		StructRegister.changeUserType(3);
	}
}
