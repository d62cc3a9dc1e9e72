/*
 * Picks what the car query screen shows after inflation, based on the logged-in user's type. Types
 * 2 and 3 hand their own car data to the company view, or show the message when that data is
 * empty. Any other type matches no case and leaves both views as the layout declared them.
 */
package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

public class UIIllegalCarQuery extends LinearLayout {
	StructIllegalCarQueryCompanyPart mCompanyView;
	LinearLayout mMessageShow;
	 
	Context mContext;
	public UIIllegalCarQuery(Context context) {
		super(context, null);
	}
	
	public UIIllegalCarQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCompanyView = (StructIllegalCarQueryCompanyPart) findViewById(R.id.illegal_company_query_content);
		mMessageShow = (LinearLayout) findViewById(R.id.adv_message_show);
		
		// Runs once at inflation, so MyApplication.mUserStruct must be set before this layout is
		// inflated, and later changes to the user are not reflected.
		changeToAdvQuery();
	}
	
	private void changeToAdvQuery() {			
		switch(MyApplication.mUserStruct.getUserType()) {
		case 2:
			
			mCompanyView.setVisibility(View.VISIBLE);
			mMessageShow.setVisibility(View.INVISIBLE);
			//show the cars if there are any, otherwise the message
			if (MyApplication.mUserStruct.mAdvcarsInfo.length() > 0) {
				mCompanyView.setUserContent(MyApplication.mUserStruct.mAdvcarsInfo);								
			} else {
				showMessage();
			}
			
			break;
			
		case 3:
			mCompanyView.setVisibility(View.VISIBLE);
			mMessageShow.setVisibility(View.INVISIBLE);
			Log.e("ying", "usertype2" + MyApplication.mUserStruct.getUserType());
			//show the cars if there are any, otherwise the message
			if (MyApplication.mUserStruct.mCompanyCarsInfo.length() > 0) {
				
				mCompanyView.setUserContent(MyApplication.mUserStruct.mCompanyCarsInfo);							
			} else {
				showMessage();
			}
			
			break;
		}
	
	}

	private void showMessage() {
		// INVISIBLE keeps the company view's space in the layout while the message shows.
		mMessageShow.setVisibility(View.VISIBLE);
		mCompanyView.setVisibility(View.INVISIBLE);
	}
}
