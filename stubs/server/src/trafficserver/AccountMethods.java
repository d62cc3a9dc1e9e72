package trafficserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.HexFormat;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: the accounts. Users (table "users", by phone) register with an SMS code that the server
 * keeps per phone (table "captchas"), log in, change their password and data; feedback and the
 * app's operation records are kept; the latest app is described by data/app.json; the
 * administrator (user type 9) opens and closes the road data's intersections (table
 * "intersection_status": until when each is closed).
 */
public class AccountMethods {

	static final int EXISTS = 3;
	static final int NO_USER = 4;
	static final int WRONG_PASSWORD = 5;
	static final int WRONG_CAPTCHA = 6;
	static final int NO_DATA = 7;
	static final int NOT_LOGGED_IN = 11;
	static final int LOCKED = 12;
	static final int CHECK_DEVICE = 16;

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(TrafficServer s) {
		s.on("itsAppUser.do", "getCaptchaToPhone", AccountMethods::getCaptchaToPhone);
		s.on("itsAppUser.do", "register", AccountMethods::register);
		s.on("itsAppUser.do", "login", AccountMethods::login);
		s.on("itsAppUser.do", "checkID", AccountMethods::checkID);
		s.on("itsAppUser.do", "updatePassword", AccountMethods::updatePassword);
		s.on("itsAppUser.do", "modifyUserInfo", AccountMethods::modifyUserInfo);
		s.on("itsAppUser.do", "feedBack", AccountMethods::feedBack);
		s.on("itsAppUser.do", "operationRecord", AccountMethods::operationRecord);
		s.on("itsAppUser.do", "getAppUpdateInfo", AccountMethods::getAppUpdateInfo);
		s.on("server.do", "getIntersectionStatus", AccountMethods::getIntersectionStatus);
		s.on("server.do", "updateRoadStatus", AccountMethods::updateRoadStatus);
	}

	/** A new six-digit code for the phone, replacing any earlier one. */
	static JSONObject getCaptchaToPhone(Call c) throws Exception {
		String phone = c.need("phone");
		if (!phone.matches("\\d{11}")) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		c.state.table("captchas").put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
		return Call.ok(null);
	}

	/** A user of type 1, 2 (with cars and licences) or 3 (a company, with three photos). */
	static JSONObject register(Call c) throws Exception {
		JSONObject basic = object(c.info, "basicinfor");
		String phone = need(basic, "phone");
		int type = basic.optInt("usertype");
		if (type < 1 || type > 3) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		JSONObject users = c.state.table("users");
		if (users.has(phone)) {
			throw new Call.Failure(EXISTS);
		}
		JSONObject other = othertype(type, c.info.optJSONObject("othertype"));
		if (type == 3) {
			try {
				JSONArray pictures = new JSONArray(need(c.info.getJSONObject("othertype"), "pictures"));
				for (int i = 0; i < 3; i++) {
					need(pictures.getJSONObject(i), "picture");
				}
			} catch (JSONException e) {
				throw new Call.Failure(Call.BAD_PARAMS);
			}
		}
		String password = hash(need(basic, "password"));
		useCaptcha(c, phone, need(basic, "captcha"));
		JSONObject user = new JSONObject();
		user.put("id", UUID.randomUUID().toString());
		user.put("phone", phone);
		user.put("name", basic.optString("name"));
		user.put("password", password);
		user.put("usertype", type);
		user.put("tjr", basic.optString("tjr"));
		user.put("othertype", other);
		user.put("devices", new JSONArray().put(c.info.optString("machineID")));
		users.put(phone, user);
		return Call.ok(null);
	}

	/**
	 * Three wrong passwords in a row lock the account for ten minutes (ret 0, code 12); a user
	 * flagged for an ID check must first confirm each new device by SMS (code 16, then checkID).
	 */
	static JSONObject login(Call c) throws Exception {
		JSONObject user = user(c, c.need("phone"));
		LocalDateTime now = c.state.now();
		String locked = user.optString("lockedUntil");
		if (!locked.isEmpty() && now.isBefore(LocalDateTime.parse(locked))) {
			return reply(LOCKED, null);
		}
		if (!user.optString("password").equals(hash(c.need("password")))) {
			int failures = user.optInt("failures") + 1;
			if (failures >= 3) {
				user.put("lockedUntil", now.plusMinutes(10).toString());
				failures = 0;
			}
			user.put("failures", failures);
			throw new Call.Failure(WRONG_PASSWORD);
		}
		user.put("failures", 0);
		if (user.optBoolean("idcheck") && !knows(user, c.info.optString("machineID"))) {
			throw new Call.Failure(CHECK_DEVICE);
		}
		return Call.ok(content(user));
	}

