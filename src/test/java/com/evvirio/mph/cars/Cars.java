package com.evvirio.mph.cars;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.example.trafficmanager3.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The steps the car tests take: a user the server knows, logged in as the login screen does, and the app's screens. */
final class Cars {

	/** Stores the user on the server (table "users", by phone) and logs the app in with the content login returns. */
	static void login(String phone, int type, JSONObject other) throws Exception {
		Host.server().state().table("users").put(phone, new JSONObject().put("id", "u" + phone).put("phone", phone)
				.put("name", "王明").put("usertype", type).put("othertype", other));
		JSONObject basic = new JSONObject().put("phone", phone).put("name", "王明").put("usertype", type);
		MyApplication.setUserInfor(new JSONObject().put("id", "u" + phone).put("basicinfor", basic)
				.put("othertype", new JSONObject(other.toString())).toString());
		MyApplication.setLogin(true);
	}

	/** An advanced user (type 2) with these cars and licences. */
	static void login(String phone, JSONObject... carsAndLicences) throws Exception {
		JSONArray cars = new JSONArray();
		JSONArray licences = new JSONArray();
		for (JSONObject item : carsAndLicences)
			(item.has("dabh") ? licences : cars).put(item);
		login(phone, 2, new JSONObject().put("cars", cars).put("driverlicences", licences));
	}

	static JSONObject car(String plate, String engine) throws Exception {
		return new JSONObject().put("identitycard", "").put("platenum", plate).put("enginenum", engine)
				.put("cartype", "02").put("type", plate.startsWith("津") ? "0" : "1");
	}

	static JSONObject licence(String name, String dabh) throws Exception {
		return new JSONObject().put("xm", name).put("dabh", dabh);
	}

	/** The home screen, with the grid entry tapped, and the screen it opens. */
	static <T extends Activity> T fromHome(int entry, Class<T> type) throws Exception {
		Intent intent = homeEntry(entry);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent homeEntry(int entry) throws Exception {
		Host.server();
		return Host.openHomeEntry(Robolectric.buildActivity(ActivityHome.class).setup().get(), entry);
	}

	/** Follows the screen of this type that the activity starts. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return Host.next(from, type);
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
		from.findViewById(id).performClick();
		return next(from, type);
	}

	/** Taps a row of a list the way a finger does: the row view the adapter makes, then the item click. */
	static View tapRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the view, the toasts shown so far forgotten. */
	static void press(Activity activity, int id) {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
	}

	/** Runs the app until a toast shows after the last press, and returns its text. */
	static String toast() throws Exception {
		Host.runUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the app until a dialog of that class shows. */
	static <T extends Dialog> T dialog(Class<T> type) throws Exception {
		Host.runUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	static JSONArray serverList(String phone, String name) throws Exception {
		return Host.server().state().table("users").getJSONObject(phone).getJSONObject("othertype").getJSONArray(name);
	}

	private Cars() {
	}
}
