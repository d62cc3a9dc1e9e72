/*
 * Collects a plate number, engine number, vehicle type and an optional daily reminder, then
 * registers the vehicle with the server. After checkInput passes, AddCarInfo sends the request,
 * and HandlerCallBack receives the reply on the handler created in init. On success the same
 * vehicle map is added to MyApplication.mUserStruct, the whole struct is written to file, and a
 * reminder is registered with an on/off flag. The activity then returns result 1 and finishes. The
 * reminder time is kept in GMT+8 both as promptTime, which is used for display and the picker, and
 * as hour/minute, which are passed to the reminder.
 */
package com.evvirio.mph.component;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.register.HelpFindDialog;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.UtilJson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityAddMyCar extends ActivityBasic2 {

	private EditText plate;
	private EditText engineNumber;
	private Spinner day;
	private Spinner carType;
	private CheckBox open;
	private Button save;
	private Button find;
	private Button time;

	private LinearLayout AlarmLayout;

	private Handler handler;

	/**
	 * Epoch millis for today at the chosen reminder time in GMT+8. Only timeToString and the
	 * picker read it.
	 */
	private long promptTime;

	/**
	 * hour and minute are what Util.addAlarmPrompt receives, so they must change together with
	 * promptTime.
	 */
	private int hour;
	private int minute;

	/**
	 * Set by checkInput and read again by AddCarInfo and the success handler, so checkInput must
	 * run first.
	 */
	private String strPlate;
	private String strEngineNumber;

	private String[] carTypeNameStrs;

	/**
	 * Indexed by the car-type spinner position, so it must match carTypeNameStrs entry for entry
	 * in length and order.
	 */
	private String[] carTypeStrs;

	/**
	 * The spinner position, 0 or 1, is passed straight to Util.addAlarmPrompt.
	 */
	private String[] dayStrs = { "当天", "前一天" };

	/**
	 * Passed as the last field of the car map both in the request and in the locally stored copy.
	 */
	private static final String LOCAL_CAR = "0";
	private static final int CONTENT_ID = 1;

	/**
	 * Request code passed with the request and matched against msg.what in HandlerCallBack.
	 */
	private final int ADD_CAR_INFO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.activity_my_licence_my_car));

		mMessageBar.setVisibility(View.GONE);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(ActivityAddMyCar.this);

		// init comes after inflation because its findViewById calls need the inflated views.
		addContentSingleItem(inflater, lp, R.layout.activity_add_car_info, CONTENT_ID);

		init();
	}

	private void init() {
		save = (Button) findViewById(R.id.save);
		find = (Button) findViewById(R.id.find);
		time = (Button) findViewById(R.id.time);

		plate = (EditText) findViewById(R.id.plate_number);
		engineNumber = (EditText) findViewById(R.id.engine_number);

		day = (Spinner) findViewById(R.id.day);
		carType = (Spinner) findViewById(R.id.car_type);
		open = (CheckBox) findViewById(R.id.prompt);

		AlarmLayout = (LinearLayout) findViewById(R.id.alarm_layout);

		carTypeNameStrs = getResources().getStringArray(R.array.cartypedescription);
		carTypeStrs = getResources().getStringArray(R.array.cartypenumber);

		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dayStrs);
		day.setAdapter(dayAdapter);
		// Defaults to index 1 of dayStrs.
		day.setSelection(1);

		ArrayAdapter<String> carTypeNameAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, carTypeNameStrs);
		carType.setAdapter(carTypeNameAdapter);
		carType.setSelection(1);

		// Default reminder time: 20:00 Beijing time
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.HOUR_OF_DAY, 20);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// Milliseconds are not reset, which does not affect the HH:mm display. With the values set
		// above, hour = 20 and minute = 0, and the button reads "20:00".
		promptTime = cal.getTimeInMillis();
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);

		time.setText(timeToString());

		// A Handler built this way uses the current thread's looper, so replies are handled on the
		// UI thread.
		handler = new Handler(new HandlerCallBack());

		initListener();

	}

	private void initListener() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					AddCarInfo();
				}
			}
		});

		find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHint();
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
				// Day and time are only disabled, not cleared, and their values are still sent to
				// addAlarmPrompt with flag 0.
				if (isChecked) {
					day.setEnabled(true);
					time.setEnabled(true);
				} else {
					day.setEnabled(false);
					time.setEnabled(false);
				}
			}
		});

		plate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Taxis get no reminder option
				if (s != null) {
					if (Util.isTaxi(s.toString())) {
						// Unchecking here also fires the checked-change listener above, which
						// disables day and time.
						open.setChecked(false);
						AlarmLayout.setVisibility(View.GONE);
					} else {
						AlarmLayout.setVisibility(View.VISIBLE);
					}
				} else {
					AlarmLayout.setVisibility(View.VISIBLE);
				}

			}

		});
	}

	/**
	 * Formats in GMT+8, the zone the calendars use, so the text matches hour and minute whatever
	 * the device zone is. For example, 20:00 in GMT+8 shows as "20:00".
	 */
	private String timeToString() {
		SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
		format.applyPattern("HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String date = format.format(new Date(promptTime));
		return date;
	}

	private boolean checkInput() {
		// Removes all whitespace and upper-cases with the default locale, so " ab 12 " becomes
		// "AB12". Only the length is validated, against the resource minimum.
		strPlate = plate.getText().toString().replaceAll("\\s*", "");
		strPlate = strPlate.toUpperCase(Locale.getDefault());
		if (strPlate.length() < getResources().getInteger(R.integer.plate_number_length)) {
			Toast.makeText(this, getString(R.string.toast_error_plate_number_error), Toast.LENGTH_SHORT).show();
			return false;
		}

		strEngineNumber = engineNumber.getText().toString().replaceAll("\\s*", "");
		if (strEngineNumber.length() < getResources().getInteger(R.integer.engin_number_length)) {
			Toast.makeText(this, getString(R.string.toast_error_engine_number_error), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void showHint() {

		HelpFindDialog.Builder builder = new HelpFindDialog.Builder(this);
		builder.setBitmap(R.drawable.car_hint);
		builder.create().show();
	}

	private void showTimePick() {

		// Seeds the 24-hour picker from promptTime in GMT+8. The callback then updates hour,
		// minute and promptTime together so they stay consistent.
		final Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.setTimeInMillis(promptTime);

		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int hourofday, int minuteofHour) {
				cal.set(Calendar.HOUR_OF_DAY, hourofday);
				cal.set(Calendar.MINUTE, minuteofHour);
				cal.set(Calendar.SECOND, 0);

				hour = hourofday;
				minute = minuteofHour;

				promptTime = cal.getTimeInMillis();

				time.setText(timeToString());
			}
		}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);

		dialog.show();
	}

	private void AddCarInfo() {

		// The vehicle map has an empty first field, the area prefix from resources followed by
		// strPlate, the engine number, the type code for the spinner position, and LOCAL_CAR. It
		// is wrapped in a one-element JSON array inside an operation object with the user's phone.
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do",
				"addUserVehicle",
				UtilJson.objectMapTOJson(
						UtilHttpRequest.generateParamasOperationCarInfo(
								MyApplication.mUserStruct.getPhone(), 
								UtilJson.mapTOJsonArray(
										UtilHttpRequest.generateParamasCarInfo("", 
												getString(R.string.activity_add_car_info_area)
												+ strPlate, 
												strEngineNumber, 
												carTypeStrs[carType.getSelectedItemPosition()], 
												LOCAL_CAR)
											))
						).toString(), ActivityAddMyCar.this, handler, ADD_CAR_INFO, false);

	}

	class HandlerCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = null;
			// If the message carries no data bundle, result stays null and Util.getRet receives
			// null.
			if (bundle != null)
				result = bundle.getString("json_result");
			switch (msg.what) {
			case ADD_CAR_INFO:
				switch (Util.getRet(result)) {
				case 0:

					// Rebuilds the vehicle map from the current fields and spinner instead of from
					// the reply, then persists the whole user struct as JSON.
					MyApplication.mUserStruct.addCarsInfo(UtilHttpRequest.generateParamasCarInfo("",
							getString(R.string.activity_add_car_info_area) + strPlate,
							strEngineNumber, carTypeStrs[carType.getSelectedItemPosition()], LOCAL_CAR));

					Util.writeFile(getApplicationContext(), MyApplication.mUserStruct.toJsonString());

					// A reminder is registered either way. Only the last argument differs: 1 when
					// the checkbox is checked and 0 otherwise.
					if (open.isChecked())
						Util.addAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), strPlate,
								day.getSelectedItemPosition(), hour, minute, 1);
					else
						Util.addAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), strPlate,
								day.getSelectedItemPosition(), hour, minute, 0);

					// Result code 1 tells the calling activity that a vehicle was added.
					ActivityAddMyCar.this.setResult(1);
					ActivityAddMyCar.this.finish();

					break;
				case 1:
					// The reply's message is parsed as an Integer key into ErrorMap, and a
					// non-numeric message throws from Integer.valueOf. The literal 0 is
					// Toast.LENGTH_SHORT.
					Toast.makeText(getApplicationContext(),
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), 0).show();
					break;
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}

	}
}
