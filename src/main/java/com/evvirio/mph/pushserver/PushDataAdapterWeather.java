/*
 * Shows one row for each entry of the road_status string array, labelling each row with its entry
 * and showing one status from a single pushed message. setList splits the message text on "_" into
 * mArrary. In getView, a field of 0 shows 关闭 (closed) on red and any other integer shows 开启 (open)
 * on green, but only when the number of fields equals the number of array entries. A new row is
 * inflated on every call.
 */
package com.evvirio.mph.pushserver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.text.SimpleDateFormat;

public class PushDataAdapterWeather  extends BaseAdapter {
	private static final String NAME = "TEXT";
	private static final String DEV = "_";
	private Context context;
	private DataConnectMessage mMessage;
	private SimpleDateFormat format;
	String[] mArrary;

	public PushDataAdapterWeather(Context context, DataConnectMessage message) {
		this.context = context;
		setList(message);
	}

	public void setList(DataConnectMessage message) {
		mMessage = message;
		if (mMessage != null && message.getContent().getMessage() != null
				&& message.getContent().getMessage() != "") {
			// For example, "1_0_1" splits into three fields; with three road entries, the second
			// row shows closed.
			mArrary = message.getContent().getMessage().split(DEV);
		} else {
			mArrary = new String[]{""};
		}
	}

	@Override
	public int getCount() {
		return context.getResources().getStringArray(R.array.road_status).length;
	}

	@Override
	public Object getItem(int position) {
		return context.getResources().getStringArray(R.array.road_status)[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.struct_road_status_high_road_item, null);
		TextView des = (TextView) view.findViewById(R.id.des);
		TextView status = (TextView) view.findViewById(R.id.status);
		// When the counts differ, each row shows only its description and keeps the status text
		// from its layout.
		if( mArrary != null 
				&& mArrary.length == context.getResources().getStringArray(R.array.road_status).length ){
			// Integer.valueOf throws NumberFormatException if the field at this position is not an
			// integer.
			if( Integer.valueOf(mArrary[position]) == 0){
				status.setText("关闭");
				status.setBackgroundColor(0xffff0000);
			}else{
				status.setText("开启");
				status.setBackgroundColor(0xff00ff00);
			}
		}
		des.setText(context.getResources().getStringArray(R.array.road_status)[position]);
		return view;
	}

}
