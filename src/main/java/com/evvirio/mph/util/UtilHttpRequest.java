/*
 * Builds the key/value parameter maps the app's server calls use and sends them through
 * HttpManagerUtil. Each generateParamas method returns a fresh HashMap for one request. A caller
 * passes that map to an executeRequest or executeRequestAuto overload, together with the app ID
 * from getAppID. Those overloads merge in the version and machineID fields, turn the map into one
 * JSON string, and let Util.generateParams wrap it with the app ID and encryption flag. The result
 * goes to HttpManagerUtil.execute along with the caller's callback, Handler and message code.
 */
package com.evvirio.mph.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityAdminBasic;
import com.evvirio.mph.component.ActivityBasic;
import com.evvirio.mph.util.httpmanager.HttpManagerUtil;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.util.HashMap;

public class UtilHttpRequest {
	private static final String TAG = "HttpParamasUtil";
	
	/**
	 * Picks the app ID from the shared user record in MyApplication.mUserStruct. If mId is exactly
	 * "appid", that string is returned at once. Otherwise user type 2 yields getPhone() and type 3
	 * yields getCompanyCode(). Any other type falls through the switch and keeps "appid", so a
	 * type-5 user gets "appid".
	 */
	public static String getAppID(){
		String appId = "appid";
		// equals is called on mId itself, so mUserStruct and its mId must be non-null before this
		// runs.
		if(MyApplication.mUserStruct.mId.equals(appId))
			return appId;
		switch (MyApplication.mUserStruct.getUserType()) {
		case 2:
			System.out.println("UtilHttpRequest:" + "getAppID");
			appId = MyApplication.mUserStruct.getPhone();
			break;
		case 3: 
			appId = MyApplication.mUserStruct.getCompanyCode();
			break;
		} 
		return appId;
	}
	/**
	 * Tells the callback that the request is starting before any other step, so it fires even if
	 * building the parameters later throws.
	 */
	public static void executeRequest(Context context, String webInterface,String appID,
			HashMap<String, String> params, ManagerCallBack mCallBack,Handler handler,int msgParam,boolean isEncrypt) {
		mCallBack.onCallBeforeExecuteRequest();
		// Merges into the caller's own map, so the map is changed after the call. Any versionCode
		// or machineID already in it is replaced. For example, the machineID set by
		// generateParamasLogin is overwritten with Util.getSoleNum(context).
		params.putAll(generateParamasVersion(context));//version code
		// Only tmp reaches HttpManagerUtil, so the caller's keys travel inside this single JSON
		// string and never as separate fields.
		HashMap<String, String> tmp = Util.generateParams(appID,
				UtilJson.mapTOJson(params).toString(),isEncrypt);
		Log.i(TAG, "interface: " + webInterface);
		// Results come back only through mCallBack, handler and msgParam, since the method returns
		// nothing.
		HttpManagerUtil.execute(context, 2, webInterface, null, tmp, mCallBack,handler,msgParam,isEncrypt);
	}
	/**
	 * Same steps as the overload above, but packageName is forwarded as the last argument of
	 * HttpManagerUtil.execute.
	 */
	public static void executeRequest(Context context, String webInterface,String appID,
			HashMap<String, String> params, ManagerCallBack mCallBack,Handler handler,int msgParam,boolean isEncrypt,String packageName) {
		mCallBack.onCallBeforeExecuteRequest();
		params.putAll(generateParamasVersion(context));//version code
		HashMap<String, String> tmp = Util.generateParams(appID,
				UtilJson.mapTOJson(params).toString(),isEncrypt);
		Log.i(TAG, "interface: " + webInterface);
		HttpManagerUtil.execute(context, 2, webInterface, null, tmp, mCallBack,handler,msgParam,isEncrypt,packageName);
	}
	/**
	 * The Auto variants never call onCallBeforeExecuteRequest, so the callback gets no start
	 * notification. Otherwise they build and send the request exactly like the matching
	 * executeRequest overload.
	 */
	public static void executeRequestAuto(Context context, String webInterface,String appID,
			HashMap<String, String> params, ManagerCallBack mCallBack,Handler handler,int msgParam,boolean isEncrypt,String packageName) {
		params.putAll(generateParamasVersion(context));//version code
		HashMap<String, String> tmp = Util.generateParams(appID,
				UtilJson.mapTOJson(params).toString(),isEncrypt);
		Log.i(TAG, "interface: " + webInterface);
		HttpManagerUtil.execute(context, 2, webInterface, null, tmp, mCallBack,handler,msgParam,isEncrypt,packageName);
	}
	/**
	 * Auto form without packageName, matching the first executeRequest apart from the missing
	 * start notification.
	 */
	public static void executeRequestAuto(Context context, String webInterface,String appID,
			HashMap<String, String> params, ManagerCallBack mCallBack,Handler handler,int msgParam,boolean isEncrypt) {
		params.putAll(generateParamasVersion(context));//version code
		HashMap<String, String> tmp = Util.generateParams(appID,
				UtilJson.mapTOJson(params).toString(),isEncrypt);
		Log.i(TAG, "interface: " + webInterface);
		HttpManagerUtil.execute(context, 2, webInterface, null, tmp, mCallBack,handler,msgParam,isEncrypt);
	}
	
