/*
 * Holds one process-wide reference to a remote IMutualService and forwards login and alarm calls
 * to it. Until setIMutualService supplies a service, or after it is set to null, each call does
 * nothing. A RemoteException is printed and swallowed rather than passed on, and deleteAlarm also
 * swallows any other exception.
 */
package com.evvirio.mph.util;

import android.os.RemoteException;

import com.evvirio.aidl.IMutualService;

public class MutualServiceUtil {

	private static MutualServiceUtil util;
	private IMutualService service;
	
	public IMutualService getService() {
		return service;
	}
	
	public static MutualServiceUtil getInstance(){
		if (util == null)
			util = new MutualServiceUtil();
		return util;
	}
	
	public void setIMutualService(IMutualService service) {
		this.service = service;
	}
	
	public void login(String loginData){
		try {
			if (service != null)
				service.login(loginData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void setAlarm(String plate, int type, int alarmHour, int alarmMinute){
		try {
			if (service != null)
				service.setAlarm(plate, type, alarmHour, alarmMinute);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAlarm(String plate){
		try {
			if (service != null)
				service.deleteAlarm(plate);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
