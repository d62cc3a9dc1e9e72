/*
 * Robolectric tests of the admin screen against the in-process server. The admin account logs in
 * and closes one of five listed intersections through the status picker, and then the server's
 * stored end time is checked. A normal user who opens the admin screen gets the toast for error
 * 11.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityAdmin;
import com.evvirio.mph.component.ActivityAdminIntersectionStatus;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.constant.Constant;
import com.example.trafficmanager3.R;

import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

	@Test
	public void adminClosesAnIntersectionForDays() throws Exception {
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		Screens.submitLogin(login, "13900000009", "admin123");
		ActivityAdmin admin = Screens.next(login, ActivityAdmin.class);
		ListView list = (ListView) admin.findViewById(R.id.listview);
		// The list is filled from a server reply, so the looper runs until all five rows are
		// present.
		Host.runUntil(() -> list.getAdapter().getCount() == 5);
		shadowOf(list).performItemClick(3);
		// The picker is started for a result; the test builds it from that intent and later hands
		// its result back to the admin screen with receiveResult.
		Intent forResult = shadowOf(admin).getNextStartedActivityForResult().intent;
		ActivityAdminIntersectionStatus status = Robolectric.buildActivity(ActivityAdminIntersectionStatus.class, forResult).setup().get();
		shadowOf((ListView) status.findViewById(R.id.listview)).performItemClick(2);
		Host.runUntil(status::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(status).getResultCode());
		shadowOf(admin).receiveResult(forResult, Activity.RESULT_OK, shadowOf(status).getResultIntent());
		TextView shown = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.status);
		assertEquals(admin.getString(R.string.activity_admin_intersection_close_status), shown.getText().toString());
		String until = Host.server().state().table("intersection_status").getString("r020101");
		// Picking the third status item must store a closing time more than two days past the
		// server's own clock.
		assertTrue(LocalDateTime.parse(until).isAfter(Host.server().state().now().plusDays(2)));
	}

	@Test
	public void onlyTheAdminSeesIntersections() throws Exception {
		Screens.login(Screens.mineTab(), "13900000001", "login123");
		Robolectric.buildActivity(ActivityAdmin.class).setup();
		Screens.toast(Constant.ErrorMap.get(11));
	}
}
