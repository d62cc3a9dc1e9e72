/*
 * Starts each HTTP request on a newly created HttpThread, with no network check of its own; the
 * overloads differ only in how the request reaches the thread. The form-map overloads make a
 * DataStruct marked for a key-value body, the JSONObject overload marks a JSON body, and the
 * DataStruct overload passes a prepared structure straight through. Each call returns at once, and
 * the outcome arrives later through the ManagerCallBack.
 */
package com.evvirio.mph.util.httpmanager;

import android.os.Handler;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpManagerSingleTask {
	
	/**
	 * 开启一个新的HTTP请求
	 * 这个方法将直接开启线程
	 * @param messagetype
	 * @param interfaceAddress
	 * @param header
	 * @param params
	 * @param callBack 回调类
	 * @param handler  发出回调信息所用的Handler
	 * @param what
	 * @param decrypt 是否使用解密
	 */
	public static void newHttpTask(int messagetype, String interfaceAddress, HashMap<String, String> header,
			HashMap<String, String> params, ManagerCallBack callBack, Handler handler, int what, boolean decrypt){
		new HttpThread(messagetype, interfaceAddress, header,  params, handler,callBack,what,decrypt).start();
	}
	
	/**
	 * Same as the form-map overload, but the tag travels with the request and comes back in
	 * onRequestSuccess.
	 */
	public static void newHttpTask(int messagetype, String interfaceAddress, HashMap<String, String> header,
			HashMap<String, String> params, ManagerCallBack callBack, Handler handler, int what, boolean decrypt, String tag){
		new HttpThread(messagetype, interfaceAddress, header,  params, handler,callBack,what,decrypt,tag).start();
	}
	
	public static void newHttpTask(int messageType, String interfaceAddress, HashMap<String, String> header,
			JSONObject entity, ManagerCallBack callBack, Handler handler, int what, boolean decrypt){
		new HttpThread(messageType, interfaceAddress, header, entity, handler,callBack,what,decrypt).start();
	}
	
	public static void newHttpTask(HttpThread.DataStruct data){
		new HttpThread(data).start();
	}



}
