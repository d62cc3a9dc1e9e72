/*
 * Robolectric tests of login against the in-process server. Each test starts from the mine tab and
 * submits a phone and a password. They check the app's login state, stored file and shown phone,
 * the server's error toast, a refusal made before any request, the lock after three failures, the
 * SMS check for an unknown device, and the operation record sent when a screen opens.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityIDCheck;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginKeepsTheUserAndShowsThePhone() throws Exception {
		ActivityHome home = Screens.login(Screens.mineTab(), "13900000001", "login123");
		assertTrue(MyApplication.isLogin());
		assertTrue(Util.getLoginStatus(home));
		assertTrue(Util.readFile(home).contains("13900000001"));
		assertEquals("13900000001", ((TextView) home.findViewById(R.id.phonenumber)).getText().toString());
		home.showTab(2);
		assertEquals("13900000001", ((TextView) home.findViewById(R.id.login_status)).getText().toString());
	}

	@Test
	public void openingAScreenSendsItsOperationRecord() throws Exception {
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		JSONObject records = Host.server().state().table("records");
		String machine = Util.getSoleNum(login);
		// Records come from a background request, so the looper runs until the server's records
		// for this device contain a quoted 2.
		Host.runUntil(() -> records.has(machine) && records.optJSONArray(machine).toString().contains("\"2\""));
	}

	@Test
	public void wrongPasswordShowsTheServersError() throws Exception {
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		Screens.submitLogin(login, "13900000001", "nottheone");
		Screens.toast(Constant.ErrorMap.get(5));
		assertFalse(MyApplication.isLogin());
	}

	@Test
	public void shortPasswordIsRefusedBeforeAnyRequest() throws Exception {
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		Screens.submitLogin(login, "13900000001", "123");
		assertEquals(login.getString(R.string.toast_error_pw_format_error), ShadowToast.getTextOfLatestToast());
		// The format check fails locally: the toast is the app's own string, and no dialog has
		// been shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void threeWrongPasswordsLockTheAccount() throws Exception {
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		for (int i = 0; i < 3; i++) {
			// The toast is reset each round so that every failed attempt has to produce its own
			// new error toast.
			ShadowToast.reset();
			Screens.submitLogin(login, "13900000005", "wrong" + i);
			Screens.toast(Constant.ErrorMap.get(5));
		}
		// A fourth attempt, with another password, gets the lock alert instead of an error toast.
		Screens.submitLogin(login, "13900000005", "lock1234");
		Host.runUntil(() -> Screens.alert().equals("三次登陆失败，请稍后尝试再次登陆"));
		assertFalse(MyApplication.isLogin());
	}

	@Test
	public void aNewDeviceIsConfirmedBySms() throws Exception {
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		Screens.submitLogin(login, "13900000016", "check123");
		ActivityIDCheck check = Screens.next(login, ActivityIDCheck.class);
		// The server's error 16 toast has appeared by the time the login moves on to the check
		// screen.
		assertEquals(Constant.ErrorMap.get(16), ShadowToast.getTextOfLatestToast());
		View form = check.getWindow().getDecorView();
		// The code is fetched through the get-code button for this phone and then typed into the
		// code field.
		Screens.type(form, R.id.code, Screens.smsCode(form, R.id.register_get_verify_code_button, "13900000016"));
		check.findViewById(R.id.next).performClick();
		ActivityHome home = Screens.next(check, ActivityHome.class);
		assertTrue(MyApplication.isLogin());
		assertEquals("13900000016", ((TextView) home.findViewById(R.id.phonenumber)).getText().toString());
	}
}
