/*
 * Holds an address, a road code, x and y strings, and a thumbnail and a full bitmap, and can be
 * passed through a Parcel. Strings are written first, then both bitmaps as nested Parcelables, and
 * createFromParcel reads them back in the same order.
 */
package com.evvirio.mph.ui.datastruct;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CurrentRoadStatus implements Parcelable {
	private String address, roadCode, x, y;
	/**
	 * Public as well as reachable through the getters, so callers may set these directly.
	 */
	public Bitmap mThumb, mNormalBitmap;

	
	
	public Bitmap getmThumb() {
		return mThumb;
	}

	public void setmThumb(Bitmap mThumb) {
		this.mThumb = mThumb;
	}
	public Bitmap getmNormalBitmap() {
		return mNormalBitmap;
	}

	public void setmNormalBitmap(Bitmap mNormalBitmap) {
		this.mNormalBitmap = mNormalBitmap;
	}
	

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRoadCode() {
		return roadCode;
	}

	public void setRoadCode(String roadCode) {
		this.roadCode = roadCode;
	}



	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(address);
		dest.writeString(roadCode);
		dest.writeString(x);
		dest.writeString(y);
		// Each bitmap is written in full, so large images make the Parcel large; a null bitmap is
		// written as a null marker and reads back as null.
		dest.writeParcelable(mThumb, flags);
		dest.writeParcelable(mNormalBitmap, flags);
	}

	public static Parcelable.Creator<CurrentRoadStatus> CREATOR = new Parcelable.Creator<CurrentRoadStatus>() {
		@Override
		public CurrentRoadStatus[] newArray(int size) {
			return null;
		}

		@Override
		public CurrentRoadStatus createFromParcel(Parcel source) {
			CurrentRoadStatus c = new CurrentRoadStatus();
			c.setAddress(source.readString());
			c.setRoadCode(source.readString());
			c.setX(source.readString());
			c.setY(source.readString());
			// The Bitmap class loader lets readParcelable find the Bitmap creator; these two reads
			// must stay in the same order as the writes.
			c.setmThumb((Bitmap)source.readParcelable(Bitmap.class.getClassLoader()));
			c.setmNormalBitmap((Bitmap)source.readParcelable(Bitmap.class.getClassLoader()));
			return c;
		}
	};
}
