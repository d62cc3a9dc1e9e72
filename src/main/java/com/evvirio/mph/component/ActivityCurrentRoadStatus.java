/*
 * Road-status screen that switches between a list view and a map view inside one frame. The list
 * is built at start. The map is built only when first chosen, using the saved state bundle kept
 * from onCreate. After that, the activity forwards its save, resume, pause and destroy calls to
 * the map whenever the map exists. Switching hides one view and shows the other rather than
 * removing either.
 */
package com.evvirio.mph.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.roadstatus.CurrentRoadStatusListTypeView;
import com.evvirio.mph.ui.roadstatus.CurrentRoadStatusMapTypeView;

public class ActivityCurrentRoadStatus extends ActivityBasic2{
	
	private RadioButton map;
	private RadioButton list;
	private FrameLayout layout;
	private CurrentRoadStatusListTypeView listView;
	private CurrentRoadStatusMapTypeView mapView;
	/**
	 * Kept so that the map view, created later in a listener, still gets the bundle onCreate
	 * received.
	 */
	private Bundle savedInstanceState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(this.getResources().getString(R.string.lab_activity_road_status));
		mMessageBar.setVisibility(View.GONE);
		init(savedInstanceState);
		initListener();
		sendRecord(32);
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View view=LayoutInflater.from(this).inflate(R.layout.activity_current_road_status, null);
		addContentSingleItem(view, lp);
	}
	
	
	private void init(Bundle savedInstanceState){
		this.savedInstanceState=savedInstanceState;
		map=(RadioButton)findViewById(R.id.map_type);
		list=(RadioButton)findViewById(R.id.list_type);
		layout=(FrameLayout)findViewById(R.id.layout);
		
		listView=new CurrentRoadStatusListTypeView(this);
		layout.addView(listView.getView());
	}
	
	private void initListener(){
		
		map.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					// the map view is created lazily on first selection
					if(mapView==null){
						mapView=new CurrentRoadStatusMapTypeView(ActivityCurrentRoadStatus.this, ActivityCurrentRoadStatus.this.savedInstanceState);
						layout.addView(mapView.getView());
					}
					mapView.getView().setVisibility(View.VISIBLE);
					// INVISIBLE keeps both views in the frame, so the map is not rebuilt each time
					// the user switches back.
					listView.getView().setVisibility(View.INVISIBLE);
				}
			}
		});
		
		list.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// listView is already assigned in init, so this branch only runs if that never
					// happened.
					if(listView==null){
						listView=new CurrentRoadStatusListTypeView(ActivityCurrentRoadStatus.this);
						layout.addView(listView.getView());
					}
					listView.getView().setVisibility(View.VISIBLE);
					mapView.getView().setVisibility(View.INVISIBLE);
				}
				
			}
		});
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarding is skipped until the map has been created, since the list view takes no
		// lifecycle calls.
		if(null!=mapView)
			mapView.onSaveInstanceState(outState);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(null!=mapView)
			mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(null!=mapView)
			mapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null!=mapView)
			mapView.onDestroy();
	}
}