	/** Confirms the device of a login refused with code 16, and logs in. */
	static JSONObject checkID(Call c) throws Exception {
		JSONObject user = user(c, c.need("phone"));
		if (!user.optString("password").equals(hash(c.need("password")))) {
			throw new Call.Failure(WRONG_PASSWORD);
		}
		useCaptcha(c, user.getString("phone"), c.need("captcha"));
		if (!user.has("devices")) {
			user.put("devices", new JSONArray());
		}
		user.getJSONArray("devices").put(c.need("machineID"));
		return Call.ok(content(user));
	}

	static JSONObject updatePassword(Call c) throws Exception {
		JSONObject user = user(c, c.need("phone"));
		String password = hash(c.need("password"));
		useCaptcha(c, user.getString("phone"), c.need("captcha"));
		user.put("password", password);
		user.remove("lockedUntil");
		user.put("failures", 0);
		return Call.ok(null);
	}

	/**
	 * The logged-in user's (request id) phone, name and type data. A normal user may become an
	 * advanced one; a company stays a company. A new phone must be free, and the code is the new
	 * phone's.
	 */
	static JSONObject modifyUserInfo(Call c) throws Exception {
		JSONObject user = byId(c);
		JSONObject basic = object(c.info, "basicinfor");
		String phone = need(basic, "phone");
		int type = basic.optInt("usertype");
		int was = user.getInt("usertype");
		if (type != was && !(was == 1 && type == 2) || was > 3) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		JSONObject users = c.state.table("users");
		if (!phone.equals(user.getString("phone")) && users.has(phone)) {
			throw new Call.Failure(EXISTS);
		}
		JSONObject other = othertype(type, c.info.optJSONObject("othertype"));
		useCaptcha(c, phone, need(basic, "captcha"));
		users.remove(user.getString("phone"));
		user.put("phone", phone);
		user.put("name", basic.optString("name"));
		user.put("usertype", type);
		user.put("othertype", other);
		users.put(phone, user);
		return Call.ok(content(user));
	}

	/** Kept by phone, with the server time. */
	static JSONObject feedBack(Call c) throws Exception {
		String phone = user(c, c.need("phone")).getString("phone");
		JSONObject entry = new JSONObject().put("message", c.need("message")).put("time", c.state.now().toString());
		JSONObject feedback = c.state.table("feedback");
		if (!feedback.has(phone)) {
			feedback.put(phone, new JSONArray());
		}
		feedback.getJSONArray(phone).put(entry);
		return reply(0, null);
	}

	/** The operation ids a device has used, in order. */
	static JSONObject operationRecord(Call c) throws Exception {
		String machine = c.need("machineID");
		JSONObject records = c.state.table("records");
		if (!records.has(machine)) {
			records.put(machine, new JSONArray());
		}
		records.getJSONArray(machine).put(c.need("operationID"));
		return Call.ok(null);
	}

	/** The latest app, from data/app.json, when its file is there to download. */
	static JSONObject getAppUpdateInfo(Call c) throws Exception {
		JSONObject app = c.state.table("app");
		String name = app.optString("appname");
		if (name.isEmpty() || !new File(c.state.dataDir(), "resource/app/" + name).isFile()) {
			throw new Call.Failure(NO_DATA);
		}
		JSONObject content = new JSONObject();
		content.put("appname", name);
		content.put("appversionname", app.getString("appversionname"));
		content.put("appversionexplain", app.getString("appversionexplain"));
		return Call.ok(content);
	}

	/**
	 * Every intersection of the road data (data/road.json), status "1" while closed, "0" when
	 * open.
	 */
	static JSONObject getIntersectionStatus(Call c) throws Exception {
		admin(c);
		return Call.ok(intersections(c));
	}

