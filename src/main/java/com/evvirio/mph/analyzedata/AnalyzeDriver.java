/*
 * Copies one driver row of a database cursor into a map keyed by column name, read back through
 * private getters named after TableDriverInfo columns.
 */
package com.evvirio.mph.analyzedata;

import android.database.Cursor;

import java.util.HashMap;

public class AnalyzeDriver extends Analyze{

	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Uses the cursor's current row and leaves its position unchanged, so the caller chooses which
	 * row is captured.
	 */
	public AnalyzeDriver(Cursor cursor){
		for(int i = 0; i < cursor.getColumnCount(); i++){
			String key = cursor.getColumnName(i);
			// getString returns null for a NULL column, so a key can be present in the map with a
			// null value.
			String value = cursor.getString(i);
			map.put(key, value);
		}
		
	}
	
	private String getXH(){
		// Any getter returns null both for a missing column and for a stored NULL; the map cannot
		// tell the two apart.
		return map.get(TableDriverInfo.VOL_XH);
	}
	private String getSFZMHM(){
		return map.get(TableDriverInfo.VOL_SFZMHM);
	}
	private String getSFZMMC(){
		return map.get(TableDriverInfo.VOL_SFZMMC);
	}
	private String getDABH(){
		return map.get(TableDriverInfo.VOL_DABH);
	}
	private String getXM(){
		return map.get(TableDriverInfo.VOL_XM);
	}
	private String getZJCX(){
		return map.get(TableDriverInfo.VOL_ZJCX);
	}
	private String getXCZJCX(){
		return map.get(TableDriverInfo.VOL_XCZJCX);
	}
	private String getFZJG(){
		return map.get(TableDriverInfo.VOL_FZJG);
	}
	private String getSYRQ(){
		return map.get(TableDriverInfo.VOL_SYRQ);
	}
	private String getSYYXQZ(){
		return map.get(TableDriverInfo.VOL_SYYXQZ);
	}
	private String getZT(){
		return map.get(TableDriverInfo.VOL_ZT);
	}
	private String getQFRQ(){
		return map.get(TableDriverInfo.VOL_QFRQ);
	}
	private String getLJJF(){
		return map.get(TableDriverInfo.VOL_LJJF);
	}
	private String getYXQZ(){
		return map.get(TableDriverInfo.VOL_YXQZ);
	}
	private String getSXQLJJF1(){
		return map.get(TableDriverInfo.VOL_SXQLJJF1);
	}
	private String getSXQLJJF2(){
		return map.get(TableDriverInfo.VOL_SXQLJJF2);
	}
	private String getSJHM(){
		return map.get(TableDriverInfo.VOL_SJHM);
	}
	private String getDZYX(){
		return map.get(TableDriverInfo.VOL_DZYX);
	}
	private String getGXSJ(){
		return map.get(TableDriverInfo.VOL_GXSJ);
	}
	

	@Override
	public void analyze() {
		
	}	
}
