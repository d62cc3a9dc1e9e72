/*
 * Shows RevelationResponseStruct notices in a list. bind writes mConContentDes and mId as plain
 * text into the row. The protected constructor lets a subclass keep this adapter's list handling
 * with a different row layout.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;
import com.evvirio.mph.ui.widget.ListRowAdapter;

/** Construction notices: the title (mConContentDes) and the date (mId) of each. */
public class RoadStatusConstructPromptAdapter extends ListRowAdapter<RevelationResponseStruct> {

	public RoadStatusConstructPromptAdapter(Context context) {
		this(context, R.layout.struct_road_status_construct_prompt_item);
	}

	/**
	 * RoadStatusOnLiveAdapter uses this with struct_announce_item and its own bind.
	 */
	protected RoadStatusConstructPromptAdapter(Context context, int layout) {
		super(context, layout);
	}

	@Override
	protected void bind(View row, RevelationResponseStruct data) {
		((TextView) row.findViewById(R.id.des_des)).setText(data.mConContentDes);
		((TextView) row.findViewById(R.id.tv_time)).setText(data.mId);
	}
}
