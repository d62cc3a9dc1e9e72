/*
 * Shows each string of the arealist1 array resource as a grid cell and opens
 * ActivityQuicklyDealPlaceDetail for the tapped cell. The two-argument constructor loads the array
 * and attaches the inner adapter. The adapter tags every inflated cell with its string and
 * registers the grid itself as that cell's click listener. onClick reads the tag back and passes
 * it on as the "area" extra.
 */
package com.evvirio.mph.ui.quickdeal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityQuicklyDealPlaceDetail;

public class GridViewQuicklyDealPlace extends GridView implements View.OnClickListener{

	MyAdapter mMyAdapter;
	LayoutInflater mInflater;
	Context mContext;
	String []mArrary;
	public GridViewQuicklyDealPlace(Context context) {
		
		super(context,null);
	}
	
	/**
	 * mArrary is loaded before setAdapter because the adapter's getCount reads its length.
	 */
	public GridViewQuicklyDealPlace(Context context, AttributeSet attrs) {		
		super(context,attrs);	
		mContext=context;
		mInflater=LayoutInflater.from(context);
		mMyAdapter=new MyAdapter();
		mArrary=context.getResources().getStringArray(R.array.arealist1);
		this.setAdapter(mMyAdapter);		
	}

	@Override
	public void onClick(View v) {
		// The tag is the string set in getView, so the detail screen receives the same text shown
		// on the cell.
		mContext.startActivity(new Intent(mContext,ActivityQuicklyDealPlaceDetail.class).putExtra("area",(String)v.getTag()));
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {		
			return mArrary.length;
		}

		@Override
		public Object getItem(int position) {		
			return mArrary[position];
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;		
			// The tag and listener go on the whole inflated cell, so a tap anywhere on it reaches
			// onClick with that cell's area name.
			view=mInflater.inflate(R.layout.struct_adju_place_item, null);			
			TextView itemText=(TextView) view.findViewById(R.id.ItemText);			
			view.setTag(mArrary[position]);
			view.setOnClickListener(GridViewQuicklyDealPlace.this);
			itemText.setText(mArrary[position]);			
			return view;
		}	
	}
		

}
