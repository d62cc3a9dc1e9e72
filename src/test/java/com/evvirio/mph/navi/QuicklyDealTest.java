/*
 * Walks the quick accident handling screens: from the home entry to the area menu, the area grid,
 * an area's place list, and the map detail screen that searches a place name and marks it.
 * follow() checks that each recorded intent targets the expected activity before building it, so
 * every hop is asserted before the next screen runs. The map tests wait with Host.runUntil for the
 * search to add a marker or show a toast. They then call the StructMap's onMarkerClick directly
 * with the marker it added. The last test opens the subway page from home.
 */
package com.evvirio.mph.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityMapDetail;
import com.evvirio.mph.component.ActivityQuicklyDeal;
import com.evvirio.mph.component.ActivityQuicklyDealPlace;
import com.evvirio.mph.component.ActivityQuicklyDealPlaceDetail;
import com.evvirio.mph.component.ActivityQuicklyDealSun;
import com.evvirio.mph.component.ActivitySubWay;
import com.evvirio.mph.ui.map.StructMap;
import com.evvirio.mph.ui.quickdeal.ListViewQuicklyDealSun;
import com.example.trafficmanager3.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Quick accident handling, the place map it opens, and the subway page. */
@RunWith(RobolectricTestRunner.class)
public class QuicklyDealTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	private static <T extends Activity> T follow(Class<T> screen, Intent intent) {
		// Comparing class names first makes a wrong navigation fail here with a readable diff
		// instead of inside building the wrong activity.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListViewQuicklyDealSun menu(Activity activity) {
		// The menu has no layout id, so the view with id 1 is taken as a container and its first
		// child as the menu list.
		return (ListViewQuicklyDealSun) ((ViewGroup) activity.findViewById(1)).getChildAt(0);
	}

	@Test
	public void quickDealFromHomeListsAnAreasPlacesAndOpensTheMap() throws Exception {
		ActivityQuicklyDealSun sun = follow(ActivityQuicklyDealSun.class, Screens.fromHome(R.string.home_quickly_deal));
		// Row 1 starts the place grid, while row 0 is the notice row that the second test shows
		// starts nothing.
		Screens.itemClick(menu(sun), 1);
		ActivityQuicklyDealPlace place = follow(ActivityQuicklyDealPlace.class, shadowOf(sun).getNextStartedActivity());
		GridView grid = (GridView) ((ViewGroup) place.findViewById(1)).getChildAt(0);
		// Cell 2 is inflated fresh and clicked as a view, so the cell's own click listener, not a
		// grid item click, must start the detail screen.
		View nankai = grid.getAdapter().getView(2, null, grid);
		assertEquals("南开区", Screens.text(nankai, R.id.ItemText));
		nankai.performClick();
		ActivityQuicklyDealPlaceDetail detail = follow(ActivityQuicklyDealPlaceDetail.class,
				shadowOf(place).getNextStartedActivity());

		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.details_list2);
		// Two rows are expected with the service point in the second; the first row's contents are
		// not checked.
		assertEquals(2, rows.getChildCount());
		assertEquals("南开区快速理赔服务点", Screens.text(rows.getChildAt(1), R.id.adjudication_name));
		assertEquals("022-27610104", Screens.text(rows.getChildAt(1), R.id.adjudication_phone));
		// The row's detail layout, not the row itself, carries the listener that starts the map
		// screen with the place name as address and the quickly-deal label as title.
		rows.getChildAt(1).findViewById(R.id.adjudication_detail_layout).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityMapDetail.class.getName(), map.getComponent().getClassName());
		assertEquals("南开区快速理赔服务点", map.getCharSequenceExtra("address").toString());
		assertEquals(detail.getString(R.string.lab_quickly_deal), map.getStringExtra("title"));
		ActivityMapDetail placeMap = follow(ActivityMapDetail.class, map);
		// This is the map's own marker list, read by reflection, so the wait below sees markers
		// the search adds later.
		List<Marker> markers = Screens.markers(((MapView) placeMap.findViewById(R.id.map_detail)).getMap());
		// Exactly one marker is expected: the search hit for the place name.
		Host.runUntil(() -> markers.size() == 1);
		((StructMap) placeMap.findViewById(1)).onMarkerClick(markers.get(0));
		// The expected toast puts the name line and the address line together, joined by a
		// newline.
		Host.runUntil(() -> ShadowToast.showedToast("名称：南开区快速理赔服务点\n地址：天津市南开区红旗路278号"));
	}

	@Test
	public void theGreyNoticeRowOpensNothing() throws Exception {
		// This screen is built with no intent, unlike the home entry test.
		ActivityQuicklyDealSun sun = Robolectric.buildActivity(ActivityQuicklyDealSun.class).setup().get();
		Screens.itemClick(menu(sun), 0);
		// A null next intent means the click on row 0 started no activity at all.
		assertNull(shadowOf(sun).getNextStartedActivity());
	}

	@Test
	public void areaSectionsOpenAndCloseTheirPlaces() throws Exception {
		ActivityQuicklyDeal deal = Robolectric.buildActivity(ActivityQuicklyDeal.class).setup().get();
		// Sections are the children of the first child of the id-1 container, one for each entry
		// of the arealist1 array.
		ViewGroup sections = (ViewGroup) ((ViewGroup) deal.findViewById(1)).getChildAt(0);
		assertEquals(deal.getResources().getStringArray(R.array.arealist1).length, sections.getChildCount());
		View hexi = sections.getChildAt(1);
		assertEquals("河西区", Screens.text(hexi, R.id.area_name));
		ViewGroup places = (ViewGroup) hexi.findViewById(R.id.details_list2);

		// The first tap on the header shows one place row and the second hides the list with GONE,
		// so the header toggles.
		hexi.findViewById(R.id.area_layout).performClick();
		assertEquals(View.VISIBLE, places.getVisibility());
		assertEquals(1, places.getChildCount());
		assertEquals("河西区交通事故快速处理中心", Screens.text(places, R.id.adjudication_name));
		hexi.findViewById(R.id.area_layout).performClick();
		assertEquals(View.GONE, places.getVisibility());
	}

	private static ActivityMapDetail mapOf(String name) {
		// The extras copy what the place detail screen sends: the searched name under address and
		// the action bar title under title.
		Intent intent = new Intent().putExtra("address", name).putExtra("title", "快速处理");
		return Robolectric.buildActivity(ActivityMapDetail.class, intent).setup().get();
	}

	@Test
	public void mapDetailMarksTheNamedPlaceAndToastsItsDetail() throws Exception {
		ActivityMapDetail activity = mapOf("天津站");
		assertEquals("快速处理", Screens.text(activity.findViewById(R.id.activity_basic_action_bar4), R.id.activity_basic_2_title));
		List<Marker> markers = Screens.markers(((MapView) activity.findViewById(R.id.map_detail)).getMap());
		Host.runUntil(() -> markers.size() == 1);

		((StructMap) activity.findViewById(1)).onMarkerClick(markers.get(0));
		Host.runUntil(() -> ShadowToast.showedToast("名称：天津站\n地址：天津市河北区"));
		// After the marker toast, the latest toast is this fixed message, so the marker click
		// shows a second toast after the name toast.
		assertEquals("此Poi点没有深度信息", Screens.toast());
	}

	@Test
	public void mapDetailSuggestsOtherCitiesOrFindsNothing() throws Exception {
		// A name that matches in another city yields a toast suggesting that city, and a name with
		// no match yields the no-data toast. The second wait compares the exact text because the
		// suggestion toast stays the latest until a new one appears.
		mapOf("北京西站");
		Host.runUntil(() -> Screens.toast() != null);
		assertTrue(Screens.toast(), Screens.toast().startsWith("推荐城市\n城市名称:北京"));
		mapOf("没有这个地方");
		Host.runUntil(() -> "对不起，没有搜索到相关数据！".equals(Screens.toast()));
	}

	@Test
	public void subwayFromHome() throws Exception {
		// The title is compared to the subway label resource, not a literal, so the check follows
		// the active locale.
		ActivitySubWay subway = follow(ActivitySubWay.class, Screens.fromHome(R.string.home_query_subway));
		assertEquals(subway.getString(R.string.lab_activity_subway),
				Screens.text(subway.findViewById(R.id.activity_basic_action_bar4), R.id.activity_basic_2_title));
		assertEquals(View.GONE, subway.findViewById(R.id.message_bar).getVisibility());
	}
}
