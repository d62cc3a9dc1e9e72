package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StructRestrictCar extends LinearLayout {

	Context mContext;
	LinearLayout.LayoutParams params;
	public StructRestrictCar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		// Full width, wrapped height, and a 10px gap below each plate.
		params = new LinearLayout.LayoutParams(-1, -2);
		params.setMargins(0, 0, 0, 10);
	}

	public StructRestrictCar(Context context) {
		this(context, null);
	}

	/**
	 * Appends to existing children without clearing. An empty list shows one 30sp line saying
	 * there are no restricted cars today.
	 */
	public void setContent(ArrayList<String> restrictCar) {

		Log.e("ying", "length.............."+restrictCar.size());
		if (restrictCar.size() <= 0) {
			TextView message = new TextView(mContext);
			message.setTextSize(30);
			message.setGravity(Gravity.CENTER_VERTICAL);
			message.setText("您今日无限行车辆");
			this.addView(message);
		} else {
			for (String car : restrictCar) {
				StructRestrictCarItem item = new StructRestrictCarItem(mContext);
				item.setContent(car);
				this.addView(item, params);
			}
		}

	}
}
