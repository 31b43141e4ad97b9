package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class LoginTypesTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;

    /**
     * IdsZenvidex.loginUnify without the panel: 2 (saved token) fails while there is none; 1 signs a guest in by
     * device; 0 and 2 then sign the same player in by the saved token (the server checks it); after a logout 0 shows
     * the panel; 5 signs in by phone and the code the server texted, 7 (after a logout) by user name and password.
     */
    @Test
    public void loginTypesSignInWithoutThePanel() throws Exception {
        host = GameHost.launch(sdcard.getRoot());
        host.settle();

        login(2, null);
        assertTrue(failed("token不存在"));

        login(1, null);
        AccountRoutes.Account guest = AccountRoutes.ACCOUNTS.get(0);
        assertSignedIn(guest, 1);

        login(0, null);
        assertSignedIn(guest, 2);
        login(2, null);
        assertSignedIn(guest, 3);
        assertEquals(2, host.server.requests("/account/verify_credentials").size());

        assertTrue(host.js(NativeCallType.USER_LOGOUT, ""));
        host.settle();
        login(0, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifyLoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        IdsZenvidex.getVerificationCodeUnify(host.activity, "13600136000", "login", new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String s) {
            }

            @Override
            public void onFailed(String s) {
            }
        });
        host.settle();
        String code = AccountRoutes.lastCode("13600136000");
        assertNotNull(code);
        HashMap<String, Object> phone = new HashMap<>();
        phone.put("mobile", "13600136000");
        phone.put("code", code);
        login(5, phone);
        assertSignedIn(AccountRoutes.ACCOUNTS.get(1), 4);

        assertTrue(host.js(NativeCallType.USER_LOGOUT, ""));
        host.settle();
        String playerId = AccountRoutes.register("wuxia02", null, "pass1234");
        HashMap<String, Object> user = new HashMap<>();
        user.put("username", "wuxia02");
        user.put("password", "pass1234");
        login(7, user);
        assertSignedIn(AccountRoutes.ACCOUNTS.get(2), 5);
        assertEquals(playerId, AccountRoutes.ACCOUNTS.get(2).playerId);
    }

    private void login(int type, HashMap<String, Object> params) throws InterruptedException {
        IdsZenvidex.loginUnify(host.activity, type, params);
        host.settle();
    }

    private static boolean failed(String message) {
        return GameHost.logged("IdsZenvidex", "loign ERROR" + message);
    }

    private void assertSignedIn(AccountRoutes.Account account, int logins) {
        int n = 0;
        String last = null;
        for (String[] sent : host.sent()) {
            if (sent[0].equals(NativeCallType.LOGINDATA_SENDTO_JS)) {
                n++;
                last = sent[1];
            }
        }
        assertEquals(logins, n);
        String[] ids = last.split("\\|");
        assertEquals(account.openId, ids[1]);
        assertEquals(account.playerId, ids[2].trim());
    }
}
