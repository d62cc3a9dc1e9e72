/*
 * Message with a type, a sub-type, a result code, a text and a nested DataConnectContent. It
 * crosses process boundaries as a Parcelable and can be rendered as a database-style map or as
 * JSON. The parcel writer and CREATOR must handle fields in the same order, and both the map and
 * the JSON views read the content's getters.
 */
package com.evvirio.mph.pushserver;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConnectMessage implements Parcelable{

	private int type;
	private int subType;
	private String ret;
	private String message;
	private DataConnectContent content;
	
	public int getType() {
		return type;
	}
	
	public int getSubType() {
		return subType;
	}
	
	public void setSubType(int subType) {
		this.subType = subType;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public DataConnectContent getContent() {
		return content;
	}
	public void setContent(DataConnectContent content) {
		this.content = content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is type, ret, message, content, subType; createFromParcel reads in exactly
		// this order, so any new field must go at the same position in both.
		dest.writeInt(type);
		dest.writeString(ret);
		dest.writeString(message);
		dest.writeParcelable(content, flags);
		dest.writeInt(subType);
	}
	
	public static final Creator<DataConnectMessage> CREATOR = new Creator<DataConnectMessage>() {

		@Override
		public DataConnectMessage[] newArray(int size) {
			return new DataConnectMessage[size];
		}

		@Override
		public DataConnectMessage createFromParcel(Parcel source) {
			DataConnectMessage cm = new DataConnectMessage();
			cm.setType(source.readInt());
			cm.setRet(source.readString());
			cm.setMessage(source.readString());
			// The content's class loader lets readParcelable find DataConnectContent's CREATOR.
			cm.setContent((DataConnectContent) source.readParcelable(DataConnectContent.class.getClassLoader()));
			cm.setSubType(source.readInt());
			return cm;
		}
		
	};
	
	
	private HashMap<String, String> mMap = null; 
	/**
	 * Built on the first call and cached in mMap, so later setter changes are not reflected.
	 * Content must be non-null by then because most entries read from it. Numbers become strings,
	 * e.g. type 3 gives "3".
	 */
	public HashMap<String, String> getDBHashMap() {
		if(mMap != null)
			return mMap;
		
		mMap = new HashMap<String, String>();
		
		mMap.put("content", content.getMessage());
		mMap.put("dis_id", content.getId());
		mMap.put("phone", content.getPhone());
		mMap.put("plate", content.getPlate());
		mMap.put("time", content.getTime());
		mMap.put("status", content.getStatus() + "");
		mMap.put("type", getType() + "");
		mMap.put("sub_type", getSubType() + "");
		mMap.put("record", content.getRecordNumber());
		mMap.put("name", content.getName());
		return mMap;

	}	
	
	
	public JSONObject getJSON() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("msgType", String.valueOf(type));
			object.put("subType", String.valueOf(subType));
			object.put("ret", ret);
			object.put("message", message);
			// In org.json, putting null removes the key, so a message without content yields JSON
			// with no content field.
			if(content != null)
				object.put("content", content.getJSON());
			else
				object.put("content", null);
		} catch (JSONException e) {
			Log.e("解析json错误", e.getMessage());
			// On a JSONException the whole object is dropped and null is returned, which
			// getJSONString passes on as a null string.
			object = null;
		}
		return object;
	}
	
	public String getJSONString(){
		JSONObject obj = getJSON();
		if(obj != null)
			return obj.toString();
		return null;
	}
}
