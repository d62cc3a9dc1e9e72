/*
 * Advanced-user section that holds lists rather than single items: two UIToolsAddItem widgets, one
 * for driver licences and one for cars, each given an item layout and a count cap read from
 * integer resources. The checkbox sends user type 2 or 1 to UIModifyInfor and toggles the content
 * panel. Lists are loaded from JSON arrays, read back as one map per item and validated by check,
 * all after onFinishInflate has wired the widgets.
 */
package com.evvirio.mph.ui.modifyinfo;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.UIModifyInfor;
import com.evvirio.mph.ui.widget.UIToolsAddItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class StructModifyInfoAdvPart1 extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {
	Resources mRes;
	Context mContext;
	CheckBox mEnableAdv;
	LinearLayout mAdvContent;
	TextView mTitle;
	HashMap<String, String> mAdv;

	UIToolsAddItem mAddDriverLicence;
	UIToolsAddItem mAddCar;

	public StructModifyInfoAdvPart1(Context context) {
		super(context, null);
	}

	public StructModifyInfoAdvPart1(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mRes = mContext.getResources();
	}

	/**
	 * Configures both add widgets before the checkbox listener is attached; the caps come from
	 * personal_car_count_limit and personal_driver_licence_count_limit rather than from the label
	 * text.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAdvContent = (LinearLayout) findViewById(R.id.adv_content);

		mAdv = new HashMap<String, String>();

		mAddDriverLicence = (UIToolsAddItem) findViewById(R.id.add_driver_information);
		mAddCar = (UIToolsAddItem) findViewById(R.id.add_car_information);
		mAddDriverLicence.setFunctionDescription("添加驾驶证");
		mAddDriverLicence
				.setItemResource(R.layout.struct_register_test_driverlicence_item);

		mAddCar.setFunctionDescription("添加车辆信息（最多可添加3条）");
		mAddCar.setItemResource(R.layout.struct_register_test_car_item);

		mAddCar.setLimit(mContext.getResources().getInteger(
				R.integer.personal_car_count_limit));
		mAddDriverLicence.setLimit(mContext.getResources().getInteger(
				R.integer.personal_driver_licence_count_limit));

		mEnableAdv = (CheckBox) findViewById(R.id.enable_adv);
		mTitle = (TextView) findViewById(R.id.modify_adv_title);
		mEnableAdv.setOnCheckedChangeListener(this);
		mAdvContent.setVisibility(View.GONE);

	}

	public void changeToAddStatus() {
		mTitle.setText("成为高级用户");
		mTitle.setVisibility(View.VISIBLE);
		mEnableAdv.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the content without touching the checkbox's checked state, which isAdvType keeps
	 * reading while the box is hidden.
	 */
	public void changeToModifyStatus() {
		mTitle.setText("高级用户信息");
		mEnableAdv.setVisibility(View.GONE);
		mAdvContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			UIModifyInfor.changeUserType(2);
			mAdvContent.setVisibility(View.VISIBLE);
		} else {
			UIModifyInfor.changeUserType(1);
			mAdvContent.setVisibility(View.GONE);
		}
	}

	public List<HashMap<String, String>> getDriverLicenceHashMap() {
		return mAddDriverLicence.getItemListHashMap();
	}

	public List<HashMap<String, String>> getCarsHashMap() {
		return mAddCar.getItemListHashMap();
	}

	public void setDriverList(JSONArray json) {
		mAddDriverLicence.addItemFromJsonArray(json);
	}

	public void setCarList(JSONArray json) {
		mAddCar.addItemFromJsonArray(json);
	}

	/**
	 * Returns true only when both the car list and the licence list pass; for the returned value,
	 * the licence list is not consulted once the car list fails.
	 */
	public boolean check() {
		Log.e("devlog", "****mAddCar" + mAddCar.check());
		Log.e("devlog", "****mAddDriverLicence" + mAddDriverLicence.check());
		return mAddCar.check() && mAddDriverLicence.check();
	}

	public boolean isAdvType() {
		return mEnableAdv.isChecked();
	}

}
