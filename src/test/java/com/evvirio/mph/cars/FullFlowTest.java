/*
 * One user's path through the car features. The user is logged in with no cars or licences, adds a
 * car from the car list and a licence from the licence hub, and queries violations for each from
 * the home menu. Both are then deleted, and the server's lists and the app's stored user must be
 * empty. Each step waits on the app's background work with Host.runUntil.
 */
package com.evvirio.mph.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityAddMyCar;
import com.evvirio.mph.component.ActivityAddMyDriverLicence;
import com.evvirio.mph.component.ActivityIllegalCarDetail;
import com.evvirio.mph.component.ActivityIllegalCarQuery;
import com.evvirio.mph.component.ActivityIllegalDriverQueryDetail;
import com.evvirio.mph.component.ActivityIllegalTrafficQuery;
import com.evvirio.mph.component.ActivityMyCarInfo;
import com.evvirio.mph.component.ActivityMyDriverLicence;
import com.evvirio.mph.component.ActivityMyLicence;
import com.evvirio.mph.component.other.DialogDelete;
import com.evvirio.mph.ui.illegalquery.UIIllegalTrafficQuery;
import com.example.trafficmanager3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullFlowTest {

	@Test
	public void userAddsCarAndLicenceQueriesTheirViolationsAndDeletesThem() throws Exception {
		String phone = "13911140001";
		Cars.login(phone);
		ActivityMyLicence hub = Cars.fromHome(R.string.home_my_licence, ActivityMyLicence.class);

		ActivityMyCarInfo cars = Cars.open(hub, R.id.my_car, ActivityMyCarInfo.class);
		ListView list = cars.findViewById(R.id.listview);
		// The add screen is opened only once the list has its adapter, which the count checks
		// below rely on.
		Host.runUntil(() -> list.getAdapter() != null);
		ActivityAddMyCar add = Cars.open(cars, R.id.add, ActivityAddMyCar.class);
		// Typed in lower case with a space, yet the list shows "津A12345", so saving normalizes the
		// plate and adds the prefix.
		Cars.type(add, R.id.plate_number, "a 12345");
		Cars.type(add, R.id.engine_number, "183294");
		add.findViewById(R.id.save).performClick();
		Host.runUntil(add::isFinishing);
		// Robolectric does not return a finished activity's result by itself, so the add screen's
		// result code is passed to the list screen by hand.
		shadowOf(cars).receiveResult(new Intent(cars, ActivityAddMyCar.class), shadowOf(add).getResultCode(), null);
		Host.runUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("津A12345", Cars.text(list.getAdapter().getView(0, null, list), R.id.plate));

		ActivityAddMyDriverLicence addLicence = Cars.open(hub, R.id.my_driver_licence, ActivityAddMyDriverLicence.class);
		Cars.type(addLicence, R.id.register_driver_name, "王明");
		Cars.type(addLicence, R.id.register_driver_licence_num, "120100000001");
		addLicence.findViewById(R.id.save).performClick();
		ActivityMyDriverLicence licence = Cars.next(addLicence, ActivityMyDriverLicence.class);
		// Waits until the licence screen's integral field shows "5".
		Host.runUntil(() -> Cars.text(licence, R.id.integral).equals("5"));

		ActivityIllegalTrafficQuery menu = Cars.fromHome(R.string.home_trac_illegal, ActivityIllegalTrafficQuery.class);
		UIIllegalTrafficQuery rows = menu.findViewById(R.id.listview);
		// Row 0 of the menu opens the car query; row 1, tapped later, opens the driver query.
		Cars.tapRow(rows, 0);
		ActivityIllegalCarQuery query = Cars.next(menu, ActivityIllegalCarQuery.class);
		((ViewGroup) query.findViewById(R.id.illegal_company_query_car_list)).getChildAt(0).performClick();
		ActivityIllegalCarDetail detail = Cars.next(query, ActivityIllegalCarDetail.class);
		// The car's violations, as the test server serves them, count three.
		assertEquals("共3条", Cars.text(detail.findViewById(R.id.detail_content), R.id.item_count));
		Cars.tapRow(rows, 1);
		ActivityIllegalDriverQueryDetail driver = Cars.next(menu, ActivityIllegalDriverQueryDetail.class);
		ViewGroup groups = driver.findViewById(R.id.detail_content);
		// Waits for the one group to be built before reading its count.
		Host.runUntil(() -> groups.getChildCount() == 1);
		assertEquals("共2条", Cars.text(groups, R.id.item_count));

		// A fresh row view from the adapter carries the delete button, and its confirmation dialog
		// is answered with ok.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		Cars.dialog(DialogDelete.class).findViewById(R.id.ok).performClick();
		Host.runUntil(() -> list.getAdapter().getCount() == 0);
		licence.findViewById(R.id.delete).performClick();
		Cars.dialog(DialogDelete.class).findViewById(R.id.ok).performClick();
		// Deleting the licence closes its screen.
		Host.runUntil(licence::isFinishing);
		assertEquals(0, Cars.serverList(phone, "cars").length());
		assertEquals(0, Cars.serverList(phone, "driverlicences").length());
		// Besides the server's lists, the app's own user data must drop the car and the licence.
		assertTrue(MyApplication.mUserStruct.getCarInfo().isEmpty());
		assertEquals("", MyApplication.mUserStruct.getDriverLicence());
	}
}
