/*
 * Feeds a list of selectable status rows from a resource array whose entries each point to a
 * nested array holding a title string at index 0 and an integer type at index 1. getView shows the
 * title with one checkbox, and only the row whose position equals the value given to setIndext is
 * checked, so callers change the selection by setting the index and then asking the list to
 * redraw. getType and getContent read the same nested arrays, so a caller can turn a chosen
 * position into request data.
 */
package com.evvirio.mph.ui.currentnews;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class DiscloseAdapter extends BaseAdapter{

	private TypedArray array;
	private Context context;
	
	/**
	 * -1 matches no position, so no row is checked until setIndext is called.
	 */
	private int index=-1;
	public DiscloseAdapter(Context context) {
		this.context = context;
		init();
	}
	
	private void init(){
		array = context.getResources().obtainTypedArray(R.array.disclose_view_status);
	}
	
	public void setIndext(int index){
		this.index = index;
	}
	
	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		TypedArray item = context.getResources().obtainTypedArray(array.getResourceId(position, -1));
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder as its tag, so the view lookups run only once
		// per inflated row.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.disclose_view_status_item, null);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		TypedArray array = context.getResources().obtainTypedArray(this.array.getResourceId(position, -1));
		holder.title.setText(array.getString(0));
		
		if(position == index){
			holder.checkbox.setChecked(true);
		}else{
			holder.checkbox.setChecked(false);
		}
		
		return convertView;
	}

	class Holder{
		CheckBox checkbox;
		TextView title;
	}

	public int getType(int position){
		TypedArray typearray = context.getResources().obtainTypedArray(array.getResourceId(position, -1));
		// The type falls back to 1 when index 1 of the nested array holds no integer.
		return typearray.getInt(1, 1);
	}
	
	public String getContent(int position){
		TypedArray typearray = context.getResources().obtainTypedArray(array.getResourceId(position, -1));
		return typearray.getString(0);
	}
}
