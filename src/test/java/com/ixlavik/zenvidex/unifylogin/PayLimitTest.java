package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.interfaces.UnifyLoginInterface;
import com.ixlavik.zenvidex.unifylogin.dialog.PhoneLoginDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayLimitTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Before a charge the pay limit asks the server: a guest may not pay, is asked to bind a phone and, closing
     * that, the charge fails; a player signed in by phone may pay.
     */
    @Test
    public void guestMayNotPayAPhoneAccountMay() throws Exception {
        AccountRoutes.register("wuxia03", "13500135000", "pass1234");
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.settle();
        IdsZenvidex.loginUnify(host.activity, 1, null);
        host.settle();
        assertTrue(Player.click("取消")); // not now: the guest's "save your account" prompt
        host.settle();

        List<String> failed = new ArrayList<>();
        IdsZenvidex.charge(host.activity, order("6"), new IdsZenvidex.ChargeListener() {
            @Override
            public void onSuccess(String orderId, String message) {
                failed.add("paid");
            }

            @Override
            public void onFailed(int code, String message) {
                failed.add(code + " " + message);
            }

            @Override
            public void onCancel() {
                failed.add("cancel");
            }
        });
        host.settle();
        JSONObject asked = new JSONObject(host.server.requests("/antiaddiction/remainder_amount").get(0).text());
        assertEquals("6.0", asked.getString("amount"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog);
        assertEquals("应政策要求，请完成手机绑定后继续", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isEmpty());
        assertTrue(Player.click("unifylogin_phonelogin_close"));
        host.settle();
        assertEquals(List.of("-1 Please try again later."), failed);

        assertTrue(host.js(NativeCallType.USER_LOGOUT, ""));
        host.settle();
        HashMap<String, Object> user = new HashMap<>();
        user.put("username", "wuxia03");
        user.put("password", "pass1234");
        IdsZenvidex.loginUnify(host.activity, 7, user);
        host.settle();
        List<PluginResult> answers = new ArrayList<>();
        UnifyLoginInterface unify = (UnifyLoginInterface) PluginManager.getDefault(null).findPlugin("unifylogin");
        unify.checkIsCanPay(host.activity, "648.0", answers::add);
        SdkTestState.await(() -> !answers.isEmpty(), 20000);
        assertEquals(1, answers.size());
        assertEquals(PluginResult.Status.OK, answers.get(0).getStatus());
        assertEquals(2, host.server.requests("/antiaddiction/remainder_amount").size());
    }

    static Map<Object, Object> order(String yuan) {
        Map<Object, Object> params = new HashMap<>();
        params.put("wapMoney", yuan);
        params.put("extral_info", "role_1001,1001");
        params.put("productName", "元宝");
        return params;
    }
}
