/*
 * Collects pay-flow analytics events. init stores the app context and the caller's identifiers in
 * static fields, fills device and channel details through initInfo, and starts the shared
 * EventUploader. Each report method turns its arguments into a pipe-separated string and passes it
 * to EventUploader.getInstance(appContext).upload. createEvent also stores a URL-encoded map of
 * the same values in IdsZenvidexCache under KEY_UPLOAD_PARAMS_MAP, replacing the previous map on
 * each call. init must run before reporting: until then createEvent returns an empty string and
 * appContext is still null. The many string constants are the action and value codes that callers
 * pass in.
 */
package com.zalrivio.lib.statistics;

import android.content.Context;
import android.os.Build;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.ConfigProvider;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.DeviceIdUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * All state is static. The private instance only lets createEvent tell whether init or setUid has
 * run.
 */
public class Count implements ConfigProvider {

    /**
     * Created lazily by init or setUid and never cleared. createEvent treats null as not yet
     * initialised. Creation is not guarded by any lock.
     */
    private static Count instance;

    /**
     * Process-wide descriptors that init, setUid and initInfo overwrite. They start as empty
     * strings, so they hold a value before any initialisation.
     */
    private static String eventName = "";
    private static String osVersion = "";
    private static String sdkVersion = "";
    private static String gameVersion = "";
    private static String appId = "";
    private static String channelId = "";
    private static String deviceId = "";
    private static String uid = "";
    //事件name
    private static final String RESULT_EVENT_NAME = "PayActionResult";

    /**
     * Action codes passed in as actionId. Like every code below, they are public static but not
     * final, so any caller can reassign them at runtime.
     */
    public static String SHOW_CASUAL_CENTER = "a000001";
    public static String SHOW_CASUAL_CENTER_CLOSE = "a000002";

    /**
     * Private, so the only instance is the one created by init or setUid.
     */
    private Count() {

    }
    /**
     * Each call overwrites the context, version, appId and uid, even when the instance already
     * exists. A second init therefore replaces the first call's values and calls start on the
     * uploader again.
     */
    public static void init(Context context, String version, String ids, String uidviews) {
        if (instance == null) {
            instance = new Count();
        }
        LogUtil.d(TAG, "init gameVersion:" + version + ",appId:" + ids + ",uid:" + uidviews);
        // Assigned before initInfo and the uploader lookup, because both read appContext.
        appContext = context;
        gameVersion = version;
        appId = ids;
        uid = uidviews;
        instance.initInfo();
        EventUploader.getInstance(appContext).start();
    }
    /**
     * Replaces uid, then re-runs initInfo, which also refreshes the channel, SDK version and
     * device id. If this runs before init, appContext is still null when initInfo passes it to
     * DeviceIdUtil.
     */
    public static void setUid(String uidv) {
        if (instance == null) {
            instance = new Count();
        }
        uid = uidv;
        instance.initInfo();
    }

    /**
     * Recomputes the descriptors that come from the environment rather than from init's arguments:
     * the OS string, the SDK version and channel from IdsZenvidexCache, and the device id from
     * appContext. eventName is fixed here to "PayActionEvent", which differs from
     * RESULT_EVENT_NAME used for pay results.
     */
    private void initInfo() {
        StringBuilder builder = new StringBuilder();
        eventName = "PayActionEvent";
        // The release is appended with no separator, so release 10 gives "android10".
        osVersion = "android" + Build.VERSION.RELEASE;
        sdkVersion = IdsZenvidexCache.get().getSdkVersion();
        channelId = getChannelId2();
        // Read from appContext, so it follows whichever context the latest init supplied.
        deviceId = DeviceIdUtil.getDeviceId(appContext);
    }

    /**
     * Normalises the cached channel id. Null and the literal strings "null" and "NULL" all become
     * "", and anything else is returned unchanged. The check is case-sensitive, so "Null" is kept
     * as it is.
     */
    private static String getChannelId2() {
        String channelId = IdsZenvidexCache.get().getChannelId();
        return (channelId == null || channelId.equals("null") || channelId.equals("NULL")) ? "" : channelId;
    }


    /**
     * Reports a bare action code with an empty product and method. For example, actionId "a000001"
     * produces the event "a000001||".
     */
    public static void onActionReportEventSingle(String paramString1) {
        String event = createEvent("", paramString1, "");
        EventUploader.getInstance(appContext).upload(event);
    }

    /**
     * Builds the same event as the one-argument overload, from paramString1 alone.
     */
    public static void onActionReportEventSingle(String paramString1, String value) {
        String event = createEvent("", paramString1, "");
        EventUploader.getInstance(appContext).upload(event);
    }

    /**
     * Reports an action tied to a product and payment method. createEvent orders the string as
     * actionId, productId, methodId, whatever the order of these parameters.
     */
    public static void onActionReportEventOne(String productId, String actionId, String methodId) {
        String event = createEvent(productId, actionId, methodId);
        EventUploader.getInstance(appContext).upload(event);
    }

    /**
     * Logs all four arguments, then builds and uploads the event from productId, actionId and
     * methodId exactly as onActionReportEventOne does.
     */
    public static void onActionReportEvent(String productId, String actionId, String actionValue, String methodId) {
        LogUtil.d(TAG, "onActionReportEvent productId:" + productId + ",actionId:" + actionId + ",actionValue:" + actionValue + ",methodId:" + methodId);
        String event = createEvent(productId, actionId, methodId);
        EventUploader.getInstance(appContext).upload(event);
    }

