/*
 * Exercises helpers that need no full screen flow: ActivityStart's making of the download
 * directory with and without mounted external storage, the route history view on a bare Activity,
 * and the shared bitmap cache. OptimizeFile's path getters are static and are read right after
 * create(). LruCacheBitmap is obtained through getInstance, so the keys used here carry a navi-
 * prefix.
 */
package com.evvirio.mph.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ListView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.ManagerDBHelper;
import com.evvirio.mph.component.ActivityStart;
import com.evvirio.mph.ui.querycircuit.QueryCircuitView;
import com.evvirio.mph.util.LruCacheBitmap;
import com.evvirio.mph.util.OptimizeFile;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The storage helpers the start uses, the route history view and the bitmap cache. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@Test
	public void startMakesTheDownloadDirectoryOnExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only create() is run, and the directory already exists after that one step.
		Robolectric.buildActivity(ActivityStart.class).create();

		File download = new File(Environment.getExternalStorageDirectory(), "traffic/Download");
		assertTrue(download.isDirectory());
		// getDownloadDir returns the path string of the traffic/Download directory under the
		// external storage root.
		assertEquals(download.getPath(), OptimizeFile.getDownloadDir());
	}

	@Test
	public void startWithoutStorageMakesNoDirectory() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Any relative null/traffic tree left over is removed innermost first, because File.delete
		// fails on a non-empty directory; this way the final exists check reflects only this run.
		new File("null/traffic/Download").delete();
		new File("null/traffic").delete();
		new File("null").delete();
		Robolectric.buildActivity(ActivityStart.class).create();

		// With storage removed each path helper gives null, and downloadFile gives null too.
		assertNull(OptimizeFile.getSofeWareDir());
		assertNull(OptimizeFile.getDownloadDir());
		assertNull(OptimizeFile.downloadFile("http://127.0.0.1/app.apk"));
		// No directory named null appears under the working directory, so a null storage root is
		// never joined into a path.
		assertFalse(new File("null").exists());
	}

	@Test
	public void circuitViewReplaysAndClearsTheRouteHistory() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ManagerDBHelper db = ManagerDBHelper.getInstance(activity);
		// The table is cleared so that the one route saved next is the only history entry.
		db.deleteQueryRecorderInfo();
		Screens.saveRoute("五大道", 39.1125, 117.1990, "天津之眼", 39.1535, 117.1808);
		final String[] replayed = new String[1];
		QueryCircuitView view = new QueryCircuitView(activity);
		// Only onItemClick records anything, because the test touches just the history list and
		// not the buttons.
		view.setListener(new QueryCircuitView.OnQueryCircuitClickListener() {
			@Override
			public void onStartPointClick() {
			}

			@Override
			public void onEndPointClick() {
			}

			@Override
			public void onQueryClick() {
			}

			@Override
			public void onItemClick(double startLon, double startLat, String startAddress, double endLon,
					double endLat, String endAddress) {
				replayed[0] = startAddress + " " + startLat + "," + startLon + " -> " + endAddress;
			}
		});
		// The list is a private field of the view, read by reflection.
		ListView list = ReflectionHelpers.getField(view, "recorderListView");
		// One saved route gives two rows: the route itself and a second row whose click clears the
		// history.
		assertEquals(2, list.getAdapter().getCount());

		Screens.itemClick(list, 0);
		// The expected text shows the latitude reaching the listener before the longitude, and
		// 117.1990 printing as 117.199 through double-to-string.
		assertEquals("五大道 39.1125,117.199 -> 天津之眼", replayed[0]);
		Screens.itemClick(list, 1);
		assertEquals(0, list.getAdapter().getCount());
		// After the clear row the adapter is empty and the database gives null rather than an
		// empty list.
		assertNull(db.getQueryRecorderInfo());
	}

	@Test
	public void bitmapCacheRemoveEvictsTheBitmapsOnceLoading() {
		LruCacheBitmap cache = LruCacheBitmap.getInstance();
		Bitmap loaded = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Bitmap kept = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The two keys differ only in navi-loaded's setLoading history. remove() drops and
		// recycles that bitmap, keeps navi-kept, and leaves isLoading false for navi-loaded.
		cache.setLoading("navi-loaded", true);
		cache.addBitmap("navi-loaded", loaded);
		cache.setLoading("navi-loaded", false);
		cache.addBitmap("navi-kept", kept);

		cache.remove();
		assertNull(cache.getBitmap("navi-loaded"));
		assertTrue(loaded.isRecycled());
		assertEquals(kept, cache.getBitmap("navi-kept"));
		assertFalse(cache.isLoading("navi-loaded"));
	}
}
