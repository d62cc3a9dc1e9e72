/*
 * Button that walks three states to request a phone verification code. In STATUS_1 it is
 * clickable. A click asks the CallBack for a phone number: an empty one toasts and resets through
 * STATUS_3 back to STATUS_1. Otherwise it enters STATUS_2, becomes unclickable and starts a
 * one-second Timer. The Timer posts ticks to MyHandler, which shows the remaining count until it
 * reaches zero and then resets. Each state change is reported through CallBack.statusChange when a
 * callback is set.
 */
package com.evvirio.mph.ui.abandon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilJson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class StructTimerButton extends Button implements View.OnClickListener{
	Context mContext;
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	public static final int STATUS_3 = 3;
	/**
	 * Number of one-second ticks, so the countdown lasts about 300 seconds.
	 */
	public static final int COUNT = 300;
	MyHandler mHandler;
	TimerTask mTask;
	Timer mTimer;
	int mStatus;
	String mPhone = "";
	CallBack mCallBack;
	/**
	 * volatile because the Timer thread reads it while MyHandler writes it on the handler's
	 * thread.
	 */
	volatile int count = COUNT;

	public StructTimerButton(Context context) {
		super(context, null);
	}

	public StructTimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void setCallBack(CallBack _callback){
		mCallBack = _callback;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		count = COUNT;
		// The handler is created only here, so the countdown works only for instances inflated
		// from XML.
		mHandler = new MyHandler();
		this.setOnClickListener(this);
		// A callback is usually not yet set at inflation, so this first STATUS_1 is not reported.
		setStatus1();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks in STATUS_2 and STATUS_3 are ignored, on top of setClickable(false).
		switch(mStatus){
		case STATUS_1:setStatus2();break;
		case STATUS_2:
		case STATUS_3:break;
		}
	}
	
	public void setStatus1(){
		mStatus = STATUS_1;
		callback(mStatus);
		
		setText("获取");
		setClickable(true);
	}
	
	private void setStatus2(){
		// Without a callback a click does nothing and the state stays at STATUS_1.
		if(mCallBack == null)
			return;
		mPhone = mCallBack.getPhoneNumber();
		
		// setStatus3 immediately calls setStatus1, so the callback sees 3 then 1.
		if(mPhone == null || mPhone.equals("")){
			Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
			
			// change to stauts3
			setStatus3();
		}
		else{
			mStatus = STATUS_2;
			callback(mStatus);
			
			setClickable(false);
			// getPhoneVerifyCode asks the callback for the number again instead of using mPhone.
			getPhoneVerifyCode();
			
			// count down once per second
			count = COUNT;
			// A new Timer is made for each countdown; setStatus3 cancels the previous one.
			mTimer = new Timer();
			mTask = new TimerTask(){
				
				@Override public void run() {
					// Runs on the Timer thread and only posts messages, so setText happens on the
					// handler's thread.
					if(count != 0)
						mHandler.sendEmptyMessage(MyHandler.WHAT_INVALIDE_1);
					else
						mHandler.sendEmptyMessage(MyHandler.WHAT_INVALIDE_2);
				}
			};
			// The first tick fires at once and shows 300. After 300 ticks count is 0, and the next
			// tick posts WHAT_INVALIDE_2.
			mTimer.schedule(mTask, 0, 1000);
		}
		
	}
	
	private void setStatus3(){
		
		mStatus = STATUS_3;
		callback(mStatus);
		
		// Null checks are needed because cancel can be called before any countdown has started.
		if(mTimer != null)
			mTimer.cancel();
		if(mTask != null)
			mTask.cancel();
		
		setStatus1();
		
	}
	
	/**
	 * Stops any running countdown and resets to STATUS_1; the callback sees status 3 then 1.
	 */
	public void cancel(){
	    setStatus3();
	}
	
	private void callback(int status){
		if(mCallBack != null)
			mCallBack.statusChange(status);
	}
	
	public interface CallBack{
		// notify the status change
		void statusChange(int status);
		// provide the input phonenumber
		String getPhoneNumber();
	}
	
	public void getPhoneVerifyCode(){
		// mCallBack must be non-null here; setStatus2 checks this before calling.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mCallBack.getPhoneNumber());
		
		((ActivityBasic)mContext).showDialog(1);
		Util.generateParams("getCaptchaToPhone", UtilJson.mapTOJson(map).toString(), true);
		Log.e("ying", "interface: http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do");
	}
	
	/**
	 * Returns early when a callback exists but no phone was captured. With no callback the request
	 * payload is built from an empty map.
	 */
	public void invalidPhoneVerifyCode(){
		HashMap<String, String> map = new HashMap<String, String>();

		if(mCallBack != null){
			if(mPhone == null || mPhone.equals("")){
				return;
			}
			else{
				map.put("phone", mPhone);
			}
		}
			
		Util.generateParams("failureCaptchaToPhone", UtilJson.mapTOJson(map).toString(), true);
		Log.e("ying", "interface: http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do");
	}
	
	public class MyHandler extends Handler {
		/**
		 * Codes 100 and 200 come from the Timer task; 300 and 400 are reply codes.
		 */
		public static final int WHAT_GET_VERIFY_CODE = 300;
		public static final int WHAT_INVALIDE_1 = 100;
		public static final int WHAT_INVALIDE_2 = 200;
		public static final int WAHT_INVALID_VERIFY_CODE = 400;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_VERIFY_CODE:
				// judge the result
				// a) success : get the result
				// b) failed : show the fail information
				String result = msg.getData().getString("json_result");
				// Only ret 1 shows a toast; the message must be a decimal string, or
				// Integer.valueOf throws.
				switch(Util.getRet(result)){
				//成功
				case 0:
					break;
				//失败
				case 1 :
					// 错误
					Toast.makeText(mContext,
							   Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), Toast.LENGTH_SHORT)
						      .show();
					break;
				default : break;
				}
				break;
			case WHAT_INVALIDE_1:
				// stage 1: show the time gray
				setText("" + count);
				// Decremented after display, so the button shows 300 down to 1.
				count--;
				break;
			case WHAT_INVALIDE_2:
				// stage 2 : stop the gray , re-spread
				setStatus3();
				break;
			case WAHT_INVALID_VERIFY_CODE:
				break;
			default : break;
			}
		}
	}
	
}
