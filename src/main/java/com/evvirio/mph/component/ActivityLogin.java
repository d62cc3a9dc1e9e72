/*
 * Login screen. UILogin gathers the credentials and calls login, which posts them and routes the
 * reply to MyHandler with what 3. On success the handler stores the user info in MyApplication,
 * caches it and the login flag, records the login, then opens the admin screen for user type 9 or
 * the home screen otherwise. Non-admin users are also registered on the push connection. On
 * failure it shows the mapped error, and for code 16 it passes the saved phone and password to
 * ActivityIDCheck.
 */
package com.evvirio.mph.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.pushserver.DataConnectContent;
import com.evvirio.mph.pushserver.DataConnectMessage;
import com.evvirio.mph.ui.UILogin;
import com.evvirio.mph.util.MutualServiceUtil;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;

import java.util.HashMap;

/**
 * 登陆页面
 * 
 *
 */
public class ActivityLogin extends ActivityBasic2 implements UILogin.LoginCallBack{
	private static final int CONTENT_ID =1;
	MyHandler mHandler;
	UILogin mUI;
	/**
	 * Kept from the last login call so a code 16 reply can forward them.
	 */
	private String phone;
	private String pwd;
	
	// 重写了LoGinCallBack中的login方法
	@Override
	public void login(HashMap<String,String> map) {
		phone = map.get("phone");
		pwd = map.get("password");
		// what 3 matches the only case MyHandler handles.
		UtilHttpRequest.executeRequest(this, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "login", map, this, mHandler, 3, true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//将标题栏设置为透明背景
		mActionBar.setBackgroundColor(0x00000000);
		
		mActionBar.hideBorder();
		mMessageBar.setVisibility(View.GONE);
		mDivider.setVisibility(View.GONE);
		mMessageBar.setVisibility(View.GONE);
		mRootView.setBackgroundResource(R.drawable.background_login);
		sendRecord(2);
		System.out.println("LGOIN");
	}
	
	@Override
	public void addContents() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		mUI = (UILogin) addContentSingleItem(inflater, lp, R.layout.activity_login,CONTENT_ID);
		// The handler is created before setCallBack, so any login call from the UI already has a
		// handler to pass.
		mHandler=new MyHandler();
		mUI.setCallBack(this);
	}
	@Override
	protected void onActionbarReturn() {
		super.onActionbarReturn();
		//用户点击登陆页面左上角退出按钮，就直接跳转到homepage
		Intent intent=new Intent(ActivityLogin.this,ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
		startActivity(intent);	
	}
	class MyHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Bundle bundle = msg.getData();
			String result = null;;
			// A message with no data leaves result null for Util.getRet.
			if (bundle != null) {
				result = bundle.getString("json_result");
			}
			
			switch (msg.what) {
			case 3:
				// Ret 0 is not always success: message 12 shows a dialog about three failed
				// attempts, 17 shows the mapped error toast, and any other message is treated as a
				// successful login.
				switch (Util.getRet(result)) {
				case 0:			
					int message=Util.getMessage(result);
					if(message==12){
						AlertDialog.Builder builder=new AlertDialog.Builder(ActivityLogin.this);
					    builder.setMessage("三次登陆失败，请稍后尝试再次登陆").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
							}
					    
						}).show();
					}else if(message==17){
						Toast.makeText(ActivityLogin.this, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
					}else {//登录成功
						// The content is the user info string that is stored in memory and in the
						// file cache.
						String userinfor = Util.getContent(result);
						System.out.println("userinfor"+userinfor);
						// the user first: setLogin(true) starts the work that reads it
						MyApplication.setUserInfor(userinfor);
						MyApplication.setLogin(true);
						//写缓存
						Util.writeFile(
								ActivityLogin.this.getApplicationContext(),
								userinfor);
						Util.setLoginStatus(
								ActivityLogin.this.getApplicationContext(),
								true);
						//当前登录是管理员，就跳到admin的android端
						switch (MyApplication.mUserStruct.getUserType()) {
						case 9:
							startActivity(new Intent(ActivityLogin.this, ActivityAdmin.class));
							break;

						default:
							Intent intent = new Intent(ActivityLogin.this,ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK) ;
							startActivity(intent);
							break;
						}
						
						//登陆成功，记录登录
						Util.recordLogin(ActivityLogin.this);
						MyApplication.loginStatus=true;
						// Admins finish here and skip the push registration below.
						if(MyApplication.mUserStruct.getUserType()==9){
							ActivityLogin.this.finish();
							break;
						}
						//注册服务器的长链接用户信息
						DataConnectMessage cm = new DataConnectMessage();
						DataConnectContent cc = new DataConnectContent();
						cm.setType(getResources().getInteger(R.integer.push_type_send_phone));
						cc.setPhone(MyApplication.mUserStruct.mId);
						cc.setId(MyApplication.mUserStruct.getPhone());
						cc.setRecordNumber(Util.getSoleNum(ActivityLogin.this.getApplicationContext()));
						cm.setContent(cc);
						// A failure to register on the push connection is only printed and does
						// not undo the login.
						try {
							MutualServiceUtil.getInstance().login(cm.getJSONString());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}	
					break;
				case 1:
					// Ret 1 marks the user logged out and shows the mapped error.
					MyApplication.loginStatus=false;
					Toast.makeText(ActivityLogin.this, Constant.ErrorMap.get(Util.getMessage(result)), Toast.LENGTH_SHORT).show();
						int ientError = Util.getMessage(result);
						// Code 16 sends the saved phone and password to the ID check screen and
						// closes this one.
						if(Integer.valueOf(ientError) == 16){
							Intent intent = new Intent(ActivityLogin.this.getApplicationContext(), ActivityIDCheck.class);
							intent.putExtra("phone", phone);
							intent.putExtra("password", pwd);
							ActivityLogin.this.startActivity(intent);
							ActivityLogin.this.finish();
						}
					break;

				default:
					break;
				}
				break;
			
			}
		}
	}
}
