package com.evvirio.mph.ui.adjudication;

import android.content.Context;
import android.util.AttributeSet;

import com.example.trafficmanager3.R;

/** The fine payment places of one area, from raw fine_info. */
public class ListAdjudicationPayFineDetail extends ListAdjudicationPayPlaceDetail {

	public ListAdjudicationPayFineDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getInfo() {
		return R.raw.fine_info;
	}
}
