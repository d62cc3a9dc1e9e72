/*
 * Registers accounts through the real screens against the test server and reads what the server
 * stores: a personal user (type 1), an advanced user with a licence and a car (type 2), and a
 * company with a phone, a car and three photos (type 3). Other tests check the refusals: each
 * field rule's toast, the one-row limit, server messages for bad submits, and that no user is left
 * behind. The helpers share the steps: reach the register screen, fill the normal part, add list
 * rows, submit and read the stored user.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityProtocol;
import com.evvirio.mph.component.ActivityRegitster;
import com.evvirio.mph.constant.Constant;
import com.example.trafficmanager3.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Mine tab, log in, register, agree: the register screen. */
	private static ActivityRegitster registerScreen() throws Exception {
		// The register screen is only reached through the protocol screen, whose check view opens
		// it.
		ActivityLogin login = Screens.open(Screens.mineTab(), R.id.login_status, ActivityLogin.class);
		ActivityProtocol protocol = Screens.open(login, R.id.login_register_button, ActivityProtocol.class);
		return Screens.open(protocol, R.id.check, ActivityRegitster.class);
	}

	/** The normal part filled in; with a phone, the SMS code asked for and typed in. */
	private static void fillNormal(ActivityRegitster reg, String phone, String code) throws Exception {
		View normal = reg.findViewById(R.id.register_normal_part);
		Screens.type(normal, R.id.register_phone_number, phone);
		Screens.type(normal, R.id.register_user_name, "测试用户");
		Screens.type(normal, R.id.register_login_pw, "secret1");
		Screens.type(normal, R.id.register_login_pw_ag, "secret1");
		// A null code means a real one is requested and awaited; a given code is typed as is, so
		// tests can submit one the server never issued.
		if (code == null) {
			code = Screens.smsCode(normal, R.id.register_get_verify_code_button, phone);
		}
		Screens.type(normal, R.id.register_verify_code, code);
	}

	private static View addRow(View part, int list) {
		View add = part.findViewById(list);
		add.findViewById(R.id.ui_tools_add_button).performClick();
		// The row is taken as the content's first child, so it is the new row only while the list
		// was empty, as in each test here.
		return ((android.view.ViewGroup) add.findViewById(R.id.ui_tools_add_content)).getChildAt(0);
	}

	private static void fillCar(View row, String plate) {
		Screens.type(row, R.id.register_plate_number, plate);
		// Six digits; the rule test below shows that five are refused.
		Screens.type(row, R.id.register_engine_number, "778899");
	}

	private static JSONObject submit(ActivityRegitster reg, String phone) throws Exception {
		reg.findViewById(R.id.register_register_button).performClick();
		Screens.next(reg, ActivityLogin.class);
		// The success toast must be the latest one once the login screen has opened.
		assertEquals("注册成功,请登录", ShadowToast.getTextOfLatestToast());
		return Screens.user(phone);
	}

	@Test
	public void personalUserRegistersThenLogsIn() throws Exception {
		ActivityRegitster reg = registerScreen();
		// Switching to company and back must show the advanced part again for a personal user.
		reg.findViewById(R.id.register_company_register_view).performClick();
		reg.findViewById(R.id.register_personal_register_view).performClick();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.register_adv_part).getVisibility());
		fillNormal(reg, "13911110001", null);
		reg.findViewById(R.id.register_register_button).performClick();
		ActivityLogin login = Screens.next(reg, ActivityLogin.class);
		// The advanced part was never enabled, so the server stores type 1.
		assertEquals(1, Screens.user("13911110001").getInt("usertype"));
		Screens.submitLogin(login, "13911110001", "secret1");
		Screens.next(login, ActivityHome.class);
		assertTrue(MyApplication.isLogin());
	}

	@Test
	public void advancedUserRegistersLicencesAndCars() throws Exception {
		ActivityRegitster reg = registerScreen();
		fillNormal(reg, "13911110002", null);
		View adv = reg.findViewById(R.id.register_adv_part);
		// With the advanced part enabled, the stored type is 2, as asserted below.
		adv.findViewById(R.id.enable_adv).performClick();
		View licence = addRow(adv, R.id.add_driver_information);
		Screens.type(licence, R.id.register_driver_name, "测试用户");
		Screens.type(licence, R.id.register_driver_licence_num, "120100002222");
		fillCar(addRow(adv, R.id.add_car_information), "C12345");
		JSONObject user = submit(reg, "13911110002");
		assertEquals(2, user.getInt("usertype"));
		JSONObject other = user.getJSONObject("othertype");
		// Only "C12345" was typed, yet the stored plate carries the "津" prefix, and the car type
		// is "02".
		assertEquals("津C12345", other.getJSONArray("cars").getJSONObject(0).getString("platenum"));
		assertEquals("02", other.getJSONArray("cars").getJSONObject(0).getString("cartype"));
		assertEquals("120100002222", other.getJSONArray("driverlicences").getJSONObject(0).getString("dabh"));
	}

	@Test
	public void companyRegistersPhonesCarsAndPhotos() throws Exception {
		ActivityRegitster reg = registerScreen();
		reg.findViewById(R.id.register_company_register_view).performClick();
		fillNormal(reg, "13911110003", null);
		View company = reg.findViewById(R.id.register_company_part);
		// The phone row reuses the normal part's phone id, so it is looked up inside the new row
		// and not in the part or the activity.
		Screens.type(addRow(company, R.id.add_phone_number), R.id.register_phone_number, "13911113333");
		fillCar(addRow(company, R.id.add_car_information), "D12345");
		Screens.type(company, R.id.register_company_name, "测试运输公司");
		Screens.type(company, R.id.register_company_number, "12010033-3");
		takePhotos(reg, company);
		JSONObject user = submit(reg, "13911110003");
		assertEquals(3, user.getInt("usertype"));
		assertEquals("12010033-3", user.getJSONObject("othertype").getString("companycode"));
		assertEquals("13911113333", user.getJSONObject("othertype").getJSONArray("phones").getJSONObject(0).getString("phone"));
	}

	/** The camera answers each of the three photo requests with a picture. */
	private static void takePhotos(ActivityRegitster reg, View company) {
		// Each photo click must start one activity. Its intent is taken from the queue and
		// answered with RESULT_OK and an 8×8 bitmap under "data", the way a camera returns a
		// thumbnail.
		ShadowActivity shadow = shadowOf(reg);
		for (int id : new int[] { R.id.photo1, R.id.photo2, R.id.photo3 }) {
			company.findViewById(id).performClick();
			Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, data);
		}
	}

	@Test
	public void eachFieldRuleRefusesWithItsToast() throws Exception {
		ActivityRegitster reg = registerScreen();
		View normal = reg.findViewById(R.id.register_normal_part);
		View adv = reg.findViewById(R.id.register_adv_part);
		adv.findViewById(R.id.enable_adv).performClick();
		View licence = addRow(adv, R.id.add_driver_information);
		View car = addRow(adv, R.id.add_car_information);
		// Each case holds a view, a field, a bad value, a good value and the expected toast; for
		// example, the phone "1391111" has 7 digits where "13911110009" has 11.
		Object[][] cases = {
				{ normal, R.id.register_phone_number, "1391111", "13911110009", R.string.toast_error_phone_number_error },
				{ normal, R.id.register_login_pw, "12345", "secret1", R.string.toast_error_pw_format_error },
				{ normal, R.id.register_login_pw_ag, "secret2", "secret1", R.string.toast_error_pw_not_equal_error },
				{ normal, R.id.register_verify_code, "123", "123456", R.string.toast_error_verify_format_error },
				{ car, R.id.register_plate_number, "C1234", "C12345", R.string.toast_error_plate_number_error },
				{ car, R.id.register_engine_number, "77889", "778899", R.string.toast_error_engine_number_error },
				{ licence, R.id.register_driver_licence_num, "12010000222", "120100002222", R.string.toast_error_driver_licence_archives_error },
		};
		// All fields get their good value first, so each click below fails only on the one field
		// just broken.
		for (Object[] c : cases) {
			Screens.type((View) c[0], (Integer) c[1], (String) c[3]);
		}
		for (Object[] c : cases) {
			Screens.type((View) c[0], (Integer) c[1], (String) c[2]);
			reg.findViewById(R.id.register_register_button).performClick();
			assertEquals(reg.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
			// The good value is put back before the next case, keeping the other fields valid.
			Screens.type((View) c[0], (Integer) c[1], (String) c[3]);
		}
		// A licence row already exists, so a second add is refused with the one-row limit toast.
		adv.findViewById(R.id.add_driver_information).findViewById(R.id.ui_tools_add_button).performClick();
		assertEquals("最多只能添加1条", ShadowToast.getTextOfLatestToast());
		// In company mode every other field is valid, so the toast must name the still-empty
		// company name.
		reg.findViewById(R.id.register_company_register_view).performClick();
		reg.findViewById(R.id.register_register_button).performClick();
		assertEquals(reg.getString(R.string.toast_error_company_name_error), ShadowToast.getTextOfLatestToast());
		// No started screen is left in the queue, so none of the refused submits reached login.
		assertEquals(null, shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void usedPhoneWrongCodeAndMissingPhotosAreRefused() throws Exception {
		ActivityRegitster reg = registerScreen();
		// Code "123456" was never requested; the message the map holds under 3 is expected.
		fillNormal(reg, "13900000001", "123456");
		reg.findViewById(R.id.register_register_button).performClick();
Screens.toast(Constant.ErrorMap.get(3));
		// Another phone with an unrequested "000000"; now the message under 6 is expected.
		fillNormal(reg, "13911110004", "000000");
		reg.findViewById(R.id.register_register_button).performClick();
Screens.toast(Constant.ErrorMap.get(6));
		// Company mode with a name and a number but no photos taken; the message under 2 is
		// expected.
		reg.findViewById(R.id.register_company_register_view).performClick();
		View company = reg.findViewById(R.id.register_company_part);
		Screens.type(company, R.id.register_company_name, "测试运输公司");
		Screens.type(company, R.id.register_company_number, "12010044-4");
		reg.findViewById(R.id.register_register_button).performClick();
Screens.toast(Constant.ErrorMap.get(2));
		// After the three refusals, the server holds no record for the second phone.
		assertEquals(null, Screens.user("13911110004"));
	}
}
