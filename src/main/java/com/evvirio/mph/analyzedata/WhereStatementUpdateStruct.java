/*
 * Holds a where clause, its argument values and the column values for an update.
 */
package com.evvirio.mph.analyzedata;

import android.content.ContentValues;

public class WhereStatementUpdateStruct{
	public String where = "";
	public String[] values = {};
	
	public ContentValues content = new ContentValues();
}
