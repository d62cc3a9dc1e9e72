package trafficserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: the methods of the app's start, the restriction XML version, today's weather and the
 * binding of a device token to a user.
 */
public class StartMethods {

	static void register(TrafficServer s) {
		s.on("itsAppUser.do", "getXmlVersion", StartMethods::getXmlVersion);
		s.on("server.do", "getWeather", StartMethods::getWeather);
		s.on("itsAppUser.do", "bindingToken", StartMethods::bindingToken);
		s.on("itsAppUser.do", "unBindingToken", StartMethods::unBindingToken);
	}

	/** Version of the files under data/xml, from data/xml.json {"version": N}. */
	static JSONObject getXmlVersion(Call c) throws Exception {
		return Call.ok(String.valueOf(c.state.table("xml").getInt("version")));
	}

	/** Token to user id, in table "tokens". */
	static JSONObject bindingToken(Call c) throws Exception {
		c.state.table("tokens").put(c.need("token"), c.need("userId"));
		return Call.ok(null);
	}

	static JSONObject unBindingToken(Call c) throws Exception {
		c.state.table("tokens").remove(c.need("token"));
		return Call.ok(null);
	}

	/**
	 * Today's weather from data/weather.json: the month's temperatures shifted a little by the
	 * day, the sky and air quality taken in turn by day of year, clothing by the mean temperature.
	 * The reply is a weather push, message "desc_#icon_#temp_#carwash_#clothing_#pollution".
	 */
	static JSONObject getWeather(Call c) throws Exception {
		JSONObject w = c.state.table("weather");
		LocalDateTime now = c.state.now();
		int day = now.getDayOfYear();
		JSONArray month = w.getJSONArray("months").getJSONArray(now.getMonthValue() - 1);
		int shift = day * 5 % 7 - 3;
		JSONObject sky = sky(w, day);
		boolean wet = sky.optBoolean("wet");
		int low = month.getInt(0) + shift;
		int high = month.getInt(1) + shift - (wet ? 3 : 0);
		if (wet && high <= 0) {
			sky = w.getJSONObject("snow");
		}
		String carwash = w.getJSONArray("carwash").getString(wet ? 2 : sky(w, day + 1).optBoolean("wet") ? 1 : 0);
		JSONArray aqis = w.getJSONArray("aqi");
		int aqi = aqis.getInt(day % aqis.length()) / (wet ? 2 : 1);
		String temp = low + "~" + high + "℃";
		String message = sky.getString("desc") + "_#" + sky.getInt("icon") + "_#" + temp + "_#" + carwash
				+ "_#" + atLeast(w.getJSONArray("clothing"), (low + high) / 2) + "_#"
				+ atMost(w.getJSONArray("levels"), aqi) + " " + aqi;

		String bound = c.state.table("tokens").optString(c.info.optString("token"));
		JSONObject content = new JSONObject();
		content.put("id", now.format(DateTimeFormatter.BASIC_ISO_DATE));
		content.put("phone", bound);
		content.put("plate", "");
		content.put("dabh", "");
		content.put("xm", "");
		content.put("time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		content.put("message", message);
		JSONObject reply = new JSONObject();
		reply.put("msgType", "21");
		reply.put("subType", "");
		reply.put("ret", "0");
		reply.put("message", sky.getString("desc") + " " + temp);
		reply.put("content", content);
		return reply;
	}

	private static JSONObject sky(JSONObject w, int day) throws Exception {
		JSONArray skies = w.getJSONArray("sky");
		return skies.getJSONObject(day % skies.length());
	}

	/** The text of the first [threshold, text] pair whose threshold the value reaches. */
	private static String atLeast(JSONArray pairs, int value) throws Exception {
		for (int i = 0; i < pairs.length(); i++) {
			if (value >= pairs.getJSONArray(i).getInt(0)) {
				return pairs.getJSONArray(i).getString(1);
			}
		}
		return "";
	}

	/** The text of the first [limit, text] pair whose limit the value doesn't pass. */
	private static String atMost(JSONArray pairs, int value) throws Exception {
		for (int i = 0; i < pairs.length(); i++) {
			if (value <= pairs.getJSONArray(i).getInt(0)) {
				return pairs.getJSONArray(i).getString(1);
			}
		}
		return "";
	}
}
