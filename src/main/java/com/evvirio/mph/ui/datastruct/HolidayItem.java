package com.evvirio.mph.ui.datastruct;

/**
 * One month and day listed under a holiday period.
 */
public class HolidayItem {

	private int mMonth;
	private int mDay;

	public void setmMonth(int mMonth) {
		this.mMonth = mMonth;
	}

	public void setmDay(int mDay) {
		this.mDay = mDay;
	}
}
