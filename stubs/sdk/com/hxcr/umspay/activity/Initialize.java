// Stand-in for the UMS pay SDK's payment Activity (started with extras "xml" and "istest"):
// takes no payment, records the result in Utils and returns at once.
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.umspay.util.Utils;

public class Initialize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.finishPayment();
		finish();
	}
}
