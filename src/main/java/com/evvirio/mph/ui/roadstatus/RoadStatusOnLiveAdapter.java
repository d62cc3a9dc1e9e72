package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;
import com.evvirio.mph.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Live traffic items: the time (mId, epoch milliseconds) and text of each, with its base64 picture (mConPicDes). */
public class RoadStatusOnLiveAdapter extends RoadStatusConstructPromptAdapter {

	public RoadStatusOnLiveAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.struct_announce_item, parent, false);
		RevelationResponseStruct item = list.get(position);
		String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(item.mId)));
		((TextView) convertView.findViewById(R.id.description)).setText(date + ": " + item.mConContentDes);
		ImageView image = (ImageView) convertView.findViewById(R.id.type_image);
		if (item.mConPicDes == null || item.mConPicDes.equals(""))
			image.setImageDrawable(null);
		else
			image.setImageBitmap(Util.base64ToBitmap(item.mConPicDes));
		return convertView;
	}
}
