// Stand-in for the plug-in host's org.osgi.framework.Bundle (the host's own variant, which has
// getName()): an installed or requested plug-in, named by the file it comes from.
package org.osgi.framework;

public class Bundle {
	private final String name;

	public Bundle(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
