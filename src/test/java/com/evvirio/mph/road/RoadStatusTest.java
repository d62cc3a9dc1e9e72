/*
 * Checks the road status menu and the screens it opens against the test server.
 * menuRowsOpenTheirScreens taps each menu row in order. The motorway tab test reads the status
 * grid and then switches to the picture. The city schematic tests check the first picture, and the
 * no_image drawable when the server's schematics list is emptied. assertFitted checks that a
 * ZoomImageView shows a bitmap of a given size scaled to the view's width through its matrix.
 */
package com.evvirio.mph.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityCurrentRoadStatus;
import com.evvirio.mph.component.ActivityRoadNewsRequest;
import com.evvirio.mph.component.ActivityRoadStatus;
import com.evvirio.mph.component.ActivityRoadStatusCityRoadTemp;
import com.evvirio.mph.component.ActivityRoadStatusConstructPrompt;
import com.evvirio.mph.component.ActivityRoadStatusHighRoadTab;
import com.evvirio.mph.ui.widget.ZoomImageView;
import com.example.trafficmanager3.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The road status menu, the motorway tabs and the city schematic. */
@RunWith(RobolectricTestRunner.class)
public class RoadStatusTest {

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		// Opens the menu the way the home screen entry does.
		Intent intent = Screens.fromHome(R.string.home_query_road_surface);
		ActivityRoadStatus menu = Screens.open(ActivityRoadStatus.class, intent);
		ListView list = (ListView) menu.findViewById(R.id.list);
		// The expected screens are listed in the order of the menu rows.
		Class<?>[] screens = { ActivityRoadStatusHighRoadTab.class, ActivityRoadStatusCityRoadTemp.class,
				ActivityCurrentRoadStatus.class, ActivityRoadNewsRequest.class, ActivityRoadStatusConstructPrompt.class };
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			Screens.tapRow(list, i);
			// getNextStartedActivity consumes each started intent, so every tap is checked against
			// its own row.
			assertEquals(screens[i], Screens.screenOf(shadowOf(menu).getNextStartedActivity()));
		}
	}

	@Test
	public void motorwayTabsListStatusesAndShowTheLastPicture() throws Exception {
		// The controller is kept so the screen can be stopped and destroyed in the finally block.
		ActivityController<ActivityRoadStatusHighRoadTab> screen = Robolectric.buildActivity(ActivityRoadStatusHighRoadTab.class,
				Screens.fromMenu(0)).setup();
		try {
			ActivityRoadStatusHighRoadTab tab = screen.get();
			GridView grid = (GridView) tab.findViewById(R.id.datas);
			Host.runUntil(() -> grid.getAdapter() != null);
			// The server lists six motorways, and the fifth (index 4) is closed.
			assertEquals(6, grid.getAdapter().getCount());
			View row = grid.getAdapter().getView(4, null, grid);
			assertEquals("荣乌高速", ((TextView) row.findViewById(R.id.des)).getText().toString());
			assertEquals("封闭", ((TextView) row.findViewById(R.id.status)).getText().toString());

			// Switching to the picture view hides the grid and loads the last picture.
			tab.findViewById(R.id.image_type).performClick();
			ZoomImageView image = (ZoomImageView) tab.findViewById(R.id.zoom_image);
			Host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable);
			// The last picture on the server is 64x48.
			assertFitted(image, 64, 48);
			assertEquals(View.INVISIBLE, grid.getVisibility());
		} finally {
			// the motorway screen counts as shown until it stops; a push then reminds
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void citySchematicShowsTheFirstPictureAcrossTheScreen() throws Exception {
		ActivityRoadStatusCityRoadTemp city = Screens.open(ActivityRoadStatusCityRoadTemp.class, Screens.fromMenu(1));
		ZoomImageView image = (ZoomImageView) city.findViewById(R.id.zoom_image);
		Host.runUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		// The first schematic on the server is 80x60.
		assertFitted(image, 80, 60);
	}

	@Test
	public void citySchematicWithoutPicturesShowsNoImage() throws Exception {
		JSONObject road = Host.server().state().table("road");
		JSONArray pictures = road.getJSONArray("schematics");
		// Empties the schematics in the server's shared road table, and the finally block restores
		// the original array.
		road.put("schematics", new JSONArray());
		try {
			ActivityRoadStatusCityRoadTemp city = Screens.open(ActivityRoadStatusCityRoadTemp.class, new Intent());
			ZoomImageView image = (ZoomImageView) city.findViewById(R.id.zoom_image);
			Host.runUntil(() -> image.getDrawable() != null);
			// With no pictures the view falls back to the no_image resource.
			assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		} finally {
			road.put("schematics", pictures);
		}
	}

	/** The picture of that size is shown scaled to the view's width. */
	static void assertFitted(ZoomImageView image, int width, int height) {
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Compares width and height as one string, so a failure shows both.
		assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// The X scale must equal the view width over the picture width, e.g. a 320 px view and a
		// 64 px picture give 5.
		assertEquals((float) image.getWidth() / width, values[Matrix.MSCALE_X], 0.001f);
		assertSame(ZoomImageView.ScaleType.MATRIX, image.getScaleType());
	}
}
