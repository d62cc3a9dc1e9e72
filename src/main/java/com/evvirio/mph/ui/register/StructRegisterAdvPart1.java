/*
 * Optional advanced part of personal registration, holding add-able lists of cars and driver
 * licences behind a checkbox. Each UIToolsAddItem is given a description, a row layout and a count
 * limit from integer resources. Toggling the box shows or hides the lists and sets the shared user
 * type in StructRegister to 2 or 1. StructRegister reads the lists, each as a list of maps, and
 * calls check only for type 2.
 */
package com.evvirio.mph.ui.register;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.UIToolsAddItem;

import java.util.HashMap;
import java.util.List;

public class StructRegisterAdvPart1 extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {

	Context mContext;
	Resources mRes;
	LinearLayout mAdvContent;
	UIToolsAddItem mAddCar;
	UIToolsAddItem mAddDriverLicence;
	CheckBox mEnableAdv;
	HashMap<String, String> mAdv;

	public StructRegisterAdvPart1(Context context) {
		super(context, null);
	}

	public StructRegisterAdvPart1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAdvContent = (LinearLayout) this.findViewById(R.id.adv_content);
		mEnableAdv = (CheckBox) this.findViewById(R.id.enable_adv);
		mAddDriverLicence = (UIToolsAddItem) this.findViewById(R.id.add_driver_information);
		mAddCar = (UIToolsAddItem) this.findViewById(R.id.add_car_information);
		// The description and row layout are set before the limits; each list is then bounded by
		// its own integer resource.
		mAddDriverLicence.setFunctionDescription("添加驾驶证");
		mAddDriverLicence.setItemResource(R.layout.struct_register_test_driverlicence_item);
		mAddCar.setFunctionDescription("添加车辆信息（最多可添加3条）");
		mAddCar.setItemResource(R.layout.struct_register_test_car_item);
		// The limit comes from personal_car_count_limit, while the description text states a fixed
		// maximum of 3, so the two must be kept in step by hand.
		mAddCar.setLimit(mContext.getResources().getInteger(R.integer.personal_car_count_limit));
		mAddDriverLicence.setLimit(mContext.getResources().getInteger(R.integer.personal_driver_licence_count_limit));
		mAdv = new HashMap<String, String>();
		mEnableAdv.setOnCheckedChangeListener(this);
		mAdvContent.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The static type also decides, at click time, whether StructRegister validates these
		// lists.
		if (isChecked) {
			StructRegister.changeUserType(2);
			mAdvContent.setVisibility(View.VISIBLE);
		} else {
			StructRegister.changeUserType(1);
			mAdvContent.setVisibility(View.GONE);
		}
	}

	public List<HashMap<String, String>> getDriverLicenceHashMap() {
		return mAddDriverLicence.getItemListHashMap();
	}

	public List<HashMap<String, String>> getCarsHashMap() {
		return mAddCar.getItemListHashMap();
	}

	/**
	 * Cars are validated before licences; if the car list fails, the licence list is not checked.
	 */
	public boolean check() {
		return mAddCar.check() && mAddDriverLicence.check();
	}

	public boolean isAdvType() {
		return mEnableAdv.isChecked();
	}

}
