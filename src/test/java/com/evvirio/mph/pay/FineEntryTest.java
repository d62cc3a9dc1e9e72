package com.evvirio.mph.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvirio.mph.Host;
import com.evvirio.mph.appglobal.MyApplication;
import com.evvirio.mph.component.ActivityAdjudicationInfo;
import com.evvirio.mph.component.ActivityAdjudicationPrompt;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.evvirio.mph.util.Util;
import com.example.trafficmanager3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a fine: the terms, the payer's details, then the plug-in's fines screen. */
@RunWith(RobolectricTestRunner.class)
public class FineEntryTest {

	private static final String ID_CARD = "120101199001011239";

	private Context app;

	@Before
	public void setUp() throws Exception {
		Host.server();
		app = RuntimeEnvironment.getApplication();
		MyApplication.setLogin(true);
		MyApplication.setUserInfor("{\"id\":\"u8\",\"basicinfor\":{\"phone\":\"13900000801\",\"name\":\"李四\",\"usertype\":1}}");
	}

	@After
	public void tearDown() {
		MyApplication.setLogin(false);
	}

	@Test
	public void payEntryShowsTermsThenOpensThePlugInFinesWithThePayer() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		Intent prompt = FinePlacesTest.openEntry(home, R.string.home_pay);
		assertEquals(ActivityAdjudicationPrompt.class.getName(), prompt.getComponent().getClassName());
		Activity terms = Robolectric.buildActivity(ActivityAdjudicationPrompt.class, prompt).setup().get();
		assertEquals(Util.readRaw(app, R.raw.adjudication_protocol), text(terms, R.id.content));

		terms.findViewById(R.id.accept).performClick();
		assertTrue(terms.isFinishing());
		ActivityAdjudicationInfo info = Robolectric.buildActivity(ActivityAdjudicationInfo.class,
				shadowOf(terms).getNextStartedActivity()).setup().get();
		assertEquals("李四", text(info, R.id.name));
		assertEquals("13900000801", text(info, R.id.phone));
		((EditText) info.findViewById(R.id.id)).setText(ID_CARD);
		info.findViewById(R.id.enter).performClick();

		Intent fines = shadowOf(info).getNextStartedActivity();
		assertEquals("com.lornera.traffic.activity.TrafficFinesActivity", fines.getComponent().getClassName());
		assertEquals("13900000801", fines.getStringExtra("JF_Tel"));
		assertEquals(ID_CARD, fines.getStringExtra("JF_IDCard"));
		assertEquals("李四", fines.getStringExtra("JF_NickName"));
		assertEquals("", fines.getStringExtra("JF_JDBH"));
		assertTrue(info.isFinishing());
		assertSame(((MyApplication) app).getFrame(), info.getFrame());
	}

	@Test
	public void blankFieldOrBadIdCardOnlyToasts() {
		ActivityAdjudicationInfo info = Robolectric.buildActivity(ActivityAdjudicationInfo.class).setup().get();
		((EditText) info.findViewById(R.id.name)).setText("  ");
		((EditText) info.findViewById(R.id.id)).setText(ID_CARD);
		info.findViewById(R.id.enter).performClick();
		assertEquals(app.getString(R.string.toast_error_informatiuon_no_complete), ShadowToast.getTextOfLatestToast());

		((EditText) info.findViewById(R.id.name)).setText("李四");
		((EditText) info.findViewById(R.id.id)).setText("120101199001011230");
		info.findViewById(R.id.enter).performClick();
		assertEquals(app.getString(R.string.toast_error_identify_card_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
		assertFalse(info.isFinishing());
	}

	@Test
	public void termsAskForLoginFirst() {
		MyApplication.setLogin(false);
		Activity terms = Robolectric.buildActivity(ActivityAdjudicationPrompt.class).setup().get();
		assertEquals(ActivityLogin.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
		assertTrue(terms.isFinishing());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
