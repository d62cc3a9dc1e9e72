/*
 * Holds a restriction period, as start and end in string and long form, and a map from weekday
 * number to DayItem. getRestrictDay answers for a given date, and toProtocol renders the
 * Monday-to-Friday entries as text.
 */
package com.evvirio.mph.ui.datastruct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class RestrictItem {
	private String mStartTimeS, mEndTimeS;
	private long mStartTime, mEndTime;
	/**
	 * Keys are String.valueOf of Calendar day constants, for example "2" for Monday and "6" for
	 * Friday.
	 */
	HashMap<String, DayItem> mList = new HashMap<String, DayItem>();
	ArrayList<DayItem> mList1;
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
	public HashMap<String, DayItem> getmList() {
		return mList;
	}
	public void setmList(HashMap<String, DayItem> mList) {
		this.mList = mList;
	}

	/**
	 * Saturday and Sunday always get a new weekend-flagged DayItem and never read the map. A
	 * Wednesday looks up key "4", and a day with no entry returns null.
	 */
	public DayItem getRestrictDay(Calendar c) {
		DayItem item;
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY|| c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			item = new DayItem();
			item.setItWeekend();
			return item;
		} else {
			item = this.getmList().get(String.valueOf(c.get(Calendar.DAY_OF_WEEK)));
		}
		return item;
	}
	/**
	 * Produces one line per weekday, each starting with a newline and shaped as
	 * description:digits. Keys "2" to "6" must all be present, or the lookup yields null and the
	 * call throws NullPointerException.
	 */
	public String toProtocol()
	{
		String s = "";
		s=s+"\n"+mList.get(String.valueOf(Calendar.MONDAY)).mDes+":"+mList.get(String.valueOf(Calendar.MONDAY)).toRestrictNumber();
		s=s+"\n"+mList.get(String.valueOf(Calendar.TUESDAY)).mDes+":"+mList.get(String.valueOf(Calendar.TUESDAY)).toRestrictNumber();
		s=s+"\n"+mList.get(String.valueOf(Calendar.WEDNESDAY)).mDes+":"+mList.get(String.valueOf(Calendar.WEDNESDAY)).toRestrictNumber();
		s=s+"\n"+mList.get(String.valueOf(Calendar.THURSDAY)).mDes+":"+mList.get(String.valueOf(Calendar.THURSDAY)).toRestrictNumber();
		s=s+"\n"+mList.get(String.valueOf(Calendar.FRIDAY)).mDes+":"+mList.get(String.valueOf(Calendar.FRIDAY)).toRestrictNumber();
		return s;
	}
}
