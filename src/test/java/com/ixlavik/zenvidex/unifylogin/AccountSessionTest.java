package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.AccountsDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.UserCenterDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;

    /**
     * A signed-in guest opens the user centre (OPEN_SDK_WIN PLAYER_CENTER) and sees its player id; switching account
     * logs out (JS hears USER_LOGOUT) and lists the saved account, which signs in again by its token; USER_LOGOUT
     * then forgets the token: no user centre, no token login.
     */
    @Test
    public void userCenterSwitchAccountAndLogout() throws Exception {
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        IdsZenvidex.loginUnify(host.activity, 1, null);
        host.settle();
        AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(0);
        assertEquals(1, count(NativeCallType.LOGINDATA_SENDTO_JS));

        js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER");
        Dialog center = ShadowDialog.getLatestDialog();
        assertTrue(center instanceof UserCenterDialog);
        String texts = Player.texts(center.getWindow().getDecorView());
        assertTrue(texts, texts.contains("玩家ID: " + guest.playerId));

        play(Player.click("切换账号"));
        play(Player.click("切换"));
        assertEquals(1, count(NativeCallType.USER_LOGOUT));
        Dialog accounts = ShadowDialog.getLatestDialog();
        assertTrue(accounts instanceof AccountsDialog);
        assertTrue(Player.texts(accounts.getWindow().getDecorView()).contains("玩家" + guest.playerId));
        play(Player.click("进入游戏"));
        assertEquals(1, host.server.requests("/account/verify_credentials").size());
        assertEquals(2, count(NativeCallType.LOGINDATA_SENDTO_JS));
        assertTrue(host.sent().get(host.sent().size() - 1)[1].contains("|" + guest.playerId + " |"));

        js(NativeCallType.USER_LOGOUT, "");
        assertEquals(2, count(NativeCallType.USER_LOGOUT));
        js(NativeCallType.OPEN_SDK_WIN, "PLAYER_CENTER");
        assertNotSame(UserCenterDialog.class, ShadowDialog.getLatestDialog().getClass());
        IdsZenvidex.loginUnify(host.activity, 2, null);
        host.settle();
        assertTrue(GameHost.logged("IdsZenvidex", "loign ERRORtoken不存在"));
    }

    private void js(String name, String payload) throws InterruptedException {
        assertTrue(host.js(name, payload));
        host.settle();
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }

    private int count(String name) {
        int n = 0;
        for (String[] sent : host.sent()) {
            n += sent[0].equals(name) ? 1 : 0;
        }
        return n;
    }
}
