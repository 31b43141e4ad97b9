package com.zenvodor.tjjh;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import org.robolectric.shadows.ShadowLog;

/**
 * The player logs in as the game asks (OPEN_SDK_WIN LOGIN): ticks the agreement in the login dialog and plays
 * as a guest (快速游戏); after the login the game calls unifyServiceInit.
 */
public final class QuickLogin {

    private QuickLogin() {
    }

    /** Logs in and waits until the game's unifyServiceInit answered; the player id. */
    public static String play(GameHost host) throws InterruptedException {
        open(host);
        assertTrue(Player.click("快速游戏"));
        assertNotNull("the game's unifyServiceInit did not answer", SdkTestState.await(() -> logged("用户服务入口初始化"), 10000));
        return (String) IdsZenvidexCache.get().get("userid");
    }

    /** Once the SDK is initialised, the game opens the login; the player ticks the agreement. */
    public static void open(GameHost host) throws InterruptedException {
        assertNotNull("the SDK did not initialise", SdkTestState.await(() -> logged("初始化成功"), 10000));
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        boolean agreed = false;
        for (int i = 0; i < 20 && !agreed; i++) {
            host.settle();
            agreed = Player.click("iv_unifylogin_agree");
        }
        assertTrue("no login dialog", agreed);
    }

    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("d6g-SDK_UTILS_LOG")) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
