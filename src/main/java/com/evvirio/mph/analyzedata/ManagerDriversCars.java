/*
 * Fetches the user's vehicle and driver data from a remote service, stores it in the local car and
 * driver tables, then matches the user's own cars and drivers against those tables. startTask()
 * obtains a handler bound to this object and sends the request; the reply arrives later in
 * handleMessage() under the GET_CARS_DRIVERS_INFO code. Which lists are matched depends on the
 * user type held in the shared MyApplication.mUserStruct. The context passed in is cast to both
 * ActivityBasic and ManagerCallBack, so it must implement both.
 */
package com.evvirio.mph.analyzedata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.datastruct.StructDriversCars;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.handlerthread.MyHandler;
import com.evvirio.mph.util.handlerthread.MyHanlderUtil;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDriversCars implements MyHandler.HandlerCallBack{
	
	/**
	 * Message code that ties the request to its reply in handleMessage(); messages with any other
	 * code are ignored.
	 */
	public static final int GET_CARS_DRIVERS_INFO = 0x00000001;

	List<HashMap<String, String>> mCarsInfo;
	
	Context mContext;
	
	Handler mHandler;
	
	public ManagerDriversCars(Context context){
		mContext = context;
	}
	
	public void startTask(){
	
		// The handler must exist before the request starts, since it is passed along to receive
		// the result.
		mHandler = MyHanlderUtil.getInstance().getHandler(this);
		getCarsDriversInfo();
	}
	
	private void getCarsDriversInfo(){
		Util.generateParams("getVehicleAndDriverInfo", MyApplication.mUserStruct.generateUpdateString(), true);
		UtilHttpRequest.executeRequest(
				(ActivityBasic)mContext,
				"http://203.0.113.10:8081/mobilePhoneClient/vehicle.do",
				"getVehicleAndDriverInfo",
				MyApplication.mUserStruct.generateUpdateString(),
				(ManagerCallBack)mContext, mHandler,
				GET_CARS_DRIVERS_INFO, true);
	}

	@Override
	public void handleMessage(Message msg) {
		// result stays null when the message carries no bundle, and Util.getRet then decides the
		// branch.
		String result = null;
		Bundle data = msg.getData();
		if (null != data) {
			result = data.getString("json_result");
		}
		switch(msg.what){
		case GET_CARS_DRIVERS_INFO:
			switch(Util.getRet(result)){
			case 0:
				StructDriversCars s = new StructDriversCars(Util.getContent(result));
				// Car rows are updated before driver rows, and both before analysis, so the
				// selects that follow read the newly stored data.
				ManagerDBHelper.getInstance(mContext).updateTableCarInfo(s.getmCars());
				ManagerDBHelper.getInstance(mContext).updateTableDriverInfo(s.getmDrivers());
				// user type 2: advanced user, 3: company
				switch(MyApplication.mUserStruct.getUserType()){
				case 2:
					analyzeAdvUserInfo();
					break;
				case 3:
					analyzeCompanyInfo();
					break;
				default:
					break;
				}
				break;
			case 1:
				// On code 1 the message field is parsed as an integer error code and looked up in
				// Constant.ErrorMap for the toast text.
				Toast.makeText(mContext, 
						Constant.ErrorMap.get(Integer.valueOf(Util.getMessage(result))),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	private void analyzeAdvUserInfo(){
		
		// Each entry has its own try block, so one malformed entry is logged and the loop goes on
		// with the next.
		for(int i = 0; i < MyApplication.mUserStruct.mAdvcarsInfo.length(); i++){
			try {
				JSONObject js = MyApplication.mUserStruct.mAdvcarsInfo.getJSONObject(i);
				analyzeCarInfo(js);
			} catch (JSONException e) {
				Log.e("analyzeAdvUserInfo", "JSONException", e);
			}catch (Exception e) {
				Log.e("analyzeAdvUserInfo", "Exception", e);
			}
		}
		Log.i("ying", "drivers info: " + MyApplication.mUserStruct.mAdvDriverInfo.toString());
		for(int i = 0; i < MyApplication.mUserStruct.mAdvDriverInfo.length(); i++){
			try {
				Log.i("drivers info:", "cars info item " + i);
				JSONObject js = MyApplication.mUserStruct.mAdvDriverInfo.getJSONObject(i);
				analyzeDriverInfo(js);
			} catch (JSONException e) {
				Log.e("analyzeAdvUserInfo", "JSONException", e);
			}catch (Exception e) {
				Log.e("analyzeAdvUserInfo", "Exception", e);
			}
		}

	}
	
	private void analyzeCompanyInfo(){
		Log.i("ying", "analyzeCompanyInfo info: " + MyApplication.mUserStruct.mCompanyCarsInfo.toString());
		// Company users are matched on cars only; no driver list is read.
		for(int i = 0; i < MyApplication.mUserStruct.mCompanyCarsInfo.length(); i++){
			try {
				JSONObject js = MyApplication.mUserStruct.mCompanyCarsInfo.getJSONObject(i);
				analyzeCarInfo(js);
			} catch (JSONException e) {
				Log.e("analyzeCompanyInfo", "JSONException", e);
			}catch (Exception e) {
				Log.e("analyzeCompanyInfo", "Exception", e);
			}
		}
	}
	
	private void analyzeCarInfo(JSONObject js){
		
		// A null analyzer here would throw on analyze(), and the caller's catch of Exception would
		// log it and continue.
		Analyze an = ManagerDBHelper.getInstance(mContext).selectCarInfoFromUser(js);
		an.analyze();
	}
	
	private void analyzeDriverInfo(JSONObject js){
		
		Analyze an = ManagerDBHelper.getInstance(mContext).selectDriverInfoFromUser(js);
		an.analyze();
	}

}
