/*
 * Lists the online car-management entries from the array resource online_manage_car and opens an
 * activity for the tapped one. Each entry is the id of a nested typed array: index 0 is an action
 * number, 1 an icon, 2 a description. The inner adapter inflates a row per entry and stores that
 * nested TypedArray as the row's tag. onItemClick reads the action number from the tag and starts
 * one of four activities for values 1 to 4; any other value does nothing. The adapter and click
 * listener are installed in the constructor.
 */
package com.evvirio.mph.ui.onlinemanagecar;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityLawsAndRegulations;
import com.evvirio.mph.component.ActivitySelectNumExplain;
import com.evvirio.mph.component.ActivityServiceGuide;
import com.evvirio.mph.component.ActivityUpdateCarInformation;

public class ListViewOnLineManageCar extends ListView implements AdapterView.OnItemClickListener{
	TypedArray mTypeArray;
	LayoutInflater mInflater;
	Context mContext;
	MyAdapter mMyAdapter;
	
	/**
	 * Delegates with null attributes so both construction paths share the same setup.
	 */
	public ListViewOnLineManageCar(Context context) {
		this(context, null);
	}
	
	public ListViewOnLineManageCar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mTypeArray = this.getResources().obtainTypedArray(R.array.online_manage_car);
		mMyAdapter = new MyAdapter();
		setAdapter(mMyAdapter);
		setOnItemClickListener(this);
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per entry of the outer array.
			return mTypeArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the nested array's resource id, or 0 when the entry holds none.
			return mTypeArray.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int hh = ListViewOnLineManageCar.this.getHeight();
			int allDividerHeight = ListViewOnLineManageCar.this.getPaddingTop() + ListViewOnLineManageCar.this.getPaddingBottom();
			allDividerHeight += ListViewOnLineManageCar.this.getDividerHeight() * (getCount() - 1);
			
			// each item's TypedArray holds: 0 = action id, 1 = icon, 2 = description
			TypedArray array;
			if(convertView == null) {
					convertView = (View) mInflater.inflate(R.layout.struct_list_item_1, null);
			}
			// A recycled row still carries its previous item's TypedArray. Recycling it before
			// obtaining the next one keeps each row owning one live array.
			Object oldTag = convertView.getTag();
			if(oldTag instanceof TypedArray) {
				((TypedArray) oldTag).recycle();
			}
			// Resolves this position's nested array; the row keeps it as its tag for onItemClick.
			array = ListViewOnLineManageCar.this.getResources().obtainTypedArray(mTypeArray.getResourceId(position, -1));
			convertView.setTag(array);
			ImageView imageHead = (ImageView) convertView.findViewById(R.id.item_image);
			TextView description = (TextView) convertView.findViewById(R.id.item_description);
			// Icon and text come from indexes 1 and 2 of the nested array.
			imageHead.setImageDrawable(array.getDrawable(1));
			description.setText(array.getString(2));
			return convertView;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tag is the array bound to this row in getView. A missing index 0 yields -1, which
		// matches no case.
		TypedArray array = (TypedArray) view.getTag();
		Log.e("ying", "............." + array.getInt(0, -1));
		switch(array.getInt(0, -1)) {
		case 1:
			mContext.startActivity(new Intent(mContext, ActivitySelectNumExplain.class));
			break;
		case 2:
			mContext.startActivity(new Intent(mContext, ActivityUpdateCarInformation.class));
			break;
		case 3:
			mContext.startActivity(new Intent(mContext, ActivityLawsAndRegulations.class));
			break;
		case 4:
			mContext.startActivity(new Intent(mContext, ActivityServiceGuide.class));
			break;
		}
	}
	
}
