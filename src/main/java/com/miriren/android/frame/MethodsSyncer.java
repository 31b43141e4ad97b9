package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.internal.FieldGroup;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.AbstractPaymentPlugin;
import com.zalrivio.lib.plugin.interfaces.CmccPaymentInterface;
import com.ixlavik.zenvidex.interfaces.PaymentInterface;
import com.zalrivio.lib.utils.ConfigLog;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.filter.BaseFilter;
import com.miriren.android.frame.filter.ExistenceFilter;
import com.miriren.android.frame.filter.LimitFilter;
import com.miriren.android.frame.filter.PriceFilter;
import com.miriren.android.frame.filter.ProductTypeFilter;
import com.miriren.android.frame.filter.ProductsStopFilter;
import com.miriren.android.frame.filter.ServerReachableFilter;
import com.miriren.android.frame.filter.SimFilter;
import com.miriren.android.frame.sms.SmsFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MethodsSyncer {
    private static final int PRIORITY_COUNT = 64;
    private static final String TAG = "MethodsSyncer";
    static final String CIPHER_KEY = new StringBuilder().append("0").append("p").append('1').append("l").append("i").append("s").append('@').append("t").toString();
    public static final String SUPPORTED_P_LIST_KEY = "supported_p_list";
    public static final String LOCAL_SUPPORTED_P_LIST_KEY = "local_supported_dsky_p_list";
    public static final String SERVER_SUPPORTED_P_LIST_KEY = "server_supported_dsky_p_list";
    public static final String SHOW_SUPPORTED_P_LIST_KEY = "show_supported_dsky_p_list";
    private static PaymentList cachedPaymentList;
    private Item item;
    PaymentPlugin paymentPlugin;

    public MethodsSyncer(Item item) {
        this.item = item;
        this.paymentPlugin = PaymentPlugin.getInstance();
    }

    public final ArrayList<PaymentMethod> filterPaymentMethods() {
        ArrayList<PaymentMethod> ret = null;
        if (IdsZenvidexCache.get().getConfig("is_carrier_version").equalsIgnoreCase("true")) {
            ret = new ArrayList<>();
            long flag = getDefaultFlag();
            ArrayList<PaymentMethod> all = this.paymentPlugin.getMethods();
            for (PaymentMethod method : all) {
                if ((method.flag & flag) != 0) {
                    ret.add(method);
                }
            }
            PaymentMethod first = ret.get(0);
            BaseFilter filter = new BaseFilter(first, this.item);
            if (new LimitFilter(filter).isFiltered()) {
                ret = new ArrayList<>();
                if (!SkynetConfig.DEBUG_VERSION) {
                    return ret;
                }
                Log.i(TAG, "method [" + first.pluginName + "] filtered by LimitFilter");
                return ret;
            }
            return ret;
        }
        ArrayList<PaymentMethod> ret2 = getFlaggedMethods();
        int size = ret2.size();
        ArrayList<PaymentMethod> empty = new ArrayList<>();
        for (int i2 = 0; i2 < size; i2++) {
            boolean isFiltered = false;
            PaymentMethod method2 = ret2.get(i2);
            BaseFilter filter2 = new BaseFilter(method2, this.item);
            Context context = PaymentPlugin.getInstance().getApplicationContext();
            if (method2.needSimFilter) {
                SimFilter simFilter = new SimFilter(filter2, ContextUtil.getSimCardType(context));
                if (simFilter.isFiltered()) {
                    isFiltered = true;
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.i(TAG, "method [" + method2.pluginName + "] filtered by SimFilter");
                    }
                }
            }
            if (!isFiltered) {
                if (method2.needNetworkFilter) {
                    isFiltered = new ServerReachableFilter(filter2, context).isFiltered();
                }
                if (isFiltered) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.i(TAG, "method [" + method2.pluginName + "] filtered by NetworkFilter");
                    }
                } else {
                    if (method2.needProductTypeFilter) {
                        isFiltered = new ProductTypeFilter(filter2).isFiltered();
                    }
                    if (isFiltered) {
                        if (SkynetConfig.DEBUG_VERSION) {
                            Log.i(TAG, "method [" + method2.pluginName + "] filtered by ProductTypeFilter");
                        }
                    } else {
                        if (method2.needPriceFilter) {
                            isFiltered = new PriceFilter(filter2).isFiltered();
                        }
                        if (isFiltered) {
                            if (SkynetConfig.DEBUG_VERSION) {
                                Log.i(TAG, "method [" + method2.pluginName + "] filtered by PriceFilter");
                            }
                        } else {
                            if (method2.needProductStopFilter) {
                                isFiltered = new ProductsStopFilter(filter2).isFiltered();
                            }
                            if (isFiltered) {
                                if (SkynetConfig.DEBUG_VERSION) {
                                    Log.i(TAG, "method [" + method2.pluginName + "] filtered by ProductsStopFilter");
                                }
                            } else {
                                isFiltered = new ExistenceFilter(filter2).isFiltered();
                                if (isFiltered) {
                                    if (SkynetConfig.DEBUG_VERSION) {
                                        Log.i(TAG, "method [" + method2.pluginName + "] filtered by ExistenceFilter");
                                    }
                                } else {
                                    if (method2.needSelfFilter) {
                                        PaymentInterface pay = (PaymentInterface) PluginManager.getDefault(null).findPlugin(method2.pluginName);
                                        HashMap<String, Object> methodConfig = ContextUtil.object2Map(method2, null);
                                        if (this.item.product != null) {
                                            methodConfig.putAll(ContextUtil.object2Map(this.item.product, null));
                                        }
                                        if (this.item.payConfig != null && method2.payConfigKey != null && !TextUtils.isEmpty(method2.payConfigKey)) {
                                            Item item = this.item;
                                            HashMap hashMap = ContextUtil.object2Map(item, null);
                                            if (!hasInvalidPayConfig(hashMap, method2)) {
                                                methodConfig.putAll(hashMap);
                                                methodConfig.put(method2.payConfigKey, this.item.payConfig.get(method2.payConfigKey));
                                            }
                                        }
                                        isFiltered = pay.shouldFilter(methodConfig);
                                    }
                                    if (isFiltered) {
                                        if (SkynetConfig.DEBUG_VERSION) {
                                            Log.i(TAG, "method [" + method2.pluginName + "] filtered by needSelfFilter");
                                        }
                                    } else {
                                        isFiltered = new LimitFilter(filter2).isFiltered();
                                        if (isFiltered) {
                                            if (SkynetConfig.DEBUG_VERSION) {
                                                Log.i(TAG, "method [" + method2.pluginName + "] filtered by LimitFilter");
                                            }
                                        } else {
                                            if (method2.needSmsFilter) {
                                                isFiltered = new SmsFilter(filter2).isBlocked();
                                            }
                                            if (isFiltered && SkynetConfig.DEBUG_VERSION) {
                                                Log.i(TAG, "method [" + method2.pluginName + "] filtered by SmsFilter");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isFiltered) {
                empty.add(method2);
            }
        }
        if (empty.size() > 0) {
            ret2.removeAll(empty);
        }
        if (ret2.size() == 0) {
            Iterator<PaymentMethod> it = this.paymentPlugin.getMethods().iterator();
            while (it.hasNext()) {
                PaymentMethod method3 = it.next();
                if (method3.addIfNoMethods) {
                    ret2.add(method3);
                }
            }
        }
        return ret2;
    }

    public final ArrayList<PaymentMethod> getThirdPartMethods() {
        ArrayList<PaymentMethod> methods = filterPaymentMethods();
        ArrayList<PaymentMethod> ret = new ArrayList<>();
        for (PaymentMethod method : methods) {
            if (method.isThirdPartPay) {
                ret.add(method);
                LogUtil.i(TAG, "SupportedThirdPayMethods = " + method.pluginName);
            }
        }
        return ret;
    }

    private boolean hasInvalidPayConfig(HashMap<String, Object> objectMap, PaymentMethod paymentMethod) {
        if (objectMap == null || this.item.payConfig == null) {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.e(TAG, "found no config product");
            }
            return true;
        }
        Map<String, Object> config = this.item.payConfig.get(paymentMethod.payConfigKey);
        for (Object o : config.values()) {
            if (o == null) {
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.e(TAG, "found null config in payConfig[" + paymentMethod.payConfigKey + "]");
                }
                return true;
            } else if (TextUtils.isEmpty(o.toString())) {
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.e(TAG, "found empty string config in onfig[" + paymentMethod.payConfigKey + "]");
                }
                return true;
            }
        }
        return false;
    }

    private ArrayList<PaymentMethod> getFlaggedMethods() {
        ArrayList<PaymentMethod> ret = new ArrayList<>();
        long flag = getDefaultFlag();
        long eff = flag;
        if (IdsZenvidexCache.get().getConfig("is_carrier_version").equalsIgnoreCase("true")) {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "carrier ver, flag=" + Long.toHexString(flag));
            }
        } else {
            long serverflag = fetchServerFlag(false);
            long serverflag2 = (Long) IdsZenvidexCache.get().get(SUPPORTED_P_LIST_KEY);
            eff = serverflag == 0 ? flag : serverflag & serverflag2;
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "local=" + Long.toHexString(flag) + ", server=" + Long.toHexString(serverflag) + ", supported=" + Long.toHexString(serverflag2) + ", returned=" + Long.toHexString(eff));
            }
        }
        Iterator<PaymentMethod> it = this.paymentPlugin.getMethods().iterator();
        while (it.hasNext()) {
            PaymentMethod method = it.next();
            if ((method.flag & eff) != 0) {
                ret.add(method);
            }
        }
        return ret;
    }

    private ArrayList<PaymentMethod> getMethodsByDefaultFlag() {
        ArrayList<PaymentMethod> ret = new ArrayList<>();
        long flag = getDefaultFlag();
        Iterator<PaymentMethod> it = this.paymentPlugin.getMethods().iterator();
        while (it.hasNext()) {
            PaymentMethod method = it.next();
            if ((method.flag & flag) != 0) {
                ret.add(method);
            }
        }
        return ret;
    }

    private static long getEffectiveSupportedFlag() {
        long flag = getDefaultFlag();
        long serverflag = flag;
        boolean isCarrier = IdsZenvidexCache.get().getConfig("is_carrier_version").equalsIgnoreCase("true");
        if (isCarrier) {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "carrier ver, flag=" + Long.toHexString(flag));
            }
        } else {
            long serverflag2 = fetchServerFlag(false);
            long serverflag22 = (Long) IdsZenvidexCache.get().get(SUPPORTED_P_LIST_KEY);
            serverflag = serverflag2 == 0 ? flag : serverflag2 & serverflag22;
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "local=" + Long.toHexString(flag) + ", server=" + Long.toHexString(serverflag2) + ", supported=" + Long.toHexString(serverflag22) + ", returned=" + Long.toHexString(serverflag));
            }
        }
        return serverflag;
    }

    private static long getEffectiveSupportedFlags() {
        long flag = getDefaultFlag();
        long serverflag = flag;
        if (IdsZenvidexCache.get().getConfig("is_carrier_version").equalsIgnoreCase("true")) {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "carrier ver, flag=" + Long.toHexString(flag));
            }
        } else {
            long serverflag2 = fetchServerFlag(false);
            long serverflag22 = (Long) IdsZenvidexCache.get().get(SUPPORTED_P_LIST_KEY);
            serverflag = serverflag2 == 0 ? flag : serverflag2 & serverflag22;
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "local=" + Long.toHexString(flag) + ", server=" + Long.toHexString(serverflag2) + ", supported=" + Long.toHexString(serverflag22) + ", returned=" + Long.toHexString(serverflag));
            }
        }
        return serverflag;
    }

    private static long getDefaultFlag() {
        String config = IdsZenvidexCache.get().getConfig("default_p_list");
        return config.equals("") ? (Long) IdsZenvidexCache.get().get(SUPPORTED_P_LIST_KEY) : Long.parseLong(config, 16);
    }

    static class PaymentList extends FieldGroup {
        public String code;
        public ArrayList<Integer> priority;

        private PaymentList() {
        }

        PaymentList(byte b) {
            this();
        }
    }

    public static long fetchServerFlag(boolean force) {
        ArrayList<Integer> priorities;
        if (force || cachedPaymentList == null) {
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(PaymentPlugin.getInstance().getApplicationContext());
            String content = new ConfigLog(CIPHER_KEY).decrypt(spf.getString("p_server_list", null));
            if (content == null) {
                return 0L;
            }
            try {
                JSONObject resultJson = new JSONObject(content).getJSONObject("result");
                String code = resultJson.optString("code");
                JSONArray pArray = resultJson.optJSONArray("priority");
                if (pArray != null) {
                    int length = pArray.length();
                    priorities = new ArrayList<>(length);
                    for (int i2 = 0; i2 < length; i2++) {
                        priorities.add(Integer.valueOf(pArray.getInt(i2)));
                    }
                } else {
                    priorities = null;
                }
                cachedPaymentList = new PaymentList((byte) 0);
                cachedPaymentList.code = code;
                cachedPaymentList.priority = priorities;
                applyPriorities(cachedPaymentList);
                return Long.parseLong(code, 16);
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }
        }
        return Long.parseLong(cachedPaymentList.code, 16);
    }

    public static void refreshLimits() {
        RequestExecutor.getThreadPoolExecutor().execute(new RefreshLimitsTask());
    }

    private static void applyPriorities(PaymentList serverPaymentList) {
        if (serverPaymentList == null) {
            return;
        }
        cachedPaymentList = serverPaymentList;
        ArrayList<Integer> priorities = serverPaymentList.priority;
        if (priorities == null) {
            return;
        }
        int count = priorities.size();
        if (count != PRIORITY_COUNT) {
            Log.e(TAG, "priority is an array with length " + count);
            return;
        }
        Iterator<Integer> it = priorities.iterator();
        boolean ignore = true;
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().intValue() != 0) {
                ignore = false;
                break;
            }
        }
        if (ignore) {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, "priorities are all 0, ingore");
                return;
            }
            return;
        }
        Iterator<PaymentMethod> it2 = PaymentPlugin.getInstance().getMethods().iterator();
        while (it2.hasNext()) {
            PaymentMethod method = it2.next();
            long found = method.flag;
            // position of the highest set bit of the method flag, used as index into the priority array
            int flagIndex = -1;
            int i2 = 0;
            while (true) {
                if (i2 >= 63) {
                    break;
                } else if (found >>> i2 == 1) {
                    flagIndex = i2;
                    break;
                } else {
                    i2++;
                }
            }
            if (flagIndex == -1) {
                Log.e(TAG, "unexpected flag=" + Long.toHexString(method.flag));
            } else {
                method.priority = priorities.get(flagIndex).intValue();
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.i(TAG, "assign priority " + method.priority + " to method [" + method.pluginName + "]");
                }
            }
        }
    }

    private static final class LimitEntry {
        float dayAmount;
        float monthAmount;
        long flag;

        private LimitEntry() {
        }

        LimitEntry(byte b) {
            this();
        }
    }

    private static void applyLimitJson(String content) {
        HashMap<Long, LimitEntry> map = new HashMap<>();
        if (content != null) {
            try {
                JSONArray resultJson = new JSONObject(content).getJSONArray("result");
                int count = resultJson.length();
                for (int i2 = 0; i2 < count; i2++) {
                    JSONObject item = (JSONObject) resultJson.get(i2);
                    String methodIdStr = item.optString("id");
                    double day = item.getDouble("day_amount");
                    double month = item.getDouble("month_amount");
                    LimitEntry entry = new LimitEntry((byte) 0);
                    // the id carries a two-character prefix before the hexadecimal flag
                    entry.flag = Long.valueOf(methodIdStr.substring(2), 16).longValue();
                    entry.dayAmount = (float) day;
                    entry.monthAmount = (float) month;
                    map.put(Long.valueOf(entry.flag), entry);
                }
            } catch (Exception e) {
                if (SkynetConfig.DEBUG_VERSION) {
                    e.printStackTrace();
                }
            }
        }
        for (Map.Entry<Long, LimitEntry> entry2 : map.entrySet()) {
            LimitEntry entry3 = entry2.getValue();
            Iterator<PaymentMethod> it = PaymentPlugin.getInstance().getMethods().iterator();
            while (it.hasNext()) {
                PaymentMethod m = it.next();
                if (m.flag == entry3.flag && entry3.dayAmount > 0.0f && entry3.monthAmount > 0.0f) {
                    m.limitDay = entry3.dayAmount;
                    m.limitMonth = entry3.monthAmount;
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.i(TAG, "reassign limit, day=" + entry3.dayAmount + ", month=" + entry3.monthAmount + ", method=" + m.pluginName);
                    }
                }
            }
        }
    }

    static String loadServerLimitJson(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return new ConfigLog(CIPHER_KEY).decrypt(spf.getString("p_server_limit", null));
    }

    public static void loadLimits(Context context) {
        String limitJson = loadServerLimitJson(context);
        applyLimitJson(limitJson);
    }

    private static void fetchPaymentList() {
        RequestExecutor.getThreadPoolExecutor().execute(new FetchPaymentListTask());
    }

    static String getCmccChannelId() {
        String cmchnId = "";
        try {
            CmccPaymentInterface cmPay = (CmccPaymentInterface) PluginManager.getDefault(null).findPlugin("pay_cm");
            cmchnId = cmPay.getCmccChannel();
            return cmchnId;
        } catch (Exception e) {
            return cmchnId;
        }
    }

    public static void saveLocalSupportedMethods() {
        ArrayList<PaymentMethod> list = PaymentPlugin.getInstance().getMethods();
        long supported = 0;
        Map<String, PaymentMethod> sMethodMap = new HashMap<>();
        Map<String, String> payChannelIdsMap = new HashMap<>();
        sMethodMap.clear();
        for (PaymentMethod method : list) {
            PluginInterface holder = PluginManager.getDefault(null).findPlugin(method.pluginName);
            try {
                PaymentInterface inf = (PaymentInterface) holder;
                Log.d("tomtest", method.pluginName + "," + method.isEnabled + "," + inf.isEnabled());
                boolean enable = method.isEnabled && inf.isEnabled();
                if (enable) {
                    LogUtil.d(TAG, "local support methodId:" + method.methodId + "|methodName:" + method.description);
                    String key = String.valueOf(method.methodId);
                    if (!sMethodMap.containsKey(key)) {
                        sMethodMap.put(key, method);
                    }
                    supported |= method.flag;
                    LogUtil.d(TAG, method.pluginName + "is enable");
                    String payChannelId = ((AbstractPaymentPlugin) inf).getPayChannelId();
                    if (!TextUtils.isEmpty(payChannelId)) {
                        payChannelIdsMap.put("oc" + method.pluginName.replace("pay_", ""), payChannelId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, String> payMeta = (Map) IdsZenvidexCache.get().get("p_meta");
        if (payMeta == null) {
            payMeta = new HashMap();
        }
        payMeta.putAll(payChannelIdsMap);
        IdsZenvidexCache.get().put("p_meta", payMeta);
        if (supported == 0 || sMethodMap.size() == 0) {
            throw new RuntimeException("is enable supported_p_list = 0");
        }
        if (SkynetConfig.DEBUG_VERSION) {
            Log.d(TAG, "is enable supported_p_list = " + Long.toHexString(supported));
        }
        if (sMethodMap.size() == 0) {
            Log.i(TAG, "no support mrthod");
        }
        IdsZenvidexCache.get().put("local_supported_dsky_p_list", sMethodMap);
        IdsZenvidexCache.get().put(SUPPORTED_P_LIST_KEY, supported);
        fetchPaymentList();
    }

    public static void registerLocalMethod(PaymentMethod method) {
        HashMap<String, PaymentMethod> sMethodMap = (HashMap) IdsZenvidexCache.get().get("local_supported_dsky_p_list");
        if (sMethodMap.containsKey(String.valueOf(method.methodId))) {
            return;
        }
        sMethodMap.put(String.valueOf(method.methodId), method);
        IdsZenvidexCache.get().put("local_supported_dsky_p_list", sMethodMap);
    }

    public static void addSupportedFlag(long flag) {
        long value = flag | ((Long) IdsZenvidexCache.get().get(SUPPORTED_P_LIST_KEY));
        IdsZenvidexCache.get().put(SUPPORTED_P_LIST_KEY, value);
        String defaultFlagStr = IdsZenvidexCache.get().getConfig("default_p_list");
        if (defaultFlagStr.equals("")) {
            return;
        }
        long defaultFlag = Long.parseLong(defaultFlagStr, 16);
        if ((defaultFlag & value) != defaultFlag) {
            Log.e(TAG, "supported_p_list=" + Long.toHexString(value) + ", default_p_list=" + defaultFlagStr);
            Log.e(TAG, "[" + Long.toHexString(defaultFlag & (~value)) + "] not supported, but they exist in default_p_list");
            throw new RuntimeException("invalid 'default_p_list', see error logs above");
        }
    }
}
