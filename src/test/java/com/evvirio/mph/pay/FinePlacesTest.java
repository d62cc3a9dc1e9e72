package com.evvirio.mph.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evvirio.mph.component.ActivityAdjudicationFine;
import com.evvirio.mph.component.ActivityAdjudicationFinePlaceDetail;
import com.evvirio.mph.component.ActivityAdjudicationPayPlace;
import com.evvirio.mph.component.ActivityAdjudicationPayPlaceDetail;
import com.evvirio.mph.component.ActivityAdjudicationPlace;
import com.evvirio.mph.component.ActivityHome;
import com.example.trafficmanager3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The traffic centres and fine payment places, by area. */
@RunWith(RobolectricTestRunner.class)
public class FinePlacesTest {

	@Test
	public void homeEntriesOpenAreaGridsAndTheirPlaces() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

		Intent centres = openEntry(home, R.string.TrafficCenter);
		Activity grid = Robolectric.buildActivity(ActivityAdjudicationPlace.class, centres).setup().get();
		Intent detail = openArea(grid, "和平区");
		assertEquals(ActivityAdjudicationPayPlaceDetail.class.getName(), detail.getComponent().getClassName());
		ActivityController<ActivityAdjudicationPayPlaceDetail> places =
				Robolectric.buildActivity(ActivityAdjudicationPayPlaceDetail.class, detail).setup();
		places.pause().resume();
		assertEquals("和平交通违法处理点 和平区示例路1号|和平交通违法处理点第二窗口 和平区示例路7号|", rows(places.get()));

		Intent fines = openEntry(home, R.string.MoneyPlace);
		grid = Robolectric.buildActivity(ActivityAdjudicationFine.class, fines).setup().get();
		detail = openArea(grid, "河西区");
		assertEquals(ActivityAdjudicationFinePlaceDetail.class.getName(), detail.getComponent().getClassName());
		Activity payPlaces = Robolectric.buildActivity(ActivityAdjudicationFinePlaceDetail.class, detail).setup().get();
		assertEquals("示例银行河西支行 河西区样板街11号|示例银行河西第二支行 河西区样板街20号|", rows(payPlaces));
	}

	@Test
	public void areaSectionShowsItsCentresOnTapAndHidesThemOnTheNext() {
		Activity activity = Robolectric.buildActivity(ActivityAdjudicationPayPlace.class).setup().get();
		ViewGroup sections = (ViewGroup) activity.findViewById(R.id.adjudication_details_list);
		assertEquals(activity.getResources().getStringArray(R.array.arealist).length, sections.getChildCount());
		View section = sections.getChildAt(2);
		assertEquals("南开区", ((TextView) section.findViewById(R.id.area_name)).getText().toString());
		View places = section.findViewById(R.id.details_list2);

		section.findViewById(R.id.area_layout).performClick();
		assertEquals(View.VISIBLE, places.getVisibility());
		assertEquals("南开交通违法处理点 南开区示例路3号|", rows(section));
		section.findViewById(R.id.area_layout).performClick();
		assertEquals(View.GONE, places.getVisibility());
	}

	/** Clicks the home grid's entry with this label and returns the screen it starts. */
	static Intent openEntry(ActivityHome home, int label) {
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		String text = home.getString(label);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (text.equals(((TextView) item.findViewById(R.id.ItemText)).getText().toString())) {
				grid.performItemClick(item, i, i);
				return shadowOf(home).getNextStartedActivity();
			}
		}
		throw new AssertionError("no entry " + text);
	}

	private static Intent openArea(Activity activity, String area) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			if (area.equals(grid.getItemAtPosition(i))) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				Intent detail = shadowOf(activity).getNextStartedActivity();
				assertEquals(area, detail.getStringExtra("area"));
				return detail;
			}
		}
		throw new AssertionError("no area " + area);
	}

	private static String rows(Activity activity) {
		return rows(activity.findViewById(android.R.id.content));
	}

	private static String rows(View parent) {
		ViewGroup list = (ViewGroup) parent.findViewById(R.id.details_list2);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.append(((TextView) row.findViewById(R.id.adjudication_name)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.adjudication_address)).getText()).append('|');
		}
		return out.toString();
	}
}
