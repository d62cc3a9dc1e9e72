package com.evvirio.mph.ui.adjudication;

import android.content.Context;
import android.util.AttributeSet;

import com.evvirio.mph.component.ActivityAdjudicationFinePlaceDetail;

/** Grid of the areas; a cell opens its area's fine payment places. */
public class GridViewAdjudicationFine extends GridViewAdjudicationPlace {

	public GridViewAdjudicationFine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected Class<?> getDetail() {
		return ActivityAdjudicationFinePlaceDetail.class;
	}
}
