/*
 * Checks the daily restriction reminder with the zone fixed at GMT+8. Logging in schedules one
 * repeating 20:00 alarm per private car. When the chosen day restricts the plate, firing the alarm
 * stores a type-11 message, posts a notification, speaks the prompt and opens the alarm screen. A
 * holiday suppresses all of that, and turning the prompt off cancels the alarm. The alarm screen
 * vibrates until OK is pressed. Each test first writes a table restricting every digit on days 2
 * to 6 and an empty holiday list, so outcomes depend only on the weekday.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityAlarm;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.datastruct.RestrictSettingSturct;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/** Every weekday restricts every digit from 2000 to 2100. */
	private static final String ALL_DIGITS = "<r><item starttime=\"2000/1/1\" endtime=\"2100/12/31\">"
			+ day(2) + day(3) + day(4) + day(5) + day(6) + "</item></r>";

	private Application app;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		// setUp always changes the default zone, so tearDown must restore it, or later tests in
		// the same JVM inherit GMT+8.
		app = (Application) Remind.fresh();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// fresh() clears the service interface, so each test binds it again here.
		Remind.bindConnectService();
		// Both files are rewritten for every test because the holiday test overwrites
		// holiday_date.xml with a range that covers every date.
		Util.writeFile(app, ALL_DIGITS, "number_restrict_protocol.xml");
		Util.writeFile(app, "<h/>", "holiday_date.xml");
	}

	@After
	public void tearDown() {
		Remind.restoreZone();
	}

	@Test
	public void loginSchedulesADailyPromptAt20TheDayBeforeForEachCar() throws Exception {
		Remind.login(app, "13800000301", "津A12345", "津E12345");
		// The alarm is awaited rather than read at once, as it need not be scheduled yet when
		// login returns.
		Host.runUntil(() -> !alarms.getScheduledAlarms().isEmpty());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Day 1 means the prompt warns about tomorrow's restriction and 0 about today's, as the
		// prompt text in the next test shows.
		assertEquals(1, Util.getAlarmPrompt(app, "13800000301", "A12345").getDay());
		// taxis (plates of E) get no prompt
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertNull(Util.getAlarmPrompt(app, "13800000301", "E12345"));
	}

	@Test
	public void theAlarmSpeaksStoresAndNotifiesARestrictedPlateAndOpensTheAlarmDialog() throws Exception {
		// Picks a restricted day if it can: today when today is Monday to Friday, otherwise
		// tomorrow. On a Sunday, tomorrow is Monday. Only a Saturday leaves no restricted day, and
		// that case is handled below.
		int day = weekday(0) ? 0 : 1;
		Remind.login(app, "13800000302", "津B12346");
		Host.runUntil(() -> !alarms.getScheduledAlarms().isEmpty());
		// The arguments after the plate are day, hour, minute and an on flag: here, the chosen
		// day, 20:00, on.
		Util.updateAlarmPrompt(app, "13800000302", "B12346", day, 20, 0, 1);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		if (!weekday(day)) {
			// a GMT+8 Saturday: neither today nor tomorrow restricts any plate
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ManagerDBHelper.getInstance(app).getConnectMessage(11));
			return;
		}
		// The expected text fills the resource with the plate, without its province character, and
		// the word for today or tomorrow.
		String prompt = String.format(app.getString(R.string.connect_service_limit_number_prompt), "B12346", day == 0 ? "今天" : "明天");
		Host.runUntil(() -> ManagerDBHelper.getInstance(app).getConnectMessage(11) != null);
		List<DataConnectMessage> stored = ManagerDBHelper.getInstance(app).getConnectMessage(11);
		assertEquals(prompt, stored.get(0).getContent().getMessage());
		assertEquals(prompt, shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0)).getContentText().toString());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityAlarm.class.getName(), opened.getComponent().getClassName());
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Init success is reported by hand, and the spoken text is checked only after that.
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(prompt, speech.getLastSpokenText());
	}

	@Test
	public void aHolidayTomorrowMeansNoReminder() throws Exception {
		// One holiday spanning 2000 to 2100 makes every date a holiday, whatever the weekday.
		Util.writeFile(app, "<h><item starttime=\"2000/1/1\" endtime=\"2100/12/31\" description=\"假日\"/></h>", "holiday_date.xml");
		Remind.login(app, "13800000303", "津C12347");
		Host.runUntil(() -> !alarms.getScheduledAlarms().isEmpty());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ManagerDBHelper.getInstance(app).getConnectMessage(11));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void turningThePromptOffOrDeletingItCancelsTheAlarm() throws Exception {
		Remind.login(app, "13800000304", "津D12348");
		Host.runUntil(() -> !alarms.getScheduledAlarms().isEmpty());
		// Hour 7, minute 30, flag 0: the prompt is turned off, which cancels the scheduled alarm
		// while the stored prompt keeps the new time.
		Util.updateAlarmPrompt(app, "13800000304", "D12348", 0, 7, 30, 0);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(7, Util.getAlarmPrompt(app, "13800000304", "D12348").getHour());
		Util.deleteAlarmPrompt(app, "13800000304", "D12348");
		assertNull(Util.getAlarmPrompt(app, "13800000304", "D12348"));
	}

	@Test
	public void theAlarmDialogVibratesAsSetUntilClosed() throws Exception {
		Remind.login(app, "13800000305");
		RestrictSettingSturct setting = new RestrictSettingSturct();
		setting.mUser = "13800000305";
		setting.mIsVerb = true;
		// Settings are stored under the user's phone in a preferences file of the same name. With
		// mIsVerb set, the screen is expected to vibrate.
		app.getSharedPreferences("13800000305", 0).edit().putString("13800000305", setting.toString()).commit();
		ActivityAlarm alarm = Robolectric.buildActivity(ActivityAlarm.class).setup().get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		Host.runUntil(() -> shadowOf(vibrator).isVibrating());
		// A repeat index of 0 makes the pattern loop from its start until it is cancelled.
		assertEquals(0, shadowOf(vibrator).getRepeat());
		// Pressing OK must stop the vibration and finish the screen while the user stays logged
		// in.
		alarm.findViewById(R.id.ok).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(alarm.isFinishing());
		assertTrue(MyApplication.isLogin());
	}

	/** Whether the day that many days from now is Monday to Friday. */
	private static boolean weekday(int fromNow) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromNow);
		int d = c.get(Calendar.DAY_OF_WEEK);
		// Calendar uses the default zone, which is GMT+8 during the tests, so this weekday matches
		// the one the app sees.
		return d != Calendar.SATURDAY && d != Calendar.SUNDAY;
	}

	private static String day(int day) {
		// day(2) yields a dayitem with day="2", des="d2" and numbers 0 through 9.
		StringBuilder s = new StringBuilder("<dayitem day=\"" + day + "\" des=\"d" + day + "\">");
		for (int i = 0; i < 10; i++)
			s.append("<number>").append(i).append("</number>");
		return s.append("</dayitem>").toString();
	}
}
