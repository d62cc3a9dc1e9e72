/*
 * Robolectric tests that drive the licence hub screens the way a user would. Each test logs a
 * phone number in with a set of cars or licences through the Cars helpers, opens a screen from
 * home and taps its views. It then reads back view text, toasts, dialogs, the in-memory user and
 * the server state kept by Host. Deeper screens are reached by opening the hub first and following
 * the intent each screen starts. Checks that follow a save or a list load first wait with
 * Host.runUntil, because that work finishes after the click returns.
 */
package com.evvirio.mph.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityAddMyCar;
import com.evvirio.mph.component.ActivityAddMyDriverLicence;
import com.evvirio.mph.component.ActivityAddMyNoLocalCar;
import com.evvirio.mph.component.ActivityMyCarInfo;
import com.evvirio.mph.component.ActivityMyDriverLicence;
import com.evvirio.mph.component.ActivityMyLicence;
import com.evvirio.mph.component.ActivityMyNoLocalCarInfo;
import com.evvirio.mph.component.ActivityUpdateMyCar;
import com.evvirio.mph.component.other.DialogDelete;
import com.evvirio.mph.ui.datastruct.AlarmPrompt;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

	@Test
	public void licenceHubOpensTheUsersLicenceAndNonLocalCars() throws Exception {
		// This user has only a driver licence, so the licence row is checked through the "type"
		// extra of the intent it starts; reading 0, the default passed here, would mean the extra
		// was never set.
		Cars.login("13911130001", Cars.licence("王明", "120100000001"));
		ActivityMyLicence hub = Cars.fromHome(R.string.home_my_licence, ActivityMyLicence.class);
		hub.findViewById(R.id.my_driver_licence).performClick();
		assertEquals(2, Host.nextStarted(hub).getIntExtra("type", 0));
		Cars.open(hub, R.id.my_nolocal_car, ActivityMyNoLocalCarInfo.class);
		// Only a fragment of the notice is matched, so the rest of the alert text may change
		// without breaking the test.
		hub.findViewById(R.id.prompt).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("违法行为不能做到实时发布"));
	}

	@Test
	public void localCarsShowTheirRecordsAndTheMonthlyLimit() throws Exception {
		String phone = "13911130002";
		// Four cars are logged in but the local list must show three, so one is kept off this
		// screen; the server list checked at the end still holds all four.
		Cars.login(phone, Cars.car("津A12345", "183294"), Cars.car("津E12345", "G15777"), Cars.car("津C24680", "10336699"),
				Cars.car("京B23456", "123456"));
		ActivityMyCarInfo cars = myCars();
		ListView list = cars.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The type, status, validity date and violation count of the first row are joined with
		// spaces so that one assertion covers all four fields.
		assertEquals("小型汽车 正常 2027-06-30 3条", Cars.text(first, R.id.car_type) + " " + Cars.text(first, R.id.status) + " "
				+ Cars.text(first, R.id.validity_time) + " " + Cars.text(first, R.id.illegal_numer));
		// The second row's update button must be INVISIBLE rather than GONE, so it keeps its place
		// in the row layout.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.update).getVisibility());
		assertEquals(View.GONE, cars.findViewById(R.id.add).getVisibility());

		// The first seven characters of the server clock's ISO text are the year and month, which
		// is the form the carops log uses for each entry.
		String month = Host.server().state().now().toString().substring(0, 7);
		// Three entries for the current month put the count at three, which is what makes the
		// delete warning name three additions and say no more cars can be added this month.
		Host.server().state().table("carops").put(phone, new JSONArray().put(month).put(month).put(month));
		list.getAdapter().getView(2, null, list).findViewById(R.id.delete).performClick();
		DialogDelete warning = Cars.dialog(DialogDelete.class);
		assertEquals("本月已添加3次车辆，删除后本月不能再添加车辆，确定删除吗？", Cars.text(warning.findViewById(R.id.title), R.id.title));
		// Cancelling must close the dialog and leave the server's car list at its original four
		// entries.
		warning.findViewById(R.id.cancel).performClick();
		assertFalse(warning.isShowing());
		assertEquals(4, Cars.serverList(phone, "cars").length());
	}

	@Test
	public void nonLocalCarsShowTheirReview() throws Exception {
		// A checkstatus of "1" is expected to show as passed, and "2" as failed with its failinfo
		// appended after a comma.
		Cars.login("13911130003", Cars.car("京B23456", "123456").put("checkstatus", "1"),
				Cars.car("沪C11111", "654321").put("checkstatus", "2").put("failinfo", "照片不清晰"));
		ActivityMyLicence hub = Cars.fromHome(R.string.home_my_licence, ActivityMyLicence.class);
		ActivityMyNoLocalCarInfo cars = Cars.open(hub, R.id.my_nolocal_car, ActivityMyNoLocalCarInfo.class);
		ListView list = cars.findViewById(R.id.listview);
		// The non-local list fills in after the screen opens, so the test waits until the adapter
		// exists and holds both cars.
		Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View failed = list.getAdapter().getView(1, null, list);
		assertEquals("审核未通过,照片不清晰", Cars.text(failed, R.id.check_status));
		assertEquals(View.GONE, failed.findViewById(R.id.activity_my_drivce_licence_illegal).getVisibility());
		// The failed row's view is passed back as convertView for row 0, so the adapter must make
		// the violation area visible again when it reuses a view that had hidden it.
		View passed = list.getAdapter().getView(0, failed, list);
		assertEquals("京B23456 审核通过 1条", Cars.text(passed, R.id.plate) + " " + Cars.text(passed, R.id.check_status) + " "
				+ Cars.text(passed, R.id.illegal_numer));
		assertEquals(View.VISIBLE, passed.findViewById(R.id.activity_my_drivce_licence_illegal).getVisibility());
		passed.findViewById(R.id.update).performClick();
		assertEquals("京B23456", Cars.text(Cars.next(cars, ActivityUpdateMyCar.class), R.id.plate));

		// Add first shows an alert, and only its positive button goes on to the add screen.
		cars.findViewById(R.id.add).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ActivityAddMyNoLocalCar add = Cars.next(cars, ActivityAddMyNoLocalCar.class);
		// This plate has one character too few after its prefix, so save is refused with the
		// plate-format toast; the corrected plate below has five.
		Cars.type(add, R.id.plate_number, "粤D2222");
		Cars.type(add, R.id.engine_number, "778899");
		Cars.press(add, R.id.save);
		assertEquals("号牌号码格式不正确", Cars.toast());
		Cars.type(add, R.id.plate_number, "粤D22222");
		// The space inside the engine number is expected to be dropped, because the stored value
		// is "778899".
		Cars.type(add, R.id.engine_number, "778 899");
		add.findViewById(R.id.save).performClick();
		Host.runUntil(add::isFinishing);
		// The new car is at index 2, after the two cars given at login. It is stored with type "1"
		// and checkstatus "0", and the in-memory user's car list gets it at the same index.
		JSONObject stored = Cars.serverList("13911130003", "cars").getJSONObject(2);
		assertEquals("粤D22222 778899 1 0", stored.getString("platenum") + " " + stored.getString("enginenum") + " "
				+ stored.getString("type") + " " + stored.getString("checkstatus"));
		assertEquals("粤D22222", MyApplication.mUserStruct.getCarInfo().get(2).get("platenum"));
	}

	@Test
	public void addingALocalCarChecksItsPlateAndEngineAndSetsItsReminder() throws Exception {
		String phone = "13911130004";
		Cars.login(phone);
		ActivityMyCarInfo cars = myCars();
		ActivityAddMyCar add = Cars.open(cars, R.id.add, ActivityAddMyCar.class);
		// A plate of five characters fails the format check before the engine number is looked at.
		Cars.type(add, R.id.plate_number, "B6789");
		Cars.press(add, R.id.save);
		assertEquals("号牌号码格式不正确", Cars.toast());
		Cars.type(add, R.id.plate_number, "B67890");
		// A five-digit engine number is refused with the toast asking for the last six digits.
		Cars.type(add, R.id.engine_number, "88012");
		Cars.press(add, R.id.save);
		assertEquals("请输入发动机号后6位", Cars.toast());
		// A well-formed engine number that the registry does not hold gets the no-data toast, so
		// this check goes to the server.
		Cars.type(add, R.id.engine_number, "888013");
		Cars.press(add, R.id.save);
		assertEquals("没有查询到相关数据", Cars.toast());

		// With the space removed this matches the registry. The prompt box is unchecked before
		// saving, to see what reminder is stored when the user turns it off.
		Cars.type(add, R.id.engine_number, "888 012");
		((CheckBox) add.findViewById(R.id.prompt)).setChecked(false);
		add.findViewById(R.id.save).performClick();
		Host.runUntil(add::isFinishing);
		// Result code 1 is what the car list gets back after a successful add.
		assertEquals(1, shadowOf(add).getResultCode());
		assertEquals("", Cars.serverList(phone, "cars").getJSONObject(0).getString("identitycard"));
		assertEquals("888012", MyApplication.mUserStruct.getCarInfo().get(0).get("enginenum"));
		AlarmPrompt alarm = Util.getAlarmPrompt(RuntimeEnvironment.getApplication(), phone, "B67890");
		// A reminder is stored even with the box unchecked, keyed by phone and the plate without
		// its province character: day 1, hour 20, minute 0, prompt 0.
		assertEquals("1 20 0 0", alarm.getDay() + " " + alarm.getHour() + " " + alarm.getMinute() + " " + alarm.getPrompt());

		ActivityAddMyCar taxi = Cars.open(cars, R.id.add, ActivityAddMyCar.class);
		// While the plate is typed, one starting with E hides the reminder layout and unchecks the
		// prompt, before any save.
		Cars.type(taxi, R.id.plate_number, "E12");
		assertEquals(View.GONE, taxi.findViewById(R.id.alarm_layout).getVisibility());
		assertFalse(((CheckBox) taxi.findViewById(R.id.prompt)).isChecked());
	}

	@Test
	public void reminderSettingsStartFromTheStoredReminder() throws Exception {
		String phone = "13911130005";
		Cars.login(phone, Cars.car("津A12345", "183294"));
		// logging in made the car's default prompt; turn it off
		Host.runUntil(() -> Util.getAlarmPrompt(RuntimeEnvironment.getApplication(), phone, "A12345") != null);
		// This overwrites the reminder with prompt 0, so the update screen opens with its day and
		// time pickers disabled.
		Util.updateAlarmPrompt(RuntimeEnvironment.getApplication(), phone, "A12345", 0, 7, 30, 0);
		ActivityMyCarInfo cars = myCars();
		ListView list = cars.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.update).performClick();
		ActivityUpdateMyCar update = Cars.next(cars, ActivityUpdateMyCar.class);
		assertEquals("津A12345", Cars.text(update, R.id.plate));
		assertFalse(update.findViewById(R.id.day).isEnabled());
		assertFalse(update.findViewById(R.id.time).isEnabled());
		// Tapping the prompt turns it on and enables the time picker; save then writes prompt 1
		// and finishes the screen.
		update.findViewById(R.id.prompt).performClick();
		assertTrue(update.findViewById(R.id.time).isEnabled());
		update.findViewById(R.id.save).performClick();
		assertEquals(1, Util.getAlarmPrompt(RuntimeEnvironment.getApplication(), phone, "A12345").getPrompt());
		assertTrue(update.isFinishing());
	}

	@Test
	public void driverLicenceIsCheckedAgainstTheRegistryAndShown() throws Exception {
		String phone = "13911130006";
		Cars.login(phone);
		ActivityMyLicence hub = Cars.fromHome(R.string.home_my_licence, ActivityMyLicence.class);
		ActivityAddMyDriverLicence add = Cars.open(hub, R.id.my_driver_licence, ActivityAddMyDriverLicence.class);
		Cars.type(add, R.id.register_driver_licence_num, "120100000002");
		// Saving with no name must not show any dialog, so the count of shown dialogs before and
		// after the press is compared.
		int dialogs = ShadowDialog.getShownDialogs().size();
		Cars.press(add, R.id.save);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		Cars.type(add, R.id.register_driver_name, "张强");
		// An eleven-digit archive number is refused; the toast asks for twelve digits.
		Cars.type(add, R.id.register_driver_licence_num, "12010000000");
		Cars.press(add, R.id.save);
		assertEquals("请输入12位驾驶证档案编号", Cars.toast());
		Cars.type(add, R.id.register_driver_name, "王明");
		// A well-formed number paired with a name the registry does not match gets the no-data
		// toast.
		Cars.type(add, R.id.register_driver_licence_num, "120100000002");
		Cars.press(add, R.id.save);
		assertEquals("没有查询到相关数据", Cars.toast());
		Cars.type(add, R.id.register_driver_name, "张强");
		add.findViewById(R.id.save).performClick();
		// With the matching name the licence screen opens, and its fields fill in after it starts,
		// hence the wait on the name.
		ActivityMyDriverLicence licence = Cars.next(add, ActivityMyDriverLicence.class);
		Host.runUntil(() -> Cars.text(licence, R.id.name).length() > 0);
		// Name, licence class, renewal date, examination date and violation count are joined so
		// that one assertion checks them all.
		assertEquals("张强 A2 2028-05-20 2026-05-20 0", Cars.text(licence, R.id.name) + " " + Cars.text(licence, R.id.car_type) + " "
				+ Cars.text(licence, R.id.change_licence_time) + " " + Cars.text(licence, R.id.physical_examination_time) + " "
				+ Cars.text(licence, R.id.illegal_numer));
		// A successful add also stores the archive number on the in-memory user.
		assertEquals("120100000002", MyApplication.mUserStruct.getDriverLicence());
		assertEquals(View.VISIBLE, licence.findViewById(R.id.physical_examination_time_layout).getVisibility());
	}

	/**
	 * Opens the hub and then the local car list, and waits until the list's adapter is set before
	 * handing the screen back.
	 */
	private static ActivityMyCarInfo myCars() throws Exception {
		ActivityMyLicence hub = Cars.fromHome(R.string.home_my_licence, ActivityMyLicence.class);
		ActivityMyCarInfo cars = Cars.open(hub, R.id.my_car, ActivityMyCarInfo.class);
		Host.runUntil(() -> ((ListView) cars.findViewById(R.id.listview)).getAdapter() != null);
		return cars;
	}
}
