/*
 * Feedback screen for logged-in users. addContents sends anyone not logged in to the login screen
 * and inflates the form only for logged-in users. onCreate binds the button and creates the
 * handler under the same condition. Pressing send posts the user's phone and the typed text as a
 * "feedBack" request. MyHandler receives the JSON reply, shows a toast and closes the screen.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.HashMap;

public class ActivityFeedBack extends ActivityBasic2 implements View.OnClickListener{
	private static final int CONTENT_ID = 1;
	Button mSendButton;
	EditText mFeedbackMessage;
	MyHandler mHandler;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(this.getResources().getString(R.string.lab_activity_feed_back));
		mMessageBar.setVisibility(View.GONE);
		// Guarded like addContents, because without the inflated form the lookups in init would
		// find no views.
		if(MyApplication.isLogin()) init();
		sendRecord(18);
	}
	
	
	private void init() {
		mSendButton = (Button) this.findViewById(R.id.send_feedback_request);
		mFeedbackMessage = (EditText) this.findViewById(R.id.feedback_message);
		mSendButton.setOnClickListener(this);
		
		mHandler = new MyHandler();
	}


	@Override
	public void addContents() {
		// needLogin may already have finished this activity; the check below then keeps the form
		// from being inflated.
		needLogin();
		
		if(MyApplication.isLogin() ){
			RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			addContentSingleItem(inflater, lp, R.layout.activity_feedback, CONTENT_ID);			
		}
		
	}

	@Override
	public void onClick(View v) {
		
		String phone = MyApplication.mUserStruct.getPhone();
		String message = mFeedbackMessage.getText().toString();
		HashMap<String, String> paramsSend = UtilHttpRequest.generateParamasSendFeedBack(phone, message);
		// The reply is delivered to mHandler with WHAT_SEND_FEEDBACK_MESSAGE as its what code,
		// which the switch in handleMessage matches.
		UtilHttpRequest.executeRequest(this, 
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", 
				"feedBack", 
				paramsSend, this, 
				mHandler, MyHandler.WHAT_SEND_FEEDBACK_MESSAGE, true);
		
	}
	
	class MyHandler extends Handler {
		public static final int WHAT_SEND_FEEDBACK_MESSAGE = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// strJson stays null when the message carries no bundle.
			String strJson = null;
			Bundle bundle = msg.getData();
			if (null != bundle)
				strJson = bundle.getString("json_result");

			switch (msg.what) {
			case WHAT_SEND_FEEDBACK_MESSAGE:
				Log.i("handleMessage", "receive" + msg.getData().getString("json_result"));
				// ret 0 is success, ret 1 is failure
				switch (Util.getRet(strJson)) {
				case 0:
					// Inside a ret of 0, a message value of 0 means the feedback was sent. Any
					// other value is looked up in Constant.ErrorMap for the toast text.
					if (0 == Util
							.getMessage(strJson)) {
						Toast.makeText(ActivityFeedBack.this,
								"消息已经发送",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								ActivityFeedBack.this,
								Constant.ErrorMap.get(Util.getMessage(strJson)),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Log.i("handleMessage", "ErrorType.FAILURE" + Util.getMessage(strJson));
					Toast.makeText(
							ActivityFeedBack.this,
							Constant.ErrorMap.get(Util.getMessage(strJson)),
							Toast.LENGTH_SHORT).show();
					break;
				}

				// The screen closes after every reply of this kind, including a ret other than 0
				// or 1, which shows no toast.
				ActivityFeedBack.this.finish();

				
				break;
			}
		}
		
	}

}
