package com.evvirio.mph.ui.selectdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.util.List;

/** Rows of a choice list: the text of each SelectData. */
public class SelectDataAdapter extends BaseAdapter {

	private final Context context;
	private final List<SelectData> list;

	public SelectDataAdapter(Context context, List<SelectData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.struct_select_data, parent, false);
		((TextView) convertView.findViewById(R.id.item_text)).setText(list.get(position).getName());
		return convertView;
	}
}
