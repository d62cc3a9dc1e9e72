/*
 * Drives the bus route query screen under Robolectric. Each test opens the screen from its home
 * grid entry, then either picks both ends or replays a saved route. It then waits through
 * Host.runUntil until the path panel is bound and checks the path and step lists, the map markers
 * and the route history table. setUp empties the route history before every test. This lets the
 * first test read its own saved route at index 0 and lets the last test expect no history at all.
 */
package com.evvirio.mph.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityQueryCircuit;
import com.evvirio.mph.ui.querycircuit.QueryRecorderData;
import com.example.trafficmanager3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bus route query (ActivityQueryCircuit) and the route history it writes. */
@RunWith(RobolectricTestRunner.class)
public class QueryCircuitTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
		// Rows left by an earlier test would otherwise be read first here, and the last test's
		// null history check would fail.
		ManagerDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteQueryRecorderInfo();
	}

	private ActivityQueryCircuit open() {
		// The intent is the one the home tile really starts, so the screen gets whatever extras
		// home adds; setup() runs create, start and resume before any view is touched.
		return Robolectric.buildActivity(ActivityQueryCircuit.class, Screens.fromHome(R.string.home_query_circuit))
				.setup().get();
	}

	@Test
	public void busQueryListsPathsAndStepsAndSavesTheRoute() throws Exception {
		ActivityQueryCircuit query = open();
		// Each pick searches the keyword and waits until the first result is titled with exactly
		// that keyword before choosing it.
		Screens.pick(query, R.id.start_point, "天津西站");
		Screens.pick(query, R.id.end_point, "天津站");
		query.findViewById(R.id.query).performClick();
		// The route answer arrives after the click returns, and the path panel turning visible is
		// the signal that the results are bound.
		Host.runUntil(() -> query.findViewById(R.id.bus_path_layout).getVisibility() == View.VISIBLE);

		ListView paths = (ListView) query.findViewById(R.id.bus_path_listview);
		// This pair of ends is expected to give a single path, titled with the direct-bus label.
		assertEquals(1, paths.getAdapter().getCount());
		assertEquals("直达公交", Screens.title(paths, 0));
		Screens.itemClick(paths, 0);
		assertEquals("直达公交", Screens.text(query.findViewById(R.id.circuit_layout), R.id.bus_path_title));
		ListView steps = (ListView) query.findViewById(R.id.bus_path_step_listview);
		// Four steps, namely the start, a walk, the ride and the end, match the four map markers
		// counted below.
		assertEquals(4, steps.getAdapter().getCount());
		assertEquals("天津西站", Screens.title(steps, 0));
		assertTrue(Screens.title(steps, 1).startsWith("步行"));
		// Row 2 is inflated directly because the ride row shows separate title and entrance fields
		// rather than only the title Screens.title reads.
		View ride = steps.getAdapter().getView(2, null, steps);
		assertEquals("直达公交", Screens.text(ride, R.id.title));
		assertEquals("起点站 上车", Screens.text(ride, R.id.entrance));
		assertEquals("天津站", Screens.title(steps, 3));
		assertEquals(4, Screens.markers(((MapView) query.findViewById(R.id.map)).getMap()).size());

		Button mode = (Button) query.findViewById(R.id.bus_step_mode);
		// After one tap the step list layout is visible and the button now carries the map-mode
		// label.
		mode.performClick();
		assertEquals(View.VISIBLE, query.findViewById(R.id.bus_path_step_layout).getVisibility());
		assertEquals(query.getString(R.string.activity_query_circuit_activity_bus_path_map_mode), mode.getText().toString());

		// The finished query wrote this history row; the end latitude is compared within 1e-9, so
		// the picked place's coordinate must be stored unrounded.
		QueryRecorderData saved = ManagerDBHelper.getInstance(query).getQueryRecorderInfo().get(0);
		assertEquals("天津西站", saved.getStartAddress());
		assertEquals("天津站", saved.getEndAddress());
		assertEquals(39.1363, saved.getEndLat(), 1e-9);
	}

	@Test
	public void aHistoryRowQueriesAtOnceWithItsOwnEnds() throws Exception {
		// The route is saved before open() so the history list already holds it when the screen
		// builds.
		Screens.saveRoute("南开大学", 39.1034, 117.1700, "古文化街", 39.1427, 117.1921);
		ActivityQueryCircuit query = open();

		// Tapping the history row starts the query at once with that row's stored ends, with no
		// address picking in between.
		Screens.itemClick((ListView) query.findViewById(R.id.record_listview), 0);
		Host.runUntil(() -> query.findViewById(R.id.bus_path_layout).getVisibility() == View.VISIBLE);
		Screens.itemClick((ListView) query.findViewById(R.id.bus_path_listview), 0);
		ListView steps = (ListView) query.findViewById(R.id.bus_path_step_listview);
		assertEquals("南开大学", Screens.title(steps, 0));
		// Only the first and last step titles are checked, so the test holds whatever number of
		// steps lies between them.
		assertEquals("古文化街", Screens.title(steps, steps.getAdapter().getCount() - 1));

		// Two back presses return to the query form instead of finishing the activity.
		query.onBackPressed();
		query.onBackPressed();
		assertEquals(View.VISIBLE, query.findViewById(R.id.query_layout).getVisibility());
		assertFalse(query.isFinishing());
	}

	@Test
	public void aQueryNeedsTwoDifferentEnds() throws Exception {
		ActivityQueryCircuit query = open();
		// With neither end chosen the start is checked first, then the end, then that the two
		// differ; each failing click only toasts.
		query.findViewById(R.id.query).performClick();
		assertEquals(query.getString(R.string.activity_query_circuit_activity_input_start_point_hint), Screens.toast());

		Screens.pick(query, R.id.start_point, "五大道");
		query.findViewById(R.id.query).performClick();
		assertEquals(query.getString(R.string.activity_query_circuit_activity_input_end_point_hint), Screens.toast());

		Screens.pick(query, R.id.end_point, "五大道");
		query.findViewById(R.id.query).performClick();
		assertEquals(query.getString(R.string.toast_query_circuit_the_same_start_and_end), Screens.toast());
		// A query whose two ends match never shows the path panel and writes no history, and
		// getQueryRecorderInfo then gives null, not an empty list.
		assertEquals(View.GONE, query.findViewById(R.id.bus_path_layout).getVisibility());
		assertEquals(null, ManagerDBHelper.getInstance(query).getQueryRecorderInfo());
	}
}
