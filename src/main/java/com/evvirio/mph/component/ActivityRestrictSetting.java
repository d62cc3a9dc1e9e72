/*
 * Tail-number setting screen built on UIRestrictSetting: activity results are forwarded to it, and
 * a managed DialogAlarmTime with id ALARM_TIME_DIALOG supplies an alarm time that onOK passes to
 * the view's onSetTime.
 */
package com.evvirio.mph.component;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.other.DialogAlarmTime;
import com.evvirio.mph.ui.restrictnumber.UIRestrictSetting;

/**
 * 设置尾号
 */
public class ActivityRestrictSetting extends ActivityBasic2 implements DialogAlarmTime.CallBack{
	private static final int CONTENT_ID=1;
	public static final int ALARM_TIME_DIALOG = 2;

	DialogAlarmTime alarmDialog;
	UIRestrictSetting setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.home_mine_restrict_setting));
		mMessageBar.setVisibility(View.GONE);
	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The cast needs activity_restrict_setting's root to be a UIRestrictSetting.
		setting=(UIRestrictSetting) addContentSingleItem(inflater, lp, R.layout.activity_restrict_setting,CONTENT_ID);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded, whatever the code or outcome.
		setting.onRresult(requestCode,resultCode,data);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog d;
		// Managed dialogs are created once per id and reused, so alarmDialog keeps pointing at the
		// instance shown; other ids fall back to the default handling.
		if (id == ALARM_TIME_DIALOG) {
			alarmDialog = new DialogAlarmTime(this, this);
			d = alarmDialog;
		} else {
			d = super.onCreateDialog(id);
		}
		return d;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Nothing is reset between showings, so the alarm dialog reopens with the time last
		// picked.
		if (id == ALARM_TIME_DIALOG) {
		}else{
			super.onPrepareDialog(id, dialog);
		}
	}

	@Override
	public void onOK() {
		// Reads hour and minute from the dialog made in onCreateDialog, so that dialog must have
		// been created first.
		setting.onSetTime(alarmDialog.getCurrentHour(),alarmDialog.getCurrentMinute());
	}

	@Override
	public void OnCancel() {
		
	}
	
	


}
