package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.PhoneApps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatSharePayTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * WeChat share-to-pay to a friend: the frame's order gives the page to share; the share request built from it
     * (the page, its title and text, the downloaded image as thumbnail) goes to WeChat for a chat, and the charge
     * ends as the plugin reports it once sent.
     */
    @Test
    public void theOrderIsSharedToAWeChatFriend() throws Exception {
        PhoneApps.install("wechat");
        ChargeFlow flow = new ChargeFlow(GameHost.launch(sdcard.getRoot()));
        flow.login();
        IdsZenvidex.setCharegeOnce(true);

        assertTrue(flow.host.js(NativeCallType.PAY_PLATFORM_IDMODEL, "role_1001_8|6|元宝|60元宝|1001"));
        flow.host.settle();
        PhoneApps.lastTo(flow.host, PhoneApps.WECHAT);
        assertTrue(flow.tap("微信好友代付"));
        assertTrue(flow.tap("立即支付"));
        flow.host.settle();
        JsonObject order = ChargeFlow.createOrder(0);
        assertEquals("1005", order.get("payMethod").getAsString());
        String outOrderNo = order.get("outOrderNo").getAsString();

        Intent toWeChat = ChargeFlow.await(() -> PhoneApps.lastTo(flow.host, PhoneApps.WECHAT), 10000);
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("帮我付款：60元宝", req.message.title);
        assertEquals("点开为我支付6.00元", req.message.description);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith("https://checkout.example/wxshare/pay?orderNo=S"));
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(ChargeFlow.awaitGameResult(0), ChargeFlow.awaitGameResult(0).startsWith("onSuccess:"));
        assertEquals(1, ChargeFlow.requests("/wxshare/image.png").size());
    }
}
