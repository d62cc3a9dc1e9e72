/*
 * Robolectric tests of the feedback screen. A logged-in user's message is sent, acknowledged by a
 * toast and found as the newest entry under that phone in the server's feedback table. Without a
 * login, the screen opens the login screen and finishes.
 */
package com.evvirio.mph.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvirio.mph.Host;
import com.evvirio.mph.component.ActivityFeedBack;
import com.evvirio.mph.component.ActivityHome;
import com.evvirio.mph.component.ActivityLogin;
import com.example.trafficmanager3.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		ActivityHome home = Screens.login(Screens.mineTab(), "13900000001", "login123");
		// showTab(2) brings up the tab whose views hold the feedback entry.
		home.showTab(2);
		ActivityFeedBack feedback = Screens.open(home, R.id.home_mine_response_suggestion, ActivityFeedBack.class);
		Screens.type(feedback.getWindow().getDecorView(), R.id.feedback_message, "路口信号灯绿灯时间太短");
		feedback.findViewById(R.id.send_feedback_request).performClick();
		Screens.toast("消息已经发送");
		assertTrue(feedback.isFinishing());
		JSONArray kept = Host.server().state().table("feedback").getJSONArray("13900000001");
		// The table keeps a list per phone, so the newest entry is the one checked.
		assertEquals("路口信号灯绿灯时间太短", kept.getJSONObject(kept.length() - 1).getString("message"));
	}

	@Test
	public void loggedOutFeedbackAsksToLogIn() throws Exception {
		ActivityFeedBack feedback = Screens.open(Screens.mineTab(), R.id.home_mine_response_suggestion, ActivityFeedBack.class);
		Screens.next(feedback, ActivityLogin.class);
		assertTrue(feedback.isFinishing());
	}
}
