/*
 * Receives the alarm broadcasts set by AlarmManagerUtil.setAlarm, reads plate and type from the
 * "bundle" extra and runs CheckAlarmParam; a missing extra does nothing.
 */
package com.evvirio.mph.pushserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver{	
	@Override  
    public void onReceive(Context context, Intent intent) {
		
		System.out.println("alarmservice");
		Bundle bundle = intent.getBundleExtra("bundle");
		if(bundle!=null){
			String plate = bundle.getString("plate");
			int day = bundle.getInt("type");
			AlarmManagerUtil.CheckAlarmParam(context,plate,day,20,0);
		}
	}
}
