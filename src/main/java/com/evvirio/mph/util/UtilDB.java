/*
 * Builds and runs SQLite statements from key/value data held in HashMaps or JSON objects. Each
 * select, delete and update helper turns the keys of its input into a where clause of column=? (or
 * column like ?) terms joined by and. It gathers the values in the same loop, so each placeholder
 * lines up with its bound argument, then hands the pair to rawQuery, delete or update. Insert
 * helpers flatten JSON into a string map and then into ContentValues. updateInfo ties these
 * together to replace stored rows that match a table's key columns with fresh records.
 */
package com.evvirio.mph.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirio.mph.analyzedata.TableBasic;
import com.evvirio.mph.analyzedata.WhereStatementSelectStruct;
import com.evvirio.mph.analyzedata.WhereStatementUpdateStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilDB {
	/**
	 * Appended after every key but the last so the terms join with and; the unsuffixed form closes
	 * the clause. For keys a and b the clause reads a=? and b=? .
	 */
	public static final String whereCondition="=? and ";
	public static final String whereCondition1="=? ";
	/**
	 * Like counterparts used by generateSelectWhereStatementLike; any pattern characters must
	 * already be inside the bound value, since only a plain placeholder is written here.
	 */
	public static final String whereCondintionLike=" like ? and ";
	public static final String whereCondintionLike1=" like ? ";
	
	/**
	 * Copies every entry as a string value; an empty map gives empty ContentValues.
	 */
	public static ContentValues mapToContentValues(HashMap<String,String> map){
		ContentValues content=new ContentValues();
		Iterator iterator=map.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, String> item=(Entry<String, String>)iterator.next();
			content.put(item.getKey(), item.getValue());
		}
		return content;
		
	}
	
	public static void createTable(SQLiteDatabase db,String createStatement){
		db.execSQL(createStatement);
	}
	public static void deleteTable(SQLiteDatabase db,String delStatement){
		db.execSQL(delStatement);
	}
	/**
	 * Creates the table first from basic.CREATE_TABLE. For each record in jo it asks basic for the
	 * key-column json, deletes any rows matching it and then inserts the whole record, so a record
	 * already stored is replaced rather than duplicated. A record that raises JSONException is
	 * skipped and the loop goes on with the next one.
	 */
	public static void updateInfo(JSONArray jo,SQLiteDatabase db,String tableName,TableBasic basic){
		createTable(db,basic.CREATE_TABLE);
		JSONObject selectStatment=new JSONObject();
		for(int n=0;n<jo.length();n++){
			
			try {
				JSONObject js=basic.generateSelectJson(jo.getJSONObject(n));

				// This cursor is used only for its row count and is closed after the insert.
				Cursor c=UtilDB.select(js,db,tableName);
				if(c.getCount()>0)
					UtilDB.delete(js, db, tableName);
				UtilDB.insert(jo.getJSONObject(n), db, tableName);
				c.close();
				c=UtilDB.select(js,db,tableName);
				int count=c.getCount();
				c.close();
			} catch (JSONException e) {
			}
			
		}
	}
	/**
	 * setmap supplies the column values written and valuemap the where terms. For setmap {state:1}
	 * and valuemap {id:7} the call sets state to 1 on rows where id=? with the argument 7.
	 */
	public static void update(HashMap<String,String> setmap,HashMap<String,String> valuemap,SQLiteDatabase db,String tableName){
		WhereStatementUpdateStruct whereStruct=generateUpdateWhereStatement(setmap,valuemap);
		db.update(tableName, whereStruct.content, whereStruct.where, whereStruct.values);
		
	}
	
	/**
	 * Only the where text and its arguments reach db.delete; the sql string built alongside is not
	 * used here.
	 */
	public static void delete(JSONObject js,SQLiteDatabase db,String tableName){
		WhereStatementSelectStruct whereStruct=generateDeleteWhereStatement(js,tableName);
		db.delete(tableName,whereStruct.where,whereStruct.values);
	}
	public static void delete(HashMap<String,String> map,SQLiteDatabase db,String tableName){
		WhereStatementSelectStruct whereStruct=generateDeleteWhereStatement(map,tableName);
		db.delete(tableName,whereStruct.where,whereStruct.values);
	}
	public static void insert(SQLiteDatabase db,String tablename,ContentValues values){
		db.insert(tablename, null, values);
	}
	public static void insert(HashMap<String,String> map,SQLiteDatabase db,String tablename){
		ContentValues values=mapToContentValues(map);
		db.insert(tablename, null, values);
	}

	public static void insert(JSONObject json,SQLiteDatabase db,String tablename){
		HashMap<String,String> jsonmap=UtilJson.jsonTOMap(json);
		ContentValues values=mapToContentValues(jsonmap);
		db.insert(tablename,null,values);
		
	}
	
	/**
	 * Each element becomes one row. Elements that yield no columns are skipped, because an insert
	 * with no columns and a null nullColumnHack cannot be written.
	 */
	public static void insert(JSONArray json,SQLiteDatabase db,String tablename){
		List<HashMap<String,String>> jsonmap=UtilJson.jsonTOMap(json);
		Iterator iterator=jsonmap.iterator();
		while(iterator.hasNext()){
			ContentValues values=mapToContentValues((HashMap<String, String>) iterator.next());
			
			if(values.size()>0)db.insert(tablename, null, values);
		}
		
	}
	/**
	 * Returned cursors stay open; the caller owns them and must close them.
	 */
	public static Cursor select(SQLiteDatabase db,String statement){
		Cursor c=db.rawQuery(statement, null);
		return c;
	}
	public static Cursor select(JSONObject js,SQLiteDatabase db,String tableName){
		WhereStatementSelectStruct whereStruct=generateSelectWhereStatement(js,tableName);	
		Cursor cursor=db.rawQuery(whereStruct.sql,whereStruct.values);
		return cursor;
	}
	
	public static Cursor select(HashMap<String,String> map,SQLiteDatabase db,String tableName){
		WhereStatementSelectStruct whereStruct=generateSelectWhereStatement(map,tableName);	
		Cursor cursor=db.rawQuery(whereStruct.sql,whereStruct.values);
		return cursor;
	}
	
	/**
	 * order maps column names to directions and is appended as an order by suffix after the where
	 * clause.
	 */
	public static Cursor select(HashMap<String,String> map,SQLiteDatabase db,String tableName,HashMap<String,String> order){
		WhereStatementSelectStruct whereStruct=generateSelectWhereStatement(map,tableName,order);	
		Cursor cursor=db.rawQuery(whereStruct.sql,whereStruct.values);
		return cursor;
	}
	
	
	/**
	 * tableBasic fills content with the column values to match and vol with a boolean per column
	 * saying whether that column is matched with like. Both are then handed to
	 * generateSelectWhereStatementLike.
	 */
	public static Cursor selectFromUser(JSONObject js,SQLiteDatabase db,String tableName,TableBasic tableBasic){
		JSONObject content=new JSONObject();
		JSONObject vol=new JSONObject();
		tableBasic.generateSelectzJsonFromUser(js, content, vol);
		
		WhereStatementSelectStruct whereStruct=generateSelectWhereStatementLike(content,tableName,vol);	
		Cursor cursor=db.rawQuery(whereStruct.sql,whereStruct.values);
		return cursor;
	}
	/**
	 * Keys and values are gathered in one pass, so the i-th placeholder binds the i-th value. A
	 * null or empty js gives select * from tableName with null arguments, which matches every row.
	 * Example: {id:7,type:a} gives select * from t where id=? and type=? with arguments 7 and a,
	 * in the key order JSONObject returns.
	 */
	public static WhereStatementSelectStruct generateSelectWhereStatement(JSONObject js,String tableName){
		
		
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		
		if(js!=null && js.length()>0)	{
			ArrayList<String> valueList=new ArrayList<String>();
			Iterator<String> it=js.keys();
			while(it.hasNext()){
				String key=it.next();
				// A key followed by another gets the and suffix; only the final key gets the
				// closing form.
				if(it.hasNext()){
					whereStruct.where+=key+whereCondition;
				}
				else{
					whereStruct.where+=key+whereCondition1;
				}
				try {
					valueList.add(js.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			whereStruct.values=valueList.toArray(whereStruct.values);
			whereStruct.sql="select * from "+tableName+" where "+whereStruct.where;
		}
		else{
			whereStruct.sql="select * from "+tableName;
			whereStruct.values=null;
		}
		return whereStruct;
	}
	

	/**
	 * Same steps as the two-argument form, plus an order by suffix built from order.
	 */
	public static WhereStatementSelectStruct generateSelectWhereStatement(JSONObject js,String tableName,HashMap<String,String> order){
		
		
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		String orderby="";
		// Each order entry becomes column direction, joined by commas; {date:desc} gives order by
		// date desc. With several entries, the sequence follows HashMap iteration order, which is
		// unspecified.
		if(order!=null && order.size()>0){
			orderby+="order by ";
			Iterator iterator=order.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<String,String> item=(Entry<String,String>)iterator.next();
				if(iterator.hasNext())
					orderby+=item.getKey()+" "+item.getValue()+",";
				else orderby+=item.getKey()+" "+item.getValue();
				
			}
		}
		if(js!=null && js.length()>0)	{
			ArrayList<String> valueList=new ArrayList<String>();
			Iterator<String> it=js.keys();
			while(it.hasNext()){
				String key=it.next();
				if(it.hasNext()){
					whereStruct.where+=key+whereCondition;
				}
				else{
					whereStruct.where+=key+whereCondition1;
				}
				try {
					valueList.add(js.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			whereStruct.values=valueList.toArray(whereStruct.values);
			whereStruct.sql="select * from "+tableName+" where "+whereStruct.where;
		}
		else{
			whereStruct.sql="select * from "+tableName;
			whereStruct.values=null;
		}
		// When order was null or empty, orderby still refers to the empty literal it started as,
		// so the identity check matches and nothing is appended.
		if(orderby==null || orderby=="");
		else whereStruct.sql+=" "+orderby;
		return whereStruct;
	}
	
	/**
	 * Converts map to JSON and then follows the same steps as the JSON overload with ordering.
	 */
	public static WhereStatementSelectStruct generateSelectWhereStatement(HashMap<String,String> map,String tableName,HashMap<String,String> order){
		JSONObject js=UtilJson.mapTOJson(map);
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		String orderby="";
		if(order!=null && order.size()>0){
			orderby+="order by ";
			Iterator iterator=order.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<String,String> item=(Entry<String,String>)iterator.next();
				if(iterator.hasNext())
					orderby+=item.getKey()+" "+item.getValue()+",";
				else orderby+=item.getKey()+" "+item.getValue();
				
			}
		}
		if(js!=null && js.length()>0)	{
			ArrayList<String> valueList=new ArrayList<String>();
			Iterator<String> it=js.keys();
			while(it.hasNext()){
				String key=it.next();
				if(it.hasNext()){
					whereStruct.where+=key+whereCondition;
				}
				else{
					whereStruct.where+=key+whereCondition1;
				}
				try {
					valueList.add(js.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			whereStruct.values=valueList.toArray(whereStruct.values);
			whereStruct.sql="select * from "+tableName+" where "+whereStruct.where;
		}
		else{
			whereStruct.sql="select * from "+tableName;
			whereStruct.values=null;
		}
		if(orderby==null || orderby=="");
		else whereStruct.sql+=" "+orderby;
		return whereStruct;
	}
	
	/**
	 * Converts map to JSON and builds the clause exactly as the JSON overload does, including the
	 * unfiltered select for an empty map.
	 */
	public static WhereStatementSelectStruct generateSelectWhereStatement(HashMap<String,String> map,String tableName){
		JSONObject js=UtilJson.mapTOJson(map);
		
		
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		
		if(js!=null && js.length()>0)	{
			ArrayList<String> valueList=new ArrayList<String>();
			Iterator<String> it=js.keys();
			while(it.hasNext()){
				String key=it.next();
				if(it.hasNext()){
					whereStruct.where+=key+whereCondition;
				}
				else{
					whereStruct.where+=key+whereCondition1;
				}
				try {
					valueList.add(js.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			whereStruct.values=valueList.toArray(whereStruct.values);
			whereStruct.sql="select * from "+tableName+" where "+whereStruct.where;
		}
		else{
			whereStruct.sql="select * from "+tableName;
			whereStruct.values=null;
		}
		return whereStruct;
	}
	
	/**
	 * Unlike the other select builders, this one has no empty-input branch, so the where keyword
	 * is always appended, and js and likeVol are read without a null check.
	 * likeVol.getBoolean(key) picks like ? for true and =? for false. For example, content
	 * {name:%an%,id:3} with vol {name:true,id:false} gives name like ? and id=? .
	 */
	public static WhereStatementSelectStruct generateSelectWhereStatementLike(JSONObject js,String tableName,JSONObject likeVol){
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		ArrayList<String> valueList=new ArrayList<String>();
		Iterator<String> it=js.keys();
		while(it.hasNext()){
			String key=it.next();
			try {
				if(likeVol.getBoolean(key)){
					if(it.hasNext()){
						whereStruct.where+=key+whereCondintionLike;
					}
					else{
						whereStruct.where+=key+whereCondintionLike1;
					}
				}
				else{
					if(it.hasNext()){
						whereStruct.where+=key+whereCondition;
					}
					else{
						whereStruct.where+=key+whereCondition1;
					}
				}
				valueList.add(js.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		whereStruct.values=valueList.toArray(whereStruct.values);
		whereStruct.sql="select * from "+tableName+" where "+whereStruct.where;
		return whereStruct;
	}
	/**
	 * There is no empty-input branch, and js must not be null, since keys() is called on it
	 * directly. The clause uses the same equality terms as the select builders.
	 */
	public static WhereStatementSelectStruct generateDeleteWhereStatement(JSONObject js,String tableName){
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		ArrayList<String> valueList=new ArrayList<String>();
		Iterator<String> it=js.keys();
		while(it.hasNext()){
			String key=it.next();
			if(it.hasNext()){
				whereStruct.where+=key+whereCondition;
			}
			else{
				whereStruct.where+=key+whereCondition1;
			}
			try {
				valueList.add(js.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		whereStruct.values=valueList.toArray(whereStruct.values);
		whereStruct.sql="delete from "+tableName+" where "+whereStruct.where;
		return whereStruct;
	}
	/**
	 * Converts map to JSON first, then builds the same equality clause as the JSON delete builder.
	 */
	public static WhereStatementSelectStruct generateDeleteWhereStatement(HashMap<String,String> map,String tableName){
		JSONObject js=UtilJson.mapTOJson(map);
		WhereStatementSelectStruct whereStruct=new WhereStatementSelectStruct();
		ArrayList<String> valueList=new ArrayList<String>();
		Iterator<String> it=js.keys();
		while(it.hasNext()){
			String key=it.next();
			if(it.hasNext()){
				whereStruct.where+=key+whereCondition;
			}
			else{
				whereStruct.where+=key+whereCondition1;
			}
			try {
				valueList.add(js.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		whereStruct.values=valueList.toArray(whereStruct.values);
		whereStruct.sql="delete from "+tableName+" where "+whereStruct.where;
		return whereStruct;
	}
	
	/**
	 * setmap entries go straight into content as the new column values, and valuemap keys become
	 * the where terms. An empty valuemap sets values to null and leaves where as the struct was
	 * built.
	 */
	public static WhereStatementUpdateStruct generateUpdateWhereStatement(HashMap<String,String> setmap,HashMap<String,String> valuemap){
		JSONObject jsset=UtilJson.mapTOJson(valuemap);
		WhereStatementUpdateStruct whereStruct=new WhereStatementUpdateStruct();
		for(Entry<String,String> entry:setmap.entrySet()){
			whereStruct.content.put(entry.getKey(), entry.getValue());
		}
		if(jsset.length()>0){
			ArrayList<String> valueList=new ArrayList<String>();
			Iterator<String> it=jsset.keys();
			while(it.hasNext()){
				String key=it.next();
				if(it.hasNext()){
					whereStruct.where+=key+whereCondition;
				}
				else{
					whereStruct.where+=key+whereCondition1;
				}
				try {
					valueList.add(jsset.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			whereStruct.values=valueList.toArray(whereStruct.values);
		}
		else whereStruct.values=null;
		
		return whereStruct;
	}
	
}
