/*
 * Confirms a login with an SMS code when the account is used from a new device. Phone and password
 * arrive as intent extras, the timer button gets the phone through getPhoneNumber, and Next sends
 * phone, password, code and the device number as a checkID request. A ret 0 reply logs the user
 * in, storing the user in memory, in a file and as a saved flag; admins then go to ActivityAdmin,
 * and everyone else goes to a fresh ActivityHome task followed by a push-service login.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.widget.StructTimerButton1;
import com.evvirio.mph.util.MutualServiceUtil;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

/**
 * Login from a device the account has not used yet: an SMS code to the account's phone, then the
 * same login as ActivityLogin.
 */
public class ActivityIDCheck extends ActivityBasic2 implements View.OnClickListener, StructTimerButton1.CallBack {
	/**
	 * CONTENT_ID names the inflated content block and WHAT_CHECK_ID the request type; they share
	 * the value 1 but are never compared with each other.
	 */
	private static final int CONTENT_ID = 1;
	private static final int WHAT_CHECK_ID = 1;
	EditText mCode;
	StructTimerButton1 mGetCodeButton;
	String mPhone;
	String mPassword;
	MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(this.getResources().getString(R.string.lab_activity_login));
		mMessageBar.setVisibility(View.GONE);
		mPhone = getIntent().getStringExtra("phone");
		mPassword = getIntent().getStringExtra("password");
		mHandler = new MyHandler();
		mCode = (EditText) findViewById(R.id.code);
		mGetCodeButton = (StructTimerButton1) findViewById(R.id.register_get_verify_code_button);
		mGetCodeButton.setCallBack(this);
		findViewById(R.id.next).setOnClickListener(this);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater, lp, R.layout.activity_id_check, CONTENT_ID);
	}

	@Override
	public void onClick(View v) {
		String code = mCode.getText().toString();
		// Only codes shorter than verify_code_length are rejected: with a length of 6, "12345"
		// shows the format toast and "1234567" is sent.
		if (code.length() < getResources().getInteger(R.integer.verify_code_length)) {
			Toast.makeText(this, R.string.toast_error_verify_format_error, Toast.LENGTH_SHORT).show();
			return;
		}
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "checkID",
				UtilHttpRequest.generateParamasCheckID(mPhone, mPassword, code, Util.getSoleNum(getApplicationContext())),
				this, mHandler, WHAT_CHECK_ID, true);
	}

	@Override
	public String getPhoneNumber() {
		return mPhone;
	}

	@Override
	public void statusChange(int status) {
	}

	private void loginSuccess(String userinfor) {
		MyApplication.setUserInfor(userinfor);
		MyApplication.setLogin(true);
		Util.writeFile(getApplicationContext(), userinfor);
		Util.setLoginStatus(getApplicationContext(), true);
		Util.recordLogin(this);
		// User type 9 goes to the admin screen and returns early, so no push-service login is made
		// for it.
		if (MyApplication.mUserStruct.getUserType() == 9) {
			startActivity(new Intent(this, ActivityAdmin.class));
			finish();
			return;
		}
		// NEW_TASK together with CLEAR_TASK removes every earlier screen, so back from home leaves
		// the app.
		startActivity(new Intent(this, ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		DataConnectMessage cm = new DataConnectMessage();
		DataConnectContent cc = new DataConnectContent();
		cm.setType(getResources().getInteger(R.integer.push_type_send_phone));
		cc.setPhone(MyApplication.mUserStruct.mId);
		cc.setId(MyApplication.mUserStruct.getPhone());
		cc.setRecordNumber(Util.getSoleNum(getApplicationContext()));
		cm.setContent(cc);
		MutualServiceUtil.getInstance().login(cm.getJSONString());
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String result = null;
			if (bundle != null) {
				result = bundle.getString("json_result");
			}
			// Messages for any other request type are ignored.
			if (msg.what != WHAT_CHECK_ID) {
				return;
			}
			// Ret 0 passes the content part of the reply on as user info; ret 1 toasts the server
			// error looked up in Constant.ErrorMap.
			switch (Util.getRet(result)) {
			case 0:
				loginSuccess(Util.getContent(result));
				break;
			case 1:
				Toast.makeText(ActivityIDCheck.this, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
