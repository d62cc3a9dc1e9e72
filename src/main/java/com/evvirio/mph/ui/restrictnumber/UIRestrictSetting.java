/*
 * Lets the user edit the restriction-reminder settings through three toggle rows and two tappable
 * labels for the alarm sound and the alarm time. The current user's settings are loaded once after
 * inflation. Each toggle change, picked sound or chosen time updates the shared settings object
 * and is saved at once through setRestrictSet. The hosting context must be an Activity, since
 * onClick casts it to one. That Activity must forward the ringtone result to onRresult and the
 * time chosen in dialog 2 to onSetTime.
 */
package com.evvirio.mph.ui.restrictnumber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.datastruct.RestrictSettingSturct;
import com.evvirio.mph.util.Util;

public class UIRestrictSetting extends LinearLayout implements View.OnClickListener,
		StructRestrictSettingItem.CallBack {
	Context mContext;
	RestrictSettingSturct mRestrictSeting;
	StructRestrictSettingItem mVerbItem;
	StructRestrictSettingItem mAlarmItem;
	StructRestrictSettingItem mAlarmTimeItem;

	TextView mAlarm;
	TextView mAlarmTime;
	Uri mAlarmUri;

	public UIRestrictSetting(Context context) {
		super(context, null);
	}

	public UIRestrictSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mVerbItem = (StructRestrictSettingItem) findViewById(R.id.restrict_setting_verb);
		mAlarmItem = (StructRestrictSettingItem) findViewById(R.id.restrict_setting_alarm);
		mAlarmTimeItem = (StructRestrictSettingItem) findViewById(R.id.restrict_setting_alarm_time);
		mAlarm = (TextView) findViewById(R.id.restrict_alarm);
		mAlarmTime = (TextView) findViewById(R.id.restrict_alarm_time);

		mVerbItem.setContent(R.drawable.mine,
				R.string.restrict_setting_item_verb, this);
		mAlarmItem.setContent(R.drawable.mine,
				R.string.restrict_setting_item_alarm, this);
		mAlarmTimeItem.setContent(R.drawable.mine,
				R.string.restrict_setting_item_alarm_time, this);
		mAlarm.setOnClickListener(this);
		mAlarmTime.setOnClickListener(this);
		initializeSetting();
	}

	private void initializeSetting() {
		// The toggles reflect the saved flags, but the labels' visibility is not changed here.
		// updateUI therefore fills only the labels the layout already shows.
		mRestrictSeting = Util.getRestrictSet(mContext, MyApplication.mUserStruct.getUserId());
		mVerbItem.setCheck(mRestrictSeting.mIsVerb);
		mAlarmItem.setCheck(mRestrictSeting.mIsAlarm);
		mAlarmTimeItem.setCheck(mRestrictSeting.mAlarmUser);
		mAlarmUri = mRestrictSeting.mAlarmUri;
		updateUI();
	}

	private void updateUI() {
		// Without a saved URI, a fixed placeholder is shown instead of a ringtone title.
		if (mAlarm.getVisibility() == View.VISIBLE) {
			String name = "无";
			if (mAlarmUri != null) {
				name = Util.getRingtoneName(mContext, mAlarmUri);
			}
			mAlarm.setText(name);
		}

		if (mAlarmTime.getVisibility() == View.VISIBLE) {
			// The alarm time is stored as a numeric string. Long.valueOf throws
			// NumberFormatException if the string is not a number.
			String time = mRestrictSeting.getmAlarmTime();
			Log.e("sunying", "time:" + time);
			mAlarmTime.setText(Util.formatHourAndMin(Util.getHour(Long.valueOf(
					time).longValue()), Util.getMinute(Long.valueOf(time)
					.longValue())));
		}
	}

	@Override
	public void callBack(int id, boolean isChecked) {

		// Every toggle persists immediately. The alarm and alarm-time toggles also show or hide
		// their label and then refresh it, so newly shown labels get current text.
		switch (id) {
		case R.id.restrict_setting_verb:
			mRestrictSeting.setmIsVerb(isChecked);
			setRestrictSet(MyApplication.mUserStruct.getUserId(),
					mRestrictSeting);
			break;
		case R.id.restrict_setting_alarm:
			mRestrictSeting.setmIsAlarm(isChecked);
			setRestrictSet(MyApplication.mUserStruct.getUserId(),
					mRestrictSeting);
			if (isChecked)
				mAlarm.setVisibility(View.VISIBLE);
			else
				mAlarm.setVisibility(View.GONE);
			updateUI();
			break;
		case R.id.restrict_setting_alarm_time:
			mRestrictSeting.setmAlarmUser(isChecked);
			setRestrictSet(MyApplication.mUserStruct.getUserId(),
					mRestrictSeting);
			if (isChecked)
				mAlarmTime.setVisibility(View.VISIBLE);
			else
				mAlarmTime.setVisibility(View.GONE);
			updateUI();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restrict_alarm:
			// The picker lists notification sounds only and preselects the current URI. Request
			// code 1 is what the Activity must route back to onRresult.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_NOTIFICATION);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "选择提示音");
			Uri u = mAlarmUri;
			if (u != null) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						Uri.parse(u.toString()));
			} else {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
						(Uri) null);
			}

			((Activity) mContext).startActivityForResult(intent, 1);
			break;
		case R.id.restrict_alarm_time:
			((Activity) mContext).showDialog(2);
			break;
		default:
			break;
		}
	}

	public void onRresult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves everything unchanged. A picked "silent" choice comes back as a
		// null URI, which updateUI then shows as the placeholder.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			mAlarmUri = uri;
			mRestrictSeting.mAlarmUri = uri;
			updateUI();
			setRestrictSet(MyApplication.mUserStruct.getUserId(),
					mRestrictSeting);
		}
	}

	public void onSetTime(int hour, int minute) {
		Log.e("sunying", "hour:" + hour + "minute:" + minute);
		mRestrictSeting.mAlarmTime = Util.hourAndMinToMil(hour, minute);
		updateUI();
		setRestrictSet(MyApplication.mUserStruct.getUserId(), mRestrictSeting);

	}

	/**
	 * The preferences file name and the key are both the user id, so each user's settings live in
	 * a separate file. The whole setting is written as its toString text with mUser stamped first.
	 * commit writes synchronously.
	 */
	public void setRestrictSet(String userid, RestrictSettingSturct setting) {
		SharedPreferences sharedata = mContext.getSharedPreferences(userid,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		setting.mUser = userid;
		editor.putString(userid, setting.toString());
		editor.commit();
	}

}
