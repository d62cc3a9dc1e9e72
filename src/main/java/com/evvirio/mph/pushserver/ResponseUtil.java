/*
 * receiveMessage parses the push JSON and takes msgType as the message's what. For every type but
 * announcements, it builds a DataConnectMessage through parse. It then posts the message to the
 * shared static handler. Bad JSON, a missing content object or a non-numeric type is logged and
 * the push is dropped.
 */
package com.evvirio.mph.pushserver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a decrypted push text into a message for the handler that ManagerPushDataHelper installs:
 * what is the push type, obj the raw text for announcements and a DataConnectMessage otherwise.
 */
public class ResponseUtil {

	/**
	 * Set from outside; while it is null, every push is dropped.
	 */
	public static Handler handler;

	public static void receiveMessage(String json) {
		// Read once into a local, so a handler cleared between the check and the send is never
		// used.
		Handler target = handler;
		if (target == null || json == null) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// msgType arrives as a string, for example "5" gives what 5; a missing key gives ""
			// and so a NumberFormatException.
			Message msg = target.obtainMessage(Integer.parseInt(obj.optString("msgType")));
			if (msg.what == MyApplication.context.getResources().getInteger(R.integer.push_type_announcement)) {
				msg.obj = json;
			} else {
				msg.obj = parse(obj, msg.what);
			}
			target.sendMessage(msg);
		} catch (JSONException | NumberFormatException e) {
			Log.e("ResponseUtil", "bad push message", e);
		}
	}

	private static DataConnectMessage parse(JSONObject obj, int type) throws JSONException {
		JSONObject cobj = obj.getJSONObject("content");
		DataConnectContent cc = new DataConnectContent();
		cc.setId(cobj.optString("id"));
		cc.setPhone(cobj.optString("phone"));
		cc.setPlate(cobj.has("plate") ? cobj.optString("plate") : cobj.optString("hphm"));
		cc.setRecordNumber(cobj.optString("dabh"));
		cc.setName(cobj.optString("xm"));
		cc.setTime(cobj.optString("time"));
		cc.setMessage(cobj.optString("message"));
		cc.setStatus(1);
		DataConnectMessage cm = new DataConnectMessage();
		cm.setType(type);
		String subType = obj.optString("subType");
		// subType is optional and, when absent, keeps DataConnectMessage's default; a non-numeric
		// one throws out to receiveMessage's catch.
		if (!subType.equals("")) {
			cm.setSubType(Integer.parseInt(subType));
		}
		cm.setRet(obj.optString("ret"));
		cm.setMessage(obj.optString("message"));
		cm.setContent(cc);
		return cm;
	}
}
