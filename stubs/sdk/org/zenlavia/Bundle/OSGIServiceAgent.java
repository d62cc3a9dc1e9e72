// Stand-in for the plug-in host's OSGIServiceAgent: looks a service up in the framework's
// registry under its interface's class name, at each call.
package org.zenlavia.Bundle;

import org.osgi.framework.BundleContext;

public class OSGIServiceAgent<T> {
	private final BundleContext context;
	private final Class<T> type;

	public OSGIServiceAgent(BundleContext context, Class<T> type) {
		this.context = context;
		this.type = type;
	}

	public T getService() {
		return type.cast(context.getService(type.getName()));
	}
}
