/*
 * Runs one HTTP request on its own thread with Apache HttpClient and reports the outcome through
 * ManagerCallBack. A DataStruct holds everything about the request. run() dispatches on its
 * request type to executeGet or executePost, which build the request, set headers and body, and
 * both finish in sendRequestResponseJson. That method sends with fixed timeouts, and for a 200
 * response it optionally RSA-decrypts the body, URL-decodes it as UTF-8 and passes it to
 * onRequestSuccess. A non-200 status goes to onRequestFailed and an exception to onExceptionThrow,
 * all on this worker thread.
 */
package com.evvirio.mph.util.httpmanager;

import android.os.Handler;
import android.util.Log;

import com.evvirio.mph.constant.Settings;
import com.evvirio.mph.util.UtilAndroidRSA;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpThread extends Thread implements HttpThreadInterface{
	private static final String TAG = " ying: HttpThread";
	
	public HttpThread(int messagetype, String interfaceAddress, HashMap<String, String> header, HashMap<String, String> params, 
			Handler handler,ManagerCallBack callBack, int type, boolean decrypt){
		this.mData = new DataStruct(messagetype,interfaceAddress,header, params,handler,callBack,type,decrypt);
	}
	
	public HttpThread(int messagetype, String interfaceAddress, HashMap<String, String> header, HashMap<String, String> params, 
			Handler handler,ManagerCallBack callBack, int type, boolean decrypt, String tag){
		this.mData = new DataStruct(messagetype,interfaceAddress,header, params,handler,callBack,type,decrypt,tag);
	}
	
	public HttpThread(int messageType, String interfaceAddress, HashMap<String, String> header,
			JSONObject entity, Handler handler,ManagerCallBack callBack, int type, boolean decrypt){
		this.mData = new DataStruct(messageType,interfaceAddress,header, entity,handler,callBack,type, decrypt);
	}
	
	public HttpThread(DataStruct mData){
		this.mData = mData;
	}
	
	
	
	/* 重写父类的run方法
	 * @see java.lang.Thread#run()
	 */
	public void run(){
		// A request type other than MESSAGE_TYPE_GET (1) or MESSAGE_TYPE_POST (2) matches no case,
		// so nothing is sent and no callback fires.
		switch (this.mData.mRequestType){
		case HttpManagerConstant.MESSAGE_TYPE_GET:
			executeGet(mData);
			 break;
		case HttpManagerConstant.MESSAGE_TYPE_POST:
			executePost(mData);
			break;
		}

		super.run();
	}
	
	/**
	 * Set by every constructor. run passes this same object as data, and sendRequestResponseJson
	 * also reads its tag directly.
	 */
	public DataStruct mData;

	/*
	 * Get 请求的实现
	 * @param data
	 */
	public void executeGet(DataStruct data){
		// Parameters go into the query string appended to the address resolved by Settings.url;
		// mType plays no part for GET.
		String url = NetWorkUtil.generateGetURL(Settings.url(data.mInterfaceAddress),data.mParamsString);
		HttpGet getMethod = new HttpGet(url);
		try {
			NetWorkUtil.setHeader(getMethod, data.mHeader);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data.mCallBack.onExceptionThrow(data.mHandler,e);
		}
		sendRequestResponseJson(getMethod,data);
	}
	
	/*
	 * POST 请求的实现
	 * @param data
	 */
	@Override
	public void executePost(DataStruct data){
		System.out.println(data.mInterfaceAddress);
		// The POST address carries no query string; parameters go into the body below instead.
		HttpPost postMethod = new HttpPost(URI.create(Settings.url(data.mInterfaceAddress)));
		try {
			NetWorkUtil.setHeader(postMethod, data.mHeader);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data.mCallBack.onExceptionThrow(data.mHandler,e);
		}
		
		// mType is fixed by the DataStruct constructor: 1 sends the HashMap as a UTF-8 URL-encoded
		// form, 2 sends the JSONObject as JSON text. Any other value leaves the POST with no body.
		switch(data.mType){
		case 1: 
			try {
				NetWorkUtil.addKeyValueEntity(postMethod, data.mParamsString);
			} catch (UnsupportedEncodingException e) {
				data.mCallBack.onExceptionThrow(data.mHandler,e);
			}
		
			break;
		case 2:
			try {
				NetWorkUtil.addJsonentity(postMethod, data.mParamsJson);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				data.mCallBack.onExceptionThrow(data.mHandler,e);
			} 

			break;
		}
				
		sendRequestResponseJson(postMethod,data);
	}
	
	
	/**
	 * 请求过程
	 * @param request
	 * @param data
	 */
	private void sendRequestResponseJson(HttpUriRequest request, DataStruct data){
		
		// A fresh client is made per request, and the finally block shuts down its connection
		// manager, so connections are not reused across requests.
		HttpClient client = new DefaultHttpClient();
		try {
			// Going past either limit (15 s to connect, 30 s waiting for data) throws an
			// IOException, which ends in onExceptionThrow.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					HttpManagerConstant.HttpRequestParams.REQUEST_CONNECTION_TIMEOUT);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, HttpManagerConstant.HttpRequestParams.REQUEST_READ_TIMEOUT);
			HttpResponse response = client.execute(request);
			int code = response.getStatusLine().getStatusCode();
			// Only status 200 counts as success. Any other code, for example 404 or 500, goes
			// unchanged to onRequestFailed, and the body is not read.
			if(HttpStatus.SC_OK == code){
				String s = EntityUtils.toString(response.getEntity());
				// Decryption works on the raw body, before URL decoding, using the private key
				// from Settings.
				if(data.mDecrypt){
				    s = UtilAndroidRSA.getInstance().decryptByPrivateKey(Settings.RSA_PRIVATE_KEY, 
                                                                    s);
				}
				// Turns %xx escapes and '+' back into characters; for example "a%3D1+b" becomes
				// "a=1 b".
				String jsonResult = URLDecoder.decode(s,"UTF-8");
                Log.e(TAG, "http thread receive : " + jsonResult);
                String tag = null;
               
                // tag stays null for DataStructs built by a constructor without a tag.
                if(mData != null){
                    tag = mData.tag;
                }
				// The thread itself is passed so the callback can read the original request
				// through getData; mWhat arrives as the type argument.
				data.mCallBack.onRequestSuccess(data.mHandler, jsonResult, data.mWhat,this, tag);
			}else{
				data.mCallBack.onRequestFailed(data.mHandler, code);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			data.mCallBack.onExceptionThrow(data.mHandler,e);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			data.mCallBack.onExceptionThrow(data.mHandler,e);
		} catch (IOException e) {
			e.printStackTrace();
			data.mCallBack.onExceptionThrow(data.mHandler,e);
		} catch(Exception e){
			e.printStackTrace();
			data.mCallBack.onExceptionThrow(data.mHandler,e);
		} finally {
			// Runs after success, failure or exception alike, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
	}
	
	
	/**
	 * A non-static inner class, so each instance needs an enclosing HttpThread; the HttpThread
	 * constructors create one that way.
	 */
	public class DataStruct{
		
		public int mWhat = -1;
		/**
		 * Package-private, unlike the other fields. It starts true, but every constructor
		 * overwrites it from its decrypt argument.
		 */
		boolean mDecrypt = true;
		/**
		 * Body kind for POST, 1 for a form map and 2 for JSON; it stays -1 only until a
		 * constructor runs.
		 */
		public int mType = -1;
		public int mRequestType;
		public String mInterfaceAddress;
		public HashMap<String, String> mHeader;
		public HashMap<String, String> mParamsString;
		public JSONObject mParamsJson;
		public Handler mHandler;
		public ManagerCallBack mCallBack;
		public String tag;
		
		/**
		 * Form variant: fills mParamsString and sets mType to 1, leaving mParamsJson and tag null.
		 */
		public DataStruct(int messageType, String interfaceAddress, HashMap<String, String> header, HashMap<String, String> params,
				Handler handler,ManagerCallBack callBack, int type, boolean decrypt){
			this.mRequestType = messageType;
			this.mInterfaceAddress = interfaceAddress;
			this.mHeader = header;
			this.mParamsString = params;
			this.mHandler = handler;
			this.mCallBack = callBack;
			this.mWhat = type;
			this.mType = 1;
			this.mDecrypt = decrypt;
		}
		
		public DataStruct(int messageType, String interfaceAddress,HashMap<String, String> header, HashMap<String, String> params,
                Handler handler,ManagerCallBack callBack, int type, boolean decrypt, String tag){
		    this.mRequestType = messageType;
            this.mInterfaceAddress = interfaceAddress;
            this.mHeader = header;
            this.mParamsString = params;
            this.mHandler = handler;
            this.mCallBack = callBack;
            this.mWhat = type;
            this.mType = 1;
            this.mDecrypt = decrypt;
            this.tag = tag;
		}
		
		/**
		 * JSON variant: fills mParamsJson and sets mType to 2, leaving mParamsString and tag null.
		 */
		public DataStruct(int messageType, String interfaceAddress, HashMap<String, String> header,
				JSONObject param, Handler handler, ManagerCallBack callBack,
				int type, boolean decrypt) {
				this.mRequestType = messageType;
				this.mInterfaceAddress = interfaceAddress;
				this.mHeader = header;
				this.mParamsJson = param;
				this.mHandler = handler;
				this.mCallBack = callBack;
				this.mWhat = type;
				this.mType = 2;
				this.mDecrypt = decrypt;
		}
		public DataStruct(int messageType, String interfaceAddress, HashMap<String, String> header,
                JSONObject param, Handler handler, ManagerCallBack callBack,
                int type, boolean decrypt, String tag) {
                this.mRequestType = messageType;
                this.mInterfaceAddress = interfaceAddress;
                this.mHeader = header;
                this.mParamsJson = param;
                this.mHandler = handler;
                this.mCallBack = callBack;
                this.mWhat = type;
                this.mType = 2;
                this.mDecrypt = decrypt;
                this.tag = tag;
        }
		
	}

	/**
	 * Gives a ManagerCallBack the request that produced the response it received.
	 */
	@Override
	public DataStruct getData() {
		return mData;
	}
	
	


}
