/*
 * Robolectric tests of the mine tab. Logging out clears the app's login state and stored file and
 * puts back the logged-out labels. The voice prompt entry downloads the voice pack from the
 * in-process server, matches it byte for byte against the server's copy and offers it for install.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.other.InstallPromptDialog;
import com.evvirio.mph.util.OptimizeFile;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	private static String text(ActivityHome home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void logOutUndoesTheLogin() throws Exception {
		ActivityHome home = Screens.login(Screens.mineTab(), "13900000001", "login123");
		home.showTab(2);
		home.findViewById(R.id.home_mine_quit_button2).performClick();
		assertFalse(MyApplication.isLogin());
		assertFalse(Util.getLoginStatus(home));
		// Logout removes the stored user file, so readFile returns null.
		assertNull(Util.readFile(home));
		assertEquals(home.getString(R.string.home_mine_login), text(home, R.id.login_status));
		assertEquals(home.getString(R.string.action_bar_3_phone), text(home, R.id.phonenumber));
		// isShown is false for a view that is hidden or has a hidden parent.
		assertFalse(home.findViewById(R.id.home_mine_quit_button2).isShown());
	}

	@Test
	public void voicePackIsDownloadedThenOfferedForInstall() throws Exception {
		ActivityHome home = Screens.mineTab();
		home.findViewById(R.id.home_mine_sound_prompt).performClick();
		assertEquals("使用语音提示功能需要安装语音包，是否下载？", Screens.alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs off the main thread, so the looper runs until the install prompt
		// dialog is the latest dialog.
		Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof InstallPromptDialog);
		File pack = new File(OptimizeFile.getSofeWareDir(), "XFTTS.apk");
		// The saved file must equal the server's source file under stubs, so a short or misplaced
		// range write fails here.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/AnnexDownload/XFTTS.apk").toPath()), Files.readAllBytes(pack.toPath()));
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.ok).performClick();
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent must view the downloaded file's own path.
		assertEquals(pack.getPath(), install.getData().getPath());
	}
}
