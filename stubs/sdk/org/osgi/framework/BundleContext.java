// Stand-in for the plug-in host's org.osgi.framework.BundleContext: the Android context the
// framework runs in, bundle install (a copy into the app's files dir) and a service registry
// keyed by name (the service interface's class name).
package org.osgi.framework;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class BundleContext {
	private final Context context;
	private final Map<String, Object> services = new HashMap<String, Object>();

	public BundleContext(Context context) {
		this.context = context;
	}

	public Context getAndroidContext() {
		return context;
	}

	public Bundle installBundle(String location, InputStream in) throws IOException {
		File file = new File(context.getFilesDir(), location);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
		return new Bundle(location);
	}

	public synchronized void registerService(String name, Object service) {
		services.put(name, service);
	}

	public synchronized Object getService(String name) {
		return services.get(name);
	}
}
