package com.zenvodor.tjjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import belroMex.SdkUtils;
import utils.RonUtils;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilsTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Every message the game's JS sends reaches its handler and its IdsZenvidex call, and none of them breaks
     * the app (the login calls reach the "unifylogin" plugin, the pay, with no player signed in, fails to the
     * game's ChargeListener).
     */
    @Test
    public void jsMessagesReachTheirHandlers() throws Exception {
        SdkUtils.getInstance().is_into_game = false;
        GameHost host = GameHost.launch(sdcard.getRoot());
        MainActivity activity = host.activity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());

        // OPEN_SDK_WIN LOGIN opens the login (IdsZenvidex.loginUnify, on the api thread) and hands JS the device data, once the splash goes
        int lookups = loginPluginLookups();
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        MainActivityTest.assertApiThreadAlive();
        assertEquals(lookups + 1, loginPluginLookups());
        String[] phone = host.awaitSent(NativeCallType.PHONEDATA_SENDTO_JS, 0, 5000);
        assertNotNull("no PHONEDATA_SENDTO_JS", phone);
        String[] fields = phone[1].split("\\|", -1);
        assertEquals(9, fields.length);
        assertEquals(IdsZenvidexCache.get().getNewUDID(), fields[1]);
        assertEquals("0", fields[2]);
        assertEquals(IdsZenvidex.getChannelId(), fields[3]);
        assertEquals("550044", fields[4]);
        assertEquals("1.0", fields[5]);
        assertEquals(RonUtils.getIP(activity), fields[6]);
        assertEquals("PUBLIC_EDITION", fields[7]);
        assertEquals("103", fields[8]);
        assertEquals(1, content.getChildCount());
        // the splash is gone: a second LOGIN sends no device data again
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER"));
        MainActivityTest.assertApiThreadAlive();
        assertEquals(1, count(host.sent(), NativeCallType.PHONEDATA_SENDTO_JS));
        assertEquals(lookups + 3, loginPluginLookups());

        assertTrue(host.js(NativeCallType.DLOG_UI_CLICK, "btn_enter_game"));
        assertTrue(GameHost.logged("d6g-SDK_UTILS_LOG", "界面打点--->btn_enter_game"));

        assertTrue(host.js(NativeCallType.REGISTER, ""));
        assertTrue(GameHost.logged("AppLog", "register method=Mobile phone success=true"));

        assertTrue(host.js(NativeCallType.COMMON_MSG, "SHOW_NOTICE"));
        assertFalse(SdkUtils.getInstance().is_into_game);
        assertTrue(host.js(NativeCallType.COMMON_MSG, "INTO_GAME"));
        assertTrue(SdkUtils.getInstance().is_into_game);

        assertTrue(host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        MainActivityTest.assertApiThreadAlive();
        host.idle();
        assertTrue(GameHost.logged("d6g-SDK_UTILS_LOG", "onFailed: code =-1 message = Please try again later."));

        assertTrue(host.js(NativeCallType.USER_LOGOUT, ""));
        MainActivityTest.assertApiThreadAlive();
        host.idle();
        assertEquals(lookups + 4, loginPluginLookups());
        // the logout comes back from the login plugin; in the game the app says it restarts
        assertEquals(0, count(host.sent(), NativeCallType.USER_LOGOUT));
        assertTrue(GameHost.describe(GameHost.latestDialog()).contains("检测到玩家信息变更"));
        assertFalse(activity.isFinishing());
    }

    private static int count(List<String[]> sent, String name) {
        int n = 0;
        for (String[] message : sent) {
            if (message[0].equals(name)) {
                n++;
            }
        }
        return n;
    }

    /** How often the "unifylogin" plugin was called for a login, the user centre or a logout. */
    private static int loginPluginLookups() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnifyLoginPlugin")) {
            if (item.msg.equals("login start:") || item.msg.equals("showUserCenter start") || item.msg.equals("logoutUnify start")) {
                n++;
            }
        }
        return n;
    }

}
