// Stand-in for the platform's sign-in, billing and statistics server (the "/index.php?r=..."
// routes in UrlUtils), for the game's photo server (AppActivity.downloadPhoto) and for the
// UnionPay merchant order server (BoxUtils.showUPPay mode "01"). One small HTTP server on
// 127.0.0.1 that answers from the request's own values and keeps its state in memory: accounts,
// SMS codes, nicknames, bound mobiles, ranks, orders and a record of every platform request.
// Orders can be created, but every payment verification answers UNPAID.
package com.bellevo.platform.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {
	public static final int PORT = 18321;
	/** Code of every payment verification: the order has not been paid. */
	public static final int UNPAID = 4003;

	private static final Map<Integer, PlatformServer> running = new HashMap<Integer, PlatformServer>();

	// Server settings sent by sdk/init.
	private int paymentStatus = 1;
	private int showNotice = 1;
	private int paymentMode = 1;
	public int registType = 1;
	private String timezone = "America/Costa_Rica";
	/** USD price of a product with no price set through setPrice. */
	private double defaultPrice = 0.99;
	/** Short number the SMS payment text goes to. */
	public String smsPort = "2525";

	static class Account {
		long uid;
		String username, token, nickname, sex = "", mobile = "", country = "", email = "";
		long logintime;
		int ceiling;
	}

	private final HttpServer http;
	private final int port;
	private final Random random = new Random();
	private long nextUid = 10001;
	private long nextOrder = 1;
	private long nextTn = 1;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String[]> codes = new HashMap<String, String[]>(); // mobile -> {code, verify_token}
	private final Map<Integer, Map<String, long[]>> ranks = new HashMap<Integer, Map<String, long[]>>(); // type -> user -> {stage, star, score}
	private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Map<String, Double> prices = new HashMap<String, Double>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private final List<String> tns = new ArrayList<String>();
	private final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
	private String lastSms;

	private PlatformServer(int port) throws IOException {
		this.port = port;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/index.php", this::index);
		http.createContext("/ad", this::ad);
		http.createContext("/photo", this::photo);
		http.createContext("/splugin2/SubmitOrder", this::unionPayOrder);
		http.start();
	}

	public static synchronized PlatformServer start(int port) {
		PlatformServer server = running.get(port);
		if (server == null) {
			try {
				server = new PlatformServer(port);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			running.put(port, server);
		}
		return server;
	}

	public synchronized void setPrice(String productId, double usd) { prices.put(productId, usd); }

	public synchronized void putPhoto(String picId, byte[] image) { photos.put(picId, image); }

	/** The parameters of each platform request with route r, oldest first. */
	public synchronized List<Map<String, String>> records(String r) {
		List<Map<String, String>> list = records.get(r);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	public synchronized List<String> unionPayTns() { return new ArrayList<String>(tns); }

	/** The text of the last SMS sent, or null. */
	public synchronized String lastSms() { return lastSms; }

	// ---- platform routes ----

	private void index(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String r = get(p, "r");
		byte[] body;
		synchronized (this) {
			if (!records.containsKey(r)) records.put(r, new ArrayList<Map<String, String>>());
			records.get(r).add(p);
		}
		if (r.equals("sdk/notice")) { // the page the SDK opens after each login
			body = ("<html><body><h1>Notice</h1><p>game " + html(get(p, "gameid")) + ", channel "
					+ html(get(p, "channelid")) + ", merchant " + html(get(p, "merchantid")) + "</p></body></html>").getBytes("UTF-8");
			send(ex, 200, "text/html; charset=utf-8", body);
			return;
		}
		int status = 200;
		try {
			JSONObject reply;
			synchronized (this) {
				reply = route(r, p, base(ex));
			}
			if (reply == null) {
				status = 404;
				reply = fail(-1, "unknown route " + r);
			}
			body = reply.toString().getBytes("UTF-8");
		} catch (Exception e) { // e.g. a number parameter that is not a number
			status = 500;
			body = ("{\"code\":-1,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes("UTF-8");
		}
		send(ex, status, "application/json", body);
	}

	private JSONObject route(String r, Map<String, String> p, String base) throws Exception {
		Account a = accounts.get(get(p, "username"));
		String mobile = get(p, "mobile");
		switch (r) {
		case "sdk/init":
			return ok(new JSONObject().put("init_time", now()).put("timezone", timezone)
					.put("payment_status", paymentStatus).put("show_notice", showNotice)
					.put("payment_mode", paymentMode).put("regist_type", registType)
					.put("quit_ad", base + "/ad/quit.png").put("ad_link", base + "/ad/quit")
					.put("app_image_url", base + "/ad/app.png").put("app_download_url", base + "/ad/app"));
		case "sms/sendCode": {
			if (mobile.isEmpty()) return fail(2003, "mobile is empty");
			String[] code = { String.format("%06d", random.nextInt(1000000)), Long.toHexString(random.nextLong()) };
			codes.put(mobile, code);
			lastSms = "Your verification code is " + code[0];
			System.out.println("SMS to " + mobile + ": " + lastSms); // what the phone shows its user
			return ok(new JSONObject().put("mobile", mobile).put("sms_code", code[0]).put("verify_token", code[1]));
		}
		case "user/smsregist": {
			String name = get(p, "username");
			if (name.isEmpty()) return fail(2003, "user name is empty");
			if (a != null || byMobile(name) != null) return fail(2006, "user name exists");
			if (!takeCode(name, get(p, "code"))) return fail(1014, "verification code is wrong or expired");
			Account n = create(name);
			n.mobile = name;
			n.email = get(p, "email");
			return ok(login(n));
		}
		case "user/smsLogin": {
			if (!takeCode(mobile, get(p, "code"))) return fail(1014, "verification code is wrong or expired");
			Account n = byMobile(mobile);
			if (n == null) { // the first sign-in of a number makes its account
				n = create(mobile);
				n.mobile = mobile;
				n.country = get(p, "country_code");
			}
			return ok(login(n));
		}
		case "user/autoRegist":
			return ok(login(create(null)));
		case "user/autoLogin":
			if (a == null || !a.token.equals(get(p, "token"))) return fail(1009, "user not exists or session invalid");
			a.logintime = now();
			return ok(data(a));
		case "user/updateUser": {
			JSONObject err = auth(a, p);
			if (err != null) return err;
			String nick = get(p, "nickname");
			for (Account o : accounts.values())
				if (o != a && o.nickname.equals(nick)) return fail(7008, "nickname exists");
			a.nickname = nick;
			return ok(data(a));
		}
		case "user/bindMobile":
			if (a == null) return fail(1009, "user not exists");
			if (a.mobile.length() > 0) return fail(7007, "account has bound a mobile");
			if (byMobile(mobile) != null) return fail(7006, "mobile is bound");
			if (!takeCode(mobile, get(p, "code"))) return fail(1014, "verification code is wrong or expired");
			a.mobile = mobile;
			a.country = get(p, "country_code");
			return ok(data(a));
		case "sms/changeCeiling": {
			JSONObject err = auth(a, p);
			if (err != null) return err;
			a.ceiling = Integer.parseInt(get(p, "status", "0"));
			return ok(new JSONObject().put("status", a.ceiling));
		}
		case "stat/gameRankStat": {
			if (a == null) return fail(1009, "user not exists");
			int type = Integer.parseInt(get(p, "rank_type", "0"));
			if (!ranks.containsKey(type)) ranks.put(type, new HashMap<String, long[]>());
			long[] entry = { Long.parseLong(get(p, "stage", "0")), Long.parseLong(get(p, "star", "0")), Long.parseLong(get(p, "score", "0")) };
			long[] old = ranks.get(type).get(a.username);
			if (old == null || RANK_ORDER.compare(entry, old) < 0) ranks.get(type).put(a.username, entry);
			return ok(new JSONObject());
		}
		case "stat/getRankList": {
			if (a == null) return fail(1009, "user not exists");
			Map<String, long[]> list = ranks.get(Integer.parseInt(get(p, "rank_type", "0")));
			if (list == null) list = new HashMap<String, long[]>();
			List<String> users = new ArrayList<String>(list.keySet());
			final Map<String, long[]> entries = list;
			Collections.sort(users, (u1, u2) -> RANK_ORDER.compare(entries.get(u1), entries.get(u2)));
			JSONArray items = new JSONArray();
			int curr = 0;
			for (int i = 0; i < users.size() && i < 100; i++) {
				Account u = accounts.get(users.get(i));
				long[] e = list.get(users.get(i));
				if (u == a) curr = i + 1;
				items.put(new JSONObject().put("rank", i + 1).put("username", u.username).put("nickname", u.nickname)
						.put("country", u.country).put("stage", e[0]).put("star", e[1]).put("score", e[2]));
			}
			return ok(new JSONObject().put("curr_rank", curr).put("rank_list", items));
		}
		case "currency/recharge": {
			JSONObject err = auth(a, p);
			if (err != null) return err;
			String product = get(p, "product_id");
			double usd = prices.containsKey(product) ? prices.get(product) : defaultPrice;
			String orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrder++);
			String items = get(p, "extra_info").isEmpty() ? product : get(p, "extra_info");
			JSONObject order = new JSONObject().put("orderid", orderid).put("items", items).put("product_id", product)
					.put("amount", usd).put("currency", "USD").put("usd_amount", usd)
					.put("cp_order_id", get(p, "cp_order_id")).put("username", a.username)
					.put("pay_sms", "PW " + orderid).put("sms_port", smsPort).put("pay_verify", 1).put("sms_type", 1);
			orders.put(orderid, order);
			return ok(order);
		}
		case "currency/verifyGooglePayment":
		case "currency/verifySmsPayment":
		case "currency/verifyPaypalPayment":
		case "currency/verifyDebugPayment":
			return fail(UNPAID, orders.containsKey(get(p, "orderid")) ? "order not paid" : "order not found");
		case "stat/heartbeat":
		case "stat/crash":
		case "stat/enterGame":
		case "stat/enterLogin":
		case "stat/registeDevice":
		case "stat/monitorPay":
		case "stat/monitorPayflow":
		case "stat/userPaymentFlow":
		case "stat/bindMobileLog":
		case "currency/saveMtOrder":
			return ok(new JSONObject()); // recorded in index()
		}
		return null;
	}

	/** Higher stage first, then more stars, then higher score. */
	private static final Comparator<long[]> RANK_ORDER = (x, y) ->
			x[0] != y[0] ? Long.compare(y[0], x[0]) : x[1] != y[1] ? Long.compare(y[1], x[1]) : Long.compare(y[2], x[2]);

	private Account create(String username) {
		Account n = new Account();
		n.uid = nextUid++;
		n.username = username != null ? username : "pw" + n.uid;
		n.nickname = "player" + n.uid;
		n.token = "";
		accounts.put(n.username, n);
		return n;
	}

	/** A new session: new token and login time. */
	private JSONObject login(Account a) throws Exception {
		a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		a.logintime = now();
		return data(a);
	}

	private JSONObject data(Account a) throws Exception {
		return new JSONObject().put("uid", a.uid).put("username", a.username).put("nickname", a.nickname)
				.put("token", a.token).put("sex", a.sex).put("logintime", a.logintime).put("mobile", a.mobile)
				.put("country", a.country).put("cur_mobile", "").put("email", a.email);
	}

	private JSONObject auth(Account a, Map<String, String> p) throws Exception {
		if (a == null) return fail(1009, "user not exists");
		if (!a.token.equals(get(p, "token"))) return fail(1005, "token error");
		return null;
	}

	private Account byMobile(String mobile) {
		for (Account a : accounts.values())
			if (a.mobile.length() > 0 && a.mobile.equals(mobile)) return a;
		return null;
	}

	/** True when code is the one last sent to mobile; a code is good for one use. */
	private boolean takeCode(String mobile, String code) {
		String[] sent = codes.get(mobile);
		if (sent == null || !sent[0].equals(code)) return false;
		codes.remove(mobile);
		return true;
	}

	private static long now() { return System.currentTimeMillis() / 1000; }

	private static JSONObject ok(JSONObject data) throws Exception {
		return new JSONObject().put("code", 0).put("message", "SUCCESS").put("data", data);
	}

	private static JSONObject fail(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message).put("data", new JSONObject());
	}

	// ---- pages, images, photos, UnionPay ----

	/** /ad/NAME.png is an image; /ad/NAME a page showing it. */
	private void ad(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.endsWith(".png"))
			send(ex, 200, "image/png", png(320, 200, name.hashCode() & 0xffffff));
		else
			send(ex, 200, "text/html; charset=utf-8", ("<html><body><a href=\"" + html(base(ex) + path)
					+ "\"><img src=\"" + html(name) + ".png\"/></a></body></html>").getBytes("UTF-8"));
	}

	/** Posted pic_id, session, size, sizeType: the stored photo, or 404 for an unknown pic id. */
	private void photo(HttpExchange ex) throws IOException {
		byte[] image;
		synchronized (this) {
			image = photos.get(get(params(ex), "pic_id"));
		}
		if (image == null)
			send(ex, 404, "text/plain", "no such photo".getBytes("UTF-8"));
		else
			send(ex, 200, image.length > 1 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png", image);
	}

	/** A new transaction number (tn) for the UnionPay plug-in, as plain text. */
	private void unionPayOrder(HttpExchange ex) throws IOException {
		String tn;
		synchronized (this) {
			tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", nextTn++);
			tns.add(tn);
		}
		send(ex, 200, "text/plain", tn.getBytes("UTF-8"));
	}

	/** A w x h PNG of one colour. */
	public static byte[] png(int w, int h, int rgb) {
		try {
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- HTTP helpers ----

	/** Query and form-encoded body together; reads the body, so call it once per request. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		decode(ex.getRequestURI().getRawQuery(), p);
		decode(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), p);
		return p;
	}

	private static void decode(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static String get(Map<String, String> p, String key) { return get(p, key, ""); }

	private static String get(Map<String, String> p, String key, String def) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? def : v;
	}

	private String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + port);
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
