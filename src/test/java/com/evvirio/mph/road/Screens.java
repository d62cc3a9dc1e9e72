package com.evvirio.mph.road;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityRoadStatus;
import com.example.trafficmanager3.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What a user does in these tests: opening a home entry, tapping rows and views, pulling a list. */
final class Screens {

	/** Starts the home screen, taps the grid entry with this label and returns the screen it starts. */
	static Intent fromHome(int label) throws Exception {
		Host.server();
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		String text = home.getString(label);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (text.equals(((TextView) item.findViewById(R.id.ItemText)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return Host.nextStarted(home);
			}
		}
		throw new AssertionError("no home entry " + text);
	}

	/** Opens the road status menu from home, taps its row and returns the screen it starts. */
	static Intent fromMenu(int row) throws Exception {
		Activity menu = open(ActivityRoadStatus.class, fromHome(R.string.home_query_road_surface));
		tapRow((AdapterView<?>) menu.findViewById(R.id.list), row);
		return Host.nextStarted(menu);
	}

	/** Starts the screen of the intent and returns it. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the row at the position, as laid out or else as the adapter makes it. */
	static void tapRow(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null)
			row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A finger put down on the view at (x, y) of its own area, moved by dy and lifted. */
	static void touch(View view, float x, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10 && dy != 0; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Runs the app until a toast shows, and returns its text. */
	static String toast() throws InterruptedException {
		Host.runUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static Class<?> screenOf(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Screens() {
	}
}
