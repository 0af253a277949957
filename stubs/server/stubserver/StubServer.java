// Stand-in for the app's API and photo server, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers the .../napi/ requests of UrlGenerator from stubs/server-data.json, and
// every image URL it hands out, in any size variant, with a generated picture.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

	public static final File DATA = new File("stubs/server-data.json");

	private final JSONObject data;
	private final HttpServer server;
	private final String host;

	/**
	 * Serves the given data file on 127.0.0.1; port 0 takes any free port.
	 */
	public StubServer(File dataFile, int port) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/napi/", this::api);
		server.createContext("/img/", this::image);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** The base URL for UrlGenerator's "jaina.api" setting. */
	public String apiBase() {
		return host + "/napi/";
	}

	public void stop() {
		server.stop(0);
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String path = ex.getRequestURI().getPath().substring("/napi/".length());
		Object reply;
		switch (path) {
		case "settings/":
			reply = data.get("settings");
			break;
		case "app/wallpaper/list/":
			reply = wallpapers(q.get("cate_key"), q.get("start"));
			break;
		case "categories/":
			reply = categories();
			break;
		case "ad/banner/":
			reply = data.containsKey("ads") ? absolute(data.getJSONArray("ads"), "pic") : null;
			break;
		case "misc/index/astro/":
			reply = astro(q.get("astro"));
			break;
		case "blog/detail/":
			reply = detail(q.get("blog_id"));
			break;
		case "version/":
			reply = version();
			break;
		default:
			send(ex, 404, "text/plain", "no such API".getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject body = new JSONObject();
		body.put("status", reply == null ? 0 : 1);
		body.put("data", reply == null ? new JSONObject() : reply);
		send(ex, 200, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	/** A page of photos from start; more is 1 while the page holds photos, 0 past the end. */
	private JSONObject wallpapers(String cateKey, String start) {
		if (!data.containsKey("wallpapers")) {
			return null;
		}
		JSONArray all = new JSONArray();
		for (Object o : data.getJSONArray("wallpapers")) {
			JSONObject w = (JSONObject) o;
			if (cateKey == null || cateKey.equals(w.getString("cate"))) {
				all.add(photo(w));
			}
		}
		int from = start == null ? 0 : Integer.parseInt(start);
		int to = Math.min(all.size(), from + data.getIntValue("page_size"));
		JSONObject page = new JSONObject();
		page.put("object_list", from < to ? all.subList(from, to) : new JSONArray());
		page.put("more", from < to ? 1 : 0);
		page.put("next_start", String.valueOf(Math.max(from, to)));
		return page;
	}

	/** Each category with its cover and its first photo. */
	private JSONObject categories() {
		if (!data.containsKey("categories")) {
			return null;
		}
		JSONArray list = new JSONArray();
		for (Object o : data.getJSONArray("categories")) {
			JSONObject c = (JSONObject) ((JSONObject) o).clone();
			c.put("pic", host + c.getString("pic"));
			for (Object w : data.getJSONArray("wallpapers")) {
				if (c.getString("id").equals(((JSONObject) w).getString("cate"))) {
					c.put("wallpaper0", host + ((JSONObject) w).getString("photo"));
					break;
				}
			}
			list.add(c);
		}
		JSONObject reply = new JSONObject();
		reply.put("categories", list);
		return reply;
	}

	/** The sign's horoscope, with lucky photos and things picked by the sign's place. */
	private JSONObject astro(String name) {
		if (!data.containsKey("astro")) {
			return null;
		}
		JSONArray signs = data.getJSONArray("astro");
		for (int i = 0; i < signs.size(); i++) {
			JSONObject sign = signs.getJSONObject(i);
			if (sign.getString("name").equals(name)) {
				JSONObject reply = new JSONObject();
				reply.put("astro", sign);
				reply.put("wallpaper_blogs", pick(data.getJSONArray("wallpapers"), i, 4));
				reply.put("item_blogs", pick(data.getJSONArray("things"), i, 2));
				return reply;
			}
		}
		return null;
	}

	private JSONArray pick(JSONArray from, int first, int count) {
		JSONArray picked = new JSONArray();
		for (int k = 0; k < count; k++) {
			picked.add(photo(from.getJSONObject((first + k) % from.size())));
		}
		return picked;
	}

	private JSONObject detail(String blogId) {
		if (!data.containsKey("wallpapers")) {
			return null;
		}
		for (Object o : data.getJSONArray("wallpapers")) {
			JSONObject w = (JSONObject) o;
			if (w.getString("id").equals(blogId)) {
				JSONObject reply = new JSONObject();
				reply.put("photo", photo(w).get("photo"));
				JSONObject sender = new JSONObject();
				sender.put("username", w.getString("sender"));
				reply.put("sender", sender);
				return reply;
			}
		}
		return null;
	}

	private JSONObject version() {
		JSONObject v = data.getJSONObject("version");
		if (v == null) {
			return null;
		}
		v = (JSONObject) v.clone();
		JSONObject update = new JSONObject();
		update.put("url", host + v.getString("download"));
		v.put("update_version", update);
		return v;
	}

	/** A list item as the app reads it: {id, photo: {path}, source_link}. */
	private JSONObject photo(JSONObject w) {
		JSONObject item = new JSONObject();
		item.put("id", w.getString("id"));
		JSONObject photo = new JSONObject();
		photo.put("path", host + w.getString("photo"));
		item.put("photo", photo);
		item.put("source_link", w.getString("source_link"));
		return item;
	}

	private JSONArray absolute(JSONArray list, String key) {
		JSONArray out = new JSONArray();
		for (Object o : list) {
			JSONObject c = (JSONObject) ((JSONObject) o).clone();
			c.put(key, host + c.getString(key));
			out.add(c);
		}
		return out;
	}

	/** Any image the data names, at ?w=&h= (or 160 square), coloured by its name. */
	private void image(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!data.toJSONString().contains("\"" + path + "\"")) {
			send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> q = query(ex);
		int w = Math.min(640, q.containsKey("w") ? Integer.parseInt(q.get("w")) : 160);
		int h = Math.min(640, q.containsKey("h") ? Integer.parseInt(q.get("h")) : w);
		send(ex, 200, "image/png", png(w, h, path.hashCode() & 0xffffff));
	}

	static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] row = new byte[1 + 3 * w];
			for (int y = 0; y < h; y++) {
				int c = y < h / 4 ? 0xffffff - rgb : rgb;
				for (int x = 0; x < w; x++) {
					row[1 + 3 * x] = (byte) (c >> 16);
					row[2 + 3 * x] = (byte) (c >> 8);
					row[3 + 3 * x] = (byte) c;
				}
				z.write(row);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt(body.length);
		d.write(t);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
