/*
 * Static entry points that build signed POST requests to the coupon endpoints under the payment
 * URL and turn the replies into CouponCallback calls. Each request starts from
 * getRequestCommonParams and gets its own fields added. getCouponParams then packs it into Base64
 * data plus an MD5 signature, and RequestExecutor sends it in the background. List and intro
 * replies are unwrapped by resolveResult, which Base64-decodes result.data. loadDefaultCoupon and
 * CouponDialog both parse that text through CouponWrap, while checkCoupon reads its reply as JSON
 * directly. showCouponsForSelect only opens CouponDialog, which does its own loading.
 */
package com.miriren.android.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.config.SkynetConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;
import com.miriren.android.coupon.bean.Coupon;
import com.miriren.android.coupon.bean.CouponWrap;
import com.miriren.android.coupon.ui.CouponDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券对外统一接口。这里的函数可以被其他项目直接调用。
 */
public class CouponUnit {

    /**
     * 加载优惠券列表并返回一张可用的。
     * 此函数返回默认的1张优惠券。
     *
     * @param amount                     订单金额
     * @param couponCallback
     */
    public static void loadDefaultCoupon(final String amount, final CouponCallback couponCallback) {
        // Server errors go to onFail; a reply with no available coupon is not an error and reaches
        // onLoaded(null).
        loadCoupons(amount, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                // resolveResult yields "" when the reply lacks result or is not JSON, and
                // CouponWrap.fromData turns "" into null, so such replies take the else branch.
                String valueResult = resolveResult(object.toString());
                CouponWrap couponWrap = CouponWrap.fromData(valueResult);
                if (couponWrap != null && couponWrap.getAvailable() != null && !couponWrap.getAvailable().isEmpty()) {
                    // The first available coupon is the default; it is passed on as Gson JSON, the
                    // same form CouponDialog parses back from oldCoupon and returns on confirm.
                    Coupon defaultCoupon = couponWrap.getAvailable().get(0);
                    couponCallback.onLoaded(new Gson().toJson(defaultCoupon));
                }else {
                    couponCallback.onLoaded(null);
                }

            }

            @Override
            public void onFail(ServerError error) {
                couponCallback.onFail(error.err_code, error.err_detail);
            }
        });
    }

    /**
     * 显示优惠券选择框。
     *  @param context
     * @param amount   订单金额
     * @param oldCoupon
     * @param couponCallback
     */
    public static void showCouponsForSelect(Context context, String amount, String oldCoupon, CouponCallback couponCallback) {
        // The dialog starts its own list request in onCreate, so results arrive later through
        // couponCallback: onLoaded on confirm or when no coupon is available, onFail on server
        // errors.
        CouponDialog couponDialog = new CouponDialog(context, amount,oldCoupon, couponCallback);
        couponDialog.show();
    }

    /**
     * 加载优惠券说明
     *
     * @param requestCallback
     */
    public static void loadIntro(RequestCallback requestCallback) {
        JsonObject commonParams = getRequestCommonParams();
        HashMap<String, Object> params = getCouponParams(commonParams);

        // The intro request carries only the common fields, with no order amount.
        String url = SkynetConfig.SKYNET_PAYMENT_URL + "coupon/intro";
        RequestExecutor.makeRequestInBackground("POST", url, params, 69888, String.class, requestCallback);

    }

    /**
     * 加载优惠券列表
     *
     * @param amount
     * @param requestCallback
     */
    public static void loadCoupons(String amount, RequestCallback requestCallback) {
        JsonObject commonParams = getRequestCommonParams();
        // The amount is sent exactly as given, with no parsing or range check on this side.
        commonParams.addProperty("orderAmount", amount);
        HashMap<String, Object> params = getCouponParams(commonParams);
        String url = SkynetConfig.SKYNET_PAYMENT_URL + "coupon/list";
        RequestExecutor.makeRequestInBackground("POST", url, params, 69888, null,
                requestCallback);
    }

    /**
     * 检查优惠券
     *
     * @param orderAmount   订单金额
     * @param id            优惠券id
     * @param discountPrice 优惠金额
     * @param couponCallback
     */
    public static void checkCoupon(String orderAmount, String id, String discountPrice,
                                   final CouponCallback couponCallback) {
        JsonObject commonParams = getRequestCommonParams();
        commonParams.addProperty("orderAmount", orderAmount);
        commonParams.addProperty("couponCode", id);
        commonParams.addProperty("couponDiscount", discountPrice);
        HashMap<String, Object> params = getCouponParams(commonParams);
        String url = SkynetConfig.SKYNET_PAYMENT_URL + "coupon/check";
        RequestExecutor.makeRequestInBackground("POST", url, params, 69888, null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // This reply is read straight as JSON, not through resolveResult;
                            // optInt gives 0 for a missing code, so a reply without code counts as
                            // valid.
                            JSONObject jsonObject = new JSONObject((String) object);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            //优惠券有效
                            if (code == 0) {
                                // On success the whole raw reply string is passed on, not a single
                                // coupon.
                                couponCallback.onLoaded(object.toString());
                            } else {
                                //优惠券无效
                                couponCallback.onFail(code, msg);
                            }
                        } catch (Exception e) {
                            // Any parse or cast failure is reported as code -1 with a fixed
                            // message.
                            couponCallback.onFail(-1, "优惠券无效");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(ServerError error) {
                        couponCallback.onFail(error.err_code, error.err_detail);
                    }
                });

    }

    /**
     * Fields shared by every coupon request, read from IdsZenvidexCache on each call into a fresh
     * object, so fields added by one request never leak into another.
     */
    private static JsonObject getRequestCommonParams() {
        String appId = (String) IdsZenvidexCache.get().get("appId");
        String uid = (String) IdsZenvidexCache.get().get("uid");
        String channel_id = (String) IdsZenvidexCache.get().get("channel_id");
        String game_id = (String) IdsZenvidexCache.get().get("game_id");

        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("appId", appId);
        paramsJson.addProperty("uid", uid);
        paramsJson.addProperty("channelId", channel_id);
        paramsJson.addProperty("gameId", game_id);
        paramsJson.addProperty("platform", "2");
        return paramsJson;
    }

    /**
     * Packs json into the form fields data, sign and signType: the JSON text is UTF-8 encoded and
     * Base64-encoded to give data, and sign is the uppercase MD5 hex of data followed by appKey,
     * then URL-encoded. data itself is URL-encoded only when put in the map, so the signature
     * covers the unencoded Base64. Returns null if encoding fails or data, appKey or sign is
     * empty, and callers pass that null on to RequestExecutor unchanged.
     */
    private static HashMap<String, Object> getCouponParams(JsonObject json) {
        String data;
        try {
            data = Base64.encode(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        if (data == null || TextUtils.isEmpty(data)) {
            return null;
        }
        String appKey = IdsZenvidexCache.get().getConfig("appKey");
        if (appKey == null || TextUtils.isEmpty(appKey)) {
            return null;
        }

        String unsignData = data + appKey;
        String sign;
        try {
            sign = Utils.md5(unsignData.getBytes("UTF-8")).toUpperCase();
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (sign == null || TextUtils.isEmpty(sign)) {
            return null;
        }

        LogUtil.d("ContextUtil", "===> coupon list data:" + data + "\n" +
                " sign:" + sign);
        HashMap<String, Object> params = new HashMap<>(3);
        try {
            params.put("data", URLEncoder.encode(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        params.put("sign", sign);
        params.put("signType", "MD5");
        return params;
    }

    /**
     * Unwraps a reply of the form {"result":{"data":Base64 text}} and returns the decoded text.
     * Returns "" when result is absent, when the text is not JSON, or when result is not an
     * object, since getJSONObject then throws JSONException.
     */
    public static String resolveResult(String valueResult) {
        try {
            JSONObject jsonObject = new JSONObject(valueResult);
            if (jsonObject.has("result")) {
                String data = jsonObject.getJSONObject("result").optString("data");
                return new String(Base64.decode(data));
            } else {
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

}
