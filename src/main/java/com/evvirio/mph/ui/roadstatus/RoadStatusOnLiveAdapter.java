/*
 * Reuses the notice adapter with the struct_announce_item layout. It overrides bind to prefix the
 * text with a formatted time and to decode the item's picture into the row's image view.
 */
package com.evvirio.mph.ui.roadstatus;

import android.content.Context;
import android.view.View;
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
		super(context, R.layout.struct_announce_item);
	}

	@Override
	protected void bind(View row, RevelationResponseStruct item) {
		// mId is read as epoch milliseconds and shown as month-day hour:minute in the default time
		// zone; text that is not a number makes parseLong throw NumberFormatException.
		String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(item.mId)));
		((TextView) row.findViewById(R.id.description)).setText(date + ": " + item.mConContentDes);
		ImageView image = (ImageView) row.findViewById(R.id.type_image);
		// Clearing the image matters because rows are reused; otherwise a recycled row would keep
		// the previous item's picture.
		if (item.mConPicDes == null || item.mConPicDes.equals(""))
			image.setImageDrawable(null);
		else
			image.setImageBitmap(Util.base64ToBitmap(item.mConPicDes));
	}
}
