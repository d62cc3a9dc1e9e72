/*
 * Drives the restriction settings screen for a logged-in user. It checks that each checkbox change
 * and the alarm time are written at once to the per-user record read by Util.getRestrictSet. It
 * also checks that a screen reopened on the same intent reads them back. setUp logs in a user with
 * one plate, and tearDown restores the zone. The alarm-time and tone rows only appear once their
 * checkboxes are on, so each test checks a row before using its detail view.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityRestrictSetting;
import com.evvirio.mph.component.other.DialogAlarmTime;
import com.evvirio.mph.ui.datastruct.RestrictSettingSturct;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RestrictSettingTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = Remind.fresh();
		// Later reads of the saved settings use this same phone number as the key.
		Remind.login(app, "13800000201", "津A20001");
	}

	@After
	public void tearDown() {
		Remind.restoreZone();
	}

	@Test
	public void theMineTabOpensTheSettingsWhichSaveEachChangeForTheUser() {
		ActivityHome home = Remind.home();
		home.showTab(2);
		home.findViewById(R.id.home_mine_restrict_set).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		ActivityRestrictSetting screen = Remind.follow(ActivityRestrictSetting.class, intent);
		assertEquals(app.getString(R.string.home_mine_restrict_setting),
				((TextView) screen.findViewById(R.id.activity_basic_2_title)).getText().toString());

		// Checking the verb and alarm-time rows makes the time text visible, showing the default
		// 06:00.
		check(screen, R.id.restrict_setting_verb);
		check(screen, R.id.restrict_setting_alarm_time);
		TextView time = (TextView) screen.findViewById(R.id.restrict_alarm_time);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals("06:00", time.getText().toString());

		time.performClick();
		// Tapping the time only records the dialog id. The dialog instance is then built by hand
		// for the same id.
		assertEquals(ActivityRestrictSetting.ALARM_TIME_DIALOG, (int) shadowOf(screen).getLastShownDialogId());
		// Robolectric's showDialog asks onCreateDialog(int) alone; the platform asks onCreateDialog(int, Bundle)
		DialogAlarmTime dialog = ReflectionHelpers.callInstanceMethod(screen, "onCreateDialog",
				ClassParameter.from(int.class, ActivityRestrictSetting.ALARM_TIME_DIALOG), ClassParameter.from(Bundle.class, null));
		dialog.show();
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
		// Choosing 7:45 and tapping OK must update the row's text to "07:45".
		picker.setHour(7);
		picker.setMinute(45);
		dialog.findViewById(R.id.ok).performClick();
		assertEquals("07:45", time.getText().toString());

		RestrictSettingSturct saved = Util.getRestrictSet(app, "13800000201");
		assertEquals("13800000201", saved.mUser);
		// Only the alarm-tone flag stays false, because its row was never checked.
		assertTrue(saved.mIsVerb && saved.mAlarmUser && !saved.mIsAlarm);
		// The time is stored as a string of milliseconds after midnight: 7:45 is 465 minutes,
		// which is 27900000.
		assertEquals(String.valueOf((7 * 60 + 45) * 60000), saved.mAlarmTime);

		ActivityRestrictSetting again = Remind.follow(ActivityRestrictSetting.class, intent);
		assertTrue(((CheckBox) again.findViewById(R.id.restrict_setting_verb).findViewById(R.id.restrict_item_checkbox)).isChecked());
		assertEquals("07:45", ((TextView) again.findViewById(R.id.restrict_alarm_time)).getText().toString());
	}

	@Test
	public void theAlarmRowShowsItsToneWhichOpensTheNotificationTonePicker() {
		ActivityRestrictSetting screen = Remind.follow(ActivityRestrictSetting.class, new Intent(app, ActivityRestrictSetting.class));
		TextView tone = (TextView) screen.findViewById(R.id.restrict_alarm);
		// The tone row stays hidden until the alarm row is checked. It then shows "无" because no
		// tone has been chosen, and the flag is saved at once.
		assertEquals(View.GONE, tone.getVisibility());
		check(screen, R.id.restrict_setting_alarm);
		assertEquals("无", tone.getText().toString());
		assertTrue(Util.getRestrictSet(app, "13800000201").mIsAlarm);
		// The tap must start the system ringtone picker for notification sounds. Cancelling it
		// leaves the saved tone URI null.
		tone.performClick();
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		assertEquals(RingtoneManager.TYPE_NOTIFICATION, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertNull(Util.getRestrictSet(app, "13800000201").mAlarmUri);
	}

	/**
	 * Every setting row holds a checkbox with the same id, so the search starts from the row.
	 * setChecked fires the row's change listener, and that listener is what the saving checks rely
	 * on.
	 */
	private static void check(ActivityRestrictSetting screen, int row) {
		((CheckBox) screen.findViewById(row).findViewById(R.id.restrict_item_checkbox)).setChecked(true);
	}
}
