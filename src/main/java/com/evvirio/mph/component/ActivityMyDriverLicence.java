/*
 * Shows the user's driver licence as the server returns it and lets the user delete it or open the
 * violation detail screen. onCreate looks up the views and then requests the licence, and paseData
 * fills every text view from the GET_DRIVER_LICENCE reply. Both the fetch and the delete read name
 * and number back from their text views, so the delete sends whatever the earlier reply put there.
 * HandlerCallBack routes replies by msg.what, taking ret 0 as success and ret 1 as an error code
 * shown in a toast.
 */
package com.evvirio.mph.component;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.other.DialogDelete;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.illegalquery.MyDrivceLicenceInfo;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.UtilJson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyDriverLicence extends ActivityBasic2 {
	/**
	 * Display fields for the licence; each successful fetch overwrites them all together.
	 */
	private TextView name, carType, number, integral, status, clearTime, originaTime, physicalExaminationTime, illegalNumer, changeLicenceTime;
	private Button delete,details;
	private LinearLayout physicalExaminationTimeLayout;
	/**
	 * Request codes sent with each request and read back as msg.what in HandlerCallBack.
	 */
	private final int DELETE_DRIVER_LICENCE = 1;
	private final int GET_DRIVER_LICENCE = 0;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMessageBar(false);
		mActionBar.setTitle(getString(R.string.activity_my_licence_my_driver_licence));
		init();
		getDriverLicence();
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater li = LayoutInflater.from(this);
		addContentSingleItem(li, lp, R.layout.activity_my_driver_licence, 1);
	}

	private void init() {
		name = (TextView) findViewById(R.id.name);
		carType = (TextView) findViewById(R.id.car_type);
		number = (TextView) findViewById(R.id.number);
		integral = (TextView) findViewById(R.id.integral);
		status = (TextView) findViewById(R.id.status);
		clearTime = (TextView) findViewById(R.id.clear_time);
		changeLicenceTime = (TextView) findViewById(R.id.change_licence_time);
		originaTime = (TextView) findViewById(R.id.origina_time);
		physicalExaminationTime = (TextView) findViewById(R.id.physical_examination_time);
		illegalNumer = (TextView) findViewById(R.id.illegal_numer);
		delete = (Button) findViewById(R.id.delete);
		details  = (Button) findViewById(R.id.illegal_details);
		physicalExaminationTimeLayout = (LinearLayout) findViewById(R.id.physical_examination_time_layout);
		mHandler = new Handler(new HandlerCallBack());
		initListener();
	}

	private void initListener() {

		// Deleting needs confirmation: only the positive button sends the request, and the
		// negative one just cancels the dialog.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogDelete.Builder builder = new DialogDelete.Builder(ActivityMyDriverLicence.this);
				builder.setTitle(R.string.activity_my_drivce_licence_prompt).
						setPositiveButton(R.string.prompt_sure_title, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								deleteDriverLicence();
							}
						}).setNegativeButton(R.string.prompt_cancel_title, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
					});
				DialogDelete alert = builder.create();
				alert.show();
			}
		});
		// Opens the driver violation detail screen with no extras, so it carries no data from this
		// screen.
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), ActivityIllegalDriverQueryDetail.class));
			}
		});
	}

	/**
	 * Wraps the user id and the shown name and number into a JSON body for delUserDriver; the
	 * reply arrives as DELETE_DRIVER_LICENCE.
	 */
	private void deleteDriverLicence() {
		UtilHttpRequest.executeRequest(ActivityMyDriverLicence.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "delUserDriver", UtilJson.objectMapTOJson(UtilHttpRequest.generateParamasOperationDriverLicence(MyApplication.mUserStruct.getUserId(), UtilJson.mapTOJsonArray(
				UtilHttpRequest.generateParamasDriverLicence(name.getText().toString(), number.getText().toString())))).toString(), ActivityMyDriverLicence.this, mHandler, DELETE_DRIVER_LICENCE, false);
	}

	/**
	 * Builds the same body as deleteDriverLicence but calls getUserDriver. At the first call from
	 * onCreate, the name and number views still hold whatever they held before any reply.
	 */
	private void getDriverLicence() {
		UtilHttpRequest.executeRequest(ActivityMyDriverLicence.this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "getUserDriver", UtilJson.objectMapTOJson(UtilHttpRequest.generateParamasOperationDriverLicence(MyApplication.mUserStruct.getUserId(), UtilJson.mapTOJsonArray(
				UtilHttpRequest.generateParamasDriverLicence(name.getText().toString(), number.getText().toString())))).toString(), ActivityMyDriverLicence.this, mHandler, GET_DRIVER_LICENCE, false);
	}

	/**
	 * Expects one JSON object. optString turns any missing key into an empty string, and a
	 * JSONException leaves every view unchanged.
	 */
	private void paseData(String result) {
		try {
			MyDrivceLicenceInfo info = new MyDrivceLicenceInfo();
			JSONObject jo = new JSONObject(result);
			info.setName(jo.optString("xm"));
			info.setCarType(jo.optString("zjcx"));
			info.setStatus(jo.optString("zt"));
			info.setNumber(jo.optString("dabh"));
			info.setIntegral(jo.optString("ljjf"));
			info.setClearTime(jo.optString("qfrq"));
			info.setChangeLicenceTime(jo.optString("yxqz"));
			info.setOriginaTime(jo.optString("syyxqz"));
			info.setPhysicalExaminationTime(jo.optString("syrq"));
			info.setIllegalNumer(jo.optString("wfsm"));
			name.setText(info.getName());
			carType.setText(info.getCarType());
			number.setText(info.getNumber());
			integral.setText(info.getIntegral());
			status.setText(info.getStatus());
			clearTime.setText(info.getClearTime());
			changeLicenceTime.setText(info.getChangeLicenceTime());
			originaTime.setText(info.getOriginaTime());
			// The physical examination row is hidden when that value is empty, but its text view
			// is still set.
			if(info.getPhysicalExaminationTime()==null||info.getPhysicalExaminationTime().equals("")){
				physicalExaminationTimeLayout.setVisibility(View.GONE);
			}
			physicalExaminationTime.setText(info.getPhysicalExaminationTime());
			illegalNumer.setText(info.getIllegalNumer());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	class HandlerCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// The reply text is read from the bundle under "json_result" and stays null if there
			// is no bundle.
			String json_result = null;
			Bundle _bund = msg.getData();
			if (_bund != null) {
				json_result = _bund.getString("json_result");
			}
			switch (msg.what) {
			case GET_DRIVER_LICENCE:
				switch (Util.getRet(json_result)) {
				case 0:
					json_result = Util.getContent(json_result);
					paseData(json_result);
					break;
				case 1:
					// The message field is a numeric code, and the toast text comes from
					// Constant.ErrorMap.
					Toast.makeText(getApplicationContext(), Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json_result))), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			case DELETE_DRIVER_LICENCE:
				switch (Util.getRet(json_result)) {
				case 0:
					// On success an empty map goes to addAdvDriversInfo, the user data is written
					// to file, and the screen closes.
					MyApplication.mUserStruct.addAdvDriversInfo(new HashMap<String, String>());
					Util.writeFile(getApplicationContext(), MyApplication.mUserStruct.toJsonString());
					finish();
					break;
				case 1:
					Toast.makeText(getApplicationContext(), Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(json_result))), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}

			// Returning false lets the Handler run its own handleMessage after this.
			return false;
		}

	}
}
