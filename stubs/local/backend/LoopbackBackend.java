// Stand-in for the classroom backend (client/queryclassroom, client/actionstat) and the Aliyun log endpoint (logstores/): one small HTTP server on 127.0.0.1.
package local.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoopbackBackend {
    /** {ramid, action} of each POST /client/actionstat, in arrival order. */
    public final List<String[]> actionStats = new CopyOnWriteArrayList<>();
    /** key/content pairs of each log POSTed to /logstores/<logstore>/track (the Aliyun log producer's endpoint). */
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Map<String, Object[]> rooms = new HashMap<>(); // roomid -> {mkey, mpwd, email, pwd}
    private final Random random = new Random();
    private int ramCount = 0;

    private LoopbackBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/client/queryclassroom", ex -> answer(ex, 200, queryClassroom(params(ex.getRequestURI().getRawQuery()))));
        server.createContext("/client/actionstat", ex -> {
            Map<String, String> form = params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            actionStats.add(new String[]{form.get("ramid"), form.get("action")});
            answer(ex, 200, "{\"code\":0}");
        });
        server.createContext("/logstores/", ex -> {
            logs.add(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            answer(ex, 200, "{}");
        });
    }

    public static LoopbackBackend start() {
        try {
            LoopbackBackend backend = new LoopbackBackend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String queryClassroom(Map<String, String> q) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (String name : new String[]{"roomid", "uid", "zoomver", "token"}) {
            if (isEmpty(q.get(name))) {
                json.put("code", 2);
                json.put("reason", name + " is empty");
                return new Gson().toJson(json);
            }
        }
        String roomid = q.get("roomid");
        Object[] room = rooms.get(roomid);
        if (room == null) {
            room = new Object[]{1000000000L + random.nextInt(900000000), String.valueOf(100000 + random.nextInt(900000)),
                    "host" + (rooms.size() + 1) + "@classroom.local", Long.toHexString(random.nextLong())};
            rooms.put(roomid, room);
        }
        json.put("code", 0);
        json.put("uid", q.get("uid"));
        json.put("roomname", roomid);
        json.put("nickname", q.get("uid"));
        json.put("mkey", room[0]);
        json.put("mpwd", room[1]);
        json.put("email", room[2]);
        json.put("pwd", room[3]);
        json.put("ishost", "1".equals(q.get("ishost")) ? 1 : 0);
        json.put("appkey", "loopback-app-key");
        json.put("appsecret", "loopback-app-secret");
        json.put("siteurl", "127.0.0.1");
        json.put("ramid", "ram" + (++ramCount));
        return new Gson().toJson(json);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
