/*
 * Holds a download task's path, downlength and length counters, and running and complete values,
 * and can be passed through a Parcel. writeToParcel and createFromParcel use the same field order:
 * path, downlength, length, running, complete.
 */
package com.evvirio.mph.ui.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

public class DowdnLoadTask implements Parcelable{
	private String path;
	private int downlength;
	private int length;
	private int running;
	private int complete;
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getDownlength() {
		return downlength;
	}
	public void setDownlength(int downlength) {
		this.downlength = downlength;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getRunning() {
		return running;
	}
	public void setRunning(int running) {
		this.running = running;
	}

	public int getComplete() {
		return complete;
	}
	public void setComplete(int complete) {
		this.complete = complete;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel; a new field has to be added to both at the same
		// position.
		dest.writeString(path);
		dest.writeInt(downlength);
		dest.writeInt(length);
		dest.writeInt(running);
		dest.writeInt(complete);
	}
	/**
	 * Android finds this field by name when rebuilding a DowdnLoadTask from a Parcel.
	 */
	public static Parcelable.Creator<DowdnLoadTask> CREATOR = new Parcelable.Creator<DowdnLoadTask>() {
		
		@Override
		public DowdnLoadTask[] newArray(int size) {
			return null;
		}
		@Override
		public DowdnLoadTask createFromParcel(Parcel source) {
			DowdnLoadTask p = new DowdnLoadTask();
			p.setPath(source.readString());
			p.setDownlength(source.readInt());
			p.setLength(source.readInt());
			p.setRunning(source.readInt());
			p.setComplete(source.readInt());
			return p;
		}
	};
}
