package com.evvirio.mph.navi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.ui.querycircuit.QueryRecorderData;
import com.example.trafficmanager3.R;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The steps the tests of this area take on the app's screens. */
final class Screens {

	/** Taps the home grid entry with this label and returns the intent it starts. */
	static Intent fromHome(int label) {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		String text = home.getString(label);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (text.equals(((TextView) item.findViewById(R.id.ItemText)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return shadowOf(home).getNextStartedActivity();
			}
		}
		throw new AssertionError("no home entry " + text);
	}

	/** The device's network position, as the location provider reports it. */
	static void fix(double lat, double lon) {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
	}

	/** Opens the address panel with the point button, searches the keyword and picks the first place. */
	static void pick(Activity activity, int pointButton, String keyword) throws InterruptedException {
		activity.findViewById(pointButton).performClick();
		((EditText) activity.findViewById(R.id.address)).setText(keyword);
		activity.findViewById(R.id.search).performClick();
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.address_listview);
		Host.runUntil(() -> list.getAdapter().getCount() > 0 && keyword.equals(title(list, 0)));
		itemClick(list, 0);
	}

	/** Saves a route to the route history, as a finished bus query does. */
	static void saveRoute(String start, double startLat, double startLon, String end, double endLat, double endLon) {
		QueryRecorderData record = new QueryRecorderData();
		record.setStartAddress(start);
		record.setStartLat(startLat);
		record.setStartLon(startLon);
		record.setEndAddress(end);
		record.setEndLat(endLat);
		record.setEndLon(endLon);
		ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).insertQueryRecorderInfo(record);
	}

	static String title(AdapterView<?> list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.title);
	}

	static void itemClick(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static List<Marker> markers(AMap map) {
		return ReflectionHelpers.getField(map, "markers");
	}

	private Screens() {
	}
}
