/*
 * Drives the forgotten-password screen from the mine tab to the end, against the test server. A
 * new password is typed twice and an SMS code is requested. A wrong code is refused first, then
 * the issued code resets the password, and the new password logs in.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityFrogetPassWord;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.constant.Constant;
import com.example.trafficmanager3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Test
	public void passwordResetBySmsThenLoginWithTheNewOne() throws Exception {
		ActivityFrogetPassWord reset = Screens.open(Screens.mineTab(), R.id.home_mine_my_set, ActivityFrogetPassWord.class);
		View form = reset.getWindow().getDecorView();
		Screens.type(form, R.id.fw_password_phone_number, "13900000002");
		Screens.type(form, R.id.fw_password_new_pw, "newpass2");
		Screens.type(form, R.id.fw_password_new_ag, "newpass2");
		String code = Screens.smsCode(form, R.id.fw_password_get_verify_code_button, "13900000002");
		// Picks a code sure to differ from the issued one: if the server issued "000000", "111111"
		// is typed, otherwise "000000".
		Screens.type(form, R.id.fw_password_verify_code, code.equals("000000") ? "111111" : "000000");
		reset.findViewById(R.id.fw_password_new_finish_button).performClick();
		Screens.toast(Constant.ErrorMap.get(6));
		Screens.type(form, R.id.fw_password_verify_code, code);
		reset.findViewById(R.id.fw_password_new_finish_button).performClick();
		ActivityLogin login = Screens.next(reset, ActivityLogin.class);
		// A successful reset also closes the reset screen as login opens.
		assertTrue(reset.isFinishing());
		Screens.submitLogin(login, "13900000002", "newpass2");
		Screens.next(login, ActivityHome.class);
		assertTrue(MyApplication.isLogin());
	}
}
