/*
 * Marks a public-account service entry with a one-time red dot. getMessageCount reports 1 until
 * run has recorded, through a shared preference, that the entry was opened, and 0 from then on,
 * with hint type 0.
 */
package com.dorvevio.unifyservice;

import android.content.Context;

import com.dorvevio.unifyhelper.core.BaseUnifyService;
import com.dorvevio.unifyhelper.core.util.UnifySharePref;

import java.util.HashMap;

public class UnifyService$$PubNum extends BaseUnifyService {

    public UnifyService$$PubNum() {
        this("unify_wechat_publicnum_icon", "公众号", "WXAccount");
    }

    protected UnifyService$$PubNum(String serviceIcon, String serviceName, String serviceKey) {
        super(serviceIcon, serviceName, serviceKey);
    }

    @Override
    public void init(Context context, HashMap<String, Object> map) {
        super.init(context, map);
    }

    @Override
    public int getMessageCount(Context context) {
        return UnifySharePref.hasEnterPublicNum(context) ? 0 : 1;
    }

    @Override
    public int getMessageHintType(Context context) {
        return 0;
    }

    @Override
    public void run(Context context) {
        // The flag is stored before delegating, so the next count query already returns 0.
        UnifySharePref.setHasEnterPublicNum(context, true);
        super.run(context);
    }
}
