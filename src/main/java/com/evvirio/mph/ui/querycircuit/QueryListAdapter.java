package com.evvirio.mph.ui.querycircuit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a list that may be null (no rows), each drawn from one row layout.
 */
abstract class QueryListAdapter<T> extends BaseAdapter {

	private List<T> datas;
	private final LayoutInflater inflater;
	private final int layout;

	QueryListAdapter(Context context, int layout) {
		inflater = LayoutInflater.from(context);
		this.layout = layout;
	}

	public void setList(List<T> datas) {
		this.datas = datas;
	}

	abstract void bind(View row, T data);

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		bind(convertView, datas.get(position));
		return convertView;
	}
}
