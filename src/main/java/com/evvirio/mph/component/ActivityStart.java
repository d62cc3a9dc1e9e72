/*
 * Runs at app launch: it sets up update checks, analytics and push, asks a bound service to
 * connect, and then checks whether the server has newer restriction XML files before opening the
 * home screen. The XML_VERSION reply is compared with the version stored in shared preferences.
 * When the server's is higher, the number-restriction file and then the holiday file are fetched
 * and written, the new version is stored, and the home screen opens. Otherwise the home screen
 * opens at once. A weather request runs in parallel on its own handler. All HTTP callbacks become
 * handler messages keyed by request code, and both handlers share one HandlerCallBack logic.
 */
package com.evvirio.mph.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.pushserver.PushForUmeng;
import com.evvirio.mph.ui.UIActionBar3;
import com.evvirio.mph.util.MutualServiceUtil;
import com.evvirio.mph.util.OptimizeFile;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此界面用于首次进入应用的实现功能
 * 
 * 
 */
public class ActivityStart extends Activity implements ManagerCallBack{
	/**
	 * The request codes double as Message.what values. XML_FAILE has no case of its own, so it
	 * falls into the default branch.
	 */
	private static final int XML_VERSION = 0;
	private static final int XML_CONTENT = 1;
	private static final int XML_HOLIDAY_CONTENT = 2;
	private static final int XML_FAILE = 3;
	private Context mContext;
	private Handler handler;
	private Handler weatherHandler;
	/**
	 * Holds the server's file version once the XML_VERSION reply is parsed. Its starting value 1
	 * matches the default that getXmlVersion reads.
	 */
	private int version = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		UmengUpdateAgent.update(this);
		mContext = this;
		MobclickAgent.updateOnlineConfig(mContext);
		// Two handlers with the same callback logic; only the target handler tells a failed
		// weather request apart from a failed XML request in the default branch.
		handler = new Handler(new HandlerCallBack());
		weatherHandler = new Handler(new HandlerCallBack());
		//创建软件存放地址
	    OptimizeFile.createSofeWareDir();
	    PushAgent mPushAgent = PushAgent.getInstance(mContext);
		mPushAgent.enable();
		mPushAgent.setPushIntentServiceClass(PushForUmeng.class);
		try {
			// A failure to connect is printed and ignored, so the launch continues either way.
			if(null != MutualServiceUtil.getInstance().getService()){
				MutualServiceUtil.getInstance().getService().connect();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		getXmlVersionUrl();
		getWeather();
	}
	
	private void getWeather(){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("token", Util.getSoleNum(mContext));
		// Request code 5 with weatherHandler sends the reply to case 5, and sends any failure to
		// the default branch, where it is ignored.
		UtilHttpRequest.executeRequest(mContext, "http://203.0.113.10:8081/mobilePhoneClient/server.do", 
				"getWeather", params, (ManagerCallBack)mContext, weatherHandler, 5,
				true);
	}
	
	/**
	 * 获取sharedpreferences里的限号文件版本
	 */
	private int getXmlVersion(){
		SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.sharedpreferences_name), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// Returns 1 when no version has ever been stored.
		int version = sp.getInt(mContext.getString(R.string.sharedpreferences_limit_number), 1);
		return version;
	}
	