	/**
	 * ActivityAdminBasic is passed where a Context is expected, so it is a more specific type and
	 * Java picks this overload whenever the argument is statically typed that way. It opens dialog
	 * 1 on the activity in place of calling onCallBeforeExecuteRequest.
	 */
	public static void executeRequest(ActivityAdminBasic context, String webInterface,String appID,
			HashMap<String, String> params, ManagerCallBack mCallBack,Handler handler,int msgParam,boolean isEncrypt) {
		context.showDialog(1);
		params.putAll(generateParamasVersion(context));//version code
		HashMap<String, String> tmp = Util.generateParams(appID,
				UtilJson.mapTOJson(params).toString(),isEncrypt);
		Log.i(TAG, "interface: " + webInterface);
		HttpManagerUtil.execute(context, 2, webInterface, null, tmp, mCallBack,handler,msgParam,isEncrypt);
	}
	
	/**
	 * Takes a ready JSON string instead of a map, so generateParamasVersion is not applied.
	 * versionCode and machineID are sent only if paramsJson already holds them. Dialog 1 is shown
	 * before sending.
	 */
	public static void executeRequest(ActivityBasic context, String webInterface,String appID,
			String paramsJson, ManagerCallBack mCallBack,Handler handler,int msgParam,boolean isEncrypt) {
		context.showDialog(1);
		HashMap<String, String> tmp = Util.generateParams(appID,
				paramsJson,isEncrypt);
		Log.i(TAG, "interface: http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do");
		HttpManagerUtil.execute(context, 2, webInterface, null, tmp, mCallBack,handler,msgParam,isEncrypt);
	}
	
