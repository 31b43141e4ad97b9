/*
 * Part of the stand-in server (see StubServer): the payment server (https://checkout.example/, the
 * official address of the payment library, and the SDK's PAYMENT_URL). "payments/create" opens an order
 * (also one paid before it was opened, "paid" 1, which the app then reports with "payments/notify");
 * "app/init" tells the payment frame the pay methods open to the game and "app/createOrder" creates the
 * channel's order for an opened one (both signed: data = Base64 JSON, sign = MD5(data + the game's app
 * key), checked on the way in and given on the way out). Coupons: every player holds the same welcome
 * coupons; "coupon/list" sorts them into usable and not usable for the order amount, with what each takes
 * off, "coupon/check" and "app/createOrder" accept only a usable one with its right discount, and a coupon
 * is spent when the order that took it is paid. The frame's settings: the product list (RSA, encrypted with the server's key whose
 * public half is in ixlavik_config.txt; "101" when there is none), gifts, the open methods with their
 * priorities, the methods' limits, the SMS limits, the help text, the charge info with its notice, the
 * e-wallet campaign; "statistics/pay_action" keeps the pay statistics; the WeChat plan subscriptions
 * answer their status, pay gap, close and cancel. Orders and subscriptions stay unpaid: only a test's own
 * call of markPaid() / markSubscriptionPaid() marks one paid, and then "app/createOrder" answers code 2,
 * already paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public final class PaymentRoutes {

    /** The game's app key as the payment server keeps it (the app has it in ids_zenvidex_config.txt). */
    static final String APP_KEY = "tjjh_pay_app_key";
    static final String GAME_ID = "550044";

    /** An order opened by payments/create. */
    public static final class Order {
        public final String id;
        public final float price;
        public final String productName;
        public final String extralInfo;
        /** Opened after it was paid ("paid" 1 on payments/create) */
        public final boolean paidFirst;
        volatile boolean paid;
        /** The payment state the app reported with payments/notify, or null */
        public volatile String notified;
        /** The coupon the channel's order takes off, and its holder (spent when the order is paid) */
        volatile String couponCode;
        volatile String couponUid;

        Order(String id, float price, String productName, String extralInfo, boolean paidFirst) {
            this.id = id;
            this.price = price;
            this.productName = productName;
            this.extralInfo = extralInfo;
            this.paidFirst = paidFirst;
        }

        public boolean paid() {
            return paid;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(20000001L);

    /** The server's key (PKCS#8, Base64) for the product list; its public half is in ixlavik_config.txt. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAJtqVDPcw9/WOhanbpiGwVw2cCuRWUrrGAOgxKarU8bM5sQkOp79"
            + "ljshq2wdzwXOIPx/XwFEWwxE439x4BbWITfwV7kCvAILc4FX8AqKwZOuhnAFcNKOHzyomu6RrlIqvrL4M5s4yYqFoMOpcl/E6p/2"
            + "A2mBVSex1aPWj69s53vjAgMBAAECgYA44q53XTME1zDj4d0FTy2vRu2/xK/eUDa1/T59kvBTL+S3nlsmnsNCWYyZQj/obA5+3VA0"
            + "8oQw9XYfy9quASqe8PbCsOMHlZwFR7L4HeYOeXuh2CvarKyjOx7sI2DeQTyTiQZ6KjqI9Bfl/MiatgGB5miP/M2ZU6Dqedl1m2j1"
            + "IQJBAMwq7swZYoHrFdo/ODz438tie5hBJeE+rXAJvVi/sAUjkO/RHnO33NZMEFXNHXFZdtZkjlSlSy+fvItFEa5Muk8CQQDC3u4+"
            + "8OhxCMB8XV5ProfsbIgWIJNFMgJaZVEg41ioiuc7+RltYWK9R98z5pO/Typ9jPG97/S+CQQUOYEMhoQtAkEAnjBdmXHJq1PUOKdn"
            + "EYbbDyCdFpjTmrQPeZFyTcMnxLOL5uQmLg61YqzIs1Ibj+l7dB2xUdBIcvvXAClhy6TTbQJAXE+IYm5yXaE8tWzxUSOnJbrf2EOE"
            + "H+IptTKLdN3dULHECefdQLBCOtHCDO7sDFLvGNxcY5I4yJCyyvXWiN1r3QJBAK3joPvtSBQlv8/q06ezsGu6XcCBZ0ZfFIqJ5/21"
            + "s0JosG6+JQ+14CYB2hj+spVeykB7DIx49GV/eQdyqT12tS4=";

    private static final String PRODUCT = "{\"product\":{\"id\":\"%s\",\"name\":\"%s\",\"identifier\":\"com.zenvodor.tjjh.yuanbao.%s\","
            + "\"type\":3,\"price\":%s,\"icon\":\"\",\"description\":\"%s\"},\"allowPayList\":true}";

    /** The product list the server hands out ({"result":[items]}, before encryption); null: none ("101"). */
    public static volatile String products = "{\"result\":[" + String.format(PRODUCT, "550044001", "60元宝", "60", "6.0", "60元宝")
            + "," + String.format(PRODUCT, "550044002", "300元宝", "300", "30.0", "300元宝")
            + "," + String.format(PRODUCT, "550044003", "680元宝", "680", "68.0", "680元宝") + "]}";

    /** The gift campaign: a sword with each charge, a horse with 300元宝 (expires in a week from each answer). */
    private static final String GIVENS = "{\"id\":\"gift_summer\",\"one_hit\":0,\"list\":["
            + "{\"product_identifier\":\"com.talvetro.online.charge.product.1409536810446\",\"purchased\":false,"
            + "\"gift\":[{\"identifier\":\"gift.sword\",\"name\":\"青锋剑\",\"count\":1}]},"
            + "{\"product_identifier\":\"com.zenvodor.tjjh.yuanbao.300\",\"purchased\":false,"
            + "\"gift\":[{\"identifier\":\"gift.horse\",\"name\":\"赤兔马\",\"count\":1}]}]}";

    /** The pay methods the server opens (each a flag bit) and their priorities, by the flag's bit. */
    public static volatile long openFlags = 0xffffffffL;
    public static final int[] PRIORITY = new int[64];

    /** Each method's limits (by its flag): {day, month} in yuan. */
    public static final Map<Long, double[]> LIMITS = new ConcurrentHashMap<>(Map.of(0x1L, new double[] {500, 3000}));

    /** The SMS pay limits (the "result" of config/config_sms_limit). */
    public static volatile String smsLimits = "{\"sms_not_ok\":{\"is_effective\":true,\"max_suc_transactions\":3,"
            + "\"excluded_duration_in_secs\":3600},\"sms_ok\":{\"is_effective\":true,\"collecting_seconds\":86400,"
            + "\"max_suc_transactions\":10,\"max_amount\":500,\"excluded_duration_in_secs\":86400,\"upload_apps_when_hit\":false}}";

    /** The version of the help text the server has. */
    static final int HELP_VERSION = 2;

    /** The notice that comes with the charge info. */
    public static volatile String noticeTitle = "充值公告";
    public static volatile String noticeContent = "<p>本周充值双倍元宝</p>";

    /** The e-wallet campaign (none until a test runs one). */
    public static volatile String campaignTitle;
    public static volatile String campaignBody;

    /** Every pay statistics event received ("action|product|method"). */
    public static final List<String> PAY_ACTIONS = new CopyOnWriteArrayList<>();

    /** A WeChat plan subscription (times in seconds). */
    static final class Subscription {
        volatile long lastPayTime;
        volatile boolean closed;
    }

    private static final Map<String, Subscription> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    /** Days between two payments of a subscription. */
    static final int SUB_PAY_GAP_DAYS = 30;

    /** A welcome coupon every player holds (amounts in yuan). */
    static final class Coupon {
        final String code;
        final String name;
        /** "1": a discount rate, else an amount off */
        final String type;
        final double discount;
        final double maxDiscount;
        final double fullAmount;
        final double fullDiscount;

        Coupon(String code, String name, String type, double discount, double maxDiscount, double fullAmount,
               double fullDiscount) {
            this.code = code;
            this.name = name;
            this.type = type;
            this.discount = discount;
            this.maxDiscount = maxDiscount;
            this.fullAmount = fullAmount;
            this.fullDiscount = fullDiscount;
        }

        /** What it takes off an order of {@code amount}, or -1 when it is not usable for it. */
        double off(double amount) {
            if (amount < fullAmount) {
                return -1;
            }
            return "1".equals(type) ? Math.min(Math.round(amount * (1 - discount) * 100) / 100.0, maxDiscount)
                    : fullDiscount;
        }

        JsonObject json(double off) {
            long now = System.currentTimeMillis() / 1000;
            JsonObject json = new JsonObject();
            json.addProperty("couponCode", code);
            json.addProperty("name", name);
            json.addProperty("type", type);
            json.addProperty("discount", String.valueOf(discount));
            json.addProperty("maxDiscountAmount", money(maxDiscount));
            json.addProperty("fullDiscountAmount", money(fullDiscount));
            json.addProperty("fullAmount", money(fullAmount));
            json.addProperty("startTime", String.valueOf(now - 86400));
            json.addProperty("endTime", String.valueOf(now + 30 * 86400));
            json.addProperty("discountAmount", money(off));
            return json;
        }
    }

    static final List<Coupon> COUPONS = List.of(new Coupon("WELCOME1", "新人满6减1", "2", 0, 0, 6, 1),
            new Coupon("VIP9", "9折券（满10元）", "1", 0.9, 5, 10, 0),
            new Coupon("SUMMER5", "满30减5", "2", 0, 0, 30, 5));

    /** The coupons each player (uid) has spent on a paid order. */
    private static final Map<String, Set<String>> USED_COUPONS = new ConcurrentHashMap<>();

    /** The order opened under {@code id}, or null. */
    public static Order order(String id) {
        return ORDERS.get(id);
    }

    /** A test's own call: the order {@code id} is paid. */
    public static void markPaid(String id) {
        Order order = ORDERS.get(id);
        order.paid = true;
        if (order.couponCode != null) {
            usedCoupons(order.couponUid).add(order.couponCode);
        }
    }

    /** A test's own call: the player paid the WeChat plan {@code planId} now. */
    public static void markSubscriptionPaid(String planId) {
        Subscription plan = new Subscription();
        plan.lastPayTime = System.currentTimeMillis() / 1000;
        SUBSCRIPTIONS.put(planId, plan);
    }

    void register(StubServer server) {
        server.route("/payments/create", request -> {
            Map<String, String> params = request.params();
            StubServer.Response noPwd = ChannelRoutes.noPwdCreate(params, GAME_ID);
            if (noPwd != null) {
                return noPwd;
            }
            String price = params.get("price");
            if (price == null || params.get("paymethod") == null) {
                return error(1, "price and paymethod are needed");
            }
            Order order = new Order(String.valueOf(NEXT_ID.getAndIncrement()), Float.parseFloat(price),
                    params.get("product_name"), params.get("extral_info"), "1".equals(params.get("paid")));
            ORDERS.put(order.id, order);
            return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"id\":\"" + order.id
                    + "\",\"game_id\":\"" + GAME_ID + "\",\"cb\":" + (order.paid ? 1 : 0) + "}}");
        });
        server.route("/payments/notify", request -> {
            Order order = ORDERS.get(String.valueOf(request.param("order_id")));
            if (order == null) {
                return StubServer.Response.text(404, "{\"err_code\":404,\"err_detail\":\"unknown order\"}");
            }
            order.notified = request.param("payment_state");
            return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\"}");
        });
        server.route("/app/init", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("update", 0);
            JsonArray payList = new JsonArray();
            payList.add(method(1000, "支付宝", "1"));
            payList.add(method(1010, "微信支付", "0"));
            payList.add(method(1011, "QQ钱包", "0"));
            payList.add(method(1009, "钱包", "0"));
            ChannelRoutes.openMethods(payList);
            answer.add("payList", payList);
            answer.addProperty("dsky_wechat_gzh_name", "tjjh_kefu");
            return signed(answer);
        });
        server.route("/coupon/list", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            double amount = Double.parseDouble(text(data, "orderAmount"));
            JsonArray available = new JsonArray();
            JsonArray unavailable = new JsonArray();
            for (Coupon coupon : COUPONS) {
                double off = coupon.off(amount);
                if (!usedCoupons(text(data, "uid")).contains(coupon.code)) {
                    (off < 0 ? unavailable : available).add(coupon.json(Math.max(off, 0)));
                }
            }
            JsonObject wrap = new JsonObject();
            wrap.add("available", available);
            wrap.add("unavailable", unavailable);
            return couponAnswer(wrap);
        });
        server.route("/coupon/check", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            if (usableCoupon(data, Double.parseDouble(text(data, "orderAmount"))) == null) {
                return error(1, "优惠券不可用");
            }
            return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\"}");
        });
        server.route("/coupon/intro", request -> {
            if (signedData(request) == null) {
                return error(-1, "sign error");
            }
            JsonObject intro = new JsonObject();
            intro.addProperty("instructions", "<p>优惠券在充值时抵扣，每张只能用一次，过期作废。</p>");
            return couponAnswer(intro);
        });
        server.route("/app/createOrder", request -> {
            JsonObject data = signedData(request);
            if (data == null) {
                return error(-1, "sign error");
            }
            Order order = ORDERS.get(text(data, "outOrderNo"));
            if (order == null) {
                return error(1, "unknown outOrderNo");
            }
            if (order.paid) {
                return error(2, "already paid");
            }
            if (!"1000".equals(text(data, "payMethod"))) {
                return ChannelRoutes.createOrder(order, data);
            }
            double price = order.price;
            if (text(data, "couponCode") != null) {
                Coupon coupon = usableCoupon(data, order.price);
                if (coupon == null) {
                    return error(4, "coupon " + text(data, "couponCode") + " is not usable");
                }
                order.couponCode = coupon.code;
                order.couponUid = text(data, "uid");
                price -= coupon.off(order.price);
            }
            String orderNo = "A" + NEXT_ID.getAndIncrement();
            String total = String.format(Locale.ENGLISH, "%.2f", price);
            String orderString = "partner=\"" + GAME_ID + "\"&out_trade_no=\"" + orderNo + "\"&subject=\""
                    + text(data, "productName") + "\"&total_fee=\"" + total + "\"&notify_url=\""
                    + "https://checkout.example/payCallback/aliPay\"";
            orderString += "&sign=\"" + AdTrackRoutes.md5(orderString + APP_KEY) + "\"";
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("orderString", orderString);
            payInfo.addProperty("aliPayTp", "v2");
            JsonObject answer = new JsonObject();
            answer.addProperty("orderNo", orderNo);
            answer.addProperty("outOrderNo", order.id);
            answer.addProperty("productId", text(data, "productId"));
            answer.addProperty("productName", text(data, "productName"));
            answer.addProperty("totalPrice", total);
            answer.add("payInfo", payInfo);
            return signed(answer);
        });
        registerFrame(server);
    }

    /** The payment frame's settings, statistics and subscriptions. */
    private void registerFrame(StubServer server) {
        server.route("/paymentprofile/get_products", request -> {
            String list = products;
            return list == null ? StubServer.Response.text(200, "101") : StubServer.Response.json(rsa(list));
        });
        server.route("/paymentprofile/get_givens", request -> {
            if (!GAME_ID.equals(request.param("game_id"))) {
                return StubServer.Response.json("{}");
            }
            JsonObject givens = JsonParser.parseString(GIVENS).getAsJsonObject();
            givens.addProperty("expired", System.currentTimeMillis() + 7 * 86400000L);
            return StubServer.Response.json(givens.toString());
        });
        server.route("/Paymentprofiles/payment_list", request -> {
            JsonArray priorities = new JsonArray();
            for (int priority : PRIORITY) {
                priorities.add(priority);
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", Long.toHexString(openFlags));
            result.add("priority", priorities);
            return result(result);
        });
        server.route("/Paymentprofiles/payment_limit", request -> {
            JsonArray limits = new JsonArray();
            for (Map.Entry<Long, double[]> limit : LIMITS.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", "0x" + Long.toHexString(limit.getKey()));
                entry.addProperty("day_amount", limit.getValue()[0]);
                entry.addProperty("month_amount", limit.getValue()[1]);
                limits.add(entry);
            }
            return result(limits);
        });
        server.route("/config/config_sms_limit", request -> result(JsonParser.parseString(smsLimits)));
        server.route("/Paymentprofiles/pay_help", request -> {
            String version = request.param("version");
            if (version != null && version.matches("\\d+") && Integer.parseInt(version) >= HELP_VERSION) {
                return StubServer.Response.json("{\"code\":304}");
            }
            JsonObject help = new JsonObject();
            help.addProperty("code", 200);
            help.addProperty("version", HELP_VERSION);
            help.addProperty("content", "<h3>充值帮助</h3><p>充值后一般立即到账；没有到账请联系客服4001234567。</p>");
            return StubServer.Response.json(help.toString());
        });
        server.route("/Paymentprofiles/charge_info", request -> {
            JsonArray methods = new JsonArray();
            methods.add(method(1000, "支付宝", "1"));
            methods.add(method(1010, "微信支付", "0"));
            JsonObject info = new JsonObject();
            info.add("result", methods);
            info.add("discount", new JsonObject());
            info.addProperty("balance", "-1");
            info.addProperty("noticeTitle", noticeTitle);
            info.addProperty("noticeContent", noticeContent);
            return result(info);
        });
        server.route("/app/activities", request -> {
            if (signedData(request) == null) {
                return error(-1, "sign error");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("title", campaignTitle);
            notice.addProperty("body", campaignBody);
            JsonObject campaign = new JsonObject();
            campaign.addProperty("id", "wallet_bonus");
            campaign.addProperty("title", campaignTitle);
            JsonArray list = new JsonArray();
            list.add(campaign);
            JsonObject answer = new JsonObject();
            answer.add("activityList", list);
            answer.add("noticeRecordData", notice);
            return signed(answer);
        });
        server.route("/statistics/pay_action", request -> {
            PAY_ACTIONS.add(String.valueOf(request.param("event")));
            return StubServer.Response.json("{\"err_code\":0,\"err_msg\":\"ok\",\"result\":\"\"}");
        });
        server.route("/subscription/", request -> {
            String planId = request.param("wxplanid");
            Subscription plan = planId == null ? null : SUBSCRIPTIONS.get(planId);
            long now = System.currentTimeMillis() / 1000;
            JsonObject answer = new JsonObject();
            switch (request.path) {
                case "/subscription/status":
                    answer.addProperty("wxplanid", planId);
                    answer.addProperty("had_paid", plan != null && !plan.closed ? 1 : 0);
                    return StubServer.Response.json(answer.toString());
                case "/subscription/pay_gap":
                    JsonObject gap = new JsonObject();
                    gap.addProperty("last_pay_time", plan == null ? 0 : plan.lastPayTime);
                    gap.addProperty("servertime", now);
                    gap.addProperty("sub_pay_gap", SUB_PAY_GAP_DAYS);
                    answer.add("result", gap);
                    return StubServer.Response.json(answer.toString());
                case "/subscription/close":
                case "/subscription/cancel":
                    boolean open = plan != null && !plan.closed;
                    if (open) {
                        plan.closed = true;
                    }
                    answer.addProperty("status", open);
                    answer.addProperty("msg", open ? "订阅已关闭" : "没有进行中的订阅");
                    return StubServer.Response.json(answer.toString());
                default:
                    return StubServer.Response.text(404, "no such path");
            }
        });
    }

    private static JsonObject method(int id, String name, String recommend) {
        JsonObject method = new JsonObject();
        method.addProperty("identifier", id);
        method.addProperty("name", name);
        method.addProperty("recommend", recommend);
        return method;
    }

    private static Set<String> usedCoupons(String uid) {
        return USED_COUPONS.computeIfAbsent(String.valueOf(uid), k -> ConcurrentHashMap.newKeySet());
    }

    /** The request's coupon when the player holds it unused and it takes off what the request says, else null. */
    private static Coupon usableCoupon(JsonObject data, double amount) {
        for (Coupon coupon : COUPONS) {
            if (coupon.code.equals(text(data, "couponCode")) && !usedCoupons(text(data, "uid")).contains(coupon.code)) {
                double off = coupon.off(amount);
                String claimed = text(data, "couponDiscount");
                return off >= 0 && claimed != null && Math.abs(Double.parseDouble(claimed) - off) < 0.005 ? coupon : null;
            }
        }
        return null;
    }

    private static String money(double amount) {
        return String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /** The coupon service's answer: result.data is the Base64 JSON. */
    private static StubServer.Response couponAnswer(JsonObject data) {
        String encoded = Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8));
        return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"data\":\"" + encoded + "\"}}");
    }

    private static StubServer.Response result(com.google.gson.JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "ok");
        answer.add("result", result);
        return StubServer.Response.json(answer.toString());
    }

    /** The text URL-encoded and RSA-encrypted with the server's key in 117-byte blocks: a JSON array of Base64. */
    private static String rsa(String text) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] plain = URLEncoder.encode(text, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            JsonArray blocks = new JsonArray();
            for (int off = 0; off < plain.length; off += 117) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
                blocks.add(Base64.getEncoder().encodeToString(cipher.doFinal(plain, off, Math.min(117, plain.length - off))));
            }
            return blocks.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    /** The JSON of a signed request, or null when its sign does not match. */
    private static JsonObject signedData(StubServer.Request request) {
        String data = request.param("data");
        String sign = request.param("sign");
        if (data == null || sign == null) {
            return null;
        }
        // the client URL-encodes data and sign itself before the form encoding
        data = URLDecoder.decode(data, StandardCharsets.UTF_8);
        sign = URLDecoder.decode(sign, StandardCharsets.UTF_8);
        if (!sign.equals(AdTrackRoutes.md5(data + APP_KEY).toUpperCase(Locale.ENGLISH))) {
            return null;
        }
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static StubServer.Response signed(JsonObject answer) {
        String data = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
        String sign = AdTrackRoutes.md5(data + APP_KEY).toUpperCase(Locale.ENGLISH);
        return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"data\":\"" + data
                + "\",\"sign\":\"" + sign + "\"}}");
    }

    private static StubServer.Response error(int code, String msg) {
        return StubServer.Response.json("{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}");
    }
}
