/*
 * Covers the app's start against the test server. The process-start tests call
 * MyApplication.onCreate with or without a saved login and check the token binding on the server.
 * The start-screen tests check which rule and holiday files are downloaded, the version kept in
 * preferences, and that home is started once even with no server. The home tests check the
 * header's weather and restricted digits and where the tabs and grid entries lead. setUp gives
 * each test a logged-out state, and RULES gives the same digits on every weekday.
 */
package com.evvirio.mph.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityEmpty;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.component.ActivityStart;
import com.evvirio.mph.constant.Settings;
import com.evvirio.mph.pushserver.ConnectService;
import com.evvirio.mph.util.MutualServiceUtil;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import java.io.File;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import trafficserver.TrafficServer;

/** The app's start: the process, the start screen, and the home screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The same two digits every day of the week, so that the header's digits don't depend on the date. */
	private static final String RULES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><restrict>"
			+ "<item starttime=\"2020/1/1\" endtime=\"2035/12/31\">"
			+ "<dayitem day=\"2\" des=\"周一\"><number>3</number><number>8</number></dayitem>"
			+ "<dayitem day=\"3\" des=\"周二\"><number>3</number><number>8</number></dayitem>"
			+ "<dayitem day=\"4\" des=\"周三\"><number>3</number><number>8</number></dayitem>"
			+ "<dayitem day=\"5\" des=\"周四\"><number>3</number><number>8</number></dayitem>"
			+ "<dayitem day=\"6\" des=\"周五\"><number>3</number><number>8</number></dayitem>"
			+ "</item></restrict>";

	/**
	 * The shared test server; tests read and change its state directly.
	 */
	private TrafficServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Gets the test server before any app code contacts it.
		server = Host.server();
		app = RuntimeEnvironment.getApplication();
		// a new process: no one logged in
		MyApplication.setLogin(false);
	}

	@Test
	public void processStartRestoresLoginBindsTokenAndConnectsService() throws Exception {
		// Saves a user and the logged-in flag as they would be after an earlier login.
		Util.writeFile(app, "{\"id\":\"u1\",\"basicinfor\":{\"phone\":\"13900000001\",\"name\":\"张三\",\"usertype\":1}}");
		Util.setLoginStatus(app, true);
		ConnectService service = Robolectric.setupService(ConnectService.class);
		// Makes bindService return this service's binder, so the app binds to this instance.
		shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ConnectService.class), service.onBind(null));

		((MyApplication) app).onCreate();

		// The device token that the app sends to the server.
		String token = Util.getSoleNum(app);
		// The binding of token to phone happens asynchronously, so the test waits for the server's
		// tokens table.
		Host.runUntil(() -> "13900000001".equals(server.state().table("tokens").optString(token)));
		assertTrue(MyApplication.isLogin());
		assertEquals("13900000001", MyApplication.mUserStruct.getPhone());
		assertNotNull(((MyApplication) app).getFrame());
		// The app must keep the binder that was handed to bindService.
		assertSame(service.onBind(null), MutualServiceUtil.getInstance().getService());
	}

	@Test
	public void processStartLoggedOutUnbindsToken() throws Exception {
		String token = Util.getSoleNum(app);
		// Seeds a binding that a logged-out start should remove.
		server.state().table("tokens").put(token, "13900000002");

		((MyApplication) app).onCreate();

		// The unbinding is asynchronous, so the test waits until the token is gone from the
		// server.
		Host.runUntil(() -> !server.state().table("tokens").has(token));
	}

	@Test
	public void startDownloadsNewerRulesAndWeatherThenHomeShowsThem() throws Exception {
		// The server serves these rules and an empty holiday list as the newer files.
		server.state().setText("xml/number_restrict_protocol.xml", RULES);
		server.state().setText("xml/holiday_date.xml", "<holiday/>");
		Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();

		Intent home = Host.nextStarted(start);
		assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
		// Both files are saved in the app's files directory exactly as served.
		assertEquals(RULES, Util.readFile(app, "number_restrict_protocol.xml"));
		assertEquals(server.state().text("xml/holiday_date.xml"), Util.readFile(app, "holiday_date.xml"));
		int version = server.state().table("xml").getInt("version");
		// The stored version falls back to 1 if it is absent, so this fails when the download did
		// not record the server's version.
		assertEquals(version, app.getSharedPreferences(app.getString(R.string.sharedpreferences_name), Context.MODE_PRIVATE)
				.getInt(app.getString(R.string.sharedpreferences_limit_number), 1));
		// Weather arrives as connect message type 21, stored in the database asynchronously.
		Host.runUntil(() -> ManagerDBHelper.getInstance(app).getConnectMessage(21) != null);
		// The weather fields are split on "_#"; index 0 is the description, 2 the temperature and
		// 5 the PM value.
		String[] weather = ManagerDBHelper.getInstance(app).getConnectMessage(21).get(0).getContent().getMessage().split("_#");

		ActivityHome activity = Robolectric.buildActivity(ActivityHome.class, home).setup().get();
		assertEquals(app.getString(R.string.action_bar_3_phone), text(activity, R.id.phonenumber));
		assertEquals(weather[0], text(activity, R.id.weatherdescription));
		assertEquals(weather[2], text(activity, R.id.temperature));
		assertEquals(weather[5], text(activity, R.id.pm));
		// the header takes today's date as the device's clock shows it
		DayOfWeek today = LocalDate.now().getDayOfWeek();
		boolean weekend = today == DayOfWeek.SATURDAY || today == DayOfWeek.SUNDAY;
		// On a weekday RULES gives digits 3 and 8, so e.g. a Tuesday shows "restrict_number_3_3
		// restrict_number_3_8"; on a weekend the header shows restrict_number_3_no.
		assertEquals(weekend ? "restrict_number_3_no" : "restrict_number_3_3 restrict_number_3_8",
				restrictedDigits(activity));
	}

	@Test
	public void startWithCurrentRulesDownloadsNothing() throws Exception {
		int version = server.state().table("xml").getInt("version");
		// Stores the server's version as already held, so the start screen has nothing newer to
		// fetch.
		app.getSharedPreferences(app.getString(R.string.sharedpreferences_name), Context.MODE_PRIVATE).edit()
				.putInt(app.getString(R.string.sharedpreferences_limit_number), version).commit();
		Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();

		assertEquals(ActivityHome.class.getName(), Host.nextStarted(start).getComponent().getClassName());
		// No rules file was written, so nothing was downloaded.
		assertTrue(!new File(app.getFilesDir(), "number_restrict_protocol.xml").exists());
	}

	@Test
	public void startWithNoServerOpensHomeOnce() throws Exception {
		String address = Settings.serverAddress;
		// Port 1 on the local host is not served, so every request fails; the finally block
		// restores the address.
		Settings.serverAddress = "http://127.0.0.1:1";
		try {
			Activity start = Robolectric.buildActivity(ActivityStart.class).setup().get();
			Host.runUntil(() -> {
				// Advances the main looper by 200 ms per check until the start screen finishes.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return start.isFinishing();
			});
			// The extra wait and looper time let any late failure callback run before counting
			// starts.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(ActivityHome.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
			// A second started activity would mean home was opened twice.
			assertNull(shadowOf(start).getNextStartedActivity());
		} finally {
			Settings.serverAddress = address;
		}
	}

	@Test
	public void homeTabsAndEntriesOpenTheirScreens() throws Exception {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		ViewGroup navigation = (ViewGroup) home.findViewById(R.id.activity_basic_navigation);
		// The bottom navigation has three tabs.
		assertEquals(3, navigation.getChildCount());

		GridView grid = (GridView) home.findViewById(R.id.gridview);
		int entry = position(grid, app.getString(R.string.home_konw_all));
		// The position is also passed as the item id.
		grid.performItemClick(grid.getAdapter().getView(entry, null, grid), entry, entry);
		assertEquals(ActivityEmpty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// The third tab shows the login status view, which leads to login when tapped.
		navigation.getChildAt(2).performClick();
		assertTrue(home.findViewById(R.id.login_status).isShown());
		home.findViewById(R.id.login_status).performClick();
		assertEquals(ActivityLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds each grid item through the adapter and matches its label text; an AssertionError
	 * names a missing label.
	 */
	private static int position(GridView grid, String label) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) item.findViewById(R.id.ItemText)).getText().toString()))
				return i;
		}
		throw new AssertionError("no entry " + label);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String restrictedDigits(Activity activity) {
		// Joins the resource names of the digit images in order, separated by single spaces.
		ViewGroup digits = (ViewGroup) activity.findViewById(R.id.restrict_number);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < digits.getChildCount(); i++) {
			int res = shadowOf(((ImageView) digits.getChildAt(i)).getDrawable()).getCreatedFromResId();
			names.append(i == 0 ? "" : " ").append(activity.getResources().getResourceEntryName(res));
		}
		return names.toString();
	}
}
