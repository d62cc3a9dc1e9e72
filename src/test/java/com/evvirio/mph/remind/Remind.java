package com.evvirio.mph.remind;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evvirio.aidl.IMutualService;
import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.constant.Settings;
import com.evvirio.mph.pushserver.ConnectService;
import com.evvirio.mph.pushserver.PushForUmeng;
import com.evvirio.mph.pushserver.ResponseUtil;
import com.evvirio.mph.pushserver.TTS;
import com.evvirio.mph.util.MutualServiceUtil;
import com.evvirio.mph.util.Util;
import com.evvirio.mph.util.UtilAndroidRSA;
import com.umeng.message.PushAgent;
import com.example.trafficmanager3.R;

import java.io.IOException;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** What these tests share: a fresh app state per test, a logged-in user, the home screen's entries. */
final class Remind {

	private static final TimeZone ZONE = TimeZone.getDefault();
	/** The push service of the test, running the messages in order as one service does. */
	private static ServiceController<PushForUmeng> pushService;

	/**
	 * Clears what the app keeps in statics between the tests of one JVM (the database and TTS
	 * singletons, the push handler, the bound service, the login), and fixes the zone at GMT+8.
	 */
	static Context fresh() throws IOException {
		Host.server();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		ReflectionHelpers.setStaticField(ManagerDBHelper.class, "mDbHelper", null);
		ReflectionHelpers.setStaticField(TTS.class, "mInstance", null);
		ResponseUtil.handler = null;
		pushService = null;
		Constant.PushContract.TYPE = -1;
		MutualServiceUtil.getInstance().setIMutualService(null);
		MyApplication.setLogin(false);
		return RuntimeEnvironment.getApplication();
	}

	static void restoreZone() {
		TimeZone.setDefault(ZONE);
	}

	/** Binds ConnectService as the host would, handing its binder to the app. */
	static void bindConnectService() {
		ConnectService service = Robolectric.buildService(ConnectService.class).create().get();
		MutualServiceUtil.getInstance().setIMutualService(IMutualService.Stub.asInterface(service.onBind(null)));
	}

	/** Logs in an advanced user with these plates, as the login screen leaves the app. */
	static void login(Context app, String phone, String... plates) throws Exception {
		JSONArray cars = new JSONArray();
		for (String plate : plates) {
			cars.put(new JSONObject().put("platenum", plate).put("identitycard", "120101199001011234")
					.put("enginenum", "E" + phone.substring(7)).put("cartype", "02"));
		}
		String user = new JSONObject().put("id", phone)
				.put("basicinfor", new JSONObject().put("phone", phone).put("name", "测试").put("usertype", 2))
				.put("othertype", new JSONObject().put("cars", cars).put("driverlicences", new JSONArray())).toString();
		Util.writeFile(app, user);
		Util.setLoginStatus(app, true);
		MyApplication.setUserInfor(user);
		MyApplication.setLogin(true);
	}

	/** Clicks the home grid's entry of R.integer id and returns the intent it starts. */
	static Intent openEntry(ActivityHome home, int entryRes) {
		return Host.openHomeEntry(home, entryRes);
	}

	/** A push message in the shape ResponseUtil reads. */
	static JSONObject message(int type, int subType, String id, String text) throws Exception {
		return new JSONObject().put("msgType", String.valueOf(type)).put("subType", String.valueOf(subType)).put("ret", "0")
				.put("message", text).put("content", new JSONObject().put("id", id).put("phone", "13800000000")
						.put("plate", "津A30001").put("dabh", "120000000001").put("xm", "张三")
						.put("time", String.valueOf(System.currentTimeMillis())).put("message", text));
	}

	/** Registers the push service as ActivityStart does. */
	static void registerPush(Context app) {
		PushAgent agent = PushAgent.getInstance(app);
		agent.enable();
		agent.setPushIntentServiceClass(PushForUmeng.class);
	}

	/**
	 * Hands the push service a message encrypted as the push server sends it, then runs the
	 * service the push stand-in started, as the host would: one instance, messages in order.
	 */
	static void push(Context app, JSONObject message) throws Exception {
		String custom = UtilAndroidRSA.getInstance().encryptByPublicKey(Settings.RSA_PUBLIC_KEY, message.toString());
		if (!PushAgent.getInstance(app).deliverMessage(new JSONObject().put("body", new JSONObject().put("custom", custom)).toString()))
			throw new AssertionError("push service not registered");
		Intent started;
		do {
			started = shadowOf((Application) app).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(PushForUmeng.class.getName()));
		if (pushService == null)
			pushService = Robolectric.buildService(PushForUmeng.class, started).create();
		pushService.withIntent(started).startCommand(0, 1);
	}

	static ActivityHome home() {
		return Robolectric.buildActivity(ActivityHome.class).setup().get();
	}

	static <T extends Activity> T follow(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of a TextView under a view or an activity. */
	static String text(Object parent, int id) {
		View root = parent instanceof View ? (View) parent : ((Activity) parent).getWindow().getDecorView();
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private Remind() {
	}
}
