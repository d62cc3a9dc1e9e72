/*
 * Lists bus route options, one row per BusPath. The title chains the ridden line names with "->".
 * The details give station count, walking distance and duration. setList only swaps the list
 * reference, so rows change only after notifyDataSetChanged. Row views are reused through Holder.
 */
package com.evvirio.mph.ui.querycircuit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

import java.util.List;

public class QueryBusPathAdapter extends BaseAdapter {

	private List<BusPath> datas;
	private Context context;
	private LayoutInflater inflater;

	public QueryBusPathAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setList(List<BusPath> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so a new adapter shows an empty list.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.struct_query_bus_path_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.details = (TextView) convertView.findViewById(R.id.details);
			holder.indext = (TextView) convertView.findViewById(R.id.index);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BusPath data = datas.get(position);
		if (data != null) {
			// Each ridden step adds its passed stations plus one. For example, lines passing 3 and
			// 5 stations give 4 + 6 = 10. Walk-only steps have no bus line and add nothing.
			int station = 0;
			StringBuffer busLineBuffer = new StringBuffer();
			List<BusStep> busSteps = data.getSteps();
			for (BusStep busStep : busSteps) {
				if (busStep.getBusLine() != null) {
					station += busStep.getBusLine().getPassStationNum() + 1;
					busLineBuffer.append(busStep.getBusLine().getBusLineName());
					busLineBuffer.append("->");
				}
			}
			// drop the trailing "->"
			if (busLineBuffer.length() >= 2) {
				// Reached only when at least one line name was appended; "A->B->" becomes "A->B",
				// and an empty buffer is left alone.
				busLineBuffer.delete(busLineBuffer.length() - 2, busLineBuffer.length());
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append(String.format(context.getString(R.string.activity_query_circuit_activity_station),
					String.valueOf(station)));
			buffer.append(",");
			buffer.append(context.getString(R.string.activity_query_circuit_activity_walk_distance)
					+ Util.formatDistance(data.getWalkDistance()));
			buffer.append(",");
			// Duration is scaled by 1000 as a long before formatting, which avoids int overflow.
			buffer.append(context.getString(R.string.activity_query_circuit_activity_duration)
					+ Util.formatDuring(data.getDuration() * 1000L));

			holder.title.setText(busLineBuffer.toString());
			holder.details.setText(buffer.toString());
			// Shows a 1-based route number.
			holder.indext.setText(String.valueOf(position + 1));
		}
		return convertView;
	}

	class Holder {
		TextView title, details, indext;
	}
}
