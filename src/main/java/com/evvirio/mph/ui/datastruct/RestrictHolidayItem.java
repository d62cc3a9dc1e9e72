/*
 * Holds a description, start and end times in both string and long form, and a list of HolidayItem
 * entries, exposed through getters and setters.
 */
package com.evvirio.mph.ui.datastruct;

import java.util.ArrayList;
import java.util.Calendar;

public class RestrictHolidayItem {
	private String mDes;
	private String mStartTimeS, mEndTimeS;
	/**
	 * The long and string forms are set separately; nothing here keeps them in agreement.
	 */
	private long mStartTime, mEndTime;
	ArrayList<HolidayItem> mList = new ArrayList<HolidayItem>();

	public String getmDes() {
		return mDes;
	}

	public void setmDes(String mDes) {
		this.mDes = mDes;
	}

	public String getmStartTimeS() {
		return mStartTimeS;
	}

	public void setmStartTimeS(String mStartTimeS) {
		this.mStartTimeS = mStartTimeS;
	}

	public String getmEndTimeS() {
		return mEndTimeS;
	}

	public void setmEndTimeS(String mEndTimeS) {
		this.mEndTimeS = mEndTimeS;
	}

	public long getmStartTime() {
		return mStartTime;
	}

	public void setmStartTime(long mStartTime) {
		this.mStartTime = mStartTime;
	}

	public long getmEndTime() {
		return mEndTime;
	}

	public void setmEndTime(long mEndTime) {
		this.mEndTime = mEndTime;
	}

	/**
	 * Returns the stored list itself, so callers can add entries in place.
	 */
	public ArrayList<HolidayItem> getmList() {
		return mList;
	}

	public void setmList(ArrayList<HolidayItem> mList) {
		this.mList = mList;
	}

	public HolidayItem getRestrictDay(Calendar c) {
		HolidayItem item = null;
		return item;
	}
}
