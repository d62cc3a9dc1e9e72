/*
 * Tests the disclosure and malfunction-report screen against the server in Host. Each test opens
 * the screen through located, which feeds a network fix whose address extra fills the place
 * fields. Forms are sent by tapping send, and the server state's "reports" table is read back. New
 * entries are found at the array length taken before the send. photograph answers the camera
 * intent with a bitmap in the "data" extra. The sent photos then travel as Base64 strings that
 * decode and bitmap helpers turn back into pixels.
 */
package com.evvirio.mph.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityCurrentNews;
import com.example.trafficmanager3.R;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Disclosures and malfunction reports: the forms, the place from the location fix, the photos. */
@RunWith(RobolectricTestRunner.class)
public class CurrentNewsTest {

	@Test
	public void presetDisclosureIsSentWithThePlace() throws Exception {
		ActivityCurrentNews news = located(Screens.fromHome(R.string.home_current_news));
		View form = news.findViewById(R.id.layout);
		assertEquals("天津市和平区南京路", ((EditText) form.findViewById(R.id.place)).getText().toString());
		ListView presets = (ListView) form.findViewById(R.id.status_list);
		// The report this send adds will sit at this index.
		int before = reports("revelation").length();
		// Preset row 1 is sent with type "3", its preset text, the located address and an empty
		// picture.
		presets.getAdapter().getView(1, null, presets).findViewById(R.id.send).performClick();
		assertEquals(news.getString(R.string.toast_data_send), Screens.toast());
		JSONObject sent = reports("revelation").getJSONObject(before);
		assertEquals("3", sent.getString("type"));
		assertEquals(news.getString(R.string.activity_current_news_disclose_crowd_1), sent.getString("content"));
		assertEquals("天津市和平区南京路", sent.getString("address"));
		assertEquals("", sent.getString("picture"));

		// The accident row holds its type like the others (the device reads item 1 past a short array).
		assertEquals(2, ((TypedArray) presets.getAdapter().getItem(2)).length());
		// Clears earlier toasts so the next one read belongs to the second send.
		ShadowToast.reset();
		presets.getAdapter().getView(2, null, presets).findViewById(R.id.send).performClick();
		Screens.toast();
		JSONObject accident = reports("revelation").getJSONObject(before + 1);
		assertEquals("1", accident.getString("type"));
		assertEquals(news.getString(R.string.activity_current_news_disclose_accident), accident.getString("content"));
	}

	@Test
	public void freeTextDisclosureCarriesTheCameraPhoto() throws Exception {
		ActivityCurrentNews news = located(new Intent());
		View form = news.findViewById(R.id.layout);
		// Switches the form to free text, where the content field and its own send button live.
		form.findViewById(R.id.other_content).performClick();
		((EditText) form.findViewById(R.id.content)).setText("南京路积水严重");
		// A 30×20 photo; the sent picture must decode back to width 30.
		photograph(news, form.findViewById(R.id.pic), solid(30, 20));
		int before = reports("revelation").length();
		formSend((View) form.findViewById(R.id.content).getParent()).performClick();
		Screens.toast();
		JSONObject sent = reports("revelation").getJSONObject(before);
		assertEquals("1", sent.getString("type"));
		assertEquals("南京路积水严重", sent.getString("content"));
		assertEquals(30, decode(sent.getString("picture")).getWidth());
		((EditText) form.findViewById(R.id.content)).setText("南京路积水已退");
		ShadowToast.reset();
		formSend((View) form.findViewById(R.id.content).getParent()).performClick();
		Screens.toast();
		assertEquals("南京路积水已退", reports("revelation").getJSONObject(before + 1).getString("content"));
	}

	@Test
	public void malfunctionReportNeedsPlaceAndDescriptionAndSendsItsPhotos() throws Exception {
		ActivityCurrentNews news = located(new Intent());
		news.findViewById(R.id.malfunction).performClick();
		View form = news.findViewById(R.id.layout);
		EditText address = (EditText) form.findViewById(R.id.malfunction_address);
		assertEquals("天津市和平区南京路", address.getText().toString());
		int before = reports("malfunction").length();
		// With no description, the description hint is toasted. With a description but no address,
		// the address hint is toasted.
		form.findViewById(R.id.send).performClick();
		assertEquals(news.getString(R.string.activity_current_news_malfunction_description_hint), ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.malfunction_description)).setText("信号灯不亮");
		address.setText("");
		form.findViewById(R.id.send).performClick();
		assertEquals(news.getString(R.string.activity_current_news_malfunction_address_hint), ShadowToast.getTextOfLatestToast());

