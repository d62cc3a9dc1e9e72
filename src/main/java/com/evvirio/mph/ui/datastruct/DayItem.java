/*
 * Holds one weekday's description and its restricted plate digits as strings, and formats them for
 * display. toRestrictNumber joins the digits with a connector character, or returns a fixed
 * message once the item is flagged as a weekend.
 */
package com.evvirio.mph.ui.datastruct;

import java.util.ArrayList;

public class DayItem {

	/**
	 * Digits are kept as strings; getmNumberListInteger parses them when numbers are needed.
	 */
	ArrayList<String> mNumberList = new ArrayList<String>();

	public String getmDes() {
		return mDes;
	}

	public void setmDes(String mDes) {
		this.mDes = mDes;
	}

	public String getmDay() {
		return mDay;
	}

	public void setmDay(String mDay) {
		this.mDay = mDay;
	}
	/**
	 * Builds a new list on each call; an entry that is not a number makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public ArrayList<Integer> getmNumberListInteger()
	{
		ArrayList<Integer> tmp = new ArrayList<Integer>();
		for(String number:mNumberList)
		{
			int i = Integer.valueOf(number);
			tmp.add(i);
		}
		return tmp;
	}
	/**
	 * Returns the stored list itself, so changes by the caller show up here.
	 */
	public ArrayList<String> getmNumberList() {
		return mNumberList;
	}
	
	String mDes;

	public void setmNumberList(ArrayList<String> mNumberList) {
		this.mNumberList = mNumberList;
	}

	String mDay;
	boolean mIsWeekend = false;

	public DayItem() {
		mIsWeekend = false;
	}

	/**
	 * For the list "1", "6" the connector goes only between entries, giving "1和6"; an empty list
	 * gives an empty string.
	 */
	public String toRestrictNumber() {
		String s = "";

		if (mIsWeekend) {
			s = "周末和节假日无停驶尾号";
		} else {
			for(int i = 0; i< mNumberList.size(); i++){
				if(i< mNumberList.size()-1){
					s=s+mNumberList.get(i) + "和";
				}else{
					s=s+mNumberList.get(i);
				}
			}
		}
		return s;
	}

	/**
	 * One-way switch; no method here clears the weekend flag.
	 */
	public void setItWeekend() {
		mIsWeekend = true;
	}
	public String toString()
	{
		String s = "des: " + mDes +" number: " +toRestrictNumber();
		return s;
	}
}
