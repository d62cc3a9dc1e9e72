/*
 * Defines the driver table, with every column as text, and builds JSON selection objects on the xm
 * and dabh columns.
 */
package com.evvirio.mph.analyzedata;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TableDriverInfo extends TableBasic{
	
	public final String TABLE_NAME = "driverinfo";
	
	public static final String VOL_XH = "xh";
	public static final String VOL_SFZMHM = "sfzmhm";
	public static final String VOL_SFZMMC = "sfzmmc";
	public static final String VOL_DABH = "dabh";
	public static final String VOL_XM = "xm";
	public static final String VOL_ZJCX = "zjcx";
	public static final String VOL_XCZJCX = "xczjcx";
	public static final String VOL_FZJG = "fzjg";
	public static final String VOL_SYRQ = "syrq";
	public static final String VOL_SYYXQZ = "syyxqz";
	public static final String VOL_ZT = "zt";
	public static final String VOL_QFRQ = "qfrq";
	public static final String VOL_LJJF = "ljjf";
	public static final String VOL_YXQZ = "yxqz";
	public static final String VOL_SXQLJJF1 = "sxqljjf1";
	public static final String VOL_SXQLJJF2 = "sxqljjf2";
	public static final String VOL_SJHM = "sjhm";
	public static final String VOL_DZYX = "dzyx";
	public static final String VOL_GXSJ = "gxsj";
	
	
	public TableDriverInfo(Context context){
		
		// Uses create if not exists, so running it against an existing table leaves that table and
		// its rows in place.
		CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
				+ VOL_XH + " TEXT,"
				+ VOL_SFZMHM + " TEXT,"
				+ VOL_SFZMMC + " TEXT,"
				+ VOL_DABH + " TEXT,"
				+ VOL_XM + " TEXT,"
				+ VOL_ZJCX + " TEXT,"
				+ VOL_XCZJCX + " TEXT,"
				+ VOL_FZJG + " TEXT,"
				+ VOL_SYRQ + " TEXT,"
				+ VOL_SYYXQZ + " TEXT,"
				+ VOL_ZT + " TEXT,"
				+ VOL_QFRQ + " TEXT,"
				+ VOL_LJJF + " TEXT,"
				+ VOL_YXQZ + " TEXT,"
				+ VOL_SXQLJJF1 + " TEXT,"
				+ VOL_SXQLJJF2 + " TEXT,"
				+ VOL_SJHM + " TEXT,"
				+ VOL_DZYX + " TEXT,"
				+ VOL_GXSJ + " TEXT)";
		DROP_TABLE = " drop table if exists " + TABLE_NAME;
	}
	@Override
	public JSONObject generateSelectJson(JSONObject js) {
		// Copies xm then dabh from js; if xm is missing the throw leaves an empty object, and if
		// only dabh is missing the object holds xm alone.
		JSONObject ja = new JSONObject();
		try {
			ja.put(TableDriverInfo.VOL_XM, js.get(TableDriverInfo.VOL_XM));
			ja.put(TableDriverInfo.VOL_DABH, js.get(TableDriverInfo.VOL_DABH));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja;
	}
	@Override
	public void generateSelectzJsonFromUser(JSONObject src, JSONObject json,
			JSONObject jsonCheck) {
		try {
			// Input keys match the column names here, unlike the car table; both columns are
			// flagged false in jsonCheck.
			json.put(TableDriverInfo.VOL_XM, src.get("xm"));
			jsonCheck.put(TableDriverInfo.VOL_XM, false);
			
			json.put(TableDriverInfo.VOL_DABH, src.get("dabh"));
			// No value is rewritten afterwards, so each is stored as src.get returns it, which may
			// be any JSON type rather than only a string.
			jsonCheck.put(TableDriverInfo.VOL_DABH, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
