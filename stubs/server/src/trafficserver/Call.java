package trafficserver;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: one decoded request to a method, and the two reply shapes the app reads.
 */
public class Call {

	/** Codes under "massage" for requests the server can't serve. */
	public static final int UNKNOWN_METHOD = 1;
	public static final int BAD_PARAMS = 2;

	public final JSONObject info;
	public final String id;
	public final State state;

	Call(String infoText, String id, State state) {
		this.info = parse(infoText);
		this.id = id;
		this.state = state;
	}

	/** The non-empty text of an info field, or a BAD_PARAMS failure. */
	public String need(String key) {
		String value = info.optString(key).trim();
		if (value.isEmpty()) {
			throw new Failure(BAD_PARAMS);
		}
		return value;
	}

	public static JSONObject ok(Object content) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("ret", 0);
			reply.putOpt("content", content);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return reply;
	}

	public static JSONObject fail(int code) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("ret", 1);
			reply.put("massage", code);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return reply;
	}

	/** Thrown by a method to answer ret 1 with the code. */
	public static class Failure extends RuntimeException {
		public final int code;

		public Failure(int code) {
			super("massage " + code);
			this.code = code;
		}
	}

	private static JSONObject parse(String text) {
		Object value = text;
		try {
			for (int i = 0; i < 2 && value instanceof String && !((String) value).isEmpty(); i++) {
				value = new JSONTokener((String) value).nextValue();
			}
		} catch (JSONException e) {
			return new JSONObject();
		}
		return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
	}
}
