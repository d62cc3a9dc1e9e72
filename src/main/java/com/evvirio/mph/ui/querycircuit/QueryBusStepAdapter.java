/*
 * Lays out one bus route as an itinerary. Row 0 is the start address and the last row is the end
 * address, both from QueryRecorderData. Each row between shows datas.get(position - 1). A ride
 * step shows a bus or train icon, line name, station count and boarding and alighting stations. A
 * walk step shows a foot icon and walk distance with details hidden.
 */
package com.evvirio.mph.ui.querycircuit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.example.trafficmanager3.R;
import com.evvirio.mph.util.Util;

import java.util.List;

public class QueryBusStepAdapter extends BaseAdapter {

	private List<BusStep> datas;
	private Context context;
	private LayoutInflater inflater;
	private QueryRecorderData queryRecorderData;

	public QueryBusStepAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setList(List<BusStep> datas) {
		this.datas = datas;
		// Reads the size, so a null list here throws.
		System.out.println(datas.size());
	}

	public void setQueryRecorderData(QueryRecorderData queryRecorderData) {
		this.queryRecorderData = queryRecorderData;
	}

	// the first and last rows are the start and end addresses
	@Override
	public int getCount() {
		// The two extra rows are the start and end addresses, so even with no list two rows
		// remain.
		return datas == null ? 2 : datas.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// With 3 steps the count is 5: positions 0 and 4 return null, and positions 1 to 3 map to
		// steps 0 to 2.
		return (position == 0 || position == (getCount() - 1)) ? null : datas
				.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.struct_query_bus_step_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.entrance = (TextView) convertView.findViewById(R.id.entrance);
			holder.exit = (TextView) convertView.findViewById(R.id.exit);
			holder.stations = (TextView) convertView.findViewById(R.id.stations);
			holder.index = (ImageView) convertView.findViewById(R.id.index);
			holder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.details_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Rows are recycled, so each branch resets the icon and detail visibility a previous step
		// row may have set.
		if (position == 0) {
			holder.index.setBackgroundResource(R.drawable.bus_step_start);
			holder.index.setImageBitmap(null);
			holder.detailsLayout.setVisibility(View.GONE);
			if (queryRecorderData != null) {
				holder.title.setText(queryRecorderData.getStartAddress());
			}
		} else if (position == (getCount() - 1)) {
			holder.index.setImageBitmap(null);
			holder.index.setBackgroundResource(R.drawable.bus_step_end);
			holder.detailsLayout.setVisibility(View.GONE);
			if (queryRecorderData != null) {
				holder.title.setText(queryRecorderData.getEndAddress());
			}
		} else {
			holder.index.setBackgroundResource(R.drawable.bus_step_center);
			BusStep busStep = datas.get(position - 1);
			if (busStep != null) {
				RouteBusLineItem busLineItem = busStep.getBusLine();
				RouteBusWalkItem routeBusWalkItem = busStep.getWalk();
				if (busLineItem != null) {
					// Compared against a string resource: a match gives the bus icon, and any
					// other type, including null, gives the train icon.
					if (context.getString(R.string.activity_query_circuit_activity_bus_path_step_bus_type).equals(busLineItem.getBusLineType())) {
						holder.index.setImageResource(R.drawable.bus_step_bus_icon);
					} else {
						holder.index.setImageResource(R.drawable.bus_step_train_icon);
					}
					holder.title.setText(busLineItem.getBusLineName());
					// Uses the same passed-plus-one station count as the route list.
					holder.stations.setText(String.format(
							context.getString(R.string.activity_query_circuit_activity_station),
							busLineItem.getPassStationNum() + 1));
					holder.entrance.setText(String.format(
							context.getString(R.string.activity_query_circuit_activity_bus_path_step_entrance),
							busLineItem.getDepartureBusStation().getBusStationName()));
					holder.exit.setText(String.format(
							context.getString(R.string.activity_query_circuit_activity_bus_path_step_exit),
							busLineItem.getArrivalBusStation().getBusStationName()));
					holder.detailsLayout.setVisibility(View.VISIBLE);
				} else {
					// A step without a bus line is shown as walking.
					holder.index.setImageResource(R.drawable.bus_step_foot_icon);
					System.out.println("---routeBusWalkItem---");
					if (routeBusWalkItem != null) {
						holder.title.setText(context.getString(R.string.activity_query_circuit_activity_walk_distance) + Util.formatDistance(routeBusWalkItem.getDistance()));
						holder.detailsLayout.setVisibility(View.GONE);
					}
				}
			}
		}
		return convertView;
	}

	class Holder {
		TextView title, entrance, exit, stations;
		ImageView index;
		LinearLayout detailsLayout;
	}

}
