package com.evvirio.mph.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.ui.widget.StructTimerButton1;
import com.example.trafficmanager3.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The steps the account tests take through the app's screens, as a user would. */
final class Screens {

	/** The home screen on its mine tab, logged out, with the replacement server answering and storage mounted. */
	static ActivityHome mineTab() throws Exception {
		Host.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyApplication.setLogin(false);
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.showTab(2);
		return home;
	}

	/** Follows the screen of this type that the activity starts. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		return Host.next(from, type);
	}

	/** Clicks a view of the activity (the first with that id) and follows the screen it starts. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) throws InterruptedException {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** From the mine tab: log in, and the home screen that opens then. */
	static ActivityHome login(ActivityHome home, String phone, String password) throws Exception {
		ActivityLogin login = open(home, R.id.login_status, ActivityLogin.class);
		submitLogin(login, phone, password);
		return next(login, ActivityHome.class);
	}

	static void submitLogin(ActivityLogin login, String phone, String password) {
		type(login.getWindow().getDecorView(), R.id.login_phone_number, phone);
		type(login.getWindow().getDecorView(), R.id.login_pw, password);
		login.findViewById(R.id.login_login_button).performClick();
	}

	/**
	 * Taps the SMS code button and returns the code the server then keeps for the phone. The
	 * button's countdown is stopped, so that its timer does not outlive the test.
	 */
	static String smsCode(View root, int button, String phone) throws Exception {
		StructTimerButton1 timer = (StructTimerButton1) root.findViewById(button);
		timer.performClick();
		JSONObject captchas = Host.server().state().table("captchas");
		Host.runUntil(() -> captchas.has(phone));
		timer.cancel();
		return captchas.optString(phone);
	}

	static JSONObject user(String phone) throws Exception {
		return Host.server().state().table("users").optJSONObject(phone);
	}

	/** The message of the latest alert dialog, "" when none was shown. */
	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Runs the app until it shows the toast. */
	static void toast(String text) throws InterruptedException {
		Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Screens() {
	}
}
