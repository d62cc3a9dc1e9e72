/*
 * Small wrap-content window that vibrates while visible: onStart starts a repeating pattern and
 * onPause cancels it.
 */
package com.evvirio.mph.component;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ViewGroup.LayoutParams;

import com.example.trafficmanager3.R;

public class ActivityRestrictReminder extends Activity {
	
	Vibrator mVibrator;
	/**
	 * Vibrator pattern: wait 3000 ms, then vibrate 1000 ms.
	 */
	long[] pattern = { 3000, 1000};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restrict_reminder);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE); 

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Repeat index 0 loops the pattern from its start until cancel; since it starts in
		// onStart, a pause followed by resume without a stop stays silent.
		mVibrator.vibrate(pattern,0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mVibrator.cancel();
	}

}
