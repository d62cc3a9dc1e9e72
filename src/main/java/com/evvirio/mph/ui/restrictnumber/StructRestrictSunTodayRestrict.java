package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

import java.util.ArrayList;

public class StructRestrictSunTodayRestrict extends LinearLayout {

	Context mContext;
	TextView mTodayDes;
	LinearLayout mTodayRestrictNum;
	ImageView mRestrictNumber1;
	ImageView mRestrictNumber2;
	
	public StructRestrictSunTodayRestrict(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public StructRestrictSunTodayRestrict(Context context) {
		super(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTodayDes = (TextView) this.findViewById( R.id.today_restrict_des);
		mTodayRestrictNum = (LinearLayout) this.findViewById( R.id.today_restrict_number);
	}

	/**
	 * An empty list shows one "no number" image; otherwise each value indexes a drawable in
	 * restrictsunnumber2 and must lie within that array, each image 5px after the previous.
	 */
	public void setRestrictNumber( ArrayList<Integer> list) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins( 5, 0, 0, 0);
		// Clearing first lets this be called again when the day's numbers change, replacing rather
		// than stacking images.
		mTodayRestrictNum.removeAllViews();
		if ( list.isEmpty() ) {
			ImageView item = new ImageView( mContext);
			item.setImageResource( R.drawable.restrict_number_no );
			mTodayRestrictNum.addView( item );
		} else {
			TypedArray array = this.mContext.getResources().obtainTypedArray(R.array.restrictsunnumber2);
			for (Integer index : list) {
				ImageView item = new ImageView( mContext);
				item.setImageDrawable( array.getDrawable( index));
				mTodayRestrictNum.addView(item, params);
				
			}
			array.recycle();
		}
		
		
	}
	public void setDes(String des) {
		mTodayDes.setText(des);
	}
	
	
}
