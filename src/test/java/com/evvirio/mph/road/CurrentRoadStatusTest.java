/*
 * Tests the live intersection screens against Host.server. It covers the area grid, an area's
 * intersections with a zoomable picture, and the map mode, whose markers appear only after a
 * location fix. fix builds the locations used here and by CurrentNewsTest. field reads private
 * fields by reflection where the state is not reachable through views, such as the map view and
 * its marker list.
 */
package com.evvirio.mph.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityCurrentRoadStatus;
import com.evvirio.mph.component.ActivityRoadStatusAreaIntersection;
import com.evvirio.mph.component.ActivityRoadStatusCityRoad;
import com.evvirio.mph.constant.Constant;
import com.evvirio.mph.ui.roadstatus.CurrentRoadStatusMapTypeView;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.example.trafficmanager3.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real-time intersection status: the areas, an area's intersections, and the map. */
@RunWith(RobolectricTestRunner.class)
public class CurrentRoadStatusTest {

	@Test
	public void areaOpensItsIntersectionsAndTheirPictures() throws Exception {
		ActivityCurrentRoadStatus status = Screens.open(ActivityCurrentRoadStatus.class,
				Screens.fromHome(R.string.home_road_real_status));
		GridView areas = (GridView) status.findViewById(R.id.gridview);
		// Waits for the four served areas. The first must be passed on as "areaId" A01.
		Host.runUntil(() -> areas.getAdapter().getCount() == 4);
		assertEquals("和平区", areas.getAdapter().getItem(0));
		Screens.tapRow(areas, 0);
		Intent next = shadowOf(status).getNextStartedActivity();
		assertEquals("A01", next.getStringExtra("areaId"));

		ActivityRoadStatusAreaIntersection area = Screens.open(ActivityRoadStatusAreaIntersection.class, next);
		GridView crossings = (GridView) area.findViewById(R.id.gridview);
		// Tapping the third intersection loads its picture, which must be fitted to a 40×30 image.
		Host.runUntil(() -> crossings.getAdapter().getCount() == 3);
		Screens.tapRow(crossings, 2);
		ZoomImageView picture = (ZoomImageView) area.findViewById(R.id.bigpic);
		Host.runUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
		RoadStatusTest.assertFitted(picture, 40, 30);

		// The first back press only hides the big picture. The second finishes the screen.
		area.onBackPressed();
		assertEquals(View.GONE, picture.getVisibility());
		assertFalse(area.isFinishing());
		area.onBackPressed();
		assertTrue(area.isFinishing());
	}

	@Test
	public void unknownAreaShowsTheServersError() throws Exception {
		Host.server();
		// An unknown area makes the server answer with error code 7, and its mapped message is
		// toasted.
		Screens.open(ActivityRoadStatusAreaIntersection.class, new Intent().putExtra("areaId", "A99"));
		assertEquals(Constant.ErrorMap.get(7), Screens.toast());
	}

	@Test
	public void mapMarksTheIntersectionsAfterTheFirstFix() throws Exception {
		ActivityCurrentRoadStatus status = Screens.open(ActivityCurrentRoadStatus.class,
				Screens.fromHome(R.string.home_road_real_status));
		LocationManager locations = status.getSystemService(LocationManager.class);
		// The network provider is enabled before switching to the map, and the fix comes after the
		// switch. The marker list stays null until a fix arrives, then holds five markers.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		status.findViewById(R.id.map_type).performClick();
		shadowOf(locations).simulateLocation(fix(39.125, 117.205));
		CurrentRoadStatusMapTypeView map = (CurrentRoadStatusMapTypeView) field(status, "mapView");
		Host.runUntil(() -> field(map, "markers") != null);
		List<?> markers = (List<?>) field(map, "markers");
		assertEquals(5, markers.size());

		// Tapping a marker opens a dialog with the name and a 20-pixel thumbnail. Tapping the
		// thumbnail swaps it for the full fitted picture. The dialog's window spans the display
		// width.
		map.onMarkerClick((Marker) markers.get(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("南京路与滨江道交口", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
		ImageView thumb = (ImageView) dialog.findViewById(R.id.bitmap);
		Host.runUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);
		assertEquals(20, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		thumb.performClick();
		ZoomImageView full = (ZoomImageView) dialog.findViewById(R.id.normal_bitmap);
		Host.runUntil(() -> full.getDrawable() instanceof BitmapDrawable);
		RoadStatusTest.assertFitted(full, 40, 30);
		assertEquals(View.GONE, thumb.getVisibility());
		assertEquals(status.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getDecorView().getWidth());
	}

	@Test
	public void mapWaitsForAFixWithoutError() throws Exception {
		Host.server();
		ActivityCurrentRoadStatus status = Screens.open(ActivityCurrentRoadStatus.class, new Intent());
		LocationManager locations = status.getSystemService(LocationManager.class);
		// With GPS off and no network provider enabled, the map opens and idles with no markers.
		// They appear once a network fix arrives.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		status.findViewById(R.id.map_type).performClick();
		Screens.idle();
		Object map = field(status, "mapView");
		assertNull(field(map, "markers"));
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).simulateLocation(fix(39.125, 117.205));
		Host.runUntil(() -> field(map, "markers") != null);
	}

	@Test
	public void olderCityRoadScreenOpensTheAreaById() throws Exception {
		Host.server();
		ActivityRoadStatusCityRoad city = Screens.open(ActivityRoadStatusCityRoad.class, new Intent());
		GridView areas = (GridView) city.findViewById(R.id.gridview);
		Host.runUntil(() -> areas.getAdapter().getCount() == 4);
		// The older screen passes the second area's id, A02, in the same "areaId" extra.
		Screens.tapRow(areas, 1);
		assertEquals("A02", shadowOf(city).getNextStartedActivity().getStringExtra("areaId"));
	}

	/**
	 * A network-provider location stamped with the current time. Its "address" extra is the text
	 * that CurrentNewsTest expects in its place fields.
	 */
	static Location fix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("address", "天津市和平区南京路");
		fix.setExtras(extras);
		return fix;
	}

	/** A private field of a screen or view of the app: what the user sees there, as the app holds it. */
	static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the runtime class, not its superclasses, so the field
			// must be declared on the concrete class. Reflection failures become AssertionError so
			// the test fails instead of throwing a checked exception.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
