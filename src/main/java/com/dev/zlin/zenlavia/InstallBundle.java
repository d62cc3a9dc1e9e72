/*
 * Installs a bundle from an app asset named by name and reports the outcome through the callback:
 * the installed bundle with state 5, or, if any exception is thrown, a new Bundle carrying only
 * the name with state 1.
 */
package com.dev.zlin.zenlavia;

import java.io.InputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.zenlavia.Bundle.installCallback;

public class InstallBundle {
	public static final int STATE_INSTALLED = 5;
	public static final int STATE_FAILED = 1;

	private final BundleContext framework;

	public InstallBundle(BundleContext framework) {
		this.framework = framework;
	}

	public void install(BundleContext context, String name, String version, installCallback callback, int startLevel, boolean update) {
		Bundle bundle;
		int state;
		try {
			InputStream in = context.getAndroidContext().getAssets().open(name);
			try {
				bundle = framework.installBundle(name, in);
				state = STATE_INSTALLED;
			} finally {
				// Closing in finally releases the asset stream whether installBundle returns or
				// throws.
				in.close();
			}
		} catch (Exception e) {
			bundle = new Bundle(name);
			state = STATE_FAILED;
		}
		callback.callback(state, bundle);
	}
}
