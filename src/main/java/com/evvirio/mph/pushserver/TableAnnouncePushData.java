/*
 * Supplies the create and drop statements of the announce table through the inherited CREATE_TABLE
 * and DROP_TABLE fields. Both select hooks are empty, so this class builds no queries.
 */
package com.evvirio.mph.pushserver;

import android.content.Context;

import com.evvirio.mph.analyzedata.TableBasic;

import org.json.JSONObject;

/**
 * The announce table of pushed messages, with the columns ManagerDBHelper writes and reads.
 */
public class TableAnnouncePushData extends TableBasic {

	public final String TABLE_NAME = "announce";

	public TableAnnouncePushData(Context context) {
		// Only _id is an integer key; every other column, type and sub_type included, is TEXT, so
		// numbers are stored as text.
		CREATE_TABLE = "create table if not exists " + TABLE_NAME
				+ " (_id integer primary key autoincrement,content TEXT, type TEXT, sub_type TEXT, id TEXT, content_type TEXT, address TEXT, picture TEXT )";
		DROP_TABLE = " drop table if exists " + TABLE_NAME;
	}

	@Override
	public JSONObject generateSelectJson(JSONObject js) {
		return null;
	}

	@Override
	public void generateSelectzJsonFromUser(JSONObject src, JSONObject json, JSONObject jsonCheck) {
	}
}
