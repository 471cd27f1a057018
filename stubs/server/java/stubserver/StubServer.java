package stubserver;

import cn.fendedex.assistant.util.codec.M1;
import cn.fendedex.zeus.validatorsdk.codec.DeflateUtil;
import cn.fendedex.zeus.validatorsdk.codec.PacketCipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend servers (address list, config, main and peiwan service, OSS
 * signing and upload), on a loopback address, port 443, with a self-signed certificate. It speaks the app's
 * protocol through the app's own M1 class; its answers come from the seed data in
 * stubs/server/data (see stubs/server/README.md). The one instance lives for the JVM: start()
 * starts it once, reset() brings back the seed data.
 */
public class StubServer {
	public static final String BASE = "https://assistant.site-one.example";
	private static final char[] PASS = "stubpass".toCharArray();
	/** Client fields every BaseParam carries: never filters, never stored. */
	private static final List<String> CLIENT = Arrays.asList("os", "si", "ex", "pkg_name", "ve_name", "ve_code", "ai", "device_id", "token", "login_uid");
	private static final List<String> PAGING = Arrays.asList("start_no", "page_size", "offset", "limit");
	private static StubServer instance;

	private final File dir;
	private HttpsServer server;
	private com.sun.net.httpserver.HttpServer http;
	private final Map<String, JsonArray> collections = new HashMap<>();
	private JsonObject methods;
	private JsonElement cfg;
	private int lastSi;
	/** Objects uploaded to the OSS endpoint, by path. */
	public final Map<String, byte[]> objects = new HashMap<>();
	/** Method keys in the order they arrived. */
	public final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>()); // the handler threads add at once

	public static synchronized StubServer start() throws Exception {
		if (instance == null) instance = new StubServer(new File(System.getProperty("stub.dir", "stubs/server")), 443);
		return instance;
	}

	private StubServer(File dir, int port) throws Exception {
		this.dir = dir;
		reset();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(dir, "stub.p12"))) {
			ks.load(in, PASS);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// The clients in this JVM trust the stub's certificate (HttpURLConnection and okhttp).
		System.setProperty("javax.net.ssl.trustStore", new File(dir, "stub.p12").getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		SSLContext.setDefault(ssl);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		// Each test JVM on this machine takes its own loopback address (127.0.0.1, .2, ...) on port 443 and
		// maps the code's host names to it in the hosts file that -Djdk.net.hosts.file names (read at each lookup).
		int n = 0;
		while (server == null) {
			try {
				server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) ++n}), port), 0);
			} catch (java.net.BindException e) {
				if (n >= 250) throw e;
			}
		}
		File template = new File(dir, "hosts");
		String hostsFile = System.getProperty("jdk.net.hosts.file");
		if (hostsFile != null && !new File(hostsFile).getCanonicalFile().equals(template.getCanonicalFile())) {
			String hosts = new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8);
			Files.write(new File(hostsFile).toPath(), hosts.replaceAll("(?m)^127\\.0\\.0\\.1(?=\\s+(?!localhost))", "127.0.0." + n).getBytes(StandardCharsets.UTF_8));
		}
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		com.sun.net.httpserver.HttpHandler handler = ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		};
		server.createContext("/", handler);
		server.start();
		// Plain HTTP (the zeus SDK's ZAGENT_URL names an IP address, which no hosts file maps): the JVM's proxy
		// setting sends every plain HTTP request to this address, port 80, so no fixed address is called.
		http = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(server.getAddress().getAddress(), 80), 0);
		http.setExecutor(server.getExecutor());
		http.createContext("/", handler);
		http.start();
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", "80");
		PushStub.start(this, server.getAddress().getAddress()); // the push SDK's server (hosts: client.push.example)
	}

	/** Loads the seed data again: data/methods*.json, data/cfg.json and one collection per other file (X.json and X.part.json add up). */
	public synchronized void reset() throws Exception {
		collections.clear();
		objects.clear();
		calls.clear();
		lastSi = 0;
		methods = new JsonObject();
		File[] files = new File(dir, "data").listFiles((d, n) -> n.endsWith(".json"));
		java.util.Arrays.sort(files); // by name, so the files load in the same order on every machine
		Arrays.sort(files, java.util.Comparator.comparingInt(f -> f.getName().split("\\.").length)); // X.<part>.json after X.json: a part's method spec wins
		for (File f : files) {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${base}", BASE);
			String name = f.getName().split("\\.")[0]; // X.json and X.<part>.json make one X
			JsonElement json = JsonParser.parseString(text);
			if (name.equals("methods")) json.getAsJsonObject().entrySet().forEach(e -> methods.add(e.getKey(), e.getValue()));
			else if (name.equals("cfg")) cfg = json;
			else collection(name).addAll(json.getAsJsonArray());
		}
	}

	public synchronized JsonArray collection(String name) {
		return collections.computeIfAbsent(name, n -> new JsonArray());
	}

	/** Every collection, for a look across all stored records. */
	synchronized java.util.Collection<JsonArray> collections() {
		return collections.values();
	}

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		byte[] out;
		if (path.endsWith("/get_service_url.jsp")) {
			JsonObject urls = new JsonObject();
			urls.add("data_service_url", array(BASE + "/api"));
			urls.add("peiwan_service_url", array(BASE + "/pw"));
			urls.add("cfg_url", array(BASE + "/cfg"));
			out = M1.encode(urls.toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/cfg")) {
			out = M1.encode(cfg.toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/api") || path.equals("/pw")) {
			StringBuffer sb = new StringBuffer();
			if (M1.decode(body, sb) != 0) {
				ex.sendResponseHeaders(400, -1);
				return;
			}
			// RequestParam: its string field is the "module.method" key; "param" (else its last object) the param.
			String key = null;
			JsonObject param = new JsonObject();
			JsonObject req = JsonParser.parseString(sb.toString()).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : req.entrySet()) {
				if (e.getValue().isJsonPrimitive() && key == null) key = e.getValue().getAsString();
				else if (e.getValue().isJsonObject()) param = e.getValue().getAsJsonObject();
			}
			if (req.has("param") && req.get("param").isJsonObject()) param = req.getAsJsonObject("param");
			// The client part (ClientParam: os, si, ve_code, ...) joins the param: those fields never filter and are never stored.
			if (req.has("client") && req.get("client").isJsonObject()) {
				for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("client").entrySet()) {
					if (!param.has(e.getKey())) param.add(e.getKey(), e.getValue());
				}
			}
			out = M1.encode(call(key, param).toString().getBytes(StandardCharsets.UTF_8));
		} else if (ex.getHttpContext().getServer() == http && (path.endsWith("/init") || path.endsWith("/device"))) {
			out = zeus(path, body);
		} else if (path.equals("/sns/oauth2/access_token")) {
			out = AccountStub.wechatToken(ex.getRequestURI().getQuery());
		} else if (path.equals("/oss_key.jsp")) {
			// OSSCustomSignerCredentialProvider wants "OSS <AccessKeyId>:<Signature>".
			out = ("OSS stub:" + Integer.toHexString(Arrays.hashCode(body))).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/web/account360")) { // 360's side, asked by its pages under web/
			String form = ex.getRequestMethod().equals("POST") ? new String(body, StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
			out = PublishMethods.account360(this, ex.getRequestMethod(), form);
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		} else if (path.equals("/web/apphongbao/draw")) { // the red packet claim page's 立即领取
			out = WalletMethods.draw(this, ex.getRequestURI().getRawQuery());
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		} else if (ex.getRequestMethod().equals("PUT")) {
			synchronized (this) {
				objects.put(path, body);
			}
			ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
			out = new byte[0];
		} else {
			synchronized (this) {
				out = objects.get(path);
			}
			// The app's own web pages (app_web_url is ${base}/web/): files under web/; the seed games' apks: files under files/.
			File page = new File(dir, path.replace("..", ""));
			if (out == null && (path.startsWith("/web/") || path.startsWith("/files/")) && page.isFile()) out = Files.readAllBytes(page.toPath());
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
		}
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
	}

	/**
	 * The zeus device validator (validatorsdk): PacketCipher packets of deflated JSON. /init stores the device and
	 * answers whether it is new (first seen); /device adds its report to the device's record (collection zeus_devices).
	 */
	private synchronized byte[] zeus(String path, byte[] body) throws Exception {
		JsonObject req = JsonParser.parseString(new String(DeflateUtil.inflate(unpack(body)), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject device = null;
		for (JsonElement d : collection("zeus_devices")) {
			if (d.getAsJsonObject().get("device_id").equals(req.get("device_id"))) device = d.getAsJsonObject();
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", 0);
		if (path.endsWith("/init")) reply.addProperty("new_device", device == null);
		if (device == null) collection("zeus_devices").add(device = new JsonObject());
		copy(req, device);
		return PacketCipher.encode(reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The data of a PacketCipher packet as bytes (its decode gives text, and a request's data is deflated binary). */
	private static byte[] unpack(byte[] p) throws Exception {
		java.lang.reflect.Field f = PacketCipher.class.getDeclaredField("keyTable");
		f.setAccessible(true);
		int[] table = (int[]) f.get(null);
		int[] key = Arrays.copyOf(table, 8);
		byte[] rand = {p[12], p[13], p[14], p[15], (byte) ((p[12] + 87) % 256), (byte) ((p[13] + 29) % 256),
				(byte) ((p[14] + 171) % 256), (byte) ((p[15] + 148) % 256)};
		byte[] out = new byte[p.length - 18];
		for (int i = 16; i < p.length - 2; i++) {
			if (i % 8 == 0) {
				for (int k = 0; k < 8; k++) key[k] = (key[k] + table[8 + k] + rand[k]) % 256;
			}
			out[i - 16] = (byte) (p[i] ^ key[i % 8]);
		}
		return out;
	}

	/** Answers one request: {code, msg, data}. */
	public synchronized JsonObject call(String key, JsonObject p) {
		calls.add(key);
		OrderMethods.timeOut(this);
		if ("app.init".equals(key)) {
			JsonObject data = new JsonObject();
			data.addProperty("si", "stub-si-" + (++lastSi));
			return reply(0, "", data);
		}
		JsonObject account = AccountStub.call(this, key, p);
		if (account != null) return account;
		JsonObject own = OrderMethods.call(this, key, p);
		if (own == null) own = PublishMethods.call(this, key, p);
		if (own == null) own = WalletMethods.call(this, key, p);
		if (own == null) own = PwMethods.call(this, key, p);
		if (own == null) own = ProductMethods.call(this, key, p);
		if (own == null) own = HomeMethods.call(this, key, p);
		if (own == null) own = PlatformMethods.call(this, key, p);
		if (own != null) return own;
		JsonObject spec = methods.getAsJsonObject(key);
		if (spec == null) return reply(1, "stub server: no method " + key, JsonNull.INSTANCE);
		JsonElement data = answer(spec, p);
		if (data == null) return reply(spec.has("fail_code") ? spec.get("fail_code").getAsInt() : 1, spec.has("fail") ? str(spec.get("fail")) : "stub server: nothing for " + key, JsonNull.INSTANCE);
		return reply(0, "", data);
	}

	/** The answer of key's spec in methods*.json, for a method whose code adds to what the store answers. */
	JsonElement spec(String key, JsonObject p) {
		return answer(methods.getAsJsonObject(key), p);
	}

	/**
	 * One spec: {"data": fixed}, {"switch": field, "cases": {value|"default": spec}}, {"parts": {field: spec}}, {"list": coll, "key"?, "where"?, "group"?, "into"?}, {"count": coll, "key"?, "number"?},
	 * {"get": coll, "by"?}, {"add": coll, "id"?, "fields"?, "reply"?}, {"set": coll, "by", "fields"?},
	 * {"del": coll, "by"}. "match" renames request fields to record fields. null: nothing matched.
	 */
	private JsonElement answer(JsonObject spec, JsonObject p) {
		if (spec.has("data")) return spec.get("data");
		if (spec.has("switch")) {
			JsonObject cases = spec.getAsJsonObject("cases");
			String v = str(p.get(spec.get("switch").getAsString()));
			JsonElement c = cases.has(v) ? cases.get(v) : cases.get("default");
			return c == null ? null : answer(c.getAsJsonObject(), p);
		}
		JsonObject ok = new JsonObject();
		ok.addProperty("ok", true);
		if (spec.has("parts")) {
			JsonObject data = new JsonObject();
			for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("parts").entrySet()) {
				data.add(e.getKey(), answer(e.getValue().getAsJsonObject(), p));
			}
			return data;
		}
		if (spec.has("add")) {
			JsonArray coll = collection(spec.get("add").getAsString());
			JsonObject rec = new JsonObject();
			JsonObject match = spec.has("match") ? spec.getAsJsonObject("match") : new JsonObject();
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				if (!CLIENT.contains(e.getKey())) rec.add(match.has(e.getKey()) ? match.get(e.getKey()).getAsString() : e.getKey(), e.getValue());
			}
			copy(spec.getAsJsonObject("fields"), rec);
			// "${now}" in a string of "fields" becomes the server's time (e.g. when a question was asked).
			for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
				if (spec.has("fields") && spec.getAsJsonObject("fields").has(e.getKey()) && e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
					e.setValue(new JsonPrimitive(e.getValue().getAsString().replace("${now}", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))));
				}
			}
			if (spec.has("id")) {
				String id = spec.get("id").getAsString();
				long max = 0;
				for (JsonElement r : coll) {
					if (r.getAsJsonObject().has(id)) max = Math.max(max, r.getAsJsonObject().get(id).getAsLong());
				}
				rec.addProperty(id, max + 1);
				ok.addProperty(id, max + 1);
				// "${id}" in a string of "fields" becomes the new id (e.g. a new user's token).
				for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
					if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().contains("${id}") && spec.getAsJsonObject("fields").has(e.getKey())) {
						e.setValue(new JsonPrimitive(e.getValue().getAsString().replace("${id}", String.valueOf(max + 1))));
					}
				}
			}
			coll.add(rec);
			return "record".equals(str(spec.get("reply"))) ? rec : ok;
		}
		String op = spec.has("list") ? "list" : spec.has("count") ? "count" : spec.has("get") ? "get" : spec.has("set") ? "set" : "del";
		JsonArray coll = collection(str(spec.get(op)));
		List<JsonObject> hits = find(coll, p, spec);
		if (op.equals("count")) {
			if (spec.has("number")) return new JsonPrimitive(hits.size());
			JsonObject data = new JsonObject();
			data.addProperty(spec.has("key") ? spec.get("key").getAsString() : "count", hits.size());
			return data;
		}
		if (spec.has("list")) {
			// sel_order: [{key, order: "ASC"|"DESC"}] sorts the matches, the first key first ("match" renames the key).
			if (p.has("sel_order") && p.get("sel_order").isJsonArray()) hits.sort(order(p.getAsJsonArray("sel_order"), spec));
			int size = num(p, "page_size") > 0 ? num(p, "page_size") : num(p, "limit") > 0 ? num(p, "limit") : hits.size();
			int from = num(p, "start_no") > 0 ? (num(p, "start_no") - 1) * size : num(p, "offset");
			JsonArray page = new JsonArray();
			for (int i = from; i < Math.min(hits.size(), from + size); i++) page.add(hits.get(i));
			if (spec.has("group")) page = group(page, str(spec.get("group")), str(spec.get("into")));
			if (!spec.has("key")) return page;
			JsonObject data = new JsonObject();
			data.add(spec.get("key").getAsString(), page);
			data.addProperty("total", hits.size());
			return data;
		}
		if (hits.isEmpty()) return null;
		if (spec.has("get")) return hits.get(0);
		for (JsonObject rec : hits) {
			if (spec.has("del")) {
				coll.remove(rec);
				continue;
			}
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				if (rec.has(e.getKey())) rec.add(e.getKey(), e.getValue());
			}
			copy(spec.getAsJsonObject("fields"), rec);
		}
		return ok;
	}

	/**
	 * Records matching the request: on the fields named in "by" when given, else on every request
	 * field some record has (null, "", 0 and false leave a field out); "keyword"/"key_word" look
	 * for the text in any string field; "where" adds fixed conditions.
	 */
	private List<JsonObject> find(JsonArray coll, JsonObject p, JsonObject spec) {
		JsonObject cond = new JsonObject();
		JsonObject match = spec.has("match") ? spec.getAsJsonObject("match") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : p.entrySet()) {
			String k = match.has(e.getKey()) ? match.get(e.getKey()).getAsString() : e.getKey();
			JsonElement v = e.getValue();
			if (spec.has("by") ? !spec.getAsJsonArray("by").contains(new JsonPrimitive(e.getKey())) : CLIENT.contains(k) || PAGING.contains(k)) continue;
			if (!v.isJsonPrimitive() || (!spec.has("by") && (v.getAsString().isEmpty() || v.getAsString().matches("0|false")))) continue;
			if (spec.has("by") || k.equals("keyword") || k.equals("key_word") || anyHas(coll, k)) cond.add(k, v);
		}
		copy(spec.getAsJsonObject("where"), cond);
		// Product lists send their filters as sel_where: [{key, op: "EQ"|"LT"|"GT"|"BETWEEN", value}] ("match" renames
		// the key, "-1" is all) and sel_filter: [{key, value}], which the record's filter_list must hold.
		List<JsonObject> ranges = new ArrayList<>();
		if (!spec.has("by") && p.has("sel_where") && p.get("sel_where").isJsonArray()) {
			for (JsonElement w : p.getAsJsonArray("sel_where")) {
				JsonObject c = w.getAsJsonObject().deepCopy();
				if (match.has(str(c.get("key")))) c.add("key", match.get(str(c.get("key"))));
				if ("EQ".equals(str(c.get("op"))) && !"-1".equals(str(c.get("value")))) cond.add(str(c.get("key")), c.get("value"));
				else if (!"EQ".equals(str(c.get("op")))) ranges.add(c);
			}
		}
		JsonArray filters = !spec.has("by") && p.has("sel_filter") && p.get("sel_filter").isJsonArray() ? p.getAsJsonArray("sel_filter") : new JsonArray();
		List<JsonObject> hits = new ArrayList<>();
		if (spec.has("by")) {
			for (JsonElement b : spec.getAsJsonArray("by")) {
				if (!p.has(b.getAsString())) return hits;
			}
		}
		for (JsonElement r : coll) {
			JsonObject rec = r.getAsJsonObject();
			boolean ok = true;
			for (Map.Entry<String, JsonElement> c : cond.entrySet()) {
				String want = c.getValue().getAsString();
				if (c.getKey().equals("keyword") || c.getKey().equals("key_word")) {
					ok &= rec.entrySet().stream().anyMatch(f -> f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(want));
				} else {
					ok &= rec.has(c.getKey()) && rec.get(c.getKey()).isJsonPrimitive() && rec.get(c.getKey()).getAsString().equals(want);
				}
			}
			for (JsonObject c : ranges) {
				String[] v = str(c.get("value")).split(",");
				double x = rec.has(str(c.get("key"))) ? rec.get(str(c.get("key"))).getAsDouble() : Double.NaN;
				String op = str(c.get("op"));
				ok &= op.equals("LT") ? x < Double.parseDouble(v[0]) : op.equals("GT") ? x > Double.parseDouble(v[0])
						: x >= Double.parseDouble(v[0]) && x <= Double.parseDouble(v[v.length - 1]);
			}
			for (JsonElement f : filters) ok &= rec.has("filter_list") && rec.getAsJsonArray("filter_list").contains(f);
			if (ok) hits.add(rec);
		}
		return hits;
	}

	/** Compares records by each {key, order} in turn: as numbers where both values are numbers, else as text. */
	private static java.util.Comparator<JsonObject> order(JsonArray orders, JsonObject spec) {
		JsonObject match = spec.has("match") ? spec.getAsJsonObject("match") : new JsonObject();
		java.util.Comparator<JsonObject> by = (a, b) -> 0;
		for (JsonElement o : orders) {
			String key = str(o.getAsJsonObject().get("key"));
			String k = match.has(key) ? match.get(key).getAsString() : key;
			java.util.Comparator<JsonObject> c = (a, b) -> {
				String x = sortValue(a, k), y = sortValue(b, k);
				try {
					return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					return x.compareTo(y);
				}
			};
			by = by.thenComparing("DESC".equalsIgnoreCase(str(o.getAsJsonObject().get("order"))) ? c.reversed() : c);
		}
		return by;
	}

	/** A record's field as the sorter reads it; ratio, where the record holds none, is its coins per yuan (coin_count / product_price). */
	private static String sortValue(JsonObject rec, String k) {
		if (!k.equals("ratio") || rec.has("ratio")) return str(rec, k);
		double price = rec.has("product_price") ? rec.get("product_price").getAsDouble() : 0;
		return String.valueOf(price == 0 || !rec.has("coin_count") ? 0 : rec.get("coin_count").getAsDouble() / price);
	}

	/** Records with the same value of field, in order of first sight: [{field: value, into: [records]}]. */
	private static JsonArray group(JsonArray records, String field, String into) {
		Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
		for (JsonElement r : records) groups.computeIfAbsent(str(r.getAsJsonObject().get(field)), k -> new JsonArray()).add(r);
		JsonArray out = new JsonArray();
		groups.forEach((value, list) -> {
			JsonObject g = new JsonObject();
			g.addProperty(field, value);
			g.add(into, list);
			out.add(g);
		});
		return out;
	}

	private static boolean anyHas(JsonArray coll, String field) {
		for (JsonElement r : coll) {
			if (r.getAsJsonObject().has(field)) return true;
		}
		return false;
	}

	private static void copy(JsonObject from, JsonObject to) {
		if (from != null) from.entrySet().forEach(e -> to.add(e.getKey(), e.getValue()));
	}

	static int num(JsonObject p, String field) {
		try {
			return p.has(field) ? p.get(field).getAsInt() : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** A record's field as text, "" when it is missing or null. */
	static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : "";
	}

	/** The first record of coll whose field is value. */
	static JsonObject first(JsonArray coll, String field, String value) {
		for (JsonElement r : coll) {
			if (str(r.getAsJsonObject(), field).equals(value)) return r.getAsJsonObject();
		}
		return null;
	}

	private static String str(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonArray array(String value) {
		JsonArray a = new JsonArray();
		a.add(value);
		return a;
	}

	/** The ipaynow request of an order (no, name, amount in yuan), as the app's NowPayRequestData reads it. */
	static JsonObject nowpayRequest(String no, String name, double amount) {
		JsonObject now = new JsonObject();
		now.addProperty("app_id", "stub");
		now.addProperty("mht_order_no", no);
		now.addProperty("mht_order_name", name);
		now.addProperty("mht_order_amt", String.valueOf(Math.round(amount * 100)));
		now.addProperty("mht_currency_type", "156");
		now.addProperty("mht_charset", "UTF-8");
		now.addProperty("pay_channel_type", "13");
		now.addProperty("notify_url", BASE + "/nowpay_notify");
		now.addProperty("mht_sign_type", "MD5");
		now.addProperty("mht_signature", nowpaySign(now));
		return now;
	}

	/** The merchant key the stub signs ipaynow requests with (ipaynow gives each merchant one). */
	private static final String NOWPAY_KEY = "stub-nowpay-key";

	/**
	 * The ipaynow signature of a request: its fields under the names the app's pre-sign message gives them (appId,
	 * mhtOrderNo, ...), sorted, as key=value joined with '&', then '&' and the MD5 of the merchant key; MD5 of that, in hex.
	 */
	static String nowpaySign(JsonObject now) {
		java.util.TreeMap<String, String> fields = new java.util.TreeMap<>();
		for (java.util.Map.Entry<String, JsonElement> e : now.entrySet()) {
			String name = e.getKey();
			for (int i; (i = name.indexOf('_')) >= 0; ) name = name.substring(0, i) + Character.toUpperCase(name.charAt(i + 1)) + name.substring(i + 2);
			if (!e.getValue().getAsString().isEmpty()) fields.put(name, e.getValue().getAsString());
		}
		fields.remove("mhtSignType");
		fields.remove("mhtSignature");
		StringBuilder text = new StringBuilder();
		for (java.util.Map.Entry<String, String> e : fields.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
		return md5(text + md5(NOWPAY_KEY));
	}

	private static String md5(String text) {
		try {
			byte[] sum = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return String.format("%032x", new java.math.BigInteger(1, sum));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** {code, msg, data}, the answer form of every method; reply(data) is code 0. */
	static JsonObject reply(JsonElement data) {
		return reply(0, "", data);
	}

	static JsonObject reply(int code, String msg, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		r.add("data", data);
		return r;
	}
}
