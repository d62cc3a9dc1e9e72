package com.evvirio.mph.road;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityAdminIntersectionStatus;
import com.evvirio.mph.ui.admin.IntersectionStatus;
import com.example.trafficmanager3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The administrator's choice of state for one intersection. The screen is reached from the admin
 * screen after an admin login, and the server side of updateRoadStatus belongs to the account
 * methods, so only the request side is checked here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminIntersectionStatusTest {

	@Test
	public void choosingAClosingSendsItAndClosesTheIntersection() throws Exception {
		Host.server();
		IntersectionStatus crossing = new IntersectionStatus();
		crossing.setId("r010101");
		crossing.setArea("和平区");
		crossing.setAddress("南京路与滨江道交口");
		crossing.setOpen(true);
		ActivityAdminIntersectionStatus screen = Screens.open(ActivityAdminIntersectionStatus.class,
				new Intent().putExtra("IntersectionStatus", crossing));
		ListView states = (ListView) screen.findViewById(R.id.listview);
		assertTrue(states.getAdapter().getCount() > 2);
		Screens.tapRow(states, 2);
		IntersectionStatus sent = (IntersectionStatus) screen.getIntent().getParcelableExtra("IntersectionStatus");
		assertFalse(sent.isOpen());
		Host.runUntil(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
	}
}
