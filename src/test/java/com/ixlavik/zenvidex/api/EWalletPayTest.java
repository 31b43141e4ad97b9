package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zalrivio.android.ewallet.ui.EWalletActivity;
import com.zalrivio.android.wechath5.WechatWebviewActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.ChannelRoutes;
import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class EWalletPayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The e-wallet from the charge centre shows the player's balance and pays a charge from it; when the balance
     * is too low, a recharge through WeChat H5 pays the charge once the player paid in WeChat and came back; a game
     * that is not online gets the recharge page as well.
     */
    @Test
    public void walletPaysFromItsBalanceOrARecharge() throws Exception {
        PhoneApps.install("wechat");
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);
        ChannelRoutes.topUp((String) IdsZenvidexCache.get().get("uid"), 10f);

        String first = openWallet(flow, "1001");
        EWalletActivity wallet = PhoneApps.find(flow.host, EWalletActivity.class).get();
        String shown = Player.texts(wallet.getWindow().getDecorView());
        assertTrue(shown, shown.contains("钱包余额：10.00钻石 | 需支付：¥6.00 | 余额支付 | 支付宝充值 | 微信充值"));
        assertTrue(flow.tap("余额支付"));
        flow.host.settle();
        assertEquals("onSuccess:" + first, ChargeFlow.awaitGameResult(0));
        assertTrue(wallet.isFinishing());
        assertTrue(PaymentRoutes.order(first).paid());

        String second = openWallet(flow, "1002");
        assertTrue(flow.tap("微信充值"));
        flow.host.settle();
        ActivityController<WechatWebviewActivity> page = ChargeFlow.await(() -> PhoneApps.find(flow.host, WechatWebviewActivity.class), 10000);
        assertNotNull(page);
        PaymentRoutes.markPaid(second);
        page.pause();
        PhoneApps.find(flow.host, IxlavikActivity.class).pause().resume();
        flow.host.settle();
        assertEquals("onSuccess:" + second, ChargeFlow.awaitGameResult(1));

        // a game that is not online (game_type 2) goes on to the recharge page too
        ReflectionHelpers.<Map<String, Object>>getField(IdsZenvidexCache.get(), "mConfigs").put("game_type", "2");
        openWallet(flow, "1003");
        assertTrue(flow.tap("微信充值"));
        flow.host.settle();
        assertNotNull(ChargeFlow.await(() -> {
            ActivityController<WechatWebviewActivity> latest = PhoneApps.find(flow.host, WechatWebviewActivity.class);
            return latest == page ? null : latest;
        }, 10000));
    }

    /** The game charges 6 yuan, the player picks the e-wallet: its activity opens; the charge's order id. */
    private static String openWallet(ChargeFlow flow, String role) throws Exception {
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|" + role));
        flow.host.settle();
        ActivityController<IxlavikActivity> charge = PhoneApps.find(flow.host, IxlavikActivity.class);
        assertTrue(flow.tap("钱包"));
        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        assertNotNull(ChargeFlow.await(() -> PhoneApps.find(flow.host, EWalletActivity.class), 10000));
        return ((com.miriren.android.MiriRenBean) charge.getIntent().getBundleExtra("pay_bean_bundle")
                .getSerializable("pay_bean")).outOrderNo;
    }
}
