package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miriren.android.MiriRenBean;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlipayFastWalletTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * With the Alipay app, fast pay signs in the app (the payment server's signing page, back through the game's
     * scheme) and pays at once; later charges ask for a confirmation in PayBuyDialogHelper and pay without signing.
     */
    @Test
    public void signedInTheAlipayAppLaterChargesOnlyConfirm() throws Exception {
        PhoneApps.install("alipay");
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);

        String first = payFast(flow, "1001");
        assertTrue(PhoneApps.lastTo(flow.host, "alipays").getDataString()
                .startsWith("alipays://platformapi/startapp?appId=20000067&url=https://checkout.example/alipay/sign/"));
        PhoneApps.alipaySignsInApp(flow.host);
        flow.host.settle();
        assertTrue(ChargeFlow.showing(), ChargeFlow.showing().contains("支付成功"));
        assertTrue(flow.tap("完成"));
        assertEquals(first, ChargeFlow.awaitGameResult(0));

        String second = payFast(flow, "1002");
        assertTrue(ChargeFlow.showing(), ChargeFlow.showing().contains("订单信息 | 游戏币充值 | 需支付： | ¥6.00 | 确认"));
        assertTrue(flow.tap("确认"));
        assertEquals(second, ChargeFlow.awaitGameResult(1));
    }

    /** The game charges 6 yuan, the player pays with Alipay no-password pay; what the game hears when it is paid. */
    private static String payFast(ChargeFlow flow, String role) throws Exception {
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|" + role));
        flow.host.settle();
        ActivityController<IxlavikActivity> charge = PhoneApps.find(flow.host, IxlavikActivity.class);
        assertTrue(flow.tap("使用支付宝免密支付（小额免输密码）"));
        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        return "onSuccess:" + ((MiriRenBean) charge.getIntent().getBundleExtra("pay_bean_bundle").getSerializable("pay_bean")).outOrderNo;
    }
}
