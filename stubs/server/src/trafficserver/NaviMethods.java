package trafficserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: the roads the navigation screen marks (data/navi_roads.json). To be replaced by the road
 * status methods' getRoadBySectionCode when those are in.
 */
public class NaviMethods {

	static void register(TrafficServer s) {
		s.on("server.do", "getRoadBySectionCode", NaviMethods::getRoadBySectionCode);
	}

	/** The roads of a section, or of every section when sectionId is empty; content is the array's text. */
	static JSONObject getRoadBySectionCode(Call c) throws Exception {
		String section = c.info.optString("sectionId").trim();
		JSONArray roads = c.state.table("navi_roads").getJSONArray("roads");
		JSONArray found = new JSONArray();
		for (int i = 0; i < roads.length(); i++) {
			JSONObject road = roads.getJSONObject(i);
			if (section.isEmpty() || section.equals(road.getString("sectionid"))) {
				found.put(road);
			}
		}
		return Call.ok(found.toString());
	}
}
