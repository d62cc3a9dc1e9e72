/*
 * Describes one registered vehicle as plain strings (plate, type, status, handling deadline,
 * unprocessed violation count, review status and failure text) and makes it Parcelable.
 * writeToParcel and CREATOR.createFromParcel must list the fields in the same order, because the
 * parcel carries only values. Both list adapters in this package read these getters to fill their
 * rows.
 */
package com.evvirio.mph.ui.illegalquery;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCarInfo implements Parcelable{
	
	/**
	 * Reason text for a failed review; MyNoLocalCarInfoAdapter appends it after the failure
	 * message only when checkStatus equals its fail code.
	 */
	private String failInfo;
	
	// 车辆类别
	private String carType;
	// 车辆状态
	private String status;
	// 车牌号码
	private String plate;
	// 可处理截止时间
	private String validityTime;
	// 未处理违章条数
	private String illegalNumer;
	
	// 审核状态
	private String checkStatus;

	public String getFailInfo() {
		return failInfo;
	}

	public void setFailInfo(String failInfo) {
		this.failInfo = failInfo;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getValidityTime() {
		return validityTime;
	}

	public void setValidityTime(String validityTime) {
		this.validityTime = validityTime;
	}

	/**
	 * The count stays a string and is passed straight into a formatted resource text, so no number
	 * parsing happens anywhere here.
	 */
	public String getIllegalNumer() {
		return illegalNumer;
	}

	public void setIllegalNumer(String illegalNumer) {
		this.illegalNumer = illegalNumer;
	}

	/**
	 * Compared by string equality against the codes "0", "1" and "2" declared in
	 * MyNoLocalCarInfoAdapter.
	 */
	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(plate);
		dest.writeString(carType);
		dest.writeString(status);
		dest.writeString(validityTime);
		dest.writeString(illegalNumer);
		dest.writeString(checkStatus);
		dest.writeString(failInfo);
	}
	
	public static Creator<MyCarInfo> CREATOR = new Creator<MyCarInfo>() {
		
		@Override
		public MyCarInfo[] newArray(int size) {
			return null;
		}
		
		@Override
		public MyCarInfo createFromParcel(Parcel source) {
			MyCarInfo carInfo = new MyCarInfo();
			carInfo.setPlate(source.readString());
			carInfo.setCarType(source.readString());
			carInfo.setStatus(source.readString());
			carInfo.setValidityTime(source.readString());
			carInfo.setIllegalNumer(source.readString());
			carInfo.setCheckStatus(source.readString());
			carInfo.setFailInfo(source.readString());
			return carInfo;
		}
	};
	
}
