/*
 * Parses a JSON string holding cars and driverlicences arrays and keeps both the raw arrays and
 * lists that wrap each element object. The constructor fills all four fields. Getters and setters
 * then expose them separately, so replacing a list through a setter leaves the matching JSONArray
 * unchanged.
 */
package com.evvirio.mph.ui.datastruct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StructDriversCars
{
	ArrayList<StructDriver> mDriverList;
	ArrayList<StructCar> mCarList;
	JSONArray mCars;
	JSONArray mDrivers;
	//Driver list begin
	public ArrayList<StructDriver> getmDriverList()
	{
		return mDriverList;
	}
	public void setmDriverList(ArrayList<StructDriver> mDriverList)
	{
		this.mDriverList = mDriverList;
	}
	
	/**
	 * Non-static inner class, so it needs an enclosing instance; it keeps its object privately
	 * with no accessor.
	 */
	public class StructDriver
	{
		private JSONObject mJsonObject;
		public StructDriver(JSONObject jsonobject)
		{
			mJsonObject=jsonobject;
		}
	}
	//car info list
	public ArrayList<StructCar> getmCarList()
	{
		return mCarList;
	}
	public void setmCarList(ArrayList<StructCar> mCarList)
	{
		this.mCarList = mCarList;
	}
	public class StructCar
	{
		private JSONObject mJsonObject;
		public StructCar(JSONObject jsonobject)
		{
			mJsonObject=jsonobject;
		}
	}
	// car and driver info
	public JSONArray getmCars()
	{
		return mCars;
	}
	public void setmCars(JSONArray mCars)
	{
		this.mCars = mCars;
	}
	public JSONArray getmDrivers()
	{
		return mDrivers;
	}
	public void setmDrivers(JSONArray mDrivers)
	{
		this.mDrivers = mDrivers;
	}
	
	/**
	 * All four fields start empty, so on a JSONException the object stays usable; if cars parses
	 * but driverlicences is missing, mCars keeps the parsed array while both lists stay empty.
	 */
	public StructDriversCars(String jsonString)
	{
		mDriverList=new ArrayList<StructDriver>();
		mCarList=new ArrayList<StructDriversCars.StructCar>();
		mCars=new JSONArray();
		mDrivers=new JSONArray();
		try
		{
			JSONObject js =new JSONObject(jsonString);
		    mCars=js.getJSONArray("cars");
		    mDrivers=js.getJSONArray("driverlicences");
		    for(int i=0;i<mCars.length();i++)
		    {
				mCarList.add(new StructCar(mCars.getJSONObject(i)));
		    }
		    for(int i=0;i<mDrivers.length();i++)
		    {
		    	mDriverList.add(new StructDriver(mDrivers.getJSONObject(i)));
		    }
		}catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
