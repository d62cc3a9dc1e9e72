/*
 * Screen for registering a non-local vehicle. It validates the typed plate and engine number, then
 * posts them with the chosen vehicle type code under the user's phone number. On a success reply
 * it adds the car to the shared user record, saves that record to a file and registers a reminder.
 * addContents inflates the form and calls init, which binds views, sets defaults and wires
 * listeners. A save click runs checkInput and then AddCarInfo, and the reply comes back to
 * HandlerCallBack through handler.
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

public class ActivityAddMyNoLocalCar extends ActivityBasic2 {

	private LinearLayout	AlarmLayout;
	
	// 所需控件 
	private Button			save,find,time;
	private EditText		plate,engineNumber;
	private Spinner			day,carType;
	private CheckBox 		open;
	
	/**
	 * Only the selected index of the day spinner reaches the reminder, not its text.
	 * carTypeNameStrs holds the labels shown and carTypeStrs the codes sent, matched by index, so
	 * the two resource arrays must keep the same order and length.
	 */
	private String[]		dayStrs = {"当天","前一天"},
							carTypeNameStrs,
							carTypeStrs;
	
	/**
	 * Cleaned inputs set by checkInput, then read by both the request and the success branch.
	 */
	private String			strPlate,strEngineNumber;

	private Handler 		handler;
	/**
	 * Ties the add request to its case in HandlerCallBack, and is also the result code set on
	 * success.
	 */
	private final int 		ADD_CAR_INFO = 1;

	private static final String	LOCAL_CAR	= "1";
	
	/**
	 * hour and minute mirror promptTime in GMT+8 and are what the reminder receives; promptTime
	 * drives the button label and the picker's starting value.
	 */
	private int				hour,minute;
	private long 			promptTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.activity_my_licence_my_car));
		
		mMessageBar.setVisibility(View.GONE);
	}
	
	private static final int	CONTENT_ID	= 1;
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		addContentSingleItem(inflater, mParam, R.layout.activity_add_nolocal_car_info, CONTENT_ID);
		init();
	}
	
	private void init() {
		save = (Button)findViewById(R.id.save);
		find = (Button)findViewById(R.id.find);
		time = (Button)findViewById(R.id.time);
		
		plate = (EditText)findViewById(R.id.plate_number);
		engineNumber = (EditText)findViewById(R.id.engine_number);
		
		day = (Spinner)findViewById(R.id.day);
		carType = (Spinner)findViewById(R.id.car_type);
		open = (CheckBox)findViewById(R.id.prompt);
		
		AlarmLayout = (LinearLayout)findViewById(R.id.alarm_layout);
		
		
		carTypeNameStrs = getResources().getStringArray(R.array.cartypedescription);
		carTypeStrs = getResources().getStringArray(R.array.cartypenumber);
		

		
		ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dayStrs);
		day.setAdapter(dayAdapter);
		
		day.setSelection(1);
		
		ArrayAdapter<String> carTypeNameAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, carTypeNameStrs);
		carType.setAdapter(carTypeNameAdapter);
		carType.setSelection(1);
		
		// The default reminder is 20:00:00 today in GMT+8, so hour is 20, minute is 0 and the
		// button shows 20:00 whatever the device zone.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.HOUR_OF_DAY, 20);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		promptTime = cal.getTimeInMillis();
		
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		time.setText(timeToString());
		handler = new Handler(new HandlerCallBack());
		initListener();
	}
	
	private void initListener() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(checkInput()) {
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
			public void onClick(View arg0) {
				showTimePick();
			}
		});
		
		// The day and time controls follow the check box; before the first toggle, their enabled
		// state comes from the layout.
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1) {
					day.setEnabled(true);
					time.setEnabled(true);
				}
				else {
					day.setEnabled(false);
					time.setEnabled(false);
				}
			}
		});
		
		plate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}
	
	private String timeToString() {
		// Formats in GMT+8 to match how promptTime was set; with a UTC device zone, 20:00 GMT+8
		// would otherwise read 12:00.
		SimpleDateFormat format = (SimpleDateFormat)SimpleDateFormat.getInstance();
		format.applyPattern("HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(new Date(promptTime));
	}
	
	/**
	 * Returns true only when both fields pass. Only the first failing field gets a toast, and the
	 * engine number is read only after the plate passes.
	 */
	private boolean checkInput() {
		boolean flag = false;
		// Removes all whitespace and upper-cases the plate, so " ab 12 3" becomes "AB123" before
		// the minimum-length check. The engine number keeps its case.
		strPlate = plate.getText().toString().replaceAll("\\s*", "").toUpperCase(Locale.getDefault());
		if(strPlate.length()<getResources().getInteger(R.integer.no_local_plate_number_length)) {
			Toast.makeText(this, getString(R.string.toast_error_plate_number_error), Toast.LENGTH_SHORT).show();
		}
		else {
			strEngineNumber = engineNumber.getText().toString().replaceAll("\\s*", "");
			if(strEngineNumber.length()<getResources().getInteger(R.integer.engin_number_length)) {
				Toast.makeText(this, getString(R.string.toast_error_engine_number_error), Toast.LENGTH_SHORT).show();
			}
			else {
				flag = true;
			}
		}
		return flag;
	}
	
	private void showHint() {
		HelpFindDialog.Builder builder = new HelpFindDialog.Builder(this);
		builder.setBitmap(R.drawable.car_hint);
		builder.create().show();
	}
	private void showTimePick() {
		// The picker opens on promptTime read in GMT+8. Choosing a time keeps the date, zeroes the
		// seconds and updates hour, minute, promptTime and the label together.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.setTimeInMillis(promptTime);
		
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
				cal.set(Calendar.HOUR_OF_DAY, arg1);
				cal.set(Calendar.MINUTE, arg2);
				cal.set(Calendar.SECOND, 0);
				
				hour = arg1;
				minute = arg2;
				
				promptTime = cal.getTimeInMillis();
				time.setText(timeToString());
			}
		}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
		dialog.show();
	}
	
	/**
	 * Sends a one-element car list, wrapped with the user's phone, as an addUserVehicle operation.
	 * Each car holds an empty first value, the cleaned plate and engine number, the type code at
	 * the spinner's index and "1".
	 */
	private void AddCarInfo() {
		UtilHttpRequest.executeRequest(
				this,
				"http://203.0.113.1:8081/mobilePhoneClient/itsAppUser.do",
				"addUserVehicle",
				UtilJson.objectMapTOJson(
					UtilHttpRequest.generateParamasOperationCarInfo(
							MyApplication.mUserStruct.getPhone(),
							UtilJson.mapTOJsonArray(
									UtilHttpRequest.generateParamasCarInfo("", strPlate,strEngineNumber,carTypeStrs[carType.getSelectedItemPosition()],"1")
								)
						)
				).toString(),
				this,handler, ADD_CAR_INFO,false);
	}
	
	class HandlerCallBack implements Handler.Callback {
		@Override public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String json = null;
			// A message without a bundle leaves json null and passes it to Util.getRet unchanged.
			if (null != bundle) {
				json = bundle.getString("json_result");
			}
			switch(msg.what) {
			case ADD_CAR_INFO:
				// Ret 0 rebuilds the same car map that was sent. Ret 1 toasts the error text
				// mapped from the numeric message. Any other ret leaves the screen open and does
				// nothing.
				switch(Util.getRet(json)){
				case 0:
					MyApplication.mUserStruct.addCarsInfo(UtilHttpRequest.generateParamasCarInfo("", 
																	   strPlate,
																	   strEngineNumber,
																	   carTypeStrs[carType.getSelectedItemPosition()],"1"));
					Util.writeFile(getApplicationContext(), MyApplication.mUserStruct.toJsonString());
					
					// The reminder is registered either way; the last argument is 1 when the box
					// is ticked and 0 otherwise.
					if(open.isChecked()) Util.addAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), strPlate, day.getSelectedItemPosition(), hour, minute, 1);
					else Util.addAlarmPrompt(getApplicationContext(), MyApplication.mUserStruct.getPhone(), strPlate, day.getSelectedItemPosition(), hour, minute, 0);
					setResult(ADD_CAR_INFO);
					finish();
					break;
				case 1:
					Toast.makeText(getApplicationContext(), Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json))), Toast.LENGTH_SHORT).show();
					break;
					default:
						
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	}
}
