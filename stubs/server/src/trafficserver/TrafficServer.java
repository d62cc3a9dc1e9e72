package trafficserver;

import com.evvirio.mph.constant.Settings;
import com.evvirio.mph.util.UtilAndroidRSA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Part of the replacement server for the app's backend, a stand-in for the server that can't be
 * had: serves the .do methods, the restriction XML files and the static downloads on loopback,
 * answering from the State it keeps.
 */
public class TrafficServer {

	public interface Method {
		JSONObject answer(Call call) throws Exception;
	}

	private static final String ROOT = "/mobilePhoneClient/";
	private static final List<String> ENDPOINTS = Arrays.asList("itsAppUser.do", "server.do",
			"illegalSearch.do", "vehicle.do");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final State state;
	private HttpServer http;

	private TrafficServer(File dataDir) {
		state = new State(dataDir);
		StartMethods.register(this);
		CarMethods.register(this);
		RoadMethods.register(this);
		RemindMethods.register(this);
		AccountMethods.register(this);
	}

	public static TrafficServer start(int port) throws IOException {
		return start(port, new File("stubs/server/data"));
	}

	public static TrafficServer start(int port, File dataDir) throws IOException {
		TrafficServer s = new TrafficServer(dataDir);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext(ROOT, s::serveApi);
		s.http.createContext(ROOT + "web/", s::serveFile);
		s.http.createContext(ROOT + "resource/app/", s::serveFile);
		s.http.createContext("/AnnexDownload/", s::serveFile);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "traffic-server");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		TrafficServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
		System.out.println(s.address());
	}

	/** Registers the handler of one method of an endpoint such as "itsAppUser.do". */
	public void on(String endpoint, String method, Method handler) {
		methods.put(endpoint + " " + method, handler);
	}

	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public State state() {
		return state;
	}

	private void serveApi(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(ROOT.length());
			Map<String, String> form = readForm(ex);
			boolean encrypted = !form.containsKey("flag");
			String reply;
			if (name.startsWith("xml/") && name.indexOf('/', 4) < 0) {
				reply = state.text(name + ".xml");
			} else if (ENDPOINTS.contains(name)) {
				reply = dispatch(name, form, encrypted).toString();
			} else {
				reply = null;
			}
			if (reply == null) {
				send(ex, 404, "");
				return;
			}
			reply = URLEncoder.encode(reply, "UTF-8");
			if (encrypted) {
				reply = UtilAndroidRSA.getInstance().encryptByPublicKey(Settings.RSA_PUBLIC_KEY, reply);
			}
			send(ex, 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
		} finally {
			ex.close();
		}
	}

	private JSONObject dispatch(String endpoint, Map<String, String> form, boolean encrypted) throws Exception {
		String[] f = new String[4];
		String[] keys = { "method", "info", "id", "userid" };
		for (int i = 0; i < 4; i++) {
			f[i] = form.containsKey(keys[i]) ? form.get(keys[i]) : "";
			if (encrypted) {
				try {
					f[i] = UtilAndroidRSA.getInstance().decryptByPrivateKey(Settings.RSA_PRIVATE_KEY, f[i]);
				} catch (IllegalStateException e) {
					return Call.fail(Call.BAD_PARAMS);
				}
			}
		}
		Method m = methods.get(endpoint + " " + f[0]);
		if (m == null) {
			return Call.fail(Call.UNKNOWN_METHOD);
		}
		synchronized (state) {
			try {
				return m.answer(new Call(f[1], f[2], state));
			} catch (Call.Failure e) {
				return Call.fail(e.code);
			}
		}
	}

	private static Map<String, String> readForm(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String text : new String[] { query, body }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return form;
	}

	private void serveFile(HttpExchange ex) throws IOException {
		try {
			String tree = ex.getHttpContext().getPath();
			File base = new File(state.dataDir(),
					tree.startsWith(ROOT) ? tree.substring(ROOT.length()) : tree).getCanonicalFile();
			File file = new File(base, ex.getRequestURI().getPath().substring(tree.length())).getCanonicalFile();
			if (!file.isFile() || !file.toPath().startsWith(base.toPath())) {
				send(ex, 404, "");
				return;
			}
			long length = file.length();
			long start = 0;
			long end = length - 1;
			int status = 200;
			String range = ex.getRequestHeaders().getFirst("Range");
			Matcher m = range == null ? null : RANGE.matcher(range.trim());
			if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
				if (m.group(1).isEmpty()) {
					start = Math.max(0, length - Long.parseLong(m.group(2)));
				} else {
					start = Long.parseLong(m.group(1));
					if (!m.group(2).isEmpty()) {
						end = Math.min(end, Long.parseLong(m.group(2)));
					}
				}
				if (start >= length || start > end) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
					send(ex, 416, "");
					return;
				}
				status = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
			}
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (file.getName().endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
			}
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream"
					: type.startsWith("text/") ? type + "; charset=UTF-8" : type);
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			long count = end - start + 1;
			if (ex.getRequestMethod().equals("HEAD")) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
				ex.sendResponseHeaders(status, -1);
				return;
			}
			ex.sendResponseHeaders(status, count == 0 ? -1 : count);
			try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = ex.getResponseBody()) {
				in.skipNBytes(start);
				byte[] buf = new byte[8192];
				while (count > 0) {
					int n = in.read(buf, 0, (int) Math.min(buf.length, count));
					if (n < 0) {
						break;
					}
					out.write(buf, 0, n);
					count -= n;
				}
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
