/*
 * Stand-in for the school's servers and the IM cloud's REST service (both unreachable here).
 * One HTTP server on this machine: every request is dispatched on the last segment of its path,
 * whatever the host, port or path prefix the app's URL had, to an endpoint that computes its reply
 * from the data loaded from seed.json and kept in memory (stores go to that data).
 * Run alone: SchoolServer [port] [seed.json]; tests start it in-process with start(0).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class SchoolServer {

	/** One request as the endpoints see it. */
	public static class Request {
		public String method;
		public String path;
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public Map<String, String> headers = new HashMap<String, String>();
		public String body;
		/** Set by an endpoint whose reply is bytes carried one per char. */
		public boolean binary;

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** An endpoint: computes the reply body from the request and the server's data. */
	public interface Endpoint {
		String handle(Request request, JSONObject data) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final File seedFile;
	private JSONObject data;
	private HttpServer http;

	public SchoolServer(File seedFile) throws Exception {
		this.seedFile = seedFile;
		reset();
		LoginEndpoints.register(this);
		InfoEndpoints.register(this);
		LibraryEndpoints.register(this);
		RepairEndpoints.register(this);
		MealEndpoints.register(this);
		CourseEndpoints.register(this);
		ImEndpoints.register(this);
		GroupEndpoints.register(this);
	}

	/**
	 * Registers an endpoint under the last segment of its path, e.g. "login" or "getkykc.php", or under a folder for each
	 * file in it, e.g. "/images/"; an endpoint that answers null gives 404.
	 */
	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** Reloads the seed data, dropping everything stored since. */
	public synchronized void reset() throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
	}

	public synchronized JSONObject data() {
		return data;
	}

	public static SchoolServer start(int port) throws Exception {
		return start(port, new File("stubs/server/seed.json"));
	}

	public static SchoolServer start(int port, File seed) throws Exception {
		SchoolServer server = new SchoolServer(seed);
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.http.createContext("/", server::serve);
		server.http.setExecutor(Executors.newCachedThreadPool());
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) {
		try {
			Request r = new Request();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getRawPath();
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			for (String h : ex.getRequestHeaders().keySet()) {
				r.headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
			}
			r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			String ct = r.headers.get("content-type");
			if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(r.body, r.params);
			}
			String name = r.path.substring(r.path.lastIndexOf('/') + 1);
			Endpoint e = endpoints.containsKey(name) ? endpoints.get(name) : endpoints.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
			int status = 200;
			String reply = null;
			if (e != null) {
				synchronized (this) {
					reply = e.handle(r, data);
				}
			}
			if (reply == null) {
				status = 404;
				reply = "no such endpoint or file: " + name;
			}
			// a PNG reply (placeholder pictures) or a binary one is bytes carried one per char
			byte[] out = reply.getBytes(reply.startsWith("\u0089PNG") || r.binary ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception err) {
			err.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parseQuery(String raw, Map<String, String> into) throws Exception {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** The placeholder picture (stubs/server/placeholder.png) as a reply: its bytes one per char. */
	static String placeholder() throws Exception {
		return new String(Files.readAllBytes(new File("stubs/server/placeholder.png").toPath()), StandardCharsets.ISO_8859_1);
	}

	/** Copies of the items of page number (from 1) of the given size. */
	static JSONArray page(JSONArray all, int number, int size) {
		JSONArray page = new JSONArray();
		for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
			page.add(all.getJSONObject(i).clone());
		}
		return page;
	}

	/** The first item of all whose key holds value, or null. */
	static JSONObject find(JSONArray all, String key, String value) {
		for (Object o : all) {
			String held = ((JSONObject) o).getString(key);
			if (held != null && held.equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		SchoolServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
		System.out.println("school stand-in listening on " + s.baseUrl());
	}
}
