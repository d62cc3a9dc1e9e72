package com.evvirio.mph.ui.querycircuit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;

/**
 * Rows of places, searched or stored: the place name over its address.
 */
public class QueryAddressAdapter extends QueryListAdapter<QueryAddressData> {

	public QueryAddressAdapter(Context context) {
		super(context, R.layout.struct_query_address_item);
	}

	@Override
	void bind(View row, QueryAddressData data) {
		((TextView) row.findViewById(R.id.title)).setText(data.getTitle());
		((TextView) row.findViewById(R.id.address)).setText(data.getAddress());
	}
}
