/*
 * Defines the saved query address table: an autoincrement id, two Double coordinates, and untyped
 * address and title columns.
 */
package com.evvirio.mph.analyzedata;

import android.content.Context;

import org.json.JSONObject;

public class TableQueryAddressInfo extends TableBasic{
	
	public final String TABLE_NAME = "query_address";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_LON = "lon";
	public static final String KEY_LAT = "lat";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_TITLE = "title";
	
	public TableQueryAddressInfo(Context context){
		
		// Has no if not exists, so it must only run when the table is absent.
		CREATE_TABLE = "create table " + TABLE_NAME +     " ("
                + KEY_ID + " integer primary key autoincrement,"
                + KEY_LON
                + " Double,"
                + KEY_LAT
                + " Double,"
                + KEY_ADDRESS + ","
                + KEY_TITLE + ")";

		DROP_TABLE = " drop table if exists " + TABLE_NAME;
	}
	
	@Override
	public JSONObject generateSelectJson(JSONObject jsonObject) {
		
		// Both selection builders do nothing: this returns null and the other leaves its arguments
		// untouched.
		return null;
	}

	@Override
	public void generateSelectzJsonFromUser(JSONObject src, JSONObject json,
			JSONObject jsonCheck) {
		
	}

}
