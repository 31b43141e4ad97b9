package com.zenvodor.tjjh.wxapi;

import com.ixlavik.zenvidex.plugin.weixin.WeixinShareAbstract;

/**
 * 微信回调的界面（微信按 包名.wxapi.WXEntryActivity 找到它）：分享和登录的结果交给SDK
 */
public class WXEntryActivity extends WeixinShareAbstract {
}
