/*
 * Incident-report screen with two forms, disclosure and malfunction, shown one at a time in a
 * frame chosen by two radio buttons. On creation it starts a network-based location request
 * through AMap and writes the first successful address into both forms. It then stops the updates
 * until a form asks again through startLocation. Images returned by other activities are routed by
 * request code to the form that asked for them.
 */
package com.evvirio.mph.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.trafficmanager3.R;
import com.evvirio.mph.ui.currentnews.DiscloseSendView;
import com.evvirio.mph.ui.currentnews.MalfunctionView;
import com.evvirio.mph.ui.currentnews.OnLocationListener;

public class ActivityCurrentNews extends ActivityBasic2 implements OnLocationListener,AMapLocationListener{

	private RadioButton disclose;
	private RadioButton malfunction;
	private DiscloseSendView dicloseView;
	private MalfunctionView malfunctionView;
	private LocationManagerProxy mLocationManagerProxy;
	private FrameLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// This call inflates the layout through addContents, so init can only find its views after
		// it.
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(this.getResources().getString(R.string.lab_activity_revelation));
		mMessageBar.setVisibility(View.GONE);
		
		init();
		initListener();
		sendRecord(35);
		initLocation();
	}

	@Override
	public void addContents() {
		
		RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View view=LayoutInflater.from(this).inflate(R.layout.activity_current_news, null);
		addContentSingleItem(view, lp);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are used. Request code 1 goes to the disclosure form. Codes 2 to
		// 4 go to the malfunction form along with the code, so it can tell the slots apart. Any
		// other code is ignored.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				dicloseView.setBitmap((Bitmap) data.getExtras().get("data"));
				break;
			case 2:
				malfunctionView.setBitmap((Bitmap) data.getExtras().get("data"), requestCode);
				break;
			case 3:
				malfunctionView.setBitmap((Bitmap) data.getExtras().get("data"), requestCode);
				break;
			case 4:
				malfunctionView.setBitmap((Bitmap) data.getExtras().get("data"), requestCode);
				break;
			}
		}
	}	
	
	
	
	private void init(){
		disclose=(RadioButton)findViewById(R.id.disclose);
		malfunction=(RadioButton)findViewById(R.id.malfunction);
		layout=(FrameLayout)findViewById(R.id.layout);
		dicloseView=new DiscloseSendView(this);
		malfunctionView=new MalfunctionView(this);
		dicloseView.setOnLocationListener(this);
		malfunctionView.setOnLocationListener(this);
		// The frame starts with exactly one child. The radio listeners rely on this, because each
		// swap removes index 0 before adding the new view.
		layout.addView(dicloseView.getView());
	}
	
	private void initListener(){
		
		disclose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					// Only the button that becomes checked acts, so each switch removes and adds
					// once rather than twice.
					layout.removeViewAt(0);
					layout.addView(dicloseView.getView());
				}
			}
		});
		malfunction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					layout.removeViewAt(0);
					layout.addView(malfunctionView.getView());
				}
			}
		});
		
	}
	
	private void initLocation(){
		// The guard stops repeated startLocation calls from creating a second proxy while a
		// request is active. After a fix nulls the proxy, the next call starts a new request.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// With GPS off, the request uses the "lbs" provider, at most every 5000 ms or 15
			// metres.
			mLocationManagerProxy.setGpsEnable(false);


			mLocationManagerProxy.requestLocationData(
					"lbs", 5 * 1000L, 15.0F, this);

		}
	}

	/**
	 * Called by the forms, which received this activity through setOnLocationListener in init.
	 */
	@Override
	public void startLocation() {
		initLocation();
	}

	@Override
	protected void onDestroy() {
		// Updates are removed before the proxy is destroyed, so no callback reaches a finished
		// activity.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	/**
	 * The plain Android location callbacks do nothing; addresses arrive only through the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		System.out.println("---onLocationChanged---");
		// Error code 0 counts as success. A null location or any other code is ignored, and the
		// updates keep running until a good fix arrives.
		if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {

			if (dicloseView != null) {
				dicloseView.setAddress(aMapLocation.getAddress());
			}
			if (malfunctionView != null) {
				malfunctionView.setAddress(aMapLocation.getAddress());
			}

			// a single fix is enough, stop listening
			if (mLocationManagerProxy != null) {
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
				mLocationManagerProxy = null;
			}
		}
	}
}
