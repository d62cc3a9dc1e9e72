/*
 * Shows road sections supplied by the caller in the "roadlist" parcelable extra, one row per
 * section labelled with its road name. There is no network request; all data comes from the
 * intent. init assigns mArr before setAdapter, since the adapter reads mArr for its count and
 * rows. A tapped row's road code, stored as the row's tag, is passed to
 * ActivityRoadStatusCityRoadDetailTest as "roadCode".
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.illegalquery.DataCityRoadStatus;

import java.util.List;

public class ActivityRoadStatusCityRoadList extends ActivityBasic2 implements OnItemClickListener {

    ListView mRoadList;
    MyAdapter mAdapter;
    List<DataCityRoadStatus> mArr;
    
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mActionBar.setTitle(this.getResources().getString(R.string.realroadstatus));

        init();
    }

    private void init() {
        mAdapter = new MyAdapter();
        // The caller must supply "roadlist", because getCount dereferences mArr.
        mArr = getIntent().getParcelableArrayListExtra("roadlist");
        mRoadList = (ListView) findViewById(R.id.datalist);
        mRoadList.setAdapter(mAdapter);
        mRoadList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The tag is the road code that getView set on this row.
        startActivity(new Intent(ActivityRoadStatusCityRoadList.this, ActivityRoadStatusCityRoadDetailTest.class).putExtra(
                "roadCode", (String) view.getTag()));
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArr.size();
        }

        @Override
        public Object getItem(int position) {
            return mArr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated every time, so the text and tag always match the current
            // position.
            convertView = LayoutInflater.from(ActivityRoadStatusCityRoadList.this).inflate(
                    R.layout.struct_road_status_city_road_item, null);
            TextView des = (TextView) convertView
                    .findViewById(R.id.city_road_des);
            des.setText(mArr.get(position).getmRoadName());
            convertView.setTag(mArr.get(position).getmRoadCode());

            return convertView;
        }

    }
    
    @Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_road_status_city_road_list, null);
		
		addContentSingleItem(layout, lp);
	}
}
