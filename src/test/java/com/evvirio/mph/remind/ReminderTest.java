/*
 * Exercises the reminder screens under Robolectric. Each test seeds messages into the app's
 * message database, either directly through store or by a push. It logs a user in where the flow
 * needs it, opens a screen from the home tab or by intent, and reads rows back by asking the list
 * adapter for fresh views. setUp gives every test a new context with push delivery registered, and
 * tearDown restores the zone. Login state changes the outcome: the same row click starts the login
 * screen before login and the reminder screen after it.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityReminder;
import com.evvirio.mph.component.ActivityReminderCarBussiness;
import com.evvirio.mph.component.ActivityReminderSub;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.example.trafficmanager3.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	/**
	 * Context from Remind.fresh; store uses it to reach the message database singleton.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		app = Remind.fresh();
		Remind.registerPush(app);
	}

	@After
	public void tearDown() {
		Remind.restoreZone();
	}

	@Test
	public void theRemindersTabCountsNewMessagesAndAsksToLogInBeforeOpeningThem() throws Exception {
		// Five unread messages across types 4, 5 and 11. Type 4 gets two, so the type-4 row at
		// position 1 must show a badge of 2.
		store(Remind.message(4, 1, "4001", "驾驶证即将到期"));
		store(Remind.message(4, 2, "4002", "驾驶证需审验"));
		store(Remind.message(5, 2, "5001", "闯红灯"));
		store(Remind.message(5, 1, "5002", "违法已处理"));
		store(Remind.message(11, 1, "1101", "软件提示"));
		ActivityHome home = Remind.home();
		home.showTab(1);
		ListView list = (ListView) home.findViewById(R.id.list);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("1", badge(list, 0));
		assertEquals("2", badge(list, 1));
		// The row at position 3 must count no new messages, so its red dot is hidden rather than
		// showing an empty number.
		assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.reminder_red).getVisibility());

		// Before login the click is diverted to the login screen. After Remind.login the same
		// click starts ActivityReminder, with the message type as the int extra "type".
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(ActivityLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Remind.login(app, "13800000401");
		list.performItemClick(row(list, 1), 1, 1);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityReminder.class.getName(), open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("type", -1));

		// The last row leads to a sub-list of three entries. The software-prompt entry at position
		// 1 carries the single type-11 message as its badge.
		list.performItemClick(row(list, 5), 5, 5);
		ActivityReminderSub sub = Remind.follow(ActivityReminderSub.class, shadowOf(home).getNextStartedActivity());
		ListView subList = (ListView) sub.findViewById(R.id.listview);
		assertEquals(3, subList.getAdapter().getCount());
		assertEquals(app.getString(R.string.home_reminder_soferware_prompt), ((TextView) row(subList, 1).findViewById(R.id.item_description)).getText());
		assertEquals("1", badge(subList, 1));
	}

	@Test
	public void theDriverLicenceEntryListsItsMessagesNewestFirstMarksThemReadAndEnlargesOne() throws Exception {
		// Stored oldest first, so the list must reverse them to show the later message at the top.
		store(Remind.message(4, 1, "4101", "较早的消息"));
		store(Remind.message(4, 1, "4102", "较新的消息"));
		Remind.login(app, "13800000402");
		Intent intent = Remind.openEntry(Remind.home(), R.string.home_driver_licence_business);
		ActivityReminder screen = Remind.follow(ActivityReminder.class, intent);
		assertEquals(app.getString(R.string.home_reminder_driver_licence_bushiness), Remind.text(screen, R.id.activity_basic_2_title));
		ListView list = (ListView) screen.findViewById(R.id.datas);
		View first = row(list, 0);
		assertEquals("较新的消息", Remind.text(first, R.id.content));
		// The name comes from the "xm" field that store copies into setName.
		assertEquals("张三", Remind.text(first, R.id.name));
		// The second row is also rendered before checking that type 4 has no new messages left.
		row(list, 1);
		assertEquals(0, ManagerDBHelper.getInstance(app).getNewMessageCount(4));

		// Tapping a row shows the enlarged view with the same content and hides action bar 4.
		// Tapping the enlarged view's first child closes it again.
		first.performClick();
		View big = screen.findViewById(R.id.bigstruct);
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals("较新的消息", Remind.text(big, R.id.content));
		assertEquals(View.GONE, screen.findViewById(R.id.activity_basic_action_bar4).getVisibility());
		((ViewGroup) big).getChildAt(0).performClick();
		assertEquals(View.GONE, big.getVisibility());

		// A push arriving while the screen is open must go to the top of the list. runUntil waits
		// for the adapter to reach three, and the empty-list prompt stays gone.
		Remind.push(app, Remind.message(4, 1, "4103", "刚刚推送"));
		Host.runUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("刚刚推送", ((DataConnectMessage) list.getAdapter().getItem(0)).getContent().getMessage());
		assertEquals(View.GONE, screen.findViewById(R.id.prompt).getVisibility());
	}

	@Test
	public void theIllegalReminderStillTakesItsMessagesLiveAfterAPause() throws Exception {
		Remind.login(app, "13800000403");
		// Built directly with the illegal-reminder type taken from resources. With no messages
		// stored, the prompt starts visible.
		ActivityController<ActivityReminder> controller = Robolectric.buildActivity(ActivityReminder.class,
				new Intent(app, ActivityReminder.class).putExtra("type", app.getResources().getInteger(R.integer.self_define_type_illegal_reminder)))
				.setup();
		ListView list = (ListView) controller.get().findViewById(R.id.datas);
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.prompt).getVisibility());
		// After a pause and resume, the screen must still take pushes itself: the message reaches
		// the list and no system notification is posted.
		controller.pause().resume();
		Remind.push(app, Remind.message(5, 2, "5101", "超速行驶"));
		Host.runUntil(() -> list.getAdapter().getCount() == 1);
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	@Test
	public void aMoveCarHelpMessageIsMarkedReadAndKeepsItsRow() throws Exception {
		store(Remind.message(2, 0, "2001", "请挪车"));
		Remind.login(app, "13800000404");
		ActivityReminder screen = Remind.follow(ActivityReminder.class,
				new Intent(app, ActivityReminder.class).putExtra("type", app.getResources().getInteger(R.integer.self_define_type_move_car_reminder)));
		ListView list = (ListView) screen.findViewById(R.id.datas);
		assertEquals("13800000000", Remind.text(row(list, 0), R.id.phone));
		// Opening the screen clears the type-2 new count, yet the adapter still holds the message
		// as its first item with its phone row.
		assertEquals(0, ManagerDBHelper.getInstance(app).getNewMessageCount(2));
		assertEquals(2, ((DataConnectMessage) list.getAdapter().getItem(0)).getType());
		assertNotNull(row(list, 0).findViewById(R.id.phone));
	}

	@Test
	public void theCarServiceEntryAsksToLogInFirst() throws Exception {
		// Without login the car-service screen starts login and finishes itself. After login,
		// following the same intent keeps it open with its own title.
		ActivityHome home = Remind.home();
		Intent intent = Remind.openEntry(home, R.string.home_car_bussiness);
		ActivityReminderCarBussiness screen = Remind.follow(ActivityReminderCarBussiness.class, intent);
		assertEquals(ActivityLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		Remind.login(app, "13800000405");
		screen = Remind.follow(ActivityReminderCarBussiness.class, intent);
		assertTrue(!screen.isFinishing());
		assertEquals(app.getString(R.string.lab_activity_reminder_car_bussiness), Remind.text(screen, R.id.activity_basic_2_title));
	}

	/**
	 * Turns the JSON that Remind.message builds into a DataConnectMessage and inserts it straight
	 * into the database, bypassing push delivery. The JSON holds msgType, subType and a content
	 * object with id, message, time, phone, plate, xm and dabh. Every stored message gets status
	 * 1, and the badges above count such messages as new.
	 */
	private void store(JSONObject message) throws Exception {
		DataConnectMessage cm = new DataConnectMessage();
		JSONObject c = message.getJSONObject("content");
		cm.setType(message.getInt("msgType"));
		cm.setSubType(message.getInt("subType"));
		DataConnectContent cc = new DataConnectContent();
		cc.setId(c.getString("id"));
		cc.setMessage(c.getString("message"));
		cc.setTime(c.getString("time"));
		cc.setPhone(c.getString("phone"));
		cc.setPlate(c.getString("plate"));
		cc.setName(c.getString("xm"));
		cc.setRecordNumber(c.getString("dabh"));
		cc.setStatus(1);
		cm.setContent(cc);
		ManagerDBHelper.getInstance(app).insertConnectMessage(cm);
	}

	/**
	 * Passing a null convertView makes the adapter inflate and bind a new row on each call, so any
	 * side effect of binding runs again.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * A hidden badge compares as the empty string, so an assertion can tell "no badge" apart from
	 * a visible number.
	 */
	private static String badge(ListView list, int position) {
		TextView red = (TextView) row(list, position).findViewById(R.id.reminder_red);
		return red.getVisibility() == View.VISIBLE ? red.getText().toString() : "";
	}
}
