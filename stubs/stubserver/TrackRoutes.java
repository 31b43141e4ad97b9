/*
 * Part of the stand-in server (see StubServer): the v1 analytics service ("DsTrackstat",
 * http://stat.tracker.example/) and its CDN domain file (http://cdn.tracker.example/). It
 * normalises the device line of "s/ua_e", checks the "stat/*" events (consumer key, pid, session
 * id, online time), keeps the sessions that were opened and closes them on "session_end".
 * Replies are JSON {"error_code": 0 = ok, "result": ...}.
 */
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class TrackRoutes {

    /** The v1 server that the CDN domain file names (mapped to the stand-in by the hosts file). */
    public static final String ACTION_SAT = "http://stat.tracker.example/";

    /** Sessions opened by session_start and not yet closed, as "consumerkey|pid|int11". */
    public static final Set<String> OPEN_SESSIONS = ConcurrentHashMap.newKeySet();

    /** The accepted events, each its path and parameters. */
    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();

    private static final SecureRandom RANDOM = new SecureRandom();

    void register(StubServer server) {
        server.route("/s/ua_e", request -> {
            // brand,model,resolution,os,os_version,operator
            String p = request.param("p");
            String[] fields = p == null ? new String[0] : p.split(",", -1);
            if (fields.length != 6) {
                return reply(1, "p must have 6 fields");
            }
            StringBuilder normalised = new StringBuilder();
            for (int i = 0; i < fields.length; i++) {
                String value = fields[i].trim().toLowerCase(Locale.ROOT);
                normalised.append(i == 0 ? "" : ",").append(value.isEmpty() ? "unknown" : value);
            }
            return reply(0, URLEncoder.encode(normalised.toString(), StandardCharsets.UTF_8));
        });
        server.route("/stat/", request -> {
            Map<String, String> params = request.params();
            String event = request.path.substring("/stat/".length());
            String consumerKey = params.get("consumerkey");
            if (empty(consumerKey)) {
                return reply(1, "consumerkey missing");
            }
            String pid = params.get("pid");
            String sessionId = params.get("int11");
            switch (event) {
                case "register":
                case "consume":
                case "recharge":
                    if (empty(pid)) {
                        return reply(2, "pid missing");
                    }
                    break;
                case "session_start":
                    if (empty(pid) || sessionId == null || !sessionId.matches("\\d{12}")) {
                        return reply(2, "pid or session id missing");
                    }
                    OPEN_SESSIONS.add(consumerKey + "|" + pid + "|" + sessionId);
                    break;
                case "session_end":
                    String onlineTime = params.get("onlinetime");
                    if (onlineTime == null || !onlineTime.matches("\\d+")) {
                        return reply(2, "onlinetime missing");
                    }
                    if (!OPEN_SESSIONS.remove(consumerKey + "|" + pid + "|" + sessionId)) {
                        return reply(3, "no open session " + sessionId);
                    }
                    break;
                case "report":
                case "error_log":
                    break;
                default:
                    return StubServer.Response.text(404, "no such path");
            }
            params.put("path", request.path);
            EVENTS.add(params);
            return reply(0, "ok");
        });
        // "01" + an 8-character key + the DES-encrypted (hex) address JSON
        server.route("/sdk/action-sat-domain.dat", request -> {
            String key = Long.toString(Math.abs(RANDOM.nextLong()) % 90000000L + 10000000L);
            String json = "{\"action_sat\":\"" + ACTION_SAT + "\",\"exp\":3600}";
            return StubServer.Response.text(200, "01" + key + des(key, json));
        });
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static StubServer.Response reply(int errorCode, String result) {
        return StubServer.Response.json("{\"error_code\":" + errorCode + ",\"result\":\"" + result + "\"}");
    }

    private static String des(String key, String text) {
        try {
            byte[] raw = new byte[8];
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBytes, 0, raw, 0, Math.min(8, keyBytes.length));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "DES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
