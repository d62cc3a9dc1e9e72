package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class StructRestrictNumberProtocolLine extends LinearLayout {

	Context mContext;
	public static LinearLayout.LayoutParams params;
	public static LinearLayout.LayoutParams params2;
	RestrictItem mRestrictItem;
	public StructRestrictNumberProtocolLine(Context context) {
		this(context, null);
	}

	public StructRestrictNumberProtocolLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		// Static and reset by every constructor, so getTitle may read them only after creating its
		// row. Weight 1 splits width evenly over the five weekday cells; params2 fixes the date
		// column at 200px.
		this.params = new LinearLayout.LayoutParams(-1, -1, 1.0f);
		this.params2 = new LinearLayout.LayoutParams(200, -1);

	}

	/**
	 * Header row: an empty 200px cell over the date column, then Monday to Friday, in the same
	 * order as keys 2 to 6 in setContent.
	 */
	public static StructRestrictNumberProtocolLine getTitle(Context context) {
		StructRestrictNumberProtocolLine l = new StructRestrictNumberProtocolLine(
				context);

		TextView t = new TextView(context);
		l.addView(t, params2);

		TextView t2 = new TextView(context);
		 t2.setText( "星期一" );
		l.addView(t2, params);
		TextView t3 = new TextView(context);
		 t3.setText( "星期二" );
		l.addView(t3, params);
		TextView t4 = new TextView(context);
		 t4.setText( "星期三" );
		l.addView(t4, params);
		TextView t5 = new TextView(context);
		 t5.setText( "星期四" );
		l.addView(t5, params);
		TextView t6 = new TextView(context);
		 t6.setText( "星期五" );
		l.addView(t6, params);

		return l;
	}
	
	/**
	 * One row per period: a from/to date cell, then one cell per weekday. Views are appended, so
	 * call this once per instance.
	 */
	public void setContent(RestrictItem restrictItem) {
		
		this.mRestrictItem = restrictItem;
		StructRestrictNumberProtocolItem item = new StructRestrictNumberProtocolItem( this.mContext );
		item.setText("自"+restrictItem.getmStartTimeS()+"\n至"+restrictItem.getmEndTimeS());
		this.addView( item, params2);
		
		HashMap<String, DayItem> map = this.mRestrictItem.getmList();
		
		// keys 2 to 6 are Monday to Friday
		this.addView( generate( map.get( String.valueOf( 2) ) ), params);
		this.addView( generate( map.get( String.valueOf( 3) ) ), params);
		this.addView( generate( map.get( String.valueOf( 4) ) ), params);
		this.addView( generate( map.get( String.valueOf( 5) ) ), params);
		this.addView( generate( map.get( String.valueOf( 6) ) ), params);
		
		Date d = new Date();
		long currenttime = d.getTime();
		// Both bounds are inclusive and compared with Date.getTime(), so they must be epoch
		// milliseconds. The current period's row turns red.
		if (restrictItem.getmStartTime()<=currenttime && currenttime<restrictItem.getmEndTime() + TimeUnit.DAYS.toMillis(1) ) {
			this.setBackgroundColor( Color.RED );
		}
	}


	private StructRestrictNumberProtocolItem generate( DayItem dayItem) {
		StructRestrictNumberProtocolItem strnpi = new StructRestrictNumberProtocolItem(
				mContext);
		strnpi.setContent(dayItem);
		return strnpi;
	}
	
	
}
