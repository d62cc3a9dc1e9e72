/*
 * List adapter showing announcement records loaded from ManagerDBHelper, one row per record with a
 * time label, description text and an optional picture. The list is loaded once in the constructor
 * and replaced only by update, which then tells the view to redraw.
 */
package com.evvirio.mph.pushserver;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;
import com.evvirio.mph.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnnounceAdapter extends BaseAdapter {
	
	ArrayList<RevelationResponseStruct> announceList;
	Context mContext;

	public AnnounceAdapter(Context context){
		mContext=context;
		announceList = ManagerDBHelper.getInstance(mContext.getApplicationContext()).getAnnounceMessage();
	}
	
	@Override
	public int getCount() {
		return announceList.size();
	}

	@Override
	public Object getItem(int position) {
		return announceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position in the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder=null;
		// Rows are recycled: a new view stores its child views in a Holder tag, and a reused view
		// takes them back from that tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext.getApplicationContext())
					.inflate(R.layout.struct_announce_item, null);

			holder.image = (ImageView) convertView
					.findViewById(R.id.type_image);

			holder.title = (TextView) convertView
					.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String utc = announceList.get(position).mId;
		// mId holds epoch millis as text; a non-numeric id throws NumberFormatException here.
		long l = Long.parseLong(utc);
		// hh is the 12-hour field with no AM/PM marker, so 13:05 and 01:05 both show as 01:05.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm");
		String date = sdf.format(new Date(l));
		holder.title.setText(date+": "+announceList.get(position).mConContentDes);
		// The picture is Base64 text; clearing the image when there is none keeps a recycled row
		// from showing the previous row's picture.
		if(announceList.get(position).mConPicDes!=null&&!announceList.get(position).mConPicDes.equals("")){
			holder.image.setImageBitmap(Util.base64ToBitmap(announceList.get(position).mConPicDes));
		} else {
			holder.image.setImageDrawable(null);
		}
		return convertView;
	}
	
	public void update(){
		// The list is read again from the database; notifyDataSetChanged then redraws the rows
		// from it.
		announceList = ManagerDBHelper.getInstance(mContext.getApplicationContext()).getAnnounceMessage();
		Log.e("ying", "breakpoint");
		notifyDataSetChanged();
	}

	class Holder {
		ImageView image;
		TextView title;
	}

}
