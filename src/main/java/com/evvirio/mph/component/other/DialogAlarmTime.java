/*
 * Time picker dialog in 24-hour mode: OK or Cancel dismisses it and then calls onOK or OnCancel,
 * and the caller reads the chosen time through getCurrentHour and getCurrentMinute.
 */
package com.evvirio.mph.component.other;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import com.example.trafficmanager3.R;

/**
 * Picks the time of the restriction alarm on a 24-hour clock; OK and Cancel close it after
 * telling the caller.
 */
public class DialogAlarmTime extends Dialog implements View.OnClickListener {

	private final CallBack mCallBack;
	private final TimePicker mTimePicker;

	public DialogAlarmTime(Context context, CallBack callBack) {
		super(context);
		mCallBack = callBack;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alarm_time);
		mTimePicker = (TimePicker) findViewById(R.id.time_picker);
		// In 24-hour mode hours run 0 to 23, so 6 pm reads back as 18.
		mTimePicker.setIs24HourView(true);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public int getCurrentHour() {
		return mTimePicker.getCurrentHour();
	}

	public int getCurrentMinute() {
		return mTimePicker.getCurrentMinute();
	}

	@Override
	public void onClick(View v) {
		// Dismissed first; the picker still holds the chosen time for the callback to read.
		dismiss();
		// Any view other than OK counts as cancel.
		if (v.getId() == R.id.ok) {
			mCallBack.onOK();
		} else {
			mCallBack.OnCancel();
		}
	}

	public interface CallBack {
		void onOK();

		void OnCancel();
	}
}
