/*
 * Holds a where clause, its bound argument values and a raw SQL string, all empty by default.
 */
package com.evvirio.mph.analyzedata;

public class WhereStatementSelectStruct{
	public String where = "";
	public String[] values = {};
	
	public String sql = "";
}