		address.setText("南京路与滨江道交口");
		// Only slots 1 and 3 are filled. The sent array has two entries, the second being the
		// 12-pixel photo, so empty slots are skipped and the order is kept.
		photograph(news, form.findViewById(R.id.photo1), solid(24, 24));
		photograph(news, form.findViewById(R.id.photo3), solid(12, 12));
		ShadowToast.reset();
		form.findViewById(R.id.send).performClick();
		assertEquals(news.getString(R.string.toast_data_send), Screens.toast());
		JSONObject sent = reports("malfunction").getJSONObject(before);
		assertEquals("信号灯不亮", sent.getString("content"));
		assertEquals("南京路与滨江道交口", sent.getString("address"));
		JSONArray pictures = sent.getJSONArray("pictures");
		assertEquals(2, pictures.length());
		assertEquals(12, decode(pictures.getString(1)).getWidth());
	}

	@Test
	public void largeMalfunctionPhotoIsSentAsOneSmallerJpeg() throws Exception {
		ActivityCurrentNews news = located(new Intent());
		news.findViewById(R.id.malfunction).performClick();
		View form = news.findViewById(R.id.layout);
		((EditText) form.findViewById(R.id.malfunction_description)).setText("护栏倒伏");
		// Random pixels from seed 7 compress poorly. At quality 100 the JPEG exceeds 200 KiB,
		// which forces the app to shrink it.
		Bitmap noise = noise(400, 400);
		ByteArrayOutputStream full = new ByteArrayOutputStream();
		noise.compress(Bitmap.CompressFormat.JPEG, 100, full);
		assertTrue(full.size() > 200 * 1024);
		photograph(news, form.findViewById(R.id.photo2), noise);
		int before = reports("malfunction").length();
		form.findViewById(R.id.send).performClick();
		Screens.toast();
		byte[] sent = Base64.decode(reports("malfunction").getJSONObject(before).getJSONArray("pictures").getString(0), Base64.DEFAULT);
		assertTrue(sent.length < full.size() / 2);
		// Counts JPEG start-of-image markers followed by another marker byte. Exactly one means a
		// single image was sent.
		int images = 0;
		for (int i = 0; i + 2 < sent.length; i++)
			if ((sent[i] & 0xff) == 0xff && (sent[i + 1] & 0xff) == 0xd8 && (sent[i + 2] & 0xff) == 0xff)
				images++;
		assertEquals(1, images);
	}

	/** The disclosure screen, after a network fix at a known address. */
	private static ActivityCurrentNews located(Intent intent) throws Exception {
		Host.server();
		ActivityCurrentNews news = Screens.open(ActivityCurrentNews.class, intent);
		LocationManager locations = news.getSystemService(LocationManager.class);
		// The provider must be enabled before the fix is simulated. idle then lets the screen
		// handle the fix and fill its place fields.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).simulateLocation(CurrentRoadStatusTest.fix(39.125, 117.205));
		Screens.idle();
		return news;
	}

	/** The form's own send button; each preset row has one of the same id above it. */
	private static View formSend(View form) {
		ViewGroup fields = (ViewGroup) form;
		// Scans from the last child backward, so the form's own button is found before any preset
		// row's button of the same id.
		for (int i = fields.getChildCount() - 1; i >= 0; i--)
			if (fields.getChildAt(i).getId() == R.id.send)
				return fields.getChildAt(i);
		throw new AssertionError("no send button");
	}

	/** Taps the photo view and answers the camera it starts with the picture. */
	private static void photograph(Activity screen, View photo, Bitmap picture) {
		photo.performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	private static JSONArray reports(String kind) throws Exception {
		JSONObject reports = Host.server().state().table("reports");
		// A kind with no reports yet counts as an empty array, so the first send lands at index 0.
		return reports.has(kind) ? reports.getJSONArray(kind) : new JSONArray();
	}

	private static Bitmap decode(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private static Bitmap solid(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Solid blue, so the decoded size is all that is compared.
		bitmap.eraseColor(Color.BLUE);
		return bitmap;
	}

	private static Bitmap noise(int width, int height) {
		int[] pixels = new int[width * height];
		// A fixed seed gives the same pixels on every run. The high byte makes every pixel opaque.
		Random random = new Random(7);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = 0xff000000 | random.nextInt(0x1000000);
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
