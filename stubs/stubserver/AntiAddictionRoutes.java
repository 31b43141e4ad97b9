/*
 * Part of the stand-in server (see StubServer): the account service's player protection. It collects the
 * unified login's session heartbeats (sdk_/event/*, AES-wrapped and signed with the app's secret as the SDK's
 * mdata layer sends them; a player's token, when sent, must be one the account server gave out), counts each player's play time from them and answers the anti-addiction checks from that count:
 * guests (signed in by device, no phone) get one hour of play and may not pay; players the registry holds
 * as minors get 90 minutes a day and at most 50 yuan a payment; everyone else is not limited. It also
 * gives a guest its own generated login name and password to save (account/quick_user).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AntiAddictionRoutes {

    /** The apps registered with the data service: app key -> app secret (the game's, as in its assets). */
    private static final Map<String, String> APPS = Map.of("tjjh_app_key", "tjjh_app_secret");
    private static final String IV = "ed16b1f8a9e648d4";
    static final int GUEST_SECONDS = 3600;
    static final int MINOR_SECONDS_A_DAY = 5400;
    static final double MINOR_PAYMENT_LIMIT = 50;

    /** One heartbeat of a session: the seconds played in it so far. */
    public static final class Beat {
        public final String pid;
        public final String session;
        public final long seconds;
        public final String status;
        public final String visitor;
        public final long received = System.currentTimeMillis();

        Beat(JSONObject event) {
            JSONObject ext = event.optJSONObject("ext");
            this.pid = event.optString("pid");
            this.session = event.optString("param");
            this.seconds = Long.parseLong(event.optString("value", "0"));
            this.status = ext == null ? "" : ext.optString("status");
            this.visitor = ext == null ? "" : ext.optString("isVisitor");
        }
    }

    /** Every heartbeat received, oldest first. */
    public static final List<Beat> BEATS = new CopyOnWriteArrayList<>();
    /** Players the real-name registry holds as minors (the account server keeps no ages). */
    public static final Set<String> MINORS = new CopyOnWriteArraySet<>();

    void register(StubServer server) {
        server.route("/sdk_/event/", this::heartbeat);
        server.route("/antiaddiction/remainder_time", request -> check(request, (body, account) -> {
            int budget = budget(account);
            JSONObject result = new JSONObject().put("enabled", 1);
            if (budget < 0) {
                return ok(result.put("remainder_time", -1).put("force_limit", 0).put("tips", ""));
            }
            long left = Math.max(0, budget - played(account.playerId, isGuest(account) ? 0 : today()));
            return ok(result.put("remainder_time", left).put("force_limit", 1).put("tips", isGuest(account)
                    ? "您当前为游客模式，游戏时长已满1小时，请绑定手机号并完成实名认证后继续游戏"
                    : "根据防沉迷规定，未成年人每日游戏时长不得超过1.5小时，今日时长已用完"));
        }));
        server.route("/antiaddiction/remainder_amount", request -> check(request, (body, account) -> {
            double amount = Double.parseDouble(body.getString("amount"));
            boolean guest = isGuest(account);
            boolean refused = guest || MINORS.contains(account.playerId) && amount > MINOR_PAYMENT_LIMIT;
            return ok(new JSONObject().put("enabled", refused ? 0 : 1).put("force_limit", refused ? 1 : 0)
                    .put("remainder_time", -1).put("tips", !refused ? "" : guest ? "游客模式下不能充值，请绑定手机号后继续"
                            : "根据防沉迷规定，未成年人单次充值不得超过" + (int) MINOR_PAYMENT_LIMIT + "元"));
        }));
        server.route("/account/quick_user", request -> check(request, (body, account) -> isGuest(account)
                ? ok(new JSONObject().put("username", account.loginName).put("password", account.password))
                : error(200, 2000, "非游客账号")));
    }

    private interface Handler {
        StubServer.Response handle(JSONObject body, AccountRoutes.Account account) throws Exception;
    }

    /** Answers a request signed with the token of a signed-in player (as the account paths check it). */
    private static StubServer.Response check(StubServer.Request request, Handler handler) {
        AccountRoutes.Account account = AccountRoutes.signer(request);
        if (account == null) {
            return error(401, 1003, "登录已失效，请重新登录");
        }
        try {
            String text = request.text();
            JSONObject body = new JSONObject(text.isEmpty() ? "{}" : text);
            if (body.has("player_id") && !account.playerId.equals(body.getString("player_id"))) {
                return error(200, 1000, "参数错误: player_id");
            }
            return handler.handle(body, account);
        } catch (Exception e) {
            return error(200, 1000, "参数错误: " + e.getMessage());
        }
    }

    /** The heartbeat collector: checks the signature and the player's token, decrypts and keeps the beats. */
    private StubServer.Response heartbeat(StubServer.Request request) {
        String secret = APPS.get(request.headers.get("appkey"));
        String body = request.text();
        if (secret == null || !sign(request, secret, body).equals(request.headers.get("signature"))) {
            return error(401, 1002, "签名错误");
        }
        String authorization = request.headers.get("authorization");
        if (authorization != null && AccountRoutes.holder(authorization.replaceFirst("^unify ", "")) == null) {
            return error(401, 1003, "登录已失效，请重新登录");
        }
        try {
            JSONObject wrapped = new JSONObject(body);
            String plain = "AES".equals(wrapped.optString("encrypt")) ? decrypt(wrapped.getString("data"), secret) : body;
            JSONArray events = plain.trim().startsWith("[") ? new JSONArray(plain) : new JSONArray().put(new JSONObject(plain));
            for (int i = 0; i < events.length(); i++) {
                BEATS.add(new Beat(events.getJSONObject(i)));
            }
            return ok(new JSONObject());
        } catch (Exception e) {
            return error(200, 1000, "参数错误: " + e.getMessage());
        }
    }

    /** The seconds of play a player may have (per 15 days for a guest, a day for a minor), -1 when unlimited. */
    private static int budget(AccountRoutes.Account account) {
        return isGuest(account) ? GUEST_SECONDS : MINORS.contains(account.playerId) ? MINOR_SECONDS_A_DAY : -1;
    }

    private static boolean isGuest(AccountRoutes.Account account) {
        return account.guestDevice != null && account.phone == null;
    }

    /** Seconds played by {@code pid} in the sessions heard from since {@code since}: the last count of each. */
    static long played(String pid, long since) {
        Map<String, Long> sessions = new HashMap<>();
        for (Beat beat : BEATS) {
            if (beat.pid.equals(pid) && beat.received >= since) {
                sessions.merge(beat.session, beat.seconds, Math::max);
            }
        }
        long sum = 0;
        for (long seconds : sessions.values()) {
            sum += seconds;
        }
        return sum;
    }

    private static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The mdata layer's Signature: lower-case MD5 of secret&amp;(sorted name=value)&amp;secret. */
    private static String sign(StubServer.Request request, String secret, String body) {
        Map<String, String> params = new TreeMap<>();
        if (request.headers.get("authorization") != null) {
            params.put("Authorization", request.headers.get("authorization"));
        }
        params.put("Nonce", String.valueOf(request.headers.get("nonce")));
        params.put("Timestamp", String.valueOf(request.headers.get("timestamp")));
        params.put("AppKey", request.headers.get("appkey"));
        if (!body.isEmpty()) {
            params.put("requestBody", body);
        }
        StringBuilder text = new StringBuilder(secret);
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        text.append('&').append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC with the first 16 characters of the app secret (padded with '0') and the SDK's fixed IV. */
    private static String decrypt(String data, String secret) throws Exception {
        String key = (secret + "0000000000000000").substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static StubServer.Response ok(JSONObject result) throws org.json.JSONException {
        return StubServer.Response.json(new JSONObject().put("code", 0).put("desc", "success").put("result", result).toString());
    }

    private static StubServer.Response error(int status, int code, String desc) {
        String body = "{\"code\":" + code + ",\"desc\":" + JSONObject.quote(desc) + "}";
        return new StubServer.Response(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