    /**
     * Set only by init. Every report method passes it to EventUploader.getInstance, so before init
     * the uploader is looked up with null.
     */
    private static Context appContext;

    private static String TAG = "Count";
    /**
     * Returns the raw pipe-joined event and, as a side effect, stores the encoded parameter map.
     * Example: createEvent("p 1", "s000301", null) returns "s000301|p 1|" and stores
     * {productId="p+1", action="s000301", payMethod=""}.
     */
    static private String createEvent(String productId, String actionId, String methodId) {
        LogUtil.d(TAG, "createEvent productId:" + productId + ",actionId:" + actionId + ",methodId:" + methodId);
        // Callers upload the result without checking it, so an uninitialised Count sends an empty
        // string and leaves the cache untouched.
        if (Count.instance == null){
            android.util.Log.e(TAG,"Count not init");
            return "";
        }
        // Only productId and methodId get defaults. A null actionId is concatenated as the text
        // "null" in the joined string.
        if (productId == null){
            productId = "";
        }
        if (methodId == null){
            methodId = "";
        }

        StringBuilder builder = new StringBuilder();
        // Joined from the unencoded values. The map below is the only place where the values are
        // URL-encoded.
        String bufstr = actionId + "|" + productId + "|" + methodId;
        builder.append(bufstr);
        try {
            // Clearing first means that if anything below throws, no map from an earlier event
            // stays under this key. The catch clears it again for the same reason.
            IdsZenvidexCache.get().put(KEY_UPLOAD_PARAMS_MAP, null);
            Map<String, String> params = new HashMap<String, String>();
            // URLEncoder uses form encoding, so a space becomes "+" and non-ASCII characters
            // become %XX escapes of their UTF-8 bytes.
            productId = URLEncoder.encode(productId, "UTF-8");
            actionId = URLEncoder.encode(actionId, "UTF-8");
            methodId = URLEncoder.encode(methodId, "UTF-8");
            params.put(KEY_UPLOAD_PRODUCT_ID, productId);
            params.put(KEY_UPLOAD_ACTION_ID, actionId);
            params.put(KEY_UPLOAD_METHOD_ID, methodId);
            // A fresh map is stored on each call, so each event replaces the previous map rather
            // than adding to it.
            IdsZenvidexCache.get().put(KEY_UPLOAD_PARAMS_MAP, params);
        } catch (Exception e) {
            // Exceptions from encoding or the cache are printed, not rethrown.
            e.printStackTrace();
            IdsZenvidexCache.get().put(KEY_UPLOAD_PARAMS_MAP, null);
        }
        // Returned even when the map step failed, so the event is still uploaded, just without a
        // parameter map.
        return builder.toString();
    }
    //获取当前时间
    private static String getCurrentTime(){
        // Formats the current wall-clock time as "yyyy-MM-dd HH:mm:ss" on a 24-hour clock in the
        // default time zone. A new formatter is built on each call because SimpleDateFormat holds
        // mutable state and cannot be shared safely across threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String    str    = formatter.format(curDate);
        return str;
    }
    /**
     *  即时统计支付结果：
     */
    public static void onActionReportPayResult(String productId, String methodId, String result) {
        // Builds its string directly, not through createEvent. The fields are RESULT_EVENT_NAME,
        // productId, methodId and result, none of them encoded, and the singleton is not checked.
        // Example: ("p1", "m2", "0") uploads "PayActionResult|p1|m2|0", and a null argument
        // appears as "null".
        EventUploader.getInstance(appContext).upload(RESULT_EVENT_NAME + "|" + productId + "|" + methodId + "|" + result);
    }
    /*打点类型*/
    public static final String KEY_UPLOAD_PRODUCT_ID = "productId";
    /**
     * Keys of the map that createEvent stores. Together with KEY_UPLOAD_PRODUCT_ID, they name its
     * three encoded fields.
     */
    public static final String KEY_UPLOAD_ACTION_ID = "action";
    public static final String KEY_UPLOAD_METHOD_ID = "payMethod";
    /**
     * IdsZenvidexCache key for that map. It holds null while a map is being built or after a build
     * fails.
     */
    public static final String KEY_UPLOAD_PARAMS_MAP = "upload_params_map";

    /**
     * Codes are a letter prefix plus six digits, and each group steps through its stages in the
     * trailing digits.
     */
    public static String ONLINE_GAME_PAY_INTERFACE = "s000001";

    public static String GAME_CENTER_INTERFACE = "s000101";
    public static String GAME_CENTER_PAY_SELECT = "s000102";

    public static String LEDOUBI_CLICK = "s000801";
    public static String LEDOUBI_SUCCESS = "s000802";
    public static String LEDOUBI_FAIL = "s000803";

    public static String LDMEMBER_PAY_CLICK = "s001001";
    public static String LDMEMBER_PAY_SUCCESS = "s001002";
    public static String LDMEMBER_PAY_FAIL = "s001003";

    public static String ALIPAY_CLICK = "s000301";
    public static String ALIPAY_SUCCESS = "s000302";
    public static String ALIPAY_FAIL = "s000303";
    public static String ALIPAY_CANCEL = "s000304";

    public static String ALIPAY_MAT_CLICK = "s000321";
    public static String ALIPAY_MAT_SUCCESS = "s000322";
    public static String ALIPAY_MAT_FAIL = "s000323";
    public static String ALIPAY_MAT_CANCEL = "s000324";

