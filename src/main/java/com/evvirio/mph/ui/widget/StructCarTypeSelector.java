/*
 * Picks a car type with the list dialog from StructDialogselectorList. It supplies the description
 * array and the title. A selection shows the description at that index and stores the car-type
 * number at the same index of a parallel array as the view's tag. The String overload goes the
 * other way: it finds a number and selects its index.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.example.trafficmanager3.R;

public class StructCarTypeSelector extends StructDialogselectorList {

	public StructCarTypeSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StructCarTypeSelector(Context context) {
		super(context, null);
	}

	@Override
	public void selectedItemCallBack(int sequence) {
		modifyCarType(sequence);
		// Selection handling ends by closing the shared dialog, which is reused on the next click.
		mAlertDialog.dismiss();
	}

	@Override
	public void initialize() {
		mResid = R.array.cartypedescription;
		mTitle = "选择车型";
	}
	
	/**
	 * The two arrays are parallel, so index n gives both the text shown and the number kept in the
	 * tag.
	 */
	public void modifyCarType(int sequence){
		String [] carDes =  mContext.getResources().getStringArray(  
                R.array.cartypedescription); 
		String [] carNum =  mContext.getResources().getStringArray( R.array.cartypenumber);
		String des= carDes[sequence];
		String num = carNum[sequence];
		this.setText(des);
		this.setTag(num);
		Log.e("dev","car type = "+num);
		
	}
	
	/**
	 * The argument is matched against the number array, not the descriptions; a value that is not
	 * found leaves the text and tag unchanged.
	 */
	public void modifyCarType(String des){
		int j = -1;
		String [] carNum =  mContext.getResources().getStringArray( R.array.cartypenumber);  
		for(int i=0;i<carNum.length;i++){
			if(des.equals(carNum[i])){
				j = i;
				break;
			}
		}
		if(j != -1){
			modifyCarType(j);
		}
	}

	@Override
	public void selectedItemCallBack(String des) {
		
	}

}
