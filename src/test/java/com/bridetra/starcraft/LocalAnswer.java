package com.bridetra.starcraft;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridetra.starcraft.net.RequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** A small competition server answer on 127.0.0.1 (free port) for the tests: a fixed JSON body per tag. */
public class LocalAnswer implements HttpHandler {
    private final HttpServer server;
    private final Map<Integer, String> answers = Collections.synchronizedMap(new HashMap<Integer, String>());
    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());

    public LocalAnswer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        RequestManager.serverAddress = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers {"tag":tag,"errorcode":code,"errormsg":"",...fields} to requests with that tag. */
    public void answer(int tag, int code, String fields) {
        answers.put(tag, "{\"tag\":\"" + tag + "\",\"errorcode\":" + code + ",\"errormsg\":\"msg" + code + "\""
                + (fields.isEmpty() ? "" : "," + fields) + "}");
    }

    public void answerRaw(int tag, String body) {
        answers.put(tag, body);
    }

    public JSONObject lastRequest() {
        return requests.get(requests.size() - 1);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        String answer;
        try {
            JSONObject request = new JSONObject(body.toString("UTF-8"));
            requests.add(request);
            answer = answers.get(request.getInt("tag"));
        } catch (Exception e) {
            answer = null;
        }
        byte[] out = (answer == null ? "" : answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 500 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (the answers come from a worker thread). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                for (int j = 0; j < 3; j++) { // what the worker thread posts as it finishes
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
            Thread.sleep(10);
        }
        fail("no answer delivered");
    }
}