    public static String ALIPAY_FAST_QUERY = "s000325";
    public static String ALIPAY_FAST_SIGN = "s000326";
    public static String ALIPAY_FAST_SIGN_SUCCESS = "s000327";
    public static String ALIPAY_FAST_SIGN_FAIL = "s000328";
    public static String ALIPAY_FAST_SIGN_ACK = "s000329";
    public static String ALIPAY_FAST_SIGN_ACK_SUCCESS = "s000330";
    public static String ALIPAY_FAST_SIGN_ACK_FAIL = "s000331";
    public static String ALIPAY_FAST_PAY = "s000332";
    public static String ALIPAY_FAST_PAY_SUCCESS = "s000333";
    public static String ALIPAY_FAST_PAY_FAIL = "s000334";
    public static String ALIPAY_FAST_UNSIGN = "s000335";
    public static String ALIPAY_FAST_UNSIGN_SUCCESS = "s000336";
    public static String ALIPAY_FAST_UNSIGN_FAIL = "s000337";
    public static String ALIPAY_FAST_QUERY_SUCCESS = "s000338";
    public static String ALIPAY_FAST_QUERY_FAIL = "s000339";

    public static String ALIPAY_MINI_CLICK = "s000201";
    /**
     * Numbered click 201, old 202, success 203, fail 204 and cancel 205, so the values do not
     * follow declaration order.
     */
    public static String ALIPAY_MINI_SUCCESS = "s000203";
    public static String ALIPAY_MINI_FAIL = "s000204";
    public static String ALIPAY_MINI_CANCEL = "s000205";
    public static String ALIPAY_MINI_OLD = "s000202";

    public static String ALIPAY_NO_PWD_ENTER = "s000305";
    public static String ALIPAY_NO_PWD_SIGN = "s000306";
    public static String ALIPAY_NO_PWD_SIGN_SUCCUESS = "s000307";
    public static String ALIPAY_NO_PWD_PAY_SUCCUESS = "s000308";

    public static String TENPAY_CLICK = "s000401";
    public static String TENPAY_SUCCESS = "s000402";
    public static String TENPAY_FAIL = "s000403";
    public static String TENPAY_CANCEL = "s000404";

    public static String MQQPAY_CLICK = "s000621";
    public static String MQQPAY_PAY_SUCCESS = "s000622";
    public static String MQQPAY_PAY_FAIL = "s000623";

    public static String WECHAT_PAY_CLICK = "s000601";
    public static String WECHAT_PAY_SUCCESS = "s000602";
    public static String WECHAT_PAY_FAIL = "s000603";
    public static String WECHAT_PAY_CANCEL = "s000604";
    public static String WECHAT_PLUGIN_ENTER = "s000613";
    public static String WECHAT_PLUGIN_INSTALL = "s000614";
    public static String WECHAT_PLUGIN_CANCEL = "s000615";
    public static String WECHAT_PLUGIN_INSTALL_SUCCESS = "s000616";

    public static String UPMP_CLICK = "s000501";
    public static String UPMP_SUCCESS = "s000502";
    public static String UPMP_FAIL = "s000503";
    public static String UPMP_CANCEL = "s000504";

    public static String YILIAN_CLICK = "s000901";
    public static String YILIAN_SUCCESS = "s000902";
    public static String YILIAN_FAIL = "s000903";
    public static String YILIAN_CANCEL = "s000904";

    public static String UPMP_WECHAT_CLICK = "s000910";
    public static String UPMP_WECHAT_PAY_SUCCESS = "s000911";
    public static String UPMP_WECHAT_PAY_FAIL = "s000912";
    public static String UPMP_WECHAT_PAY_CANCEL = "s000913";

    public static String UPMP_FAST_BIND = "s000920";
    public static String UPMP_FAST_BIND_SUCCESS = "s000921";
    public static String UPMP_FAST_BIND_FAIL = "s000922";
    public static String UPMP_FAST_BIND_CANCEL = "s000923";

    public static String UPMP_FAST_CLICK = "s000924";
    public static String UPMP_FAST_PAY_SUCCESS = "s000925";
    public static String UPMP_FAST_PAY_FAIL = "s000926";
    public static String UPMP_FAST_PAY_CANCEL = "s000927";

    public static String MM_PAY_CLICK = "x000201";
    /**
     * The send-message outcomes take 202–204 and the final results take 205–207. Several SMS
     * groups below repeat this layout under their own prefixes.
     */
    public static String MM_PAY_SUCCESS = "x000205";
    public static String MM_PAY_FAIL = "x000206";
    public static String MM_PAY_CANCEL = "x000207";
    public static String MM_PAY_SEND_MESSAGE_SUCCESS = "x000202";
    public static String MM_PAY_SEND_MESSAGE_FAIL = "x000203";
    public static String MM_PAY_SEND_MESSAGE_TIMEOUT = "x000204";

    public static String CU_PAY_CLICK = "x000301";
    public static String CU_PAY_SUCCESS = "x000305";
    public static String CU_PAY_FAIL = "x000306";
    public static String CU_PAY_CANCEL = "x000307";
    public static String CU_PAY_SEND_MESSAGE_SUCCESS = "x000302";
    public static String CU_PAY_SEND_MESSAGE_FAIL = "x000303";
    public static String CU_PAY_SEND_MESSAGE_TIMEOUT = "x000304";

    public static String CU_NET_PAY_CLICK = "x000308";
    public static String CU_NET_PAY_SUCCESS = "x000312";
    public static String CU_NET_PAY_FAIL = "x000313";
    public static String CU_NET_PAY_CANCEL = "x000314";
    public static String CU_NET_PAY_SEND_MESSAGE_SUCCESS = "x000309";
    public static String CU_NET_PAY_SEND_MESSAGE_FAIL = "x000310";
    public static String CU_NET_PAY_SEND_MESSAGE_TIMEOUT = "x000311";

