/*
 * Robolectric tests of the account screen. The form is filled from the logged-in user. A changed
 * name and engine number are saved after an SMS code and reach the app's user, the stored file and
 * the server's record. Taking another user's phone is refused with error 3, and when logged out
 * the entry opens the login screen.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityModifyInformation;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyInfoTest {

	private static String text(View root, int id) {
		return ((EditText) root.findViewById(id)).getText().toString();
	}

	@Test
	public void accountDataIsFilledChangedAndKept() throws Exception {
		ActivityHome home = Screens.login(Screens.mineTab(), "13900000003", "modify123");
		home.showTab(2);
		ActivityModifyInformation modify = Screens.open(home, R.id.home_mine_my_count, ActivityModifyInformation.class);
		View normal = modify.findViewById(R.id.modify_infor_normal_part);
		assertEquals("13900000003", text(normal, R.id.register_phone_number));
		assertEquals("赵六", text(normal, R.id.register_user_name));
		// Car rows sit in a container inside the advanced part, and row 0 is the user's first car.
		ViewGroup cars = (ViewGroup) modify.findViewById(R.id.modify_infor_adv_part).findViewById(R.id.add_car_information)
				.findViewById(R.id.ui_tools_add_content);
		assertEquals("B54321", text(cars.getChildAt(0), R.id.register_plate_number));
		Screens.type(normal, R.id.register_user_name, "赵六一");
		Screens.type(cars.getChildAt(0), R.id.register_engine_number, "999999");
		// Saving needs an SMS code, fetched for this phone through the get-code button.
		Screens.type(normal, R.id.register_verify_code, Screens.smsCode(normal, R.id.register_get_verify_code_button, "13900000003"));
		modify.findViewById(R.id.modify_infor_finish).performClick();
		// Saving waits for a server reply, so the looper runs until the screen finishes.
		Host.runUntil(modify::isFinishing);
		assertEquals("赵六一", MyApplication.mUserStruct.getName());
		assertTrue(Util.readFile(modify).contains("赵六一"));
		// The server keeps cars under othertype.cars, and the first car's enginenum must hold the
		// new value.
		assertEquals("999999", Screens.user("13900000003").getJSONObject("othertype").getJSONArray("cars").getJSONObject(0).getString("enginenum"));
	}

	@Test
	public void phoneOfAnotherUserIsRefused() throws Exception {
		ActivityHome home = Screens.login(Screens.mineTab(), "13900000001", "login123");
		home.showTab(2);
		ActivityModifyInformation modify = Screens.open(home, R.id.home_mine_my_count, ActivityModifyInformation.class);
		View normal = modify.findViewById(R.id.modify_infor_normal_part);
		Screens.type(normal, R.id.register_phone_number, "13900000002");
		// The code typed here is arbitrary; what is checked is the error 3 toast and the user's
		// unchanged phone.
		Screens.type(normal, R.id.register_verify_code, "123456");
		modify.findViewById(R.id.modify_infor_finish).performClick();
		Screens.toast(Constant.ErrorMap.get(3));
		assertEquals("13900000001", MyApplication.mUserStruct.getPhone());
	}

	@Test
	public void loggedOutTheAccountEntryAsksToLogIn() throws Exception {
		// Screens.open itself waits for the login screen, so reaching it is the whole check.
		Screens.open(Screens.mineTab(), R.id.home_mine_my_count, ActivityLogin.class);
	}
}
