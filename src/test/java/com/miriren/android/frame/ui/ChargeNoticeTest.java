package com.miriren.android.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixlavik.zenvidex.api.ChargeFlow;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.notice.NoticeDialog;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.PaymentRoutes;

@RunWith(RobolectricTestRunner.class)
public class ChargeNoticeTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * The charge info's notice shows over the charge list once per content: asking again with the same notice
     * shows none, a changed notice shows again. The charge info is asked for as the old charge list
     * (ChargeListCallback) does it, from the charge page the game opened: nothing in the first commit starts
     * that list any more (PaymentFragment.showChargeCenter is private and uncalled).
     */
    @Test
    public void theChargeNoticeShowsOncePerContent() throws Exception {
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        ActivityController<IxlavikActivity> charge = openCharge(flow);
        PaymentFragment fragment = charge.get().fragment;

        assertEquals("充值公告", chargeInfoNotice(flow, fragment));
        assertNull(chargeInfoNotice(flow, fragment));
        PaymentRoutes.noticeContent = "<p>新服开启</p>";
        assertEquals("充值公告", chargeInfoNotice(flow, fragment));
    }

    /** The charge info asked for as the charge list does; the title of the notice shown after it, or null. */
    private static String chargeInfoNotice(ChargeFlow flow, PaymentFragment fragment) throws Exception {
        NoticeDialog before = fragment.noticeDialog;
        Dialog list = PaymentFragment.chargeDialog;
        ChargeWrapper.requestChargeInfo(new ChargeListCallback(fragment, 6f));
        // the list shows the methods the charge info names that the build has (Alipay, WeChat)
        assertNotNull(ChargeFlow.await(() -> PaymentFragment.chargeDialog != list, 10000));
        String methods = ChargeFlow.showing();
        assertTrue(methods, methods.contains("选择支付方式 | 支付宝 | 微信支付 | 立即支付"));
        ChargeFlow.await(() -> fragment.noticeDialog != before, 3000);
        if (fragment.noticeDialog == before) {
            return null;
        }
        String notice = ChargeFlow.showing();
        fragment.noticeDialog.dismiss();
        return notice;
    }

    private static ActivityController<IxlavikActivity> openCharge(ChargeFlow flow) throws Exception {
        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        return flow.chargeActivity();
    }
}
