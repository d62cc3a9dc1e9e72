/*
 * Covers the road news screens against the test server. Construction notices are opened from the
 * road status menu, reloaded by a pull, and each opens its page in a WebView. Live traffic items
 * open a dialog with text and an optional picture. Pushed announcements (msgType "10") are added
 * to ActivityRoadNews and to a NewsView. Some tests change the server's shared road table and undo
 * the change in a finally block. announcement builds the push JSON, and tapItem taps an item at
 * its laid-out position in the multi-column list.
 */
package com.evvirio.mph.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityRoadNews;
import com.evvirio.mph.component.ActivityRoadNewsRequest;
import com.evvirio.mph.component.ActivityRoadStatusConstructPrompt;
import com.evvirio.mph.component.ActivityRoadStatusConstructPromptDetail;
import com.evvirio.mph.pushserver.PushForUmeng;
import com.evvirio.mph.pushserver.ResponseUtil;
import com.evvirio.mph.ui.currentnews.NewsView;
import com.evvirio.mph.ui.widget.waterfallstream.MultiColumnPullToRefreshListView;
import com.example.trafficmanager3.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Construction notices, live traffic and pushed announcements. */
@RunWith(RobolectricTestRunner.class)
public class RoadNewsTest {

	@Test
	public void constructionNoticeOpensItsPage() throws Exception {
		// Menu row 4 is the construction notices screen.
		ActivityRoadStatusConstructPrompt notices = Screens.open(ActivityRoadStatusConstructPrompt.class, Screens.fromMenu(4));
		MultiColumnPullToRefreshListView list = (MultiColumnPullToRefreshListView) notices.findViewById(R.id.mylistview);
		// The notices load asynchronously, so the test waits until the list has an adapter.
		Host.runUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		tapItem(list, 0);
		Intent page = shadowOf(notices).getNextStartedActivity();
		String url = page.getStringExtra("url");
		// The page URL is the server address plus the notice's page path.
		assertEquals(Host.server().address() + "/mobilePhoneClient/web/construction/2.html", url);

		ActivityRoadStatusConstructPromptDetail detail = Screens.open(ActivityRoadStatusConstructPromptDetail.class, page);
		assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		// Fetches the same URL from the test server to check that it serves the notice's text.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("快速路东南半环夜间封闭养护"));
		}
	}

	@Test
	public void pullingTheNoticesDownReloadsThem() throws Exception {
		ActivityRoadStatusConstructPrompt notices = Screens.open(ActivityRoadStatusConstructPrompt.class, new Intent());
		MultiColumnPullToRefreshListView list = (MultiColumnPullToRefreshListView) notices.findViewById(R.id.mylistview);
		Host.runUntil(() -> list.getAdapter() != null);
		// This is the server's live table, so the entry added next is returned by the next
		// request.
		JSONArray seeded = Host.server().state().table("road").getJSONArray("construction");
		seeded.put(new JSONObject().put("title", "海河东路临时封闭").put("page", "construction/1.html").put("time", "2024-06-11"));
		try {
			// A finger put down at y 20 and pulled 400 px down triggers the reload.
			Screens.touch(list, 100, 20, 400);
			// The count goes from the two seeded notices to three.
			Host.runUntil(() -> list.getAdapter().getCount() == 3);
			// The added notice is expected at position 0.
			TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.des_des);
			assertEquals("海河东路临时封闭", title.getText().toString());
		} finally {
			// Removes the added entry so the shared server state is unchanged for other tests.
			seeded.remove(seeded.length() - 1);
		}
	}

	@Test
	public void pageOtherThanHttpIsNotLoaded() {
		ActivityRoadStatusConstructPromptDetail detail = Screens.open(ActivityRoadStatusConstructPromptDetail.class,
				new Intent().putExtra("url", "file:///data/notice.html"));
		// A file: URL is never handed to the WebView, so no URL was loaded.
		assertNull(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void liveTrafficItemShowsItsTextAndPicture() throws Exception {
		// Menu row 3 is live traffic.
		ActivityRoadNewsRequest news = Screens.open(ActivityRoadNewsRequest.class, Screens.fromMenu(3));
		MultiColumnPullToRefreshListView list = (MultiColumnPullToRefreshListView) news.findViewById(R.id.mylistview);
		Host.runUntil(() -> list.getAdapter() != null);
		tapItem(list, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("中环线红旗路段车多缓行", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		ImageView picture = (ImageView) dialog.findViewById(R.id.bitmap);
		// The first item's picture from the server is 16 px wide.
		assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		tapItem(list, 1);
		// The second item has no picture, so the image view in its dialog is gone.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.bitmap).getVisibility());
	}

	@Test
	public void pushedAnnouncementJoinsTheList() throws Exception {
		Robolectric.buildService(PushForUmeng.class).create();
		ActivityRoadNews news = Screens.open(ActivityRoadNews.class, new Intent());
		ListView list = (ListView) news.findViewById(R.id.listview);
		// Counts existing rows first, because the list may already hold earlier announcements.
		int before = list.getAdapter().getCount();
		ResponseUtil.receiveMessage(announcement("中山路今晚封闭施工"));
		Host.runUntil(() -> list.getAdapter().getCount() == before + 1);
		// The new announcement has the newest id, so it lists at row 0.
		Screens.tapRow(list, 0);
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
		assertEquals("中山路今晚封闭施工", text.getText().toString());
	}

	@Test
	public void newsViewRowShowsItsAnnouncement() throws Exception {
		Robolectric.buildService(PushForUmeng.class).create();
		ActivityRoadNews screen = Screens.open(ActivityRoadNews.class, new Intent());
		NewsView view = new NewsView(screen);
		// The NewsView only gets pushes after registerReceiver, and it is unregistered at the end.
		view.registerReceiver();
		ListView list = (ListView) view.getView().findViewById(R.id.listview);
		int before = list.getAdapter().getCount();
		ResponseUtil.receiveMessage(announcement("地铁三号线站口调整"));
		Host.runUntil(() -> list.getAdapter().getCount() == before + 1);
		Screens.tapRow(list, 0);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		// Here the row opens an AlertDialog whose message is the announcement text.
		assertEquals("地铁三号线站口调整", shadowOf(alert).getMessage().toString());
		view.unRegisterReceiver();
	}

	/** An announcement push as the push service hands it on after decrypting it; the newest id lists first. */
	static String announcement(String text) throws Exception {
		// The id comes from the current time, which makes each new announcement the newest.
		JSONObject content = new JSONObject().put("id", String.valueOf(System.currentTimeMillis())).put("type", "1")
				.put("address", "").put("content", text).put("picture", "");
		return new JSONObject().put("msgType", "10").put("subType", "1").put("ret", "0").put("message", text)
				.put("content", content).toString();
	}

	/** Taps the item at the position of the multi-column list where it is laid out. */
	static void tapItem(MultiColumnPullToRefreshListView list, int index) {
		// Lays out the list so its children have positions to tap.
		Screens.idle();
		// Child 0 is not an item, so item n is child n + 1.
		View item = list.getChildAt(index + 1);
		// Taps the item's centre with no drag (dy 0); subtracting the scroll turns the item's
		// bounds into the list's own coordinates, e.g. top 100, bottom 200 and scrollY 50 give y
		// 100.
		Screens.touch(list, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f - list.getScrollY(), 0);
	}
}
