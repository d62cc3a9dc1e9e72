package com.evvirio.mph.ui.restrictnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evvirio.mph.ui.datastruct.RestrictItem;

import java.util.List;

public class StructRestrictNumberProtocol extends LinearLayout {

	Context mContext;
	LinearLayout.LayoutParams params;
	
	public StructRestrictNumberProtocol(Context context){
		this(context, null);
	}
	
	public StructRestrictNumberProtocol(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		params = new LinearLayout.LayoutParams(-1, -1);
		
	}

	/**
	 * Clears old rows first, so each call replaces the table: a title row, then one line per item.
	 * An empty list leaves only the title.
	 */
	public void setContent( List<RestrictItem> l) {
		this.removeAllViews();
		this.addView( StructRestrictNumberProtocolLine.getTitle( mContext), params);
		for (RestrictItem restrictItem : l) {
			StructRestrictNumberProtocolLine strnpl = new StructRestrictNumberProtocolLine( mContext );
			strnpl.setContent( restrictItem );
			this.addView( strnpl , params);
			
		}
		
	}


}
