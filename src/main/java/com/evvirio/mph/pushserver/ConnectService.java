/*
 * Bound service whose binder lets other components schedule and remove per-plate alarms through
 * AlarmManagerUtil. onCreate initializes the alarms when the service is created. onDestroy stops
 * the shared TTS instance and deletes the alarm prompt, so alarm state lasts between those two
 * lifecycle calls. The class also holds an AMap location proxy and listener that initLocation sets
 * up lazily.
 */
package com.evvirio.mph.pushserver;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.evvirio.aidl.IMutualService;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;

public class ConnectService extends Service implements ManagerCallBack {

	

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	/**
	 * Binder returned from onBind to each client; setAlarm and deleteAlarm pass the plate and
	 * schedule values to AlarmManagerUtil using the application context.
	 */
	private IMutualService.Stub binder = new IMutualService.Stub() {

		@Override
		public void login(String json) throws RemoteException {
			
		}

		@Override
		public void exit() throws RemoteException {
			
			
		}

		@Override
		public void setAlarm(String plate, int type, int hour, int minute) throws RemoteException {
			System.out.println("setAlarm");
			AlarmManagerUtil.setAlarm(getApplicationContext(), plate, type, hour, minute);
		}
		
		@Override
		public void deleteAlarm(String plate) throws RemoteException {
			AlarmManagerUtil.deleteAlarm(getApplicationContext(), plate);
		}

		@Override
		public void connect() throws RemoteException {
			
		}
	}; 
	
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("CREATE");
		// Alarm setup runs here, before any client can bind and call the binder.
		AlarmManagerUtil.initAlarm(this);
	}
	
	//高德地图定位监听服务
	private LocationManagerProxy mLocationManagerProxy;
	private MyLocationListener listener;
	class MyLocationListener implements AMapLocationListener{

		@Override
		public void onLocationChanged(Location arg0) {
		}

		@Override
		public void onProviderDisabled(String arg0) {
		}

		@Override
		public void onProviderEnabled(String arg0) {
		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}

		@Override
		public void onLocationChanged(AMapLocation arg0) {
		}
		
	}
	
	/**
	 * Creates the location proxy only on the first call; later calls see it non-null and skip, so
	 * the listener is registered once. GPS is enabled before updates are requested from the "lbs"
	 * provider with the arguments 5000 and 15.
	 */
	private void initLocation() {
		if(mLocationManagerProxy == null){
			mLocationManagerProxy = LocationManagerProxy.getInstance(this); 
			mLocationManagerProxy.setGpsEnable(true);
			listener = new MyLocationListener();
			mLocationManagerProxy.requestLocationData(
					"lbs", 5000, 15, listener);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onRequestSuccess(Handler handler, String response, int action,
			HttpThreadInterface client, String tag) {
		
		
	}

	@Override
	public void onRequestFailed(Handler handler, int code) {
		
	}

	@Override
	public void onExceptionThrow(Handler handler, Exception e) {
		
	}

	@Override
	public void onOtherReasonFailed(Handler handler, int status_code) {
		
	}

	@Override
	public void onCallBeforeExecuteRequest() {
		
		
	}

	@Override
	public void onInstallAPK(File file) {
		
		
	}

	@Override
	public void onDownLoadSize(long downloadSize, long fileSize) {
		
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown mirrors onCreate: speech output is stopped and the alarm prompt is removed when
		// the service ends.
		TTS.getInstance(this).stop();
		AlarmManagerUtil.deleteAlarmPrompt(this);
		System.out.println("DESTROY");
	}
	
}
