/*
 * Part of the stand-in server (see StubServer): the service entrance's servers, the IPG member service and
 * WeChat's open-platform API.
 * - http://127.0.0.1/unifyservice/init: the entrance config for a player (skin, the services, a token it
 *   issues for game/player/device); the services' pages (pubnum/, douwan/shi-tu/index) and the Douwan city
 *   gift count (douwan/gift/remain, douwan/gift/claim) check the signed parameters against that token.
 *   Each player starts with 3 gifts.
 * - https://sdk-api.example/sdk/setting/info: the IPG page's settings (h5 page, app download, url scheme);
 *   the token and game info must be RSA blocks (the key pair is the IPG maker's: it cannot decrypt them).
 * - https://api.weixin.qq.com/sns/: WeChat's login. authorize() plays the WeChat app, which gives the game a
 *   one-time code; oauth2/access_token trades it for a token and openid, userinfo answers for that token.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceRoutes {

    static final String IPG_HOST = "sdk-api.example";
    static final String WEIXIN_HOST = "api.weixin.qq.com";
    private static final int START_GIFTS = 3;

    /** token -> "game|player|gid" */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** "game|player" -> gifts left */
    private static final Map<String, Integer> GIFTS = new ConcurrentHashMap<>();
    /** WeChat login code -> appid; token -> openid */
    private static final Map<String, String> WX_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> WX_TOKENS = new ConcurrentHashMap<>();

    /** The WeChat app's part: the player agrees to log in to {@code appid}; the code it hands to the game. */
    public static String authorize(String appid) {
        String code = "code_" + UUID.randomUUID();
        WX_CODES.put(code, appid);
        return code;
    }

    /** The openid of a token that WeChat's login API gave out, or null (WeChat's server, asked by the account server). */
    static String wxOpenId(String accessToken) {
        return accessToken == null ? null : WX_TOKENS.get(accessToken);
    }

    void register(StubServer server) {
        server.route("/unifyservice/init", this::init);
        server.route("/unifyservice/douwan/gift/remain", request -> gifts(request, false));
        server.route("/unifyservice/douwan/gift/claim", request -> gifts(request, true));
        server.route("/unifyservice/", this::page);
        server.route("/sdk/setting/info", this::ipgInfo);
        server.route("/ipg/", request -> html("IPG会员", "IPG member page"));
        server.route("/sns/oauth2/access_token", this::wxToken);
        server.route("/sns/userinfo", this::wxUserInfo);
    }

    private StubServer.Response init(StubServer.Request request) {
        String game = request.param("game_id");
        String player = request.param("player_id");
        String gid = request.param("gid");
        if (empty(game) || empty(player) || empty(gid)) {
            return StubServer.Response.json("{\"code\":1,\"msg\":\"game_id, player_id and gid are required\"}");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, game + "|" + player + "|" + gid);
        GIFTS.putIfAbsent(game + "|" + player, START_GIFTS);
        String base = "http://" + request.host + "/unifyservice/";
        return StubServer.Response.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"access_token\":\"" + token + "\",\"is_trial\":0,"
                + "\"background_config\":{\"is_animotion\":1,\"overlay_background\":\"\",\"overlay_cell_background\":\"\","
                + "\"overlay_central_icon\":\"\",\"service_font_color\":\"#333333\",\"notice_color\":\"#ff3b30\"},"
                + "\"plugins\":["
                + "{\"class_uid\":\"PubNum\",\"icon_url\":\"\",\"srv_url\":\"" + base + "pubnum/\"},"
                + "{\"class_uid\":\"DouwanCity\",\"icon_url\":\"\",\"srv_url\":\"" + base + "douwan/\",\"request_path\":\"shi-tu/index\"},"
                + "{\"class_uid\":\"Ipg\",\"icon_url\":\"\"},"
                + "{\"class_uid\":\"UnifyLogin\",\"icon_url\":\"\"}]}}");
    }

    /** "game|player" of a request signed with a token this server issued, or null. */
    private static String signedPlayer(StubServer.Request request) {
        Map<String, String> p = request.params();
        String owner = p.get("token") == null ? null : TOKENS.get(p.get("token"));
        String expected = p.get("game_id") + "|" + p.get("player_id") + "|" + p.get("gid");
        if (owner == null || !owner.equals(expected)) {
            return null;
        }
        String sign = md5(p.get("game_id") + p.get("player_id") + p.get("gid") + p.get("timestamp") + p.get("token"));
        return sign.equals(p.get("sign")) ? p.get("game_id") + "|" + p.get("player_id") : null;
    }

    private StubServer.Response gifts(StubServer.Request request, boolean claim) {
        String player = signedPlayer(request);
        if (player == null) {
            return StubServer.Response.json("{\"code\":401,\"msg\":\"bad token or sign\"}");
        }
        int left = GIFTS.merge(player, 0, Integer::sum);
        if (claim) {
            if (left == 0) {
                return StubServer.Response.json("{\"code\":2,\"msg\":\"no gift left\"}");
            }
            left = GIFTS.merge(player, -1, Integer::sum);
        }
        return StubServer.Response.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"remain_gift_count\":" + left + "}}");
    }

    /** A service's page (public number, Douwan city), for signed requests. */
    private StubServer.Response page(StubServer.Request request) {
        if (signedPlayer(request) == null) {
            return StubServer.Response.text(403, "bad token or sign");
        }
        return html(request.path.contains("douwan") ? "逗玩城" : "公众号", request.path);
    }

    private StubServer.Response ipgInfo(StubServer.Request request) {
        if (!request.method.equals("POST") || !rsaBlocks(request.param("token")) || !rsaBlocks(request.param("game_info"))) {
            return StubServer.Response.json("{\"c\":1,\"message\":\"token and game_info must be RSA encrypted\"}");
        }
        String base = "https://" + IPG_HOST + "/ipg/";
        return StubServer.Response.json("{\"c\":0,\"message\":\"ok\",\"data\":{\"h5_url\":\"" + base + "index.html\","
                + "\"ipg_download_url\":\"" + base + "download\",\"os\":\"android\",\"url_scheme\":\"ipgclub://open\"}}");
    }

    private StubServer.Response wxToken(StubServer.Request request) {
        String appid = WX_CODES.remove(String.valueOf(request.param("code")));
        if (appid == null || !appid.equals(request.param("appid")) || empty(request.param("secret"))
                || !"authorization_code".equals(request.param("grant_type"))) {
            return StubServer.Response.json("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        }
        String token = "wxtoken_" + UUID.randomUUID();
        String openid = "o" + md5(appid + token).substring(0, 16);
        WX_TOKENS.put(token, openid);
        return StubServer.Response.json("{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openid
                + "\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"u" + openid + "\"}");
    }

    private StubServer.Response wxUserInfo(StubServer.Request request) {
        String openid = WX_TOKENS.get(String.valueOf(request.param("access_token")));
        if (openid == null || !openid.equals(request.param("openid"))) {
            return StubServer.Response.json("{\"errcode\":40001,\"errmsg\":\"invalid access_token\"}");
        }
        return StubServer.Response.json("{\"openid\":\"" + openid + "\",\"nickname\":\"微信玩家\",\"sex\":1,\"province\":\"广东\","
                + "\"city\":\"深圳\",\"country\":\"中国\",\"headimgurl\":\"\",\"unionid\":\"u" + openid + "\"}");
    }

    private static boolean rsaBlocks(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 0 && bytes.length % 128 == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static StubServer.Response html(String title, String body) {
        return new StubServer.Response(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
