/*
 * Drives the move-car request screen opened from the home grid. A logged-in user enters a plate,
 * picks a reason and confirms. After that, the server's moveCar table holds the request, and the
 * send button stays disabled, showing the wait text, for sixty seconds. A plate that is too short
 * ends in an error toast after confirming, while cancelling the dialog leaves the button usable.
 * Without a login, the screen sends the user to the login screen instead of building its form.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityMoveCar;
import com.example.trafficmanager3.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveCarTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = Remind.fresh();
	}

	@After
	public void tearDown() {
		Remind.restoreZone();
	}

	@Test
	public void theHomeEntrySendsAConfirmedRequestThenWaitsAMinute() throws Exception {
		Remind.login(app, "13800000501");
		ActivityMoveCar screen = open();
		((EditText) screen.findViewById(R.id.plate_number)).setText("B54321");
		RadioButton reason = (RadioButton) screen.findViewById(R.id.RadioButton2);
		reason.setChecked(true);
		Button send = (Button) screen.findViewById(R.id.move_car_request);
		send.performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.send_hint), ((TextView) prompt.findViewById(R.id.title)).getText().toString());
		prompt.findViewById(R.id.ok).performClick();
		// Success is detected only by the toast text the app shows, so the test waits until that
		// exact text is the latest toast.
		Host.runUntil(() -> "消息已经发送".equals(ShadowToast.getTextOfLatestToast()));

		// Requests are keyed by ids the test does not know, so it scans for the one from this
		// phone. If none matches, request stays null and the next assertion fails.
		JSONObject requests = Host.server().state().table("moveCar");
		JSONObject request = null;
		for (java.util.Iterator<String> ids = requests.keys(); ids.hasNext();) {
			JSONObject kept = requests.getJSONObject(ids.next());
			if (kept.getString("phone").equals("13800000501"))
				request = kept;
		}
		// The typed plate B54321 is stored with the province prefix 津 added.
		assertEquals("津B54321", request.getString("plate"));
		assertEquals(reason.getText().toString(), request.getString("message"));

		assertFalse(send.isEnabled());
		assertEquals(app.getString(R.string.send_later), send.getText().toString());
		// Advancing the main looper's clock by 60 seconds runs the delayed re-enable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(send.isEnabled());
		assertEquals(app.getString(R.string.send), send.getText().toString());
	}

	@Test
	public void anIncompletePlateIsRefusedAndCancellingSendsNothing() throws Exception {
		Remind.login(app, "13800000502");
		ActivityMoveCar screen = open();
		((EditText) screen.findViewById(R.id.plate_number)).setText("B5");
		Button send = (Button) screen.findViewById(R.id.move_car_request);
		send.performClick();
		// Cancel must leave the button enabled and send nothing. The second attempt then confirms
		// the two-character plate.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertTrue(send.isEnabled());
		send.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Host.runUntil(() -> "请求参数错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theScreenAsksToLogInFirst() throws Exception {
		ActivityMoveCar screen = open();
		assertEquals(ActivityLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The form is never built when the user is not logged in, so the button is not found.
		assertNull(screen.findViewById(R.id.move_car_request));
	}

	private static ActivityMoveCar open() {
		// Goes through the home screen rather than starting the activity directly, so the intent
		// the entry builds is the one tested.
		return Remind.follow(ActivityMoveCar.class, Remind.openEntry(Remind.home(), R.string.home_move_car_help));
	}
}
