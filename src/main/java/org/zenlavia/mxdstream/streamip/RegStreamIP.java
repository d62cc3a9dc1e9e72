package org.zenlavia.mxdstream.streamip;

import org.osgi.framework.BundleContext;

/**
 * The stream service in the framework: receivers register under a stream IP (an identifier
 * such as msgp) and get their streams through a channel. Negative answers are failures.
 */
public interface RegStreamIP {

	int registerMXDStreamCallbacks(long bundleid, String StreamIP);

	int registerMXDStreamCallbacks(BundleContext context, String StreamIP, StreamIPRever callback);

	void unregisterMXDStreamCallbacks(BundleContext context, String StreamIP);

	void unregisterMXDStreamCallbacks(StreamIPRever callback);
}
