package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.util.ArrayList;
import java.util.List;

/** Rows of the motorway list: the name and its status text. */
public class HighWayAdapter extends BaseAdapter {

	private final Context context;
	private List<HightWayData> list = new ArrayList<HightWayData>();

	public HighWayAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<HightWayData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.struct_road_status_high_road_item, parent, false);
		((TextView) convertView.findViewById(R.id.des)).setText(list.get(position).getName());
		((TextView) convertView.findViewById(R.id.status)).setText(list.get(position).getStatus());
		return convertView;
	}
}
