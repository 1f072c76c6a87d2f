// Stand-in for the studio library's two servers, which are not part of this project. Both are small
// in-memory HTTP servers on 127.0.0.1 that keep what they have been sent and answer from it:
// - the user-record server (string a5_user_record_info_report_url, port 18181): takes the key=value;
//   records of UserRecordManager (form field data: first run, fees, level results, user data) and answers
//   a tag query with the latest value of each tag that this user id has sent;
// - the SNS server (strings a5_sns_url and a5_sns_register_url, port 18182): takes the library's requests
//   (form fields data = record with type=, jsonData = request): register, login, ranking of the registered
//   players by the levels they passed (from the user-record server), notices (a welcome for a user id seen
//   for the first time, one for each player registered since the poll's timestamp). Under the prefix of
//   string a5_weibo_server it also stands in for the Sina and Tencent Weibo OAuth and posting addresses:
//   authorisation redirects back with error=access_denied, every other call answers "not authorised".
// The example and the tests that need them start them.
package com.brivotor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A5Servers {
    public static final int RECORD_PORT = 18181;
    public static final int SNS_PORT = 18182;

    /** Every record the user-record server got, as its fields, in order. */
    public final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Every request the SNS server got: the fields of its record, "json" its request, "path" its path. */
    public final List<Map<String, String>> snsRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final List<JSONObject> players = new ArrayList<JSONObject>();
    private final List<Object[]> notices = new ArrayList<Object[]>(); // time, user id (null: everybody), text
    private final Set<String> userIds = new HashSet<String>();
    private final HttpServer recordServer;
    private final HttpServer snsServer;

    private A5Servers() throws IOException {
        recordServer = HttpServer.create(new InetSocketAddress("127.0.0.1", RECORD_PORT), 0);
        recordServer.createContext("/", exchange -> answer(exchange, 200, record(form(exchange))));
        snsServer = HttpServer.create(new InetSocketAddress("127.0.0.1", SNS_PORT), 0);
        snsServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(exchange);
            if (path.matches("/((upload\\.)?api\\.weibo\\.com|open\\.t\\.qq\\.com)/.*")) {
                form.put("path", path);
                snsRequests.add(form);
                if (path.endsWith("/authorize")) {
                    exchange.getResponseHeaders().add("Location", form.get("redirect_uri") + "?error=access_denied&error_code=21330");
                    answer(exchange, 302, "");
                } else {
                    answer(exchange, 200, "{\"error\":\"not authorised\",\"error_code\":21332,\"ret\":3,\"msg\":\"not authorised\"}");
                }
            } else if (form.containsKey("jsonData")) {
                answer(exchange, 200, sns(path, form));
            } else {
                answer(exchange, 404, "");
            }
        });
    }

    public static A5Servers start() throws IOException {
        A5Servers servers = new A5Servers();
        servers.recordServer.start();
        servers.snsServer.start();
        return servers;
    }

    public void stop() {
        recordServer.stop(0);
        snsServer.stop(0);
    }

    private synchronized String record(Map<String, String> form) {
        Map<String, String> record = fields(form.get("data"));
        records.add(record);
        if (!"5".equals(record.get("type"))) {
            return "{\"code\":1}";
        }
        JSONObject values = new JSONObject();
        for (String tag : record.get("codes").split(",")) {
            for (Map<String, String> r : records) {
                if (record.get("userid").equals(r.get("userid")) && !"5".equals(r.get("type")) && r.containsKey(tag)) {
                    put(values, tag, r.get(tag));
                }
            }
        }
        return "{\"data\":" + values + "}";
    }

    private synchronized String sns(String path, Map<String, String> form) {
        Map<String, String> request = fields(form.get("data"));
        request.put("json", form.get("jsonData"));
        request.put("path", path);
        snsRequests.add(request);
        try {
            JSONObject json = new JSONObject(form.get("jsonData"));
            JSONObject reply = new JSONObject();
            switch (Integer.parseInt(request.get("type"))) {
            case 9: // register
                if (player(json.getString("account")) != null) {
                    return reply.put("code", 0).put("msg", "该邮箱已经注册").toString();
                }
                JSONObject player = new JSONObject(json.toString()).put("userid", request.get("userid"))
                        .put("sid", "sid" + (players.size() + 1));
                players.add(player);
                notices.add(new Object[] {System.currentTimeMillis(), null, "欢迎新玩家 " + json.getString("nick") + " 加入!"});
                return reply.put("code", 1).put("sid", player.get("sid")).put("nick", player.get("nick")).put("msg", "注册成功").toString();
            case 8: // login
                JSONObject known = player(json.getString("account"));
                if (known == null || !known.getString("password").equals(json.getString("password"))) {
                    return reply.put("code", 0).put("msg", "邮箱或密码错误").toString();
                }
                return reply.put("code", 1).put("sid", known.get("sid")).put("nick", known.get("nick")).toString();
            case 6: // ranking, most levels passed first
                List<JSONObject> ranked = new ArrayList<JSONObject>();
                for (JSONObject p : players) {
                    ranked.add(new JSONObject().put("nick", p.get("nick")).put("data", passes(p.getString("userid"))));
                }
                ranked.sort((a, b) -> Long.compare(b.optLong("data"), a.optLong("data")));
                JSONArray page = new JSONArray();
                for (int i = json.getInt("skip"); i < ranked.size() && page.length() < json.getInt("size"); i++) {
                    page.put(ranked.get(i).put("top", i + 1));
                }
                return reply.put("count", ranked.size()).put("data", page).toString();
            case 7: // notices since the timestamp
                String userId = request.get("userid");
                if (userIds.add(userId)) {
                    notices.add(new Object[] {System.currentTimeMillis(), userId, "欢迎新玩家!"});
                }
                JSONArray texts = new JSONArray();
                for (Object[] n : notices) {
                    if ((Long) n[0] >= json.getLong("timestamp") && (n[1] == null || n[1].equals(userId))) {
                        texts.put(new JSONObject().put("data", n[2]));
                    }
                }
                return texts.length() > 0 ? reply.put("data", texts).toString() : reply.put("code", 0).toString();
            default:
                return reply.put("code", 0).put("msg", "unknown type").toString();
            }
        } catch (JSONException e) {
            return "{\"code\":0,\"msg\":\"bad request\"}";
        }
    }

    private JSONObject player(String account) throws JSONException {
        for (JSONObject p : players) {
            if (p.getString("account").equals(account)) {
                return p;
            }
        }
        return null;
    }

    private long passes(String userId) {
        long n = 0;
        for (Map<String, String> r : records) {
            n += userId.equals(r.get("userid")) && "3".equals(r.get("type")) && "1".equals(r.get("actionsubtype")) ? 1 : 0;
        }
        return n;
    }

    private static void put(JSONObject o, String key, String value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The fields of a key=value; record; the user data field comes URL-encoded. */
    public static Map<String, String> fields(String record) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : record == null ? new String[0] : record.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                fields.put(key, key.equals("data") ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return fields;
    }

    /** The form fields of the query and the url-encoded body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        in.transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query + "&") + body.toString(StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
