/*
 * Shows today's restricted plate tail numbers, the logged-in user's affected plates and the
 * current week's rule, after first trying to refresh cached rule files from a server. After
 * inflation it asks the server for a version number. If that number is higher than the one kept in
 * shared preferences, it downloads the rule XML and then the holiday XML, writes both to files and
 * stores the new version. Each reply arrives through the ManagerCallBack methods, which repost it
 * to a Handler so that HandlerCallBack can start the next step. The field version carries the
 * server's number from the first step to the last.
 */
package com.evvirio.mph.ui.restrictnumber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.ui.datastruct.DayItem;
import com.evvirio.mph.ui.datastruct.RestrictHolidayItem;
import com.evvirio.mph.ui.datastruct.RestrictItem;
import com.evvirio.mph.util.RestricUtils;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class UIRestrictSun extends ScrollView implements ManagerCallBack{
	Context mContext;
	
	/**
	 * Message codes passed as each request's what value, so that HandlerCallBack can pick the next
	 * step; every failure callback maps to XML_FAILE.
	 */
	private static final int XML_VERSION = 0;
	private static final int XML_CONTENT = 1;
	private static final int XML_HOLIDAY_CONTENT = 2;
	private static final int XML_FAILE = 3;
	
	/**
	 * Holds the server version from the latest version reply. It starts at 1, the same default
	 * getXmlVersion returns when nothing is stored, so nothing is saved unless the server reports
	 * a higher number.
	 */
	private int version = 1;

	private ProgressDialog mProgressDialog;
	private Handler handler;

	
	WebView mWebView;
	StructRestrictSunTodayRestrict mTodayRestrictNum ;
	StructRestrictSunPlateList mPlateList;
	LinearLayout mRestrictPlatePart;
	StructRestrictSunWeekPart mWeekPart;
	
	public UIRestrictSun(Context context) {
		super(context, null);
	}
	
	public UIRestrictSun(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are looked up here and not in the constructor because they exist only after
		// inflation; the plate section is shown only for a logged-in user before init starts the
		// refresh.
		mTodayRestrictNum = (StructRestrictSunTodayRestrict) findViewById(R.id.activity_restrict_sun_today_restrict);
		mPlateList = (StructRestrictSunPlateList) findViewById(R.id.activity_restrict_sun_plate_list);
		mRestrictPlatePart = (LinearLayout) findViewById(R.id.activity_restrict_sun_plate_restrict);
		mWeekPart = (StructRestrictSunWeekPart) findViewById(R.id.week_part);
		mWebView = (WebView) findViewById(R.id.web_view);
		if (!MyApplication.isLogin()) {
			mRestrictPlatePart.setVisibility(View.GONE);
		} else {
			mRestrictPlatePart.setVisibility(View.VISIBLE);
		}
		init();
	}
	
	private void init(){
		// The handler must exist before any request starts, because every request below is given
		// it to deliver its reply.
		handler = new Handler(new HandlerCallBack());
		// JavaScript is enabled for the bundled guiding.html asset page shown in the web view.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/guiding.html");
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		
		// The refresh chain shows the data when it ends, whichever way it ends.
		getXmlVersionUrl();
	}
	
	private void showData(){
		// Reads the cached rule and holiday lists. A holiday matching today wins, so the normal
		// tail numbers are filled in only when no holiday matched, while the week part is updated
		// in every case.
		List<RestrictItem> l = RestricUtils.getRestricList(mContext);
		List<RestrictHolidayItem> hl = RestricUtils.getRestricHolidayList(mContext);
		boolean holiday = false;
		if(hl != null){
			holiday = parseHolidayData(hl);
		}
		System.out.println("------holiday-----:" + holiday);
		if(l != null && !holiday){
			parseData(l);
		}
		showWeekRestrict(l);
	}
	
	private void showWeekRestrict(List<RestrictItem> l){
		// Clock fields are zeroed so that every lookup made during one day uses the same key,
		// whatever the current time is; with no matching item the week part keeps its previous
		// content.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		RestrictItem cuttentItem = RestricUtils.getRestrictItem(c.getTimeInMillis(), l);
		if(cuttentItem != null){
			mWeekPart.setContent(cuttentItem);
		}
	}
	
	private int getXmlVersion(){
		// Returns the stored version, or 1 when none has been saved. The preference file and key
		// names come from string resources, so this method and setXmlVersion must use the same two
		// resources.
		SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.sharedpreferences_name), 0);
		int  version = sp.getInt(mContext.getString(R.string.sharedpreferences_limit_number), 1);
		return version;
	}
	
	private void setXmlVersion(){
		// Writes the field version, not a parameter, and commit() stores it before returning.
		SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.sharedpreferences_name), 0);
		SharedPreferences.Editor editor = sp.edit();
        editor.putInt(mContext.getString(R.string.sharedpreferences_limit_number), version);
        editor.commit();
	}
	
	private void getXmlVersionUrl(){
		// First step of the refresh chain: the action name getXmlVersion and the code XML_VERSION
		// route the reply to the version branch of HandlerCallBack.
		HashMap<String, String> map = new HashMap<String, String>();
		UtilHttpRequest.executeRequestAuto(mContext, 
				"http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", 
				"getXmlVersion", map, this, handler, XML_VERSION,false);
	}
	
	private void getXmlContentUrl() {
		// Second step, started only when the server version is higher than the stored one; its
		// reply holds the rule XML.
		HashMap<String, String> map = new HashMap<String, String>();
		UtilHttpRequest.executeRequest(mContext, 
				"http://203.0.113.10:8081/mobilePhoneClient/xml/number_restrict_protocol",
				"", map, this, handler, XML_CONTENT,false);
	}
	
	private void getXmlHolidayContentUrl(){
		// Third step, started after the rule file is written; its reply holds the holiday XML.
		HashMap<String, String> map = new HashMap<String, String>();
		UtilHttpRequest.executeRequestAuto(mContext, 
				"http://203.0.113.10:8081/mobilePhoneClient/xml/holiday_date",
				"", map, this, handler, XML_HOLIDAY_CONTENT,false);
	}
	
	private boolean parseHolidayData(List<RestrictHolidayItem> hl){
		// Returns true only when a holiday entry covers today's key. In that case the entry's
		// description is shown, the number list is emptied and the plate section is hidden, which
		// is why showData then skips parseData.
		boolean z = false;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		RestrictHolidayItem cuttentItem = RestricUtils.getRestrictItem_2(c.getTimeInMillis(), hl);
		if(cuttentItem != null){
			mTodayRestrictNum.setDes(cuttentItem.getmDes());
			mTodayRestrictNum.setRestrictNumber(new ArrayList<Integer>());
			mRestrictPlatePart.setVisibility(View.GONE);
			z = true;
		}
		return z;
	}
	
	private void parseData(List<RestrictItem> l) {
		// Looks up today's rule item and shows its tail numbers under a fixed label; when no item
		// matches, the views keep what they showed before.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		RestrictItem cuttentItem = RestricUtils.getRestrictItem(c.getTimeInMillis(), l);
		if(cuttentItem != null){
			DayItem currentDay = cuttentItem.getRestrictDay(c);
			mTodayRestrictNum.setDes("今日限行尾号");
			mTodayRestrictNum.setRestrictNumber(currentDay.getmNumberListInteger());
			// Plates are computed only for a logged-in user; an empty list hides the section that
			// onFinishInflate made visible.
			if (MyApplication.isLogin()) {
				ArrayList<String> platelist = getRestrictCar(currentDay);
				if (platelist.isEmpty()) {
					mRestrictPlatePart.setVisibility(View.GONE);
				} else {
					mPlateList.setPlateList(platelist);
				}
			}
		}
	}
	
	private ArrayList<String> getRestrictCar(DayItem currentDay)
	{ 
		ArrayList<String> s = new ArrayList<String>();
		switch (MyApplication.mUserStruct.getUserType()) {
			case 2:
				s = RestricUtils.generateRestrictCar(MyApplication.mUserStruct.getAdvCarList(), currentDay);
				break;
			case 3:
				s = RestricUtils.generateRestrictCar(MyApplication.mUserStruct.getCompanyCarList(), currentDay);
				break;
			default:
				break;
		}
		return s;
	}

	@Override
	public void onRequestSuccess(Handler handler, String json, int what, HttpThreadInterface httpThread, String tag) {
		if (handler == null) {
		} else {
			try {
				Message m = Message.obtain(handler, what);
				Bundle data = new Bundle();
				data.putString("json_result", json);
				m.setData(data);
				handler.sendMessage(m);
			} catch (Exception e) {
				onExceptionThrow(handler, e);
			}
		}
	}

	@Override
	public void onDownLoadSize(long downloadSize, long fileSize) {
	}

	@Override
	public void onInstallAPK(File saveFile) {

	}

	@Override
	public void onRequestFailed(Handler handler, int code) {
		if (handler == null) {
		} else {
			handler.sendEmptyMessage(XML_FAILE);
		}
	}

	@Override
	public void onExceptionThrow(Handler handler, Exception e) {
		if (handler == null) {
		} else {
			handler.sendEmptyMessage(XML_FAILE);
		}
	}

	@Override
	public void onOtherReasonFailed(Handler handler, int error_code) {
		if (handler == null) {
		} else {			
			handler.sendEmptyMessage(XML_FAILE);
		}
	}

	@Override
	public void onCallBeforeExecuteRequest() {
		mProgressDialog = ProgressDialog.show(mContext, "", "请等待...",
				false, false, null);
	}
	
	class HandlerCallBack implements Handler.Callback{

		@Override
		public boolean handleMessage(Message arg0) {
			Bundle bundle = arg0.getData();
			String result = null;
			if(bundle != null){
				result = bundle.getString("json_result");
			}
			switch(arg0.what){
				case XML_VERSION:
					// A ret of 0 means the content carries the server version; any other ret skips
					// the download and shows the cached files.
					switch(Util.getRet(result)){
						case 0:
							switch(Util.getRet(result)){
								case 0:
									String content = Util.getContent(result);
									// The content must be a decimal integer for parseInt. For
									// example, a server value of 3 against a stored 2 starts the
									// download, while 2 against 2 shows the cached data.
									version = Integer.parseInt(content);
									if(version > getXmlVersion()){//如果服务器上的版本号大于当前使用的版本号则获取网络数据
										getXmlContentUrl();
									} else {
										showData();
									}
								break;
							}
						break;
						default:
							showData();
						break;
					}
				break;
				case XML_CONTENT:
					System.out.println(result);
					// The rule reply is saved as number_restrict_protocol.xml before the holiday
					// request is sent, so the two downloads run one after the other.
					Util.writeFile(mContext, result, "number_restrict_protocol.xml");
					getXmlHolidayContentUrl();
				break;
				case XML_HOLIDAY_CONTENT:
					System.out.println(result);
					Util.writeFile(mContext, result, "holiday_date.xml");
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// The new version is stored only after both files are written. If the chain
					// breaks before this point, the old version stays stored and the next
					// inflation downloads the files again.
					if(version > getXmlVersion()){
						setXmlVersion();
					}
					showData();
				break;
				case XML_FAILE:
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					showData();
				break;
			}
			return false;
		}
		
	}

}