    public static String WOPLUS_PAY_CLICK = "x000401";
    public static String WOPLUS_PAY_SUCCESS = "x000405";
    public static String WOPLUS_PAY_FAIL = "x000406";
    public static String WOPLUS_PAY_CANCEL = "x000407";
    public static String WOPLUS_PAY_SEND_MESSAGE_SUCCESS = "x000402";
    public static String WOPLUS_PAY_SEND_MESSAGE_FAIL = "x000403";
    public static String WOPLUS_PAY_SEND_MESSAGE_TIMEOUT = "x000404";

    public static String CMCC_NET_PAY_CLICK = "x000108";
    public static String CMCC_NET_PAY_SUCCESS = "x000109";
    public static String CMCC_NET_PAY_FAIL = "x000110";
    public static String CMCC_NET_PAY_CANCEL = "x000111";

    public static String CM_PAY_CLICK = "x000101";
    public static String CM_PAY_SUCCESS = "x000105";
    public static String CM_PAY_FAIL = "x000106";
    public static String CM_PAY_CANCEL = "x000107";
    public static String CM_PAY_SEND_MESSAGE_SUCCESS = "x000102";
    public static String CM_PAY_SEND_MESSAGE_FAIL = "x000103";
    public static String CM_PAY_SEND_MESSAGE_TIMEOUT = "x000104";

    public static String WOGAME_PAY_CLICK = "x000501";
    public static String WOGAME_PAY_SUCCESS = "x000505";
    public static String WOGAME_PAY_FAIL = "x000506";
    public static String WOGAME_PAY_CANCEL = "x000507";
    public static String WOGAME_PAY_SEND_MESSAGE_SUCCESS = "x000502";
    public static String WOGAME_PAY_SEND_MESSAGE_FAIL = "x000503";
    public static String WOGAME_PAY_SEND_MESSAGE_TIMEOUT = "x000504";

    public static String CARD_PAY_CLICK = "s000701";
    public static String CARD_PAY_CANCEL = "s000704";

    public static String CARD_19PAY_CLICK = "s000702";
    public static String CARD_19PAY_CANCEL = "s000703";

    /**
     * q-prefixed codes. PAYMENT_MARQUEE_CLICK and PAYMENT_NOTICE_SHOW start a second block at 201.
     */
    public static String REDEEM_SUCCESS = "q000101";
    public static String REDEEM_FAIL = "q000102";
    public static String PAYMENT_START = "q000103";
    public static String PAYMENT_MARQUEE_CLICK = "q000201";
    public static String PAYMENT_NOTICE_SHOW= "q000202";

    public static String LEDOUBI_PAY_FROM_FAST_SUCCESS = "s000805";
    public static String LEDOUBI_PAY_FROM_FAST_FAIL = "s000806";
    public static String LEDOUBI_PAY_FROM_FAST_ENTER = "s000804";

    public static String ALIPAY_FAST_LAST_SHOW = "c000001";
    public static String WECHAT_FAST_LAST_SHOW = "c000002";
    public static String YLPAY_FAST_LAST_SHOW = "c000003";
    public static String ALIPAY_FAST_LAST_SUCCESS = "c000004";
    public static String ALIPAY_FAST_LAST_FAIL = "c000005";
    public static String ALIPAY_FAST_LAST_CANCEL = "c000006";
    public static String WECHAT_FAST_LAST_SUCCESS = "c000007";
    public static String WECHAT_FAST_LAST_FAIL = "c000008";
    public static String WECHAT_FAST_LAST_CANCEL = "c000009";
    public static String YLPAY_FAST_LAST_SUCCESS = "c000010";
    public static String YLPAY_FAST_LAST_FAIL = "c000011";
    public static String YLPAY_FAST_LAST_CANCEL = "c000012";

    public static String ALIPAY_PAY_FROM_LDB_ENTER = "s000807";
    public static String ALIPAY_PAY_FROM_LDB_SUCCESS = "s000808";
    /**
     * Fail is s000810 and cancel is s000809, the reverse of declaration order. The YLPAY pair
     * below is numbered in declaration order.
     */
    public static String ALIPAY_PAY_FROM_LDB_FAIL = "s000810";
    public static String ALIPAY_PAY_FROM_LDB_CANCEL = "s000809";
    public static String YLPAY_PAY_FROM_LDB_ENTER = "s000811";
    public static String YLPAY_PAY_FROM_LDB_SUCCESS = "s000812";
    public static String YLPAY_PAY_FROM_LDB_CANCEL = "s000813";
    public static String YLPAY_PAY_FROM_LDB_FAIL = "s000814";

    public static String ALIPAY_PAY_FROM_LDMEMBER_ENTER = "s001101";
    public static String ALIPAY_PAY_FROM_LDMEMBER_SUCCESS = "s001102";
    public static String ALIPAY_PAY_FROM_LDMEMBER_FAIL = "s001103";
    public static String ALIPAY_PAY_FROM_LDMEMBER_CANCEL = "s001104";
    public static String YLPAY_PAY_FROM_LDMEMBER_ENTER = "s001201";
    public static String YLPAY_PAY_FROM_LDMEMBER_SUCCESS = "s001202";
    public static String YLPAY_PAY_FROM_LDMEMBER_FAIL = "s001203";
    public static String YLPAY_PAY_FROM_LDMEMBER_CANCEL = "s001204";