	/** Opens an intersection (status "0") or closes it for the given number of days. */
	static JSONObject updateRoadStatus(Call c) throws Exception {
		admin(c);
		String code = c.need("roadCode");
		JSONArray list = intersections(c);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (!item.getString("roadcode").equals(code)) {
				continue;
			}
			JSONObject closed = c.state.table("intersection_status");
			if (c.need("status").equals("0")) {
				closed.remove(code);
			} else {
				try {
					closed.put(code, c.state.now().plusDays(Integer.parseInt(c.need("days"))).toString());
				} catch (NumberFormatException e) {
					throw new Call.Failure(Call.BAD_PARAMS);
				}
			}
			item.put("status", closed.has(code) ? "1" : "0");
			return reply(0, item);
		}
		throw new Call.Failure(NO_DATA);
	}

	private static JSONArray intersections(Call c) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray areas = c.state.table("road").getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			JSONArray sections = areas.getJSONObject(i).getJSONArray("sections");
			for (int j = 0; j < sections.length(); j++) {
				JSONArray crossings = sections.getJSONObject(j).getJSONArray("intersections");
				for (int k = 0; k < crossings.length(); k++) {
					list.put(status(c, areas.getJSONObject(i).getString("name"), crossings.getJSONObject(k)));
				}
			}
		}
		return list;
	}

	private static JSONObject status(Call c, String area, JSONObject crossing) throws Exception {
		String code = crossing.getString("roadcode");
		String until = c.state.table("intersection_status").optString(code);
		boolean closed = !until.isEmpty() && c.state.now().isBefore(LocalDateTime.parse(until));
		JSONObject out = new JSONObject();
		out.put("roadcode", code);
		out.put("area", area);
		out.put("roaddes", crossing.getString("address"));
		out.put("status", closed ? "1" : "0");
		return out;
	}

	/** The user data the app keeps after a login: id, basic data and the data of its type. */
	private static JSONObject content(JSONObject user) throws Exception {
		JSONObject basic = new JSONObject();
		basic.put("phone", user.getString("phone"));
		basic.put("name", user.optString("name"));
		basic.put("usertype", user.getInt("usertype"));
		JSONObject content = new JSONObject();
		content.put("id", user.getString("id"));
		content.put("basicinfor", basic);
		content.put("othertype", user.optJSONObject("othertype") == null ? new JSONObject() : user.getJSONObject("othertype"));
		return content;
	}

	/** Type 2: cars and driver licences; type 3: cars, phones, company name and code. */
	private static JSONObject othertype(int type, JSONObject given) throws Exception {
		JSONObject in = given == null ? new JSONObject() : given;
		JSONObject out = new JSONObject();
		if (type == 2 || type == 3) {
			out.put("cars", array(in, "cars"));
		}
		if (type == 2) {
			out.put("driverlicences", array(in, "driverlicences"));
		}
		if (type == 3) {
			out.put("phones", array(in, "phones"));
			out.put("companyname", need(in, "companyname"));
			out.put("companycode", need(in, "companycode"));
		}
		return out;
	}

	private static JSONArray array(JSONObject o, String key) {
		JSONArray a = o.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	private static void useCaptcha(Call c, String phone, String code) {
		JSONObject captchas = c.state.table("captchas");
		if (!code.equals(captchas.optString(phone, null))) {
			throw new Call.Failure(WRONG_CAPTCHA);
		}
		captchas.remove(phone);
	}

	private static JSONObject user(Call c, String phone) {
		JSONObject user = c.state.table("users").optJSONObject(phone);
		if (user == null) {
			throw new Call.Failure(NO_USER);
		}
		return user;
	}

	/** The user whose id the request carries. */
	private static JSONObject byId(Call c) {
		JSONObject users = c.state.table("users");
		for (String phone : users.keySet()) {
			JSONObject user = users.optJSONObject(phone);
			if (user != null && user.optString("id").equals(c.id)) {
				return user;
			}
		}
		throw new Call.Failure(NOT_LOGGED_IN);
	}

	private static void admin(Call c) {
		if (byId(c).optInt("usertype") != 9) {
			throw new Call.Failure(NOT_LOGGED_IN);
		}
	}

	private static boolean knows(JSONObject user, String machine) {
		JSONArray devices = user.optJSONArray("devices");
		for (int i = 0; devices != null && i < devices.length(); i++) {
			if (machine.equals(devices.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject object(JSONObject o, String key) {
		JSONObject value = o.optJSONObject(key);
		if (value == null) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		return value;
	}

	private static String need(JSONObject o, String key) {
		String value = o.optString(key).trim();
		if (value.isEmpty()) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		return value;
	}

	private static JSONObject reply(int massage, Object content) throws Exception {
		JSONObject reply = Call.ok(content);
		reply.put("massage", massage);
		return reply;
	}

	/** Passwords are kept as SHA-256 hex. */
	static String hash(String password) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
	}
}
