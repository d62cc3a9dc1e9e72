/*
 * Application subclass that holds app-wide static state and runs startup work chosen by process
 * name. onCreate saves the application context and then calls init. The main process starts the
 * plugin framework, restores login and token binding, and binds and starts ConnectService. The
 * navimap process only initialises TTS, and the connectservice and remote processes do nothing
 * here. Each process builds its own instance, so the static fields are per process. setLogin(true)
 * starts taskBack, and setLogin(false) resets the user.
 */
package com.evvirio.mph.appglobal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.dev.zlin.zenlavia.InstallBundle;
import com.evvirio.aidl.IMutualService;
import com.evvirio.mph.pushserver.ConnectService;
import com.evvirio.mph.ui.datastruct.UserStruct;
import com.evvirio.mph.util.MutualServiceUtil;
import com.evvirio.mph.util.TTSController;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilHttpRequest;
import com.evvirio.mph.util.handlerthread.MyHandler;
import com.evvirio.mph.util.handlerthread.MyHanlderUtil;
import com.evvirio.mph.util.httpmanager.HttpThreadInterface;
import com.evvirio.mph.util.httpmanager.ManagerCallBack;

import java.io.File;
import java.util.HashMap;

import org.zenlavia.Bundle.installCallback;
import org.zenlavia.app.FrameworkFactory;
import org.zenlavia.app.FrameworkInstance;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class MyApplication extends Application implements MyHandler.HandlerCallBack, ManagerCallBack {

	/**
	 * Set in onCreate; null before that. bindingToken and unBindingToken read it.
	 */
	public static Context context;

	public static boolean checkedAppUpdate = false;// 检查版本是否已读标志
	public static UserStruct mUserStruct = new UserStruct();
	public static boolean loginStatus = false;
	public static boolean RoadStatusShow = false;
	public static int querytype = 1;
	/**
	 * Created in the constructor, so it already exists before onCreate and before any setLogin
	 * call.
	 */
	public static volatile TaskInitialize taskBack;

	public MyApplication() {
		super();
		MyApplication.mUserStruct = new UserStruct();
		taskBack = new TaskInitialize(this);
	}

	/**
	 * Stays null until initPlug succeeds, which only happens in the main process.
	 */
	private FrameworkInstance frame = null;

	public FrameworkInstance getFrame() {
		return frame;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		init();
	}

	private void init() {
		// A null process name skips all startup work.
		String progressName = Util.getProcessName(this, android.os.Process.myPid());
		if (progressName != null) {
			if (progressName.equals(getPackageName())) {
				initPlug();
				initialize();
				initService();
			} else if (progressName.contains(":connectservice")) {

			} else if (progressName.contains(":remote")) {

			} else if (progressName.contains(":navimap")) {

				TTSController ttsManager = TTSController.getInstance(this);
				// 初始化TTS引擎
				ttsManager.init();

			}
		}

	}

	private void initPlug() {

		try {
			// The started framework's system bundle context is used below to install the plugin
			// package with version "1.0".
			frame = FrameworkFactory.getInstance().start(null, this);
			System.out.println("ProxyApplication1");

			BundleContext context = frame.getSystemBundleContext();
			InstallBundle ib = new InstallBundle(context);
			ib.install(context, "Traffic.apk", "1.0", new installCallback() {

				@Override
				public void callback(int arg0, Bundle arg1) {
					// 5、7 表示安装成功
					if (arg0 == 5 || arg0 == 7) {
						Log.d("", String.format(
								"插件安装 %s ： %d", arg1.getName(),
								arg0));
						System.out.println(String.format(
								"插件安装 %s ： %d", arg1.getName(),
								arg0));

					} else {
						System.out
								.println("插件安装失败 ：%s"
										+ arg1.getName());
						Log.d("", "插件安装失败 ：%s"
								+ arg1.getName());
					}

				}

			}, 2, false);

		} catch (Exception ex) {
			System.err.println("Could not create : " + ex);
			ex.printStackTrace();
			// Any failure while starting the framework or installing the plugin kills the current
			// process.
			int nPid = android.os.Process.myPid();
			android.os.Process.killProcess(nPid);
		}
	}

	public static boolean isLogin() {
		return loginStatus;
	}

	/**
	 * Logging out replaces the user with an empty UserStruct. Logging in starts the alarm refresh
	 * through taskBack.
	 */
	public static void setLogin(boolean loginStatus) {
		MyApplication.loginStatus = loginStatus;
		if (!loginStatus) {
			MyApplication.mUserStruct = new UserStruct();
		} else {
			taskBack.start();
		}
	}

	/**
	 * A null string leaves the current user unchanged.
	 */
	public static void setUserInfor(String jsonString) {
		if (jsonString != null) {
			MyApplication.mUserStruct = UserStruct.initializeUserStruct(jsonString);
		}
	}

	private void initService() {

		Intent intent = new Intent();
		intent.setClass(this, ConnectService.class);
		intent.setPackage(getPackageName());
		// The service is both bound and started. A started service keeps running after its clients
		// unbind.
		bindService(intent, new MServiceConnection(), Context.BIND_AUTO_CREATE);
		startService(intent);

	}

	private void initialize() {
		// The user must be restored before bindingToken, because bindingToken sends
		// mUserStruct.getPhone() as userId.
		if (Util.getLoginStatus(this)) {
			String jsonInString = Util.readFile(this);
			// the user first: setLogin(true) starts the work that reads it
			MyApplication.setUserInfor(jsonInString);
			MyApplication.setLogin(true);
			bindingToken();
		} else {
			unBindingToken();
		}
	}

	// 绑定 唯一标准号
	private void bindingToken() {
		HashMap<String, String> strings = new HashMap<String, String>();
		strings.put("token", Util.getSoleNum(context));
		strings.put("userId", mUserStruct.getPhone());

		// Request codes 5 and 4 tell the bind and unbind calls apart. The ManagerCallBack methods
		// in this class are empty, so results are not acted on here.
		UtilHttpRequest.executeRequest(context, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "bindingToken", strings, (ManagerCallBack) context,
				MyHanlderUtil.getInstance().getHandler(this), 5, true);
	}

	// 解绑 唯一标准号
	private void unBindingToken() {
		HashMap<String, String> strings = new HashMap<String, String>();
		strings.put("token", Util.getSoleNum(context));
		UtilHttpRequest.executeRequest(context, "http://203.0.113.10:8081/mobilePhoneClient/itsAppUser.do", "unBindingToken", strings, (ManagerCallBack) context,
				MyHanlderUtil.getInstance().getHandler(this), 4, true);
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * On connect, stores the binder interface in the MutualServiceUtil singleton and then asks the
	 * service to connect. Remote and other exceptions are only printed.
	 */
	class MServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("service connect");
			MutualServiceUtil.getInstance().setIMutualService(IMutualService.Stub.asInterface(service));
			try {
				// 打开连接
				if (MutualServiceUtil.getInstance().getService() != null) {
					MutualServiceUtil.getInstance().getService().connect();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Disconnecting only logs; MutualServiceUtil keeps the interface it was given earlier.
			System.out.println("service disconnect");
		}

	}

	/**
	 * Empty request callbacks; the token requests report back to these.
	 */
	@Override
	public void onRequestSuccess(Handler handler, String result, int requestCode, HttpThreadInterface threadInterface, String url) {

	}

	@Override
	public void onRequestFailed(Handler handler, int failedCode) {

	}

	@Override
	public void onExceptionThrow(Handler handler, Exception e) {

	}

	@Override
	public void onOtherReasonFailed(Handler handler, int failedCode) {

	}

	@Override
	public void onCallBeforeExecuteRequest() {

	}

	@Override
	public void onInstallAPK(File apkFile) {

	}

	@Override
	public void onDownLoadSize(long currentLenth, long length) {

	}

}