    public static String WECHAT_GAME_SHOW = "c001002";
    public static String WECHAT_GAME_SUCCESS = "c001007";
    public static String WECHAT_GAME_FAIL = "c001008";
    public static String WECHAT_GAME_CANCEL = "c001009";

    public static String ALIPAY_GAME_SHOW = "c001001";
    public static String ALIPAY_GAME_SUCCESS = "c001004";
    public static String ALIPAY_GAME_FAIL = "c001005";
    public static String ALIPAY_GAME_CANCEL = "c001006";

    public static String YLPAY_GAME_SHOW = "c001003";
    public static String YLPAY_GAME_SUCCESS = "c001010";
    public static String YLPAY_GAME_FAIL = "c001011";
    public static String YLPAY_GAME_CANCEL = "c001012";

    public static String ALIPAY_ALIPAYDATA_SHOW = "c001101";
    public static String ALIPAY_ALIPAYDATA_SUCCESS = "c001102";
    public static String ALIPAY_ALIPAYDATA_FAIL = "c001103";
    public static String ALIPAY_ALIPAYDATA_CANCEL = "c001104";

    public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET = "a002001";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS = "a002002";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET_FAIL = "a002003";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL = "a002004";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB = "a002005";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_INPUT_ACCOUNT = "a002006";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_GET_PIN = "a002007";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_INPUT_PIN = "a002008";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_SHOW_PHONENUMVIEW = "a002009";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_INPUT_PHONENUM = "a002010";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_CANCEL = "a002011";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_SUCCESS = "a002012";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_NOTICEVIEW = "a002013";
    public static String ALIPAY_FAST_AGREENMENTSIGN_WEB_FAIL = "a002014";

    public static String SEVER_LAST_GAME_ALIPAY = "c002001";
    public static String SEVER_LAST_GAME_WECHAT = "c002002";
    public static String SEVER_LAST_GAME_YLPAY = "c002003";
    public static String SEVER_LAST_LEDOU_ALIPAY = "c002004";
    public static String SEVER_LAST_LEDOU_WECHAT = "c002005";
    public static String SEVER_LAST_LEDOU_YLPAY = "c002006";
    public static String SEVER_LAST_ALI_ALIPAY = "c002007";
    /**
     * SEVER_QUERY is c000016, outside the c002 block it is declared with.
     */
    public static String SEVER_QUERY = "c000016";

    public static String CTE_SMS_PAY_CLICK = "x000701";
    public static String CTE_SMS_PAY_SUCCESS = "x000705";
    public static String CTE_SMS_PAY_FAIL = "x000706";
    public static String CTE_SMS_PAY_CANCEL = "x000707";
    public static String CTE_SMS_PAY_SEND_MESSAGE_SUCCESS = "x000702";
    public static String CTE_SMS_PAY_SEND_MESSAGE_FAIL = "x000703";
    public static String CTE_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x000704";

    public static String CT_NET_PAY_CLICK = "x000608";
    public static String CT_NET_PAY_SUCCESS = "x000612";
    public static String CT_NET_PAY_FAIL = "x000613";
    public static String CT_NET_PAY_CANCEL = "x000614";
    public static String CT_NET_PAY_SEND_MESSAGE_SUCCESS = "x000609";
    public static String CT_NET_PAY_SEND_MESSAGE_FAIL = "x000610";
    public static String CT_NET_PAY_SEND_MESSAGE_TIMEOUT = "x000611";

    public static String CT_PAY_CLICK = "x000601";
    public static String CT_PAY_SUCCESS = "x000605";
    public static String CT_PAY_FAIL = "x000606";
    public static String CT_PAY_CANCEL = "x000607";
    public static String CT_PAY_SEND_MESSAGE_SUCCESS = "x000602";
    public static String CT_PAY_SEND_MESSAGE_FAIL = "x000603";
    public static String CT_PAY_SEND_MESSAGE_TIMEOUT = "x000604";

    public static String CT_TYKJ_NONPROXY_PAY_CLICK = "x000711";
    /**
     * Cancel is x000714 and timeout is x000715, so timeout comes after cancel numerically.
     */
    public static String CT_TYKJ_NONPROXY_PAY_CANCEL = "x000714";
    public static String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_SUCCESS = "x000712";
    public static String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_FAIL = "x000713";
    public static String CT_TYKJ_NONPROXY_PAY_SEND_MESSAGE_TIMEOUT = "x000715";

    public static String CT_ADM_SMS_PAY_CLICK = "x000801";
    public static String CT_ADM_SMS_PAY_SEND_MESSAGE_SUCCESS = "x000802";
    public static String CT_ADM_SMS_PAY_SEND_MESSAGE_FAIL = "x000803";
    public static String CT_ADM_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x000804";
    public static String CT_ADM_SMS_PAY_CANCEL = "x000805";

    public static String CT_ACY_CLICK = "x001701";
    public static String CT_ACY_PAY_SUCCESS = "x001702";
    public static String CT_ACY_PAY_FAIL = "x001703";
    public static String CT_ACY_PAY_CANCEL = "x001704";

