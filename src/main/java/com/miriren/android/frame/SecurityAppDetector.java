package com.miriren.android.frame;

import android.content.Context;

import com.zalrivio.lib.utils.ContextUtil;

/**
 * 手机上装了的安全软件（订单详情里上报）。
 */
public final class SecurityAppDetector {

    private static final String[][] APPS = {
            {"com.qihoo360.mobilesafe", "360"},
            {"com.tencent.qqpimsecure", "tencent"},
            {"com.lbe.security", "lbe"},
            {"cn.opda.a.phonoalbumshoushou", "baidu"},
            {"com.anguanjia.safe", "anguanjia"},
    };

    /**
     * 已装的安全软件名，逗号分隔；没有时为""。
     */
    public String getSecurityAppNames(Context context) {
        StringBuilder sb = new StringBuilder();
        for (String[] app : APPS) {
            if (ContextUtil.isApplicationInstalled(context, app[0])) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(app[1]);
            }
        }
        return sb.toString();
    }
}
