package com.ixlavik.zenvidex.plugin.weixin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenvodor.tjjh.PhoneApps;
import com.zenvodor.tjjh.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The WeChat app on the test device (installed by {@link PhoneApps#install}): it takes the game's requests (the activity the SDK
 * starts in WeChat) and answers through the game's wxapi.WXEntryActivity, signing the message the way the SDK checks it.
 */
public final class WeChatApp {

    private WeChatApp() {
    }

    /** The request the game sent to WeChat last (the extras of the activity started in WeChat), or null. */
    public static Bundle request() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && PhoneApps.WECHAT.equals(intent.getComponent().getPackageName())) {
                return intent.getExtras();
            }
        }
        return null;
    }

    /** WeChat answers the game with {@code resp}. */
    public static void answer(BaseResp resp) {
        Robolectric.buildActivity(WXEntryActivity.class,
                PhoneApps.wechatAnswer(WXEntryActivity.class.getName(), resp, "wx7a3c1f0d5e9b2468")).setup();
    }
}
