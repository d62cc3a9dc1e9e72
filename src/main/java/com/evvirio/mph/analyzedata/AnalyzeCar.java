/*
 * Copies one car row of a database cursor into a map keyed by column name, so private getters can
 * read fields through the TableCarInfo column constants.
 */
package com.evvirio.mph.analyzedata;

import android.database.Cursor;

import java.util.HashMap;

public class AnalyzeCar extends Analyze{

	/**
	 * Holds every column of the row as text; a later column with a repeated name overwrites the
	 * earlier value.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Reads the row the cursor is on now, so the caller must position it on a valid row first; the
	 * cursor is neither moved nor closed here.
	 */
	public AnalyzeCar(Cursor cursor){
		for(int i = 0; i < cursor.getColumnCount(); i++){
			String key = cursor.getColumnName(i);
			String value = cursor.getString(i);
			map.put(key, value);
		}
		
	}
	
	private String getXH(){
		// Each getter returns null when the cursor had no column of that name.
		return map.get(TableCarInfo.VOL_XH);
	}
	private String getHPZL(){
		return map.get(TableCarInfo.VOL_HPZL);
	}
	private String getHPHM(){
		return map.get(TableCarInfo.VOL_HPHM);
	}
	private String getDJZSBH(){
		return map.get(TableCarInfo.VOL_DJZSBH);
	}
	private String getSFZMHM(){
		return map.get(TableCarInfo.VOL_SFZMHM);
	}
	private String getSFZMMC(){
		return map.get(TableCarInfo.VOL_SFZMMC);
	}
	private String getYYQZ(){
		return map.get(TableCarInfo.VOL_YYQZ);
	}
	private String getYQJYQZBFQZ(){
		return map.get(TableCarInfo.VOL_YQJYQZBFQZ);
	}
	private String getQZBFQZ(){
		return map.get(TableCarInfo.VOL_QZBFQZ);
	}
	private String getFZJG(){
		return map.get(TableCarInfo.VOL_FZJG);
	}
	private String getZT(){
		return map.get(TableCarInfo.VOL_ZT);
	}
	private String getSJHM(){
		return map.get(TableCarInfo.VOL_SJHM);
	}
	private String getDZYX(){
		return map.get(TableCarInfo.VOL_DZYX);
	}
	private String getCLPP1(){
		return map.get(TableCarInfo.VOL_CLPP1);
	}
	private String getFDJH(){
		return map.get(TableCarInfo.VOL_FDJH);
	}
	private String getSYR(){
		return map.get(TableCarInfo.VOL_SYR);
	}
	private String getGXSJ(){
		return map.get(TableCarInfo.VOL_GXSJ);
	}
	

	@Override
	public void analyze() {
		
	}

}
