/*
 * Lets the user add a driver licence by name and licence number and registers it with the server.
 * The save button runs checkInput, then AddDriverLicence sends the request, and HandlerCallBack
 * handles the reply on the handler created in init. On success the licence is added to
 * MyApplication.mUserStruct, which is written to file, and ActivityMyDriverLicence is opened with
 * extra "type" = 2 before this activity finishes. On return code 1 a toast shows the ErrorMap text
 * for the server's message code.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.register.HelpFindDialog;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.UtilJson;

public class ActivityAddMyDriverLicence extends ActivityBasic2 {

	private Button save;
	private Button find;

	private EditText name;
	private EditText number;

	private Handler handler;

	private static final int CONTENT_ID = 1;

	/**
	 * Request code sent with the request and matched against msg.what.
	 */
	private final int ADD_DRIVER_LICENCE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.activity_my_licence_my_driver_licence));
		mMessageBar.setVisibility(View.GONE);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		LayoutInflater inflater = LayoutInflater.from(ActivityAddMyDriverLicence.this);

		addContentSingleItem(inflater, lp, R.layout.activity_add_driver_licence_main, CONTENT_ID);

		// Called after inflation because init looks up views by id.
		init();
	}

	private void init() {
		save = (Button) findViewById(R.id.save);
		find = (Button) findViewById(R.id.find);

		name = (EditText) findViewById(R.id.register_driver_name);
		number = (EditText) findViewById(R.id.register_driver_licence_num);

		handler = new Handler(new HandlerCallBack());

		initListener();
	}

	private void initListener() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInput()) {
					AddDriverLicence();
				}
			}
		});

		find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHint();
			}
		});
	}

	private boolean checkInput() {
		// An empty name, including one made only of spaces, fails with no toast.
		String strName = name.getText().toString().replaceAll("\\s*", "");
		if (strName.length() == 0)
			return false;

		// The stripped text is used only for these checks. AddDriverLicence and the success
		// handler read both fields again as typed, spaces included.
		String strNum = number.getText().toString().replaceAll("\\s*", "");

		// For example, with a resource minimum of 12, an 11-character number fails with a toast.
		if (strNum.length() < getResources().getInteger(R.integer.driver_licence_length)) {
			Toast.makeText(this, getString(R.string.toast_error_driver_licence_archives_error), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void showHint() {
		HelpFindDialog.Builder builder = new HelpFindDialog.Builder(this);
		builder.setBitmap(R.drawable.driver_licence_hint);
		builder.create().show();
	}

	private void AddDriverLicence() {
		// Wraps a single licence map (name and number) in a JSON array inside an operation object
		// keyed by the user's phone.
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do",
				"addUserDriver",
				UtilJson.objectMapTOJson(
						UtilHttpRequest.generateParamasOperationDriverLicence(MyApplication.mUserStruct.getPhone(),
								UtilJson.mapTOJsonArray(UtilHttpRequest.generateParamasDriverLicence(name.getText()
										.toString(), number.getText().toString())))).toString(), ActivityAddMyDriverLicence.this,
				handler, ADD_DRIVER_LICENCE, false);
	}

	class HandlerCallBack implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String result = null;
			// With no data bundle, result stays null when it is passed to Util.getRet.
			if (bundle != null)
				result = bundle.getString("json_result");
			switch (msg.what) {
			case ADD_DRIVER_LICENCE:
				switch (Util.getRet(result)) {
				case 0:

					// Stores the same name and number that were sent, read from the fields, then
					// persists the whole user struct as JSON.
					MyApplication.mUserStruct.addAdvDriversInfo(UtilHttpRequest.generateParamasDriverLicence(name.getText()
							.toString(), number.getText().toString()));

					Util.writeFile(getApplicationContext(), MyApplication.mUserStruct.toJsonString());

					// Opens the licence list with type 2 and finishes this activity, rather than
					// returning a result.
					startActivity(new Intent(ActivityAddMyDriverLicence.this, ActivityMyDriverLicence.class).putExtra(
							"type", 2));

					ActivityAddMyDriverLicence.this.finish();

					break;
				case 1:

					// The message must be numeric, because Integer.valueOf throws otherwise. The
					// literal 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getApplicationContext(),
							Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))), 0).show();
					break;
				}
				break;
			}
			// Returning false lets the Handler's own handleMessage also run.
			return false;
		}
	}
}