    /**
     * This block and the next use upper-case prefixes P, F and W, unlike the lower-case prefixes
     * elsewhere. Code comparisons must keep the case.
     */
    public static String TWICE_ALIPAY_SUCCESS = "P001101";
    public static String TWICE_ALIPAY_FAIL = "P001102";
    public static String TWICE_ALIPAY_CANCEL = "P001103";
    public static String TWICE_ALIPAY_FAST_SUCCESS = "P001104";
    public static String TWICE_ALIPAY_FAST_FAIL = "P001105";
    public static String TWICE_ALIPAY_FAST_CANCEL = "P001106";
    public static String TWICE_WECHAT_SUCCESS = "P001107";
    public static String TWICE_WECHAT_FAIL = "P001108";
    public static String TWICE_WECHAT_CANCEL = "P001109";
    public static String TWICE_WECHAT_H5_SUCCESS = "P001110";
    public static String TWICE_WECHAT_H5_FAIL = "P001111";
    public static String TWICE_WECHAT_H5_CANCEL = "P001112";
    public static String TWICE_YILIAN_SUCCESS = "P001113";
    public static String TWICE_YILIAN_FAIL = "P001114";
    public static String TWICE_YILIAN_CANCEL = "P001115";

    public static String FAST_FIRST_ALIPAY_SUCCESS = "F001101";
    public static String FAST_FIRST_ALIPAY_CANCEL = "F001102";
    public static String FAST_FIRST_ALIPAY_FAIL = "F001103";
    public static String FAST_FIRST_WECHAT_SUCCESS = "W001101";
    public static String FAST_FIRST_WECHAT_CANCEL = "W001102";
    public static String FAST_FIRST_WECHAT_FAIL = "W001103";

    public static String SMS_FAST_SHOW = "b000001";
    public static String SMS_FAST_SUCCESS = "b000002";
    public static String SMS_FAST_FAIL = "b000003";
    public static String SMS_FAST_CANCEL = "b000004";

    public static String NO_CENTER_SHOW_CASUAL_CENTER = "a001001";
    public static String NO_CENTER_SHOW_CASUAL_CENTER_CLOSE = "a001002";
    public static String NO_CENTER_SMS_CENTER_PAY_CLICK = "a001003";
    public static String NO_CENTER_SMS_CENTER_PAY_SUCCESS = "a001004";
    public static String NO_CENTER_SMS_CENTER_PAY_FAIL = "a001005";
    public static String NO_CENTER_SMS_CENTER_PAY_CANCEL = "a001006";
    public static String NO_CENTER_ALIPAY_CENTER_CLICK = "a001007";
    public static String NO_CENTER_ALIPAY_CENTER_SUCCESS = "a001008";
    public static String NO_CENTER_ALIPAY_CENTER_FAIL = "a001009";
    public static String NO_CENTER_ALIPAY_CENTER_CANCEL = "a001010";
    public static String NO_CENTER_WECHAT_CENTER_CLICK = "a001011";
    public static String NO_CENTER_WECHAT_CENTER_SUCCESS = "a001012";
    public static String NO_CENTER_WECHAT_CENTER_FAIL = "a001013";
    public static String NO_CENTER_WECHAT_CENTER_CANCEL = "a001014";
    /**
     * The UPMP_WECHAT click is a001015 and its outcomes are a001020–a001022. The YLPAY click is
     * a001019 and its outcomes are a001016–a001018.
     */
    public static String NO_CENTER_UPMP_WECHAT_CENTER_CLICK = "a001015";
    public static String NO_CENTER_UPMP_WECHAT_CENTER_SUCCESS = "a001020";
    public static String NO_CENTER_UPMP_WECHAT_CENTER_FAIL = "a001021";
    public static String NO_CENTER_UPMP_WECHAT_CENTER_CANCEL = "a001022";
    public static String NO_CENTER_YLPAY_CENTER_CLICK = "a001019";
    public static String NO_CENTER_YLPAY_CENTER_SUCCESS = "a001016";
    public static String NO_CENTER_YLPAY_CENTER_FAIL = "a001017";
    public static String NO_CENTER_YLPAY_CENTER_CANCEL = "a001018";
    public static String NO_CENTER_SMS_FAST_SHOW = "b001001";
    public static String NO_CENTER_SMS_FAST_SUCCESS = "b001002";
    public static String NO_CENTER_SMS_FAST_FAIL = "b001003";
    public static String NO_CENTER_SMS_FAST_CANCEL = "b001004";

    public static String CM_READ_PAY_CLICK = "x001101";
    public static String CM_READ_PAY_SEND_MESSAGE = "x001102";
    public static String CM_READ_PAY_SUCCESS = "x001103";
    public static String CM_READ_SEND_MESSAGE_TIMEOUT = "x001104";
    public static String CM_READ_PAY_FAIL = "x001105";
    public static String CM_READ_PAY_CANCEL = "x001106";

    public static String CT_TYKJ_SMS_PAY_CLICK = "x001301";
    public static String CT_TYKJ_SMS_PAY_SEND_MESSAGE_SUCCESS = "x001302";
    public static String CT_TYKJ_SMS_PAY_SEND_MESSAGE_FAIL = "x001303";
    public static String CT_TYKJ_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x001304";
    public static String CT_TYKJ_SMS_PAY_CANCEL = "x001305";

    public static String CM_LYHY_PAY_CLICK = "x001501";
    public static String CM_LYHY_PAY_SUCCESS = "x001502";
    public static String CM_LYHY_PAY_SEND_MESSAGE = "x001503";
    public static String CM_LYHY_PAY_SEND_MESSAGE_TIMEOUT = "x001504";
    public static String CM_LYHY_PAY_FAIL = "x001505";
    public static String CM_LYHY_PAY_CANCLE = "x001506";

    public static String CM_DMJD_PAY_CLICK = "x001601";
    public static String CM_DMJD_PAY_SUCCESS = "x001602";
    public static String CM_DMJD_PAY_FAIL = "x001603";
    public static String CM_DMJD_PAY_CANCEL = "x001604";

