package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evvirio.mph.ui.datastruct.DayItem;

public class StructRestrictNumberProtocolItem extends TextView {

	Context mContext;
	DayItem mDayItem;
	public StructRestrictNumberProtocolItem(Context context) {
		this(context, null);
	}

	public StructRestrictNumberProtocolItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * dayItem must not be null; a weekday key missing from a RestrictItem map arrives here as null
	 * and throws.
	 */
	public void setContent(DayItem dayItem) {
		setGravity( Gravity.CENTER_VERTICAL);
		this.mDayItem = dayItem;
		this.setText( mDayItem.toRestrictNumber());
	}

}
