/*
 * Two side-by-side text tabs, one selected at a time. Selecting a tab, by click or by setSelect,
 * gives it the pressed background colour and the other tab the default one. Only the unselected
 * tab stays clickable, so tapping the current tab does nothing. Each selection is reported to the
 * CallBack as 1 or 2. The tab views are found in onFinishInflate, so setTextShow and setSelect
 * work only after inflation.
 */
package com.evvirio.mph.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * 两项切换的tab
 * 
 *
 */
public class StructTwoChoiceTab extends LinearLayout implements View.OnClickListener{
	TextView mSqusence1;
	TextView mSqusence2;
	CallBack mCallBack;
	
	
	public StructTwoChoiceTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public StructTwoChoiceTab(Context context) {
		super(context, null);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSqusence1 = (TextView)findViewById(R.id.sequence_1);
		mSqusence2 = (TextView)findViewById(R.id.sequence_2);
		mSqusence1.setOnClickListener(this);
		mSqusence2.setOnClickListener(this);
	}
	public void setCallBack(CallBack callBack){
		mCallBack = callBack;
	}
	public void setTextShow(String str1,String str2){
		mSqusence1.setText(str1);
		mSqusence2.setText(str2);
	}
	 
	/**
	 * Accepts the literal 1 or either tab's view id; any other value, including 2, leaves the
	 * selection unchanged.
	 */
	public void setSelect(int sequence) {
		switch (sequence) {
		case 1:
		case R.id.sequence_1:
			changeTo1();
			break;
		case R.id.sequence_2:
			changeTo2();
			break;
		default:

			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.sequence_1:
			changeTo1();
			break;
		case R.id.sequence_2:
			changeTo2();
			break;
		default:
			break;
		}
	}
	
	private void changeTo2() {
		mSqusence1.setBackgroundColor(this.getResources().getColor(R.color.button_2_background_default_color));
		mSqusence2.setBackgroundColor(this.getResources().getColor(R.color.button_2_background_pressed_color));
		mSqusence1.setClickable(true);
		mSqusence2.setClickable(false);
		// The CallBack is optional; without one, only the colours and clickability change.
		if(mCallBack != null){
			mCallBack.onSelectTab(2);
		}
	}
	
	private void changeTo1() {
		mSqusence1.setBackgroundColor(this.getResources().getColor(R.color.button_2_background_pressed_color));
		mSqusence2.setBackgroundColor(this.getResources().getColor(R.color.button_2_background_default_color));
		mSqusence1.setClickable(false);
		mSqusence2.setClickable(true);
		if(mCallBack != null){
			mCallBack.onSelectTab(1);
		}
	}
	public interface  CallBack{
		void onSelectTab(int pos);
	}
	
	
}
