/*
 * Map page for one address. StructMap is inflated in addContents, initialised with the saved state
 * kept from onCreate, and given the "address" extra, while the "title" extra becomes the action
 * bar title. Each lifecycle callback forwards to the map, so it pauses, resumes, saves and is
 * destroyed along with the activity.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.map.StructMap;

public class ActivityMapDetail extends ActivityBasic2{

	private Bundle savedInstanceState;
	private StructMap structMap;
	private static final int CONTENT_ID = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mMessageBar.setVisibility(View.GONE);
		// Kept for initMap in addContents; it is null on a fresh start.
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		structMap = (StructMap)addContentSingleItem(inflater, lp, R.layout.activity_map_detail, CONTENT_ID);
		
		// The map is initialised before setContent gives it the address.
		structMap.initMap(savedInstanceState);
		
		Intent intent = getIntent();
		String address = intent.getStringExtra("address");
		System.out.println("ADDRESS:" + address);
		structMap.setContent(address);
		
		mActionBar.setTitle(intent.getStringExtra("title"));
	}
	
	
	 @Override
	    protected void onPause() {
	        super.onPause();
	        // Every lifecycle override calls super first and then the map; addContents must have
	        // set structMap before these run.
	        structMap.onPause();
	    }
	 

		@Override
		protected void onResume() {
			super.onResume();
			structMap.onResume();
		}
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			structMap.onSaveInstanceState(outState);
		}

		 @Override 

		    protected void onDestroy() {  

		        super.onDestroy();
		        structMap.onDestroy();

		    } 
	

}
