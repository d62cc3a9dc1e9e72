/*
 * Holds one intersection's id, area, address and open flag, and passes it between Android
 * components as a Parcelable.
 */
package com.evvirio.mph.ui.admin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A managed intersection: road code, area, description and whether it is open.
 */
public class IntersectionStatus implements Parcelable {

	private String id;
	private String area;
	private String address;
	private boolean open;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(area);
		dest.writeString(address);
		// Written as an int, open is 1 or 0 and reads back as true only for 1; the order of three
		// strings and then the int must match createFromParcel.
		dest.writeInt(open ? 1 : 0);
	}

	public static final Creator<IntersectionStatus> CREATOR = new Creator<IntersectionStatus>() {

		@Override
		public IntersectionStatus[] newArray(int size) {
			return new IntersectionStatus[size];
		}

		@Override
		public IntersectionStatus createFromParcel(Parcel source) {
			IntersectionStatus is = new IntersectionStatus();
			is.setId(source.readString());
			is.setArea(source.readString());
			is.setAddress(source.readString());
			is.setOpen(source.readInt() == 1);
			return is;
		}
	};
}
