// Stand-in for the plug-in host's FrameworkInstance: a started framework, holding the system
// BundleContext.
package org.zenlavia.app;

import org.osgi.framework.BundleContext;

public class FrameworkInstance {
	private final BundleContext systemContext;

	FrameworkInstance(BundleContext systemContext) {
		this.systemContext = systemContext;
	}

	public BundleContext getSystemBundleContext() {
		return systemContext;
	}
}
