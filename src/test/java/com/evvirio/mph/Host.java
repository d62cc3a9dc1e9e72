package com.evvirio.mph;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvirio.mph.constant.Settings;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import trafficserver.TrafficServer;

/** What the host does for tests: the replacement server, and the main looper run with the app's background requests. */
public final class Host {

	private static TrafficServer server;

	/** The replacement server, in-process on a free port, the app's server address pointed at it. */
	public static synchronized TrafficServer server() throws IOException {
		if (server == null) {
			server = TrafficServer.start(0);
			Settings.serverAddress = server.address();
		}
		return server;
	}

	/** Runs the main looper until the condition holds, while the app's request threads work. */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app");
			Thread.sleep(20);
		}
	}

	/** Runs the looper until the activity starts another screen, and returns that intent. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private Host() {
	}
}