	/**
	 * 写sharedpreferences里的限号文件版本
	 */
	private void setXmlVersion(){
		SharedPreferences sp = mContext.getSharedPreferences(mContext.getString(R.string.sharedpreferences_name), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		// Writes the version field set from the XML_VERSION reply, not a value read from the
		// stored files.
		editor.putInt(mContext.getString(R.string.sharedpreferences_limit_number),version);
		editor.commit();
	}
	
	
	/**
	 * 获得服务器xml版本
	 */
	private void getXmlVersionUrl(){
		HashMap<String,String> params = new HashMap<String,String>();
		// First step of the launch chain; its reply, or its failure, decides when the home screen
		// opens.
		UtilHttpRequest.executeRequestAuto(mContext, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", 
				"getXmlVersion", params, this, handler, XML_VERSION,false);
	}
	
	/**
	 * 获得xml文件内容
	 */
	private void getXmlContentUrl(){
		HashMap<String,String> params = new HashMap<String,String>();
		UtilHttpRequest.executeRequestAuto(mContext, "http://203.0.113.10:8081/mobilePhoneClient/xml/number_restrict_protocol", 
				"", params, this, handler, XML_CONTENT,false);
	}
	
	/**
	 * 获得xml假期文件内容
	 */
	private void getXmlHolidayContentUrl(){
		HashMap<String,String> params = new HashMap<String,String>();
		UtilHttpRequest.executeRequestAuto(mContext, "http://203.0.113.10:8081/mobilePhoneClient/xml/holiday_date", 
				"", params, this, handler, XML_HOLIDAY_CONTENT,false);
	}
	
	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onRequestSuccess(android.os.Handler, java.lang.String, int,
	 *      com.evvirio.mph.util.httpmanager.HttpThreadInterface, java.lang.String)
	 */
	@Override
	public void onRequestSuccess(Handler handler, String json_result,
			int operator_type, HttpThreadInterface manager, String method) {
		if(null != handler){
			try{
			    System.out.println(json_result);
			    // The request code becomes msg.what, and the raw reply travels in the bundle under
			    // "json_result".
			    Message m = Message.obtain(handler, operator_type);
				Bundle data = new Bundle();
				data.putString("json_result", json_result);
				m.setData(data);
				handler.sendMessage(m);
			}catch(Exception e){
				onExceptionThrow(handler, e);
			}
		}
		
	}

	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onRequestFailed(android.os.Handler, int)
	 */
	@Override
	public void onRequestFailed(Handler handler, int error_code) {
		// Failures are reported after 2000 ms as XML_FAILE, and the default branch of the handler
		// then opens the home screen.
		if (null != handler)  
			handler.sendEmptyMessageDelayed(XML_FAILE, 2000);
	}

	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onExceptionThrow(android.os.Handler, java.lang.Exception)
	 */
	@Override
	public void onExceptionThrow(Handler handler, Exception e) {
		if (null != handler) 
			handler.sendEmptyMessageDelayed(XML_FAILE, 2000);
	}

	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onCallBeforeExecuteRequest()
	 */
	@Override
	public void onCallBeforeExecuteRequest() {

	}

	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onOtherReasonFailed(android.os.Handler, int)
	 */
	@Override
	public void onOtherReasonFailed(Handler handler, int error_code) {
		if (null != handler)  
			handler.sendEmptyMessageDelayed(XML_FAILE, 2000);

	}

	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onDownLoadSize(long, long)
	 */
	@Override
	public void onDownLoadSize(long downloadSize, long fileSize) {

	}

	/**
	 * @see com.evvirio.mph.util.httpmanager.ManagerCallBack#onInstallAPK(java.io.File)
	 */
	@Override
	public void onInstallAPK(File apkfile) {
		
	}

	class HandlerCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.getData();
			
			// For empty messages such as XML_FAILE, the bundle carries no "json_result", so result
			// stays null.
			String result = null;
			if (null != data) {
				result = data.getString("json_result");
				System.out.println("--------result-----------:"+msg.what);
			}
			
			switch (msg.what) {
			case XML_VERSION:
				// Only ret 0 carries a usable version; any other code opens the home screen
				// without updating.
				int code = Util.getRet(result);
				switch(code){
				case 0:
					String version_result = Util.getContent(result);
					// Example: server 3 and stored 2 start the file downloads; server 2 and stored
					// 2 go straight home.
					version = Integer.parseInt(version_result);
					intoActivityHome(version > getXmlVersion());
					break;
				case 1:
					intoActivityHome(false);
					break;
				default:
					intoActivityHome(false);
					break;
				}
				break;
			case XML_CONTENT:
				Util.writeFile(mContext, result, "number_restrict_protocol.xml");
				// The holiday file is requested only after the restriction file is written, so the
				// two steps run one after the other.
				getXmlHolidayContentUrl();
				break;
			case XML_HOLIDAY_CONTENT:
				Util.writeFile(mContext, result, "holiday_date.xml");
				// The new version is saved only after both files are written. If the chain is cut
				// short, the next launch still sees an older stored version and fetches the files
				// again.
				boolean bool = version > getXmlVersion();
				if(bool) setXmlVersion();
				intoActivityHome(false);
				break;
			case 5:
				try {
					JSONObject obj = new JSONObject(result);
					DataConnectMessage cm = new DataConnectMessage();
						String type = obj.optString("msgType");
						String subType = obj.optString("subType");
						String ret = obj.optString("ret");
						String msg_content = obj.optString("message");
						JSONObject cobj = obj.optJSONObject("content");
						String id = cobj.optString("id");
						String phone = cobj.optString("phone");
						String plate = null;
						try{
							// getString throws when "plate" is missing, and the value then falls
							// back to "hphm".
							plate = cobj.getString("plate");
						}catch(JSONException e){
							plate = cobj.optString("hphm");
						}
						String recordNumber = cobj.optString("dabh");
						String name = cobj.optString("xm");
						String time = cobj.optString("time");
						String mssgcontent = cobj.optString("message");
						DataConnectContent cc = new DataConnectContent();
						cc.setId(id);
						cc.setPhone(phone);
						cc.setPlate(plate);
						cc.setMessage(mssgcontent);
						cc.setTime(time);
						cc.setStatus(1);
						cc.setName(name);
						cc.setRecordNumber(recordNumber);
						cm.setType(Integer.parseInt(type));
						if(null != subType && !subType.equals(""))
							cm.setSubType(Integer.parseInt(subType));
						cm.setRet(ret);
						cm.setMessage(msg_content);
						cm.setContent(cc);
						Message mssg = new Message();
						mssg.what = Integer.parseInt(type);
						mssg.obj = cm;
						//删除连接消息
						ManagerDBHelper.getInstance(mContext).deleteData(21, null);
						// Stored records are deleted before the insert, and the status is reset to
						// 0 before the message is written.
						cc.setStatus(0);
						//插入连接消息
						ManagerDBHelper.getInstance(mContext).insertConnectMessage(cm);
						String message = cc.getMessage();
						UIActionBar3.update(message);
					
				} catch (Exception e) {
				}
				break;
			default:
				// Failures of the weather request are ignored here; failures of the XML chain and
				// any unknown codes open the home screen.
				if (msg.getTarget() != weatherHandler)
					intoActivityHome(false);
				break;
			}
			
			// Returning false also lets the Handler run its own handleMessage after this one.
			return false;
		}
		
	}
	
	private void intoActivityHome(boolean isUpdate){
		// The home screen opens once, even if a later reply asks for it again.
		if(isFinishing()) return;
		// An update restarts the chain at the content download instead of opening the home screen.
		if(isUpdate){
			getXmlContentUrl();
		}else{
			startActivity(new Intent(ActivityStart.this,ActivityHome.class));
			finish();
		}
	}
}
