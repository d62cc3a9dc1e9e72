/*
 * Car or person violation query page. The "type" extra sets the shared query type, which picks the
 * title, and the query layout is added only for a logged-in user.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.illegalquery.UIIllegalCarQuery;

/**
 * 违法查询下的车辆查询
 * 
 *
 */
public class ActivityIllegalCarQuery extends ActivityBasic2 {
	private static final int CONTENT_ID = 1;
	public static volatile  int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.carillegalquerysun));
		// A missing "type" extra gives -1, which falls into the person title branch; only 1
		// selects the car title, so the title set just above is always replaced.
		MyApplication.querytype = getIntent().getIntExtra("type", -1);
		if(MyApplication.querytype == 1){
			mActionBar.setTitle(getResources().getString(R.string.carillegalquerysun));
		}
		else {
			mActionBar.setTitle(getResources().getString(R.string.personillegalquerysun));	
		}
		sendRecord(22);
	}

	@Override
	public void addContents() {
		needLogin();
		if(MyApplication.isLogin()){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			LayoutInflater inflater = LayoutInflater.from(this);
			// Nothing is added when not logged in; the inflated query view drives itself.
			UIIllegalCarQuery query = (UIIllegalCarQuery)addContentSingleItem(inflater, lp, R.layout.activity_illegal_car_query, CONTENT_ID);
		}
	}
}
