/*
 * Provides the online plate-selection form. onCreate builds the reply handler in response() before
 * getGuide() sends the "getPlateRule" request, so the guide reply can be delivered. The guide text
 * is kept in guide, shown above the form, and later used to check the plate. On submit, the button
 * runs blank-field, ID-card, VIN and plate checks in that order and stops at the first failure
 * with its own toast. Only when every check passes does it send "autonomySelectPlate" with the
 * form values and the identity and import-car strings chosen by the radio buttons. Both replies
 * return to one handler and are told apart by the GUIDE or SELECT_NUMBER request code.
 */
package com.evvirio.mph.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.CheckCarInfo;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

public class ActivitySelectNumber extends ActivityBasic2 {
	private EditText name_or_organization;
	private EditText identification_paper_number;
	private EditText car_identification_code;
	private EditText select_number_license_plate;
	private EditText select_number_phone;
	private Button sure;
	private RadioButton resident_identification_card_radio;
	private RadioButton import_car;

	/**
	 * Holds this activity; the requests cast it to ActivityBasic and ManagerCallBack.
	 */
	private Context context;
	/**
	 * Request codes that come back as msg.what, used to route each reply in response().
	 */
	private final int GUIDE = 0;
	private final int SELECT_NUMBER = 1;
	private Handler handler;
	/**
	 * Starts as the resident type in init(); the radio listener switches it, and the string is
	 * sent unchanged in the request.
	 */
	private String identityType;
	private String isImportCar;
	private EditText select_number_address;
	private TextView guideView;
	/**
	 * Null until a successful guide reply arrives; the plate check reads it.
	 */
	private String guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(
				R.string.lab_activity_online_select_number));
		mMessageBar.setVisibility(View.GONE);
		init();
		// Must precede getGuide(), because the request is handed the handler this creates.
		response();
		/** 连接网络获取指南 */
		getGuide();
		sendRecord(37);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		View view = (LayoutInflater.from(this)).inflate(
				R.layout.activity_select_number, null);
		addContentSingleItem(view, lp);
	}

	private void init() {
		context = this;
		guideView = (TextView)findViewById(R.id.guide);
		// Stays hidden until a guide reply with non-null content arrives.
		guideView.setVisibility(View.GONE);

		name_or_organization = (EditText) findViewById(R.id.name_or_organization);
		identification_paper_number = (EditText) findViewById(R.id.identification_paper_number);
		car_identification_code = (EditText) findViewById(R.id.car_identification_code);
		select_number_license_plate = (EditText) findViewById(R.id.select_number_license_plate);
		select_number_phone = (EditText) findViewById(R.id.select_number_phone);
		select_number_address= (EditText)findViewById(R.id.select_number_address);
		resident_identification_card_radio = (RadioButton) findViewById(R.id.resident_identification_card_radio);
		import_car = (RadioButton) findViewById(R.id.import_car);
		sure = (Button) findViewById(R.id.selelct_number_sure);

		// These defaults apply until one of the radio listeners fires.
		identityType = getString(R.string.resident_identification_card_type);
		isImportCar = getString(R.string.import_car_type);
		
		initListener();
	}
	
	private void initListener(){
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Toast duration 0 is LENGTH_SHORT; a failed step shows its toast and sends
				// nothing.
				if (!check()) {
					Toast.makeText(getApplicationContext(),
							R.string.toast_error_informatiuon_no_complete, 0)
							.show();
				} else {
					if (!Util.checkIDCard(identification_paper_number.getText()
							.toString())) {
						Toast.makeText(getApplicationContext(),
								R.string.toast_error_identify_card_error, 0)
								.show();
					} else {
						if (!CheckCarInfo.getCheckCode_VIN(car_identification_code
								.getText().toString())) {
							Toast.makeText(getApplicationContext(),
									R.string.toast_error_vin, 0).show();
						} else {
							// The plate is checked against the guide text fetched from the server.
							if (!CheckCarInfo.CheckPlantRule(guide,
									select_number_license_plate.getText()
											.toString())) {
								Toast.makeText(getApplicationContext(),
										R.string.toast_error_plate_number_error,
										0).show();
							} else {	
									// The form values go to generateParamasSelectNumber in its
									// argument order; the reply returns with SELECT_NUMBER.
									UtilHttpRequest.executeRequest(
														(ActivityBasic)context,
														"http://203.0.113.1:8081/mobilePhoneClient/server.do",
														"autonomySelectPlate",
														UtilHttpRequest.generateParamasSelectNumber(
																						select_number_license_plate.getText()
																								.toString(),
																						name_or_organization.getText()
																								.toString(),
																						identityType,
																						identification_paper_number.getText()
																								.toString(),
																						car_identification_code.getText()
																								.toString(),
																						select_number_address.getText()
																								.toString(),
																						select_number_phone.getText()
																								.toString(),
																						isImportCar),
														(ManagerCallBack)context,
														handler,
														SELECT_NUMBER, true);
							}
						}
					}
				}
			}
		});
		
		resident_identification_card_radio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only this radio is listened to, so selecting the other identity option
						// switches the type only by unchecking this one.
						if (isChecked) {
							identityType = getString(R.string.resident_identification_card_type);
						} else {
							identityType = getString(R.string.organization_identification_card_type);
						}
					}
				});

		import_car.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isImportCar = getString(R.string.import_car_type);
				} else {
					isImportCar = getString(R.string.no_import_car_type);
				}
			}
		});
	}

	/**
	 * Each of the six fields must be non-null and keep at least one character after all whitespace
	 * is removed; for example, "  " becomes "" and fails.
	 */
	private boolean check() {
		return (name_or_organization.getText() != null
				&& !name_or_organization.getText().toString()
						.replaceAll("\\s", "").equals("")
				&& identification_paper_number.getText() != null
				&& !identification_paper_number.getText().toString()
						.replaceAll("\\s", "").equals("")
				&& car_identification_code.getText() != null
				&& !car_identification_code.getText().toString()
						.replaceAll("\\s", "").equals("")
				&& select_number_license_plate.getText() != null
				&& !select_number_license_plate.getText().toString()
						.replaceAll("\\s", "").equals("")
				&& select_number_phone.getText() != null
				&& !select_number_phone.getText().toString()
						.replaceAll("\\s", "").equals("") && select_number_address
				.getText() != null
				&& !select_number_address.getText().toString()
						.replaceAll("\\s", "").equals(""));
	}

	/**  获取指南  */
	private void getGuide() {
		// The guide request sends no parameters; its reply returns with GUIDE.
		UtilHttpRequest.executeRequest((ActivityBasic)context,
				"http://203.0.113.1:8081/mobilePhoneClient/server.do", "getPlateRule",
				new HashMap<String, String>(),
				(ManagerCallBack)context, handler, GUIDE, true);
	}

	private void response() {
		// Returning false from the callback lets Handler run its own handleMessage afterwards.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				String json_result = null;
				Bundle bundle = msg.getData();
				if (bundle != null) {
					json_result = bundle.getString("json_result");
				}
				switch (msg.what) {
				case GUIDE:
					// Ret 0 with message 0 is success. Ret 0 with another message, or ret 1, shows
					// the mapped error text; any other ret is ignored.
					switch (Util.getRet(json_result)) {
					case 0:
						int i = Util.getMessage(json_result);
						if (i == 0) {
							guide = Util.getContent(json_result);
							if(guide != null){
								guideView.setVisibility(View.VISIBLE);
								// The server's guide text is shown with a fixed prompt appended.
								guideView.setText(guide + getString(R.string.select_number_guide_prompt));
							}
						} else {
							Toast.makeText(context,
									Constant.ErrorMap.get(Util.getMessage(json_result)), Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(context,
								Constant.ErrorMap.get(Util.getMessage(json_result)), Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				case SELECT_NUMBER:
					switch (Util.getRet(json_result)) {
					case 0:
						int i = Util.getMessage(json_result);
						if (i == 0) {
							String success = Util.getContent(json_result);
							if(success != null){
								// On success the server's content text is shown; null content
								// shows nothing.
								Toast.makeText(context, Util.getContent(json_result), Toast.LENGTH_SHORT).show();

							}
						} else {
							Toast.makeText(context,
									Constant.ErrorMap.get(Util.getMessage(json_result)), Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						Toast.makeText(context,
								Constant.ErrorMap.get(Util.getMessage(json_result)), Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				}
				return false;
			}
		});
	}

}
