// Stand-in for the plug-in host's install callback: told the install state and the bundle.
package org.zenlavia.Bundle;

import org.osgi.framework.Bundle;

public interface installCallback {
	void callback(int state, Bundle bundle);
}
