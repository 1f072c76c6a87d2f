// Stand-in for the competition server of the DKZBS competition SDK (com.bridetra.starcraft): a small in-memory HTTP
// server on 127.0.0.1. It answers the SDK's JSON requests (POST to any path; the operation is the field "tag") from
// three seeded competitions, 25 seeded players and what the app sends it (nickname, sex, avatar, phone binding,
// scores, PK invitations, accepts and results, stamina use), takes the avatar upload (POST /incimg.php, multipart,
// answered {"info": image url}) and serves the uploaded images. The answers have the shapes the SDK's callers read.
// Started by the start command on PORT and by the tests on a free port.
package com.bridetra.starcraft.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionServer implements HttpHandler {
	/** The port of the setting dk_server_address. */
	public static final int PORT = 18090;
	static final int STAMINA = 5;
	static final long RECOVERY_MS = 30 * 60 * 1000L;

	/** id, status (0 not started), type (1 ranking, 0 PK), title, time, countdown, award, rules */
	static final String[][] COMPETITIONS = {
			{ "c1", "1", "1", "极速漂移排名赛", "2014/06/30", "0-0-0", "前三名各得手机一部", "比赛期间成绩最好的前三名获奖" },
			{ "c2", "1", "0", "极速漂移PK赛", "2014/06/30", "0-0-0", "PK胜场最多者得手机一部", "向其他玩家发起PK，成绩高者胜" },
			{ "c3", "0", "0", "周末PK赛", "2014/07/05", "1-2-5", "周末PK冠军得手机一部", "周末开赛，PK成绩高者胜" } };
	/** seeded players: id, nickname, best score in c1, best score in c2 */
	static final String[][] PLAYERS = { { "101", "车神", "900", "880" }, { "102", "漂移王", "800", "760" },
			{ "103", "小飞侠", "700", "640" } };

	/** seeded players in all, so that the lists have a second page */
	static final int SEEDED = 25;

	static class User {
		String id, session, nickname, phone = "", head = "", lastRandom;
		int gender = 2, stamina = STAMINA;
		long usedAt;
	}

	static class Pk {
		String id, competition, from, to;
		int style; // 1 challenge, 3 random
		Integer fromScore, toScore;

		boolean done() {
			return fromScore != null && toScore != null;
		}
	}

	private final HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
	private final List<Pk> pks = new ArrayList<Pk>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> claims = new HashMap<String, String>();
	private final List<byte[]> images = new ArrayList<byte[]>();
	/** Every JSON request received, in order. */
	public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
	private int nextUser = 1001, nextPk = 1, nextRandom;

	public static CompetitionServer start(int port) throws IOException {
		return new CompetitionServer(port);
	}

	private CompetitionServer(int port) throws IOException {
		for (int i = 0; i < SEEDED; i++) { // 三名选手，其后 22 名选手 104-125，成绩依次降低
			User u = new User();
			u.id = i < PLAYERS.length ? PLAYERS[i][0] : String.valueOf(101 + i);
			u.nickname = i < PLAYERS.length ? PLAYERS[i][1] : "选手" + u.id;
			users.put(u.id, u);
			score("c1").put(u.id, i < PLAYERS.length ? Integer.valueOf(PLAYERS[i][2]) : 700 - 10 * i);
			score("c2").put(u.id, i < PLAYERS.length ? Integer.valueOf(PLAYERS[i][3]) : 640 - 10 * i);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last request with this tag, or null. */
	public JSONObject last(int tag) {
		synchronized (received) {
			for (int i = received.size() - 1; i >= 0; i--) {
				if (received.get(i).optInt("tag") == tag) {
					return received.get(i);
				}
			}
		}
		return null;
	}

	/** The code of the last SMS sent to this phone (what the player reads on the phone). */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] body = read(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		byte[] out = null;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				int n = Integer.parseInt(path.replaceAll("\\D", ""));
				out = n > 0 && n <= images.size() ? images.get(n - 1) : null;
			} else if (path.endsWith("/incimg.php")) {
				images.add(filePart(body));
				out = new JSONObject().put("info", address() + "/avatar/" + images.size() + ".jpg").toString()
						.getBytes(StandardCharsets.UTF_8);
			} else {
				JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
				received.add(request);
				out = answer(request).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			out = null;
		}
		exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		if (out != null) {
			os.write(out);
		}
		os.close();
	}

	private JSONObject answer(JSONObject req) throws JSONException {
		int tag = req.getInt("tag");
		JSONObject a = new JSONObject().put("tag", String.valueOf(tag)).put("errorcode", 0).put("errormsg", "")
				.put("accept_time", String.valueOf(System.currentTimeMillis() / 1000));
		User me = users.get(req.optString("userid"));
		if (me != null && (me.session == null || !me.session.equals(req.optString("sessionid")))) {
			me = null;
		}
		if (me == null) {
			if (tag != 107) {
				return fail(a, 1004, "登录已失效，请重新登录");
			}
			me = newUser();
		}
		String c = req.optString("competition_id");
		int page = req.optInt("page_number", 1), count = req.optInt("page_count", 20);
		Pk pk = pk(req.optString("pk_id"));
		switch (tag) {
		case 107: // 首页数据：用户、获奖、比赛列表
			a.put("msgcontent", "").put("gamename", "极速漂移").put("userinfo", row("userid", me.id, "sessionid", me.session,
					"username", "u" + me.id, "nickname", me.nickname, "registertype", 0, "accounttype", 0, "phone", me.phone,
					"gender", me.gender, "profile_url", me.head));
			JSONArray list = new JSONArray();
			for (String[] k : COMPETITIONS) {
				list.put(row("competition_id", k[0], "competition_status", Integer.valueOf(k[1]), "competion_rank",
						rank(k[0], me.id), "competion_totaluser", score(k[0]).size(), "competition_title", k[3],
						"competition_time", k[4], "countdown_time", k[5], "competition_award", k[6], "competition_rules",
						k[7], "competition_img", "", "competition_small_img", "", "competition_type", Integer.valueOf(k[2]),
						"ads_type", 0));
				if (prize(k[0], me.id) > 0 && !claims.containsKey(k[0] + "/" + me.id) && !a.has("award_winning_info")) {
					a.put("award_winning_info", row("competition_id", k[0], "award_id", k[0] + "-" + prize(k[0], me.id),
							"award_txt", notice(k, prize(k[0], me.id))));
				}
			}
			return a.put("competitionlist", list);
		case 105: // 参赛：房间密码
			return competition(c) == null ? fail(a, 1005, "参数错误") : a.put("game_password", "pw-" + c + "-" + me.id);
		case 106: // 排名赛成绩
			if (competition(c) == null) {
				return fail(a, 1005, "参数错误");
			}
			best(c, me.id, req.getInt("game_score"));
			return a;
		case 102: // 排行榜第一页
		case 103: // 排行榜后续页
			if (tag == 102) {
				int r = rank(c, me.id), p = prize(c, me.id);
				a.put("user_score", row("hasscore", r > 0 ? 1 : 0, "all_count", String.valueOf(score(c).size()), "ranking",
						r > 0 ? String.valueOf(r) : "", "myscore", r > 0 ? String.valueOf(score(c).get(me.id)) : ""));
				a.put("award_winning_info", row("award_flag", p > 0 && !claims.containsKey(c + "/" + me.id) ? "1" : "0",
						"award_notice", p > 0 ? notice(competition(c), p) : "")).put("prizeimg", "");
				page = 1;
			}
			List<String> ranks = ranking(c);
			JSONArray rows = new JSONArray();
			for (int i = (page - 1) * count; i < Math.min(ranks.size(), page * count); i++) {
				User u = users.get(ranks.get(i));
				rows.put(row("all_ranking", String.valueOf(i + 1), "rank_desc", score(c).get(u.id) + "分", "player_userid",
						u.id, "nickname", u.nickname, "best_val", String.valueOf(score(c).get(u.id)), "profile_url", u.head));
			}
			return a.put("ranking_list", rows);
		case 108: // 有奖比赛
			JSONArray awards = new JSONArray();
			for (String[] k : COMPETITIONS) {
				if ("1".equals(k[2]) && "1".equals(k[1])) {
					awards.put(row("competition_id", k[0], "competition_title", k[3], "competition_time", k[4],
							"competition_award", k[6], "competition_img", "", "winprize", prize(k[0], me.id) > 0 ? 1 : 0,
							"gotprize", claims.containsKey(k[0] + "/" + me.id) ? 1 : 0));
				}
			}
			return a.put("awardlist", awards);
		case 109: // 获奖名单：排行榜前三名
			JSONArray winners = new JSONArray();
			List<String> top = ranking(c);
			for (int i = 0; competition(c) != null && i < Math.min(3, top.size()); i++) {
				User u = users.get(top.get(i));
				winners.put(row("userid", u.id, "profile", u.head, "nickname", u.nickname, "score",
						String.valueOf(score(c).get(u.id)), "awarddesc", "第" + (i + 1) + "名", "gotprize",
						claims.containsKey(c + "/" + u.id) ? 1 : 0, "award_id", c + "-" + (i + 1), "award_notice",
						notice(competition(c), i + 1)));
			}
			return a.put("userlist", winners);
		case 104: // 领奖：留下手机号
			int place = prize(c, me.id);
			if (place == 0 || !(c + "-" + place).equals(req.optString("award_id"))) {
				return fail(a, 1005, "参数错误");
			}
			if (claims.containsKey(c + "/" + me.id)) {
				return fail(a, -10001, "已提交领奖申请");
			}
			claims.put(c + "/" + me.id, req.getString("phone"));
			return a;
		case 201: // PK 大厅：其他选手
			List<String> others = ranking(c);
			others.remove(me.id);
			JSONArray players = new JSONArray();
			for (int i = (page - 1) * count; i < Math.min(others.size(), page * count); i++) {
				User u = users.get(others.get(i));
				players.put(row("player_userid", u.id, "nickname", u.nickname, "results", results(c, u.id), "distance", "",
						"best_val", String.valueOf(score(c).get(u.id)), "pic_url", u.head, "pk_ranking",
						String.valueOf(rank(c, u.id)), "pk_state", "0"));
			}
			return a.put("flag_message", "").put("pk_rule", competition(c) == null ? "" : competition(c)[7])
					.put("pk_image_url", "").put("pk_stars", String.valueOf(stamina(me))).put("pk_ranking_list", players)
					.put("award_winning_info", row("award_flag", "0", "award_id", "", "award_mobile", "", "award_txt", ""));
		case 202: // PK 排行榜
			List<String> pkRanks = ranking(c);
			JSONArray pkRows = new JSONArray();
			for (int i = (page - 1) * count; i < Math.min(pkRanks.size(), page * count); i++) {
				User u = users.get(pkRanks.get(i));
				pkRows.put(row("player_userid", u.id, "nickname", u.nickname, "pk_ranking", String.valueOf(i + 1), "results",
						results(c, u.id), "best_val", String.valueOf(score(c).get(u.id)), "rank_desc", results(c, u.id),
						"pic_url", u.head));
			}
			return a.put("pk_excitation_rule", competition(c) == null ? "" : competition(c)[7])
					.put("results", results(c, me.id)).put("pk_ranking", String.valueOf(rank(c, me.id)))
					.put("all_count", String.valueOf(pkRanks.size())).put("pk_record_ranking", pkRows)
					.put("pk_award_winning_info", row("award_id", "", "award_flag", "0", "award_mobile", "", "award_notice", "",
							"award_txt", competition(c) == null ? "" : competition(c)[6]));
		case 206: // 随机对手
			List<String> rivals = ranking(c);
			rivals.remove(me.id);
			if (rivals.isEmpty()) {
				return fail(a, 1011, "没有可pk对象");
			}
			User rival = users.get(rivals.get(nextRandom++ % rivals.size()));
			me.lastRandom = rival.id;
			return a.put("player_userid", rival.id).put("playerimg", rival.head)
					.put("playerscore", String.valueOf(score(c).get(rival.id))).put("playnickname", rival.nickname);
		case 209: // 体力
			int star = stamina(me);
			return a.put("star", star).put("time_remain",
					star < STAMINA ? String.valueOf((RECOVERY_MS - System.currentTimeMillis() + me.usedAt) / 1000) : "0");
		case 203: // 发起 PK
			User to = users.get(req.optString("player_userid"));
			if (to == null || to == me || competition(c) == null) {
				return fail(a, 1005, "参数错误");
			}
			for (Pk p : pks) {
				if (p.from.equals(me.id) && p.to.equals(to.id) && p.competition.equals(c) && !p.done()) {
					return fail(a, 1013, "PK已发起，等待对手应战");
				}
			}
			if (!useStamina(me)) {
				return fail(a, 1014, "体力不足");
			}
			pk = newPk(c, me.id, to.id, to.id.equals(me.lastRandom) ? 3 : 1);
			me.lastRandom = null;
			return a.put("pk_id", pk.id).put("game_password", "pw-" + pk.id);
		case 210: // 应战
			if (pk == null || !me.id.equals(pk.to) || pk.done()) {
				return fail(a, 1005, "参数错误");
			}
			return useStamina(me) ? a.put("game_password", "pw-" + pk.id) : fail(a, 1014, "体力不足");
		case 207: // PK 成绩
			if (pk == null || !(me.id.equals(pk.from) || me.id.equals(pk.to))) {
				return fail(a, 1005, "参数错误");
			}
			int result = req.getInt("record_val");
			if (me.id.equals(pk.to)) {
				pk.toScore = result;
			} else {
				pk.fromScore = result;
				if (pk.style == 3) {
					pk.toScore = req.getInt("player_score");
				} else if (users.get(pk.to).session == null) { // 种子选手以最好成绩应战
					pk.toScore = score(pk.competition).get(pk.to);
				}
			}
			best(pk.competition, me.id, result);
			return a;
		case 204: // PK 详情
			if (pk == null) {
				return fail(a, 1005, "参数错误");
			}
			return a.put("pk_id", pk.id).put("receive_userid", pk.to).put("receiveuser_nickname", users.get(pk.to).nickname)
					.put("receiveuser_score", String.valueOf(pk.toScore == null ? 0 : pk.toScore))
					.put("start_userid", pk.from).put("startuser_nickname", users.get(pk.from).nickname)
					.put("startuser_score", String.valueOf(pk.fromScore == null ? 0 : pk.fromScore));
		case 401: // 收到的 PK
		case 402: // 发出的 PK
		case 403: // 随机 PK
			List<JSONObject> msgs = new ArrayList<JSONObject>();
			for (Pk p : pks) {
				if (!p.competition.equals(c) || p.fromScore == null) {
					continue;
				}
				if (tag == 401 && me.id.equals(p.to) && p.style == 1) {
					User u = users.get(p.from);
					msgs.add(row("userid", u.id, "pkid", p.id, "photo", u.head, "nickname", u.nickname, "declaration", "",
							"distance", "", "pk_state", p.done() ? "3" : "2", "pk_score", String.valueOf(p.fromScore)));
				} else if (tag == 402 && me.id.equals(p.from) && p.style == 1) {
					User u = users.get(p.to);
					msgs.add(row("pkid", p.id, "photo", u.head, "nickname", u.nickname, "pkresult",
							p.done() ? (p.fromScore >= p.toScore ? "胜" : "负") : "", "userid", u.id, "pk_state",
							p.done() ? "3" : "1", "pk_score", String.valueOf(p.fromScore)));
				} else if (tag == 403 && me.id.equals(p.from) && p.style == 3) {
					User u = users.get(p.to);
					msgs.add(row("pkid", p.id, "profileUrl", u.head, "nickname", u.nickname, "pk_result",
							p.done() ? (p.fromScore >= p.toScore ? 1 : 0) : -1, "pk_state", p.done() ? 3 : 1, "userid", u.id));
				}
			}
			msgs = msgs.subList(Math.min(msgs.size(), (page - 1) * count), Math.min(msgs.size(), page * count));
			return a.put(tag == 401 ? "receivedmsg" : tag == 402 ? "donemsg" : "randomMsg", new JSONArray(msgs));
		case 502: // 昵称
			String nickname = req.optString("nickname");
			if (nickname.isEmpty()) {
				return fail(a, -10002, "昵称不能为空");
			}
			if (nickname.length() > 10) {
				return fail(a, -10006, "昵称太长");
			}
			for (User u : users.values()) {
				if (u != me && nickname.equals(u.nickname)) {
					return fail(a, -10003, "该昵称已被使用");
				}
			}
			me.nickname = nickname;
			return a.put("nickname", nickname);
		case 503: // 性别
			me.gender = req.getInt("gender");
			return a;
		case 506: // 头像地址
			me.head = req.getString("photourl");
			return a.put("photourl", me.head);
		case 508: // 发送短信验证码
			smsCodes.put(req.getString("phonenum"), String.valueOf(100000 + (int) (Math.random() * 900000)));
			return a;
		case 505: // 绑定手机号（验证码的键名为 verrifycode）
			String phone = req.optString("phonenum");
			if (!phone.matches("1\\d{10}")) {
				return fail(a, -10001, "手机号有误");
			}
			if (!req.optString("verrifycode").equals(smsCodes.get(phone))) {
				return fail(a, -10004, "验证码有误");
			}
			for (User u : users.values()) {
				if (u != me && phone.equals(u.phone)) {
					return fail(a, -10003, "该手机号已经被绑定");
				}
			}
			me.phone = phone;
			return a;
		default:
			return fail(a, 1005, "参数错误");
		}
	}

	private User newUser() {
		User u = new User();
		u.id = String.valueOf(nextUser++);
		u.session = "s" + u.id + "-" + Long.toHexString(System.nanoTime());
		u.nickname = "玩家" + u.id;
		users.put(u.id, u);
		// 新玩家收到 PK 赛第一名的挑战
		newPk("c2", PLAYERS[0][0], u.id, 1).fromScore = score("c2").get(PLAYERS[0][0]);
		return u;
	}

	private Pk newPk(String competition, String from, String to, int style) {
		Pk p = new Pk();
		p.id = "pk" + nextPk++;
		p.competition = competition;
		p.from = from;
		p.to = to;
		p.style = style;
		pks.add(p);
		return p;
	}

	private Pk pk(String id) {
		for (Pk p : pks) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static String[] competition(String id) {
		for (String[] k : COMPETITIONS) {
			if (k[0].equals(id)) {
				return k;
			}
		}
		return null;
	}

	private Map<String, Integer> score(String competition) {
		Map<String, Integer> map = scores.get(competition);
		if (map == null) {
			scores.put(competition, map = new HashMap<String, Integer>());
		}
		return map;
	}

	private void best(String competition, String userId, int value) {
		Integer old = score(competition).get(userId);
		score(competition).put(userId, old == null ? value : Math.max(old, value));
	}

	/** user ids by best score, highest first */
	private List<String> ranking(final String competition) {
		List<String> ids = new ArrayList<String>(score(competition).keySet());
		Collections.sort(ids, (x, y) -> score(competition).get(y) - score(competition).get(x));
		return ids;
	}

	private int rank(String competition, String userId) {
		return ranking(competition).indexOf(userId) + 1;
	}

	/** place 1..3 of a running ranking competition, which wins a prize, else 0 */
	private int prize(String competition, String userId) {
		String[] k = competition(competition);
		int r = rank(competition, userId);
		return k != null && "1".equals(k[2]) && r <= 3 ? r : 0;
	}

	private static String notice(String[] competition, int place) {
		return "恭喜您在" + competition[3] + "中获得第" + place + "名，请留下手机号领取奖品";
	}

	private String results(String competition, String userId) {
		int win = 0, lose = 0;
		for (Pk p : pks) {
			if (p.competition.equals(competition) && p.done() && (userId.equals(p.from) || userId.equals(p.to))) {
				if ((p.fromScore >= p.toScore) == userId.equals(p.from)) {
					win++;
				} else {
					lose++;
				}
			}
		}
		return win + "胜" + lose + "负";
	}

	private int stamina(User u) {
		long now = System.currentTimeMillis();
		while (u.stamina < STAMINA && now - u.usedAt >= RECOVERY_MS) {
			u.stamina++;
			u.usedAt += RECOVERY_MS;
		}
		return u.stamina;
	}

	private boolean useStamina(User u) {
		if (stamina(u) == 0) {
			return false;
		}
		if (u.stamina-- == STAMINA) {
			u.usedAt = System.currentTimeMillis();
		}
		return true;
	}

	private static JSONObject fail(JSONObject answer, int code, String msg) throws JSONException {
		return answer.put("errorcode", code).put("errormsg", msg);
	}

	private static JSONObject row(Object... keysAndValues) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			data.write(buffer, 0, n);
		}
		return data.toByteArray();
	}

	/** the bytes of the multipart part "userfile" */
	private static byte[] filePart(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"userfile\"")) + 4;
		return Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start));
	}
}
