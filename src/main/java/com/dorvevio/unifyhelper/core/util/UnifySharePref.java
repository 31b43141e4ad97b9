package com.dorvevio.unifyhelper.core.util;

import android.content.Context;

import com.dorvevio.unifyhelper.utility.sharepref.SharePrefGet;
import com.dorvevio.unifyhelper.utility.sharepref.SharePrefSet;

/**
 * 服务入口的本地记录
 */
public class UnifySharePref {

    private static final String PREF_NAME = "unify_service";
    private static final String KEY_ENTER_PUBLIC_NUM = "has_enter_public_num";

    /**
     * 是否进过公众号页面
     */
    public static boolean hasEnterPublicNum(Context context) {
        return SharePrefGet.getBoolParam(context, PREF_NAME, KEY_ENTER_PUBLIC_NUM, false, 0);
    }

    public static void setHasEnterPublicNum(Context context, boolean entered) {
        SharePrefSet.setBoolParam(context, PREF_NAME, KEY_ENTER_PUBLIC_NUM, entered, 0);
    }
}
