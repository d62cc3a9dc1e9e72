/*
 * Registration screen: onCreate titles it, hides the message bar and sends record 3, addContents
 * inflates activity_register as a UIRegister and adds it, and returned images are handed to that
 * view.
 */
package com.evvirio.mph.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.register.UIRegister;

public class ActivityRegitster extends ActivityBasic2{
	private UIRegister uiRegister;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_register));
		mMessageBar.setVisibility(View.GONE);
		sendRecord(3);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Inflated without a parent so the root can be kept; the cast needs the layout root to be
		// a UIRegister.
		uiRegister=(UIRegister) LayoutInflater.from(this).inflate(R.layout.activity_register, null);

		addContentSingleItem(uiRegister,lp);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are used; the "data" extra is passed as a Bitmap together with
		// requestCode.
		if(resultCode==Activity.RESULT_OK){
			uiRegister.setBitmap((Bitmap) data.getExtras().get("data"),requestCode);
		}
	}
}
