/*
 * Builds and shows a share-platform picker dialog when run. It offers WeChat friends and timeline
 * entries if IdsZenvidex reports WeChat installed, and a QQ entry if the "qq" plugin reports QQ
 * installed. Every label, icon and the dialog style are looked up by resource name at run time in
 * the host activity's package, so those resources must exist there. The dialog's listener is an
 * IdsZenvidexClosure54x1 built from this object and the view, which gives it the stored message
 * and callback. When no platform is available the dialog is never shown, and the callback, if set,
 * gets a failure text instead.
 */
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

        // getIdentifier returns 0 when no style has this name, and that 0 is passed to the
        // ShareView constructor as it is.
        int style = activity.getResources().getIdentifier("Theme.ShareView.Dialog", "style", activity.getPackageName());
        final ShareView shareView = new ShareView(activity, style);
        shareView.setShareViewListener(new IdsZenvidexClosure54x1(this, shareView));
        ArrayList<ShareView.ShareItem> list = new ArrayList<>();
        ShareView.ShareItem item = new ShareView.ShareItem();
        // The platform codes set here are 1 for WeChat friends, 2 for WeChat timeline and 3 for
        // QQ, and the item list keeps that order.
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

        // With neither app present the list stays empty. With only WeChat installed it holds two
        // items, and with only QQ installed it holds one.
        if (!list.isEmpty()) {
            shareView.addShareItem(list);
            shareView.show();
        } else {
            // The failure text is the ledou_install_weixin_app string whichever apps are missing.
            if (cb != null) {
                cb.onFailed(activity.getResources().getString(activity.getResources().getIdentifier(
                        "ledou_install_weixin_app", "string", activity.getPackageName())));
            }
        }
    }
}
