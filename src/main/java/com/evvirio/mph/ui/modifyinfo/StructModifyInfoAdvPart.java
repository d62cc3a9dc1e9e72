/*
 * Advanced-user section of the modify-info form, holding one car and one driver licence child
 * view. Its checkbox reports user type 2 or 1 to UIModifyInfor and shows or hides the content
 * panel. The two status methods choose between offering that checkbox and showing the content
 * directly. Children are filled from JSON, validated by check and read back as maps, so all these
 * calls need onFinishInflate to have run.
 */
package com.evvirio.mph.ui.modifyinfo;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.UIModifyInfor;
import com.evvirio.mph.ui.register.StructRegisterCarItem;
import com.evvirio.mph.ui.register.StructRegisterDriverLicenceItem;

import java.util.HashMap;

import org.json.JSONObject;

public class StructModifyInfoAdvPart extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {
	Resources mRes;
	Context mContext;
	CheckBox mEnableAdv;
	LinearLayout mAdvContent;
	TextView mTitle;
	HashMap<String, String> mAdv;

	StructRegisterDriverLicenceItem mLicence;
	StructRegisterCarItem mCar;

	public StructModifyInfoAdvPart(Context context) {
		super(context, null);
	}

	public StructModifyInfoAdvPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mRes = mContext.getResources();
	}

	/**
	 * Looks up children by id, so the inflated layout must contain all five ids; the content panel
	 * starts hidden until the box is checked or modify status is chosen.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAdvContent = (LinearLayout) findViewById(R.id.adv_content);

		mCar = (StructRegisterCarItem) findViewById(R.id.cars_content);
		mLicence = (StructRegisterDriverLicenceItem) findViewById(R.id.drivers_content);

		mAdv = new HashMap<String, String>();

		mEnableAdv = (CheckBox) findViewById(R.id.enable_adv);
		mTitle = (TextView) findViewById(R.id.modify_adv_title);
		mEnableAdv.setOnCheckedChangeListener(this);
		mAdvContent.setVisibility(View.GONE);

		mCar.removeTitle();
		mLicence.removeTitle();
	}

	public void changeToAddStatus() {
		mTitle.setText("成为高级用户");
		mTitle.setVisibility(View.VISIBLE);
		mEnableAdv.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the checkbox but leaves its checked state as it is, so isAdvType still reports that
	 * state.
	 */
	public void changeToModifyStatus() {
		mTitle.setText("高级用户信息");
		mEnableAdv.setVisibility(View.GONE);
		mAdvContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends 2 when checked and 1 when unchecked; this also fires when the checked state is changed
	 * in code, not only by a tap.
	 */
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

	public HashMap<String, String> getCarHashMap() {
		return mCar.getItemListHashMap();
	}

	public HashMap<String, String> getDriverLicenceHashMap() {
		return mLicence.getItemListHashMap();
	}

	public void setDriverLicenceInfo(JSONObject json) {
		mLicence.initialize(json);
	}

	public void setCarInfor(JSONObject json) {
		mCar.initialize(json);
	}

	/**
	 * Short-circuits: the licence is checked only when the car passes.
	 */
	public boolean check() {
		return mCar.check() && mLicence.check();
	}

	public boolean isAdvType() {
		return mEnableAdv.isChecked();
	}

}
