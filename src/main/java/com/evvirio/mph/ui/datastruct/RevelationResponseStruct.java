/*
 * Holds one server reply parsed from JSON and turns it into string maps with column-style keys,
 * either a full row or only the id.
 */
package com.evvirio.mph.ui.datastruct;

import java.util.HashMap;

import org.json.JSONObject;

public class RevelationResponseStruct {

	public String mType;
	public String mSubType;
	public String mRet;
	public String mMessage;
	public String mId;
	public String mConType;
	public String mConPlaceDes;
	public String mConContentDes;
	public String mConPicDes;
	public HashMap<String, String> mMap;

	/**
	 * optString gives an empty string for a missing key, so absent fields become "" rather than
	 * null; the nested content object is read without a null check and must be present.
	 */
	public RevelationResponseStruct(JSONObject object) {
		this.mType = object.optString("msgType");
		this.mSubType = object.optString("subType");
		this.mRet = object.optString("ret");
		this.mMessage = object.optString("message");
		JSONObject content = object.optJSONObject("content");
		this.mId = content.optString("id");
		this.mConType = content.optString("type");
		this.mConPlaceDes = content.optString("address");
		this.mConContentDes = content.optString("content");
		this.mConPicDes = content.optString("picture");
	}

	public RevelationResponseStruct() {

	}

	public HashMap<String, String> getDBHashMap() {

		// The map is built on the first call and cached, so later field changes are not reflected;
		// ret and message are left out, and sub type and content type go under sub_type and
		// content_type.
		if (mMap == null) {
			mMap = new HashMap<String, String>();
			mMap.put("type", mType);
			mMap.put("sub_type", mSubType);
			mMap.put("id", mId);
			mMap.put("content_type", mConType);
			mMap.put("address", mConPlaceDes);
			mMap.put("content", mConContentDes);
			mMap.put("picture", mConPicDes);
		}
		return mMap;

	}

	/**
	 * Builds a new single-entry map on each call.
	 */
	public HashMap<String, String> getIdMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", mId);
		return map;
	}
}
