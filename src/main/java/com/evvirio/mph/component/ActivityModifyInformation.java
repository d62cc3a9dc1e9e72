/*
 * Edit-profile page: it sets its title, hides the message bar, sends record 16 and inflates the
 * modify-information layout as its single content item with id 1.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

public class ActivityModifyInformation extends ActivityBasic2 {
	private static final int CONTENT_ID = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_modify_information));
		
		mMessageBar.setVisibility(View.GONE);
		sendRecord(16);
	}


	@Override
	public void addContents() {
		// The content fills its parent in both directions.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		//使用inflater将activity_modify_information.xml加载到这个Activity中
		addContentSingleItem(inflater, lp, R.layout.activity_modify_information, CONTENT_ID);
	}
}
