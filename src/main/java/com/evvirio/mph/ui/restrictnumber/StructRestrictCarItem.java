package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class StructRestrictCarItem extends TextView {

	public StructRestrictCarItem(Context context) {
		this(context, null);
	}

	public StructRestrictCarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * White text on blue, centered horizontally, 30sp, with 50px side padding and 5px top and
	 * bottom.
	 */
	public void setContent(String text) {
		setText(text);
		setBackgroundColor(Color.BLUE);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setTextSize(30);
		setTextColor(Color.WHITE);
		setPadding(50, 5, 50, 5);
	}

}
