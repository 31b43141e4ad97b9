package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.miriren.android.MiriRenImpl;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class AlipayFastPayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Alipay no-password (fast) pay without the Alipay app: the agreement the payment init asked about is not signed,
     * so paying opens AgreementSignDialog; the code texted to the phone signs it, the order is charged through the
     * agreement and the success dialog ends the charge. AlipayUnsignDialog then ends the agreement.
     */
    @Test
    public void signWithTheSmsCodeThenPayThenUnsign() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);
        assertEquals(0, ChargeFlow.await(() -> IdsZenvidexCache.get().get("alipay_agreement"), 10000));

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.host.settle();
        flow.host.launchStarted();
        assertTrue(flow.tap("使用支付宝免密支付（小额免输密码）"));
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        assertTrue(ChargeFlow.showing(), ChargeFlow.showing().startsWith("支付宝免密支付 | 支付宝账号 | 验证码 | 获取验证码 | 确认 | 签约即同意"));
        // the agreement link tapped twice quickly opens two agreement pages; each one's back button closes that page
        Dialog sign = ChargeFlow.top();
        View link = Player.findText(sign.getWindow().getDecorView(), "《支付宝免密支付协议》", false);
        link.performClick();
        link.performClick();
        flow.host.settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog page : new ArrayList<>(shown.subList(shown.size() - 2, shown.size()))) {
            ViewGroup main = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) main.getChildAt(0)).getChildAt(0).performClick();
            flow.host.settle();
            assertFalse(page.isShowing());
        }
        assertEquals(sign, ChargeFlow.top());
        assertTrue(Player.type("2008", "13800138000"));
        assertTrue(flow.tap("获取验证码"));
        List<AccountRoutes.Sms> sms = AccountRoutes.SMS;
        assertNotNull(ChargeFlow.await(() -> !sms.isEmpty(), 10000));
        assertEquals("13800138000", sms.get(sms.size() - 1).mobile);
        assertTrue(Player.type("2009", "000000".equals(sms.get(sms.size() - 1).code) ? "111111" : "000000"));
        assertTrue(flow.tap("确认"));
        assertNotNull(ChargeFlow.await(() -> String.valueOf(ChargeFlow.showing()).startsWith("验证码错误，请重新输入"), 10000));
        assertTrue(flow.tap("确定"));
        assertTrue(Player.type("2009", sms.get(sms.size() - 1).code));
        assertTrue(flow.tap("确认"));
        assertNotNull(ChargeFlow.await(() -> String.valueOf(ChargeFlow.showing()).contains("支付成功"), 10000));
        JsonObject order = ChargeFlow.createOrder(0);
        assertEquals("1008", order.get("payMethod").getAsString());
        String outOrderNo = order.get("outOrderNo").getAsString();
        assertTrue(PaymentRoutes.order(outOrderNo).paid());
        assertTrue(ChargeFlow.showing(), ChargeFlow.showing().contains("支付成功"));
        assertTrue(ChargeFlow.gameResults().isEmpty());
        assertTrue(flow.tap("完成"));
        assertEquals("onSuccess:" + outOrderNo, ChargeFlow.awaitGameResult(0));

        List<String> answers = new ArrayList<>();
        PluginResultHandler handler = result -> answers.add(result.getStatus() + " " + result.getMessage());
        MiriRenImpl.thirdPayAgreementQuery(1008, handler);
        PluginManager.getDefault(null).findPlugin("pay_alipay_fast").invoke("thirdPayAgreementunsign",
                new Class[] {PluginResultHandler.class}, new Object[] {handler});
        flow.host.settle();
        assertTrue(ChargeFlow.showing(), ChargeFlow.showing().contains("确认解约"));
        assertTrue(flow.tap("确认解约"));
        flow.host.settle();
        MiriRenImpl.thirdPayAgreementQuery(1008, handler);
        flow.host.settle();
        assertEquals("[OK NORMAL, OK null, OK UNSIGN]", answers.toString());
    }
}
