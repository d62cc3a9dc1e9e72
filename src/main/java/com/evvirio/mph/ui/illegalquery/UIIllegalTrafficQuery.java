package com.evvirio.mph.ui.illegalquery;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityIllegalCarQuery;
import com.evvirio.mph.component.ActivityIllegalDriverQueryDetail;

/**
 * List of query entries built from R.array.traficillegalquerylist. Each entry is itself a typed
 * array: index 0 holds an activity id, index 1 a drawable and index 2 a description.
 */
public class UIIllegalTrafficQuery extends ListView implements AdapterView.OnItemClickListener{

	
	public UIIllegalTrafficQuery(Context context) {
		this(context, null);
	}
	
	Context mContext;
	LayoutInflater mInflater;
	MyAdapter mMyAdapter;

	public UIIllegalTrafficQuery(Context context, AttributeSet attrs) {		
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mMyAdapter = new MyAdapter();
		setAdapter(mMyAdapter);
		
		setOnItemClickListener(this);
		
	}
	

	class MyAdapter extends BaseAdapter
	{
		TypedArray mTypeArray;
		private static final int mCount = 5;
		public MyAdapter() {
			// The outer array holds one resource id per row, and each id points at a nested typed
			// array.
			mTypeArray = getResources().obtainTypedArray(R.array.traficillegalquerylist);
			
		}
		

		@Override
		public int getCount() {
			// The row count comes from the length of the resource array.
			return mTypeArray.length();
		}

		@Override
		public Object getItem(int position) {
			return mTypeArray.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return (long)position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int height = getHeight();
			int heightPaddingSum = getPaddingTop() + getPaddingBottom();
			int heightpart2 = getDividerHeight() * (getCount() - 1);			
			TypedArray typearray;
			View r = mInflater.inflate(R.layout.struct_list_item_1, null);
			
			ImageView imageHead = (ImageView)r.findViewById(R.id.item_image);
			TextView description = (TextView)r.findViewById(R.id.item_description);
			TextView reminderRed = (TextView)r.findViewById(R.id.reminder_red);
			ImageView moreImage = (ImageView)r.findViewById(R.id.item_image_more);

			// The nested array is obtained on every getView call.
			typearray = getResources().obtainTypedArray(mTypeArray.getResourceId(position, -1));
			imageHead.setImageDrawable(typearray.getDrawable(1));
			description.setText(typearray.getString(2));
			// The row's typed array is kept as its tag because onItemClick reads the activity id
			// back from it.
			r.setTag(typearray);


			
			
			// Only the car query row shows the unread badge. A count of 0 makes it INVISIBLE, so
			// the badge keeps its space.
			if(getResources().getInteger(R.integer.activity_traffic_car_illegal_query) == typearray.getInt(0, -1))
			{

				int num = ManagerDBHelper.getInstance(mContext).getNewMessageCount(getResources().getInteger(R.integer.push_type_illegal_traffic), getResources().getInteger(R.integer.push_subtype_5_1));
				if(0 == num)
				{
					reminderRed.setVisibility(View.INVISIBLE);				
				}
				else
				{
					reminderRed.setVisibility(View.VISIBLE);	
					reminderRed.setText(String.valueOf(num));	
				}
		
			}
			
			
			
			if(getResources().getInteger(R.integer.activity_traffic_driver_illegal_query) == typearray.getInt(0, -1))
			{

				int type = MyApplication.mUserStruct.getUserType();
				// The driver row is shown only for user type 2. Otherwise it is INVISIBLE, so it
				// still takes a slot and still gets clicks.
				if( 2 == type)
					r.setVisibility(View.VISIBLE);
				else
					r.setVisibility(View.INVISIBLE);
		
				
			}
			
			return r;
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		TypedArray typearray= (TypedArray)view.getTag();
		// Returns -1 when index 0 is missing. That only matches a branch if a resource integer
		// equals -1.
		int type = typearray.getInt(0,-1);
		
		if(type == getResources().getInteger(R.integer.activity_traffic_car_illegal_query))
		{
			Intent intent;
			intent = new Intent(mContext, ActivityIllegalCarQuery.class).putExtra("type", 1);
			mContext.startActivity(intent);
		}
		
		
		if(type == getResources().getInteger(R.integer.activity_traffic_driver_illegal_query))
		{
			// The detail screen opens only once a licence is stored. An empty licence shows a
			// toast instead.
			if(!"".equals(MyApplication.mUserStruct.getDriverLicence()))
			{
				Intent intent;
				intent = new Intent(mContext, ActivityIllegalDriverQueryDetail.class).putExtra("type", 2);
				mContext.startActivity(intent);
			}
			else
			{
				Toast.makeText(mContext, "请添加驾驶证信息后查询！", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Reruns getView, so the badge count and the user type are read again.
	 */
	public void update()
	{
		mMyAdapter.notifyDataSetChanged();
	}


}
