/*
 * Installs a plug-in package the app does not carry through the framework that the application
 * starts. Each install callback is collected as a "state name" string. The test then checks that
 * the only report is a failure naming that package, and that no copy of the package is left in the
 * app's files directory.
 */
package com.evvirio.mph.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dev.zlin.zenlavia.InstallBundle;
import com.evvirio.mph.appglobal.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlavia.Bundle.installCallback;

/** The plug-in framework the app starts, and installing a plug-in the app does not carry. */
@RunWith(RobolectricTestRunner.class)
public class PlugInFrameworkTest {

	@Test
	public void missingPlugInIsReportedAsFailedByName() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		BundleContext context = app.getFrame().getSystemBundleContext();
		final List<String> reports = new ArrayList<String>();
		// The arguments after the callback, 2 and false, are passed as they stand. The assertion
		// right after this call expects the callback to have run by the time install returns.
		new InstallBundle(context).install(context, "Traffic.apk", "1.0", new installCallback() {
			@Override
			public void callback(int state, Bundle bundle) {
				reports.add(state + " " + bundle.getName());
			}
		}, 2, false);
		assertEquals(Arrays.asList(InstallBundle.STATE_FAILED + " Traffic.apk"), reports);
		assertFalse(new File(app.getFilesDir(), "Traffic.apk").exists());
	}
}
