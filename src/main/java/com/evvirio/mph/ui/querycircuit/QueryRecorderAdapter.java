package com.evvirio.mph.ui.querycircuit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Rows of the route history: start address and end address.
 */
public class QueryRecorderAdapter extends QueryListAdapter<QueryRecorderData> {

	public QueryRecorderAdapter(Context context) {
		super(context, R.layout.struct_query_recorder_item);
	}

	@Override
	void bind(View row, QueryRecorderData data) {
		((TextView) row.findViewById(R.id.textStart)).setText(data.getStartAddress());
		((TextView) row.findViewById(R.id.textEnd)).setText(data.getEndAddress());
	}
}
