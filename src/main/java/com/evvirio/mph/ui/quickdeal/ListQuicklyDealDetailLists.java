/*
 * Builds its own content once inflated: for each string in R.array.arealist1 it inflates a
 * StructQuicklyDealDetailListItem and labels it with the area. It then calls setContent on the
 * item and appends it. Sections appear in the array's order.
 */
package com.evvirio.mph.ui.quickdeal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.trafficmanager3.R;

/**
 * One expandable section per area of R.array.arealist1, each listing that area's quick deal
 * places when opened.
 */
public class ListQuicklyDealDetailLists extends LinearLayout {

	public ListQuicklyDealDetailLists(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Runs after any children declared in XML exist, so the area sections are appended after
		// them.
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (String area : getResources().getStringArray(R.array.arealist1)) {
			// Inflated with this view as parent but not attached, so it gets LinearLayout params;
			// addView attaches it.
			StructQuicklyDealDetailListItem item = (StructQuicklyDealDetailListItem) inflater.inflate(
					R.layout.quickly_deal_list_result_struct, this, false);
			item.setAreaText(area);
			item.setContent();
			addView(item);
		}
	}
}
