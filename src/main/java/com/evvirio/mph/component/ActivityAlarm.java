/*
 * Dialog-style activity that alerts a logged-in user about restricted plate numbers with vibration
 * and a repeating ringtone until OK or Cancel is pressed. start obtains handlers from
 * MyHanlderUtil with this activity as callback and posts WAHT_ALARM_INIT, which handleMessage
 * turns into initializeAlarm. That reads the user's settings through Util.getRestrictSet and
 * starts the vibrator and the ringtone loop. The shared loop flag is cleared by stopLoop, which
 * both buttons and onDestroy call.
 */
package com.evvirio.mph.component;

import android.app.Activity;
import android.app.Service;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.datastruct.RestrictSettingSturct;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.handlerthread.MyHandler;
import com.evvirio.mph.util.handlerthread.MyHanlderUtil;

public class ActivityAlarm extends Activity implements  MyHandler.HandlerCallBack, OnClickListener
{
	Ringtone mRingTone = null;
	Vibrator mVibrator = null;
	/**
	 * Static and volatile so a write from stopLoop is seen by the while loop in startLoop; it is
	 * shared by every instance.
	 */
	public static volatile boolean loop = true;
	private Handler mHandlerAlarm;
	private Handler mHandlerVerb;
	public static final int WAHT_ALARM_INIT = 1;
	public static final int WAHT_VERB_INIT = 2;
	/**
	 * Set before posting a message so handleMessage knows which user's settings to load.
	 */
	private String mUserId;
	Button mOK;
	Button mCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//--对话框出现时空白处失去焦点
		setTheme((android.R.style.Theme_Dialog));
		//--拦截用户空白处点击
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_alarm);
		mOK = (Button) findViewById(R.id.ok);
		mCancel = (Button) findViewById(R.id.cancel);
		mOK.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		start();
	}
	
	public void start() {		
		mHandlerAlarm = MyHanlderUtil.getInstance().getHandler(this);
		mHandlerVerb = MyHanlderUtil.getInstance().getHandler(this);
		// With no logged-in user nothing is posted, and the dialog shows without sound or
		// vibration.
		if(MyApplication.isLogin())
		{

			updateRestrictNumberAlarm(MyApplication.mUserStruct.getUserId());
		}


	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
		{
		
		case WAHT_ALARM_INIT:
			initializeAlarm(mUserId);
			break;
		case WAHT_VERB_INIT:
			initializeVerb(mUserId);
		default:
			break;
		}
		
	}
	public void updateRestrictNumberVerb(String userid)
	{
		mUserId = userid;
		mHandlerAlarm.sendEmptyMessage(WAHT_VERB_INIT);
	}
	
	/**
	 * 被限车辆号码振动
	 */
	private void initializeVerb(String userid) {
		RestrictSettingSturct mResult = Util.getRestrictSet(this, userid);
		if(mResult.mIsVerb) {
			mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// Off 1000 ms, on 400 ms, twice; repeat index 0 restarts the pattern until cancel is
			// called.
			long[] pattern = { 1000, 400,1000, 400};
			mVibrator.vibrate(pattern, 0);
		}
	}

	public void stopVevb()
	{
		if(mVibrator!=null)
			mVibrator.cancel();
	}

	public void updateRestrictNumberAlarm(String userid)
	{
		mUserId = userid;
		mHandlerAlarm.sendEmptyMessage(WAHT_ALARM_INIT);
	}
	/**
	 * 被限车辆号码提醒，闹钟＋振动
	 */
	private void initializeAlarm(String userid) {
		RestrictSettingSturct mResult = Util.getRestrictSet(this, userid);
		if(mResult.mIsVerb) {
			mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// Off 1000 ms, on 400 ms, repeated from index 0 until stopVevb cancels it.
			long[] pattern = { 1000, 400};
			mVibrator.vibrate(pattern, 0);
		}
		if(!"null".equals(mResult.getmUser())) {
			// 获得一个声音提示
			if (mResult.getmIsAlarm() && mResult.getmAlarmUri() != null) {
				mRingTone = Util.getRingtone(this, mResult.getmAlarmUri());
			}
		}

		// If no ringtone was obtained, startLoop returns at once and only the vibration remains.
		startLoop(mRingTone);
	}

	public  void startLoop(final Ringtone ringTone)
	{
		if(ringTone != null) {
			loop = true;
			// Spins, replaying the tone each time it stops, and returns only after stopLoop sets
			// loop to false.
			while(loop) {
				if (ringTone != null && ringTone.isPlaying() == false) {
					ringTone.play();
				}
			}
		}
	}
	public void stopLoop()
	{
		loop = false;
		stopVevb();
		// Null when the alarm is disabled or no ringtone URI is stored.
		if(mRingTone != null) {
			mRingTone.stop();
		}
	}
	@Override
	protected void onDestroy()
	{
		// Stops sound and vibration even when the activity is destroyed without a button press.
		stopLoop();
		super.onDestroy();
	}
	/**
	 * The empty body swallows the back key, leaving the two buttons as the only exit.
	 */
	@Override
	public void onBackPressed()
	{
		//如果拦截了用户空白处和返回键的点击，退出总入口应该为“确认”、“取消”
	}

	@Override
	public void onClick(View v) {
		// OK and Cancel share this handler and behave the same.
		stopLoop();
		finish();
	}
}
