package trafficserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: its in-memory state. Each table is a JSON object seeded from data/<name>.json (empty when
 * there is no such file) and changed by the requests; texts are files of the data directory.
 * Methods run holding this object's lock.
 */
public class State {

	private final File dir;
	private final Map<String, JSONObject> tables = new HashMap<String, JSONObject>();
	private final Map<String, String> texts = new HashMap<String, String>();

	State(File dir) {
		this.dir = dir;
	}

	public File dataDir() {
		return dir;
	}

	public synchronized JSONObject table(String name) {
		JSONObject table = tables.get(name);
		if (table == null) {
			String seed = text(name + ".json");
			try {
				table = seed == null ? new JSONObject() : new JSONObject(seed);
			} catch (JSONException e) {
				throw new IllegalStateException("bad seed " + name + ".json", e);
			}
			tables.put(name, table);
		}
		return table;
	}

	/** The text of a data file, or null when there is none. */
	public synchronized String text(String path) {
		if (!texts.containsKey(path)) {
			String text = null;
			try {
				File root = dir.getCanonicalFile();
				File file = new File(root, path).getCanonicalFile();
				if (file.isFile() && file.toPath().startsWith(root.toPath())) {
					text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			texts.put(path, text);
		}
		return texts.get(path);
	}

	public synchronized void setText(String path, String text) {
		texts.put(path, text);
	}

	/** Local time at the server (UTC+8). */
	public synchronized LocalDateTime now() {
		return LocalDateTime.now(ZoneOffset.ofHours(8));
	}
}
