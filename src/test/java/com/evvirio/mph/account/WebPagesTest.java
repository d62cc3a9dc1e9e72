/*
 * Opens each web screen, reads the URL its WebView loaded, checks that it lies under the server's
 * web path, and fetches it to find the expected title.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityLawsAndRegulations;
import com.evvirio.mph.component.ActivityServiceGuide;
import com.evvirio.mph.constant.Settings;
import com.example.trafficmanager3.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/** The page the screen's WebView loads is the server's, and the server serves it. */
	private static void page(Class<? extends Activity> screen, String title) throws Exception {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
		// The URL is the failure message, so a wrong address shows in the report.
		assertTrue(url, url.startsWith(Settings.serverAddress + "/mobilePhoneClient/web/"));
		// Fetched with a plain URL stream, not through the WebView, so the test server must answer
		// it; Host.server() therefore runs first in the test.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
		}
	}

	@Test
	public void lawsAndServiceGuideAreTheServersPages() throws Exception {
		Host.server();
		page(ActivityLawsAndRegulations.class, "法律法规");
		page(ActivityServiceGuide.class, "服务指南");
	}
}
