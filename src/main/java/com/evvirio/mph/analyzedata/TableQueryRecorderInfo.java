/*
 * Defines the query route recorder table, holding an id plus start and end points, each as a
 * Double longitude, a Double latitude and an untyped address column.
 */
package com.evvirio.mph.analyzedata;

import android.content.Context;

import org.json.JSONObject;

/**
 * 查询路线记录表
 *
 */
public class TableQueryRecorderInfo extends TableBasic{
	public final String TABLE_NAME = "query_recorder";
	
	public static final String KEY_ID = "_id";
	
	public static final String KEY_START_LON = "start_lon";
	public static final String KEY_START_LAT = "start_lat";
	public static final String KEY_START_ADDRESS = "start_address";
	
	public static final String KEY_END_LON = "end_lon";
	public static final String KEY_END_LAT = "end_lat";
	public static final String KEY_END_ADDRESS = "end_address";
	
	public TableQueryRecorderInfo(Context context){
		// Created without if not exists, so a second run on the same database fails unless
		// DROP_TABLE ran first.
		CREATE_TABLE = "create table " + TABLE_NAME +     " ("
                + KEY_ID + " integer primary key autoincrement,"
                + KEY_START_LON
                + " Double,"
                + KEY_START_LAT
                + " Double,"
                + KEY_START_ADDRESS + ","
                + KEY_END_LON
                + " Double,"
                + KEY_END_LAT
                + " Double,"
                + KEY_END_ADDRESS + ")";
		
		DROP_TABLE = " drop table if exists " + TABLE_NAME;
	}
	@Override
	public JSONObject generateSelectJson(JSONObject jsonObject) {
		// No selection JSON is built for this table; the result is always null and the user
		// variant changes nothing.
		return null;
	}

	@Override
	public void generateSelectzJsonFromUser(JSONObject src, JSONObject json,
			JSONObject jsonCheck) {
		
	}

}
