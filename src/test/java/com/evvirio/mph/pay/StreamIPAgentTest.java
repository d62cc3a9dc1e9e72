/*
 * Wires a map-backed stream service into the app's plug-in framework and drives it through the
 * agent singleton. Registering a receiver before any service exists returns -2. Once the service
 * is registered, each receiver is stored by stream IP and handed the service as its channel. A
 * send from one receiver then lands in the other, whose reply goes back to the sender. The agent's
 * static instance is cleared before and after the test, so a context from one run cannot leak into
 * the next.
 */
package com.evvirio.mph.pay;

import static org.junit.Assert.assertEquals;

import com.evvirio.mph.appglobal.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zenlavia.mxdstream.streamip.RegStreamIP;
import org.zenlavia.mxdstream.streamip.RegStreamIPAgent;
import org.zenlavia.mxdstream.streamip.StreamIPChannel;
import org.zenlavia.mxdstream.streamip.StreamIPRever;
import org.zenlavia.mxdstream.streamip.rever.AbStreamIPRever;

/**
 * The README's example of the stream library: a RegStreamIP service registered in the app's
 * plug-in framework, reached through RegStreamIPAgent, and receivers answering their senders.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamIPAgentTest {

	/** A stream service: receivers by stream IP, and one channel that delivers between them. */
	static class StreamService implements RegStreamIP, StreamIPChannel {
		/**
		 * Keyed by stream IP; registering the same IP again replaces the earlier receiver.
		 */
		private final Map<String, StreamIPRever> revers = new HashMap<String, StreamIPRever>();

		@Override
		public int registerMXDStreamCallbacks(long bundleid, String StreamIP) {
			// The bundle-id overload only reports whether the IP has a receiver: 0 if so, -1 if
			// not. The test uses it after unregistering b and expects -1.
			return revers.containsKey(StreamIP) ? 0 : -1;
		}

		@Override
		public int registerMXDStreamCallbacks(BundleContext context, String StreamIP, StreamIPRever callback) {
			revers.put(StreamIP, callback);
			// Without this call a receiver is never told which channel to answer on, and the reply
			// in Answering names no channel itself.
			callback.ChannelChanged(this);
			return 0;
		}

		@Override
		public void unregisterMXDStreamCallbacks(BundleContext context, String StreamIP) {
			revers.remove(StreamIP);
		}

		@Override
		public void unregisterMXDStreamCallbacks(StreamIPRever callback) {
			// Removes by receiver through the map's value view, whatever IP it was stored under;
			// only one matching entry is removed.
			revers.values().remove(callback);
		}

		@Override
		public int SendStream(String MyIP, String TargetIP, byte type, byte[] data) {
			StreamIPRever target = revers.get(TargetIP);
			// An unknown target yields -1 and nothing is delivered.
			if (target == null)
				return -1;
			// The remote device code is "device-" plus the sender's IP, so a's send gives b the
			// code "device-msgp-a". The device type is always 1.
			target.RevStream(this, "device-" + MyIP, (byte) 1, MyIP, TargetIP, type, data);
			return 0;
		}
	}

	/** Notes what it receives and answers a request (type 1) to whoever sent it. */
	static class Answering extends AbStreamIPRever {
		final List<String> received = new ArrayList<String>();

		Answering(String myip) {
			super(myip);
		}

		@Override
		public void RevStream(StreamIPChannel channel, String RemoteDeviceCode, byte RemoteDeviceType, String RemoteIP,
				String TargetIP, byte type, byte[] data) {
			super.RevStream(channel, RemoteDeviceCode, RemoteDeviceType, RemoteIP, TargetIP, type, data);
			// Records "sender: text", for example "msgp-a: hello".
			received.add(RemoteIP + ": " + new String(data));
			// Only type 1 gets an answer, and the answer goes out as type 2, so two Answering
			// receivers do not keep answering each other.
			if (type == 1)
				SendMxdStream((byte) 2, ("got " + new String(data)).getBytes());
		}
	}

	/** The agent keeps the first framework context it is given: each run starts and ends with none. */
	@Before
	@After
	public void forgetTheAgent() {
		ReflectionHelpers.setStaticField(RegStreamIPAgent.class, "_instance", null);
	}

	@Test
	public void agentReachesTheRegisteredServiceAndAnswersGoBackToTheSender() {
		BundleContext context = ((MyApplication) RuntimeEnvironment.getApplication()).getFrame().getSystemBundleContext();
		RegStreamIPAgent agent = RegStreamIPAgent.getInstance(context);
		Answering a = new Answering("msgp-a");
		Answering b = new Answering("msgp-b");
		// No RegStreamIP service is registered yet, so the agent returns -2.
		assertEquals(-2, agent.registerMXDStreamCallbacks(context, "msgp-a", a));

		// Registered in the system bundle's context under the interface name; the agent reaches it
		// on the next call.
		context.registerService(RegStreamIP.class.getName(), new StreamService());
		assertEquals(0, agent.registerMXDStreamCallbacks(context, "msgp-a", a));
		assertEquals(0, agent.registerMXDStreamCallbacks(context, "msgp-b", b));
		// Type 1 makes b answer, and its "got hello" travels back to a.
		a.SendMxdStream("msgp-b", (byte) 1, "hello".getBytes());
		assertEquals(Arrays.asList("msgp-a: hello"), b.received);
		assertEquals("device-msgp-a", b.getRemoteDeviceCode());
		assertEquals(Arrays.asList("msgp-b: got hello"), a.received);

		agent.unregisterMXDStreamCallbacks(b);
		// After b is removed, the service holds no receiver for msgp-b; this overload ignores the
		// id 7.
		assertEquals(-1, agent.registerMXDStreamCallbacks(7L, "msgp-b"));
	}
}
