package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GuestPromptsTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The console turns one-click login on, but no operator SDK is on the device: OPEN_SDK_WIN LOGIN falls back to
     * the login panel. A guest who signs in there is offered to save the account: saving asks the server for the
     * guest's login name and password and saves them as a picture. The console allows the offer once an hour.
     */
    @Test
    public void oneClickFallsBackToThePanelAndTheGuestSavesTheAccount() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.settle();

        js(host, NativeCallType.OPEN_SDK_WIN, "LOGIN");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        boolean fellBack = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnifyAccount-OneClickLogin")) {
            fellBack |= item.msg.contains("unifyLoginView, SDKCheckNetFail");
        }
        assertTrue(fellBack);

        assertTrue(Player.click("iv_unifylogin_agree"));
        assertTrue(Player.click("快速游戏"));
        host.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("保存账号 | 游客账号仅保存在本机，建议将账号密码保存为图片 | 取消 | 保存",
                Player.texts(offer.getWindow().getDecorView()));
        assertTrue(Player.click("保存"));
        host.settle();
        assertEquals(1, host.server.requests("/account/quick_user").size());
        assertTrue(Player.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("保存成功 | 账号密码已保存到相册"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "quick_user").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(Player.click("确定"));

        js(host, NativeCallType.USER_LOGOUT, "");
        js(host, NativeCallType.OPEN_SDK_WIN, "LOGIN");
        assertTrue(Player.click("快速游戏"));
        host.settle();
        assertEquals(2, count(host, NativeCallType.LOGINDATA_SENDTO_JS));
        assertTrue(ShadowDialog.getLatestDialog() != offer && !Player.click("保存"));
    }

    private static void js(GameHost host, String name, String payload) throws InterruptedException {
        assertTrue(host.js(name, payload));
        host.settle();
    }

    private static int count(GameHost host, String name) {
        int n = 0;
        for (String[] sent : host.sent()) {
            n += sent[0].equals(name) ? 1 : 0;
        }
        return n;
    }
}
