/*
 * Picks which payment method to preselect for a purchase and builds the short list of methods
 * shown to the user. It draws on device checks, server-supplied rates and a locally stored history
 * of payment outcomes. recordPayResult appends each success or cancel to comma-joined lists in the
 * "ixlavik_p" shared preferences, and chooseMethodId and checkCancelledMethod read those lists
 * back through matchesRecent. Background requests fill the rest of the shared state: per-product
 * rates, the server's last method stored as "serverMethod", the pay-program mode and several cache
 * values. All state is static, so each selection sees whatever the latest response or recorded
 * result left behind.
 */
package com.miriren.android.frame.methodcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.bigdata.BgDataRequest;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.MiriRenImpl;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.SelectMeThod;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.ProductRate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MethodControl {
    static String TAG = "ThirdPartManager";
    /**
     * Values written to payChannelState: 0 by resetState, hasThirdPartMethod and
     * hasNonThirdPartMethod. 1 when chooseMethodId keeps a method from the success history, or
     * when the server-reported game id equals the local game_id. 2 when that id names another
     * game. 3 when it is "-1" or the leader fallback ran. PAY_STATE_10 to 12 are not written in
     * this class.
     */
    public static final int PAY_STATE_0 = 0;
    public static final int PAY_STATE_1 = 1;
    public static final int PAY_STATE_2 = 2;
    public static final int PAY_STATE_3 = 3;
    public static final int PAY_STATE_10 = 10;
    public static final int PAY_STATE_11 = 11;
    public static final int PAY_STATE_12 = 12;
    /**
     * Modes returned by getPayProgramType: 6, 5, 4 and 3 come from fixed checks, and any other
     * value is parsed from third_pay_program_config. requestPayPlans treats a saved mode of 0 as
     * the cue to query the agreement.
     */
    public static final int PAY_MODE_0 = 0;
    public static final int PAY_MODE_1 = 1;
    public static final int PAY_MODE_2 = 2;
    public static final int PAY_MODE_3 = 3;
    public static final int PAY_MODE_4 = 4;
    public static final int PAY_MODE_5 = 5;
    public static final int PAY_MODE_6 = 6;
    public static final int PAY_KIND_0 = 0;
    public static final int PAY_KIND_1 = 1;
    public static final int PAY_KIND_2 = 2;

    /**
     * Rates keyed by product id, replaced as a whole by parseProductRates. It stays null until the
     * first successful online_pay_detected reply, and getProductRate then falls back to 1.0.
     */
    static HashMap<String, ProductRate> productRates;
    /**
     * Written as a side effect by the choose and has*Method calls; the last writer wins, so read
     * it right after chooseMethodId.
     */
    public static int payChannelState;
    private static final int DEFAULT_VALUE = 1;

    /**
     * Each string is the stored pref key itself, so changing either value makes previously stored
     * history unreachable.
     */
    private static final String OK_STATUS_KEY = "ok_status";
    private static final String CANCEL_STATUS_KEY = "cancel_suatus";
    /**
     * Game id from the server's last payment_info, set by reportLastMethod. Before any reply, the
     * empty start value leads to state 2 unless game_id is itself empty.
     */
    private static String lastGameId = "";
    private static String lastPayJson;
    /**
     * Set once a method 157 is seen while building a selection list. Nothing in this class sets it
     * back to false, and isWithinFastLimit requires it.
     */
    private static boolean hasFastPayMethod;
    /**
     * Set only by markFastPayUsed. Once true, the choose methods stop proposing 157 and
     * isWithinFastLimit returns false. Nothing in this class clears it, so it lasts for the
     * process.
     */
    private static boolean fastPayUsed;

    /**
     * Upper bound on rate times price for method 157. It defaults to 60 and is replaced by the
     * alipay_fast_limit config value when that parses as a float.
     */
    private static float alipayFastLimit = 60f;
    /**
     * getCancelThreshold uses one less than these windows. With the defaults, a method counts as
     * cancelled when the last 2 recorded cancels are all that method (third-party) or the last 4
     * are (others).
     */
    static int thirdPayCancelWindow = 3;
    static int otherPayCancelWindow = 5;
    /**
     * How many of the most recent successes must all be the same method before chooseMethodId
     * keeps it: 1 for third-party methods, 2 for the rest.
     */
    private static int thirdPayRequiredCount = 1;
    static int otherPayRequiredCount = 2;

    /**
     * When true, a method that fails validation is replaced by a mature leader method from the
     * list, or by -1 if none qualifies.
     */
    static boolean leaderFallbackEnabled = true;

    public static boolean isEnabled() {

        return true;
    }

    public static boolean isNetworkAvailable() {

        return ContextUtil.isNetworkConnected(IdsZenvidexCache.get().getApplicationContext());
    }

    /**
     * Gives true only when getSimCardType returns 1, 2 or 3; every other value gives false.
     */
    public static boolean isSimReady() {
        boolean hasSim = false;
        int simType = ContextUtil.getSimCardType(IdsZenvidexCache.get().getApplicationContext());
        switch (simType) {
        case 1:
        case 2:
        case 3:
            hasSim = true;
            break;
        }
        return hasSim;
    }

    /**
     * 支付宝钱包已安装（支付宝免密支付可在钱包里签约）。
     */
    public static boolean isWalletEnabled() {
        return ContextUtil.isAvilible(IdsZenvidexCache.get().getApplicationContext(), "com.eg.android.AlipayGphone");
    }

    /**
     * Looks the id up in the plugin's method table, so an unknown id yields false.
     */
    public static boolean isThirdPartyMethod(int methodId) {
        PaymentMethod method = PaymentPlugin.getInstance().getMethod(methodId);
        return method != null && method.isThirdPartPay;
    }

    /**
     * 本次已用过快捷支付，不再换成快捷支付。
     */
    public static boolean isMethodLocked() {
        return fastPayUsed;
    }

    public static void resetState() {
        payChannelState = PAY_STATE_0;
    }

    public static boolean isWechatInstalled() {
        return ContextUtil.isAvilible(IdsZenvidexCache.get().getApplicationContext(), "com.tencent.mm");
    }

    /**
     * Builds up to three third-party entries from every method the plugin knows, each paired with
     * its rate for the item's product. Methods 79 and 186 are dropped when isWechatInstalled is
     * false, and method 157 only raises hasFastPayMethod. The rest must be third-party with a flag
     * bit also set in the cached supported_p_list mask. The survivors are ordered by
     * MethodOrderComparator before the first three are taken.
     */
    public static ArrayList<SelectMeThod> getSelectMethodsFromPlugin(com.miriren.android.frame.bean.Item item) {
        ArrayList<SelectMeThod> methods = new ArrayList<SelectMeThod>();

        PaymentMethod m2;
        ArrayList<PaymentMethod> pms;
        List<PaymentMethod> thirdPartMethod = new ArrayList<PaymentMethod>();
        pms = PaymentPlugin.getInstance().getMethods();

        boolean hasWechatInstalled = isWechatInstalled();
        // The cached value is unboxed directly, so supported_p_list must be present as a Long
        // before this is called.
        long p_list = (Long) IdsZenvidexCache.get().get("supported_p_list");

        for (PaymentMethod m : pms) {
            if ((m.methodId == 79 || m.methodId == 186)
                    && !hasWechatInstalled) {
                continue;
            }

            if (m.methodId == 157) {
                hasFastPayMethod = true;
                continue;
            }

            // Example: flag 0x4 with a mask of 0x6 shares a bit and is kept; with a mask of 0x3 it
            // is skipped.
            if (m.isThirdPartPay && ((m.flag & p_list) != 0))
                thirdPartMethod.add(m);
        }
        if (thirdPartMethod.size() > 1)
            Collections.sort(thirdPartMethod, new MethodOrderComparator());

        // Takes at most three, fewer when fewer methods passed the filters, and returns an empty
        // list when none did.
        for (int i = 0; i < 3; ++i) {
            if (i >= thirdPartMethod.size())
                break;
            m2 = thirdPartMethod.get(i);
            methods.add(new SelectMeThod(m2.methodLabelStringId, getProductRate(m2.methodId,
                    item.product.id), m2.methodId));
        }
        return methods;
    }

    /**
     * Builds up to three entries from the given methods: the highest-priority non-third-party
     * method first, then third-party methods ordered by PriorityComparator. Method 1001 is ignored
     * throughout. Third-party methods 79 and 186 need isWechatInstalled, and third-party 157 only
     * sets hasFastPayMethod. Unlike getSelectMethodsFromPlugin, no supported_p_list mask is
     * applied here.
     */
    public static ArrayList<SelectMeThod> getSelectMethods(List<PaymentMethod> pms,
            com.miriren.android.frame.bean.Item item) {
        ArrayList<SelectMeThod> methods = new ArrayList<SelectMeThod>();
        List<PaymentMethod> thirdPartMethod = new ArrayList<PaymentMethod>();
        PaymentMethod maxPriorityMethod = null;

        PaymentMethod m2;
        boolean hasWechatInstalled = isWechatInstalled();

        for (PaymentMethod m : pms) {
            if (m.methodId == 1001) {
                continue;
            }
            if (!m.isThirdPartPay) {
                // The strict comparison keeps the earliest method when priorities are equal; for
                // example, priorities 5, 7, 7 pick the first 7.
                if (maxPriorityMethod == null || m.priority > maxPriorityMethod.priority) {
                    maxPriorityMethod = m;
                }
            } else {
                if ((m.methodId == 79 || m.methodId == 186)
                        && !hasWechatInstalled) {
                    continue;
                }

                if (m.methodId == 157) {
                    hasFastPayMethod = true;
                    continue;
                }

                thirdPartMethod.add(m);
            }
        }
        // Three slots in total. The non-third-party pick takes one when there is one, leaving two
        // for third-party methods; otherwise all three go to them.
        int cnt = 3;
        if (maxPriorityMethod != null) {
            --cnt;
            methods.add(new SelectMeThod(maxPriorityMethod.methodLabelStringId, getProductRate(
                    maxPriorityMethod.methodId, item.product.id), maxPriorityMethod.methodId));
        }

        if (thirdPartMethod.size() > 1)
            Collections.sort(thirdPartMethod, new PriorityComparator());
        for (int i = 0; i < cnt; ++i) {
            if (i >= thirdPartMethod.size())
                break;
            m2 = thirdPartMethod.get(i);
            methods.add(new SelectMeThod(m2.methodLabelStringId, getProductRate(m2.methodId,
                    item.product.id), m2.methodId));

        }

        return methods;
    }

    // 得到计费点在当前通道下的费率
    public static double getProductRate(int methodId, String addKey) {
        if (productRates != null && productRates.get(addKey) != null
                && productRates.get(addKey).rates != null) {
            Double rate = productRates.get(addKey).rates.get(methodId);
            if (rate != null) {
                return rate;
            } else {
                return 1.0;
            }
        }
        return 1.0;
    }

    /**
     * Returns the last entry of the success history as an int, or -1 when the history is empty.
     */
    private static int getLastSuccessMethodId() {
        List<String> successlist = loadList(OK_STATUS_KEY);
        if (successlist.isEmpty()) {
            return -1;
        } else {
            int lastpayMethod = Integer.parseInt(successlist.get(successlist.size() - 1));
            return lastpayMethod;
        }
    }

    /**
     * Fetches a show count and a currency value and stores both in the shared cache when err_code
     * is 200. It is skipped for game_type "1". A parse failure or any other err_code leaves the
     * cache untouched, because the exception is swallowed.
     */
    public static void requestOnlinePayShowTimes() {
        if ("1".equals(IdsZenvidexCache.get().getConfig("game_type"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", ContextUtil.getVersionName(IdsZenvidexCache.get()
                .getApplicationContext()));
        params.put("version", IdsZenvidexCache.get().getConfig("sdk_version"));
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("auth_game_type",
                IdsZenvidexCache.get().getConfig("game_type"));
        params.put("game_id", (String) IdsZenvidexCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);

        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/onlinepay_show_times",
                params, 0x100000, null, new WebRequest.RequestListener() {
                    @Override
                    public void onResponseStringCompleted(String responseText, int statusCode) {
                        LogUtil.i(TAG, "requestOnlinePayShowTimes " + responseText);
                        try {
                            JSONObject jso = new JSONObject(responseText);
                            int errCode = jso.optInt("err_code");
                            if (errCode == 200) {
                                JSONObject data = jso.getJSONObject("data");
                                int times = data.getInt("times");
                                IdsZenvidexCache.get().put("onlinepay_show_times", times);
                                String currency = data.optString("alipay_currency");
                                IdsZenvidexCache.get().put("alipay_currency", currency);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Runs the same fallback as the second half of chooseMethodId, without the success history or
     * the 157 price cap. It offers 157 to an eligible fast user, otherwise the stored
     * serverMethod, then validates, then runs the leader search. It returns -100 when validation
     * failed and the fallback is disabled.
     */
    private static int chooseDefaultMethod(ArrayList<PaymentMethod> list) {

        int method = -100;
        if (isAlipayFastUser() && !fastPayUsed) {
            method = 157;
        } else {
            method = getServerMethod();
        }

        // Compares the server's last game id with the local one; this only sets payChannelState
        // and never changes the method.
        if (lastGameId.equals(IdsZenvidexCache.get().get("game_id"))) {
            payChannelState = MethodControl.PAY_STATE_1;
        } else if (lastGameId.equals("-1")) {
            payChannelState = MethodControl.PAY_STATE_3;
        } else {
            payChannelState = MethodControl.PAY_STATE_2;
        }
        // A method missing from the list, or 79 or 186 without the package that isWechatInstalled
        // checks, becomes -100. validateMethodId then also stores -100 as serverMethod.
        if (validateMethodId(list, method) != method) {
            method = -100;
        }
        // The scan covers the whole list, so when several leaders pass isMatureUser the last one
        // wins. With none, the result is -1 and the state is still 3.
        if (method == -100 && leaderFallbackEnabled) {
            method = -1;
            // 第三步：先判定leader,若中招，leader通道是符合条件的
            for (int i = 0; i < list.size(); ++i) {
                PaymentMethod m = list.get(i);
                if (m.isLeader
                        && BgDataRequest.getIntent().isMatureUser(IdsZenvidexCache.get().getApplicationContext(),
                                m.methodId + "")) {
                    LogUtil.d(TAG, "is alipay maturity user");
                    method = m.methodId;
                }
            }
            payChannelState = MethodControl.PAY_STATE_3;
        }
        return method;

    }

    /**
     * Chooses the method to preselect in three stages. First, the most recent success is kept if
     * it is in the list and the recent successes agree on it. Otherwise the same fallback as
     * chooseDefaultMethod runs. Finally, 157 is swapped for 31 when its rated price exceeds
     * alipayFastLimit, and the result is validated, so the caller gets an id from the list or -1.
     */
    public static int chooseMethodId(ArrayList<PaymentMethod> list, Item item) {
        int method = -1;
        List<String> successlist = loadList(OK_STATUS_KEY);
        if (!successlist.isEmpty()) {
            method = Integer.parseInt(successlist.get(successlist.size() - 1));

            // A past 157 success counts only while the fast-user flag is still set.
            if (method == 157 && !isAlipayFastUser()) {
                method = -1;
            }
            PaymentMethod m = null;
            // There is no break, so with duplicate ids the last matching entry is used.
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).methodId == method) {
                    m = list.get(i);
                }
            }
            if (m != null) {
                // With a required count of 1, this holds whenever the last success is this method,
                // which is already true here.
                if (m.isThirdPartPay) {
                    if (matchesRecent(successlist, method, thirdPayRequiredCount)) {
                        method = m.methodId;
                    } else {
                        method = -1;
                    }
                } else {
                    // Example: history "44,31,31" keeps 31 as a non-third-party method; "31,44,31"
                    // does not, because the last two entries differ.
                    if (!matchesRecent(successlist, m.methodId, otherPayRequiredCount)) {
                        method = -1;
                    }
                }
            } else {
                method = -1;
            }
        }

        // Set to 1 here; the fallback below overwrites it when no history method survived.
        payChannelState = MethodControl.PAY_STATE_1;
        if (method == -1) {
            // 第一步：先判定快写，快写用户是符合条件的
            if (isAlipayFastUser() && !fastPayUsed) {
                method = 157;
            } else {
                method = getServerMethod();
            }
            if (lastGameId.equals(IdsZenvidexCache.get().get("game_id"))) {
                payChannelState = MethodControl.PAY_STATE_1;
            } else if (lastGameId.equals("-1")) {
                payChannelState = MethodControl.PAY_STATE_3;
            } else {
                payChannelState = MethodControl.PAY_STATE_2;
            }
            if (validateMethodId(list, method) != method) {
                method = -100;
            }
            // Leader fallback as in chooseDefaultMethod, giving -1 if no leader passes
            // isMatureUser.
            if (method == -100 && leaderFallbackEnabled) {
                method = -1;
                // 第三步：先判定leader,若中招，leader通道是符合条件的
                for (int i = 0; i < list.size(); ++i) {
                    PaymentMethod m = list.get(i);
                    if (m.isLeader
                            && BgDataRequest.getIntent().isMatureUser(
                                    IdsZenvidexCache.get().getApplicationContext(),
                                    m.methodId + "")) {
                        LogUtil.d(TAG, "is alipay maturity user");
                        method = m.methodId;
                    }
                }
                payChannelState = MethodControl.PAY_STATE_3;
            }

        }

        // 快写金额超过限额时改用支付宝
        if (method == 157
                && (getProductRate(157, item.product.id) * (item.product.price + 0.0) > alipayFastLimit)) {
            // Example: rate 1.0 and price 80 give 80.0, above the default 60, so 31 is used. Rate
            // 1.2 and price 50 give 60.0, which is not above it, so 157 stays.
            method = 31;
        }

        // A choice not in the list, including the 31 swap, comes back as -1 and resets
        // serverMethod to -100. An input of -1 passes through without that write.
        return validateMethodId(list, method);
    }

    /**
     * 校验通道是否存在, 微信未安装时相关通道无效
     */
    private static int validateMethodId(ArrayList<PaymentMethod> list, int method) {
        // 检查是否存在,不存在的话,无效
        int checked = -1;
        for (PaymentMethod pm : list) {
            if (pm.methodId == method) {
                checked = method;
                break;
            }
        }
        if ((checked == 79 || checked == 186)
                && !isWechatInstalled()) {
            checked = -1;
        }
        // Any rejection, including an input of -100, writes -100 to serverMethod, so the next
        // getServerMethod no longer returns the rejected server choice.
        if (checked != method) {
            saveServerMethod(-100);
        }
        return checked;
    }

    /**
     * Returns the most recent successful method when it is in the list and the recent successes
     * all name it, using the same rules as the first stage of chooseMethodId; otherwise -1. It
     * leaves payChannelState untouched.
     */
    private static int chooseLastSuccessMethod(ArrayList<PaymentMethod> list) {
        int method = -1;
        List<String> successlist = loadList(OK_STATUS_KEY);
        if (!successlist.isEmpty()) {
            method = Integer.parseInt(successlist.get(successlist.size() - 1));

            if (method == 157 && !isAlipayFastUser()) {
                method = -1;
            }
            PaymentMethod m = null;
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).methodId == method) {
                    m = list.get(i);
                }
            }
            if (m != null) {
                if (m.isThirdPartPay) {
                    if (matchesRecent(successlist, method, thirdPayRequiredCount)) {
                        method = m.methodId;
                    } else {
                        method = -1;
                    }
                } else {
                    if (matchesRecent(successlist, m.methodId, otherPayRequiredCount)) {
                        method = m.methodId;
                    } else {
                        method = -1;
                    }
                }
            } else {
                method = -1;
            }
        }
        return method;
    }

    /**
     * Tells whether the method's last few recorded cancels were all for that method, with the
     * window taken from getCancelThreshold. Example: for third-party methods with cancel history
     * "79,31,31", the last 2 entries are both 31, so 31 counts as cancelled and 79 does not.
     * Because a success clears the cancel history, only cancels since the last success count. An
     * id of -1 is never cancelled.
     */
    public static boolean checkCancelledMethod(int method) {
        boolean result = false;
        if (method != -1) {
            List<String> cancelList = loadList(CANCEL_STATUS_KEY);
            int count = getCancelThreshold(method);

            if (matchesRecent(cancelList, method, count)) {
                result = true;
            }
        }
        // A confirmed cancel sets the stored server choice to -1, also replacing a stored -100, so
        // the server's method is not proposed again until the next online_pay_detected reply
        // stores one.
        if (result && !isServerMethodUnset()) {
            resetServerMethod();
        }
        return result;
    }

    /**
     * Returns one less than the matching cancel window: 2 for third-party methods and 4 for the
     * rest with the defaults, and 0 for -1. The id must be known to the plugin, because its
     * PaymentMethod is dereferenced.
     */
    private static int getCancelThreshold(int method) {
        int count;
        if (method == -1) {
            count = 0;
        } else {
            PaymentPlugin plugin = PaymentPlugin.getInstance();
            PaymentMethod m = plugin.getMethod(method);
            if (m.isThirdPartPay) {
                count = thirdPayCancelWindow - 1;
            } else {
                count = otherPayCancelWindow - 1;
            }
        }
        return count;
    }

    /**
     * Empties both stored histories; recordPayResult calls this on every success.
     */
    public static void clearPayHistory() {
        clearList(OK_STATUS_KEY);
        clearList(CANCEL_STATUS_KEY);
    }

    /**
     * Only a 157 payment by a fast user sets the flag; other ids are ignored.
     */
    public static void markFastPayUsed(int method) {
        if (isAlipayFastUser() && method == 157) {
            fastPayUsed = true;
        }
    }

    /**
     * Returns true when the last length entries all equal the method, or when length is zero or
     * less. It returns false when the list is shorter than length. Each matching entry counts
     * length down, so a single mismatch leaves it above zero. Example: "31,79,79" with method 79
     * gives true for length 2 and false for length 3.
     */
    private static boolean matchesRecent(List<String> paylist, int method2, int length) {
        if (length <= 0) {
            return true;
        }
        if (paylist.size() >= length) {// 如果<length,说明成功或者取消达不到N次
            List<String> list = paylist.subList(paylist.size() - length, paylist.size());
            for (String l : list) {
                if (l.equals("" + method2)) {
                    --length;
                }
            }
            return length <= 0;
        } else {
            return false;
        }

    }

    /**
     * Stores the outcome of one payment attempt. A success clears both histories, then writes back
     * the previously loaded success list plus the new id, so successes accumulate while cancels
     * restart; it also saves the id as last_success_method. A cancel appends to the cancel
     * history. An error wipes the cancel history so that cancels separated by an error do not add
     * up. Any other status leaves both lists as they were.
     */
    public static void recordPayResult(String methodId, PluginResult.Status status) {
        // An id of -1 marks no method and is never recorded.
        if (methodId.equals("-1")) {
            return;
        }

        List<String> okList = loadList(OK_STATUS_KEY);
        List<String> cancelList = loadList(CANCEL_STATUS_KEY);

        LogUtil.i(TAG, "successlist" + okList.toString());
        LogUtil.i(TAG, "otherlist" + cancelList.toString());

        if (status == PluginResult.Status.OK) {
            clearPayHistory();
            okList.add(methodId);
            saveList(okList, OK_STATUS_KEY);
            saveLastSuccessMethod(methodId);
        } else if (status == PluginResult.Status.CANCEL) {
            cancelList.add(methodId);
            saveList(cancelList, CANCEL_STATUS_KEY);
        } else if (status == PluginResult.Status.ERROR) {
            // 连续失败不做累加
            clearList(CANCEL_STATUS_KEY);
        }
        // 超过100条记录则清除cancellist, 覆盖
        if (cancelList.size() > 100) {
            // The size comes from the list loaded at the start, so on a cancel it includes the
            // entry just added. Reaching 101 entries wipes the stored history.
            clearList(CANCEL_STATUS_KEY);
        }

    }

    /**
     * Joins the entries with a trailing comma, so [31, 79] becomes "31,79,". It commits
     * synchronously so that the next loadList sees the change.
     */
    private static void saveList(List<String> list, String key) {
        SharedPreferences sp = IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }

        LogUtil.i(TAG, "sb = " + sb.toString());

        sp.edit().putString(key, sb.toString()).commit();
    }

    /**
     * Splits the stored string on commas and drops empty pieces, so a missing key, "" or a
     * trailing comma adds no entries. Example: "31,79," yields [31, 79].
     */
    private static List<String> loadList(String key) {
        List<String> list = new ArrayList<String>();

        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);

        String[] paynumbers = sp.getString(key, "").split(",");
        for (String l : paynumbers) {
            if (!TextUtils.isEmpty(l)) {
                list.add(l);
            }
        }

        return list;
    }

    /**
     * Stores an empty string instead of removing the key; loadList reads that as an empty list.
     */
    private static void clearList(String key) {
        IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0).edit().putString(key, "")
                .commit();
    }

    /**
     * Besides the scan, this resets payChannelState to 0, so calling it after chooseMethodId
     * discards that state.
     */
    public static boolean hasThirdPartMethod(List<PaymentMethod> pms) {
        boolean ret = false;
        payChannelState = MethodControl.PAY_STATE_0;

        for (PaymentMethod m : pms) {
            if (m.isThirdPartPay) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Like hasThirdPartMethod, this resets payChannelState to 0. Method 1001 does not count as a
     * non-third-party method.
     */
    public static boolean hasNonThirdPartMethod(List<PaymentMethod> pms) {
        boolean ret = false;
        payChannelState = MethodControl.PAY_STATE_0;

        for (PaymentMethod m : pms) {
            if (m.methodId == 1001) {
                continue;
            }
            if (!m.isThirdPartPay) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Reads a flag that nothing in this class writes, so it stays false until other code stores
     * it.
     */
    public static boolean isAlipayFastUser() {
        return IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0)
                .getBoolean("isAlipayFastUser", false);
    }

    public static boolean isWechatFastUser() {
        return IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0)
                .getBoolean("iswechatfast", false);
    }

    /**
     * Uses the same parsing as initAlipayFastLimit, without the logging or the agreement query; a
     * bad value keeps the previous limit.
     */
    private static void loadAlipayFastLimit() {
        String limit = IdsZenvidexCache.get().getConfig("alipay_fast_limit");
        if (!TextUtils.isEmpty(limit)) {
            try {
                alipayFastLimit = Float.parseFloat(limit);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the limit, keeping the previous value (60 by default) when the config is empty or not
     * a float. It then starts an agreement query with AlipayAgreementCallback.
     */
    public static void initAlipayFastLimit() {
        String limitString = IdsZenvidexCache.get().getConfig("alipay_fast_limit");

        if (!TextUtils.isEmpty(limitString)) {
            try {
                alipayFastLimit = Float.parseFloat(limitString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i(TAG, "initAlipayFastLimit() = " + alipayFastLimit);
        MiriRenImpl.thirdPayAgreementQuery(1008, new AlipayAgreementCallback());
    }

    /**
     * Runs an agreement query with a different id and callback from initAlipayFastLimit;
     * requestPayPlans calls it when the server mode is 0.
     */
    public static void queryAlipayAgreement() {
        MiriRenImpl.thirdPayAgreementQuery(236, new ThirdPayAgreementCallback());
    }

    /**
     * Writes -1, which differs from the -100 that getServerMethod returns for a missing key and
     * that validateMethodId stores on rejection. Only -1 counts as unset.
     */
    private static void resetServerMethod() {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        int method = -1;
        sp.edit().putInt("serverMethod", method).commit();
    }

    private static boolean isServerMethodUnset() {
        return getServerMethod() == -1;
    }

    /**
     * -100 means no value is stored. chooseMethodId treats it like any rejected id and falls back
     * to the leader search.
     */
    private static int getServerMethod() {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        int method = sp.getInt("serverMethod", -100);
        return method;
    }

    private static void saveServerMethod(int method) {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        sp.edit().putInt("serverMethod", method).commit();
    }

    /**
     * Fetches a discount setting and stores it in the shared cache under a key named by the server
     * reply. It is skipped for game_type "1", and failures are swallowed.
     */
    public static void requestPayDiscount() {
        if ("1".equals(IdsZenvidexCache.get().getConfig("game_type"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", ContextUtil.getVersionName(IdsZenvidexCache.get()
                .getApplicationContext()));
        params.put("version", IdsZenvidexCache.get().getConfig("sdk_version"));
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("auth_game_type",
                IdsZenvidexCache.get().getConfig("game_type"));
        params.put("game_id", (String) IdsZenvidexCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);

        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/pay_discount", params,
                17826049, null, new WebRequest.RequestListener() {
                    @Override
                    public void onResponseStringCompleted(String responseText, int statusCode) {
                        LogUtil.i(TAG, "requestPayDiscount " + responseText);
                        try {
                            JSONObject jso = new JSONObject(responseText);
                            int errCode = jso.optInt("err_code");
                            if (errCode == 200) {
                                JSONObject data = jso.getJSONObject("data");
                                String key = data.getString("key");
                                String values = data.getString("value");
                                IdsZenvidexCache.get().put(key, values);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Refreshes product rates and the server's last method at most once a day. The timestamp is
     * written only after an err_code 200 reply, so failed or rejected calls are retried on the
     * next call. On success, productRates is rebuilt and serverMethod is overwritten with the
     * method from payment_info.
     */
    public static void requestOnlinePayDetected() {
        LogUtil.i(TAG, "getOnlinePayDetectedState() = " + getOnlinePayDetectedTime());
        // 86,400,000 ms is 24 hours; a stored time of 0, meaning never succeeded, always passes.
        if (System.currentTimeMillis() - getOnlinePayDetectedTime() < 1000 * 60 * 60 * 24) {
            LogUtil.i(TAG, "No time limit is reached");
            return;
        }
        if ("1".equals(IdsZenvidexCache.get().getConfig("game_type"))) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", ContextUtil.getVersionName(IdsZenvidexCache.get()
                .getApplicationContext()));
        params.put("version", IdsZenvidexCache.get().getConfig("sdk_version"));
        params.put("channel", IdsZenvidexCache.get().getChannelId());
        params.put("auth_game_type",
                IdsZenvidexCache.get().getConfig("game_type"));
        params.put("game_id", (String) IdsZenvidexCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);
        // The query event is counted before the request is sent, so it is counted even when the
        // reply fails.
        Count.onActionReportEventSingle(Count.SEVER_QUERY);
        RequestExecutor.makeRequestInBackground("GET", "Paymentprofiles/online_pay_detected",
                params, 1048833, null, new WebRequest.RequestListener() {
                    @Override
                    public void onResponseStringCompleted(String responseText, int statusCode) {
                        LogUtil.i(TAG, "requestOnlinePayDetected " + responseText);
                        try {
                            JSONObject jso = new JSONObject(responseText);
                            int errCode = jso.optInt("err_code");
                            if (errCode == 200) {
                                saveOnlinePayDetectedTime();
                                JSONObject data = jso.getJSONObject("data");
                                JSONArray productRateArray = data.getJSONArray("product_rate");
                                String productRate = productRateArray.toString();
                                LogUtil.i(TAG, " productRate : " + productRate);
                                parseProductRates(productRate);
                                // 获取上次聚合支付成功的payMethodId
                                int methodid = reportLastMethod(data.optString("payment_info"));
                                // An unparsable payment_info stores -1, and a missing paymethod_id
                                // stores 0, because optInt defaults to 0.
                                saveServerMethod(methodid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps the raw payment_info and its game id and returns paymethod_id. It also counts one
     * event, chosen by the method and by whether the game id is the local one, "-1" or another.
     * Only 31, 44 and 79 are counted; other ids are returned without an event.
     */
    private static int reportLastMethod(String payJson) {
        lastPayJson = payJson;
        int methodid = -1;
        try {
            JSONObject jso = new JSONObject(payJson);
            lastGameId = jso.optString("game_id");
            methodid = jso.optInt("paymethod_id");
            LogUtil.i(TAG, "methodid " + methodid + " game = " + lastGameId);
            String game = lastGameId;
            String local_game = (String) IdsZenvidexCache.get().get("game_id");
            switch (methodid) {
            case 31:
                if (game.equals(local_game)) {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_ALIPAY);
                } else if (game.equals("-1")) {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                } else {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_ALIPAY);
                }
                break;
            case 44:
                if (game.equals(local_game)) {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_YLPAY);
                } else if (game.equals("-1")) {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                } else {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_YLPAY);
                }
                break;
            case 79:
                if (game.equals(local_game)) {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_GAME_WECHAT);
                } else if (game.equals("-1")) {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_ALI_ALIPAY);
                } else {
                    Count.onActionReportEventSingle(Count.SEVER_LAST_LEDOU_WECHAT);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return methodid;
    }

    /**
     * Runs the same leader search as the fallback inside chooseMethodId: the last leader passing
     * isMatureUser wins, or -1 if none does.
     */
    private static int findLeaderMethod(ArrayList<PaymentMethod> list) {
        int methodid = -1;
        for (int i = 0; i < list.size(); ++i) {
            PaymentMethod m = list.get(i);
            if (m.isLeader
                    && BgDataRequest.getIntent().isMatureUser(IdsZenvidexCache.get().getApplicationContext(),
                            m.methodId + "")) {
                LogUtil.d(TAG, "is alipay maturity user");
                methodid = m.methodId;
            }
        }
        return methodid;
    }

    private static void saveOnlinePayDetectedTime() {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        sp.edit().putLong("OnlinePayDetected", System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 when nothing has been saved, which lets the first requestOnlinePayDetected
     * through.
     */
    private static long getOnlinePayDetectedTime() {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        return sp.getLong("OnlinePayDetected", 0);
    }

    /**
     * Each array element becomes a ProductRate built from its own JSON text, keyed by its
     * product_id. A missing product_id gives the key "", and a repeated id keeps the later
     * element. The map is replaced before parsing, so a failure part-way leaves only the entries
     * read so far.
     */
    private static void parseProductRates(String jsonControl) {
        productRates = new HashMap<String, ProductRate>();
        try {
            JSONArray rates = new JSONArray(jsonControl);
            for (int i = 0; i < rates.length(); i++) {
                ProductRate pRate = new ProductRate(rates.get(i).toString());
                JSONObject json = rates.optJSONObject(i);
                String id = json.optString("product_id");
                productRates.put(id, pRate);
            }
            LogUtil.i(TAG, productRates.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four conditions must hold: a 157 method was seen, the fast-user flag is set, fastPayUsed
     * is false, and rate times price is within the limit. Example: price 50 at rate 1.2 gives
     * 60.0, which passes the default limit of 60.
     */
    public static boolean isWithinFastLimit(float price, double rate) {
        return hasFastPayMethod && isAlipayFastUser() && !fastPayUsed
                && (rate * price <= alipayFastLimit);
    }

    /**
     * Unlike isWithinFastLimit, this ignores the rate, hasFastPayMethod and fastPayUsed.
     */
    private static boolean isUnderFastLimit(float price) {
        return isAlipayFastUser() && price <= alipayFastLimit;
    }

    /**
     * Lowercases the pay config first, so "CM" also matches; the config must not be null.
     */
    private static boolean isCarrierPayConfig() {
        String pay = IdsZenvidexCache.get().getConfig("pay").toLowerCase();
        return pay.equals("cm") || pay.equals("cm_net") || pay.equals("ct") || pay.equals("cu");
    }

    /**
     * Returns the first mode that applies, in this order: 6 for game_type "1", 5 when
     * isWechatFastUser or isAlipayFastUser holds, 4 when PayEligibilityChecker accepts the
     * product, 3 for an intermodal version. Otherwise it parses third_pay_program_config, looked
     * up in the shared cache, then in the preferences written by requestPayPlans, then in the
     * static config. It keeps 1 when the value is empty or not an int.
     */
    public static int getPayProgramType(String productId) {
        if (IdsZenvidexCache.get().getConfig("game_type").equals("1")) {
            return com.miriren.android.frame.methodcontrol.MethodControl.PAY_MODE_6;
        }
        LogUtil.i(TAG, "isWechatFastUser = " + isWechatFastUser());
        LogUtil.i(TAG, "isAlipayFastUser = " + isAlipayFastUser());
        if (isWechatFastUser() || isAlipayFastUser()) {
            return com.miriren.android.frame.methodcontrol.MethodControl.PAY_MODE_5;
        }
        if (PayEligibilityChecker.getInstance().isEligible(productId)) {
            return com.miriren.android.frame.methodcontrol.MethodControl.PAY_MODE_4;
        }

        String is_intermodal_version = IdsZenvidexCache.get().getConfig("is_intermodal_version");
        boolean intermodalVersion = false;
        // Only "true" or "false", in any case, are parsed; any other value leaves
        // intermodalVersion false.
        if (is_intermodal_version.equalsIgnoreCase("true")
                || is_intermodal_version.equalsIgnoreCase("false")) {
            intermodalVersion = Boolean.valueOf(is_intermodal_version);
        }
        LogUtil.i(TAG, "is_intermodal_version = " + intermodalVersion);
        if (intermodalVersion) {
            return com.miriren.android.frame.methodcontrol.MethodControl.PAY_MODE_3;
        }
        int payProgramType = 1;

        // The cache is checked first, so a value placed there hides a newer one saved by
        // requestPayPlans.
        String programTypeString = (String) IdsZenvidexCache.get().get("third_pay_program_config");
        LogUtil.i(TAG, "third_pay_program_config in rawcache= " + programTypeString + "#");
        if (TextUtils.isEmpty(programTypeString)) {
            programTypeString = IdsZenvidexCache.get().getApplicationContext()
                    .getSharedPreferences("ixlavik_p", 0)
                    .getString("third_pay_program_config", "");
            LogUtil.i(TAG, "third_pay_program_config in localcache= " + programTypeString + "#");
            if (TextUtils.isEmpty(programTypeString)) {
                /* 本地还没有这个值, 就从config里获取 */
                programTypeString = IdsZenvidexCache.get().getConfig("third_pay_program_config");
                LogUtil.i(TAG, "third_pay_program_config in config= " + programTypeString + "#");
            }
        }

        try {
            payProgramType = Integer.parseInt(programTypeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return payProgramType;
    }

    /**
     * Fetches the pay mode from one of two endpoints, chosen by game_type, and stores it for
     * getPayProgramType. Unlike the other requests, it also runs for game_type "1". A mode of 0,
     * which includes a reply without paymode since optInt defaults to 0, also starts
     * queryAlipayAgreement.
     */
    public static void requestPayPlans() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_version", ContextUtil.getVersionName(IdsZenvidexCache.get()
                .getApplicationContext()));
        params.put("sdk_ver", IdsZenvidexCache.get().getConfig("sdk_version"));
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        params.put("auth_game_type",
                IdsZenvidexCache.get().getConfig("game_type"));
        params.put("game_id", (String) IdsZenvidexCache.get().get("game_id"));
        LogUtil.i(TAG, "params = " + params);
        String url = "Paymentprofiles/cashier_show_plans";
        if (IdsZenvidexCache.get().getConfig("game_type").equals("1")) {
            url = "Paymentprofiles/alipay_fastpay_manage";
        }
        RequestExecutor.makeRequestInBackground("GET", url, params,
                1048833, null, new WebRequest.RequestListener() {
                    @Override
                    public void onResponseStringCompleted(String responseText, int statusCode) {
                        LogUtil.i(TAG, "requestPayPlans " + responseText);
                        try {
                            JSONObject jso = new JSONObject(responseText);
                            int errCode = jso.optInt("err_code");
                            if (errCode == 200) {
                                JSONObject data = jso.getJSONObject("data");
                                int payMode = data.optInt("paymode");// 准入通道类型
                                LogUtil.i(TAG, "payMode = " + payMode);
                                String payModeStr = payMode + "";
                                // Stored as text so getPayProgramType can parse it the same way as
                                // its other sources.
                                saveThirdPayProgramConfig(payModeStr);
                                if (payMode == MethodControl.PAY_MODE_0) {
                                    MethodControl.queryAlipayAgreement();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private static void saveThirdPayProgramConfig(String playMode) {
        Context context = IdsZenvidexCache.get().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        sp.edit().putString("third_pay_program_config", playMode)
                .commit();
    }

    private static String getThirdPayProgramConfig() {
        IdsZenvidexCache sdkCache = IdsZenvidexCache.get();
        Context context = sdkCache.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("ixlavik_p", 0);
        return sp.getString("third_pay_program_config", "");
    }

    /**
     * An absent value counts as 0 and gives false; any non-zero value gives true. The cached value
     * must be an Integer.
     */
    public static boolean hasAlipayAgreement() {
        int agreementState = 0;
        if (IdsZenvidexCache.get().get("alipay_agreement") != null)
            agreementState = (Integer) IdsZenvidexCache.get().get("alipay_agreement");
        return agreementState != 0;
    }

    /**
     * An absent value counts as 1 and gives true, the opposite default from hasAlipayAgreement;
     * only exactly 1 gives true.
     */
    public static boolean isAlipayAgreementEnabled() {
        int alipayagreement = 1;
        if (IdsZenvidexCache.get().get("alipay_agreement") != null)
            alipayagreement = (Integer) IdsZenvidexCache.get().get("alipay_agreement");
        if (alipayagreement == 1) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same parsing as the intermodal check in getPayProgramType.
     */
    private static boolean isIntermodalVersion() {
        String is_intermodal_version = IdsZenvidexCache.get().getConfig("is_intermodal_version");
        boolean intermodalVersion = false;
        if (is_intermodal_version.equalsIgnoreCase("true")
                || is_intermodal_version.equalsIgnoreCase("false")) {
            intermodalVersion = Boolean.valueOf(is_intermodal_version);
        }
        LogUtil.i(TAG, "is_intermodal_version = " + intermodalVersion);
        return intermodalVersion;

    }

    /**
     * Returns null until reportLastMethod has run.
     */
    private static String getLastPayJson() {
        return lastPayJson;
    }

    /**
     * Written on every success by recordPayResult and read by isLastMethodEligible.
     */
    static void saveLastSuccessMethod(String methodId) {
        IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0).edit()
                .putString("last_success_method", methodId).commit();
    }

    static String getLastSuccessMethod() {
        return IdsZenvidexCache.get().getApplicationContext()
                .getSharedPreferences("ixlavik_p", 0)
                .getString("last_success_method", "");
    }

    /**
     * Returns false when no success was saved or the last one was 31, 79 or 44; any other id gives
     * true.
     */
    private static boolean isLastMethodEligible() {
        String id = getLastSuccessMethod();
        LogUtil.i(TAG, "last " + " methodid " + id);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return !("31".equals(id) || "79".equals(id) || "44".equals(id));// 支付宝 微信 银联
    }

    // 判断是否支持乐豆微信或者支付宝
    public static boolean isSupportLedouWechatOrAlipay() {
        boolean isSupport;
        String local = IdsZenvidexCache.get().getConfig("default_p_list");
        if (!local.equals("")) {
            // The config is read as hex, and the result is true when bit 0x40 or bit 0x20000 is
            // set. Example: "20040" sets both and gives true; "10" sets neither and gives false.
            // An empty default_p_list is treated as support.
            long p_list = Long.parseLong(local, 16);
            long wPlus = p_list & 0x40L;
            boolean isWechat = false;
            if (wPlus == 0x40L || (p_list & 0x20000L) == 0x20000L) {
                isWechat = true;
            }
            isSupport = isWechat;
            LogUtil.i(TAG, "isSupportLedouWechatOrAlipay1 = "
                    + ((wPlus == 0x40L || (p_list & 0x20000L) == 0x20000L)));
        } else {
            isSupport = true;
        }
        LogUtil.i(TAG, "isSupportLedouWechatOrAlipay = " + isSupport);
        return isSupport;
    }

}
