package com.evvirio.mph;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.constant.Settings;
import com.example.trafficmanager3.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

	/** Runs the looper until the activity starts a screen of this type, and sets that screen up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		runUntil(() -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
		});
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Taps the home grid's entry with this label (R.string.home_* and the like) and returns the intent it starts. */
	public static Intent openHomeEntry(ActivityHome home, int label) {
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		String text = home.getString(label);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (text.equals(((TextView) item.findViewById(R.id.ItemText)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return shadowOf(home).getNextStartedActivity();
			}
		}
		throw new AssertionError("no home entry " + text);
	}

	private Host() {
	}
}
