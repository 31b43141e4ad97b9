package com.calbedex.v2;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * post() 各方法的必填字段（VO 中标 * 及 Handler 要求非空的字段）
 */
public class ParamCheck {

    private static final HashMap<String, Set<String>> MUST_FIELDS = new HashMap<String, Set<String>>();

    static {
        must("regist", "vUsersid");
        must("login", "vUsersid");
        must("logout", "vUsersid");
        must("customEventFlow", "EventId");
        must("sdkCustomEventFlow", "EventId");
        must("enterCompletedFlow", "GameSvrId", "ZoneId", "roleId", "vGameUsersid");
        must("roleFlow", "iRoleId", "vRoleName", "vRoleType", "vRoleSex", "vRoleLevel", "VPERATIONTYPE");
        must("itemMoneyFlow", "iGoodsType", "iGoodsId", "Count", "iMoney", "Level", "iMoneyType");
    }

    private static void must(String method, String... fields) {
        MUST_FIELDS.put(method, new HashSet<String>(Arrays.asList(fields)));
    }

    /**
     * @param ctx    调用方的上下文，可为 null（观察者通知）
     * @param method post() 中的方法名
     * @param field  缺少的字段
     * @return 该字段是否必填
     */
    public static boolean checkIsMust(Context ctx, String method, String field) {
        Set<String> fields = MUST_FIELDS.get(method);
        return fields != null && fields.contains(field);
    }
}
