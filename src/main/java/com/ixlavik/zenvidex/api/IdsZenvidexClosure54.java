package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.ui.ShareView;
import com.ixlavik.zenvidex.interfaces.leisure.QQInterface;

import java.util.ArrayList;

final class IdsZenvidexClosure54 implements Runnable {
    final Activity activity;
    final  IdsZenvidex.CallBack cb;
    final  IdsZenvidex.ShareMessage shareMessage;

    IdsZenvidexClosure54(Activity activity, IdsZenvidex.ShareMessage msg, IdsZenvidex.CallBack callBack) {
        this.activity = activity;
        this.shareMessage = msg;
        this.cb = callBack;
    }

    @Override
    public final void run() {

        int style = activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", activity.getPackageName());
        final ShareView shareView = new ShareView(activity, style);
        shareView.setShareViewListener(new ShareView.ShareViewListener() {
            @Override
            public void onCancel() {
                shareView.dismiss();
            }

            @Override
            public void onShare(ShareView.ShareItem shareItem) {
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
                       int value = shareMessage.messageType;
                       msg.msgType = 1;
                   }
                   msg.msgTargetUrl = shareMessage.url;
                    msg.msgImage = shareMessage.image;
                    IdsZenvidex.sendQQShareMessage(activity, msg, new IdsZenvidex.CallBack() {
                        @Override
                        public void onSucceed() {
                            cb.onSucceed();
                            PluginManager
                                    .getDefault(null).findPlugin("dlog").invoke("CustomEvent",
                                    new Class[]{String.class, String.class, String.class},
                                    new Object[]{"LDSDK_finishShareLog", null, null});
                            activity.runOnUiThread(new IdsLingdoClosure54x1x3x1(this));
                        }

                        @Override
                        public void onFailed(String s) {
                            cb.onFailed(s);
                            PluginManager
                                    .getDefault(null).findPlugin("dlog").invoke("CustomEvent",
                                    new Class[]{String.class, String.class, String.class},
                                    new Object[]{"LDSDK_finishShareLog", null, null});
                            activity.runOnUiThread(new IdsLingdoClosure54x1x3x2(this));
                        }

                        @Override
                        public void onCancle(String s) {
                            cb.onCancle(s);
                            PluginManager
                                    .getDefault(null).findPlugin("dlog").invoke("CustomEvent",
                                    new Class[]{String.class, String.class, String.class},
                                    new Object[]{"LDSDK_finishShareLog", null, null});
                            activity.runOnUiThread(new IdsLingdoClosure54x1x3x3(this));
                        }
                    });
                }
            }
        });

        ArrayList<ShareView.ShareItem> list = new ArrayList<>();
        ShareView.ShareItem item = new ShareView.ShareItem();
        if (IdsZenvidex.isWXAppInstalled()) {
            item.sharePlatform = 1;
            item.sharePlatformName = activity.getResources()
                    .getString(activity.getResources().getIdentifier("ledou_wechat_friends", "string", activity.getPackageName()));
            item.sharePlatformIconResId = activity.getResources()
                    .getIdentifier("ledou_wechat_icon", "drawable", activity.getPackageName());
            list.add(item);
            ShareView.ShareItem itemCircle = new ShareView.ShareItem();
            itemCircle.sharePlatformName = activity.getResources()
                    .getString(activity.getResources().getIdentifier("ledou_wechat_timeline", "string", activity.getPackageName()));
            itemCircle.sharePlatform = 2;
            itemCircle.sharePlatformIconResId = activity.getResources()
                    .getIdentifier("ledou_wechat_timeline_icon", "drawable", activity.getPackageName());
            list.add(itemCircle);
        }
        QQInterface qqInterface = (QQInterface)PluginManager.getDefault(null).findPlugin("qq");
        if (qqInterface.isQQAppInstall(activity)) {
            ShareView.ShareItem itemQQ = new ShareView.ShareItem();
            itemQQ.sharePlatformName = activity.getResources().getString(activity.getResources()
                    .getIdentifier("ledou_qq", "string", activity.getPackageName()));
            itemQQ.sharePlatform = 3;
            itemQQ.sharePlatformIconResId = activity.getResources().getIdentifier("ledou_qq_icon",
                    "drawable", activity.getPackageName());
            list.add(itemQQ);
        }

        if (!list.isEmpty()) {
            shareView.addShareItem(list);
            shareView.show();
        } else {
            if (cb != null) {
                cb.onFailed(activity.getResources().getString(activity.getResources().getIdentifier(
                        "ledou_install_weixin_app", "string", activity.getPackageName())));
            }
        }
    }
}
