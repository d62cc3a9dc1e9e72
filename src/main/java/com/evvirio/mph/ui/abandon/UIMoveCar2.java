/*
 * Custom layout for a move-car request that picks one preset message from a radio group. After
 * inflation it binds the plate field, city selector and radio group, applies the default city type
 * from resources, and checks the first radio button. A click gathers phone, plate and the selected
 * message into a map, shows dialog 1 on the hosting activity and builds moveCarHelp parameters.
 * The inner handler turns a JSON reply into a toast.
 */
package com.evvirio.mph.ui.abandon;

import android.content.Context;
import android.content.res.Resources;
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
import com.evvirio.mph.util.UtilJson;

import java.util.HashMap;

public class UIMoveCar2 extends LinearLayout implements View.OnClickListener {

	EditText mPlateNum;
	StructCitySelector mCity;
	Button mSendRequest;
	RadioGroup mRadioGroup;

	Context mContext;
	Resources mRes;

	MyHandler mHandler;

	/**
	 * Status 0 with message code 0 shows a fixed success toast; status 0 with another code, or
	 * status 1, shows the Constant.ErrorMap text for that code; other statuses show nothing.
	 */
	class MyHandler extends Handler {

		public static final int WHAT_MOVE_CAR_HELP = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_MOVE_CAR_HELP:
				Log.e("ying", "receive" + msg.getData().getString("json_result"));
				String result = msg.getData().getString("json_result");
				switch (Util.getRet(result)) {
				case 0:
					if (Util.getMessage(result) == 0)
						Toast.makeText(mContext, "消息已经发送", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(mContext, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT)
								.show();
					break;
				case 1:
					Log.e("ying", "ErrorType.FAILURE" + Util.getMessage(result));
					Toast.makeText(mContext, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT)
							.show();
					break;
				}

				break;
			}
		}
	}

	public UIMoveCar2(Context context) {
		super(context, null);
	}

	public UIMoveCar2(Context context, AttributeSet attrs) {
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

		int sequence = mContext.getResources().getInteger(R.integer.dialog_default_selected_item);

		mCity = (StructCitySelector) findViewById(R.id.city);
		mCity.modifyCityType(sequence);

		// Preselecting a button keeps getCheckedRadioButtonId from returning -1, which would make
		// the lookup in onClick return null and the getText call on it fail.
		mRadioGroup.check(R.id.RadioButton1);
	}

	@Override
	public void onClick(View v) {

		// One millisecond timestamp string fills both id and time, e.g. 1700000000000 for each.
		String id = String.valueOf(System.currentTimeMillis());
		String phone = MyApplication.mUserStruct.getPhone();
		// The plate is the city selector's text followed directly by the typed number, with no
		// separator.
		String plate = mCity.getText() + mPlateNum.getText().toString();
		RadioButton selected = (RadioButton) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
		String message = selected.getText().toString();
		String time = id;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("phone", phone);
		map.put("plate", plate);
		map.put("message", message);
		map.put("time", time);

		((ActivityBasic) mContext).showDialog(1);

		HashMap<String, String> tmp = Util.generateParams("moveCarHelp", UtilJson.mapTOJson(map)
				.toString(), true);
		Log.e("ying", "interface: http://203.0.113.1:8081/mobilePhoneClient/itsAppUser.do");
		Log.e("ying", "paramas: " + UtilJson.mapTOJson(tmp).toString());
	}
}