    public static String YYJD_CLICK = "x001201";
    public static String YYJD_SUCCESS = "x001202";
    public static String YYJD_FAIL = "x001203";
    public static String YYJD_CANCEL = "x001204";

    public static String CM_MP_CLICK = "x001001";
    public static String CM_MP_SEND_MESSAGE_SUCCESS = "x001002";
    public static String CM_MP_SEND_MESSAGE_FAIL = "x001003";
    public static String CM_MP_SEND_MESSAGE_TIMEOUT = "x001004";
    /**
     * Cancel is numbered x001007, after the timeout at x001004.
     */
    public static String CM_MP_CANCEL = "x001007";

    public static String TENCENT_SMS_PAY_CLICK = "x001401";
    public static String TENCENT_SMS_PAY_SUCCESS = "x001402";
    public static String TENCENT_SMS_PAY_FAIL = "x001403";
    public static String TENCENT_SMS_PAY_TIMEOUT = "x001404";
    public static String TENCENT_SMS_PAY_CANCEL = "x001405";

    public static String HFB_SMS_PAY_CLICK = "x000901";
    public static String HFB_SMS_PAY_SEND_MESSAGE_SUCCESS = "x000902";
    public static String HFB_SMS_PAY_SEND_MESSAGE_FAIL = "x000903";
    public static String HFB_SMS_PAY_SEND_MESSAGE_TIMEOUT = "x000904";

    public static String CU_MUSIC_PAY_CLICK = "x001621";
    public static String CU_MUSIC_PAY_SUCCESS = "x001622";
    public static String CU_MUSIC_PAY_FAIL = "x001623";
    public static String CU_MUSIC_PAY_CANCEL = "x001624";

    public static String CENTER_SMS_PAY = "a000003";
    public static String CENTER_ALIPAY = "a000004";
    public static String CENTER_WECHAT = "a000005";
    public static String CENTER_YLPAY = "a000006";

    public static String SMS_CENTER_PAY_SUCCESS = "a000007";
    public static String SMS_CENTER_PAY_FAIL = "a000008";
    public static String SMS_CENTER_PAY_CANCEL = "a000009";

    public static String ALIPAY_CENTER_SUCCESS = "a000010";
    public static String ALIPAY_CENTER_FAIL = "a000011";
    public static String ALIPAY_CENTER_CANCEL = "a000012";

    public static String WECHAT_CENTER_SUCCESS = "a000013";
    public static String WECHAT_CENTER_FAIL = "a000014";
    public static String WECHAT_CENTER_CANCEL = "a000015";

    public static String YLPAY_CENTER_SUCCESS = "a000016";
    public static String YLPAY_CENTER_FAIL = "a000017";
    public static String YLPAY_CENTER_CANCEL = "a000018";

    public static String UPMP_WECHAT_CENTER_SUCCESS = "a000034";
    public static String UPMP_WECHAT_CENTER_FAIL = "a000035";
    public static String UPMP_WECHAT_CENTER_CANCEL = "a000036";

    public static String ALIPAY_FASTPAY_CLICK = "a000019";
    public static String ALIPAY_FASTPAY_SHOW_CLOSE = "a000020";
    public static String ALIPAY_FASTPAY_SUCCESS = "a000021";
    public static String ALIPAY_FASTPAY_FAIL = "a000022";
    public static String ALIPAY_FASTPAY_CANCEL = "a000023";
    public static String ALIPAY_FASTPAY_UNSIGN01 = "a000024";
    public static String ALIPAY_FASTPAY_UNSIGN01_CLOSE = "a000025";
    public static String ALIPAY_FASTPAY_UNSIGN02 = "a000026";
    public static String ALIPAY_FASTPAY_UNSIGN_CANCEL = "a000027";
    public static String ALIPAY_FASTPAY_UNSIGN_OK = "a000028";

    /**
     * These codes are ten characters long, unlike the seven-character codes above.
     */
    public static String DSKY_SDK_INIT_SUCCESS = "JH01000101";
    public static String DSKY_SDK_INIT_FAILED = "JH01000102";
    public static String DSKY_SDK_SHOW_CHARGE_CENTER = "JH01000201";
    public static String DSKY_SDK_CLOSE_CHARGE_CENTER = "JH01000202";

    public static String DSKY_SDK_WECHAT_H5_PAY_CLICK = "JH01000301";
    public static String DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER = "JH01000302";
    public static String DSKY_SDK_WECHAT_H5_PAY_SUCCESS = "JH01000303";
    public static String DSKY_SDK_WECHAT_H5_PAY_FAILED = "JH01000304";
    public static String DSKY_SDK_WECHAT_H5_PAY_CANCEL = "JH01000305";

    public static String DSKY_SDK_ALIPAY_CLICK = "JH01000401";
    public static String DSKY_SDK_ALIPAY_CREATE_ORDER = "JH01000402";
    public static String DSKY_SDK_ALIPAY_SUCCESS = "JH01000403";
    public static String DSKY_SDK_ALIPAY_FAILED = "JH01000404";
    public static String DSKY_SDK_ALIPAY_CANCEL = "JH01000405";
    /**
     * DSKY_SDK_FAST_ALIPAY_CANCLE (JH01000406) and DSKY_SDK_FAST_ALIPAY_CANCEL (JH01000414) are
     * separate codes with different values.
     */
    public static String DSKY_SDK_FAST_ALIPAY_CANCLE = "JH01000406";
    public static String DSKY_SDK_FAST_ALIPAY_CREATE_ORDER = "JH01000407";
    public static String DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS = "JH01000408";
    public static String DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL = "JH01000409";
    public static String DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_SUCCESS = "JH01000410";
    public static String DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_FAIL = "JH01000411";
    public static String DSKY_SDK_FAST_ALIPAY_SUCCESS = "JH01000412";
    public static String DSKY_SDK_FAST_ALIPAY_FAIL = "JH01000413";
    public static String DSKY_SDK_FAST_ALIPAY_CANCEL = "JH01000414";

