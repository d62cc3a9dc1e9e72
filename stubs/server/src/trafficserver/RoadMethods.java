package trafficserver;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: road status from data/road.json (areas, their sections and intersections with coordinates
 * and a camera picture each, motorways, the city schematic), construction notices with their pages
 * under data/web, live traffic, and the disclosures and malfunction reports sent in, which are
 * stored and counted in table "reports".
 */
public class RoadMethods {

	/** Code under "massage" when the area, section or intersection asked for is unknown. */
	static final int NO_DATA = 7;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(TrafficServer s) {
		s.on("server.do", "getSectionByAreaId", RoadMethods::getSectionByAreaId);
		s.on("server.do", "getRoadByAreaId", RoadMethods::getRoadByAreaId);
		s.on("server.do", "getRoadBySectionCode", RoadMethods::getRoadBySectionCode);
		s.on("server.do", "getRoadPicByRoadCode", RoadMethods::getRoadPicByRoadCode);
		s.on("server.do", "getExpressWayStatusText", c -> Call.ok(road(c).getJSONArray("motorways")));
		s.on("server.do", "getRoadPic", c -> Call.ok(road(c).getJSONArray("motorwayPics")));
		s.on("server.do", "schematicQuickfacts", c -> Call.ok(road(c).getJSONArray("schematics")));
		s.on("server.do", "getConstructionInformation", c -> getConstructionInformation(c, s.address()));
		s.on("server.do", "getLiveTraffic", RoadMethods::getLiveTraffic);
		s.on("server.do", "revelation", RoadMethods::revelation);
		s.on("server.do", "addAccount", RoadMethods::addAccount);
	}

