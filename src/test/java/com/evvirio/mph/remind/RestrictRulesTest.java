/*
 * Checks RestricUtils' parsing and date lookups against two inline XML documents: weekday rule
 * periods with their plate digits, and holiday periods. Dates are built with the default Calendar
 * and compared as epoch millis, so setUp saves the default zone and pins GMT+8, and tearDown puts
 * it back. The period lookup returns the first matching item in list order, with the end day
 * counted in full. A day's DayItem turns a plate list into the restricted subset by last digit.
 */
package com.evvirio.mph.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.RestrictHolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;
import com.evvirio.mph.util.RestricUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The restriction rules of util/RestricUtils over both XML formats, at GMT+8. */
public class RestrictRulesTest {

	/**
	 * The first item is nested in a group and the second sits directly under the root, so both
	 * depths must be read. The two periods overlap in January 2027, which makes lookup order
	 * visible. The day attributes 2 to 6 equal Calendar.DAY_OF_WEEK for Monday to Friday.
	 */
	private static final String RULES = "<restrict><group>"
			+ "<item starttime=\"2026/12/28\" endtime=\"2027/6/27\">"
			+ "<dayitem day=\"2\" des=\"周一\"><number>4</number><number>9</number></dayitem>"
			+ "<dayitem day=\"3\" des=\"周二\"><number>5</number><number>0</number></dayitem>"
			+ "<dayitem day=\"4\" des=\"周三\"><number>1</number><number>6</number></dayitem>"
			+ "<dayitem day=\"5\" des=\"周四\"><number>2</number><number>7</number></dayitem>"
			+ "<dayitem day=\"6\" des=\"周五\"><number>3</number><number>8</number></dayitem></item></group>"
			+ "<item starttime=\"2027/1/1\" endtime=\"2027/1/31\"><dayitem day=\"2\" des=\"周一\"><number>1</number></dayitem></item>"
			+ "</restrict>";
	/**
	 * One holiday period, 5 to 11 February 2027, listing two individual days.
	 */
	private static final String HOLIDAYS = "<holiday><item starttime=\"2027/2/5\" endtime=\"2027/2/11\" description=\"春节不限行\">"
			+ "<dayitem><month>2</month><day>5</day></dayitem><dayitem><month>2</month><day>6</day></dayitem></item></holiday>";

	/**
	 * Default zone saved before the test, restored in tearDown.
	 */
	private TimeZone zone;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void bothFormatsParseAtAnyDepthWithTheirDatesAndDigits() {
		List<RestrictItem> rules = RestricUtils.parseXml(stream(RULES));
		assertEquals(2, rules.size());
		assertEquals("2026/12/28", rules.get(0).getmStartTimeS());
		// Day entries are keyed by the day attribute as a string, so "6" is Friday with digits 3
		// and 8.
		assertEquals(Arrays.asList(3, 8), rules.get(0).getmList().get("6").getmNumberListInteger());
		assertEquals("周三", rules.get(0).getmList().get("4").getmDes());
		List<RestrictHolidayItem> holidays = RestricUtils.parseHolidayXml(stream(HOLIDAYS));
		assertEquals("春节不限行", holidays.get(0).getmDes());
		assertEquals(2, holidays.get(0).getmList().size());
		assertEquals(millis(2027, 2, 5), holidays.get(0).getmStartTime());
	}

	@Test
	public void aDateBelongsToTheFirstPeriodHoldingItsEndDaysIncluded() {
		List<RestrictItem> rules = RestricUtils.parseXml(stream(RULES));
		// 4 January 2027 lies in both periods, and the first parsed one wins. 20:00 on the end day
		// 27 June still matches, while midnight on 28 June and the day before the start do not.
		assertSame(rules.get(0), RestricUtils.getRestrictItem(millis(2027, 1, 4), rules));
		assertSame(rules.get(0), RestricUtils.getRestrictItem(millis(2027, 6, 27) + TimeUnit.HOURS.toMillis(20), rules));
		assertNull(RestricUtils.getRestrictItem(millis(2027, 6, 28), rules));
		assertNull(RestricUtils.getRestrictItem(millis(2026, 12, 27), rules));
		List<RestrictHolidayItem> holidays = RestricUtils.parseHolidayXml(stream(HOLIDAYS));
		// The holiday lookup also includes its whole end day: 08:00 on 11 February matches, and 12
		// February gives null.
		assertSame(holidays.get(0), RestricUtils.getRestrictItem_2(millis(2027, 2, 11) + TimeUnit.HOURS.toMillis(8), holidays));
		assertNull(RestricUtils.getRestrictItem_2(millis(2027, 2, 12), holidays));
	}

	@Test
	public void weekendsRestrictNothingAndWeekdaysTheirDigits() {
		RestrictItem period = RestricUtils.parseXml(stream(RULES)).get(0);
		// 2 January 2027 is a Saturday with no dayitem. It still yields a DayItem, with an empty
		// digit list and a fixed description. 4 January is a Monday and reads "4和9".
		Calendar saturday = calendar(2027, 1, 2);
		DayItem weekend = period.getRestrictDay(saturday);
		assertTrue(weekend.getmNumberList().isEmpty());
		assertEquals("周末和节假日无停驶尾号", weekend.toRestrictNumber());
		assertEquals("4和9", period.getRestrictDay(calendar(2027, 1, 4)).toRestrictNumber());
	}

	@Test
	public void aPlateIsRestrictedByItsLastDigitAndNeverByALetter() {
		DayItem monday = RestricUtils.parseXml(stream(RULES)).get(0).getRestrictDay(calendar(2027, 1, 4));
		// Monday restricts digits 4 and 9. Plates ending in 9 and 4 are kept in input order, while
		// the letter X and the digit 5 are dropped.
		ArrayList<String> plates = new ArrayList<String>(Arrays.asList("津A12349", "津A12344", "津A1234X", "津A12345"));
		assertEquals(Arrays.asList("津A12349", "津A12344"), RestricUtils.generateRestrictCar(plates, monday));
	}

	@Test
	public void aBrokenFileGivesNoRules() {
		// Truncated XML and a null stream both give an empty list instead of throwing.
		assertTrue(RestricUtils.parseXml(stream("<restrict><item starttime=")).isEmpty());
		assertTrue(RestricUtils.parseXml(null).isEmpty());
	}

	private static ByteArrayInputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * clear() zeroes every field first, so the result is local midnight. The month is 1-based here
	 * and shifted to Calendar's 0-based value: calendar(2027, 1, 4) is midnight on 4 January 2027
	 * at GMT+8.
	 */
	private static Calendar calendar(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return c;
	}

	private static long millis(int y, int m, int d) {
		return calendar(y, m, d).getTimeInMillis();
	}
}
