/*
 * Driver licence form section. After inflation it binds two labels and two edit fields by id.
 * initialize fills the name and archive number from JSON. getItemListHashMap gathers all four
 * texts under request keys, and check validates the id card and verification code, toasting on the
 * first failure.
 */
package com.evvirio.mph.ui.abandon;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 放在一般查驾驶证的布局
 */
public class StructDriverLicencePart extends LinearLayout {
	/**
	 * Set only by the two-argument constructor, which is the one LayoutInflater calls when this
	 * view comes from XML.
	 */
	Context mContext;
	Resources mRes;

	// content views
	TextView mArchiveNum;
	TextView mDriverLicenceName;
	EditText mIdentityCard;
	EditText mVerifyCode;

	public StructDriverLicencePart(Context context) {
		super(context, null);
	}

	public StructDriverLicencePart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation, so initialize, getItemListHashMap and check
		// must not run before this method.
		mArchiveNum = (TextView) findViewById(R.id.driver_licence_archives_number);
		mDriverLicenceName = (TextView) findViewById(R.id.driver_licence_name);
		mIdentityCard = (EditText) findViewById(R.id.driver_licence_person_id);
		mVerifyCode = (EditText) findViewById(R.id.driver_licence_verify_code);
	}

	/**
	 * Values are the raw field texts, empty strings for blank fields, and nothing is validated
	 * here, so callers should run check first.
	 */
	public HashMap<String, String> getItemListHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("xm", mDriverLicenceName.getText().toString());
		map.put("dabh", mArchiveNum.getText().toString());
		map.put("captcha", mVerifyCode.getText().toString());
		map.put("identitycard", mIdentityCard.getText().toString());
		return map;
	}

	/**
	 * getString throws on a missing key. If json has "xm" but not "dabh", the name is set, the
	 * archive number keeps its old text, and the stack trace is printed.
	 */
	public void initialize(JSONObject json) {
		try {
			mDriverLicenceName.setText(json.getString("xm"));
			mArchiveNum.setText(json.getString("dabh"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean check(){
		// Returns false and shows a toast when the identity card length is wrong or the verification code is too short.
		return checkIdentifyCard() && checkVerifyCode();
	}

	private boolean checkIdentifyCard() {
		String identify_card = mIdentityCard.getText().toString();
		boolean result = true;
		// Requires an exact length equal to the identity_card_length resource integer.
		if (identify_card != null
				&& identify_card.length() == mRes
						.getInteger(R.integer.identity_card_length))
			result = true;
		else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_identify_card_error),
					Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

	private Boolean checkVerifyCode() {
		Boolean result = true;
		String verify_code = mVerifyCode.getText().toString();
		if (verify_code != null
				&& verify_code.length() >= mRes
						.getInteger(R.integer.verify_code_length))
			result = true;
		else {
			Toast.makeText(
					mContext,
					mRes.getString(R.string.toast_error_verify_format_error),
					Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}

}
