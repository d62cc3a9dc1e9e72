/*
 * Shows SelectData choices as one text per row from struct_select_data. The list is set once at
 * construction through setList.
 */
package com.evvirio.mph.ui.selectdata;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.widget.ListRowAdapter;

import java.util.List;

/** Rows of a choice list: the text of each SelectData. */
public class SelectDataAdapter extends ListRowAdapter<SelectData> {

	public SelectDataAdapter(Context context, List<SelectData> list) {
		super(context, R.layout.struct_select_data);
		// The list is set here, before any getCount or getView call.
		setList(list);
	}

	@Override
	protected void bind(View row, SelectData data) {
		((TextView) row.findViewById(R.id.item_text)).setText(data.getName());
	}
}
