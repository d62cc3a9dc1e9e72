/*
 * Holds a plate string with day, hour, minute and prompt values, and can be passed through a
 * Parcel. writeToParcel and createFromParcel use the same field order: plate, day, hour, minute,
 * prompt.
 */
package com.evvirio.mph.ui.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmPrompt implements Parcelable{
	private String plate;
	private int day;
	private int hour;
	private int minute;
	private int prompt;
	
	public int getPrompt() {
		return prompt;
	}
	public void setPrompt(int prompt) {
		this.prompt = prompt;
	}
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel exactly; a new field has to be added in both
		// places at the same position.
		dest.writeString(plate);
		dest.writeInt(day);
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeInt(prompt);
	}
	/**
	 * Android finds this field by name when rebuilding an AlarmPrompt from a Parcel.
	 */
	public static Parcelable.Creator<AlarmPrompt> CREATOR = new Parcelable.Creator<AlarmPrompt>() {
		@Override
		public AlarmPrompt[] newArray(int size) {
			return null;
		}
		@Override
		public AlarmPrompt createFromParcel(Parcel source) {
			AlarmPrompt alarm = new AlarmPrompt();
			alarm.setPlate(source.readString());
			alarm.setDay(source.readInt());
			alarm.setHour(source.readInt());
			alarm.setMinute(source.readInt());
			alarm.setPrompt(source.readInt());
			return alarm;
		}
	};
}
