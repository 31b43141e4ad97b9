package com.zenvodor.tjjh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivio.android.wechat.WeChatPlugin;

/**
 * 微信支付的结果页：微信支付完成后打开它（应用包名下的wxapi.WXPayEntryActivity），结果交给微信支付插件。
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPlugin.getInstance().wxPayCallBackOnCreate(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeChatPlugin.getInstance().wxPayCallBackOnNewIntent(this, intent);
    }
}
