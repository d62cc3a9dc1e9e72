/*
 * Base for table definitions: subclasses fill the create and drop SQL strings and build selection
 * JSON from input.
 */
package com.evvirio.mph.analyzedata;

import org.json.JSONObject;

abstract public class TableBasic{
	public String CREATE_TABLE;
	public String DROP_TABLE;
	
	abstract public JSONObject generateSelectJson(JSONObject js);
	abstract public void generateSelectzJsonFromUser(JSONObject src, JSONObject json, JSONObject jsonCheck);
}
