/*
 * Fills a grid with the area names of R.array.arealist. A tap starts the activity that getDetail
 * returns, with the tapped name as the area extra. Subclasses override only getDetail to open
 * another screen.
 */
package com.evvirio.mph.ui.adjudication;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityAdjudicationPayPlaceDetail;

/** Grid of the areas in R.array.arealist; a cell opens its area's traffic centres. */
public class GridViewAdjudicationPlace extends GridView implements AdapterView.OnItemClickListener {
	private final String[] mAreas;

	public GridViewAdjudicationPlace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAreas = getResources().getStringArray(R.array.arealist);
		setAdapter(new ArrayAdapter<String>(context, R.layout.struct_adju_fine_item, R.id.ItemText, mAreas));
		setOnItemClickListener(this);
	}

	protected Class<?> getDetail() {
		return ActivityAdjudicationPayPlaceDetail.class;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mAreas directly, since the adapter shows that same array in order.
		getContext().startActivity(new Intent(getContext(), getDetail()).putExtra("area", mAreas[position]));
	}
}
