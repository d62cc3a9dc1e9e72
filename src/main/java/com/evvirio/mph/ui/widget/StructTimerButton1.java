/*
 * Drives a clickable box that asks the server to send a verification code to a phone number and
 * then shows a countdown before it can be used again. A click in status 1 calls setStatus2, which
 * reads the number from the CallBack, sends the request and starts a Timer. The Timer's one-second
 * ticks post messages to MyHandler, which updates the countdown text and, once count reaches zero,
 * calls setStatus3. setStatus3 cancels the timer and falls back to setStatus1, and every status
 * change is reported through CallBack.statusChange. The views and mHandler exist only after
 * onFinishInflate.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <This Class is used for a new view combined with TextView, LinearLayout
 * Timer...> It has three status and can be changed by click. status 1 : show
 * status 2: tips+countdown status 3: stop the countdown and change view
 * status back to status 1
 * 
 */

public class StructTimerButton1 extends RelativeLayout implements
		View.OnClickListener {
	public static final int STATUS_1 = 1;
	public static final int STATUS_2 = 2;
	/**
	 * Status 3 is only passed through: setStatus3 reports it and immediately switches to status 1,
	 * so a listener sees 3 followed by 1.
	 */
	public static final int STATUS_3 = 3;
	int mStatus;
	CallBack mCallBack;
	TextView mButton;
	LinearLayout mDesPart;
	TextView mLine1;
	TextView mLine2;
	String mPhone = "";
	MyHandler mHandler;
	Timer mTimer;
	TimerTask mTask;
	/**
	 * Remaining seconds, reset to COUNT when inflation finishes and whenever a countdown starts;
	 * it is read on the Timer thread and decremented in handleMessage.
	 */
	int count = 10;
	public static final int COUNT = 60;
	Context mContext;

	public interface CallBack {
		public String getPhoneNumber();

		public void statusChange(int status);
	}

	/**
	 * Created in onFinishInflate, so it runs on that thread and the view updates in handleMessage
	 * happen there rather than on the Timer thread.
	 */
	public class MyHandler extends Handler {
		public static final int WHAT_GET_VERIFY_CODE = 300;
		public static final int WAHT_INVALID_VERIFY_CODE = 400;
		public static final int WHAT_INVALIDE_1 = 100;
		public static final int WHAT_INVALIDE_2 = 200;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = null;
			Bundle data = msg.getData();
			if (null != data) {
				// Network replies carry their JSON text under this key; timer messages get an
				// empty bundle from getData, so result stays null for them.
				result = data.getString("json_result");
			}
			switch (msg.what) {
			case WHAT_INVALIDE_1:// count--
				// With COUNT 60, the first tick is sent at once, shows 60 and leaves 59. The tick
				// at 59 s shows 1 and leaves 0, so the next tick sees zero and ends the countdown,
				// provided each message is handled before the next tick.
				mLine1.setText(count + "秒后");
				count--;

				break;

			case WHAT_INVALIDE_2:
				setStatus3();
				break;

			case WHAT_GET_VERIFY_CODE:
				int ret = Util.getRet(result);
				switch (ret) {
				// For ret 1 the reply's message is parsed as an integer and used as the key into
				// Constant.ErrorMap for the toast text; other ret values show nothing.
				case 1:
					Toast.makeText(
							mContext,
							Constant.ErrorMap.get(Integer.valueOf(Util
									.getMessage(result))),
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case WAHT_INVALID_VERIFY_CODE:

				break;

			default:
				break;
			}
		}
	}

	public StructTimerButton1(Context context) {
		super(context, null);
	}

	public StructTimerButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setCallBack(CallBack callback) {
		mCallBack = callback;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Restarts the counter from COUNT instead of the field's initial 10.
		count = COUNT;
		mHandler = new MyHandler();
		mButton = (TextView) findViewById(R.id.button);
		mDesPart = (LinearLayout) findViewById(R.id.parttwo);
		mLine1 = (TextView) findViewById(R.id.line1);
		mLine2 = (TextView) findViewById(R.id.line2);
		setOnClickListener(this);
		// This runs before any CallBack can be set, so this first status report is dropped by the
		// null check in callback.
		setStatus1();
	}

	@Override
	public void onClick(View v) {
		// Only status 1 reacts; during a countdown the view is also made non-clickable.
		switch (mStatus) {
		case STATUS_1:
			setStatus2();
			break;
		case STATUS_2:
			break;

		default:
			break;
		}
	}

	public void setStatus1() {
		mStatus = STATUS_1;

		callback(mStatus);
		setBackgroundColor(Color.BLUE);
		mButton.setText("获取");
		mButton.setVisibility(View.VISIBLE);
		mDesPart.setVisibility(View.GONE);
		setClickable(true);
	}

	private void setStatus2() {
		// Without a CallBack a click does nothing at all, since the number cannot be read.
		if (mCallBack != null) {
			mPhone = mCallBack.getPhoneNumber();
			// An empty number never starts a countdown: setStatus3 reports status 3 and resets to
			// status 1.
			if (mPhone == null || mPhone.equals("")) {
				Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
				setStatus3();
			} else {
				mStatus = STATUS_2;
				callback(mStatus);
				setBackgroundColor(Color.GRAY);
				mButton.setVisibility(View.GONE);
				mDesPart.setVisibility(View.VISIBLE);
				// Blocks further clicks until setStatus1 re-enables them.
				setClickable(false);
				getPhoneVerifyCode();

				count = COUNT;
				mTimer = new Timer();
				mTask = new TimerTask() {

					@Override
					public void run() {
						if (count != 0) {
							mHandler.sendEmptyMessage(MyHandler.WHAT_INVALIDE_1);
						} else {
							mHandler.sendEmptyMessage(MyHandler.WHAT_INVALIDE_2);
						}
					}
				};
				// A zero delay puts the first tick at once, then one every 1000 ms on the Timer's
				// own thread; the task only posts messages, so all UI work stays in MyHandler.
				mTimer.schedule(mTask, 0, 1000);
			}
		}

	}

	private void setStatus3() {
		mStatus = STATUS_3;
		callback(mStatus);
		// The null checks let this run before any countdown has started, as from cancel or the
		// empty-number path.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTask != null) {
			mTask.cancel();
		}
		setStatus1();
	}

	/**
	 * Lets the owner stop a running countdown and return the view to status 1, with status 3 and
	 * then 1 reported.
	 */
	public void cancel() {
		setStatus3();
	}

	private void callback(int status) {
		if (mCallBack != null) {
			mCallBack.statusChange(status);
		}
	}

	public void getPhoneVerifyCode() {
		// Reads the number again from mCallBack rather than using mPhone, so a CallBack must be
		// set before this is called directly.
		String phone = mCallBack.getPhoneNumber();
		HashMap<String, String> params = UtilHttpRequest
				.generateParamasGetPhoneVerifyCode(phone);
		// The Context casts require the host to be both an ActivityBasic and a ManagerCallBack;
		// mHandler and WHAT_GET_VERIFY_CODE are handed over to match the reply case in
		// handleMessage.
		UtilHttpRequest.executeRequest((ActivityBasic) mContext,
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do",
				"getCaptchaToPhone", params,
				(ManagerCallBack) mContext, mHandler,
				MyHandler.WHAT_GET_VERIFY_CODE, true);
	}

	/**
	 * Uses the number saved in mPhone when the last countdown began. With a CallBack set and no
	 * saved number it sends nothing, and without a CallBack it sends an empty number. The request
	 * is tagged WAHT_INVALID_VERIFY_CODE, which handleMessage ignores.
	 */
	public void invalidPhoneVerifyCode() {
		String phone = "";
		if (mCallBack != null) {
			if (mPhone == null || mPhone.equals("")) {
				return;
			} else {
				phone = mPhone;
			}
		}
		HashMap<String, String> params = UtilHttpRequest
				.generateParamasInvalidPhoneVerifyCode(phone);
		UtilHttpRequest.executeRequest((ActivityBasic) mContext,
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do",
				"failureCaptchaToPhone", params,
				(ManagerCallBack) mContext, mHandler,
				MyHandler.WAHT_INVALID_VERIFY_CODE, true);
	}
}
