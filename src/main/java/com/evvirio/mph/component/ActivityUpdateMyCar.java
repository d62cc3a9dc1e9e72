/*
 * Shows one saved car's details and edits a reminder for it: on or off, which day (an index into
 * dayStrs), and an hour and minute. addContents inflates the layout and calls init, which reads
 * the MyCarInfo extra, loads any stored AlarmPrompt for the user's phone and plate, and seeds the
 * time fields. showTimePick updates those fields, and the save button writes them back through
 * Util.updateAlarmPrompt before closing. hour and minute are the values that get saved, while
 * promptTime is only used for display and to seed the picker, so all three must change together.
 */
package com.evvirio.mph.component;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.datastruct.AlarmPrompt;
import com.evvirio.mph.ui.illegalquery.MyCarInfo;
import com.evvirio.mph.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ActivityUpdateMyCar extends ActivityBasic2 {
	private static final int CONTENT_ID = 1;
	private TextView carType, status, validityTime, illegalNumer, plate;
	private Button save, time;
	private Spinner day;
	private CheckBox open;
	private long promptTime;
	private int hour, minute;
	private String plateStr;
	/**
	 * Positions in this array are the day values stored in and restored from the AlarmPrompt, so
	 * their order must not change.
	 */
	private String[] dayStrs = new String[] { "当天", "前一天" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.activity_my_licence_my_car));
		mMessageBar.setVisibility(View.GONE);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		addContentSingleItem(inflater, lp, R.layout.activity_update_car_info,
				CONTENT_ID);
		// init looks up views by id, so it has to follow the inflation above.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		MyCarInfo info = (MyCarInfo) getIntent().getParcelableExtra("CarInfo");
		save = (Button) findViewById(R.id.save);
		time = (Button) findViewById(R.id.time);
		plate = (TextView) findViewById(R.id.plate);
		carType = (TextView) findViewById(R.id.car_type);
		status = (TextView) findViewById(R.id.status);
		validityTime = (TextView) findViewById(R.id.validity_time);
		illegalNumer = (TextView) findViewById(R.id.illegal_numer);
		open = (CheckBox) findViewById(R.id.prompt);
		day = (Spinner) findViewById(R.id.day);
		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dayStrs);
		day.setAdapter(dayAdapter);
		// The default reminder time is 20:00 in GMT+8 on the current day; a stored prompt
		// overrides the hour and minute below.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.HOUR_OF_DAY, 20);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// Listeners are attached before the checkbox is set, so a change of the checkbox from the
		// stored prompt goes through the listener that enables or disables day and time.
		initListener();
		if(info != null){
			AlarmPrompt alarmPrompt = Util.getAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), info.getPlate());
			if(alarmPrompt != null){
				day.setSelection(alarmPrompt.getDay());
				cal.set(Calendar.HOUR_OF_DAY, alarmPrompt.getHour());
				cal.set(Calendar.MINUTE, alarmPrompt.getMinute());
				cal.set(Calendar.SECOND, 0);
			}
			// A missing prompt and a prompt flag other than 1 both leave the reminder off.
			if (alarmPrompt != null && alarmPrompt.getPrompt() == 1) {
				open.setChecked(true);
			}else{
				open.setChecked(false);
			}
			// plateStr is set only when the extra is present; while it is null, the save button
			// writes nothing.
			plateStr = info.getPlate();
			// Only non-local cars carry a review status; they keep their own province.
			plate.setText(info.getCheckStatus() == null ? getString(R.string.activity_add_car_info_area) + plateStr : plateStr);
			carType.setText(info.getCarType());
			status.setText(info.getStatus());
			validityTime.setText(info.getValidityTime());
			illegalNumer.setText(info.getIllegalNumer());
		}
		// hour and minute are read back from the calendar, so with no stored prompt they are 20
		// and 0.
		promptTime = cal.getTimeInMillis();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		time.setText(timeToString());
	}

	private void initListener() {
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag saved is 1 when the checkbox is ticked and 0 otherwise; the activity
				// closes whether or not anything was saved.
				if(plateStr != null){
					if(open.isChecked()){
						Util.updateAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), plateStr, day.getSelectedItemPosition(), hour, minute, 1);
					}else{
						Util.updateAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), plateStr, day.getSelectedItemPosition(), hour, minute, 0);
					}
				}
				finish();
			}
		});
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTimePick();
			}
		});
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					day.setEnabled(true);
					time.setEnabled(true);
				}else{
					day.setEnabled(false);
					time.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Formats promptTime in GMT+8 as 24-hour HH:mm, so the default shows "20:00"; using the same
	 * zone as the calendars keeps the shown time equal to hour and minute.
	 */
	private String timeToString() {
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		sdf.applyPattern("HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(new Date(promptTime));
	}

	/**
	 * The dialog opens on the current promptTime in 24-hour mode; on confirm, the hour and minute
	 * fields, promptTime and the button text are all updated together.
	 */
	private void showTimePick() {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.setTimeInMillis(promptTime);
		TimePickerDialog tpd = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						cal.set(Calendar.SECOND, 0);
						hour = hourOfDay;
						// The minute parameter shadows the field, so the field is reached through
						// the outer instance.
						ActivityUpdateMyCar.this.minute = minute;
						promptTime = cal.getTimeInMillis();
						time.setText(timeToString());
					}
				}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
		tpd.show();

	}
}
