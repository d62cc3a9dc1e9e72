/*
 * Checks that opening home as a logged-in user copies that user's cars and driver licence from the
 * server into the local database. All tables are cleared first, so any row found afterwards comes
 * from this sync. The stored car row must carry the plate without its province character and the
 * full engine number the server returns, not the six digits given at login.
 */
package com.evvirio.mph.cars;

import static org.junit.Assert.assertEquals;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityHome;
import com.example.trafficmanager3.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@Test
	public void homeOfALoggedInUserStoresTheirCarsAndLicences() throws Exception {
		ManagerDBHelper db = ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.deleteAllTables();
		Cars.login("13911150001", Cars.car("津A12345", "183294"), Cars.car("津Z99999", "999999"), Cars.licence("王明", "120100000001"));
		Robolectric.buildActivity(ActivityHome.class).setup();
		HashMap<String, String> car = new HashMap<String, String>();
		car.put("hphm", "A12345");
		car.put("fdjh", "CJX183294");
		HashMap<String, String> licence = new HashMap<String, String>();
		licence.put("dabh", "120100000001");
		licence.put("ljjf", "5");
		// The sync runs after home is set up, so the test waits for the licence row, with its 5
		// points, before checking the car table.
		Host.runUntil(() -> db.exist(licence, "driverinfo") == 1);
		assertEquals(1, db.exist(car, "carinfo"));
		// An empty filter is expected to match too, so this only shows that the car table is not
		// empty.
		assertEquals(1, db.exist(new HashMap<String, String>(), "carinfo"));
	}
}
