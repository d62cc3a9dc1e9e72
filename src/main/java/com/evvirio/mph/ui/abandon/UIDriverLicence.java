/*
 * Custom layout that shows a driver's licence lookup form and its result fields. After inflation
 * it binds its child views, uses the global user record to decide whether to prefill the form or
 * show a message panel, and wires the query button to itself. A click validates the form, shows
 * dialog 1 on the hosting activity and builds the request parameters for getDriverDeductionInfo.
 * The inner handler turns a JSON reply carried in a message into filled result fields or an error
 * toast.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilJson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UIDriverLicence extends LinearLayout implements View.OnClickListener {

	LinearLayout mMessageShow;
	StructDriverLicencePart mDriverPart;
	Button mQueryButton;

	TextView mLjjf;
	TextView mStatus;
	TextView mNextClearDate;

	Context mContext;
	Resources mRes;

	MyHandler mHandler;

	/**
	 * Built with no Looper argument, so it runs on the thread that constructed the view, normally
	 * the UI thread, and may touch views; the reply status from Util.getRet picks the branch, and
	 * values other than 0 and 1 are ignored.
	 */
	class MyHandler extends Handler {
		public static final int WHAT_DRIVER_LICENCE = 1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_DRIVER_LICENCE:
				String result = msg.getData().getString("json_result");
				switch (Util.getRet(result)) {
				case 0:
					try {
						// Status 0: the content part is parsed as a JSON object and copied into
						// the text views; malformed content is only printed.
						JSONObject info = new JSONObject(Util.getContent(result));
						showResult(info);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// Status 1: the numeric message code is looked up in Constant.ErrorMap for the
					// toast text, then passed on to Util.dealReturnError.
					Toast.makeText(mContext, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT)
							.show();
					Util.dealReturnError(mContext, Util.getMessage(result));
					break;
				}

				break;
			}
		}
	}

	public UIDriverLicence(Context context) {
		super(context, null);
	}

	public UIDriverLicence(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new MyHandler();
		mRes = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mMessageShow = (LinearLayout) findViewById(R.id.driver_licence_message_show);
		mDriverPart = (StructDriverLicencePart) findViewById(R.id.driver_licence_content);
		mQueryButton = (Button) findViewById(R.id.driver_licence_query_finish);
		mLjjf = (TextView) findViewById(R.id.driver_licence_ljjf);
		mStatus = (TextView) findViewById(R.id.driver_licence_status);
		mNextClearDate = (TextView) findViewById(R.id.driver_licence_xyqfzsj);

		showUI();

		mQueryButton.setOnClickListener(this);
	}

	/**
	 * User type 2 with at least one stored driver record hides the message panel and prefills the
	 * form from record 0; type 2 with none, or type 3, shows the panel; any other type leaves
	 * visibility as inflated.
	 */
	private void showUI() {
		int user = MyApplication.mUserStruct.getUserType();
		switch (user) {
		case 2:

			if (MyApplication.mUserStruct.mAdvDriverInfo.length() > 0) {
				mMessageShow.setVisibility(View.GONE);

				try {
					mDriverPart.initialize(MyApplication.mUserStruct.mAdvDriverInfo.getJSONObject(0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				mMessageShow.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			mMessageShow.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.driver_licence_query_finish:
			queryLicence();
			break;

		default:
			break;
		}

	}

	private void queryLicence() {
		if (mDriverPart.check()) {
			HashMap<String, String> map = mDriverPart.getItemListHashMap();

			((ActivityBasic) mContext).showDialog(1);

			HashMap<String, String> tmp = Util.generateParams("getDriverDeductionInfo", UtilJson
					.mapTOJson(map).toString(), true);
			Log.e("ying", "interface: http://203.0.113.1:8081/mobilePhoneClient/itsAppUser.do");
			Log.e("ying", "paramas: " + UtilJson.mapTOJson(tmp).toString());

		}

	}

	/**
	 * Each key is read with getString, so a missing key throws at that read and stops the later
	 * fields: a reply without qfrq still fills the first two views.
	 */
	public void showResult(JSONObject info) {
		try {

			Log.e("ying", "mljjf + " + info.getString("ljjf"));
			Log.e("ying", "mStatus + " + info.getString("zt"));

			mLjjf.setText(info.getString("ljjf"));
			mStatus.setText(info.getString("zt"));
			mNextClearDate.setText(info.getString("qfrq"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
