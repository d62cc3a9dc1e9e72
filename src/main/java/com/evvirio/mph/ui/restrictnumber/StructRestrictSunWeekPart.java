package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;

import java.util.HashMap;

public class StructRestrictSunWeekPart extends LinearLayout {

	Context mContext;

	private TextView mTitle;
	private TextView mStartAndEndTime;
	private LinearLayout mItemList;
	public static LinearLayout.LayoutParams params;
	public static LinearLayout.LayoutParams params2;
	RestrictItem mRestrictItem;
	public StructRestrictSunWeekPart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		// Static, set only by this constructor, which inflation uses, and shared by every
		// instance. Weight 1 gives the five day cells equal shares of the row.
		params = new LinearLayout.LayoutParams(-1, -2, 1.0f);		
	}
	
	public StructRestrictSunWeekPart(Context context) {
		super(context, null);
	}


	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitle = (TextView) this.findViewById( R.id.week_part_title);
		mStartAndEndTime = (TextView) this.findViewById( R.id.start_end_time);
		mItemList = (LinearLayout) this.findViewById( R.id.week_part_item_list);
		this.mTitle.setText( "限行日历" );
	}

	/**
	 * Adds the five weekday cells with separators between them. Views are appended, so a second
	 * call duplicates the week; a missing key gives null and generate throws.
	 */
	public void setContent(RestrictItem restrictItem) {
		
		this.mRestrictItem = restrictItem;
		this.mStartAndEndTime.setText( this.mRestrictItem.getmStartTimeS()+"~"+this.mRestrictItem.getmEndTimeS());
		// Separator is 1px wide and full height.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(1, -1);
		HashMap<String, DayItem> map = mRestrictItem.getmList();
		
		// keys 2 to 6 are Monday to Friday, separated by blue lines
		this.mItemList.addView( generate( map.get( String.valueOf( 2) ) ), params);
		View v1 = new View( this.mContext);
		v1.setBackgroundColor( Color.BLUE );
		 this.mItemList .addView( v1 , l);
		this.mItemList .addView( generate( map.get( String.valueOf( 3) ) ), params);
		View v2 = new View( this.mContext);
		v2.setBackgroundColor( Color.BLUE );
		this.mItemList .addView( v2 , l);
		this.mItemList .addView( generate( map.get( String.valueOf( 4) ) ), params);
		View v3 = new View( this.mContext);
		v3.setBackgroundColor( Color.BLUE );
		this.mItemList .addView( v3 , l);
		this.mItemList .addView( generate( map.get( String.valueOf( 5) ) ), params);
		View v4 = new View( this.mContext);
		v4.setBackgroundColor( Color.BLUE );
		this.mItemList .addView( v4 , l);
		this.mItemList .addView( generate( map.get( String.valueOf( 6) ) ), params);
	}


	private StructRestrictSunRestrictItem generate( DayItem dayItem) {
		// Inflating with a null root drops the layout root's own params; the params passed to
		// addView replace them. The cast needs that layout's root to be
		// StructRestrictSunRestrictItem.
		StructRestrictSunRestrictItem strnpi = (StructRestrictSunRestrictItem) LayoutInflater.from( mContext).inflate( R.layout.struct_restrict_sun_restrict_item, null);
		strnpi.setDes( dayItem.getmDes() );
		strnpi.setRestrictNumber( dayItem.getmNumberListInteger() );
		return strnpi;
	}
}
