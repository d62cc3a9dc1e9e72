/*
 * After inflation, adds one section per area name, titled with that area. Tapping the section's
 * area row toggles its list of places.
 */
package com.evvirio.mph.ui.adjudication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/** One section per area of R.array.arealist: a tap on its name shows or hides its traffic centres. */
public class ListAdjudicationDetailLists extends LinearLayout {

	public ListAdjudicationDetailLists(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final String area : getResources().getStringArray(R.array.arealist)) {
			// Inflated against this parent but not attached, so its layout params apply, then
			// added at the loop's end; the cast needs the layout's root to be a
			// ListAdjudicationPayPlaceDetail.
			final ListAdjudicationPayPlaceDetail section = (ListAdjudicationPayPlaceDetail) inflater.inflate(
					R.layout.adjudication_list_result_struct, this, false);
			final View places = section.findViewById(R.id.details_list2);
			((TextView) section.findViewById(R.id.area_name)).setText(area);
			section.findViewById(R.id.area_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each opening calls setArea again, which clears and re-reads the raw file, so
					// the rows are rebuilt on every show.
					if (places.getVisibility() == View.VISIBLE) {
						places.setVisibility(View.GONE);
					} else {
						section.setArea(area);
						places.setVisibility(View.VISIBLE);
					}
				}
			});
			addView(section);
		}
	}
}
