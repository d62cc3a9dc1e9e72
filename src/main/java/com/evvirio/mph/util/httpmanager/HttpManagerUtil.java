/*
 * Gate in front of HttpManagerSingleTask: each execute overload first asks NetWorkUtil whether an
 * active, available network exists, and only then starts a worker thread for the request. With no
 * network, no thread is started. Instead the callback's onOtherReasonFailed runs at once, on the
 * caller's own thread, with the NETWORK_UNABLE code (1). The four overloads mirror those of
 * HttpManagerSingleTask one to one.
 */
package com.evvirio.mph.util.httpmanager;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpManagerUtil {
	
	/**
	 * 根据实际情况执行HTTP请求
	 * 根据不同的请求类型,调用相应的方法,得到反馈的数据,通过回调返回给执行请求的类
	 * @param messagetype
	 * @param interAddr
	 * @param header
	 * @param params
	 */
	public static void execute(Context context,int messagetype, String interAddr, HashMap<String, String> header,
			HashMap<String, String> params, ManagerCallBack callback, Handler handler, int what, boolean decrypt){
		boolean isEnable =NetWorkUtil.isNWEnable(context);
		if(isEnable == false){
			// This failure is reported directly, not posted through the Handler; the Handler is
			// only handed to the callback so it can post from there.
			callback.onOtherReasonFailed(handler, HttpManagerConstant.HttpRequestParams.NETWORK_UNABLE);
		}else{
			HttpManagerSingleTask.newHttpTask(messagetype, interAddr, header,  params, callback, handler,what,decrypt);
		}
	}
	
	public static void execute(Context context,int messagetype, String interAddr, HashMap<String, String> header,
			HashMap<String, String> params, ManagerCallBack callback, Handler handler, int what, boolean decrypt, String tag){
		boolean isEnable =NetWorkUtil.isNWEnable(context);
		if(isEnable == false){
			callback.onOtherReasonFailed(handler, HttpManagerConstant.HttpRequestParams.NETWORK_UNABLE);
		}else{
			HttpManagerSingleTask.newHttpTask(messagetype, interAddr, header,  params, callback, handler,what,decrypt,tag);
		}
	}
	
	public static void execute(Context context,int messageType, String interAddr, HashMap<String, String> header,
			JSONObject entity, ManagerCallBack callback, Handler handler, int what, boolean decrypt){
		boolean isEnable =NetWorkUtil.isNWEnable(context);
		if(isEnable == false){
			callback.onOtherReasonFailed(handler, HttpManagerConstant.HttpRequestParams.NETWORK_UNABLE);
		}else{
			HttpManagerSingleTask.newHttpTask(messageType, interAddr, header, entity, callback, handler, what, decrypt);
		}
	}
	
	public static void execute(Context context,HttpThread.DataStruct data){
		boolean isEnable =NetWorkUtil.isNWEnable(context);
		if(isEnable == false){
			// Callback and Handler are read from the prepared DataStruct, so mCallBack must be set
			// before this is called.
			data.mCallBack.onOtherReasonFailed(data.mHandler, HttpManagerConstant.HttpRequestParams.NETWORK_UNABLE);
		}else{
			HttpManagerSingleTask.newHttpTask(data);
		}
	}

     

}
