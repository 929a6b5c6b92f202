/*
 * Replacement of the app's backend server, which can't be had. It answers, in memory, every path the app posts to
 * (any host: the app reaches it through the http.proxyHost/http.proxyPort setting) with the JSON keys that the
 * app's handlers read, starting from stubs/backend/seed.json. GET serves uploaded files, a solid PNG for other
 * image URLs and a small HTML page for the article, Q&A and video links that it holds; any other page is 404.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
	interface Route { JSONObject on(Map<String, String> p) throws Exception; }

	/** Ends a handler with this status and message. */
	static class Fail extends RuntimeException {
		final int code;
		Fail(int code, String message) { super(message); this.code = code; }
	}

	private static final Map<String, String> CODES = new ConcurrentHashMap<>();
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final int PAGE_SIZE = 20;

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
	private final Map<String, Route> routes = new HashMap<>();
	private int seq = 1000;
	private Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	private final Map<String, JSONObject> members = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final List<JSONObject> channels = new ArrayList<>(), news = new ArrayList<>(), qas = new ArrayList<>(), videos = new ArrayList<>(),
			topics = new ArrayList<>(), goods = new ArrayList<>(), tasks = new ArrayList<>();
	private final Map<String, List<List<Integer>>> channelLists = new HashMap<>();
	private final List<JSONObject> newsComments = new ArrayList<>(), feeds = new ArrayList<>(), feedComments = new ArrayList<>(),
			communityMsgs = new ArrayList<>(), newsMsgs = new ArrayList<>(), records = new ArrayList<>(), orders = new ArrayList<>(),
			feedbacks = new ArrayList<>(), conversations = new ArrayList<>(), messages = new ArrayList<>();
	/** Likes ("f" feed, "c" feed comment, "n" news comment + id), favourites, follows and topic follows, per key. */
	private final Map<String, Set<String>> likes = new HashMap<>(), favorites = new HashMap<>(), following = new HashMap<>(), topicFollows = new HashMap<>();
	private final Set<String> doneTasks = new HashSet<>();
	private JSONObject version;

	public static BackendServer start() throws Exception {
		return new BackendServer();
	}

	/** The verification code last "sent" to this phone. */
	public static String lastCode(String phone) {
		return CODES.get(phone);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points Java's HTTP proxy setting, and so every host the app calls, at this server. */
	public BackendServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private BackendServer() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
		long now = now();
		for (JSONObject c : items(seed, "channels", channels)) c.put("image", "http://img.example/channel/" + c.get("id") + ".png");
		int i = 0;
		items(seed, "news", news);
		JSONObject more = seed.getJSONObject("moreNews");
		for (int k = 1; k <= more.getInt("count"); k++) {
			news.add(o("id", String.valueOf(more.getInt("channelId") * 1000 + k), "channelId", more.get("channelId"), "title", more.getString("title") + k, "media", more.get("media"), "tag", 0, "count", k));
		}
		for (JSONObject n : news) n.put("url", "http://news.example/" + n.get("id") + ".html").put("time", now - 3600000L * ++i);
		for (JSONObject q : items(seed, "qa", qas)) q.put("url", "http://news.example/qa/" + ++i + ".html");
		for (JSONObject v : items(seed, "videos", videos)) v.put("url", "http://news.example/video/" + ++i + ".html").put("linkTime", now - 7200000L * i);
		for (JSONObject t : items(seed, "topics", topics)) t.put("imageUrl", "http://img.example/topic/" + t.get("id") + ".png");
		for (JSONObject f : items(seed, "feeds", feeds)) f.put("time", now - 1800000L * f.getInt("id"));
		for (JSONObject g : items(seed, "goods", goods)) g.put("image", "http://img.example/goods/" + g.get("id") + ".png");
		items(seed, "tasks", tasks);
		for (JSONObject m : items(seed, "members", new ArrayList<>())) members.put(m.getString("id"), m.put("avatar", "http://img.example/avatar/" + m.get("id") + ".png"));
		version = seed.getJSONObject("version");
		routes();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	// ---- transport ----

	private void handle(HttpExchange ex) {
		byte[] out;
		int status = 200;
		String type = "application/json;charset=UTF-8";
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			for (String prefix : new String[]{"/trk_syb/api/", "/app/api/"}) {
				if (path.startsWith(prefix)) path = path.substring(prefix.length() - 1);
			}
			String key = path.substring(1).replace(".shtml", "");
			byte[] body = read(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod()) && !routes.containsKey(key)) {
				byte[] file = files.get(path);
				if (file != null || path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
					type = "image/" + (file != null ? "jpeg" : "png");
					out = file != null ? file : png(path);
				} else {
					type = "text/html;charset=UTF-8";
					String title = pageTitle(uri.toString().split("\\?")[0]);
					if (title == null) {
						status = 404;
						title = "404";
					}
					out = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
				}
			} else {
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> parts = new HashMap<>();
				form(uri.getRawQuery(), p);
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, parts);
				else form(new String(body, StandardCharsets.UTF_8), p);
				out = answer(key, p, parts).toString().getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private synchronized JSONObject answer(String key, Map<String, String> p, Map<String, byte[]> parts) throws JSONException {
		Route h = routes.get(key);
		if (h == null) {
			System.out.println("[backend] unknown path " + key + " " + p);
			return r(404, "接口不存在");
		}
		uploads = parts;
		try {
			return h.on(p);
		} catch (Fail f) {
			return r(f.code, f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			return r(500, "服务器错误");
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> parts) {
		String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
			if (!name.find()) continue;
			byte[] value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, split).contains("filename=")) parts.put(name.group(1), value);
			else p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] png(String path) throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private String pageTitle(String url) {
		for (List<JSONObject> list : Arrays.asList(news, qas, videos)) {
			for (JSONObject x : list) if (url.equals(x.optString("url"))) return x.optString("title");
		}
		return null;
	}

	/** Keeps an uploaded file and gives its URL. */
	private String store(byte[] data) {
		String path = "/upload/" + ++seq + ".jpg";
		files.put(path, data);
		return "http://127.0.0.1:" + port() + path;
	}

	// ---- helpers ----

	private static List<JSONObject> items(JSONObject seed, String key, List<JSONObject> into) throws JSONException {
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) into.add(a.getJSONObject(i));
		return into;
	}

	private static JSONObject o(Object... kv) throws JSONException {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject j = new JSONObject();
		for (String k : keys) if (src.has(k)) j.put(k, src.get(k));
		return j;
	}

	private static JSONObject r(int code, String message) throws JSONException {
		return o("status", code, "code", code, "message", message);
	}

	private static JSONObject ok(String message) throws JSONException {
		return r(200, message);
	}

	private static JSONObject one(JSONObject item) throws JSONException {
		return ok("成功").put("result", item);
	}

	private static JSONObject count(int n) throws JSONException {
		return ok("成功").put("count", n);
	}

	/** One page (20 items, page from 1) of the list, with the full count. */
	private static JSONObject list(List<JSONObject> all, Map<String, String> p) throws JSONException {
		int page = Math.max(1, num(p, "page"));
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) a.put(all.get(i));
		return ok("成功").put("results", a).put("count", all.size());
	}

	private static int num(Map<String, String> p, String k) {
		try {
			return Integer.parseInt(p.get(k).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean has(Map<String, String> p, String k) {
		String v = p.get(k);
		return v != null && !v.isEmpty() && !"null".equals(v) && !"0".equals(v);
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	private static long today() {
		Calendar c = Calendar.getInstance();
		return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
	}

	private static JSONObject find(List<JSONObject> list, String id) {
		for (JSONObject x : list) if (x.optString("id").equals(id)) return x;
		throw new Fail(100, "内容不存在");
	}

	private static Set<String> set(Map<String, Set<String>> map, String key) {
		return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
	}

	private static boolean contains(String text, String key) {
		return key == null || key.isEmpty() || (text != null && text.contains(key));
	}

	private void on(String path, Route h) {
		routes.put(path, h);
	}

	// ---- members ----

	/** The logged-in member named by this parameter, or 101. */
	private JSONObject login(Map<String, String> p, String key) {
		String id = "qtoken".equals(key) ? memberOfToken(p.get(key)) : p.get(key);
		JSONObject m = id == null ? null : members.get(id);
		if (m == null || !sessions.containsKey(id)) throw new Fail(101, "登录已过期，请重新登录");
		return m;
	}

	private JSONObject login(Map<String, String> p) {
		return login(p, "memberId");
	}

	private String memberOfToken(String token) {
		for (Map.Entry<String, String> e : sessions.entrySet()) if (e.getValue().equals(token)) return e.getKey();
		return null;
	}

	/** The viewer's id ("" when logged out), for the isLike / isAttention flags. */
	private static String viewer(Map<String, String> p) {
		return has(p, "memberId") ? p.get("memberId") : "";
	}

	private JSONObject member(String id) {
		JSONObject m = members.get(id);
		if (m == null) throw new Fail(100, "会员不存在");
		return m;
	}

	private JSONObject byPhone(String phone) {
		for (JSONObject m : members.values()) if (m.optString("phone").equals(phone)) return m;
		return null;
	}

	private List<String> fans(String id) {
		List<String> list = new ArrayList<>();
		for (String m : members.keySet()) if (set(following, m).contains(id)) list.add(0, m);
		return list;
	}

	private JSONObject memberJson(JSONObject m) throws JSONException {
		return brief(m).put("gender", m.opt("gender")).put("address", m.opt("address")).put("company", m.opt("company")).put("department", m.opt("department"))
				.put("job", m.opt("job")).put("email", m.opt("email")).put("attentionField", m.opt("attentionField")).put("permission", m.optInt("permission"))
				.put("attentionCount", set(following, m.getString("id")).size()).put("fansCount", fans(m.getString("id")).size());
	}

	/** Id, avatar, names; the nickname is the real name unless one was set. */
	private static JSONObject brief(JSONObject m) throws JSONException {
		return pick(m, "id", "avatar", "realname").put("nickname", m.optString("nickname", m.optString("realname")));
	}

	private List<JSONObject> memberList(Collection<String> ids) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (String id : ids) list.add(memberJson(member(id)));
		return list;
	}

	private JSONObject signIn(JSONObject m, String message) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(m.getString("id"), token);
		return one(memberJson(m).put("phone", m.get("phone")).put("qtoken", token)).put("message", message);
	}

	private void checkCode(Map<String, String> p) {
		String code = CODES.get(p.get("phone"));
		if (code == null || !code.equals(p.get("code"))) throw new Fail(100, "验证码错误");
		CODES.remove(p.get("phone"));
	}

	private void updateMember(JSONObject m, Map<String, String> p) throws JSONException {
		for (String k : new String[]{"realname", "nickname", "gender", "address", "company", "department", "job", "email", "attentionField"}) {
			if (p.get(k) != null) m.put(k, p.get(k));
		}
		if (p.get("permission") != null) m.put("permission", num(p, "permission"));
	}

	// ---- gold ----

	/** Gives a task's gold once (type 1) or once a day (type 2); false when it was given already. */
	private boolean award(JSONObject m, JSONObject task) throws JSONException {
		String done = m.get("id") + ":" + task.get("id") + (task.optInt("type") == 2 ? ":" + today() : "");
		if (!doneTasks.add(done)) return false;
		gold(m, task.optInt("gold"), task.optString("name"));
		return true;
	}

	private void award(JSONObject m, String event) throws JSONException {
		for (JSONObject t : tasks) if (event.equals(t.optString("on"))) award(m, t);
	}

	private void gold(JSONObject m, int change, String name) throws JSONException {
		m.put("gold", m.optInt("gold") + change);
		records.add(0, o("memberId", m.get("id"), "name", name, "goldChange", (change > 0 ? "+" : "") + change, "change", change, "time", date(now()), "day", today()));
	}

	/** Counts consecutive days on which the member was seen. */
	private void seen(JSONObject m) throws JSONException {
		long day = today(), last = m.optLong("lastDay");
		if (last != day) m.put("dayNumber", last == day - 1 ? m.optInt("dayNumber") + 1 : 1).put("lastDay", day);
	}

	// ---- content ----

	private List<List<Integer>> channelLists(String memberId) {
		return channelLists.computeIfAbsent(memberId, k -> {
			List<List<Integer>> lists = Arrays.asList(new ArrayList<>(), new ArrayList<>());
			for (JSONObject c : channels) lists.get(c.optInt("type") == 1 ? 0 : 1).add(c.optInt("id"));
			return lists;
		});
	}

	private JSONObject channelJson(JSONObject c, int sort, int subscribed) throws JSONException {
		return pick(c, "id", "name", "type", "image", "isEditable").put("sort", sort).put("isSubscibed", subscribed);
	}

	private JSONObject newsJson(JSONObject n) throws JSONException {
		return pick(n, "id", "title", "images", "media", "time", "tag", "count", "url");
	}

	private JSONObject topic(int id) {
		return find(topics, String.valueOf(id));
	}

	private JSONObject topicJson(JSONObject t, String viewer) throws JSONException {
		return pick(t, "id", "title", "imageUrl", "description", "backcolor").put("isAttention", set(topicFollows, viewer).contains(t.optString("id")) ? 1 : 0);
	}

	private JSONObject feedJson(JSONObject f, String viewer) throws JSONException {
		JSONObject author = member(f.getString("memberId"));
		int id = f.getInt("id");
		int comments = 0;
		for (JSONObject c : feedComments) if (c.getInt("postId") == id) comments++;
		JSONObject j = pick(f, "id", "memberId", "title", "content", "topicId", "time", "tag").put("avatar", author.opt("avatar")).put("realname", author.opt("realname"))
				.put("topicTitle", topic(f.getInt("topicId")).opt("title")).put("commentCount", comments)
				.put("likeCount", set(likes, "f" + id).size()).put("isLike", set(likes, "f" + id).contains(viewer) ? 1 : 0);
		JSONArray images = f.getJSONArray("images");
		if (images.length() > 0) j.put("images", images).put("imageCount", images.length());
		return j;
	}

	private List<JSONObject> feedList(Map<String, String> p, java.util.function.Predicate<JSONObject> which) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject f : feeds) if (which.test(f)) list.add(feedJson(f, viewer(p)));
		list.sort((a, b) -> b.optInt("tag") - a.optInt("tag"));
		return list;
	}

	private boolean matches(JSONObject f, String key) {
		if (contains(f.optString("title"), key) || contains(f.optString("content"), key)) return true;
		for (String label : f.optString("labelIds").split(",")) {
			for (JSONObject t : topics) {
				JSONArray a = t.optJSONArray("labels");
				for (int i = 0; i < a.length(); i++) {
					if (a.optJSONObject(i).optString("id").equals(label) && a.optJSONObject(i).optString("name").equals(key)) return true;
				}
			}
		}
		return false;
	}

	private JSONObject commentJson(JSONObject c, String viewer, String likeKey) throws JSONException {
		JSONObject author = member(c.getString("memberId"));
		JSONObject j = pick(c, "id", "postId", "memberId", "content", "time").put("avatar", author.opt("avatar")).put("realname", author.opt("realname"))
				.put("likeCount", set(likes, likeKey + c.get("id")).size()).put("isLike", set(likes, likeKey + c.get("id")).contains(viewer) ? 1 : 0);
		if (members.containsKey(c.optString("toMemberId"))) j.put("toMemberId", c.get("toMemberId")).put("toRealname", members.get(c.getString("toMemberId")).opt("realname"));
		if (c.optInt("topicId") > 0) j.put("topicId", c.get("topicId")).put("topicTitle", topic(c.getInt("topicId")).opt("title"));
		return j;
	}

	/** A message for member "to" about what "from" did (nothing when they are the same member). */
	private void tell(List<JSONObject> box, String to, String from, JSONObject msg) throws JSONException {
		if (to.equals(from)) return;
		JSONObject sender = member(from);
		box.add(0, msg.put("to", to).put("fromMemberId", from).put("fromAvatar", sender.opt("avatar")).put("fromRealname", sender.opt("realname")).put("time", now()));
	}

	private JSONObject inbox(List<JSONObject> box, Map<String, String> p, String... keys) throws JSONException {
		String me = login(p).getString("id");
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : box) {
			if (!m.getString("to").equals(me)) continue;
			list.add(pick(m, keys));
			m.put("read", true);
		}
		return list(list, p);
	}

	private int unread(List<JSONObject> box, String me) {
		int n = 0;
		for (JSONObject m : box) if (m.optString("to").equals(me) && !m.optBoolean("read")) n++;
		return n;
	}

	// ---- routes ----

	private void routes() {
		// account
		on("member/checkPhone", p -> byPhone(p.get("phone")) != null ? ok("该手机号已注册") : r(100, "该手机号未注册"));
		on("member/sendCode", p -> {
			if ("2".equals(p.get("flag")) && byPhone(p.get("phone")) == null) throw new Fail(100, "该手机号尚未注册");
			String code = String.format("%06d", new Random().nextInt(1000000));
			CODES.put(p.get("phone"), code);
			System.out.println("[backend] 验证码 " + p.get("phone") + ": " + code);
			return ok("验证码已发送");
		});
		on("member/register", p -> {
			if (byPhone(p.get("phone")) != null) throw new Fail(100, "该手机号已注册");
			checkCode(p);
			String id = String.valueOf(++seq);
			JSONObject m = o("id", id, "phone", p.get("phone"), "password", p.get("password"), "realname", p.get("realname"));
			members.put(id, m);
			award(m, "register");
			return signIn(m, "注册成功");
		});
		on("member/login", p -> {
			JSONObject m = byPhone(p.get("phone"));
			if (m == null || !m.optString("password").equals(p.get("password"))) throw new Fail(100, "手机号或密码错误");
			return signIn(m, "登录成功");
		});
		on("member/resetPassword", p -> {
			JSONObject m = byPhone(p.get("phone"));
			if (m == null) throw new Fail(100, "该手机号尚未注册");
			checkCode(p);
			m.put("password", p.get("newPassword"));
			return signIn(m, "密码重置成功");
		});
		on("member/updatePassword", p -> {
			JSONObject m = login(p, "id");
			if (!m.optString("password").equals(p.get("oldPassword"))) throw new Fail(100, "原密码错误");
			m.put("password", p.get("newPassword"));
			return ok("密码修改成功");
		});
		on("member/loginout", p -> {
			sessions.values().remove(p.get("qtoken"));
			return ok("已退出登录");
		});
		on("member/queryMember", p -> one(memberJson(member(p.get("id")))));
		on("member/updateInfo", p -> {
			JSONObject m = login(p, "id");
			updateMember(m, p);
			if (uploads.containsKey("file")) m.put("avatar", store(uploads.get("file")));
			return one(memberJson(m)).put("message", "修改成功");
		});
		Route modify = p -> {
			updateMember(login(p, "qtoken"), p);
			return ok("修改成功");
		};
		for (String k : new String[]{"Nickname", "Gender", "Addres", "Company", "Department", "Job", "Type", "AttentionField", "MemberInfo", "Realname", "Email"}) on("member/modify" + k, modify);
		on("member/updateAttentionPermission", p -> {
			JSONObject m = login(p, "qtoken");
			m.put("permission", 1 - m.optInt("permission"));
			return ok("修改成功");
		});
		on("member/getAttentionPermission", p -> one(o("permission", member(p.get("id")).optInt("permission"))));

		// channels
		on("channel/queryAll", p -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : channels) a.put(channelJson(c, c.optInt("sort"), c.optInt("type") == 1 ? 1 : 2));
			return ok("成功").put("results", a);
		});
		on("channel/queryList", p -> {
			int type = num(p, "type") == 2 ? 2 : 1;
			JSONArray a = new JSONArray();
			for (int id : channelLists(login(p).getString("id")).get(type - 1)) a.put(channelJson(find(channels, String.valueOf(id)), a.length() + 1, type));
			return ok("成功").put("results", a);
		});
		on("channel/queryMore", p -> {
			List<Integer> mine = has(p, "memberId") ? channelLists(p.get("memberId")).get(0) : Collections.emptyList();
			JSONArray a = new JSONArray();
			for (JSONObject c : channels) {
				if (!contains(c.optString("name"), p.get("key"))) continue;
				JSONObject j = channelJson(c, c.optInt("sort"), mine.contains(c.optInt("id")) ? 1 : 2);
				a.put(has(p, "memberId") ? j : j.put("isSubscibed", 0));
			}
			return ok("成功").put("results", a);
		});
		on("channel/subscribe", p -> {
			List<List<Integer>> lists = channelLists(login(p).getString("id"));
			Integer id = find(channels, p.get("channelId")).optInt("id");
			lists.get(1).remove(id);
			if (!lists.get(0).contains(id)) lists.get(0).add(id);
			return ok("订阅成功");
		});
		on("channel/unsubscribe", p -> {
			List<List<Integer>> lists = channelLists(login(p).getString("id"));
			Integer id = find(channels, p.get("channelId")).optInt("id");
			lists.get(0).remove(id);
			if (!lists.get(1).contains(id)) lists.get(1).add(id);
			return ok("已取消订阅");
		});
		on("channel/isSubscribe", p -> channelLists(login(p).getString("id")).get(0).contains(num(p, "channelId")) ? ok("已订阅") : r(100, "未订阅"));
		on("channel/sort", p -> {
			List<List<Integer>> lists = channelLists(login(p).getString("id"));
			JSONArray a = new JSONObject(p.get("jsonString")).getJSONArray("results");
			lists.get(0).clear();
			lists.get(1).clear();
			for (int i = 0; i < a.length(); i++) {
				int id = a.getJSONObject(i).getInt("id");
				if (id > 0) lists.get(a.getJSONObject(i).getInt("type") == 1 ? 0 : 1).add(id);
			}
			return ok("保存成功");
		});

		// news
		on("news/queryList", p -> {
			String channel = p.get("channelId");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject n : news) if (n.optString("channelId").equals(channel)) list.add(newsJson(n));
			JSONArray links = new JSONArray();
			for (JSONObject q : qas) if (q.optString("channelId").equals(channel)) { links.put(o("type", 1, "name", "热门问答")); break; }
			for (JSONObject v : videos) if (v.optString("channelId").equals(channel)) { links.put(o("type", 2, "name", "相关视频")); break; }
			return list(list, p).put("links", links);
		});
		on("news/addReadCount", p -> {
			JSONObject n = find(news, p.get("newsId"));
			n.put("count", n.optInt("count") + 1);
			return ok("成功");
		});
		on("link/queryList", p -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject x : num(p, "type") == 2 ? videos : qas) {
				if (x.optString("channelId").equals(p.get("channelId"))) list.add(pick(x, "title", "media", "answerCount", "url", "image", "linkTime"));
			}
			return list(list, p);
		});
		on("news/queryCommentCount", p -> {
			int n = 0;
			for (JSONObject c : newsComments) if (c.getString("newsId").equals(p.get("newsId"))) n++;
			return count(n);
		});
		on("news/queryCommentList", p -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : newsComments) if (c.getString("newsId").equals(p.get("newsId"))) list.add(commentJson(c, viewer(p), "n"));
			return list(list, p);
		});
		on("news/addComment", p -> {
			JSONObject m = login(p);
			JSONObject n = find(news, p.get("newsId"));
			JSONObject quoted = has(p, "toCommentId") ? find(newsComments, p.get("toCommentId")) : null;
			JSONObject c = o("id", ++seq, "newsId", n.get("id"), "memberId", m.get("id"), "content", p.get("content"), "time", now(), "topicId", num(p, "topicId"), "toMemberId", p.get("toMemberId"));
			newsComments.add(0, c);
			if (quoted != null) {
				tell(newsMsgs, quoted.getString("memberId"), m.getString("id"), o("type", 2, "fromCommentId", c.get("id"), "fromContent", c.get("content"),
						"newsId", n.get("id"), "title", n.get("title"), "url", n.get("url"), "toContent", quoted.get("content")));
			}
			award(m, "comment");
			return ok("评论成功");
		});
		on("news/addLike", p -> {
			JSONObject m = login(p);
			JSONObject c = find(newsComments, p.get("commentId"));
			if (set(likes, "n" + c.get("id")).add(m.getString("id"))) {
				JSONObject n = find(news, c.getString("newsId"));
				tell(newsMsgs, c.getString("memberId"), m.getString("id"), o("type", 1, "fromCommentId", c.get("id"),
						"newsId", n.get("id"), "title", n.get("title"), "url", n.get("url"), "toContent", c.get("content")));
			}
			return ok("点赞成功");
		});
		on("news/queryMessageList", p -> inbox(newsMsgs, p, "type", "fromMemberId", "fromAvatar", "fromRealname", "fromCommentId", "fromContent", "newsId", "title", "url", "toContent", "time"));
		on("news/queryUnreadCount", p -> count(unread(newsMsgs, login(p).getString("id"))));

		// favourites
		on("member/isCollection", p -> set(favorites, login(p).getString("id")).contains(p.get("newsId")) ? ok("已收藏") : r(100, "未收藏"));
		on("member/addCollection", p -> {
			Set<String> s = set(favorites, login(p).getString("id"));
			s.remove(find(news, p.get("newsId")).getString("id"));
			s.add(p.get("newsId"));
			return ok("收藏成功");
		});
		on("member/cancelCollection", p -> {
			set(favorites, login(p).getString("id")).remove(p.get("newsId"));
			return ok("已取消收藏");
		});
		on("member/queryCollectionList", p -> {
			List<JSONObject> list = new ArrayList<>();
			for (String id : set(favorites, login(p).getString("id"))) list.add(0, newsJson(find(news, id)));
			return list(list, p);
		});

		// community: feeds
		on("post/queryRecommendList", p -> list(feedList(p, f -> true), p));
		on("post/queryPost", p -> one(feedJson(find(feeds, p.get("postId")), viewer(p))));
		on("post/queryPostList", p -> list(feedList(p, f -> f.optString("topicId").equals(p.get("topicId")) && matches(f, p.get("key"))), p));
		on("post/queryOtherPost", p -> list(feedList(p, f -> f.optString("memberId").equals(p.get("otherId"))), p));
		on("post/addPost", p -> {
			JSONObject m = login(p);
			JSONArray images = new JSONArray();
			for (int i = 0; uploads.containsKey("image" + i); i++) images.put(store(uploads.get("image" + i)));
			feeds.add(0, o("id", ++seq, "memberId", m.get("id"), "topicId", topic(num(p, "topicId")).get("id"), "title", p.get("title"), "content", p.get("content"),
					"labelIds", p.get("labelIds"), "images", images, "time", now(), "tag", 0));
			award(m, "post");
			return ok("发帖成功");
		});
		on("post/queryCommentList", p -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : feedComments) if (c.optString("postId").equals(p.get("postId"))) list.add(commentJson(c, viewer(p), "c"));
			return list(list, p);
		});
		on("post/addComment", p -> {
			JSONObject m = login(p);
			JSONObject f = find(feeds, p.get("postId"));
			JSONObject quoted = has(p, "toCommentId") ? find(feedComments, p.get("toCommentId")) : null;
			JSONObject c = o("id", ++seq, "postId", f.get("id"), "memberId", m.get("id"), "toMemberId", p.get("toMemberId"), "content", p.get("content"), "time", now());
			feedComments.add(0, c);
			String quote = f.optString("title").isEmpty() ? f.optString("content") : f.optString("title");
			tell(communityMsgs, f.getString("memberId"), m.getString("id"), o("type", 4, "fromContent", c.get("content"), "fromCommentId", c.get("id"), "postId", f.get("id"), "toContent", quote));
			if (quoted != null && !quoted.getString("memberId").equals(f.getString("memberId"))) {
				tell(communityMsgs, quoted.getString("memberId"), m.getString("id"), o("type", 2, "fromContent", c.get("content"), "fromCommentId", c.get("id"), "postId", f.get("id"), "toContent", quoted.get("content")));
			}
			award(m, "comment");
			return ok("评论成功");
		});
		on("post/addLike", p -> {
			String me = login(p).getString("id");
			if (!has(p, "postId")) {
				JSONObject c = find(feedComments, p.get("commentId"));
				if (set(likes, "c" + c.get("id")).add(me)) {
					tell(communityMsgs, c.getString("memberId"), me, o("type", 1, "fromCommentId", c.get("id"), "postId", c.get("postId"), "toContent", c.get("content")));
				}
				return ok("点赞成功");
			}
			JSONObject f = find(feeds, p.get("postId"));
			Set<String> s = set(likes, "f" + f.get("id"));
			if (s.remove(me)) {
				communityMsgs.removeIf(m -> m.optInt("type") == 3 && m.optString("postId").equals(f.optString("id")) && m.optString("fromMemberId").equals(me));
				return ok("已取消点赞");
			}
			s.add(me);
			tell(communityMsgs, f.getString("memberId"), me, o("type", 3, "postId", f.get("id"), "toContent", f.optString("title").isEmpty() ? f.optString("content") : f.optString("title")));
			return ok("点赞成功");
		});
		on("post/queryLikeList", p -> {
			List<String> ids = new ArrayList<>(set(likes, "f" + find(feeds, p.get("postId")).get("id")));
			Collections.reverse(ids);
			return list(memberList(ids), p);
		});
		on("post/queryBannerList", p -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject m : members.values()) if (list.size() < 12) list.add(memberJson(m));
			return ok("成功").put("results", new JSONArray(list));
		});
		on("post/queryMessageList", p -> inbox(communityMsgs, p, "type", "fromMemberId", "fromAvatar", "fromRealname", "fromContent", "fromCommentId", "postId", "toContent", "time"));
		on("post/queryUnreadCount", p -> count(unread(communityMsgs, login(p).getString("id"))));

		// community: topics
		on("post/queryTopicList", p -> {
			String me = viewer(p);
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject t : topics) list.add(topicJson(t, me));
			list.sort((a, b) -> b.optInt("isAttention") - a.optInt("isAttention"));
			return ok("成功").put("results", new JSONArray(list));
		});
		on("post/queryMore", p -> {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject t : topics) {
				if (contains(t.optString("title"), p.get("key")) || contains(t.optString("description"), p.get("key"))) list.add(topicJson(t, viewer(p)));
			}
			return list(list, p);
		});
		on("post/queryTopic", p -> one(topicJson(topic(num(p, "topicId")), viewer(p))));
		on("post/addAttention", p -> {
			String me = login(p).getString("id");
			JSONObject t = topic(num(p, "topicId"));
			set(topicFollows, me).add(t.getString("id"));
			return one(topicJson(t, me)).put("message", "关注成功");
		});
		on("post/cancelAttention", p -> {
			String me = login(p).getString("id");
			JSONObject t = topic(num(p, "topicId"));
			set(topicFollows, me).remove(t.getString("id"));
			return one(topicJson(t, me)).put("message", "已取消关注");
		});
		on("label/queryList", p -> ok("成功").put("results", topic(num(p, "topicId")).getJSONArray("labels")));

		// follows between members
		on("member/isAttention", p -> set(following, viewer(p)).contains(p.get("otherId")) ? ok("已关注") : r(100, "未关注"));
		on("member/addAttention", p -> {
			set(following, login(p).getString("id")).add(member(p.get("otherId")).getString("id"));
			return ok("关注成功");
		});
		on("member/cancelAttention", p -> {
			set(following, login(p).getString("id")).remove(p.get("otherId"));
			return ok("已取消关注");
		});
		on("member/queryAttentionList", p -> {
			List<String> ids = new ArrayList<>(set(following, member(p.get("memberId")).getString("id")));
			Collections.reverse(ids);
			return list(memberList(ids), p);
		});
		on("member/queryFansList", p -> list(memberList(fans(member(p.get("memberId")).getString("id"))), p));
		on("member/queryAttentionCount", p -> count(set(following, p.get("memberId")).size()));
		on("member/queryFansCount", p -> count(fans(p.get("memberId")).size()));

		// gold
		on("point/queryMyGold", p -> {
			JSONObject m = login(p);
			seen(m);
			int today = 0;
			for (JSONObject x : records) if (x.get("memberId").equals(m.get("id")) && x.optLong("day") == today() && x.optInt("change") > 0) today += x.optInt("change");
			return one(o("dayNumber", m.optInt("dayNumber"), "todayGold", today, "totalGold", m.optInt("gold")));
		});
		on("point/addGold", p -> {
			JSONObject m = login(p);
			seen(m);
			JSONObject t = find(tasks, p.get("taskId"));
			if (!award(m, t)) throw new Fail(100, "今日已领取");
			return one(o("dayNumber", m.optInt("dayNumber"), "gold", t.optInt("gold"))).put("message", t.optString("name") + " +" + t.optInt("gold") + "金币");
		});
		on("point/queryTaskList", p -> {
			JSONObject m = login(p);
			JSONArray a = new JSONArray();
			for (JSONObject t : tasks) {
				String done = m.get("id") + ":" + t.get("id") + (t.optInt("type") == 2 ? ":" + today() : "");
				a.put(pick(t, "id", "name", "type", "gold", "description").put("isCompleted", doneTasks.contains(done) ? 2 : 1));
			}
			return ok("成功").put("results", a);
		});
		on("point/queryDetailList", p -> {
			Object me = login(p).get("id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject x : records) if (x.get("memberId").equals(me)) list.add(pick(x, "name", "goldChange", "time"));
			return list(list, p);
		});
		on("point/queryGoodsList", p -> ok("成功").put("results", new JSONArray(goods)));
		on("point/saveOrder", p -> {
			JSONObject m = login(p);
			JSONObject g = find(goods, p.get("goodsId"));
			if (m.optInt("gold") < g.optInt("gold")) throw new Fail(100, "金币不足");
			gold(m, -g.optInt("gold"), "兑换" + g.optString("name"));
			orders.add(0, o("memberId", m.get("id"), "name", g.get("name"), "phone", p.get("phone"), "gold", String.valueOf(g.get("gold")), "time", date(now())));
			return ok("兑换成功");
		});
		on("point/queryOrderList", p -> {
			Object me = login(p).get("id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject x : orders) if (x.get("memberId").equals(me)) list.add(pick(x, "name", "phone", "gold", "time"));
			return list(list, p);
		});

		// chat (the member is named by qtoken)
		on("message/insertMessage", p -> {
			String me = login(p, "qtoken").getString("id");
			JSONObject c = has(p, "conversationId") ? find(conversations, p.get("conversationId")) : null;
			if (c == null) c = o("id", String.valueOf(++seq), "creator", me, "receiver", member(p.get("otherId")).get("id"));
			JSONObject msg = o("id", String.valueOf(++seq), "conversationId", c.get("id"), "creator", me, "receiver", c.getString("creator").equals(me) ? c.get("receiver") : c.get("creator"),
					"content", p.get("content"), "time", now());
			messages.add(msg);
			conversations.remove(c);
			conversations.add(0, c);
			return one(messageJson(msg)).put("message", "发送成功");
		});
		on("message/queryOtherMessageList", p -> {
			String me = login(p, "qtoken").getString("id"), pair = me + ":" + p.get("otherId") + "," + p.get("otherId") + ":" + me;
			return list(conversationList(c -> Arrays.asList(pair.split(",")).contains(c.optString("creator") + ":" + c.optString("receiver")), me), p);
		});
		on("message/queryMyMessageList", p -> {
			String me = login(p, "qtoken").getString("id");
			return list(conversationList(c -> c.optString("creator").equals(me) || c.optString("receiver").equals(me), me), p);
		});
		on("message/getMessageDetail", p -> {
			String me = login(p, "qtoken").getString("id");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject msg : messages) {
				if (!msg.optString("conversationId").equals(p.get("conversationId"))) continue;
				if (msg.optString("receiver").equals(me)) msg.put("read", true);
				list.add(messageJson(msg));
			}
			return list(list, p);
		});
		on("message/deleteSingleMessage", p -> {
			login(p, "qtoken");
			messages.remove(find(messages, p.get("messageId")));
			return ok("删除成功");
		});
		on("message/deleteWholeMessage", p -> {
			login(p, "qtoken");
			JSONObject c = find(conversations, p.get("conversationId"));
			conversations.remove(c);
			messages.removeIf(msg -> msg.optString("conversationId").equals(c.optString("id")));
			return ok("删除成功");
		});
		on("message/unreadMessages", p -> {
			String me = login(p, "qtoken").getString("id");
			int n = 0;
			for (JSONObject msg : messages) if (msg.optString("receiver").equals(me) && !msg.optBoolean("read")) n++;
			return count(n);
		});

		// contacts: the phone's contacts, marked registered (type 1, with the member) or not (type 2, the phone as memberId)
		on("member/queryContactList", p -> {
			String me = login(p, "qtoken").getString("id");
			JSONArray contacts = new JSONArray(p.get("jsonString")), a = new JSONArray();
			for (int i = 0; i < contacts.length(); i++) {
				JSONObject m = byPhone(contacts.getJSONObject(i).optString("phone")), c = pick(contacts.getJSONObject(i), "name", "phone").put("type", m == null ? 2 : 1);
				c.put("memberId", c.opt("phone"));
				if (m != null) c.put("memberId", m.get("id")).put("nickname", brief(m).get("nickname")).put("avatar", m.opt("avatar")).put("attentionStatus", set(following, me).contains(m.getString("id")) ? 1 : 0);
				a.put(c);
			}
			return ok("成功").put("results", a);
		});

		// other
		on("feedback/save", p -> {
			feedbacks.add(o("memberId", p.get("memberId"), "type", num(p, "type"), "content", p.get("content"), "time", now()));
			return ok("提交成功");
		});
		on("basicCodeVersion/queryBasicCodeVersion", p -> one(version));
	}

	// ---- chat ----

	private JSONObject messageJson(JSONObject msg) throws JSONException {
		return pick(msg, "id", "conversationId", "content", "time").put("creator", brief(member(msg.getString("creator"))))
				.put("receiver", brief(member(msg.getString("receiver"))));
	}

	/** Conversations with their first message (mainMsg) and the replies (messageList); they count as read. */
	private List<JSONObject> conversationList(java.util.function.Predicate<JSONObject> which, String me) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : conversations) {
			if (!which.test(c)) continue;
			JSONArray replies = new JSONArray();
			JSONObject main = null;
			for (JSONObject msg : messages) {
				if (!msg.optString("conversationId").equals(c.optString("id"))) continue;
				if (msg.optString("receiver").equals(me)) msg.put("read", true);
				if (main == null) main = messageJson(msg);
				else replies.put(messageJson(msg));
			}
			if (main != null) list.add(o("id", c.get("id"), "mainMsg", main, "messageList", replies));
		}
		return list;
	}
}
