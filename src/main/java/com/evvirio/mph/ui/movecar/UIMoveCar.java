/*
 * Shows a form for sending a move-car request and sends it once the user confirms. The plate is
 * the city selector's text followed by the typed number, and the confirm dialog sends it through
 * UtilHttpRequest. The reply comes back to MyHandler as a message whose Bundle holds
 * "json_result". After a send, the button is disabled and relabelled, and the shared mReEnableSend
 * runnable restores it 60 seconds later. Attach and detach cancel and restart that timer. The
 * hosting context is cast to both ActivityBasic and ManagerCallBack, so it must be both.
 */
package com.evvirio.mph.ui.movecar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.widget.StructCitySelector;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

public class UIMoveCar extends LinearLayout implements View.OnClickListener {
	EditText mPlateNum;
	Button mSendRequest;
	RadioGroup mRadioGroup;
	StructCitySelector mCity;

	Context mContext;
	Resources mRes;
	MyHandler mHandler;

	// re-enables sending once the wait is over
	private final Runnable mReEnableSend = new Runnable() {
		@Override
		public void run() {
			mSendRequest.setEnabled(true);
			mSendRequest.setText(R.string.send);
		}
	};

	public UIMoveCar(Context context) {
		super(context, null);

	}

	/**
	 * Inflation path: the context, resources and handler set here are used later by
	 * onFinishInflate, the dialog and the handler.
	 */
	public UIMoveCar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
		mHandler = new MyHandler();
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPlateNum = (EditText) findViewById(R.id.plate_number);
		mSendRequest = (Button) findViewById(R.id.move_car_request);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		mSendRequest.setOnClickListener(this);
		// The city selector's type comes from an integer resource rather than a literal.
		int sequence = mContext.getResources().getInteger(R.integer.dialog_default_selected_item);
		mCity = (StructCitySelector) findViewById(R.id.city);
		mCity.modifyCityType(sequence);
		// Preselects the first option so the confirm handler finds a checked button when it reads
		// the favour text.
		mRadioGroup.check(R.id.RadioButton1);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A disabled button on reattach means a wait was cut off by detach; a full 60000 ms wait
		// restarts, not the time left, and removing first prevents two pending posts.
		if (mSendRequest != null && !mSendRequest.isEnabled()) {
			mHandler.removeCallbacks(mReEnableSend);
			mHandler.postDelayed(mReEnableSend, 1000 * 60);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending re-enable so the handler queue no longer holds this view once it
		// leaves the window.
		mHandler.removeCallbacks(mReEnableSend);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		showPrompt();
	}
	
	private void showPrompt() {
		PromptDialog.Builder builder = new PromptDialog.Builder(mContext);  
        builder.setTitle(R.string.send_hint);
        builder.setTheme(R.style.dialog_full_screen);
        builder.setPositiveButton(R.string.prompt_sure_title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Current time in milliseconds, sent both as the timestamp and as randomNum.
				String utc = String.valueOf(System.currentTimeMillis());
				
				String phone = MyApplication.mUserStruct.getPhone();
				
				String plate = mCity.getText() + mPlateNum.getText().toString();
				
				RadioButton rb = (RadioButton) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
				String favour = rb.getText().toString();
				
				String randomNum = utc;
				
				HashMap<String, String> paramas = UtilHttpRequest.generateParamasMoveCar(utc, phone, plate, favour, randomNum);
				// Passing mHandler with WHAT_MOVE_CAR_HELP routes the reply into
				// MyHandler.handleMessage.
				UtilHttpRequest.executeRequest((ActivityBasic)mContext,
	                    "http://203.0.113.10:8081/mobilePhoneClient/server.do", "moveCarHelp", paramas, (ManagerCallBack)mContext,
	                    mHandler, MyHandler.WHAT_MOVE_CAR_HELP, true);
				
				// Disabled right after dispatch, so repeat sends are blocked until mReEnableSend
				// runs.
				mSendRequest.setEnabled(false);
				mSendRequest.setText(R.string.send_later);
				
				// re-enable sending after one minute
				mHandler.postDelayed(mReEnableSend, 1000 * 60);
			}
		});
        builder.setNegativeButton(R.string.prompt_cancel_title, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        builder.create().show();
	}
	

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view, so toasts
	 * and button changes run there.
	 */
	class MyHandler extends Handler {
		public static final int WHAT_MOVE_CAR_HELP = 1;
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// Stays null when the message carries no Bundle; that null is what gets parsed below.
			String result = null;
			if(data != null) {
				result = data.getString("json_result");
			}
			switch(msg.what) {
			case WHAT_MOVE_CAR_HELP:
				Log.e("ying","receive" + result);

				// Ret 0 with message 0 shows the success toast. Ret 0 with another message, or ret
				// 1, shows the text mapped to that message code in Constant.ErrorMap. Any other
				// ret shows nothing.
				switch(Util.getRet(result)) {
				case 0:
					if(Util.getMessage(result) == 0) {
						Toast.makeText(mContext, "消息已经发送", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
					}
					
					break;
				case 1:
					Log.e("ying", "ErrorType.FAILURE" + Util.getMessage(result));
						Toast.makeText(mContext, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	}
}
