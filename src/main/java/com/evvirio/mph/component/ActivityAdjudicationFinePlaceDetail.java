/*
 * Detail screen for fine places in one area. The area comes from the launching intent's "area"
 * extra and is pushed into the inflated list view on each resume.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.adjudication.ListAdjudicationPayFineDetail;

public class ActivityAdjudicationFinePlaceDetail extends ActivityBasic2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActionBar.setTitle(getResources().getString(R.string.MoneyPlace));
		mMessageBar.setVisibility(View.GONE);

		// mArea is static, so it holds the area of the most recently created instance, and a
		// missing extra sets it to null.
		mArea = getIntent().getStringExtra("area");
	}
	
	private static final int CONTENT_ID = 1;
	ListAdjudicationPayFineDetail	d;
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		d = (ListAdjudicationPayFineDetail)addContentSingleItem(inflater, mParam, R.layout.activity_adjudication_pay_fine_detail, CONTENT_ID);
	}
	
	public static String	mArea;
	@Override
	protected void onResume() {
		super.onResume();
		// d is set in addContents, which must have run before the first resume, or this call has
		// no target.
		d.setArea(mArea);
	}
}
