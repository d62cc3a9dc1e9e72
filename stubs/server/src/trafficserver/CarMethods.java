package trafficserver;


import java.time.format.DateTimeFormatter;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: each user's cars and driver licence (table "users", keyed by phone, under othertype),
 * checked against the seeded vehicle and licence registries (data/vehicles.json, drivers.json),
 * the violation records by plate and by licence file number (data/violations.json), plate
 * self-selection (data/plates.json) and the owner's contact details.
 * A plate is known by its number without the local prefix: "津A12345" is A12345, while a
 * non-local plate keeps its province ("京B23456").
 */
public class CarMethods {

	static final String AREA = "津";
	static final int CAR_LIMIT = 3;
	static final int MONTHLY_ADDS = 3;
	private static final String CAR_COLUMNS = "xh hpzl hphm djzsbh sfzmhm sfzmmc yyqz yqjyqzbfqz qzbfqz fzjg zt sjhm dzyx clpp1 fdjh syr gxsj";
	private static final String DRIVER_COLUMNS = "xh sfzmhm sfzmmc dabh xm zjcx xczjcx fzjg syrq syyxqz zt qfrq ljjf yxqz sjhm dzyx gxsj";
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(TrafficServer s) {
		s.on("itsAppUser.do", "getUserVehicle", c -> Call.ok(vehicles(c, null)));
		s.on("itsAppUser.do", "getNonlocalVehicleInfo", c -> Call.ok(vehicles(c, "1")));
		s.on("itsAppUser.do", "getRegCarAllSameMonth", CarMethods::getRegCarAllSameMonth);
		s.on("itsAppUser.do", "addUserVehicle", CarMethods::addUserVehicle);
		s.on("itsAppUser.do", "delUserVehicle", CarMethods::delUserVehicle);
		s.on("itsAppUser.do", "getUserDriver", CarMethods::getUserDriver);
		s.on("itsAppUser.do", "addUserDriver", CarMethods::addUserDriver);
		s.on("itsAppUser.do", "delUserDriver", CarMethods::delUserDriver);
		s.on("illegalSearch.do", "enterpriseQuery", CarMethods::enterpriseQuery);
		s.on("illegalSearch.do", "enterpriseQueryForDABH", CarMethods::enterpriseQueryForDABH);
		s.on("vehicle.do", "getVehicleAndDriverInfo", CarMethods::getVehicleAndDriverInfo);
		s.on("server.do", "getPlateRule", c -> withMessage(Call.ok(plateRule(c))));
		s.on("server.do", "autonomySelectPlate", CarMethods::autonomySelectPlate);
		s.on("server.do", "addJdc", CarMethods::addJdc);
	}

