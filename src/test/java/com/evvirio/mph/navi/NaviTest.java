/*
 * Robolectric tests of drive planning on ActivityNavi and of the turn-by-turn screen
 * ActivityNaviMap. Each test fixes a location with Screens.fix, opens the planning screen, picks a
 * destination and taps navi, then inspects the intent that screen starts. The "Coor" bundle
 * carries the start and end coordinates to the map screen. Location permissions are granted and
 * the saved address and route history are cleared before each test, so history assertions see only
 * what that test added. One test builds the map screen from the planning screen's intent and walks
 * both controllers through pause, resume and destroy.
 */
package com.evvirio.mph.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNaviView;
import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityNavi;
import com.evvirio.mph.component.ActivityNaviMap;
import com.evvirio.mph.ui.datastruct.CurrentRoadStatus;
import com.evvirio.mph.ui.roadstatus.CurrenRoadStatusDialog;
import com.example.trafficmanager3.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Planning a drive (ActivityNavi) and the turn-by-turn screen (ActivityNaviMap). */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

	/**
	 * The fix used as the start point; the coordinates in the started intent must match it.
	 */
	private static final double WEST_STATION_LAT = 39.1577, WEST_STATION_LON = 117.1637;

	@Before
	public void setUp() throws Exception {
		// Host.server() is called only for its side effect; its result is not kept.
		Host.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
		// Address and route history live in the shared database, so both are cleared to keep rows
		// from earlier tests out of the history lists.
		ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteQueryAddressInfo();
		ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteQueryRecorderInfo();
	}

	/**
	 * The planning screen's controller is kept so that a test can pause and resume it around the
	 * map screen.
	 */
	private ActivityController<ActivityNavi> naviScreen;

	private ActivityNavi openNavi() throws InterruptedException {
		naviScreen = Robolectric.buildActivity(ActivityNavi.class, Screens.fromHome(R.string.home_query_navi)).setup();
		// Opening shows a dialog, and the test waits for it to close before touching the screen.
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return naviScreen.get();
	}

	private Intent planFromWestStationTo(String keyword) throws InterruptedException {
		Screens.fix(WEST_STATION_LAT, WEST_STATION_LON);
		ActivityNavi navi = openNavi();
		Screens.pick(navi, R.id.end_point, keyword);
		navi.findViewById(R.id.navi).performClick();
		return Host.nextStarted(navi);
	}

	@Test
	public void planFromTheFixToASearchedPlaceOpensTheNaviMap() throws Exception {
		// The end coordinates come from the search result for the keyword, and the picked place
		// becomes the first entry of the address history.
		Intent next = planFromWestStationTo("天津站");

		assertEquals(ActivityNaviMap.class.getName(), next.getComponent().getClassName());
		Bundle coor = next.getBundleExtra("Coor");
		assertEquals(WEST_STATION_LAT, coor.getDouble("StartLat"), 1e-9);
		assertEquals(WEST_STATION_LON, coor.getDouble("StartLon"), 1e-9);
		assertEquals(39.1363, coor.getDouble("EndLat"), 1e-9);
		assertEquals("天津站", ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).getQueryAddressInfo().get(0).getTitle());
	}

	@Test
	public void naviMapMarksTheRoadsNearTheRouteAndShowsTheirStatus() throws Exception {
		Screens.fix(39.1125, 117.1990);
		ActivityNavi navi = openNavi();
		Screens.pick(navi, R.id.end_point, "天津站");
		navi.findViewById(R.id.navi).performClick();
		// The planning screen is paused by hand before the map screen is set up, as happens when
		// one activity starts another.
		naviScreen.pause();
		ActivityController<ActivityNaviMap> mapScreen = Robolectric.buildActivity(ActivityNaviMap.class, Host.nextStarted(navi)).setup();
		ActivityNaviMap map = mapScreen.get();
		// guidance goes on following GPS after the user has been away from the screen
		mapScreen.pause().resume();
		LocationManager locations = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		List<Marker> markers = Screens.markers(((AMapNaviView) map.findViewById(R.id.navi_map)).getMap());
		// Road markers appear after setup, so the test waits for the one it taps.
		Host.runUntil(() -> marker(markers, "南京路与营口道交口") != null);

		List<CurrentRoadStatus> roads = ReflectionHelpers.getField(map, "crsList");
		// There are fewer markers than road statuses, so only some of the roads get a marker.
		assertTrue(markers.size() < roads.size());
		Marker nanjingRoad = marker(markers, "南京路与营口道交口");
		// Clicking a marker opens the road status dialog for the CurrentRoadStatus attached to it.
		map.onMarkerClick(nanjingRoad);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CurrenRoadStatusDialog && dialog.isShowing());
		assertEquals("南京路与营口道交口", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
		map.onNaviCancel();
		assertTrue(map.isFinishing());

		// The screens go back in order, map paused then planning resumed, before the map is
		// destroyed; a second plan must then start with its new end point.
		mapScreen.pause();
		naviScreen.resume();
		mapScreen.stop().destroy();
		Screens.pick(navi, R.id.end_point, "南开大学");
		navi.findViewById(R.id.navi).performClick();
		assertEquals(39.1034, Host.nextStarted(navi).getBundleExtra("Coor").getDouble("EndLat"), 1e-9);
	}

	@Test
	public void withoutAFixTheRouteIsRefusedAndTheDialogCloses() throws Exception {
		ActivityNavi navi = openNavi();
		// With no fix, opening gives a location error toast, and navi with no end point asks for
		// one.
		assertEquals("定位出现异常", Screens.toast());
		navi.findViewById(R.id.navi).performClick();
		assertEquals(navi.getString(R.string.activity_navi_input_end_point_hint), Screens.toast());

		Screens.pick(navi, R.id.end_point, "天津站");
		navi.findViewById(R.id.navi).performClick();
		// With an end point but still no fix, the dialog closes and no activity starts.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(navi).getNextStartedActivity());
	}

	@Test
	public void aRouteNotFoundClosesTheDialogAndStays() throws Exception {
		// The fix sits at the searched station's latitude. The dialog shows while routing runs,
		// then closes with nothing started because no route is found.
		Screens.fix(39.1363, 117.2107);
		ActivityNavi navi = openNavi();
		Screens.pick(navi, R.id.end_point, "天津站");
		navi.findViewById(R.id.navi).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(navi).getNextStartedActivity());
	}

	@Test
	public void searchErrorsAreToasted() throws Exception {
		ActivityNavi navi = openNavi();
		navi.findViewById(R.id.end_point).performClick();
		((EditText) navi.findViewById(R.id.address)).setText("没有这个地方");
		navi.findViewById(R.id.search).performClick();
		Host.runUntil(() -> navi.getString(R.string.toast_query_circuit_no_result).equals(Screens.toast()));
		// onPoiSearched is called directly: code 27 toasts the network error, 32 the key error,
		// and any other code the generic error with the code appended.
		navi.onPoiSearched(null, 27);
		assertEquals(navi.getString(R.string.toast_query_circuit_error_network), Screens.toast());
		navi.onPoiSearched(null, 32);
		assertEquals(navi.getString(R.string.toast_query_circuit_error_key), Screens.toast());
		navi.onPoiSearched(null, 99);
		assertEquals(navi.getString(R.string.toast_query_circuit_error_other) + 99, Screens.toast());
	}

	@Test
	public void addressHistoryListsPickedPlacesAndClears() throws Exception {
		ActivityNavi navi = openNavi();
		Screens.pick(navi, R.id.end_point, "南开大学");
		navi.findViewById(R.id.end_point).performClick();
		ListView addresses = (ListView) navi.findViewById(R.id.address_listview);
		assertEquals("南开大学", Screens.title(addresses, 0));
		navi.findViewById(R.id.clear_address).performClick();
		assertEquals(0, addresses.getAdapter().getCount());
		// Clearing empties the list, and the database then returns null rather than an empty list.
		assertNull(ManagerDBHelper.getInstance(navi).getQueryAddressInfo());
	}

	@Test
	public void aRouteHistoryRowPlansAtOnce() throws Exception {
		// A saved route is listed on the planning screen, and tapping its row plans at once using
		// the saved start and end coordinates.
		Screens.saveRoute("南开大学", 39.1034, 117.1700, "天津之眼", 39.1535, 117.1808);
		ActivityNavi navi = openNavi();

		Screens.itemClick((ListView) navi.findViewById(R.id.record_listview), 0);
		Intent next = Host.nextStarted(navi);
		assertEquals("天津之眼", Screens.text(navi.findViewById(R.id.query_layout), R.id.end_point));
		assertEquals(39.1034, next.getBundleExtra("Coor").getDouble("StartLat"), 1e-9);
		assertEquals(117.1808, next.getBundleExtra("Coor").getDouble("EndLon"), 1e-9);
	}

	/**
	 * Returns the first marker whose attached CurrentRoadStatus has the given address, or null if
	 * none does; it loops over a copy of the list rather than the list itself.
	 */
	private static Marker marker(List<Marker> markers, String address) {
		for (Marker marker : new java.util.ArrayList<Marker>(markers))
			if (address.equals(((CurrentRoadStatus) marker.getObject()).getAddress()))
				return marker;
		return null;
	}
}
