package com.evvirio.mph.util.httpmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvirio.mph.util.UtilJson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 类描述： 负责网络请求
 */

public class NetWorkUtil {
	

	
	/**
	 * Needs the ACCESS_NETWORK_STATE permission. getActiveNetworkInfo returns null when no network
	 * is active.
	 */
	public static boolean isNWEnable(Context mContext){
		ConnectivityManager connManager =(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isAvailable())
			return false;
		else
			return true;
	}

	
	/**
	 * 设置请求的头信息
	 * @throws UnsupportedEncodingException 
	 */
	public static void setHeader(HttpRequest request, HashMap<String, String> header ) throws UnsupportedEncodingException{
		// A null or empty map sets no headers. Values are URL-decoded with Java's "Unicode"
		// charset (UTF-16), so percent escapes are read as UTF-16 bytes. setHeader replaces any
		// header of the same name.
		if(header!=null&&header.size()>0){
			Iterator<Entry<String, String>> iter = header.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String, String> entry = iter.next();
				request.setHeader(entry.getKey(), URLDecoder.decode(entry.getValue(),"Unicode"));
			}
			
		}	
	}

	/**
	 * 设置Get请求所需的URL
	 * @param interfaceAddress
	 * @param params
	 * @return
	 */
	public static String generateGetURL(String interfaceAddress, HashMap<String, String> params){
		String tmp = "";
		// HashMap order is unspecified, so the order of parameters in the URL can vary.
		if(params!=null&&params.size()>0){
			Iterator<Entry<String, String>> iter = params.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String, String> entry = iter.next();
				tmp += URLEncoder.encode(String.valueOf(entry.getKey()))+"="+URLEncoder.encode(String.valueOf(entry.getValue()))+"&";
			}
		}
		
		// For example, {a=1, b=2} gives "a=1&b=2&", which is trimmed and appended as
		// "addr?a=1&b=2". Keys and values are URL-encoded, and the address must not
		// already hold a query.
		if(tmp!=""){
			// 去掉末尾的 "&"
			tmp = tmp.substring(0, tmp.length()-1);
			interfaceAddress = interfaceAddress+"?"+tmp;
		}
		return interfaceAddress;
	}
	
	/**
	 * 设置POST请求的键值对参数
	 * @param postMethod
	 * @param params
	 * @throws UnsupportedEncodingException 
	 */
	public static void addKeyValueEntity(HttpPost postMethod, HashMap<String, String> params) throws UnsupportedEncodingException{
		// Null or empty params leave the POST without a body.
		if(params!=null&&params.size()>0){
			List<BasicNameValuePair> nvlist = new LinkedList<BasicNameValuePair>();
			Iterator<Entry<String, String>> iter = params.entrySet().iterator();
			while(iter.hasNext()){
				Entry<String, String> entry = iter.next();
				nvlist.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			postMethod.setEntity(new UrlEncodedFormEntity(nvlist,HTTP.UTF_8));
		}
	}
	
	/**
	 * 将Map转换成JSON格式，存到StringEntity中，作为POST提交的内容
	 * @param postMethod
	 * @param params
	 * @throws UnsupportedEncodingException 
	 */
	public static void addJsonEntity(HttpPost postMethod, HashMap<String, String> params) throws UnsupportedEncodingException{
		if(params!=null&&params.size()>0){
			HttpEntity entity =  new StringEntity(UtilJson.mapTOJson(params).toString(),HTTP.UTF_8);
			postMethod.setEntity(entity);
		}
	}
	
	/**
	 * 将JSONObject格式的数据作为POST提交的内容
	 * @param postMethod
	 * @param json
	 * @throws UnsupportedEncodingException 
	 */
	public static void addJsonentity(HttpPost postMethod, JSONObject json) throws UnsupportedEncodingException{
		// Null or empty JSON posts no body. The body is sent as UTF-8, like the form path.
		if(json!=null&&json.length()>0){
			String tmp = json.toString();
			postMethod.setEntity(new StringEntity(tmp,HTTP.UTF_8));
		}
	}

}
