/*
 * Stores and reads the app's local SQLite data through a single shared instance: car and driver
 * records, pushed messages in table vidd, announcements in table announce, and lists of saved
 * routes and addresses. Most reads and writes pass column/value maps to UtilDB. The route and
 * address methods build their SQL here instead, and on any exception they drop and recreate their
 * table. The inner Helper creates every table on first open and rebuilds them all when DB_VERSION
 * changes, so changing the version wipes every stored row.
 */
package com.evvirio.mph.appglobal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvirio.mph.analyzedata.AnalyzeCar;
import com.evvirio.mph.analyzedata.AnalyzeDriver;
import com.evvirio.mph.analyzedata.TableCarInfo;
import com.evvirio.mph.analyzedata.TableDriverInfo;
import com.evvirio.mph.analyzedata.TableQueryAddressInfo;
import com.evvirio.mph.analyzedata.TableQueryRecorderInfo;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.pushserver.TableAnnouncePushData;
import com.evvirio.mph.pushserver.TablePushData;
import com.evvirio.mph.ui.datastruct.RevelationResponseStruct;
import com.evvirio.mph.ui.querycircuit.QueryAddressData;
import com.evvirio.mph.ui.querycircuit.QueryRecorderData;
import com.evvirio.mph.util.UtilDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerDBHelper{

	public static final String DB_NAME = "user_info_db";
	/**
	 * Raising this value makes Helper.onUpgrade run on the next open, which drops and recreates
	 * all six tables and loses their rows.
	 */
	public static final int DB_VERSION = 2;
	
	/**
	 * Created lazily by getInstance and reused for the life of the process.
	 */
	private static ManagerDBHelper mDbHelper = null;
	private Helper mSqlHelper;
	private TableCarInfo mTableCarInfo;
	private TableDriverInfo mTableDriverInfo;
	private TablePushData mTablePushData;
	private TableAnnouncePushData mTableAnnouncePushData;
	private TableQueryRecorderInfo mTableQueryRecorderInfo;
	private TableQueryAddressInfo mTableQueryAddressInfo;

	/**
	 * The six table objects must be set before the first getWritableDatabase call, because
	 * Helper's onCreate and onUpgrade read their CREATE_TABLE and DROP_TABLE strings. Private, so
	 * callers go through getInstance.
	 */
	private ManagerDBHelper(Context context) {
		mTableCarInfo = new TableCarInfo(context);
		mTableDriverInfo = new TableDriverInfo(context);
		mTablePushData = new TablePushData(context);
		mTableAnnouncePushData = new TableAnnouncePushData(context);
		mTableQueryRecorderInfo = new TableQueryRecorderInfo(context);
		mTableQueryAddressInfo = new TableQueryAddressInfo(context);
		
		mSqlHelper = new Helper(context, DB_NAME, null, DB_VERSION);
	}
	/**
	 * A null argument is ignored. If any step throws, the query_recorder table is dropped and
	 * recreated empty, so every saved route is lost, not just the new one.
	 */
	public void insertQueryRecorderInfo(QueryRecorderData info) {
		if (info != null) {
			SQLiteDatabase db = mSqlHelper.getWritableDatabase();
			try {
				ContentValues cv = new ContentValues();
					cv.put("start_lon", Double.valueOf(info.getStartLon()));
					cv.put("start_lat", Double.valueOf(info.getStartLat()));
					cv.put("start_address", info.getStartAddress());
					cv.put("end_lon", Double.valueOf(info.getEndLon()));
					cv.put("end_lat", Double.valueOf(info.getEndLat()));
					cv.put("end_address", info.getEndAddress());

				// SQLiteDatabase.insert reports most SQL errors by returning -1 rather than
				// throwing, so those failures skip the catch block and leave the table as it is.
				db.insert("query_recorder", null, cv);
				
			} catch (Exception e) {
				db.execSQL("drop table if exists " + "query_recorder");
				db.execSQL(mTableQueryRecorderInfo.CREATE_TABLE);
			}
			// Each call closes the database, and the next call reopens it through
			// getWritableDatabase.
			db.close();
		}
	}
	/**
	 * Returns routes newest first, because _id grows with each insert. Returns null, not an empty
	 * list, when the table is empty or the query threw and the table was rebuilt.
	 */
	public List<QueryRecorderData> getQueryRecorderInfo() {
		List<QueryRecorderData> info_array =null;
		SQLiteDatabase db= mSqlHelper.getWritableDatabase();
		try {
			String select_data = "select * from " + 
					"query_recorder" +
					" order by "+
					"_id"+
					" desc";
			Cursor c = db.rawQuery(select_data, null);
			// The list exists only when rows exist. The loop below adds nothing when the count is
			// zero, so it never touches the null list.
			if (c.getCount() != 0) {
				info_array = new ArrayList<QueryRecorderData>();
			} 
			while (c.moveToNext()) {
				QueryRecorderData info = new QueryRecorderData();
				{
		    		info.setStartLon( c.getDouble(c.getColumnIndex("start_lon")));
		    		info.setStartLat(c.getDouble(c.getColumnIndex("start_lat")));
		    		info.setStartAddress(c.getString(c.getColumnIndex("start_address")));
		    		info.setEndLon(c.getDouble(c.getColumnIndex("end_lon")));
		    		info.setEndLat(c.getDouble(c.getColumnIndex("end_lat")));
		    		info.setEndAddress(c.getString(c.getColumnIndex("end_address")));
				}
				info_array.add(info);
			}
			c.close();
		} catch (Exception e) {
			db.execSQL("drop table if exists " 
					+ "query_recorder");
			db.execSQL(mTableQueryRecorderInfo.CREATE_TABLE);
		}
		db.close();
		return info_array;
	}
	/**
	 * Removes every row but keeps the table. On failure the table is rebuilt empty, which gives
	 * the same end state.
	 */
	public void deleteQueryRecorderInfo() {
		SQLiteDatabase db=mSqlHelper.getWritableDatabase();
		try {
			String delete_data = "delete from " + "query_recorder";
			db.execSQL(delete_data);
		} catch (Exception e) {
			db.execSQL("drop table if exists " + "query_recorder");
			db.execSQL(mTableQueryRecorderInfo.CREATE_TABLE);
		}
		db.close();
	}
	/**
	 * Adds an address only if no row already has the same title and address. Null input is
	 * ignored, and an exception rebuilds query_address empty.
	 */
	public void insertQueryAddressInfo(QueryAddressData info) {
		if (info != null) {
			String select_data;
			SQLiteDatabase db = mSqlHelper.getWritableDatabase();
			try {
					select_data = "select * from " + "query_address" +
					" where " +
							"title"+
							" = ?"+
							" and "+
							"address"+
							" = ?"
							;
				// inserts the row only when no row with the same title and address exists
				String insert_data ="insert into "+ "query_address"+
							" ("+
							"lon"+","+
							"lat"+","+
							"address"+","+
							"title"+") "+
							"select ?,?,?,?"
							+" where not exists ("+select_data+")";
				// The first four values fill select ?,?,?,? in column order lon, lat, address,
				// title. The last two bind title and address in the subquery. Example: saving lon
				// 1.0, lat 2.0, address "A", title "T" twice leaves one row. String.valueOf turns
				// a null title or address into the text "null".
				db.execSQL(insert_data, new Object[] {
						Double.valueOf(info.getLon()),
						Double.valueOf(info.getLat()),
						String.valueOf(info.getAddress()),
						String.valueOf(info.getTitle()),
						String.valueOf(info.getTitle()),
						String.valueOf(info.getAddress()) });
				
			} catch (Exception e) {
				System.out.println("e"+e);
				db.execSQL("drop table if exists " + "query_address");
				db.execSQL(mTableQueryAddressInfo.CREATE_TABLE);
			}
			db.close();
		}
	}
	/**
	 * Same ordering and null-on-empty rule as getQueryRecorderInfo, applied to the query_address
	 * table.
	 */
	public List<QueryAddressData> getQueryAddressInfo() {
		List<QueryAddressData> info_array =null;
		SQLiteDatabase db= mSqlHelper.getWritableDatabase();
		try {
			String select_data = "select * from " + 
					"query_address" +
					" order by "+
					"_id"+
					" desc";
			Cursor c = db.rawQuery(select_data, null);
			if (c.getCount() != 0) {
				info_array = new ArrayList<QueryAddressData>();
			} 
			while (c.moveToNext()) {
				QueryAddressData info = new QueryAddressData();
				{

		    		info.setLon( c.getDouble(c.getColumnIndex("lon")));
		    		info.setLat(c.getDouble(c.getColumnIndex("lat")));
		    		info.setAddress(c.getString(c.getColumnIndex("address")));
		    		info.setTitle(c.getString(c.getColumnIndex("title")));
				
				}
				info_array.add(info);
			}
			c.close();
		} catch (Exception e) {
			db.execSQL("drop table if exists " 
					+ "query_address");
			db.execSQL(mTableQueryAddressInfo.CREATE_TABLE);
		}
		db.close();
		return info_array;
	}
	public void deleteQueryAddressInfo() {
		SQLiteDatabase db=mSqlHelper.getWritableDatabase();
		try {
			String delete_data = "delete from " + "query_address";
			db.execSQL(delete_data);
		} catch (Exception e) {
			db.execSQL("drop table if exists " + "query_address");
			db.execSQL(mTableQueryAddressInfo.CREATE_TABLE);
		}
		db.close();
	}
	/**
	 * Synchronized so two threads cannot each build an instance. Only the application context is
	 * kept, so a passed-in Activity is not held by the singleton.
	 */
	public static synchronized ManagerDBHelper getInstance(Context mContext) {
		if (mDbHelper == null) {
			mDbHelper = new ManagerDBHelper(mContext
					.getApplicationContext());
		}
		return mDbHelper;
	}

	/**
	 * Each JSON array is handed to UtilDB with the table name and its table object. How rows are
	 * matched or replaced is decided there.
	 */
	public void updateTableCarInfo(JSONArray jo) {
		UtilDB.updateInfo(jo,mSqlHelper.getWritableDatabase(),"carinfo",mTableCarInfo);
	}

	public void updateTableDriverInfo(JSONArray jo) {
		UtilDB.updateInfo(jo,mSqlHelper.getWritableDatabase(),"driverinfo",mTableDriverInfo);
	}
	
	/**
	 * Passes only the car and driver DROP_TABLE statements. The message, announcement, route and
	 * address tables are untouched.
	 */
	public void deleteAllTables(){
		UtilDB.deleteTable(mSqlHelper.getWritableDatabase(),mTableCarInfo.DROP_TABLE);
		UtilDB.deleteTable(mSqlHelper.getWritableDatabase(),mTableDriverInfo.DROP_TABLE);
	}
	
	public void selectDriverInfo(JSONObject jo){
		UtilDB.select(jo,mSqlHelper.getWritableDatabase(),"driverinfo");
	}
	
	public void selectCarInfo(JSONObject jo){
		UtilDB.select(jo,mSqlHelper.getWritableDatabase(),"carinfo");
	}
	
	/**
	 * The cursor from UtilDB.selectFromUser is passed straight to AnalyzeCar. This method neither
	 * reads nor closes it.
	 */
	public AnalyzeCar selectCarInfoFromUser(JSONObject jo){
		Cursor c = UtilDB.selectFromUser(jo, mSqlHelper.getWritableDatabase(), 
				"carinfo", mTableCarInfo);
		AnalyzeCar car = new AnalyzeCar(c);
		return car;
	}
	
	/**
	 * Same flow as selectCarInfoFromUser, using the driverinfo table and AnalyzeDriver.
	 */
	public AnalyzeDriver selectDriverInfoFromUser(JSONObject jo){
		Cursor c = UtilDB.selectFromUser(jo, mSqlHelper.getWritableDatabase(), 
				"driverinfo", mTableDriverInfo);
		AnalyzeDriver car = new AnalyzeDriver(c);
		return car;
	}
	
//	访问公告表
	public ArrayList<RevelationResponseStruct> getAnnounceMessage() {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		HashMap<String,String> mSort = new HashMap<String,String>();
		mSort.put("id", "DESC");

		Cursor mCursor = UtilDB.select(mChannel, mSqlHelper.getWritableDatabase(), "announce", mSort);	
		ArrayList<RevelationResponseStruct> mList = new ArrayList<RevelationResponseStruct>();
		while(mCursor.moveToNext()){
			RevelationResponseStruct mMessage = generatePushDataRevelationMessage(mCursor);
			mList.add(mMessage);
		}
		mCursor.close();
		return mList;
	}
	/**
	 * Column names and values come from the struct's getDBHashMap. Null input is ignored.
	 */
	public void insertAnnounceMessage(RevelationResponseStruct mData) {
		if (mData != null) {
			UtilDB.insert(mData.getDBHashMap(), mSqlHelper.getWritableDatabase(), "announce");
		}
	}
//	访问推送表
	public void insertConnectMessage(DataConnectMessage mData) {
		if (mData != null) {
			UtilDB.insert(mData.getDBHashMap(), mSqlHelper.getWritableDatabase(), "vidd");
		}
		
	}
	/**
	 * All vidd columns are TEXT, so the int type is matched as its string form. Counts rows of
	 * that type whose status is "1".
	 */
	public int getNewMessageCount(int type) {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		
		mChannel.put("type", String.valueOf(type));
		mChannel.put("status", "1");
		return getPushMessageCount(mChannel) ;
	}
	/**
	 * Counts rows for one plate with type "5", sub_type "1" and status "1". updateStatusOfPlate
	 * sets status "0" on the same rows, after which this returns 0.
	 */
	public int getNewMessageCount(String mPlateNum) {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		mChannel.put("plate", mPlateNum);
		mChannel.put("type", "5");
		mChannel.put("sub_type", "1");
		mChannel.put("status", "1");
		return getPushMessageCount(mChannel) ;
	}
	public int getNewMessageCount(int type,int subType) {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		
		mChannel.put("type", String.valueOf(type));
		mChannel.put("sub_type", String.valueOf(subType));
		mChannel.put("status", "1");
		return getPushMessageCount(mChannel) ;
	}
	/**
	 * Counts rows with status "1" across every type.
	 */
	public int getNewMessageCount() {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		mChannel.put("status", "1");
		return getPushMessageCount(mChannel) ;
	}
	/**
	 * Shared by the counting and exist overloads. The map becomes UtilDB's filter, and a null
	 * cursor is treated as zero rows.
	 */
	public int getPushMessageCount(HashMap<String, String> mChannel){
		Cursor mCursor = UtilDB.select(mChannel, mSqlHelper.getWritableDatabase(), "vidd");
		int mCount = 0;
		if(mCursor != null){
			mCount = mCursor.getCount();
			mCursor.close();
		}
		return mCount;
	}
	/**
	 * Returns a row count, not a flag. It matches dis_id across all types and statuses, so a value
	 * above 1 means duplicates.
	 */
	public int exist(String mId) {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		mChannel.put("dis_id", mId);
		return getPushMessageCount(mChannel) ;
	}
	
	/**
	 * Same counting as getPushMessageCount, but against any named table.
	 */
	public int exist(HashMap<String, String> mChannel ,String mTableName) {
		Cursor mCursor = UtilDB.select(mChannel, mSqlHelper.getWritableDatabase(), mTableName);
		int mCount = 0;
		if(mCursor != null){
			mCount = mCursor.getCount();
			mCursor.close();
		}
		return mCount;
		
	}
	/**
	 * Also requires status "1". A row with this id and type but status "0" gives 0.
	 */
	public int exist(int type,String mId) {
		HashMap<String, String> mChannel = new HashMap<String,String>();
		
		mChannel.put("type", String.valueOf(type));
		mChannel.put("dis_id", mId);
		mChannel.put("status", "1");
		return getPushMessageCount(mChannel) ;
	}
	/**
	 * Returns messages of one type, last inserted first. Like the route lists, it returns null
	 * rather than an empty list when none match.
	 */
	public ArrayList<DataConnectMessage> getConnectMessage(int type){
		HashMap<String, String> mChannel = new HashMap<String,String>();
		mChannel.put("type", String.valueOf(type));
		HashMap<String,String> mSort = new HashMap<String,String>();
		mSort.put("_id", "DESC");
		Cursor mCursor = UtilDB.select(mChannel, mSqlHelper.getWritableDatabase(), "vidd", mSort);	
		ArrayList<DataConnectMessage> mList = null;
		if(mCursor.getCount() != 0){
			 mList = new ArrayList<DataConnectMessage>();
		}
		while(mCursor.moveToNext()){
			DataConnectMessage cm = generatePushDataConnectMessage(mCursor);
			mList.add(cm);
		}
		mCursor.close();
		return mList;
	}
	/**
	 * Sets status on every vidd row whose dis_id and type both match. mContent1 holds the new
	 * values and mContent2 holds the filter.
	 */
	public void updateData(int type,String mId,int mStatus) {
		HashMap<String, String> mContent1 = new HashMap<String,String>();
		HashMap<String, String> mContent2 = new HashMap<String,String>();
		mContent1.put("status", String.valueOf(mStatus));
		mContent2.put("dis_id", mId);
		mContent2.put("type", String.valueOf(type));
		UtilDB.update(mContent1,mContent2,mSqlHelper.getWritableDatabase(),"vidd");
	}
	/**
	 * Same as the overload above, but filters by type and sub_type, so it can change many messages
	 * at once.
	 */
	public void updateData(int type,int subType,int mStatus) {
		HashMap<String, String> mContent1 = new HashMap<String,String>();
		HashMap<String, String> mContent2 = new HashMap<String,String>();
		mContent1.put("status", String.valueOf(mStatus));
		mContent2.put("type", String.valueOf(type));
		mContent2.put("sub_type", String.valueOf(subType));
		
		UtilDB.update(mContent1,mContent2,mSqlHelper.getWritableDatabase(),"vidd");
	}
	/**
	 * Sets status "0" on the rows that getNewMessageCount(String) counts.
	 */
	public void updateStatusOfPlate(String mPlate) {
		HashMap<String, String> mContent1 = new HashMap<String,String>();
		HashMap<String, String> mContent2 = new HashMap<String,String>();
		mContent1.put("status", "0");
		mContent2.put("plate",mPlate);
		mContent2.put("type", "5");
		mContent2.put("sub_type", "1");
		UtilDB.update(mContent1,mContent2,mSqlHelper.getWritableDatabase(),"vidd");
	}
	/**
	 * A null id deletes every message of the given type. Otherwise only rows matching both type
	 * and dis_id are removed.
	 */
	public void deleteData(int type, String mId) {
		if(mId == null){
			HashMap<String, String> mContent = new HashMap<String,String>();
			mContent.put("type", String.valueOf(type));
			UtilDB.delete(mContent, mSqlHelper.getWritableDatabase(),"vidd");
		}
		else{
			HashMap<String, String> mContent = new HashMap<String,String>();
			mContent.put("type", String.valueOf(type));
			mContent.put("dis_id", String.valueOf(mId));
			UtilDB.delete(mContent, mSqlHelper.getWritableDatabase(),"vidd");
		}
	}
	
	/**
	 * Integer.valueOf parses the TEXT type and status columns, so a non-numeric or null value
	 * there throws out of getConnectMessage.
	 */
	private DataConnectMessage generatePushDataConnectMessage(Cursor c){
		DataConnectMessage cm = new DataConnectMessage();
		DataConnectContent cc  = new DataConnectContent();
		cm.setType(Integer.valueOf(c.getString(c.getColumnIndex("type"))));
		cc.setId(c.getString(c.getColumnIndex("dis_id")));
		cc.setMessage(c.getString(c.getColumnIndex("content")));
		cc.setPhone(c.getString(c.getColumnIndex("phone")));
		cc.setPlate(c.getString(c.getColumnIndex("plate")));
		cc.setTime(c.getString(c.getColumnIndex("time")));
		cc.setStatus(Integer.valueOf(c.getString(c.getColumnIndex("status"))));
		cc.setRecordNumber(c.getString(c.getColumnIndex("record")));
		cc.setName(c.getString(c.getColumnIndex("name")));
		
		cm.setContent(cc);
		return cm;
	}
	/**
	 * Copies announce columns into the struct, mapping address to mConPlaceDes, content to
	 * mConContentDes and picture to mConPicDes.
	 */
	private  RevelationResponseStruct generatePushDataRevelationMessage(Cursor c){
		RevelationResponseStruct mData = new RevelationResponseStruct();
		mData.mType = c.getString(c.getColumnIndex("type"));
		mData.mSubType = c.getString(c.getColumnIndex("sub_type"));
		mData.mId = c.getString(c.getColumnIndex("id"));
		mData.mConType = c.getString(c.getColumnIndex("content_type"));
		mData.mConPlaceDes = c.getString(c.getColumnIndex("address"));
		mData.mConContentDes = c.getString(c.getColumnIndex("content"));
		mData.mConPicDes = c.getString(c.getColumnIndex("picture"));
		return mData;
	}
	
	/**
	 * Declared as an inner (non-static) class so onCreate and onUpgrade can read the enclosing
	 * instance's table objects.
	 */
	public class Helper extends SQLiteOpenHelper {

		public Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			UtilDB.createTable(db, mTableCarInfo.CREATE_TABLE);
			UtilDB.createTable(db, mTableDriverInfo.CREATE_TABLE);
			// The vidd and announce schemas are written inline here and again in onUpgrade. A
			// column change must be made in both places.
			UtilDB.createTable(db, "create table if not exists vidd (_id integer primary key autoincrement,content TEXT, type TEXT, sub_type TEXT, dis_id TEXT, phone TEXT, plate TEXT, record TEXT, name TEXT, time TEXT, status TEXT )");
			UtilDB.createTable(db, "create table if not exists announce (_id integer primary key autoincrement,content TEXT, type TEXT, sub_type TEXT, id TEXT, content_type TEXT, address TEXT, picture TEXT )");
			UtilDB.createTable(db, mTableQueryRecorderInfo.CREATE_TABLE);
			UtilDB.createTable(db, mTableQueryAddressInfo.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			UtilDB.deleteTable(db,mTableCarInfo.DROP_TABLE);
			UtilDB.deleteTable(db,mTableDriverInfo.DROP_TABLE);
			UtilDB.deleteTable(db," drop table if exists vidd");
			UtilDB.deleteTable(db," drop table if exists announce");
			UtilDB.deleteTable(db, mTableQueryRecorderInfo.DROP_TABLE);
			UtilDB.deleteTable(db, mTableQueryAddressInfo.DROP_TABLE);
			
			// Recreated in the same order as onCreate, so a fresh install and an upgraded install
			// end up with the same schema.
			UtilDB.createTable(db,mTableCarInfo.CREATE_TABLE);
			UtilDB.createTable(db,mTableDriverInfo.CREATE_TABLE);
			UtilDB.createTable(db, "create table if not exists vidd (_id integer primary key autoincrement,content TEXT, type TEXT, sub_type TEXT, dis_id TEXT, phone TEXT, plate TEXT, record TEXT, name TEXT, time TEXT, status TEXT )");
			UtilDB.createTable(db,"create table if not exists announce (_id integer primary key autoincrement,content TEXT, type TEXT, sub_type TEXT, id TEXT, content_type TEXT, address TEXT, picture TEXT )");
			UtilDB.createTable(db, mTableQueryRecorderInfo.CREATE_TABLE);
			UtilDB.createTable(db, mTableQueryAddressInfo.CREATE_TABLE);
		}

	}
}