	/**
	 * msgId is stored under the key userid.
	 */
	public static HashMap<String, String> generateParamasResetPW(String msgId,
			String mPhoneInput, String mNewPWInput, String mVerifyCode) {
		// Like every builder below, this stores each argument as given, nulls included, since
		// HashMap accepts null values. Keys go verbatim into the JSON, so changing their spelling
		// or case changes what is sent.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", msgId);
		map.put("phone", mPhoneInput);
		map.put("password", mNewPWInput);
		map.put("captcha", mVerifyCode);
		return map;
	}
	public static HashMap<String, String> generateParamasModifyInforNormal(
			String mobile, String username, String mVerifyCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobile);
		map.put("name", username);
		map.put("captcha", mVerifyCode);
		return map;
	}
	public static HashMap<String, String> generateParamasQuitApp(String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobile);
		return map;
	}
	public static HashMap<String, String> generateParamasCarIllegalQuery(
			String phone, String plateNumber, String verifyCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("platenum", plateNumber);
		map.put("captcha", verifyCode);
		return map;
	}
	public static HashMap<String, String> generateParamasDriverIllegalQuery(
			String phone, String dabh, String verifyCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("dabh", dabh);
		map.put("captcha", verifyCode);
		return map;
	}
	public static HashMap<String, String> generateParamasLogin(String mobile,
			String pssw, String machineID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobile);
		map.put("password", pssw);
		map.put("machineID",machineID);
		return map;
	}
	public static HashMap<String, String> generateParamasAppUpdateInfo(
			String versionCode, String versionName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("versionCode", versionCode);
		map.put("versionName", versionName);
		return map;
	}
	public static HashMap<String, String> generateParamasMoveCar(String id,
			String mobile, String mPlate, String message, String time) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("phone", mobile);
		map.put("plate", mPlate);
		map.put("message", message);
		map.put("time", time);
		return map;
	}
	public static HashMap<String, String> generateParamasRevelation(
			String msgID, String type, String content, String addr, String pic) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("content", content);
		map.put("address", addr);
		map.put("picture", pic);
		map.put("userid", msgID);
		return map;
	}
	public static HashMap<String, String> generateParamasMalfunction(
			String msgID, String type, String content, String addr,
			String number, String pic) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("content", content);
		map.put("address", addr);
		map.put("number", number);
		map.put("picture", pic);
		map.put("userid", msgID);
		return map;
	}
	
	
	
	public static HashMap<String, String> generateParamasSendFeedBack(
			String mobile, String feedBackString) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobile);
		map.put("message", feedBackString);
		return map;
	}
	/**
	 * The three phone-only builders produce identical one-key maps. Which service they reach
	 * depends only on the webInterface the caller pairs them with.
	 */
	public static HashMap<String, String> generateParamasGetBitmapVerifyCode(
			String mobileInput) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobileInput);
		return map;
	}
	public static HashMap<String, String> generateParamasInvalidPhoneVerifyCode(
			String mobileInput) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobileInput);
		return map;
	}
	public static HashMap<String, String> generateParamasGetPhoneVerifyCode(
			String mobileInput) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phone", mobileInput);
		return map;
	}
	public static HashMap<String, String> generateParamasSelectNumber(
			String CarNo, String Username, String IdentityType, String IdentityNo, String Vin, String Address,String Telephone,String IsImportCar) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userName", Username);
		params.put("identityNo", IdentityNo);
		params.put("vin", Vin);
		params.put("carNo", CarNo);
		params.put("teltphone", Telephone);
		params.put("address", Address);
		params.put("identityType", IdentityType);
		params.put("isImportCar", IsImportCar);
		return params;
	}
	public static HashMap<String, String> generateParamasUpdateInformation(
			String IdentityType, String IdentityNo, String Vin,
			String CarNoType, String CarNo, String DrivingCode,
			String Telephone, String Address, String Postcode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("identityType", IdentityType);
		params.put("identityNo", IdentityNo);
		params.put("vin", Vin);
		params.put("carNoType", CarNoType);
		params.put("carNo", CarNo);
		params.put("drivingCode", DrivingCode);
		params.put("telephone", Telephone);
		params.put("postcode", Postcode);
		params.put("address", Address);
		return params;
	}
	public static HashMap<String, String> generateParamasUpdateIntersectionStatus(
			String roadCode, String days, String status) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("roadCode", roadCode);
		params.put("days", days);
		params.put("status", status);
		return params;
	}
	public static HashMap<String, String> generateParamasCheckID(String phone, 
			String pwd, String code, String machineID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", pwd);
		params.put("captcha", code);
		params.put("machineID", machineID);
		return params;
	}
	public static HashMap<String, String> generateParamasGetRoadPicByRoad(
			String picType, String roadCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("picType", picType);
		params.put("roadcode", roadCode);
		return params;
	}
	public static HashMap<String, String> generateParamasGetSectionByArea(
			String areaid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaId", areaid);
		return params;
	}
	public static HashMap<String, String> generateParamasOperationRecord(
			String operationId, String machineID) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("operationID", operationId);
		params.put("machineID", machineID);
		return params;
	}
	
	/**
	 * Supplies the two fields merged into every map-based request: Util.getVersionNumber turned
	 * into a string under versionCode, and Util.getSoleNum under machineID.
	 */
	public static HashMap<String, String> generateParamasVersion(Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionCode", String.valueOf(Util.getVersionNumber(context)));
		params.put("machineID", Util.getSoleNum(context));
		return params;
	}
	
	public static HashMap<String, String> generateParamasDriverLicence(String name, String number) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("xm", name);
		params.put("dabh", number);
		return params;
	}
	/**
	 * Values are Object so driverLicenceStructList can be nested as any object. As a result, these
	 * maps cannot be passed to the map-based executeRequest overloads, whose parameter is
	 * HashMap<String, String>.
	 */
	public static HashMap<String, Object> generateParamasOperationDriverLicence(String userid, Object driverLicenceStructList) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userid);
		params.put("driverlicences", driverLicenceStructList);
		return params;
	}
	
	
	/**
	 * 查询车辆信息接口
	 * @param identityCard 证件号码
	 * @param plateNumber 车牌号码
	 * @param engineNumber 发动机号
	 * @param carType 车辆类型
	 * @param localCar 本地或外地车辆
	 */
	public static HashMap<String, String> generateParamasCarInfo(String identityCard,
			String plateNumber, String engineNumber, String carType,
			String localCar) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("identitycard", identityCard);
		params.put("platenum", plateNumber);
		params.put("enginenum", engineNumber);
		params.put("cartype", carType);
		params.put("type", localCar);
		return params;
	}
	
	/**
	 * userid is stored under both userId and phone, so the two keys always carry the same value.
	 */
	public static HashMap<String, Object> generateParamasOperationCarInfo(String userid, Object carInfoList) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userid);
		params.put("phone", userid);
		params.put("cars", carInfoList);
		return params;
	}
	
	/**
	 * 用户账号接口
	 * @param userid 用户账号
	 */
	public static HashMap<String, String> generateParamasUserID(String userid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userid);
		return params;
	}
	
	/**
	 * 更新用户接口
	 * @param userid 用户账号
	 * @param status 操作类型
	 */
	public static HashMap<String, String> generateParamasOperationMonth(
			String userid, String status) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userid);
		params.put("operationType", status);
		return params;
	}
	
}
