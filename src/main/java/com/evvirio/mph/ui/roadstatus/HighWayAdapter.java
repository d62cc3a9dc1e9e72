/*
 * Shows HightWayData rows in a list. ListRowAdapter inflates struct_road_status_high_road_item and
 * calls bind, which writes each motorway's name and status text into their views.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.ListRowAdapter;

/** Rows of the motorway list: the name and its status text. */
public class HighWayAdapter extends ListRowAdapter<HightWayData> {

	public HighWayAdapter(Context context) {
		super(context, R.layout.struct_road_status_high_road_item);
	}

	/**
	 * Both views are set on every call because rows may be reused.
	 */
	@Override
	protected void bind(View row, HightWayData data) {
		((TextView) row.findViewById(R.id.des)).setText(data.getName());
		((TextView) row.findViewById(R.id.status)).setText(data.getStatus());
	}
}
