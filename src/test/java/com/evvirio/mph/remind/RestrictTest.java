/*
 * Tests the restriction screen against the rules and holiday files served by Host.server's state.
 * setUp saves the served texts and replaces the rules with one period from 2000 to 2100 in which
 * every weekday restricts digits 2 and 7, and the holidays with an empty document. Only the
 * weekend/weekday split of the real date can then change a result. tearDown restores the served
 * texts and the zone. The checks cover what the screen draws and what it keeps locally: the rules
 * file and an int preference.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityRestrict;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import trafficserver.State;

@RunWith(RobolectricTestRunner.class)
public class RestrictTest {

	/**
	 * Paths in the served state; the screen's local copy of the rules is kept under the same file
	 * name.
	 */
	private static final String RULES = "xml/number_restrict_protocol.xml";
	private static final String HOLIDAYS = "xml/holiday_date.xml";

	private Context app;
	private State state;
	private String rules;
	private String holidays;

	@Before
	public void setUp() throws Exception {
		app = Remind.fresh();
		state = Host.server().state();
		rules = state.text(RULES);
		holidays = state.text(HOLIDAYS);
		StringBuilder days = new StringBuilder();
		// Days 2 to 6 are Monday to Friday, each restricting digits 2 and 7.
		for (int day = 2; day <= 6; day++)
			days.append("<dayitem day=\"").append(day).append("\" des=\"周").append(day - 1)
					.append("\"><number>2</number><number>7</number></dayitem>");
		state.setText(RULES, "<r><item starttime=\"2000/1/1\" endtime=\"2100/12/31\">" + days + "</item></r>");
		state.setText(HOLIDAYS, "<h/>");
	}

	@After
	public void tearDown() {
		state.setText(RULES, rules);
		state.setText(HOLIDAYS, holidays);
		Remind.restoreZone();
	}

	@Test
	public void theHomeEntryShowsTodayTheUsersPlatesAndTheWeekFromTheDownloadedRules() throws Exception {
		Remind.login(app, "13800000101", "津A10002", "津A10005");
		ActivityRestrict screen = Remind.follow(ActivityRestrict.class, Remind.openEntry(Remind.home(), R.string.home_restrict_number));
		ViewGroup week = (ViewGroup) screen.findViewById(R.id.week_part_item_list);
		Host.runUntil(() -> week.getChildCount() > 0);
		// After loading, the local file must equal the served rules, and the limit-number
		// preference must read 2 instead of the default 1 passed here.
		assertEquals(state.text(RULES), Util.readFile(app, "number_restrict_protocol.xml"));
		assertEquals(2, app.getSharedPreferences(app.getString(R.string.sharedpreferences_name), 0)
				.getInt(app.getString(R.string.sharedpreferences_limit_number), 1));
		assertEquals("2000/1/1~2100/12/31", Remind.text(screen, R.id.start_end_time));
		assertEquals(9, week.getChildCount());
		// The screen uses the real clock, so the expected images depend on today. A weekend shows
		// the no-restriction image and hides the plates. A weekday shows the digits 2 and 7, and
		// only the plate ending in 2 is placed in the flipper.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		View plates = screen.findViewById(R.id.activity_restrict_sun_plate_restrict);
		if (today == Calendar.SATURDAY || today == Calendar.SUNDAY) {
			assertEquals("restrict_number_no", images(screen));
			assertEquals(View.GONE, plates.getVisibility());
		} else {
			assertEquals("今日限行尾号", Remind.text(screen, R.id.today_restrict_des));
			assertEquals("restrict_number_2_2 restrict_number_2_7", images(screen));
			ViewFlipper flipper = (ViewFlipper) screen.findViewById(R.id.view_flipper);
			assertEquals(1, flipper.getChildCount());
			assertEquals("津A10002", Remind.text(flipper.getChildAt(0), R.id.plate_number));
			assertEquals(View.VISIBLE, plates.getVisibility());
		}
	}

	@Test
	public void aHolidayShowsItsTextAndNoPlates() throws Exception {
		// A holiday spanning every date takes precedence over the weekday rules: its description
		// is shown, with no digits and no plates. runUntil waits until that text arrives.
		state.setText(HOLIDAYS, "<h><item starttime=\"2000/1/1\" endtime=\"2100/12/31\" description=\"测试假日不限行\"/></h>");
		ActivityRestrict screen = Remind.follow(ActivityRestrict.class, Remind.openEntry(Remind.home(), R.string.home_restrict_number));
		Host.runUntil(() -> Remind.text(screen, R.id.today_restrict_des).length() > 0);
		assertEquals("测试假日不限行", Remind.text(screen, R.id.today_restrict_des));
		assertEquals("restrict_number_no", images(screen));
		assertEquals(View.GONE, screen.findViewById(R.id.activity_restrict_sun_plate_restrict).getVisibility());
	}

	@Test
	public void rulesAsNewAsTheServersAreNotDownloadedAgain() throws Exception {
		// The preference is preset to 2, the value the first test reads after a download, and the
		// local file is altered (digit 2 becomes 3). The altered copy must still be there once the
		// screen has loaded, so nothing was downloaded over it.
		app.getSharedPreferences(app.getString(R.string.sharedpreferences_name), 0).edit()
				.putInt(app.getString(R.string.sharedpreferences_limit_number), 2).commit();
		String stored = state.text(RULES).replace("<number>2</number>", "<number>3</number>");
		Util.writeFile(app, stored, "number_restrict_protocol.xml");
		ActivityRestrict screen = Remind.follow(ActivityRestrict.class, Remind.openEntry(Remind.home(), R.string.home_restrict_number));
		Host.runUntil(() -> Remind.text(screen, R.id.today_restrict_des).length() > 0);
		assertEquals(stored, Util.readFile(app, "number_restrict_protocol.xml"));
	}

	/** Today's digit images by drawable name. */
	private static String images(ActivityRestrict screen) {
		// Maps the resource each digit ImageView's drawable was created from to its entry name,
		// joined with spaces.
		ViewGroup digits = (ViewGroup) screen.findViewById(R.id.activity_restrict_sun_today_restrict).findViewById(R.id.today_restrict_number);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.getChildCount(); i++) {
			int res = shadowOf(((ImageView) digits.getChildAt(i)).getDrawable()).getCreatedFromResId();
			out.append(i == 0 ? "" : " ").append(screen.getResources().getResourceEntryName(res));
		}
		return out.toString();
	}
}
