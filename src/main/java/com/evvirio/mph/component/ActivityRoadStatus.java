/*
 * Shows a fixed menu of road-status screens and opens the one whose row is tapped. The rows come
 * from the resource array roadstatuslistview, and each of its entries points to a nested typed
 * array. That nested array supplies the icon, text, arrow image and an integer type. getView
 * stores the type as the row view's tag. onItemClick compares that tag with five integer resources
 * to choose which activity to start.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class ActivityRoadStatus extends ActivityBasic2 implements AdapterView.OnItemClickListener{

	private ListView mlisListView;
	MyAdapter mMyAdapter;
	LayoutInflater mInflater;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(getResources().getString(R.string.lab_activity_road_status));
		init();
		sendRecord(29);
	}

	@Override
	protected void onStart() {
		super.onStart();
		showMessageBar(false);
	}

	private void init() {
		mlisListView = (ListView) findViewById(R.id.list);
		mInflater = LayoutInflater.from(this);
		mMyAdapter = new MyAdapter();
		mlisListView.setAdapter(mMyAdapter);
		mlisListView.setOnItemClickListener(this);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		layout = (LinearLayout) inflater.inflate(R.layout.activity_road_status, null);
		addContentSingleItem(layout, lp);
	}
	
	class MyAdapter extends BaseAdapter {
		/**
		 * The outer array holds one entry per row, each a resource reference to that row's own
		 * typed array. It is obtained once, when init builds the adapter.
		 */
		TypedArray mTypeArray = getResources().obtainTypedArray(
				R.array.roadstatuslistview);

		public MyAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return mTypeArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row's nested array resource id, or 0 if the entry is not a reference.
			return mTypeArray.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so the tag read in
			// onItemClick always belongs to the row just built.
			convertView = mInflater.inflate(R.layout.struct_list_item_1, null);
			ImageView imageHead = (ImageView) convertView
					.findViewById(R.id.item_image);
			TextView description = (TextView) convertView
					.findViewById(R.id.item_description);
			TextView reminderRed = (TextView) convertView
					.findViewById(R.id.reminder_red);
			ImageView imageMore = (ImageView) convertView
					.findViewById(R.id.item_image_more);

			// each entry of the list array refers to its own typed array: icon, text, arrow, type
			TypedArray typearray = getResources().obtainTypedArray(
					mTypeArray.getResourceId(position, -1));

			// Indices 1 to 3 are read in the same order as the existing comment lists them. Index
			// 0 is not read.
			imageHead.setImageDrawable(typearray.getDrawable(1));
			description.setText(typearray.getString(2));
			imageMore.setImageDrawable(typearray.getDrawable(3));
			
			int type = typearray.getInt(4, -1);
			// Recycled only after the type is read, since a recycled TypedArray must not be read
			// again.
			typearray.recycle();
			convertView.setTag(type);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position,
			long id) {
		// The tag set in getView carries the row's type, read from index 4 of its typed array. A
		// missing value gives -1, which matches no branch, so nothing opens.
		int type = (Integer) convertView.getTag();
		// Branches are checked in order and the first match wins. For example, a tag equal to
		// activity_road_status_news starts ActivityRoadNewsRequest.
		if (type == getResources().getInteger(R.integer.activity_road_status_highroad)) {
			startActivity(new Intent(this, ActivityRoadStatusHighRoadTab.class));
		} else if (type == getResources().getInteger(R.integer.activity_road_status_cityroad)) {
			startActivity(new Intent(this, ActivityRoadStatusCityRoadTemp.class));
		} else if (type == getResources().getInteger(R.integer.activity_road_status_realroad)) {
			startActivity(new Intent(this, ActivityCurrentRoadStatus.class));
		} else if (type == getResources().getInteger(R.integer.activity_road_status_news)) {
			startActivity(new Intent(this, ActivityRoadNewsRequest.class));
		} else if (type == getResources().getInteger(R.integer.activity_road_status_construct)) {
			startActivity(new Intent(this, ActivityRoadStatusConstructPrompt.class));
		}
	}
	
}
