/*
 * Carries one pushed record: an id, phone, plate, record number, name, time, message and status.
 * ResponseUtil fills it from a push's content object. getJSON writes it back out under the push's
 * own keys, and the Parcelable pair moves it between Android components field by field in a fixed
 * order.
 */
package com.evvirio.mph.pushserver;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConnectContent implements Parcelable {

	private String id;
	private String phone;
	private String plate;
	private String recordNumber;
	private String name;
	private String time;
	private String message;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getRecordNumber() {
		return recordNumber;
	}

	public void setRecordNumber(String recordNumber) {
		this.recordNumber = recordNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The keys mirror the incoming push, so recordNumber goes out as dabh and name as xm; the
	 * plate always goes under plate, even when it came in as hphm. In org.json, putting a null
	 * value removes the key, so unset string fields are left out.
	 */
	public JSONObject getJSON() throws JSONException {
		JSONObject object = new JSONObject();
		object.put("id", id);
		object.put("phone", phone);
		object.put("plate", plate);
		object.put("dabh", recordNumber);
		object.put("xm", name);
		object.put("time", time);
		object.put("message", message);
		object.put("status", status);
		return object;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(phone);
		dest.writeString(plate);
		dest.writeString(recordNumber);
		dest.writeString(name);
		dest.writeString(time);
		dest.writeString(message);
		dest.writeInt(status);
	}

	public static final Creator<DataConnectContent> CREATOR = new Creator<DataConnectContent>() {

		@Override
		public DataConnectContent[] newArray(int size) {
			return new DataConnectContent[size];
		}

		@Override
		public DataConnectContent createFromParcel(Parcel source) {
			DataConnectContent cc = new DataConnectContent();
			cc.setId(source.readString());
			cc.setPhone(source.readString());
			cc.setPlate(source.readString());
			cc.setRecordNumber(source.readString());
			cc.setName(source.readString());
			cc.setTime(source.readString());
			cc.setMessage(source.readString());
			cc.setStatus(source.readInt());
			return cc;
		}
	};
}
