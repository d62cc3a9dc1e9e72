/*
 * Optional advanced part of personal registration: one car item and one driver-licence item behind
 * a checkbox. Checking the box shows the content and sets the shared user type to 2. Unchecking it
 * hides the content and sets the type to 1. Validation and data reading are passed on to the two
 * child items.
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

import java.util.HashMap;

public class StructRegisterAdvPart extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {

	Context mContext;
	Resources mRes;
	LinearLayout mAdvContent;
	StructRegisterCarItem mCarsContent;
	StructRegisterDriverLicenceItem mDriverLicencesContent;
	CheckBox mEnableAdv;
	HashMap<String, String> mAdv;

	public StructRegisterAdvPart(Context context) {
		super(context, null);
	}

	public StructRegisterAdvPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mRes = mContext.getResources();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mAdvContent = (LinearLayout) this.findViewById(R.id.adv_content);
		mCarsContent = (StructRegisterCarItem) this
				.findViewById(R.id.cars_content);
		mDriverLicencesContent = (StructRegisterDriverLicenceItem) this
				.findViewById(R.id.drivers_content);
		mEnableAdv = (CheckBox) this.findViewById(R.id.enable_adv);
		// These single items stay fixed in this part, so their title parts are removed; for the
		// car item that hides the delete button that would take the row out of its parent.
		mCarsContent.removeTitle();
		mDriverLicencesContent.removeTitle();
		mAdv = new HashMap<String, String>();
		mEnableAdv.setOnCheckedChangeListener(this);
		// Content starts hidden and appears only through the checkbox listener.
		mAdvContent.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Writes the static type in StructRegister, which its register click reads later.
			StructRegister.changeUserType(2);
			mAdvContent.setVisibility(View.VISIBLE);
		} else {
			StructRegister.changeUserType(1);
			mAdvContent.setVisibility(View.GONE);
		}
	}

	public HashMap<String, String> getCarsHashMap() {
		return mCarsContent.getItemListHashMap();
	}

	public HashMap<String, String> getDriverLicenceHashMap() {
		return mDriverLicencesContent.getItemListHashMap();
	}

	public boolean check() {
		// The car item is checked first; the licence item is not checked if the car fails, so at
		// most one toast appears.
		return mCarsContent.check() && mDriverLicencesContent.check();
	}

	public boolean isAdvType() {
		return mEnableAdv.isChecked();
	}

}