	/** The user's cars as the car lists read them, all or those of one type ("1": non-local). */
	static JSONArray vehicles(Call c, String type) throws Exception {
		JSONArray cars = list(user(c, c.need("userId")), "cars");
		JSONArray out = new JSONArray();
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			String carType = car.optString("type", "0");
			if (type != null && !type.equals(carType)) {
				continue;
			}
			String hphm = hphm(car.optString("platenum"));
			JSONObject registered = carType.equals("0") ? registry(c, hphm) : null;
			registered = registered == null ? new JSONObject() : registered;
			JSONObject item = new JSONObject();
			item.put("hphm", hphm);
			item.put("hpzl", c.state.table("vehicles").getJSONObject("types").optString(car.optString("cartype")));
			item.put("zt", registered.optString("zt"));
			item.put("yxqz", registered.optString("yxqz"));
			item.put("wfsm", String.valueOf(records(c, "plates", hphm).length()));
			item.put("type", carType);
			item.putOpt("checkstatus", car.opt("checkstatus"));
			item.putOpt("failinfo", car.opt("failinfo"));
			out.put(item);
		}
		return out;
	}

	/**
	 * Whether the user may add a car this month, or is warned before deleting one: a user adds at
	 * most MONTHLY_ADDS cars in one month. ret 1 carries the text to show.
	 */
	static JSONObject getRegCarAllSameMonth(Call c) throws Exception {
		String phone = c.need("userId");
		user(c, phone);
		int adds = adds(c, phone).length();
		if (adds < MONTHLY_ADDS) {
			return Call.ok(null);
		}
		JSONObject reply = Call.fail(9);
		reply.put("content", c.need("operationType").equals("add") ? "本月已添加" + adds + "次车辆，请下月再添加"
				: "本月已添加" + adds + "次车辆，删除后本月不能再添加车辆，确定删除吗？");
		return reply;
	}

	/**
	 * Binds cars to the user, CAR_LIMIT at most (companies: no limit) and MONTHLY_ADDS a month: a
	 * local car must be in the registry with that plate type and an engine number ending in the
	 * one given; a non-local car waits for review (checkstatus 0).
	 */
	static JSONObject addUserVehicle(Call c) throws Exception {
		String phone = c.need("userId");
		JSONObject user = user(c, phone);
		JSONArray cars = list(user, "cars");
		JSONArray added = c.info.optJSONArray("cars");
		if (added == null || added.length() == 0) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		for (int i = 0; i < added.length(); i++) {
			JSONObject car = added.getJSONObject(i);
			String hphm = hphm(car.optString("platenum"));
			if (find(cars, "platenum", hphm) >= 0) {
				throw new Call.Failure(8);
			}
			if (cars.length() >= CAR_LIMIT && !user.getJSONObject("othertype").has("companycode")
					|| adds(c, phone).length() >= MONTHLY_ADDS) {
				throw new Call.Failure(9);
			}
			JSONObject stored = new JSONObject(car.toString());
			if (car.optString("type", "0").equals("0")) {
				JSONObject registered = registered(c, hphm);
				String engine = car.optString("enginenum").replaceAll("\\s", "").toUpperCase();
				if (!registered.optString("hpzl").equals(car.optString("cartype")) || engine.length() < 6
						|| !registered.optString("fdjh").toUpperCase().endsWith(engine)) {
					throw new Call.Failure(7);
				}
			} else {
				stored.put("checkstatus", "0");
			}
			cars.put(stored);
			adds(c, phone).put(c.state.now().format(MONTH));
		}
		return Call.ok(null);
	}

	static JSONObject delUserVehicle(Call c) throws Exception {
		JSONArray cars = list(owner(c, c.need("userId")), "cars");
		JSONArray deleted = c.info.optJSONArray("cars");
		for (int i = 0; deleted != null && i < deleted.length(); i++) {
			JSONObject car = deleted.getJSONObject(i);
			int at = find(cars, "platenum", hphm(car.optString("platenum")));
			if (at < 0 || !cars.getJSONObject(at).optString("type", "0").equals(car.optString("type", "0"))) {
				throw new Call.Failure(7);
			}
			cars.remove(at);
		}
		return Call.ok(null);
	}

	/** The user's licence from the registry, with points and count summed from its records. */
	static JSONObject getUserDriver(Call c) throws Exception {
		JSONArray licences = list(owner(c, c.need("userId")), "driverlicences");
		if (licences.length() == 0) {
			throw new Call.Failure(7);
		}
		String dabh = licences.getJSONObject(0).optString("dabh");
		JSONObject licence = licence(c, dabh);
		JSONObject out = new JSONObject();
		for (String key : new String[] { "xm", "zjcx", "zt", "dabh", "qfrq", "yxqz", "syyxqz", "syrq" }) {
			out.put(key, licence.optString(key));
		}
		JSONObject totals = totals(records(c, "licences", dabh));
		out.put("ljjf", String.valueOf(totals.getInt("sumDeduction")));
		out.put("wfsm", String.valueOf(totals.getInt("illegalNum")));
		return Call.ok(out);
	}

	/** Binds the one licence a user may have; name and file number must match the registry. */
	static JSONObject addUserDriver(Call c) throws Exception {
		JSONArray licences = list(user(c, c.need("userId")), "driverlicences");
		JSONObject given = first(c, "driverlicences");
		if (licences.length() > 0) {
			throw new Call.Failure(8);
		}
		if (!licence(c, given.optString("dabh")).optString("xm").equals(given.optString("xm").trim())) {
			throw new Call.Failure(7);
		}
		licences.put(new JSONObject().put("xm", given.optString("xm").trim()).put("dabh", given.optString("dabh")));
		return Call.ok(null);
	}

	static JSONObject delUserDriver(Call c) throws Exception {
		JSONArray licences = list(owner(c, c.need("userId")), "driverlicences");
		int at = find(licences, "dabh", first(c, "driverlicences").optString("dabh"));
		if (at < 0) {
			throw new Call.Failure(7);
		}
		licences.remove(at);
		return Call.ok(null);
	}

	/** Violations of each of the user's plates asked for ("," between plates), with totals. */
	static JSONObject enterpriseQuery(Call c) throws Exception {
		JSONArray cars = list(user(c, c.need("phone")), "cars");
		JSONArray out = new JSONArray();
		for (String plate : c.need("platenum").split(",")) {
			if (plate.trim().isEmpty()) {
				continue;
			}
			String hphm = hphm(plate.trim());
			if (find(cars, "platenum", hphm) < 0) {
				throw new Call.Failure(7);
			}
			out.put(totals(records(c, "plates", hphm)).put("platenum", plate.trim()));
		}
		return Call.ok(out);
	}

	static JSONObject enterpriseQueryForDABH(Call c) throws Exception {
		String dabh = c.need("dabh");
		if (find(list(user(c, c.need("phone")), "driverlicences"), "dabh", dabh) < 0) {
			throw new Call.Failure(7);
		}
		return Call.ok(new JSONArray().put(totals(records(c, "licences", dabh))));
	}

	/** Registry rows (the columns of the app's carinfo and driverinfo tables) of the cars and licences sent. */
	static JSONObject getVehicleAndDriverInfo(Call c) throws Exception {
		JSONArray cars = new JSONArray();
		JSONArray given = c.info.optJSONArray("cars");
		for (int i = 0; given != null && i < given.length(); i++) {
			JSONObject car = registry(c, hphm(given.getJSONObject(i).optString("platenum")));
			if (car != null) {
				cars.put(columns(car, CAR_COLUMNS));
			}
		}
		JSONArray drivers = new JSONArray();
		given = c.info.optJSONArray("driverlicences");
		for (int i = 0; given != null && i < given.length(); i++) {
			String dabh = given.getJSONObject(i).optString("dabh");
			JSONObject licence = c.state.table("drivers").optJSONObject(dabh);
			if (licence != null) {
				JSONObject row = columns(licence, DRIVER_COLUMNS);
				drivers.put(row.put("ljjf", String.valueOf(totals(records(c, "licences", dabh)).getInt("sumDeduction"))));
			}
		}
		return Call.ok(new JSONObject().put("cars", cars).put("driverlicences", drivers));
	}

	/** The plate rule as the app shows it and CheckCarInfo.CheckPlantRule reads it: "name：value" lines. */
	static String plateRule(Call c) throws Exception {
		JSONObject rule = c.state.table("plates").getJSONObject("rule");
		return "号牌前缀：" + rule.getString("prefix") + "\n号码位数：" + rule.getInt("length") + "\n字母个数：至多"
				+ rule.getInt("maxLetters") + "个\n不可用字母：" + String.join("、", rule.getString("excluded").split("")) + "\n";
	}

	/** Reserves a plate that nobody holds for a vehicle that holds none. */
	static JSONObject autonomySelectPlate(Call c) throws Exception {
		for (String key : new String[] { "userName", "identityNo", "identityType", "teltphone", "address" }) {
			c.need(key);
		}
		String vin = c.need("vin").toUpperCase();
		JSONObject taken = c.state.table("plates").getJSONObject("taken");
		String prefix = c.state.table("plates").getJSONObject("rule").getString("prefix");
		String number = c.need("carNo").replaceAll("\\s", "").toUpperCase();
		String plate = number.startsWith(prefix) ? number : prefix + number;
		for (Iterator<String> it = taken.keys(); it.hasNext();) {
			String held = it.next();
			if (held.equals(plate) || taken.getJSONObject(held).optString("vin").equals(vin)) {
				throw new Call.Failure(8);
			}
		}
		taken.put(plate, new JSONObject().put("vin", vin).put("identityNo", c.need("identityNo"))
				.put("time", c.state.now().format(TIME)));
		return withMessage(Call.ok("号牌" + plate + "已为您保留，请于" + c.state.now().plusDays(7).toLocalDate()
				+ "前持身份证明到车管所办理"));
	}

	/** Updates the owner's phone, address and postcode of a registered car whose papers match. */
	static JSONObject addJdc(Call c) throws Exception {
		JSONObject car = registered(c, hphm(c.need("carNo")));
		if (!car.optString("hpzl").equals(c.need("carNoType")) || !car.optString("sfzmmc").equals(c.need("identityType"))
				|| !car.optString("sfzmhm").equals(c.need("identityNo"))
				|| !car.optString("clsbdh").equalsIgnoreCase(c.need("vin"))
				|| !car.optString("xszbh").equals(c.need("drivingCode"))) {
			throw new Call.Failure(7);
		}
		String[][] fields = { { "telephone", "sjhm" }, { "address", "lxdz" }, { "postcode", "yzbm" } };
		for (String[] field : fields) {
			if (!c.info.optString(field[0]).trim().isEmpty()) {
				car.put(field[1], c.info.optString(field[0]).trim());
			}
		}
		car.put("gxsj", c.state.now().format(TIME));
		return withMessage(Call.ok("号牌" + AREA + car.getString("hphm") + "的联系方式已更新"));
	}

	/** The number a plate is known by: without the local prefix. */
	static String hphm(String plate) {
		String p = plate.replaceAll("\\s", "").toUpperCase();
		return p.startsWith(AREA) ? p.substring(AREA.length()) : p;
	}

	private static JSONObject user(Call c, String phone) {
		JSONObject user = c.state.table("users").optJSONObject(phone);
		if (user == null) {
			throw new Call.Failure(4);
		}
		return user;
	}

	/** The user a userId names: a phone, or a company's code. */
	private static JSONObject owner(Call c, String userId) throws Exception {
		JSONObject users = c.state.table("users");
		for (Iterator<String> it = users.keys(); it.hasNext();) {
			JSONObject user = users.getJSONObject(it.next());
			JSONObject other = user.optJSONObject("othertype");
			if (other != null && userId.equals(other.optString("companycode"))) {
				return user;
			}
		}
		return user(c, userId);
	}

	private static JSONArray list(JSONObject user, String name) throws Exception {
		JSONObject other = user.optJSONObject("othertype");
		if (other == null) {
			user.put("othertype", other = new JSONObject());
		}
		JSONArray list = other.optJSONArray(name);
		if (list == null) {
			other.put(name, list = new JSONArray());
		}
		return list;
	}

	private static JSONArray adds(Call c, String phone) throws Exception {
		String month = c.state.now().format(MONTH);
		JSONObject table = c.state.table("carops");
		JSONArray all = table.optJSONArray(phone);
		JSONArray current = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			if (all.getString(i).equals(month)) {
				current.put(month);
			}
		}
		table.put(phone, current);
		return current;
	}

	private static int find(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			String held = list.getJSONObject(i).optString(key);
			if ((key.equals("platenum") ? hphm(held) : held).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	private static JSONObject first(Call c, String name) throws Exception {
		JSONArray list = c.info.optJSONArray(name);
		if (list == null || list.length() == 0) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		return list.getJSONObject(0);
	}

	private static JSONObject registry(Call c, String hphm) throws Exception {
		return c.state.table("vehicles").getJSONObject("cars").optJSONObject(hphm);
	}

	private static JSONObject registered(Call c, String hphm) throws Exception {
		JSONObject car = registry(c, hphm);
		if (car == null) {
			throw new Call.Failure(7);
		}
		return car;
	}

	private static JSONObject licence(Call c, String dabh) {
		JSONObject licence = c.state.table("drivers").optJSONObject(dabh);
		if (licence == null) {
			throw new Call.Failure(7);
		}
		return licence;
	}

	private static JSONArray records(Call c, String kind, String key) throws Exception {
		JSONArray records = c.state.table("violations").getJSONObject(kind).optJSONArray(key);
		return records == null ? new JSONArray() : records;
	}

	/** The records with their count and the sums of their points and fines. */
	private static JSONObject totals(JSONArray records) throws Exception {
		int points = 0;
		int fines = 0;
		for (int i = 0; i < records.length(); i++) {
			points += records.getJSONObject(i).getInt("wfjfs");
			fines += records.getJSONObject(i).getInt("fkje");
		}
		return new JSONObject().put("illegalNum", records.length()).put("sumDeduction", points)
				.put("sumForfeit", fines).put("details", new JSONArray(records.toString()));
	}

	private static JSONObject columns(JSONObject row, String names) throws Exception {
		JSONObject out = new JSONObject();
		for (String name : names.split(" ")) {
			out.putOpt(name, row.opt(name));
		}
		return out;
	}

	private static JSONObject withMessage(JSONObject reply) throws Exception {
		return reply.put("massage", 0);
	}
}
