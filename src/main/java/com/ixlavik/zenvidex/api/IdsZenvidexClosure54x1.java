package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.ui.ShareView;

/** 分享面板的选择：微信好友 / 微信朋友圈 / QQ */
class IdsZenvidexClosure54x1 implements ShareView.ShareViewListener {
    final IdsZenvidexClosure54 outer;
    final ShareView shareView;

    IdsZenvidexClosure54x1(IdsZenvidexClosure54 outer, ShareView shareView) {
        this.outer = outer;
        this.shareView = shareView;
    }

    @Override
    public void onCancel() {
        shareView.dismiss();
    }

    @Override
    public void onShare(ShareView.ShareItem shareItem) {
        IdsZenvidex.ShareMessage shareMessage = outer.shareMessage;
        if (shareItem.sharePlatform == 1) {
            IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
            msg.msgShareType = 2;
            msg.fieldText = shareMessage.text;
            msg.msgTitle = shareMessage.title;
            msg.msgType = shareMessage.messageType;
            msg.image = shareMessage.image;
            msg.webUrl = shareMessage.url;
            IdsZenvidex.sendWeixinMessage(msg, new IdsZenvidexClosure54x1x1(this));
        } else if (shareItem.sharePlatform == 2) {
            // 微信朋友圈
            IdsZenvidex.WeixinMessage msg = new IdsZenvidex.WeixinMessage();
            msg.msgShareType = 1;
            msg.fieldText = shareMessage.text;
            msg.msgTitle = shareMessage.title;
            msg.msgType = shareMessage.messageType;
            msg.image = shareMessage.image;
            msg.webUrl = shareMessage.url;
            IdsZenvidex.sendWeixinMessage(msg, new IdsZenvidexClosure54x1x2(this));
        } else if (shareItem.sharePlatform == 3) {
            IdsZenvidex.QQShareMessage msg = new IdsZenvidex.QQShareMessage();
            msg.msgTitle = shareMessage.title;
            msg.msgSummary = shareMessage.text;
            msg.shareTo = 0;
            if (shareMessage.messageType == 2) {
                msg.msgType = 5;
            } else {
                msg.msgType = 1;
            }
            msg.msgTargetUrl = shareMessage.url;
            msg.msgImage = shareMessage.image;
            IdsZenvidex.sendQQShareMessage(outer.activity, msg, new IdsZenvidexClosure54x1x3(this));
        }
    }
}
