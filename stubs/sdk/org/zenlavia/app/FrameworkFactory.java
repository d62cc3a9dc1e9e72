// Stand-in for the plug-in host's FrameworkFactory: starts one framework per application and
// gives the running one to later callers.
package org.zenlavia.app;

import android.content.Context;

import org.osgi.framework.BundleContext;

import java.util.List;

public class FrameworkFactory {
	private static final FrameworkFactory INSTANCE = new FrameworkFactory();

	private FrameworkInstance running;

	public static FrameworkFactory getInstance() {
		return INSTANCE;
	}

	public synchronized FrameworkInstance start(List<?> activators, Context context) {
		Context app = context.getApplicationContext();
		if (running == null || running.getSystemBundleContext().getAndroidContext() != app) {
			running = new FrameworkInstance(new BundleContext(app));
		}
		return running;
	}
}
