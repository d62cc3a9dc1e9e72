package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;

import java.util.ArrayList;
import java.util.List;

/** Construction notices: the title (mConContentDes) and the date (mId) of each. */
public class RoadStatusConstructPromptAdapter extends BaseAdapter {

	protected final Context context;
	protected List<RevelationResponseStruct> list = new ArrayList<RevelationResponseStruct>();

	public RoadStatusConstructPromptAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<RevelationResponseStruct> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.struct_road_status_construct_prompt_item, parent, false);
		((TextView) convertView.findViewById(R.id.des_des)).setText(list.get(position).mConContentDes);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(list.get(position).mId);
		return convertView;
	}
}
