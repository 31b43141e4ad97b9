/*
 * Part of the stand-in server (see StubServer): the unified login's account server. It keeps its
 * accounts, texts SMS codes (kept in SMS, single use) and checks the ones it sent, issues tokens and
 * checks them (OAuth 1.0 HMAC-SHA1 Authorization header, keyed by the registered app's secret and the
 * token's secret), and serves the console switches and the agreements (type 0, the user agreement; 1, the privacy policy). Logins: guest by device
 * (Hdevice; a device whose guest bound a phone answers code 1 with the phones unless "newguest"),
 * phone + SMS code (Hcode; creates the account), phone + password (Hphone), user name + password (Huser),
 * WeChat (Hwx; the token and openid that WeChat's login API gave, see ServiceRoutes), QQ (Hqq; the access
 * token QQ's open platform gave the QQ app for that app id and openid, see qqSignIn; both create the
 * account). With a token: bind a phone (or move it from the account that has it, "bind_replace"), check
 * the bound phone and then replace it, set or change the password, real-name check (an 18-digit resident
 * ID with a valid check digit and a Chinese name; the birth date decides is_adult) and the profile from
 * WeChat or QQ. Without one: check a reset code and reset a password by phone.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountRoutes {

    /** The apps registered with the account server: consumer key -> consumer secret (the game's, as in its assets). */
    private static final Map<String, String> APPS = Map.of("tjjh_app_key", "tjjh_app_secret");
    private static final String GAME_ID = "550044";

    /** One account of a player in this game. */
    public static final class Account {
        public final String playerId;
        public final String openId;
        public final long created = System.currentTimeMillis();
        public String phone;
        public String loginName;
        public String password;
        public String guestDevice;
        public String wxOpenId;
        public String loginType;
        public long lastLogin;
        public String qqOpenId;
        public String realName;
        public String idCard;
        public String nickname;
        public String avatar;
        /** When the bound phone was last checked by a check_bind code (0: not since the last replace). */
        long phoneChecked;

        Account(String playerId) {
            this.playerId = playerId;
            this.openId = "o" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        }
    }

    /** A code texted to a phone. */
    public static final class Sms {
        public final String mobile;
        public final String type;
        public final String code;

        Sms(String mobile, String type, String code) {
            this.mobile = mobile;
            this.type = type;
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    public static final List<Account> ACCOUNTS = new CopyOnWriteArrayList<>();
    /** Every SMS code sent, oldest first. */
    public static final List<Sms> SMS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();
    /** What QQ's open platform gave out: access token -> {app id, openid}. */
    private static final Map<String, String[]> QQ_TOKENS = new ConcurrentHashMap<>();
    /** How long a check of the bound phone lets the account replace it. */
    private static final long PHONE_CHECK_MILLIS = 10 * 60 * 1000;

    /** An account that exists at the server already (registered elsewhere); returns its player id. */
    public static String register(String loginName, String phone, String password) {
        Account account = newAccount();
        account.loginName = loginName;
        account.phone = phone;
        account.password = password;
        return account.playerId;
    }

    /** The last code texted to {@code mobile} (null if none). */
    public static String lastCode(String mobile) {
        for (int i = SMS.size() - 1; i >= 0; i--) {
            if (SMS.get(i).mobile.equals(mobile)) {
                return SMS.get(i).code;
            }
        }
        return null;
    }

    /** The player signs in to the QQ app as {@code openId}: the access token QQ's open platform gives it for the app {@code appId}. */
    public static String qqSignIn(String appId, String openId) {
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        QQ_TOKENS.put(token, new String[]{appId, openId});
        return token;
    }

    /** The account whose token signed {@code request} (its OAuth header checked as on the account paths); null if none. */
    public static Account signer(StubServer.Request request) {
        Map<String, String> oauth = oauth(request.headers.get("authorization"));
        String secret = APPS.get(oauth.get("oauth_consumer_key"));
        String[] token = TOKENS.get(String.valueOf(oauth.get("oauth_token")));
        String signature = oauth.remove("oauth_signature");
        if (secret == null || token == null || signature == null
                || !signature.equals(sign(request.method, "http://" + request.host + request.path, oauth, secret, token[0]))) {
            return null;
        }
        return find(a -> a.playerId.equals(token[1]));
    }

    /** The account of a token this server gave out (null if none). */
    public static Account holder(String token) {
        String[] found = token == null ? null : TOKENS.get(token);
        return found == null ? null : find(a -> a.playerId.equals(found[1]));
    }

    void register(StubServer server) {
        server.route("/account/login", request -> signed(request, false, (body, account) -> login(body)));
        server.route("/account/verify_credentials", request -> signed(request, true, (body, account) -> {
            account.lastLogin = System.currentTimeMillis();
            return ok(loginResult(account, token(request)));
        }));
        server.route("/account/getcode", request -> signed(request, false, (body, account) -> getCode(body, account)));
        server.route("/account/bind", request -> signed(request, true, (body, account) -> bind(body, account)));
        server.route("/account/check_bind", request -> signed(request, true, (body, account) -> {
            String mobile = body.optString("mobile");
            if (!mobile.equals(account.phone)) {
                return fail(200, 2007, "手机号与绑定的手机号不一致");
            }
            if (!checkCode(mobile, "check_bind", body.optString("code"))) {
                return fail(200, 2012, "验证码错误");
            }
            account.phoneChecked = System.currentTimeMillis();
            return ok(new JSONObject());
        }));
        server.route("/account/replace_phone", request -> signed(request, true, (body, account) -> {
            String mobile = body.optString("mobile");
            if (System.currentTimeMillis() - account.phoneChecked > PHONE_CHECK_MILLIS) {
                return fail(200, 2015, "请先验证原手机号");
            }
            if (find(a -> mobile.equals(a.phone)) != null) {
                return fail(200, 2006, "该手机号已绑定其他账号");
            }
            if (!checkCode(mobile, "replace", body.optString("code"))) {
                return fail(200, 2012, "验证码错误");
            }
            account.phone = mobile;
            account.phoneChecked = 0;
            return ok(new JSONObject().put("uid", "u" + account.playerId));
        }));
        server.route("/account/checkcode", request -> signed(request, false, (body, account) -> {
            String key = "resetpasswd:" + body.optString("mobile");
            String code = body.optString("code");
            return !code.isEmpty() && code.equals(CODES.get(key)) ? ok(new JSONObject()) : fail(200, 2012, "验证码错误");
        }));
        server.route("/account/reset_password", request -> signed(request, false, (body, account) -> {
            String mobile = body.optString("mobile");
            Account owner = find(a -> mobile.equals(a.phone));
            if (!body.optString("password").matches("\\S{6,20}")) {
                return fail(200, 2016, "密码为6-20位字母、数字或符号");
            }
            if (owner == null || !checkCode(mobile, "resetpasswd", body.optString("code"))) {
                return fail(200, 2012, "验证码错误");
            }
            owner.password = body.optString("password");
            return ok(new JSONObject());
        }));
        server.route("/account/update_password", request -> signed(request, true, (body, account) -> {
            if (!body.optString("password").matches("\\S{6,20}")) {
                return fail(200, 2016, "密码为6-20位字母、数字或符号");
            }
            if (account.password != null && !account.password.equals(body.optString("old_password"))) {
                return fail(200, 2021, "原密码错误");
            }
            account.password = body.optString("password");
            return ok(new JSONObject());
        }));
        server.route("/account/realname", request -> signed(request, true, (body, account) -> realName(body, account)));
        server.route("/account/update_profile", request -> signed(request, true, (body, account) -> {
            account.nickname = body.optString("nickname", account.nickname);
            account.avatar = body.optString("avatar_url", account.avatar);
            return ok(new JSONObject());
        }));
        server.route("/console/switch", request -> answer(null, null, (body, account) -> ok(new JSONObject()
                .put("channel_alias", "官方").put("channel_num", "10001").put("game_id", Integer.parseInt(GAME_ID))
                .put("one_click_login", 1).put("third_party_login", 1).put("guest_login", 1).put("guest_login_times", 1)
                .put("setpassword_switch", 1).put("change_account", 1).put("phone_return", 0).put("uid_return", 1)
                .put("induce_bind", 1).put("induce_content", new JSONObject().put("within_24_hour", 3).put("prompt_interval", 2))
                .put("is_realname", 1).put("obtain_wx_info", 1).put("user_protocol", 0)
                .put("user_task", new JSONObject().put("bind_phone", "0.50").put("set_password", "0.15")
                        .put("wx_info", "0.15").put("realname_auth", "0.20")))));
        server.route("/agreement", request -> answer(null, null, (body, account) -> {
            if (!"0".equals(request.param("type")) && !"1".equals(request.param("type"))) {
                return fail(200, 1000, "协议不存在");
            }
            String title = "1".equals(request.param("type")) ? "隐私政策" : "用户协议";
            return ok(new JSONObject().put("version", "1")
                    .put("content", "<html><body><h1>" + title + "</h1><p>本游戏的" + title + "。</p></body></html>"));
        }));
    }

    /** Answers a request; {@code body} is the request's json, {@code account} the token's (both null for a GET). */
    private interface Signed {
        StubServer.Response handle(JSONObject body, Account account) throws Exception;
    }

    private StubServer.Response signed(StubServer.Request request, boolean needsToken, Signed handler) {
        Map<String, String> oauth = oauth(request.headers.get("authorization"));
        String secret = APPS.get(oauth.get("oauth_consumer_key"));
        String[] token = oauth.get("oauth_token") == null ? null : TOKENS.get(oauth.get("oauth_token"));
        String signature = oauth.remove("oauth_signature");
        if (secret == null || signature == null) {
            return fail(401, 1001, "应用未注册");
        }
        String url = "http://" + request.host + request.path;
        if (!signature.equals(sign(request.method, url, oauth, secret, token == null ? "" : token[0]))) {
            return fail(401, 1002, "签名错误");
        }
        if (needsToken && token == null) {
            return fail(401, 1003, "登录已失效，请重新登录");
        }
        return answer(request.text(), token == null ? null : find(a -> a.playerId.equals(token[1])), handler);
    }

    private static StubServer.Response answer(String body, Account account, Signed handler) {
        try {
            return handler.handle(body == null ? null : new JSONObject(body.isEmpty() ? "{}" : body), account);
        } catch (Exception e) {
            return fail(200, 1000, "参数错误: " + e.getMessage());
        }
    }

    private StubServer.Response login(JSONObject body) throws Exception {
        String type = body.optString("login_type");
        Account account;
        switch (type) {
            case "Hdevice": {
                String device = body.optString("device_id");
                if (device.isEmpty()) {
                    return fail(200, 1000, "缺少设备号");
                }
                account = find(a -> device.equals(a.guestDevice));
                if (account != null && account.phone != null && body.optString("newguest").isEmpty()) {
                    return json(new JSONObject().put("code", 1).put("desc", "该设备已绑定手机号")
                            .put("result", new JSONArray().put(account.phone)));
                }
                if (account == null || account.phone != null) {
                    account = newAccount();
                    account.guestDevice = device;
                    account.loginName = "G" + account.playerId;
                    account.password = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
                }
                break;
            }
            case "Hcode": {
                String mobile = body.optString("mobile");
                if (!checkCode(mobile, "login", body.optString("code"))) {
                    return fail(200, 2012, "验证码错误");
                }
                account = find(a -> mobile.equals(a.phone));
                if (account == null) {
                    account = newAccount();
                    account.phone = mobile;
                }
                break;
            }
            case "Hphone":
            case "Huser": {
                String name = body.optString("Hphone".equals(type) ? "mobile" : "login_name");
                String password = body.optString("password");
                account = find(a -> a.password != null && a.password.equals(password)
                        && (name.equals(a.phone) || name.equals(a.loginName)));
                if (account == null) {
                    return fail(200, 2001, "账号或密码错误");
                }
                break;
            }
            case "Hwx": {
                // WeChat's server vouches for the token and the openid (ServiceRoutes)
                String openid = body.optString("openid");
                if (!openid.equals(ServiceRoutes.wxOpenId(body.optString("access_token")))) {
                    return fail(200, 2020, "微信授权无效");
                }
                account = find(a -> openid.equals(a.wxOpenId));
                if (account == null) {
                    account = newAccount();
                    account.wxOpenId = openid;
                }
                break;
            }
            case "Hqq": {
                // QQ's open platform vouches for the token, the app and the openid
                String openid = body.optString("openid");
                String[] issued = QQ_TOKENS.get(body.optString("access_token"));
                if (issued == null || !issued[0].equals(body.optString("appid")) || !issued[1].equals(openid)) {
                    return fail(200, 1108, "授权已失效，请重新授权");
                }
                account = find(a -> openid.equals(a.qqOpenId));
                if (account == null) {
                    account = newAccount();
                    account.qqOpenId = openid;
                }
                break;
            }
            default:
                return fail(200, 2000, "不支持的登录方式: " + type);
        }
        account.loginType = type;
        account.lastLogin = System.currentTimeMillis();
        String token = "t" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        TOKENS.put(token, new String[]{Long.toHexString(RANDOM.nextLong()), account.playerId});
        return ok(loginResult(account, token));
    }

    private StubServer.Response getCode(JSONObject body, Account account) throws Exception {
        String mobile = body.optString("mobile");
        String type = body.optString("type");
        if (!mobile.matches("1\\d{10}")) {
            return fail(200, 2010, "手机号格式错误");
        }
        Account owner = find(a -> mobile.equals(a.phone));
        if (("bind".equals(type) || "replace".equals(type) || "check_bind".equals(type)) && account == null) {
            return fail(401, 1003, "登录已失效，请重新登录");
        }
        if ("bind".equals(type) && account.phone != null) {
            return fail(200, 2011, "账号已绑定手机号");
        }
        if (("bind".equals(type) && body.optString("bind_replace").isEmpty() || "replace".equals(type)) && owner != null) {
            return json(new JSONObject().put("code", 2006).put("desc", "该手机号已绑定其他账号")
                    .put("result", new JSONObject().put("pid", owner.playerId).put("last_login_time", owner.lastLogin / 1000)));
        }
        if ("check_bind".equals(type) && !mobile.equals(account.phone) || "resetpasswd".equals(type) && owner == null) {
            return fail(200, 2007, "check_bind".equals(type) ? "手机号与绑定的手机号不一致" : "该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(type + ":" + mobile, code);
        SMS.add(new Sms(mobile, type, code));
        return ok(new JSONObject());
    }

    private StubServer.Response bind(JSONObject body, Account account) throws Exception {
        String mobile = body.optString("mobile");
        boolean replace = !body.optString("bind_replace").isEmpty();
        Account owner = find(a -> mobile.equals(a.phone));
        if (account.phone != null) {
            return fail(200, 2011, "账号已绑定手机号");
        }
        if (owner != null && !replace) {
            return fail(200, 2006, "该手机号已绑定其他账号");
        }
        if (!checkCode(mobile, "bind", body.optString("code"))) {
            return fail(200, 2012, "验证码错误");
        }
        if (owner != null) {
            owner.phone = null;
        }
        account.phone = mobile;
        return ok(new JSONObject().put("uid", "u" + account.playerId));
    }

    private StubServer.Response realName(JSONObject body, Account account) throws Exception {
        String card = body.optString("card").toUpperCase();
        if (account.realName != null) {
            return fail(200, 2018, "已完成实名认证");
        }
        if (!"1".equals(body.optString("card_type")) || birth(card) == null) {
            return fail(200, 2017, "身份证号码不正确");
        }
        if (!body.optString("name").matches("[\\p{IsHan}·]{2,15}")) {
            return fail(200, 2019, "实名认证失败，请核对姓名");
        }
        account.realName = body.optString("name");
        account.idCard = card;
        return ok(new JSONObject().put("is_adult", isAdult(account)));
    }

    /** The birth date of an 18-digit resident ID (GB 11643: the last character is the check digit), or null. */
    private static java.time.LocalDate birth(String card) {
        if (!card.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) {
            return null;
        }
        try {
            java.time.LocalDate date = java.time.LocalDate.parse(card.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return date.isAfter(java.time.LocalDate.now()) ? null : date;
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    /** Whether the real-name check found the player under 18. */
    public static boolean isMinor(Account account) {
        return isAdult(account) == 0;
    }

    private static int isAdult(Account account) {
        return account.idCard == null || !birth(account.idCard).plusYears(18).isAfter(java.time.LocalDate.now()) ? 1 : 0;
    }

    private static boolean checkCode(String mobile, String type, String code) {
        return !code.isEmpty() && CODES.remove(type + ":" + mobile, code);
    }

    private static JSONObject loginResult(Account account, String token) throws Exception {
        JSONArray bind = new JSONArray();
        if (account.phone != null) {
            bind.put("phone");
        }
        if (account.qqOpenId != null) {
            bind.put("qq");
        }
        if (account.wxOpenId != null) {
            bind.put("wx");
        }
        if (account.realName != null) {
            bind.put("id_card");
        }
        return new JSONObject()
                .put("account", new JSONObject().put("uid", "u" + account.playerId).put("phone", account.phone == null ? "" : account.phone)
                        .put("gender", 0).put("has_password", account.password != null).put("last_login_time", account.lastLogin))
                .put("game", new JSONObject().put("id", GAME_ID).put("name", "太极江湖"))
                .put("security", new JSONObject()).put("channel", new JSONObject()).put("paymentGroup", "")
                .put("token_key", token).put("tokenSecret", TOKENS.get(token)[0])
                .put("openid", account.openId).put("sessionid", "s" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE))
                .put("player", new JSONObject().put("player_id", account.playerId)
                        .put("nickname", account.nickname == null ? "" : account.nickname).put("image", account.avatar == null ? "" : account.avatar)
                        .put("login_time", String.valueOf(account.lastLogin / 1000)).put("login_type", account.loginType)
                        .put("is_new_comer", account.lastLogin - account.created < 2000 ? "1" : "0").put("channel_id", "10001")
                        .put("phone", account.phone == null ? "" : account.phone).put("real_name", account.realName == null ? "" : account.realName)
                        .put("is_adult", isAdult(account)).put("wx_openid", account.wxOpenId == null ? "" : account.wxOpenId).put("bind_type", bind));
    }

    private static Account newAccount() {
        Account account = new Account(String.valueOf(100000 + ACCOUNTS.size() + 1));
        ACCOUNTS.add(account);
        return account;
    }

    private static Account find(java.util.function.Predicate<Account> test) {
        for (Account account : ACCOUNTS) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    private static String token(StubServer.Request request) {
        return oauth(request.headers.get("authorization")).get("oauth_token");
    }

    /** The parameters of an "OAuth k="v", ..." header. */
    private static Map<String, String> oauth(String header) {
        Map<String, String> map = new TreeMap<>();
        if (header == null || !header.startsWith("OAuth ")) {
            return map;
        }
        for (String part : header.substring(6).split(",")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) {
                map.put(kv[0], java.net.URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String sign(String method, String url, Map<String, String> oauth, String consumerSecret, String tokenSecret) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            params.append(params.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        String base = method + "&" + encode(url) + "&" + encode(params.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret)).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static StubServer.Response ok(JSONObject result) throws org.json.JSONException {
        return json(new JSONObject().put("code", 0).put("desc", "success").put("result", result));
    }

    private static StubServer.Response fail(int status, int code, String desc) {
        String body = "{\"code\":" + code + ",\"desc\":" + JSONObject.quote(desc) + "}";
        return new StubServer.Response(status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Response json(JSONObject json) {
        return StubServer.Response.json(json.toString());
    }
}
