/*
 * Part of the stand-in server (see StubServer): the payment server (https://checkout.example/, the
 * official address of the payment library, and the SDK's PAYMENT_URL). "payments/create" opens an order;
 * "app/init" tells the payment frame the pay methods open to the game and "app/createOrder" creates the
 * channel's order for an opened one (both signed: data = Base64 JSON, sign = MD5(data + the game's app
 * key), checked on the way in and given on the way out); "coupon/list" finds no coupon for the player
 * (it hands out none). Orders stay unpaid: only a test's own call of
 * markPaid() marks one paid, and then "app/createOrder" answers code 2, already paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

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
        volatile boolean paid;

        Order(String id, float price, String productName, String extralInfo) {
            this.id = id;
            this.price = price;
            this.productName = productName;
            this.extralInfo = extralInfo;
        }

        public boolean paid() {
            return paid;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(20000001L);

    /** The order opened under {@code id}, or null. */
    public static Order order(String id) {
        return ORDERS.get(id);
    }

    /** A test's own call: the order {@code id} is paid. */
    public static void markPaid(String id) {
        ORDERS.get(id).paid = true;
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
                    params.get("product_name"), params.get("extral_info"));
            ORDERS.put(order.id, order);
            return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"id\":\"" + order.id
                    + "\",\"game_id\":\"" + GAME_ID + "\",\"cb\":0}}");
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
            ChannelRoutes.openMethods(payList);
            answer.add("payList", payList);
            answer.addProperty("dsky_wechat_gzh_name", "tjjh_kefu");
            return signed(answer);
        });
        server.route("/coupon/list", request -> {
            if (signedData(request) == null) {
                return error(-1, "sign error");
            }
            String none = Base64.getEncoder().encodeToString(
                    "{\"available\":[],\"unavailable\":[]}".getBytes(StandardCharsets.UTF_8));
            return StubServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"data\":\"" + none + "\"}}");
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
            String orderNo = "A" + NEXT_ID.getAndIncrement();
            String total = String.format(Locale.ENGLISH, "%.2f", order.price);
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
    }

    private static JsonObject method(int id, String name, String recommend) {
        JsonObject method = new JsonObject();
        method.addProperty("identifier", id);
        method.addProperty("name", name);
        method.addProperty("recommend", recommend);
        return method;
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
