/*
 * Robolectric tests of the traffic violation query screens: the menu with its unread badge and
 * driver row, the car query for a single user and for a company, and the car and driver detail
 * screens. Unread badges come from messages inserted through ManagerDBHelper in the form push
 * builds, which is type 5, subtype 1, with content status 1. Server data is changed through Host
 * where a test needs the server to answer differently. Cars.toast and the detail views are read
 * after each tap to check what the user would see.
 */
package com.evvirio.mph.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityIllegalCarDetail;
import com.evvirio.mph.component.ActivityIllegalCarQuery;
import com.evvirio.mph.component.ActivityIllegalDriverQueryDetail;
import com.evvirio.mph.component.ActivityIllegalTrafficQuery;
import com.evvirio.mph.component.ActivityMyCarInfo;
import com.evvirio.mph.component.ActivityMyLicence;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.example.trafficmanager3.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

	@Test
	public void menuShowsUnreadViolationsDriverRowAndNotice() throws Exception {
		Cars.login("13911120001", Cars.car("津A12345", "183294"), Cars.licence("王明", "120100000001"));
		ManagerDBHelper db = ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication());
		// The count is read before the insert and then raised by one, because the shared database
		// may already hold unread messages from earlier tests.
		int unread = db.getNewMessageCount(5, 1) + 1;
		db.insertConnectMessage(push("津A12345"));
		ActivityController<ActivityIllegalTrafficQuery> menu = Robolectric.buildActivity(ActivityIllegalTrafficQuery.class,
				Cars.homeEntry(R.string.home_trac_illegal)).setup();
		ListView rows = menu.get().findViewById(R.id.listview);
		// The first row's red badge must show that count.
		assertEquals(String.valueOf(unread), Cars.text(rows.getAdapter().getView(0, null, rows), R.id.reminder_red));
		// The driver row is visible because this user has a licence.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).getVisibility());
		// After a pause and resume exactly one receiver must be registered for the push count
		// action, so resuming must not register a second one.
		menu.pause().resume();
		assertEquals(1, receivers("action.push.num"));
		menu.get().findViewById(R.id.tishi).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("不能做到实时发布"));
	}

	@Test
	public void driverRowWantsALicence() throws Exception {
		Cars.login("13911120002");
		ActivityIllegalTrafficQuery menu = Cars.fromHome(R.string.home_trac_illegal, ActivityIllegalTrafficQuery.class);
		// Old toasts are cleared so that Cars.toast reads only the one raised by this tap.
		ShadowToast.reset();
		Cars.tapRow((ListView) menu.findViewById(R.id.listview), 1);
		assertEquals("请添加驾驶证信息后查询！", Cars.toast());
		// Without a licence the driver row only toasts and starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void tappingACarClearsItsBadgeAndShowsItsViolations() throws Exception {
		Cars.login("13911120003", Cars.car("津C24680", "10336699"));
		ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).insertConnectMessage(push("津C24680"));
		ActivityIllegalCarQuery query = carQuery();
		View car = ((ViewGroup) query.findViewById(R.id.illegal_company_query_car_list)).getChildAt(0);
		// The car's badge shows its single unread push, and opening its details must mark that
		// push read.
		assertEquals("1", Cars.text(car, R.id.reminder_red_home_item));
		car.performClick();
		ActivityIllegalCarDetail detail = Cars.next(query, ActivityIllegalCarDetail.class);
		assertEquals(0, ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).getNewMessageCount("津C24680"));
		View group = ((ViewGroup) detail.findViewById(R.id.detail_content)).getChildAt(0);
		// The plate, count, points and fine are joined so that one assertion checks the whole
		// group header.
		assertEquals("津C24680 共1条 扣分：6分 罚款：200元", Cars.text(group, R.id.item_platenum) + " " + Cars.text(group, R.id.item_count)
				+ " " + Cars.text(group, R.id.score_count) + " " + Cars.text(group, R.id.money_count));
	}

	@Test
	public void companyQueriesTheCarsItChecks() throws Exception {
		JSONArray cars = new JSONArray().put(Cars.car("津E12345", "G15777")).put(Cars.car("津A12345", "183294"))
				.put(Cars.car("津C24680", "10336699"));
		// This user logs in with type 3 and a company record holding three cars, which the company
		// query lists with a checkbox for each.
		Cars.login("13911120004", 3, new JSONObject().put("cars", cars).put("phones", new JSONArray())
				.put("companyname", "天津物流").put("companycode", "C13911120004"));
		ActivityIllegalCarQuery query = carQuery();
		Cars.press(query, R.id.illegal_company_query_button);
		// Querying with no car selected gives the parameter error toast.
		assertEquals("请求参数错误", Cars.toast());
		ViewGroup list = query.findViewById(R.id.illegal_company_query_car_list);
		((CheckBox) list.getChildAt(2).findViewById(R.id.item_car_selected_status)).setChecked(true);
		query.findViewById(R.id.illegal_company_query_button).performClick();
		ActivityIllegalCarDetail one = Cars.next(query, ActivityIllegalCarDetail.class);
		assertEquals(1, ((ViewGroup) one.findViewById(R.id.detail_content)).getChildCount());
		// Select all followed by query shows one group per car that has violations: three in the
		// first group and one in the second.
		query.findViewById(R.id.illegal_company_select_all_button).performClick();
		query.findViewById(R.id.illegal_company_query_button).performClick();
		ActivityIllegalCarDetail all = Cars.next(query, ActivityIllegalCarDetail.class);
		ViewGroup groups = all.findViewById(R.id.detail_content);
		assertEquals("共3条 共1条", Cars.text(groups.getChildAt(0), R.id.item_count) + " " + Cars.text(groups.getChildAt(1), R.id.item_count));
		assertEquals(View.INVISIBLE, all.findViewById(R.id.show_message).getVisibility());
	}

	@Test
	public void detailsEnlargeARowAndHideAndShowAgain() throws Exception {
		Cars.login("13911120005", Cars.car("津A12345", "183294"));
		// The global query type is set to 2 first, so the car details opened from the car list
		// must still show car rows, with person_part gone.
		MyApplication.querytype = 2; // as a driver query leaves it
		ActivityMyLicence hub = Cars.fromHome(R.string.home_my_licence, ActivityMyLicence.class);
		ActivityMyCarInfo cars = Cars.open(hub, R.id.my_car, ActivityMyCarInfo.class);
		ListView list = cars.findViewById(R.id.listview);
		Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.illegal_details).performClick();
		ActivityIllegalCarDetail detail = Cars.next(cars, ActivityIllegalCarDetail.class);
		ViewGroup group = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.detail_content)).getChildAt(0);
		ViewGroup rows = group.findViewById(R.id.details_list);
		// This car has three violations, and the second row's address, description, fine and
		// points are checked together.
		assertEquals(3, rows.getChildCount());
		assertEquals("南京路 违反禁止标线指示 200 3", Cars.text(rows.getChildAt(1), R.id.illegal_address) + " "
				+ Cars.text(rows.getChildAt(1), R.id.illegal_description) + " " + Cars.text(rows.getChildAt(1), R.id.illegal_money)
				+ " " + Cars.text(rows.getChildAt(1), R.id.illegal_score));
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.person_part).getVisibility());
		// Tapping a row shows an enlarged copy and hides the action bar; tapping the copy brings
		// the action bar back.
		rows.getChildAt(1).performClick();
		View big = detail.findViewById(R.id.big_struct);
		assertEquals("南京路", Cars.text(big, R.id.illegal_address));
		assertEquals(View.GONE, big.findViewById(R.id.person_part).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.activity_basic_action_bar4).getVisibility());
		big.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_basic_action_bar4).getVisibility());
		// The hide button collapses the rows, and tapping the title part shows them again.
		group.findViewById(R.id.hide_button).performClick();
		assertEquals(View.GONE, rows.getVisibility());
		group.findViewById(R.id.title_part).performClick();
		assertEquals(View.VISIBLE, rows.getVisibility());
	}

	@Test
	public void driverDetailsNameTheLicenceItsRowsBelongTo() throws Exception {
		Cars.login("13911120006", Cars.licence("王明", "120100000001"));
		ActivityIllegalTrafficQuery menu = Cars.fromHome(R.string.home_trac_illegal, ActivityIllegalTrafficQuery.class);
		Cars.tapRow((ListView) menu.findViewById(R.id.listview), 1);
		ActivityIllegalDriverQueryDetail detail = Cars.next(menu, ActivityIllegalDriverQueryDetail.class);
		ViewGroup groups = detail.findViewById(R.id.detail_content);
		Host.runUntil(() -> groups.getChildCount() == 1);
		// Cars.text on the whole container reads the first matching view, which is the single
		// group waited for above.
		assertEquals("姓名：王明 档案编号：120100000001 扣分：5分 罚款：300元", Cars.text(groups, R.id.name) + " "
				+ Cars.text(groups, R.id.archive_number) + " " + Cars.text(groups, R.id.score_count) + " " + Cars.text(groups, R.id.money_count));
		View row = ((ViewGroup) groups.findViewById(R.id.details_list)).getChildAt(0);
		// Driver rows show person_part with the archive number each row belongs to.
		assertEquals(View.VISIBLE, row.findViewById(R.id.person_part).getVisibility());
		assertEquals("120100000001", Cars.text(row, R.id.person_illegal));

		// Removing the licences on the server makes the next driver query still open its screen,
		// but it now toasts no data.
		Host.server().state().table("users").getJSONObject("13911120006").getJSONObject("othertype").put("driverlicences", new JSONArray());
		ShadowToast.reset();
		Cars.tapRow((ListView) menu.findViewById(R.id.listview), 1);
		Cars.next(menu, ActivityIllegalDriverQueryDetail.class);
		assertEquals("没有查询到相关数据", Cars.toast());
	}

	private static ActivityIllegalCarQuery carQuery() throws Exception {
		ActivityIllegalTrafficQuery menu = Cars.fromHome(R.string.home_trac_illegal, ActivityIllegalTrafficQuery.class);
		Cars.tapRow((ListView) menu.findViewById(R.id.listview), 0);
		return Cars.next(menu, ActivityIllegalCarQuery.class);
	}

	/** An unread violation push for the plate, as the push service stores it. */
	private static DataConnectMessage push(String plate) {
		DataConnectContent content = new DataConnectContent();
		// The id gets System.nanoTime appended, so two pushes for the same plate still have
		// different ids.
		content.setId(plate + System.nanoTime());
		content.setPlate(plate);
		content.setStatus(1);
		DataConnectMessage message = new DataConnectMessage();
		message.setType(5);
		message.setSubType(1);
		message.setContent(content);
		return message;
	}

	/**
	 * Counts the receivers registered on the application whose filter includes the given action.
	 */
	private static int receivers(String action) {
		Application app = RuntimeEnvironment.getApplication();
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
			if (wrapper.getIntentFilter().hasAction(action))
				count++;
		return count;
	}
}
