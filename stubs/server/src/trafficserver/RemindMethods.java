package trafficserver;

import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: the move-car help requests, kept in table "moveCar" under their id.
 */
public class RemindMethods {

	/** A province character and six letters or digits. */
	private static final String PLATE = "\\p{IsHan}[A-Za-z0-9]{6}";

	static void register(TrafficServer s) {
		s.on("server.do", "moveCarHelp", RemindMethods::moveCarHelp);
	}

	/** Keeps the request; answers massage 0 when kept, BAD_PARAMS for an incomplete plate, 8 for a repeated id. */
	static JSONObject moveCarHelp(Call c) throws Exception {
		String id = c.need("id");
		String plate = c.need("plate");
		if (!plate.matches(PLATE)) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		JSONObject requests = c.state.table("moveCar");
		if (requests.has(id)) {
			throw new Call.Failure(8);
		}
		JSONObject request = new JSONObject();
		request.put("phone", c.need("phone"));
		request.put("plate", plate);
		request.put("message", c.need("message"));
		request.put("time", c.need("time"));
		requests.put(id, request);
		return Call.ok(null).put("massage", 0);
	}
}
