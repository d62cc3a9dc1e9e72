/*
 * Converts between string or object maps and org.json values: a string map becomes one JSONObject,
 * or a one-element JSONArray holding it, and an object, or an array of objects, comes back as
 * string maps with each value read by optString.
 */
package com.evvirio.mph.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the request maps and JSON. Values of an object map that are JSON arrays or
 * objects stay nested.
 */
public class UtilJson {

	public static JSONObject mapTOJson(HashMap<String, String> map) {
		return new JSONObject(map);
	}

	public static JSONObject objectMapTOJson(HashMap<String, Object> map) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				// A JSONException from put is printed, not thrown, and it ends the loop, so the
				// returned object holds only the entries put before it.
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONArray mapTOJsonArray(HashMap<String, String> map) {
		return new JSONArray().put(mapTOJson(map));
	}

	public static HashMap<String, String> jsonTOMap(JSONObject json) {
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}

	public static List<HashMap<String, String>> jsonTOMap(JSONArray array) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Elements that are not JSON objects, such as strings or numbers, are skipped, so the
			// list can be shorter than the array.
			if (item != null)
				list.add(jsonTOMap(item));
		}
		return list;
	}
}
