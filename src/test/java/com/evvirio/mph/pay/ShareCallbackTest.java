/*
 * Builds an explicit intent for the wxapi.WXEntryActivity class under the app's own package. It
 * checks that the manifest maps this intent to that activity and exports it, so another app can
 * start it. It then launches the activity with that intent and expects it to finish at once.
 */
package com.evvirio.mph.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.example.trafficmanager3.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat calls back into the app's package at wxapi.WXEntryActivity after a share. */
@RunWith(RobolectricTestRunner.class)
public class ShareCallbackTest {

	@Test
	public void weChatReachesTheShareCallback() {
		Context app = RuntimeEnvironment.getApplication();
		// The class name is built from the runtime package name, so the check follows whatever
		// package the build gives the app.
		Intent callback = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
		ResolveInfo declared = app.getPackageManager().resolveActivity(callback, 0);
		assertEquals(WXEntryActivity.class.getName(), declared.activityInfo.name);
		assertTrue(declared.activityInfo.exported);
		Activity activity = Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get();
		assertTrue(activity.isFinishing());
	}
}
