/*
 * Custom layout for a move-car request with a free-text description. After inflation it binds the
 * plate and description fields and the city selector and applies the default city type from
 * resources. A click gathers phone, plate and description into a map, shows dialog 1 on the
 * hosting activity and builds moveCarHelp parameters. The inner handler maps a JSON reply to a
 * toast in the same way for status 0 and 1.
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
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.widget.StructCitySelector;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilJson;

import java.util.HashMap;

public class UIMoveCar3 extends LinearLayout implements View.OnClickListener {

	EditText mPlateNum;
	EditText mDescription;
	StructCitySelector mCity;
	Button mSendRequest;

	Context mContext;
	Resources mRes;

	MyHandler mHandler;

	class MyHandler extends Handler {

		public static final int WHAT_MOVE_CAR_HELP = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_MOVE_CAR_HELP:
				Log.e("ying", "receive" + msg.getData().getString("json_result"));
				String result = msg.getData().getString("json_result");
				// Status 0 with code 0 shows a fixed success toast; any other code under status 0,
				// or status 1, uses its Constant.ErrorMap text; other statuses are ignored.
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

	public UIMoveCar3(Context context) {
		super(context, null);
	}

	public UIMoveCar3(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
		mHandler = new MyHandler();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mPlateNum = (EditText) findViewById(R.id.plate_number);
		mDescription = (EditText) findViewById(R.id.description_message);
		mSendRequest = (Button) findViewById(R.id.move_car_request);
		mSendRequest.setOnClickListener(this);

		// The city type index comes from the integer resource dialog_default_selected_item, so
		// changing that resource changes the initial city type.
		int sequence = mContext.getResources().getInteger(R.integer.dialog_default_selected_item);

		mCity = (StructCitySelector) findViewById(R.id.city);
		mCity.modifyCityType(sequence);

	}

	@Override
	public void onClick(View v) {
		// The click source isn't checked, since mSendRequest is the only view given this listener;
		// id and time share one millisecond timestamp string.
		String id = String.valueOf(System.currentTimeMillis());
		String phone = MyApplication.mUserStruct.getPhone();
		String plate = mCity.getText() + mPlateNum.getText().toString();
		// An empty description goes into the map as an empty string; nothing checks it before the
		// parameters are built.
		String message = mDescription.getText().toString();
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
