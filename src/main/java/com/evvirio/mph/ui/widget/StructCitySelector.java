/*
 * Picks a city with StructDialogSelector. It supplies the city array and the title, and writes the
 * chosen name into its own text whether the choice arrives as a name or as an index into that
 * array.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.example.trafficmanager3.R;

public class StructCitySelector extends StructDialogSelector {

	public StructCitySelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public StructCitySelector(Context context) {
		super(context, null);
	}

	@Override
	public void initialize() {
		mResid = R.array.citytype;
		mTitle = "选择城市";
	}
	
	public void modifyCityType(int sequence){
		String [] city =  mContext.getResources().getStringArray(  
                R.array.citytype); 
		String des= city[sequence];
		this.setText(des);
		Log.e("dev","city type = "+des);
		
	}
	
	/**
	 * Any string is shown as-is, even if it is not in the city array.
	 */
	public void modifyCityType(String des){
		this.setText(des);
	}

	@Override
	public void selectedItemCallBack(String mCity) {
		setText(mCity);
		mAlertDialog.dismiss();
	}

	@Override
	public void selectedItemCallBack(int sequence) {
		modifyCityType(sequence);
		mAlertDialog.dismiss();
	}	


}
