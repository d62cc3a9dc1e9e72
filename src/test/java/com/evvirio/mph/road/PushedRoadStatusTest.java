/*
 * Drives the motorway status push (msgType "20") from the push service into a reminder
 * notification and into the row colours of ActivityRoadStatusHighRoad. The first test opens the
 * screen through the reminder's own intent, then sends a second push while the screen is shown and
 * checks that the rows recolour without a new reminder. The second test sends a status with only
 * two values and expects every row to stay green. motorwayStatus builds the push JSON and colour
 * reads one row's background.
 */
package com.evvirio.mph.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.evvirio.mph.component.ActivityRoadStatusHighRoad;
import com.evvirio.mph.pushserver.PushForUmeng;
import com.evvirio.mph.pushserver.ResponseUtil;
import com.example.trafficmanager3.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The pushed motorway status (type 20): its reminder, and the rows it colours. */
@RunWith(RobolectricTestRunner.class)
public class PushedRoadStatusTest {

	@Test
	public void pushedStatusRemindsAndOpensItsRows() throws Exception {
		Robolectric.buildService(PushForUmeng.class).create();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// Six values, one per road: the third is "0" (closed), so row 2 should be red and row 0
		// green.
		ResponseUtil.receiveMessage(motorwayStatus("1_1_0_1_1_1"));
		// Runs the posted main-thread work so the reminder exists before it is read.
		Screens.idle();
		Notification reminder = notifications.getAllNotifications().get(0);
		// The intent saved in the reminder's PendingIntent is the one used to open the screen
		// below, as tapping the reminder would.
		Intent intent = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(ActivityRoadStatusHighRoad.class, Screens.screenOf(intent));

		ActivityController<ActivityRoadStatusHighRoad> controller = Robolectric.buildActivity(ActivityRoadStatusHighRoad.class, intent).setup();
		ListView rows = (ListView) controller.get().findViewById(R.id.datas);
		assertEquals(Color.GREEN, colour(rows, 0));
		assertEquals(Color.RED, colour(rows, 2));

		// Clears the first reminder so the emptiness check below concerns only the second push.
		manager.cancelAll();
		// Now the first value is "0", so row 0 turns red and row 2 green on the same, already open
		// list.
		ResponseUtil.receiveMessage(motorwayStatus("0_1_1_1_1_1"));
		Screens.idle();
		assertTrue(notifications.getAllNotifications().isEmpty());
		assertEquals(Color.RED, colour(rows, 0));
		assertEquals(Color.GREEN, colour(rows, 2));
		// Ends the activity so it no longer counts as shown for later tests.
		controller.pause().stop().destroy();
	}

	@Test
	public void statusOfAnotherRoadCountShowsEveryRowGreen() throws Exception {
		Robolectric.buildService(PushForUmeng.class).create();
		ResponseUtil.receiveMessage(motorwayStatus("0_0"));
		Screens.idle();
		ActivityController<ActivityRoadStatusHighRoad> controller = Robolectric.buildActivity(ActivityRoadStatusHighRoad.class).setup();
		ListView rows = (ListView) controller.get().findViewById(R.id.datas);
		assertEquals(Color.GREEN, colour(rows, 0));
		assertEquals(Color.GREEN, colour(rows, 1));
		controller.pause().stop().destroy();
	}

	/** A motorway status push, one value per road of R.array.road_status ("0": closed). */
	static String motorwayStatus(String values) throws Exception {
		JSONObject content = new JSONObject().put("id", String.valueOf(System.currentTimeMillis())).put("message", values)
				.put("time", String.valueOf(System.currentTimeMillis()));
		// The road values travel in content.message, and the outer message stays empty.
		return new JSONObject().put("msgType", "20").put("subType", "").put("ret", "0").put("message", "")
				.put("content", content).toString();
	}

	private static int colour(ListView rows, int position) {
		// A null convertView makes the adapter build a fresh row, and the cast expects a plain
		// colour background.
		return ((ColorDrawable) rows.getAdapter().getView(position, null, rows).getBackground()).getColor();
	}
}
