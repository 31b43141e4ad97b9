/*
 * Part of the stand-in server (see StubServer): the servers of the "skynet" plugin, the activation code view and
 * the questionnaire, none of whose paths or answers are in the first commit (only their base URLs in
 * assets/zenvidex/config.json: APP_INIT_PREFIX and QUESTION_URL). The paths are the plugin's method names; each
 * request carries the game's app_key, game_id, channel_id and game_version.
 * - checkUpdate, versionUpdateCheck: {"version","notice","update"}: update is true when the game's version is
 *   older than the one the game's CDN publishes (CdnRoutes); versionUpdate gives that version's package URL, or
 *   refuses when there is nothing newer.
 * - getGameConfig (game_type), getMultiChargePointConfig: what was set for the game with gameConfig/chargePoints;
 *   refused when nothing was set.
 * - activation: an activation code is a licence check: this stand-in refuses every code.
 * - querySwitch: the published questionnaires (publishQuestion) in force for the game's app_id, channel, platform
 *   and version, as a JSON array; survey serves a questionnaire's page, whose form posts to survey/finish.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginRoutes {

    private static final Map<String, String> CONFIGS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> QUESTIONS = new CopyOnWriteArrayList<>();

    /** Sets what getGameConfig answers for the game and type (a JSON object). */
    public static void gameConfig(String gameId, int gameType, String json) {
        CONFIGS.put(gameId + "/type/" + gameType, json);
    }

    /** Sets what getMultiChargePointConfig answers for the game (a JSON array of charge points). */
    public static void chargePoints(String gameId, String json) {
        CONFIGS.put(gameId + "/charge_points", json);
    }

    /** Publishes a questionnaire (the 24 fields of QuestionInfo; start_time and end_time in seconds). */
    public static void publishQuestion(Map<String, String> question) {
        QUESTIONS.add(question);
    }

    public static void clear() {
        CONFIGS.clear();
        QUESTIONS.clear();
    }

    void register(StubServer server) {
        server.route("/checkUpdate", request -> game(request, update(request)));
        server.route("/versionUpdateCheck", request -> game(request, update(request)));
        server.route("/versionUpdate", request -> {
            if (!isOlder(request.param("game_version"))) {
                return refuse(400, "已是最新版本 " + request.param("game_version"));
            }
            String url = "https://" + CdnRoutes.HOST + "/version_" + CdnRoutes.version() + ".zip";
            return game(request, "{\"version\":" + quote(CdnRoutes.version()) + ",\"url\":" + quote(url) + "}");
        });
        server.route("/getGameConfig", request -> stored(request, request.param("game_id") + "/type/" + request.param("game_type")));
        server.route("/getMultiChargePointConfig", request -> stored(request, request.param("game_id") + "/charge_points"));
        server.route("/activation", request -> {
            StubServer.Response bad = game(request, null);
            return bad != null ? bad : refuse(403, "激活码无效");
        });
        server.route("/querySwitch", request -> {
            Map<String, String> p = request.params();
            long now = System.currentTimeMillis() / 1000;
            StringBuilder answer = new StringBuilder("[");
            for (Map<String, String> q : QUESTIONS) {
                if (q.get("app_id").equals(p.get("app_id")) && q.get("platform").equals(p.get("platform"))
                        && (q.get("channel").isEmpty() || q.get("channel").equals(p.get("channel")))
                        && (q.get("version").isEmpty() || q.get("version").equals(p.get("version")))
                        && "1".equals(q.get("status")) && "0".equals(q.get("deleted"))
                        && Long.parseLong(q.get("start_time")) <= now && now < Long.parseLong(q.get("end_time"))) {
                    answer.append(answer.length() > 1 ? "," : "").append("{");
                    String comma = "";
                    for (Map.Entry<String, String> field : q.entrySet()) {
                        answer.append(comma).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                        comma = ",";
                    }
                    answer.append("}");
                }
            }
            return StubServer.Response.json(answer.append("]").toString());
        });
        server.route("/survey", request -> new StubServer.Response(200, "text/html; charset=utf-8",
                ("<html><body><form method=\"post\" action=\"survey/finish\"><input type=\"hidden\" name=\"id\" value=\""
                        + request.param("id") + "\"><input type=\"hidden\" name=\"uid\" value=\"" + request.param("uid")
                        + "\"><textarea name=\"answer\"></textarea><input type=\"submit\"></form></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private static String update(StubServer.Request request) {
        return "{\"version\":" + quote(CdnRoutes.version()) + ",\"notice\":" + quote(CdnRoutes.notice())
                + ",\"update\":" + isOlder(request.param("game_version")) + "}";
    }

    private static boolean isOlder(String version) {
        return version != null && compare(version, CdnRoutes.version()) < 0;
    }

    /** The answer for a request that names its game, else a refusal. */
    private static StubServer.Response game(StubServer.Request request, String answer) {
        if (request.param("game_id") == null || request.param("app_key") == null) {
            return refuse(400, "game_id and app_key are needed");
        }
        return answer == null ? null : StubServer.Response.json(answer);
    }

    private static StubServer.Response stored(StubServer.Request request, String key) {
        StubServer.Response bad = game(request, null);
        if (bad != null) {
            return bad;
        }
        String json = CONFIGS.get(key);
        return json == null ? refuse(404, "no config for " + key) : StubServer.Response.json(json);
    }

    private static StubServer.Response refuse(int status, String detail) {
        String error = "{\"err_code\":" + status + ",\"err_detail\":" + quote(detail) + "}";
        return new StubServer.Response(status, "application/json; charset=utf-8", error.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
