/*
 * Part of the stand-in server (see StubServer): the payment server's side of the pay channels but Alipay app
 * pay (PaymentRoutes hands it the app/createOrder of the other pay methods, the payments/create of Alipay
 * no-password pay and the list of open methods). Requests and answers are signed like PaymentRoutes' (data =
 * Base64 JSON, sign = MD5(data + the game's app key)).
 * - app/createOrder: the channel's order for an opened one: WeChat app pay (1010) and QQ wallet (1011) get the
 *   parameters their apps pay with (signed with the stand-in's own merchant keys), WeChat H5 (1001) the deep link
 *   of WeChat's pay page, WeChat share-to-pay (1004/1005) the page and image to share; Alipay fast pay (1008)
 *   charges through the player's signed agreement ("not signed", 4000706, without one).
 * - app/orderQuery: whether the order behind a channel order is paid (status 1).
 * - alipay/signQuery, alipay/sign, alipay/signVerify, alipay/unsign: the fast-pay agreement: signing texts a
 *   code to the phone given (it shows in AccountRoutes.SMS) and the code confirms it; alipay/sign/<Base64 of
 *   appId|uid|scheme> is the signing page the Alipay app opens (signed when it is opened, it answers the link
 *   back to the game).
 * - payments/create of no-password pay (157): refused (10000, not signed) until the agreement page was signed
 *   for the device (nudid) asking (a test's signNoPwd, standing for the player on that page); then it charges.
 * - ewallet/userInfo, ewallet/balancePay, ewallet/recharge: the player's wallet: its balance (0 until a test's
 *   topUp), paying an order from it, and a recharge order paid with Alipay or WeChat H5.
 * - alipay/user_maturity: the player's Alipay profile (XML): a new payer unless a test's alipaySeasoned.
 * - wxshare/: the image shared for share-to-pay (a PNG drawn here).
 * Orders stay unpaid but by an agreement, the wallet or a test's own call (PaymentRoutes.markPaid).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class ChannelRoutes {

    static final String WECHAT_APP_ID = "wx7a3c1f0d5e9b2468";
    static final String QQ_APP_ID = "1106000044";
    /** The stand-in's own merchant keys for WeChat and QQ wallet. */
    private static final String WECHAT_KEY = "stub_wechat_merchant_key";
    private static final String QQ_KEY = "stub_qq_merchant_key";
    static final String NOPWD = "157";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong NEXT = new AtomicLong(30000001L);
    /** channel order number -> the order it pays */
    private static final Map<String, PaymentRoutes.Order> CHANNEL_ORDERS = new ConcurrentHashMap<>();
    /** players with a fast-pay agreement */
    private static final Set<String> AGREEMENTS = ConcurrentHashMap.newKeySet();
    /** sign applications waiting for the SMS code: applyId -> {uid, mobile, code} */
    private static final Map<String, String[]> APPLIES = new ConcurrentHashMap<>();
    /** devices whose player signed the no-password agreement page */
    private static final Set<String> NOPWD_DEVICES = ConcurrentHashMap.newKeySet();
    private static final Map<String, Float> WALLETS = new ConcurrentHashMap<>();
    private static final Map<String, String> PROFILES = new ConcurrentHashMap<>();

    /** The order a channel order number stands for, or null. */
    public static PaymentRoutes.Order orderOf(String channelOrderNo) {
        return CHANNEL_ORDERS.get(channelOrderNo);
    }

    /** A test's own call: the player on this device signed the no-password agreement page. */
    public static void signNoPwd(String device) {
        NOPWD_DEVICES.add(device);
    }

    /** A test's own call: the player's wallet gets {@code amount} more. */
    public static void topUp(String uid, float amount) {
        WALLETS.merge(uid, amount, Float::sum);
    }

    /** A test's own call: Alipay rates the player a seasoned payer (paid, quick pay signed, A1, many game payments). */
    public static void alipaySeasoned(String uid) {
        PROFILES.put(uid, "1|1|A1|高");
    }

    /** The pay methods besides Alipay app pay the server opens to the game (for app/init). */
    static void openMethods(JsonArray payList) {
        String[][] methods = {{"1008", "支付宝免密支付"}, {"1001", "微信H5支付"}, {"1005", "微信好友代付"},
                {"1004", "微信朋友圈代付"}};
        for (String[] m : methods) {
            JsonObject method = new JsonObject();
            method.addProperty("identifier", Integer.parseInt(m[0]));
            method.addProperty("name", m[1]);
            method.addProperty("recommend", "0");
            payList.add(method);
        }
    }

    /** app/createOrder of a pay method but Alipay app pay, for the opened {@code order}. */
    static StubServer.Response createOrder(PaymentRoutes.Order order, JsonObject data) {
        String method = text(data, "payMethod");
        String uid = text(data, "uid");
        JsonObject payInfo = new JsonObject();
        String orderNo = String.valueOf(NEXT.getAndIncrement());
        String nonce = Long.toHexString(NEXT.get() * 7919L);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        switch (method == null ? "" : method) {
            case "1010":
                orderNo = "W" + orderNo;
                payInfo.addProperty("appid", WECHAT_APP_ID);
                payInfo.addProperty("partnerid", "1900000109");
                payInfo.addProperty("prepayid", "wx" + orderNo);
                payInfo.addProperty("noncestr", nonce);
                payInfo.addProperty("timestamp", time);
                payInfo.addProperty("packagevalue", "Sign=WXPay");
                payInfo.addProperty("sign", md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay"
                        + "&partnerid=1900000109&prepayid=wx" + orderNo + "&timestamp=" + time + "&key=" + WECHAT_KEY));
                break;
            case "1011":
                orderNo = "Q" + orderNo;
                payInfo.addProperty("appId", QQ_APP_ID);
                payInfo.addProperty("tokenId", "qt" + orderNo);
                payInfo.addProperty("nonce", nonce);
                payInfo.addProperty("timeStamp", time);
                payInfo.addProperty("bargainorId", "1900000209");
                payInfo.addProperty("sigType", "HMAC-SHA1");
                payInfo.addProperty("sig", md5(QQ_APP_ID + "&qt" + orderNo + "&" + nonce + "&" + time + "&" + QQ_KEY));
                break;
            case "1001":
                orderNo = "H" + orderNo;
                payInfo.addProperty("deepLink", URLEncoder.encode("https://wx.tenpay.example/cgi-bin/mmpayweb-bin/checkmweb"
                        + "?prepay_id=wx" + orderNo + "&package=" + nonce, StandardCharsets.UTF_8));
                break;
            case "1004":
            case "1005":
                orderNo = "S" + orderNo;
                payInfo.addProperty("wxshare_url", "https://checkout.example/wxshare/pay?orderNo=" + orderNo);
                payInfo.addProperty("wxshare_title", "帮我付款：" + order.productName);
                payInfo.addProperty("wxshare_description", "点开为我支付" + total(order) + "元");
                payInfo.addProperty("wxshare_image", "https://checkout.example/wxshare/image.png");
                break;
            case "1008":
                if (!AGREEMENTS.contains(uid)) {
                    return error(4000706, "alipay agreement not signed");
                }
                orderNo = "F" + orderNo;
                order.paid = true;
                break;
            default:
                return error(3, "pay method " + method + " is not open");
        }
        CHANNEL_ORDERS.put(orderNo, order);
        return signed(orderAnswer(orderNo, order, data, payInfo));
    }

    /** payments/create of no-password pay: refused until the device's player signed, then charged; null for others. */
    static StubServer.Response noPwdCreate(Map<String, String> params, String gameId) {
        if (!NOPWD.equals(params.get("paymethod"))) {
            return null;
        }
        if (!NOPWD_DEVICES.contains(params.get("nudid"))) {
            return error(10000, "alipay no-password agreement not signed");
        }
        return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"id\":\"N" + NEXT.getAndIncrement()
                + "\",\"game_id\":\"" + gameId + "\",\"cb\":1}}");
    }

    void register(StubServer server) {
        server.route("/app/orderQuery", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            PaymentRoutes.Order order = CHANNEL_ORDERS.get(text(data, "orderNo"));
            if (order == null) {
                return error(1, "unknown orderNo");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("orderNo", text(data, "orderNo"));
            answer.addProperty("status", order.paid ? 1 : 0);
            return signed(answer);
        });
        server.route("/alipay/signQuery", request -> {
            JsonObject data = signedData(request);
            return data == null ? error(-1, "sign error")
                    : status(AGREEMENTS.contains(text(data, "uid")) ? "NORMAL" : "UNSIGN");
        });
        server.route("/alipay/sign", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            String mobile = text(data, "mobile");
            if (AGREEMENTS.contains(text(data, "uid"))) {
                return error(4000705, "agreement already signed");
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return status("FAIL");
            }
            String applyId = "AP" + NEXT.getAndIncrement();
            String code = String.format(Locale.ENGLISH, "%06d", RANDOM.nextInt(1000000));
            APPLIES.put(applyId, new String[] {text(data, "uid"), mobile, code});
            AccountRoutes.SMS.add(new AccountRoutes.Sms(mobile, "alipay_agreement", code));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "WAIT_TO_SMS");
            answer.addProperty("applyId", applyId);
            answer.addProperty("phone", mobile.substring(0, 3) + "****" + mobile.substring(7));
            return ok(answer);
        });
        server.route("/alipay/sign/", request -> {
            // the signing page the Alipay app opens: Base64 of "appId|uid|return scheme"; signed, back to the app
            String[] app = new String(Base64.getMimeDecoder().decode(request.path.substring("/alipay/sign/".length())),
                    StandardCharsets.UTF_8).split("\\|");
            if (app.length < 3) {
                return StubServer.Response.text(400, "bad sign page");
            }
            AGREEMENTS.add(app[1]);
            return StubServer.Response.text(200, app[2] + "?uid=" + app[1] + "&status=NORMAL");
        });
        server.route("/alipay/signVerify", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            String[] apply = APPLIES.get(String.valueOf(text(data, "apply_id")));
            if (apply == null || !apply[2].equals(text(data, "ack_no"))) {
                return error(4000707, "wrong sms code");
            }
            APPLIES.remove(text(data, "apply_id"));
            AGREEMENTS.add(apply[0]);
            return status("NORMAL");
        });
        server.route("/alipay/unsign", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            if (!AGREEMENTS.remove(text(data, "uid"))) {
                return error(4000706, "alipay agreement not signed");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "UNSIGN");
            return signed(answer);
        });
        server.route("/ewallet/userInfo", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("balance", money(WALLETS.getOrDefault(text(data, "uid"), 0f)));
            return signed(answer);
        });
        server.route("/ewallet/balancePay", request -> {
            JsonObject data = signedData(request);
            PaymentRoutes.Order order = data == null ? null : PaymentRoutes.order(text(data, "outOrderNo"));
            if (order == null) {
                return error(data == null ? -1 : 1, data == null ? "sign error" : "unknown outOrderNo");
            }
            String uid = text(data, "uid");
            float balance = WALLETS.getOrDefault(uid, 0f);
            if (order.paid || balance < order.price) {
                return error(order.paid ? 2 : 5, order.paid ? "already paid" : "balance too low");
            }
            WALLETS.put(uid, balance - order.price);
            order.paid = true;
            String orderNo = "E" + NEXT.getAndIncrement();
            CHANNEL_ORDERS.put(orderNo, order);
            return signed(orderAnswer(orderNo, order, data, null));
        });
        server.route("/ewallet/recharge", request -> {
            JsonObject data = signedData(request);
            PaymentRoutes.Order order = data == null ? null : PaymentRoutes.order(text(data, "outOrderNo"));
            if (order == null) {
                return error(data == null ? -1 : 1, data == null ? "sign error" : "unknown outOrderNo");
            }
            String orderNo = "R" + NEXT.getAndIncrement();
            JsonObject payInfo = new JsonObject();
            if ("1000".equals(text(data, "payMethod"))) {
                String orderString = "partner=\"" + PaymentRoutes.GAME_ID + "\"&out_trade_no=\"" + orderNo
                        + "\"&subject=\"钱包充值\"&total_fee=\"" + total(order) + "\"";
                payInfo.addProperty("orderString", orderString + "&sign=\"" + md5(orderString + PaymentRoutes.APP_KEY) + "\"");
                payInfo.addProperty("aliPayTp", "v2");
            } else {
                payInfo.addProperty("deepLink", URLEncoder.encode("https://wx.tenpay.example/cgi-bin/mmpayweb-bin/checkmweb"
                        + "?prepay_id=wx" + orderNo, StandardCharsets.UTF_8));
            }
            CHANNEL_ORDERS.put(orderNo, order);
            return signed(orderAnswer(orderNo, order, data, payInfo));
        });
        server.route("/alipay/user_maturity", request -> {
            String uid = request.param("uid");
            String[] profile = PROFILES.getOrDefault(String.valueOf(uid), "0|0|A4|无").split("\\|");
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><alipay><is_success>T</is_success><response>"
                    + "<pay_flag>" + profile[0] + "</pay_flag><sign_kj_flag>" + profile[1]
                    + "</sign_kj_flag><mob_pay_ability_level>" + profile[2] + "</mob_pay_ability_level>"
                    + "<pay_suc_cnt_game_6_m_flag>" + profile[3] + "</pay_suc_cnt_game_6_m_flag></response></alipay>";
            return new StubServer.Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/wxshare/", request -> {
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 200 * 200; i++) {
                image.setRGB(i % 200, i / 200, i % 200 < 100 ? 0x07C160 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new StubServer.Response(200, "image/png", png.toByteArray());
        });
    }

    private static JsonObject orderAnswer(String orderNo, PaymentRoutes.Order order, JsonObject data, JsonObject payInfo) {
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNo", orderNo);
        answer.addProperty("outOrderNo", order.id);
        answer.addProperty("productId", text(data, "productId"));
        answer.addProperty("productName", order.productName);
        answer.addProperty("totalPrice", total(order));
        if (payInfo != null) {
            answer.add("payInfo", payInfo);
        }
        return answer;
    }

    private static String total(PaymentRoutes.Order order) {
        return money(order.price);
    }

    private static String money(float amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static String md5(String text) {
        return AdTrackRoutes.md5(text).toUpperCase(Locale.ENGLISH);
    }

    /** The JSON of a signed request, or null when its sign does not match. */
    private static JsonObject signedData(StubServer.Request request) {
        String data = request.param("data");
        String sign = request.param("sign");
        if (data == null || sign == null) {
            return null;
        }
        data = URLDecoder.decode(data, StandardCharsets.UTF_8);
        if (!URLDecoder.decode(sign, StandardCharsets.UTF_8).equals(md5(data + PaymentRoutes.APP_KEY))) {
            return null;
        }
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static StubServer.Response signed(JsonObject answer) {
        String data = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject result = new JsonObject();
        result.addProperty("data", data);
        result.addProperty("sign", md5(data + PaymentRoutes.APP_KEY));
        return ok(result);
    }

    private static StubServer.Response status(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return ok(answer);
    }

    private static StubServer.Response ok(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "ok");
        answer.add("result", result);
        return StubServer.Response.json(answer.toString());
    }

    private static StubServer.Response error(int code, String msg) {
        return StubServer.Response.json("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}");
    }
}
