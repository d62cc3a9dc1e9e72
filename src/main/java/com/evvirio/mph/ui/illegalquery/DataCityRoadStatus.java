/*
 * Holds an area and a road, each as a name plus an id or code, and carries them between Android
 * components as a Parcelable. writeToParcel writes the four strings in the order area, area id,
 * road code, road name, and CREATOR reads them back in that same order. A parcel stores no field
 * names, so the two lists must always change together.
 */
package com.evvirio.mph.ui.illegalquery;

import android.os.Parcel;
import android.os.Parcelable;

public class DataCityRoadStatus implements Parcelable{
	public static final Parcelable.Creator<DataCityRoadStatus> CREATOR = new Parcelable.Creator<DataCityRoadStatus>() {

		@Override
		public DataCityRoadStatus createFromParcel(Parcel source) {
			// Each setter call here matches one writeString in writeToParcel, in the same
			// position; swapping two reads would quietly put one string into another field.
			DataCityRoadStatus data = new DataCityRoadStatus();
			data.setmArea(source.readString());
			data.setmAreaId(source.readString());
			data.setmRoadCode(source.readString());
			data.setmRoadName(source.readString());
			return data;
		}

		@Override
		public DataCityRoadStatus[] newArray(int size) {
			return null;
		}
	};
	
	private String mAreaId;
	private String mArea;
	private String mRoadName;
	private String mRoadCode;
	
	public String getmAreaId() {
		return mAreaId;
	}
	public void setmAreaId(String mAreaId) {
		this.mAreaId = mAreaId;
	}
	public String getmArea() {
		return mArea;
	}
	public void setmArea(String mArea) {
		this.mArea = mArea;
	}
	public String getmRoadName() {
		return mRoadName;
	}
	public void setmRoadName(String mRoadName) {
		this.mRoadName = mRoadName;
	}
	public String getmRoadCode() {
		return mRoadCode;
	}
	public void setmRoadCode(String mRoadCode) {
		this.mRoadCode = mRoadCode;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mArea);
		dest.writeString(mAreaId);
		dest.writeString(mRoadCode);
		dest.writeString(mRoadName);
	}
}
