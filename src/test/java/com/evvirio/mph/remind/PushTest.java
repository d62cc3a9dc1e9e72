/*
 * Feeds encrypted push messages through the push service and checks what each message type leads
 * to. Type 4 is stored and notified with an intent that opens the reminder screen. The
 * announcement, re-login, road status and weather messages are stored or notified and send
 * action.push broadcasts. A repeated unread message is kept once, and a newer road status replaces
 * the older one. With the app cached in the background, the notification launches the start screen
 * instead, carrying the message type.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityReminder;
import com.evvirio.mph.component.ActivityStart;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;
	private ManagerDBHelper db;

	@Before
	public void setUp() throws Exception {
		app = (Application) Remind.fresh();
		// Taken after fresh(), which clears the database singleton, so each test gets a new
		// helper.
		db = ManagerDBHelper.getInstance(app);
	}

	@After
	public void tearDown() {
		Remind.restoreZone();
	}

	@Test
	public void eachKindOfPushIsStoredNotifiedOrBroadcastAsItsTypeSays() throws Exception {
		// Building ActivityStart registers the push service, which the other tests do by hand with
		// registerPush.
		Host.nextStarted(Robolectric.buildActivity(ActivityStart.class).setup().get());
		Remind.push(app, Remind.message(4, 1, "p401", "驾驶证即将到期"));
		Host.runUntil(() -> notification(0) != null);
		DataConnectMessage licence = db.getConnectMessage(4).get(0);
		assertEquals("驾驶证即将到期", licence.getContent().getMessage());
		// Status follows the subType the message was sent with: 1 here, and 0 for the road status
		// below.
		assertEquals(1, licence.getContent().getStatus());
		Intent open = shadowOf(notification(0).contentIntent).getSavedIntent();
		assertEquals(4, open.getIntExtra("type", -1));
		assertEquals(ActivityReminder.class.getName(), open.getComponent().getClassName());

		// Built by hand because an announcement's content carries id, type, address, content and
		// picture rather than the fields message() puts in.
		JSONObject announce = new JSONObject().put("msgType", "10").put("subType", "1").put("ret", "0").put("message", "")
				.put("content", new JSONObject().put("id", "1790000000000").put("type", "1").put("address", "南京路")
						.put("content", "南京路施工").put("picture", ""));
		Remind.push(app, announce);
		JSONObject relogin = Remind.message(8, 0, "p801", "");
		// The re-login notice carries a fixed time, so notification 1 can be matched against its
		// MM-dd HH:mm form in the GMT+8 default zone.
		relogin.getJSONObject("content").put("time", "1790000000000");
		Remind.push(app, relogin);
		Remind.push(app, Remind.message(20, 0, "p2001", "1_2_1_3_1_1"));
		Remind.push(app, Remind.message(21, 0, "p2101", "晴_#0_#1~9℃_#适宜洗车_#毛衣_#良 80"));
		// One wait covers every effect of the four messages, since one service instance handles
		// them in order.
		Host.runUntil(() -> db.getConnectMessage(21) != null && "p2101".equals(db.getConnectMessage(21).get(0).getContent().getId())
				&& db.getConnectMessage(20) != null && !db.getAnnounceMessage().isEmpty() && notification(1) != null);
		RevelationResponseStruct news = db.getAnnounceMessage().get(0);
		assertEquals("南京路施工", news.mConContentDes);
		assertEquals("南京路", news.mConPlaceDes);
		assertTrue(shadowOf(notification(1)).getContentText().toString().contains(
				new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(1790000000000L))));
		assertEquals(0, db.getConnectMessage(20).get(0).getContent().getStatus());
		assertEquals("晴_#0_#1~9℃_#适宜洗车_#毛衣_#良 80", db.getConnectMessage(21).get(0).getContent().getMessage());
		List<String> actions = broadcasts();
		// Sorted because the order of the broadcasts is not asserted. Road status appears twice,
		// so two of the messages must send it.
		Collections.sort(actions);
		assertEquals(List.of("action.push.announce", "action.push.num", "action.push.roadstatus", "action.push.roadstatus"), actions);
	}

	@Test
	public void anUnreadMessageComingAgainIsKeptOnceAndANewRoadStatusReplacesTheOld() throws Exception {
		// With no start screen here, the push service is registered directly; push() throws if it
		// is not registered.
		Remind.registerPush(app);
		Remind.push(app, Remind.message(6, 1, "p601", "大雾预警"));
		// The same id, p601, is sent twice while unread and must be stored once.
		Remind.push(app, Remind.message(6, 1, "p601", "大雾预警"));
		Remind.push(app, Remind.message(20, 0, "p2002", "1_1_1_1_1_1"));
		Remind.push(app, Remind.message(20, 0, "p2003", "3_3_3_3_3_3"));
		// p2003 replaces p2002, so the wait ends once the newest id heads the table.
		Host.runUntil(() -> db.getConnectMessage(20) != null && "p2003".equals(db.getConnectMessage(20).get(0).getContent().getId()));
		assertEquals(1, db.getConnectMessage(6).size());
		assertEquals(1, db.getConnectMessage(20).size());
	}

	@Test
	public void inTheBackgroundTheNotificationStartsTheAppWithTheType() throws Exception {
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		// IMPORTANCE_CACHED marks the app's process as background, the case in which the
		// notification must start the app through its launcher activity.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
		Remind.registerPush(app);
		Remind.push(app, Remind.message(7, 1, "p701", "文明出行"));
		Host.runUntil(() -> notification(0) != null);
		Intent open = shadowOf(notification(0).contentIntent).getSavedIntent();
		assertEquals(ActivityStart.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(7, open.getIntExtra("type", -1));
	}

	private Notification notification(int id) {
		// Null until the app posts a notification with that id, which is what the waits poll for.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
			if (intent.getAction() != null && intent.getAction().startsWith("action.push."))
				actions.add(intent.getAction());
		return actions;
	}
}
