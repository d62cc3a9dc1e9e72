package com.evvirio.mph.ui.datastruct;

import android.net.Uri;

/**
 * Settings kept as one string of six comma-separated fields: user, isVerb, isAlarm, alarm URI,
 * alarm time, alarmUser. toString writes them in this same order.
 */
public class RestrictSettingSturct 
{
	public static final String DELIMITER= ",";
    /**
     * 6 h × 3,600,000 ms = 21,600,000 ms, stored as text.
     */
    public static final String DEFAULT_MILI="21600000";//default 6 hours
    /**
     * Placeholder for an absent user or URI in the encoded string.
     */
    public static final String ILLEGAL_VALUE="null"; 
    public static final String ALL="all";
    public String mUser;
    public boolean mIsVerb;
    public boolean mIsAlarm;
    public boolean mAlarmUser;//0=voice,1=user voice;of course this switch just only for alarm by voice
    public Uri mAlarmUri;
    public String mAlarmTime;

    public RestrictSettingSturct(String coded)
    {
    	// No field may contain a comma. split also drops trailing empty fields, so either case
    	// changes the field count.
    	String results[]=coded.split(DELIMITER);
    	// Any count other than six falls back to defaults, and mAlarmUser then stays false.
    	if(6==results.length)
    	{
    		mUser=results[0];
    		// Boolean.valueOf yields true only for "true" in any letter case. Any other text gives
    		// false.
    		mIsVerb=Boolean.valueOf(results[1]);
    		mIsAlarm=Boolean.valueOf(results[2]);
    		if(results[3].equals(ILLEGAL_VALUE))
    		{
    			mAlarmUri=null;
    		}else{mAlarmUri=Uri.parse(results[3]);}
    		mAlarmTime=results[4];
    		mAlarmUser=Boolean.valueOf(results[5]);
    	}else
    	{
    		mUser=ILLEGAL_VALUE;
    		mIsVerb=false;
    		mIsAlarm=false;
    		mAlarmUri=null;
    		mAlarmTime=DEFAULT_MILI;
    	}
    }
    
    public RestrictSettingSturct()
    {
    	mUser=ILLEGAL_VALUE;
		mIsVerb=false;
		mIsAlarm=false;
		mAlarmUser=false;
		mAlarmUri=null;
		mAlarmTime=DEFAULT_MILI;
    }
    /**
     * @return the mAlarmUser
     */
    public boolean ismAlarmUser() {
    	return mAlarmUser;
    }

    /**
     * @param mAlarmUser the mAlarmUser to set
     */
    public void setmAlarmUser(boolean mAlarmUser) {
    	this.mAlarmUser = mAlarmUser;
    }

    /**
     * @return the mUser
     */
    public String getmUser() {
    	return mUser;
    }

    /**
     * @param mUser the mUser to set
     */
    public void setmUser(String mUser) {
    	this.mUser = mUser;
    }

    /**
     * @return the mIsVerb
     */
    public boolean getmIsVerb() {
    	return mIsVerb;
    }

    /**
     * @param mIsVerb the mIsVerb to set
     */
    public void setmIsVerb(boolean mIsVerb) {
    	this.mIsVerb = mIsVerb;
    }

    /**
     * @return the mIsAlarm
     */
    public boolean getmIsAlarm() {
    	return mIsAlarm;
    }

    /**
     * @param mIsAlarm the mIsAlarm to set
     */
    public void setmIsAlarm(boolean mIsAlarm) {
    	this.mIsAlarm = mIsAlarm;
    }

    /**
     * @return the mAlarmUri
     */
    public Uri getmAlarmUri() {
    	return mAlarmUri;
    }

    /**
     * @param mAlarmUri the mAlarmUri to set
     */
    public void setmAlarmUri(Uri mAlarmUri) {
    	this.mAlarmUri = mAlarmUri;
    }

    /**
     * @return the mAlarmTime
     */
    public String getmAlarmTime() {
    	return mAlarmTime;
    }

    /**
     * @param mAlarmTime the mAlarmTime to set
     */
    public void setmAlarmTime(String mAlarmTime) {
    	this.mAlarmTime = mAlarmTime;
    }
   
    public static String getAll()
    {
    	return ALL;
    }
    /**
     * @return mUser+","+String.valueOf(mIsVerb)+","+String.valueOf(mIsAlarm)
     * +","+mAlarmUri.toString()+","+mAlarmTime+","+mAlarmUser
     */
    @Override
    public String toString()
    {
    	// A null URI is written as "null" so the string constructor restores it to null.
    	if(null!=mAlarmUri)
    		return mUser+","+String.valueOf(mIsVerb)+","+String.valueOf(mIsAlarm)
    	+","+mAlarmUri.toString()+","+mAlarmTime+","+mAlarmUser;
    	else
    		return mUser+","+String.valueOf(mIsVerb)+","+String.valueOf(mIsAlarm)
        	+","+ILLEGAL_VALUE+","+mAlarmTime+","+mAlarmUser;
    }
}
