/*
 * Basic section of the modify-info form with phone number, user name and verification code fields.
 * setNormalInfo fills phone and name from a JSON object. getHashMap packs all three fields into
 * request parameters through UtilHttpRequest. check validates phone and code lengths against
 * integer resources and shows a toast for each failure.
 */
package com.evvirio.mph.ui.modifyinfo;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StructModifyInforNormalPart extends LinearLayout {
	EditText mPhoneNumber;
	EditText mUserName;
	EditText mVerifyCode;

	HashMap<String, String> mNormal;

	private Context mContext;
	private Resources res;

	public StructModifyInforNormalPart(Context context) {
		super(context, null);
	}

	public StructModifyInforNormalPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		res = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPhoneNumber = (EditText) findViewById(R.id.register_phone_number);
		mUserName = (EditText) findViewById(R.id.register_user_name);
		mVerifyCode = (EditText) findViewById(R.id.register_verify_code);
		mNormal = new HashMap<String, String>();
	}

	/**
	 * Reads the fields at call time and stores the returned map in mNormal, replacing the empty
	 * map made at inflate.
	 */
	public HashMap<String, String> getHashMap() {
		String mobile = mPhoneNumber.getText().toString();
		String name = mUserName.getText().toString();
		String verifyCode = mVerifyCode.getText().toString();
		mNormal = UtilHttpRequest.generateParamasModifyInforNormal(mobile,
				name, verifyCode);
		return mNormal;

	}

	/**
	 * getString throws when a key is missing; if phone is absent the name line is skipped too, and
	 * the exception is only printed.
	 */
	public void setNormalInfo(JSONObject json) {
		try {
			mPhoneNumber.setText(json.getString("phone"));
			mUserName.setText(json.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both checks run once; their results are logged and then combined. The user name is not
	 * checked.
	 */
	public Boolean check() {
		Boolean phoneOk = checkPhoneNumber();
		Boolean codeOk = checkVerifyCode();
		Log.e("devlog", "****checkPhoneNumber" + phoneOk);
		Log.e("devlog", "****checkVerifyCode" + codeOk);
		return (phoneOk && codeOk) ? true : false;
	}

	/**
	 * Passes when the text has at least phone_length2 characters; there is no upper bound or digit
	 * check, so with a minimum of 11, twelve letters would pass.
	 */
	private Boolean checkPhoneNumber() {
		String phoneNumber = mPhoneNumber.getText().toString();
		if (phoneNumber != null && phoneNumber.length() >= res.getInteger(R.integer.phone_length2)) {
			return true;
		} else {
			Toast.makeText(mContext,
					res.getString(R.string.toast_error_phone_number_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * Same minimum-length rule using verify_code_length, with its own toast on failure.
	 */
	private Boolean checkVerifyCode() {
		String verifyCode = mVerifyCode.getText().toString();
		if (verifyCode != null && verifyCode.length() >= res.getInteger(R.integer.verify_code_length))
			return true;
		else {
			Toast.makeText(mContext,
					res.getString(R.string.toast_error_verify_format_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