    public static String DSKY_SDK_YLPAY_CLICK = "JH01000501";
    public static String DSKY_SDK_YLPAY_CREATE_ORDER = "JH01000502";
    public static String DSKY_SDK_YLPAY_SUCCESS = "JH01000503";
    public static String DSKY_SDK_YLPAY_FAILED = "JH01000504";
    public static String DSKY_SDK_YLPAY_CANCEL = "JH01000505";

    public static String DSKY_SDK_WXSHARE_TIMELINE_PAY_CLICK = "JH01000601";
    public static String DSKY_SDK_WXSHARE_TIMELINE_PAY_CREATE_ORDER = "JH01000602";
    public static String DSKY_SDK_WXSHARE_TIMELINE_SHARE_SUCCESS = "JH01000603";
    public static String DSKY_SDK_WXSHARE_TIMELINE_SHARE_FAILED = "JH01000604";
    public static String DSKY_SDK_WXSHARE_TIMELINE_SHARE_CANCEL = "JH01000605";

    public static String DSKY_SDK_WXSHARE_FRIENDS_PAY_CLICK = "JH01000701";
    public static String DSKY_SDK_WXSHARE_FRIENDS_PAY_CREATE_ORDER = "JH01000702";
    public static String DSKY_SDK_WXSHARE_FRIENDS_SHARE_SUCCESS = "JH01000703";
    public static String DSKY_SDK_WXSHARE_FRIENDS_SHARE_FAILED = "JH01000704";
    public static String DSKY_SDK_WXSHARE_FRIENDS_SHARE_CANCEL = "JH01000705";

    public static String DSKY_SDK_EWALLET_PAY_CLICK = "JH01000801";
    public static String DSKY_SDK_EWALLET_PAY_CLOSE = "JH01000802";
    public static String DSKY_SDK_EWALLET_WX_PAY_CREATE_ORDER = "JH01000803";
    public static String DSKY_SDK_EWALLET_WX_PAY_PAY_SUCCESS = "JH01000804";
    public static String DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED = "JH01000805";
    public static String DSKY_SDK_EWALLET_ALIPAY_PAY_CREATE_ORDER = "JH01000806";
    public static String DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_SUCCESS = "JH01000807";
    public static String DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_FAILED = "JH01000808";
    public static String DSKY_SDK_EWALLET_ALIPAY_PAY_PAY_CANCEL = "JH01000809";

    public static String DSKY_SDK_ACTIVITIES_SHOW = "JH01000901";
    public static String DSKY_SDK_ACTIVITIES_CLICK_OK = "JH01000902";
    public static String DSKY_SDK_ACTIVITIES_CLICK_CANCEL = "JH01000903";

    /**
     * Value codes rather than action codes, made of two-digit strings. VALUE_CASUAL is "01" even
     * though it is declared last in this block.
     */
    public static String VALUE_EMPTY = "00";

    public static String VALUE_ONLINE_NORMAL = "02";
    public static String VALUE_ONLINE_FAST = "03";
    public static String VALUE_PAY_FROM_LDB = "04";
    public static String VALUE_PAY_FROM_LDMEMBER = "05";
    public static String VALUE_CASUAL_CNETER = "06";
    public static String VALUE_CASUAL_SMS = "07";
    public static String VALUE_CASUAL_LOCAL = "08";
    public static String VALUE_CASUAL_SERVER_LEDOU_GAME = "09";
    /**
     * Both this field and VALUE_ONE are "10", so the value alone does not tell them apart.
     */
    public static String VALUE_CASUAL_SERVER_ALIPAY = "10";
    public static String VALUE_CASUAL = "01";

    /**
     * Six ascending numeric strings, from 10 up to 500.
     */
    public static String VALUE_ONE = "10";
    public static String VALUE_TWO = "30";
    public static String VALUE_THREE = "50";
    public static String VALUE_FOUR = "100";
    public static String VALUE_FIVE = "200";
    public static String VALUE_SIX = "500";

    public static String CASUAL_GAME_PAY_INTERFACE = "x000001";//小额免登陆支付上报

    public static String SUBSCRIPTION_WECHAT_START = "M001201";//监听到普通订阅支付
    public static String SUBSCRIPTION_WECHAT_SUCEESS = "M001202";//普通订阅包月开通成功页展示
    public static String SUBSCRIPTION_WECHAT_SIGN_SUCCESS = "M001101";//签约接口返回成功
    public static String SUBSCRIPTION_WECHAT_SIGN_FAIL = "M001103";//签约接口返回失败

    public static String SUBSCRIPTION_WECHAT_FASTPAY_SUCCESS = "M001301";//快捷支付展示一次或多次确认支付过程回返成功
    public static String SUBSCRIPTION_WECHAT_FASTPAY_CANCEL = "M001302";//咪咕快充点击支付取消
    /**
     * Closes the M0013 group, after success M001301 and cancel M001302.
     */
    public static String SUBSCRIPTION_WECHAT_FASTPAY_FAIL = "M001303";

    public static String SUBSCRIPTION_ALIPAY_START = "M001501";//监听到月付点击
    public static String SUBSCRIPTION_ALIPAY_SUCCESS = "M001502";//支付成功

}
