/*
 * Lists the same status rows as the checkable adapter but gives each row a send button instead of
 * a checkbox. Each row's title comes from index 0 of the nested array its position points to. A
 * button press reports the row position to the registered SendListener, which can then call
 * getType and getContent for that position. No selection state is kept here.
 */
package com.evvirio.mph.ui.currentnews;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class DiscloseSendAdapter extends BaseAdapter{

	/**
	 * Callback for a row's send button; it receives the list position of that row.
	 */
	interface SendListener{
		public void onClickListner(int position);
	}
	private TypedArray array;
	private Context context;
	private SendListener listener;
	public DiscloseSendAdapter(Context context) {
		this.context = context;
		init();
	}
	
	private void init(){
		array = context.getResources().obtainTypedArray(R.array.disclose_view_status);
	}

	@Override
	public int getCount() {
		return array.length();
	}

	public void setSendListener(SendListener listener){
		this.listener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.disclose_send_view_status_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.send = (Button) convertView.findViewById(R.id.send);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		TypedArray array = context.getResources().obtainTypedArray(this.array.getResourceId(position, -1));
		holder.title.setText(array.getString(0));
		// The click handler is set again on every bind because it captures position, so a recycled
		// row reports its current position and not the one it was first built for.
		holder.send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener registered, the press is ignored.
				if(listener != null){
					listener.onClickListner(position);
				}
			}
		});
		return convertView;
	}

	class Holder{
		Button send;
		TextView title;
	}

	public int getType(int position){
		TypedArray typearray = context.getResources().obtainTypedArray(array.getResourceId(position, -1));
		return typearray.getInt(1, 1);
	}
	
	public String getContent(int position){
		TypedArray typearray = context.getResources().obtainTypedArray(array.getResourceId(position, -1));
		return typearray.getString(0);
	}
}
