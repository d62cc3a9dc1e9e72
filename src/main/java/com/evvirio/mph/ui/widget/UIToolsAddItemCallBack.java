/*
 * Contract that UIToolsAddItem row views implement: validate input, export fields as a map and
 * fill from JSON.
 */
package com.evvirio.mph.ui.widget;

import java.util.HashMap;

import org.json.JSONObject;

public interface UIToolsAddItemCallBack  {
	public boolean check();
	public HashMap<String, String> getItemListHashMap();
	public void initialize(JSONObject json);
}
