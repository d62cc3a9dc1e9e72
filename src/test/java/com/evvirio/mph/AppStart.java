/*
 * Runs the app's launch path under Robolectric and prints what the home screen shows. A
 * class-level setup starts the server before any app code runs. The test then builds the start
 * screen, waits for the intent it launches and builds the home screen from that intent. It reads
 * header texts, restricted-digit images, grid labels and tab labels through two helpers. Nothing
 * is asserted, so only a missing view or a timeout makes it fail.
 */
package com.evvirio.mph;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityStart;
import com.example.trafficmanager3.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host does (README): the replacement server in-process, the
 * application from the manifest, the start screen until it opens the home screen, then the home
 * screen, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The server answers before Robolectric creates the application, whose start-up request goes to it. */
	@BeforeClass
	public static void serverFirst() throws Exception {
		Host.server();
	}

	@Test
	public void start() throws Exception {
		Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
		// Waits until the start screen launches its next activity, then builds the home screen
		// from that same intent.
		Intent home = Host.nextStarted(start);
		ActivityHome activity = Robolectric.buildActivity(ActivityHome.class, home).setup().get();
		View header = activity.findViewById(R.id.activity_basic_action_bar3);
		// The weather text is filled in after a server reply, so the looper runs until it is
		// non-empty before any header field is printed.
		Host.runUntil(() -> text(header, R.id.weatherdescription).length() > 0);
		System.out.println("Home screen");
		System.out.println("  phone:      " + text(header, R.id.phonenumber));
		System.out.println("  restricted: " + restricted(activity, (ViewGroup) header.findViewById(R.id.restrict_number)));
		System.out.println("  weather:    " + text(header, R.id.weatherdescription) + " " + text(header, R.id.temperature)
				+ ", " + text(header, R.id.washcar) + ", " + text(header, R.id.clouth) + ", " + text(header, R.id.pm));
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		StringBuilder entries = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell is built by the adapter's getView with no view to reuse, so the labels are
			// read without the grid laying out its children.
			View item = grid.getAdapter().getView(i, null, grid);
			entries.append(i == 0 ? "" : ", ").append(text(item, R.id.ItemText));
		}
		System.out.println("  entries:    " + entries);
		ViewGroup navigation = (ViewGroup) activity.findViewById(R.id.activity_basic_navigation);
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < navigation.getChildCount(); i++)
			tabs.append(i == 0 ? "" : ", ").append(text(navigation.getChildAt(i), R.id.des));
		System.out.println("  tabs:       " + tabs);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The restricted digits, from the drawables the header shows (restrict_number_3_N). */
	private static String restricted(Activity activity, ViewGroup digits) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.getChildCount(); i++) {
			// getCreatedFromResId recovers which drawable resource each digit's ImageView was
			// given.
			int res = shadowOf(((ImageView) digits.getChildAt(i)).getDrawable()).getCreatedFromResId();
			String name = activity.getResources().getResourceEntryName(res);
			// The digit is whatever follows the last underscore, so restrict_number_3_4 gives 4,
			// and the _no image is printed as none.
			out.append(name.equals("restrict_number_3_no") ? "none" : name.substring(name.lastIndexOf('_') + 1)).append(' ');
		}
		return out.toString().trim();
	}
}
