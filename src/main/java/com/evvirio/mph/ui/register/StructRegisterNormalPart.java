/*
 * The fixed part of a registration form, with fields for phone, user name, password and its
 * confirmation, a referrer phone, and a verification code, plus a timer button that calls back
 * into this view. check validates the phone, the password and then the code, stopping at the first
 * failure so only one toast appears. getHashMap packs the entries into one map instance created in
 * onFinishInflate and refilled on every call. The password confirmation is compared during check
 * but never placed in the map.
 */
package com.evvirio.mph.ui.register;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.StructTimerButton1;

import java.util.HashMap;

public class StructRegisterNormalPart extends LinearLayout implements View.OnClickListener, StructTimerButton1.CallBack {

	EditText mPhoneNumber;
	EditText mUserName;
	
	EditText mPW;
	EditText mPWag;
	
	EditText mTjr;
	
	EditText mVerifyCode;
	StructTimerButton1 mGetVerifyButton;
	
	/**
	 * Created once in onFinishInflate and overwritten by each getHashMap call, so a map returned
	 * earlier changes when it is requested again.
	 */
	HashMap<String, String> mNormal;
	
	
	private Context mContext;
    private Resources res;
	
	public StructRegisterNormalPart(Context context) {
		super(context, null);
	}
	
	/**
	 * Inflation uses this constructor; the stored context and resources are needed by every check
	 * for its length limit and toast.
	 */
	public StructRegisterNormalPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
        res = mContext.getResources();
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mPhoneNumber = (EditText) findViewById(R.id.register_phone_number);
		mUserName = (EditText) findViewById(R.id.register_user_name);
		
		mPW = (EditText) findViewById(R.id.register_login_pw);
		mPWag = (EditText) findViewById(R.id.register_login_pw_ag);
		
		mVerifyCode = (EditText) findViewById(R.id.register_verify_code);
		mGetVerifyButton = (StructTimerButton1) findViewById(R.id.register_get_verify_code_button);
		
		mNormal = new HashMap<String, String>();
		mTjr=(EditText)findViewById(R.id.register_tjr_phone);
		// The callback interface requires getPhoneNumber, which reads mPhoneNumber, so this view
		// registers itself only after all fields have been found.
		mGetVerifyButton.setCallBack(this);
	}
	
	/**
	 * Adds five entries keyed phone, name, password, captcha and tjr, replacing the previous
	 * values in the shared map.
	 */
	public HashMap<String, String> getHashMap(){
		mNormal.put("phone", mPhoneNumber.getText().toString());
		mNormal.put("name", mUserName.getText().toString());
		mNormal.put("password", mPW.getText().toString());
		mNormal.put("captcha", mVerifyCode.getText().toString());
		mNormal.put("tjr", mTjr.getText().toString());
		return mNormal;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}
	
	public Boolean check(){
		// && short-circuits, so the checks run in order; for example, with a short phone number
		// the password and code are never examined and only the phone toast shows.
		if(checkPhoneNumber()&&checkPW()&&checkVerifyCode()){
			return true;
		}
		else return false;
	}
	
	private Boolean checkPhoneNumber(){
		String phone = mPhoneNumber.getText().toString();
		// Only a minimum length is enforced, so longer input and non-digit characters pass.
		if(phone == null || phone.length() < res.getInteger(R.integer.phone_length2)){
			Toast.makeText(mContext, res.getString(R.string.toast_error_phone_number_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	private Boolean checkTjrNumber(){
		String phone = mTjr.getText().toString();
		if(phone.length() < res.getInteger(R.integer.phone_length2)){
			Toast.makeText(mContext, res.getString(R.string.toast_error_phone_number_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private Boolean checkPW(){
		String pw1 = mPW.getText().toString();
		String pw2 = mPWag.getText().toString();
		// Length is tested before equality, so a password that is too short reports the format
		// error even when the two fields also differ.
		if(pw1 == null || pw1.length() < res.getInteger(R.integer.pw_min_length)){
			Toast.makeText(mContext, res.getString(R.string.toast_error_pw_format_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		if(pw2 == null || !pw1.equals(pw2)){
			Toast.makeText(mContext, res.getString(R.string.toast_error_pw_not_equal_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private Boolean checkVerifyCode(){
		String verifyCode = mVerifyCode.getText().toString();
		// Like the phone check, this accepts any text at least as long as the configured length.
		if(verifyCode == null || verifyCode.length() < res.getInteger(R.integer.verify_code_length)){
			Toast.makeText(mContext, res.getString(R.string.toast_error_verify_format_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Timer status changes are ignored by this view.
	 */
	@Override
	public void statusChange(int status) {
	}

	@Override
	public String getPhoneNumber() {
		return mPhoneNumber.getText().toString();
	}
}
