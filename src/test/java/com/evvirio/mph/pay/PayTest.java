/*
 * Runs the fine payment hand-off with ShadowXml installed. A broadcast carrying an order XML makes
 * the app start DialogActivity, which starts the pay Initialize screen with that XML. When the
 * dialog resumes, it acts on the static payResult in Utils. payFromBroadcast drives every step up
 * to the return, and each test sets payResult before pause().resume(). tearDown resets payResult
 * to null so a paid result cannot reach a later test.
 */
package com.evvirio.mph.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dev.zlin.zenlavia.DialogActivity;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Paying a fine: the plug-in's broadcast, the pay screen, and what the app does with its result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class PayTest {

	/**
	 * The order XML is only checked to arrive unchanged at the pay screen.
	 */
	private static final String ORDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><merchantOrderId>J8-0001</merchantOrderId>"
			+ "<merchantOrderAmt>20000</merchantOrderAmt></upomp>";

	@After
	public void tearDown() throws Exception {
		// Null is the value the unpaid test relies on.
		payScreenAnswered(null);
	}

	@Test
	public void unpaidClosesWithNoSuccessPage() {
		ActivityController<DialogActivity> dialog = payFromBroadcast();
		// pause().resume() imitates returning from the pay screen; with a null result the dialog
		// finishes and starts nothing.
		dialog.pause().resume();
		assertTrue(dialog.get().isFinishing());
		assertNull(shadowOf(dialog.get()).getNextStartedActivity());
	}

	@Test
	public void paidOpensTheSuccessPage() throws Exception {
		ActivityController<DialogActivity> dialog = payFromBroadcast();
		// With this result in place, the dialog's resume opens the success page and finishes.
		payScreenAnswered("<?xml version=\"1.0\" encoding=\"UTF-8\"?><payResult><respCode>0000</respCode>"
				+ "<respDesc>支付成功</respDesc></payResult>");
		dialog.pause().resume();
		Intent success = shadowOf(dialog.get()).getNextStartedActivity();
		assertEquals("com.lornera.traffic.activity.SashierSuccessActivity", success.getComponent().getClassName());
		assertTrue(dialog.get().isFinishing());
	}

	/** The plug-in's broadcast with the order, up to the pay screen's return to the app. */
	private static ActivityController<DialogActivity> payFromBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.lornera.broadcast").putExtra("xml", ORDER));
		// The receiver runs on the main looper, so the looper is idled before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, started).setup();
		Intent pay = shadowOf(dialog.get()).getNextStartedActivity();
		assertEquals(Initialize.class.getName(), pay.getComponent().getClassName());
		assertEquals(ORDER, pay.getStringExtra("xml"));
		// istest is sent as the string 0.
		assertEquals("0", pay.getStringExtra("istest"));
		// The pay screen is built so its setup runs, yet the dialog must stay open until it
		// resumes.
		Robolectric.buildActivity(Initialize.class, pay).setup();
		assertFalse(dialog.get().isFinishing());
		return dialog;
	}

	/** What a pay screen that takes money leaves as its result (the stand-in never does). */
	private static void payScreenAnswered(String result) throws Exception {
		// payResult is a private static field of Utils, so it is set by reflection with a null
		// receiver.
		Field field = Utils.class.getDeclaredField("payResult");
		field.setAccessible(true);
		field.set(null, result);
	}
}