	/** The sections of area "areaId", or of every area when it is empty. */
	static JSONObject getSectionByAreaId(Call c) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject area : areas(c, c.info.optString("areaId").trim())) {
			for (JSONObject section : objects(area.getJSONArray("sections"))) {
				out.put(new JSONObject().put("areaname", area.getString("name")).put("areaid", area.getString("id"))
						.put("address", section.getString("name")).put("sectionid", section.getString("id")));
			}
		}
		return Call.ok(out);
	}

	/** The intersections of every section of area "areaId". */
	static JSONObject getRoadByAreaId(Call c) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject area : areas(c, c.need("areaId"))) {
			for (JSONObject section : objects(area.getJSONArray("sections"))) {
				intersections(section, out);
			}
		}
		return Call.ok(out);
	}

	/** The intersections of section "sectionId", or of the whole city when it is empty. */
	static JSONObject getRoadBySectionCode(Call c) throws Exception {
		String id = c.info.optString("sectionId").trim();
		JSONArray out = new JSONArray();
		boolean found = false;
		for (JSONObject area : areas(c, "")) {
			for (JSONObject section : objects(area.getJSONArray("sections"))) {
				if (id.isEmpty() || id.equals(section.getString("id"))) {
					found = true;
					intersections(section, out);
				}
			}
		}
		if (!found) {
			throw new Call.Failure(NO_DATA);
		}
		return Call.ok(out);
	}

	/** The camera picture of intersection "roadcode", taken now: picType "1" full size, "0" half size. */
	static JSONObject getRoadPicByRoadCode(Call c) throws Exception {
		String type = c.need("picType");
		if (!type.equals("0") && !type.equals("1")) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		String code = c.need("roadcode");
		for (JSONObject area : areas(c, "")) {
			for (JSONObject section : objects(area.getJSONArray("sections"))) {
				for (JSONObject crossing : objects(section.getJSONArray("intersections"))) {
					if (code.equalsIgnoreCase(crossing.getString("roadcode"))) {
						String pic = crossing.getString("pic");
						return Call.ok(new JSONArray().put(new JSONObject()
								.put("imgStr", type.equals("1") ? pic : halfSize(pic))
								.put("createTime", c.state.now().format(TIME))));
					}
				}
			}
		}
		throw new Call.Failure(NO_DATA);
	}

	/** The notices, newest first, each with the address of its page on this server. */
	static JSONObject getConstructionInformation(Call c, String address) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject notice : newestFirst(road(c).getJSONArray("construction"))) {
			out.put(new JSONObject().put("title", notice.getString("title"))
					.put("url", address + "/mobilePhoneClient/web/" + notice.getString("page"))
					.put("time", notice.getString("time")));
		}
		return Call.ok(out);
	}

	/** The live traffic items, newest first; createTime in epoch milliseconds. */
	static JSONObject getLiveTraffic(Call c) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject item : newestFirst(road(c).getJSONArray("live"))) {
			long time = LocalDateTime.parse(item.getString("time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
					.toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
			out.put(new JSONObject().put("content", item.getString("content"))
					.put("picture", item.getString("picture")).put("createTime", String.valueOf(time)));
		}
		return Call.ok(out);
	}

	/** A disclosure: type 1 to 3 and a text, with the place and an optional photo. */
	static JSONObject revelation(Call c) throws Exception {
		String type = c.need("type");
		if (!type.matches("[123]")) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		return report(c, "revelation", new JSONObject().put("type", type).put("content", c.need("content"))
				.put("address", c.info.optString("address")).put("picture", c.info.optString("picture")));
	}

	/** A malfunction report: type 4, its place and description, and the photos taken (JSON array). */
	static JSONObject addAccount(Call c) throws Exception {
		if (!c.need("type").equals("4")) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		JSONObject entry = new JSONObject().put("content", c.need("content")).put("address", c.need("address"));
		JSONArray photos = new JSONArray();
		try {
			for (JSONObject photo : objects(new JSONArray(c.info.optString("picture", "[]")))) {
				if (!photo.optString("picture").isEmpty()) {
					photos.put(photo.getString("picture"));
				}
			}
		} catch (JSONException e) {
			throw new Call.Failure(Call.BAD_PARAMS);
		}
		return report(c, "malfunction", entry.put("number", c.info.optString("number")).put("pictures", photos));
	}

	/** Stores the report under its kind; answers the number of reports of that kind. */
	private static JSONObject report(Call c, String kind, JSONObject entry) throws Exception {
		JSONObject reports = c.state.table("reports");
		if (!reports.has(kind)) {
			reports.put(kind, new JSONArray());
		}
		JSONArray list = reports.getJSONArray(kind);
		list.put(entry.put("userid", c.info.optString("userid")).put("time", c.state.now().format(TIME)));
		return Call.ok(list.length()).put("massage", 0);
	}

	private static JSONObject road(Call c) {
		return c.state.table("road");
	}

	/** Every area when id is empty, else the one with that id. */
	private static List<JSONObject> areas(Call c, String id) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject area : objects(road(c).getJSONArray("areas"))) {
			if (id.isEmpty() || id.equals(area.getString("id"))) {
				out.add(area);
			}
		}
		if (out.isEmpty()) {
			throw new Call.Failure(NO_DATA);
		}
		return out;
	}

	private static void intersections(JSONObject section, JSONArray out) throws JSONException {
		for (JSONObject crossing : objects(section.getJSONArray("intersections"))) {
			out.put(new JSONObject().put("address", crossing.getString("address"))
					.put("roadcode", crossing.getString("roadcode")).put("coorx", crossing.getString("coorx"))
					.put("coory", crossing.getString("coory")));
		}
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	private static List<JSONObject> newestFirst(JSONArray array) throws JSONException {
		List<JSONObject> out = objects(array);
		out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return out;
	}

	private static String halfSize(String base64) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
		BufferedImage half = new BufferedImage(Math.max(1, image.getWidth() / 2), Math.max(1, image.getHeight() / 2),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = half.createGraphics();
		g.drawImage(image, 0, 0, half.getWidth(), half.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(half, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
