/*
 * Shows the quick-handling screen. onCreate sets the action bar title and hides the message bar,
 * while addContents inflates the detail-list layout at full size and hands it to the base screen
 * together with the constant CONTENT_ID.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;

//快速处理
public class ActivityQuicklyDeal extends ActivityBasic2 {
	
	//快速处理详细信息container的ID
	private final static int CONTENT_ID = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_quickly_deal));
		mMessageBar.setVisibility(View.GONE);

	}

	@Override
	public void addContents() {
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		//获取容器
		LayoutInflater inflater = LayoutInflater.from(this);

		addContentSingleItem(inflater, lp, 
				com.example.trafficmanager3.R.layout.activity_quickly_deal_detail_lists, //快速处理详细信息view
				CONTENT_ID);
	}
}
