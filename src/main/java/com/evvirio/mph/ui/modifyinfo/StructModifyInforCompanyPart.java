/*
 * Company section of the modify-info form: a list of phone numbers, a capped list of cars, and
 * company name and code fields. Lists are loaded from JSON arrays and read back as one map per
 * item. The two text fields travel as a map under the keys companyname and companycode, which
 * getOtherInfo and setOtherInfo share. check validates everything in a fixed order.
 */
package com.evvirio.mph.ui.modifyinfo;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.UIToolsAddItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class StructModifyInforCompanyPart extends LinearLayout {
	Resources mRes;
	Context mContext;
	EditText mCompanyCode;
	EditText mCompanyName;

	UIToolsAddItem mAddphoneNumber;
	UIToolsAddItem mAddCar;

	public StructModifyInforCompanyPart(Context context) {
		super(context, null);
	}

	public StructModifyInforCompanyPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mRes = mContext.getResources();
	}

	/**
	 * Only the car list gets a cap, taken from company_car_count_limit; the phone list is given no
	 * limit here.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAddphoneNumber = (UIToolsAddItem) findViewById(R.id.add_phone_number);
		mAddCar = (UIToolsAddItem) findViewById(R.id.add_car_information);

		mAddphoneNumber.setFunctionDescription("添加电话号码");
		mAddphoneNumber.setItemResource(R.layout.struct_register_test_phone_item);

		mAddCar.setFunctionDescription("添加车辆信息（最多可添加3条）");
		mAddCar.setItemResource(R.layout.struct_register_test_car_item);
		mAddCar.setLimit(mContext.getResources().getInteger(
				R.integer.company_car_count_limit));

		mCompanyCode = (EditText) findViewById(R.id.register_company_number);
		mCompanyName = (EditText) findViewById(R.id.register_company_name);
	}

	public List<HashMap<String, String>> getPhonesHashMap() {
		return mAddphoneNumber.getItemListHashMap();
	}

	public List<HashMap<String, String>> getCarsHashMap() {
		return mAddCar.getItemListHashMap();
	}

	public HashMap<String, String> getOtherInfo() {
		HashMap<String, String> otherInfor = new HashMap<String, String>();
		otherInfor.put("companyname", mCompanyName.getText().toString());
		otherInfor.put("companycode", mCompanyCode.getText().toString());
		return otherInfor;
	}

	public void setPhonesList(JSONArray json) {
		mAddphoneNumber.addItemFromJsonArray(json);
	}

	public void setCarList(JSONArray json) {
		mAddCar.addItemFromJsonArray(json);
	}

	/**
	 * Reads the same keys that getOtherInfo writes, so a map returned by getOtherInfo round-trips;
	 * a missing key yields null from the map.
	 */
	public void setOtherInfo(HashMap<String, String> json) {
		mCompanyName.setText(json.get("companyname"));
		mCompanyCode.setText(json.get("companycode"));
	}

	/**
	 * Short-circuit order matters: phones, then cars, then name, then code; only the first failing
	 * name or code check shows its toast, and the checks after it are skipped.
	 */
	public boolean check() {
		return mAddphoneNumber.check() && mAddCar.check() && checkCompanyName()
				&& checkCompanyCode();
	}

	/**
	 * Accepts any non-empty name with no trimming, so a name made only of spaces passes.
	 */
	public boolean checkCompanyName() {
		String name = mCompanyName.getText().toString();
		if (name != null && name.length() > 0)
			return true;
		else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_company_name_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public boolean checkCompanyCode() {
		String code = mCompanyCode.getText().toString();
		if (code != null && code.length() > 0)
			return true;
		else {
			Toast.makeText(mContext,
					mRes.getString(R.string.toast_error_company_code_error),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
