/*
 * Checks the update flow against the stub server's APK. Accepting the offer runs the download
 * service, the version screen goes from downloading to install, the saved file matches the served
 * bytes and install opens it. Another test resumes a partly written download from its position
 * record. A third lowers the server's version and expects the no-update toast. The helpers accept
 * the dialog, run the service by hand and follow each version screen it opens.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityAbout;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivitySofewareVersionInformation;
import com.evvirio.mph.pushserver.DownLoadService;
import com.evvirio.mph.util.OptimizeFile;
import com.example.trafficmanager3.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * The file the stub server serves; its name is reused for the local copy.
	 */
	private static final File SERVED = new File("stubs/server/data/resource/app/trafficmanager3_1.1.apk");

	/** Where the app keeps the downloaded file (on the storage of the test's device). */
	private static File saved() {
		return new File(OptimizeFile.getDownloadDir(), SERVED.getName());
	}

	/** Answers "是" to the update offer, and runs the download service that it starts, as the host does. */
	private static void acceptUpdate() throws Exception {
		// Waits until the latest alert dialog is the update offer, matched by its title.
		Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本，是否更新？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Intent[] service = new Intent[1];
		Host.runUntil(() -> {
			// Drains every started service, keeping the DownLoadService intent and dropping the
			// others.
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
				if (i.getComponent().getClassName().equals(DownLoadService.class.getName()))
					service[0] = i;
			return service[0] != null;
		});
		// Robolectric does not run started services by itself, so the service is built from the
		// app's own intent and given one start command.
		Robolectric.buildService(DownLoadService.class, service[0]).create().startCommand(0, 1);
	}

	/** The version screen the download opens next, in the given state (DownLoadService's types). */
	private static ActivitySofewareVersionInformation versionScreen(int type) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] next = new Intent[1];
		// The screen is taken from the application's queue of started activities; a missing "type"
		// extra reads as -1 and fails the check.
		Host.runUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(ActivitySofewareVersionInformation.class.getName(), next[0].getComponent().getClassName());
		assertEquals(type, next[0].getIntExtra("type", -1));
		return Robolectric.buildActivity(ActivitySofewareVersionInformation.class, next[0]).setup().get();
	}

	@Test
	public void aboutFindsTheNewVersionDownloadsAndInstallsIt() throws Exception {
		ActivityAbout about = Screens.open(Screens.mineTab(), R.id.home_mine_about_us, ActivityAbout.class);
		about.findViewById(R.id.about_select_update).performClick();
		acceptUpdate();
		// The first screen shows the download running; the second, once the file is complete,
		// offers install.
		versionScreen(DownLoadService.DOWNLOADING);
		ActivitySofewareVersionInformation done = versionScreen(DownLoadService.INSTALL_APK);
		assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(saved().toPath()));
		done.findViewById(R.id.install).performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(saved().getPath(), install.getData().getPath());
	}

	@Test
	public void mineTabContinuesAnUnfinishedDownload() throws Exception {
		ActivityHome home = Screens.mineTab();
		File saved = saved();
		saved.getParentFile().mkdirs();
		// the first three bytes were fetched (marked here so that a new start would show), the rest is to come
		byte[] served = Files.readAllBytes(SERVED.toPath());
		// The partial file already has the full length: only its first three bytes are set, each
		// one above the served byte, and the rest is zero.
		byte[] part = new byte[served.length];
		part[0] = (byte) (served[0] + 1);
		part[1] = (byte) (served[1] + 1);
		part[2] = (byte) (served[2] + 1);
		Files.write(saved.toPath(), part);
		// The record kept beside the file holds the full length, the int 1, then 3 as where to
		// resume and the last index as where to stop.
		try (java.io.DataOutputStream record = new java.io.DataOutputStream(new java.io.FileOutputStream(saved.getPath() + ".position"))) {
			record.writeLong(served.length);
			record.writeInt(1);
			record.writeLong(3);
			record.writeLong(served.length - 1);
		}
		home.findViewById(R.id.home_mine_check_update).performClick();
		acceptUpdate();
		ActivitySofewareVersionInformation paused = versionScreen(DownLoadService.CONTINUE_DOWNLOAD);
		paused.findViewById(R.id.continue_download).performClick();
		versionScreen(DownLoadService.INSTALL_APK);
		// Expected: the marked first three bytes stay and every byte from 3 on is served, so a
		// download that began again at byte 0 would fail.
		System.arraycopy(served, 3, part, 3, served.length - 3);
		assertArrayEquals(part, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void theSameVersionIsUpToDate() throws Exception {
		JSONObject app = Host.server().state().table("app");
		String latest = app.getString("appversionname");
		ActivityHome home = Screens.mineTab();
		// Lowering the server's version to "1.0" leaves the app nothing newer; finally puts back
		// the value read above, even when the toast never shows.
		app.put("appversionname", "1.0");
		try {
			home.findViewById(R.id.home_mine_check_update).performClick();
			Screens.toast(home.getString(R.string.no_update_prompt));
		} finally {
			app.put("appversionname", latest);
		}
	}
}
