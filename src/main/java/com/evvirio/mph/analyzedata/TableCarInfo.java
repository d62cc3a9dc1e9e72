/*
 * Defines the car table, all of whose columns are text, and builds JSON selection objects for it
 * from either a stored car record or a user-supplied car entry.
 */
package com.evvirio.mph.analyzedata;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TableCarInfo extends TableBasic{
	
	/**
	 * Instance field, so the table name is only reachable through a constructed object, unlike the
	 * static column names.
	 */
	public final String TABLE_NAME = "carinfo";
	
	public static final String VOL_XH = "xh";
	public static final String VOL_HPZL = "hpzl";
	public static final String VOL_HPHM = "hphm";
	public static final String VOL_DJZSBH = "djzsbh";
	public static final String VOL_SFZMHM = "sfzmhm";
	public static final String VOL_SFZMMC = "sfzmmc";
	public static final String VOL_YYQZ = "yyqz";
	public static final String VOL_YQJYQZBFQZ = "yqjyqzbfqz";
	public static final String VOL_QZBFQZ = "qzbfqz";
	public static final String VOL_FZJG = "fzjg";
	public static final String VOL_ZT = "zt";
	public static final String VOL_SJHM = "sjhm";
	public static final String VOL_DZYX = "dzyx";
	public static final String VOL_CLPP1 = "clpp1";
	public static final String VOL_FDJH = "fdjh";
	public static final String VOL_SYR = "syr";
	public static final String VOL_GXSJ = "gxsj";
	
	
	public TableCarInfo(Context context){
		
		CREATE_TABLE = "create table if not exists " + TABLE_NAME + " ("
				+ VOL_XH + " TEXT,"
				+ VOL_HPZL + " TEXT,"
				+ VOL_HPHM + " TEXT,"
				+ VOL_DJZSBH + " TEXT,"
				+ VOL_SFZMHM + " TEXT,"
				+ VOL_SFZMMC + " TEXT,"
				+ VOL_YYQZ + " TEXT,"
				+ VOL_YQJYQZBFQZ + " TEXT,"
				+ VOL_QZBFQZ + " TEXT,"
				+ VOL_FZJG + " TEXT,"
				+ VOL_ZT + " TEXT,"
				+ VOL_SJHM + " TEXT,"
				+ VOL_DZYX + " TEXT,"
				+ VOL_CLPP1 + " TEXT,"
				+ VOL_FDJH + " TEXT,"
				+ VOL_SYR + " TEXT,"
				+ VOL_GXSJ + " TEXT)";
		
		DROP_TABLE = " drop table if exists " + TABLE_NAME;
	}
	
	/**
	 * Plain holder with one public field per column; as an inner class, each instance needs an
	 * enclosing TableCarInfo.
	 */
	public class CarInforStruct{
		public String mhphm;
		public String mhpzl;
		public String mdjzsbh;
		public String sfzmhm;
		public String sfzmmc;
		public String yyqz;
		public String yqjyqzbfqz;
		public String qzbfqz;
		public String fzjg;
		public String zt;
		public String sjhm;
		public String dzyx;
		public String clpp1;
		public String fdjh;
		public String syr;
		public String gxsj;
		public String mxh;
	}

	@Override
	public JSONObject generateSelectJson(JSONObject js) {
		// Copies the hphm, hpzl and fdjh values in that order; a missing key throws, the trace is
		// printed, and the object is returned holding only the keys copied before it.
		JSONObject ja = new JSONObject();
		try {
			ja.put(TableCarInfo.VOL_HPHM, js.get(TableCarInfo.VOL_HPHM));
			ja.put(TableCarInfo.VOL_HPZL, js.get(TableCarInfo.VOL_HPZL));
			ja.put(TableCarInfo.VOL_FDJH, js.get(TableCarInfo.VOL_FDJH));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja;
	}
	
	@Override
	public void generateSelectzJsonFromUser(JSONObject src, JSONObject json, JSONObject jsonCheck){
		try {
			// Maps enginenum, platenum and cartype from the user entry onto fdjh, hphm and hpzl,
			// recording a flag per column in jsonCheck; fdjh is flagged true and the other two
			// false.
			json.put(TableCarInfo.VOL_FDJH,
					src.getString("enginenum"));
			jsonCheck.put(TableCarInfo.VOL_FDJH, true);
			
			json.put(TableCarInfo.VOL_HPHM,
					src.getString("platenum"));
			jsonCheck.put(TableCarInfo.VOL_HPHM, false);
			
			json.put(TableCarInfo.VOL_HPZL,
					src.getString("cartype"));
			jsonCheck.put(TableCarInfo.VOL_HPZL, false);
			
			// Overwrites the fdjh value set above with a % prefix, so enginenum 1234 becomes
			// %1234. If platenum or cartype is missing, the throw skips this step and fdjh keeps
			// the bare value.
			json.put(TableCarInfo.VOL_FDJH,
					"%" + src.getString("enginenum"));
		} catch (JSONException e) {
			Log.e("generateSelectzJsonFromUser", "JSONException", e);
		}
	}
}
