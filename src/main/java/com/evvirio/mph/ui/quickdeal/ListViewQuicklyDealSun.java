/*
 * Lists the entries of the quicklydeallist typed-array resource, each of which points to an inner
 * typed array holding an action code, an icon and a text. The adapter divides the list's height
 * among the rows, shows row 0 as a grey disabled header, and tags each row with its code.
 * onItemClick reads that tag and opens ActivityQuicklyDealPlace for code 2, ignoring every other
 * code.
 */
package com.evvirio.mph.ui.quickdeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.component.ActivityQuicklyDealPlace;

public class ListViewQuicklyDealSun extends ListView implements
		AdapterView.OnItemClickListener {

	Context mContext;
	LayoutInflater mInflater;

	MyAdapter mMyAdapter;
	/**
	 * Outer array of resource ids; each id names an inner typed array that getView opens, reads
	 * and recycles.
	 */
	TypedArray mTypeArray;

	public ListViewQuicklyDealSun(Context context, AttributeSet attrs) {

		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mTypeArray = getResources()
				.obtainTypedArray(R.array.quicklydeallist);
		mMyAdapter = new MyAdapter();
		this.setAdapter(mMyAdapter);

		this.setOnItemClickListener(this);
	}

	public ListViewQuicklyDealSun(Context context) {

		this(context, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tag is the action code read in getView from index 0 of the row's TypedArray, or -1 when
		// absent.
		int code = (Integer) view.getTag();
		Log.e("quickdeal", "............." + code);
		// Only code 2 leads anywhere; any other code, including -1, does nothing.
		switch (code) {
		case 2:/* 快速处分 */
			mContext.startActivity(new Intent(mContext, ActivityQuicklyDealPlace.class));
			break;
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mTypeArray.length();
		}

		@Override
		public Object getItem(int position) {

			return mTypeArray.getResourceId(position, 0);
		}

		/**
		 * Returning false makes the list consult isEnabled per row, so row 0, the header, gets no
		 * item clicks.
		 */
		@Override
		public boolean areAllItemsEnabled() {

			return false;
		}

		@Override
		public boolean isEnabled(int position) {

			return position != 0;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int h = ListViewQuicklyDealSun.this.getHeight();// 整个 listView
															// 的高度

			int pad = ListViewQuicklyDealSun.this.getPaddingTop()
					+ ListViewQuicklyDealSun.this.getPaddingBottom();// listView 的上下内边距

			// Dividers sit only between rows, so n rows have n-1 dividers.
			int space = ListViewQuicklyDealSun.this.getDividerHeight()
					* (getCount() - 1);
			View view;

			view = mInflater.inflate(R.layout.struct_adju_item, null);

			if (position == 0) {
				view.setBackgroundColor(Color.GRAY);
				view.setClickable(false);
			}
			LinearLayout Linear = (LinearLayout) view
					.findViewById(R.id.contentlayout);
			LinearLayout.LayoutParams paras = (LinearLayout.LayoutParams) Linear
					.getLayoutParams();
			// Example: height 1000, padding 40, divider 2 with 5 rows gives space 8, so each row
			// is (1000-40-8)/5 = 190.
			paras.height = (h - pad - space) / 5;// 设置每个item的高度，共5个高度一致的item
			Linear.setLayoutParams(paras);
			ImageView imageHead = (ImageView) view
					.findViewById(R.id.item_image);
			TextView description = (TextView) view
					.findViewById(R.id.item_description);
			// The inner array holds the action code at index 0, the drawable at index 1 and the
			// description at index 2.
			TypedArray typearray = getResources()
					.obtainTypedArray(
							ListViewQuicklyDealSun.this.mTypeArray
									.getResourceId(position, -1));
			imageHead.setImageDrawable(typearray.getDrawable(1));
			description.setText(typearray.getString(2));

			// -1 is the default when index 0 holds no integer; the inner array is recycled because
			// nothing keeps it after this call.
			view.setTag(typearray.getInt(0, -1));
			typearray.recycle();

			return view;
		}
	}

}
