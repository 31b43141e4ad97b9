/*
 * Shows the payment notice. A message with what equal to 1 carries a map with title and content;
 * from it the handler builds a NoticeDialog of 320 by 205 dp, stores it on the fragment, shows it
 * and then loads the content. Other message codes are ignored.
 */
package com.miriren.android.frame.ui;

import android.os.Handler;
import android.os.Message;

import com.zalrivio.lib.utils.ContextUtil;
import com.miriren.android.notice.NoticeDialog;

import java.util.HashMap;

final class NoticeHandler
extends Handler {
    final PaymentFragment fragment;

    NoticeHandler(PaymentFragment paymentFragment) {
        this.fragment = paymentFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            this.fragment.noticeDialog = new NoticeDialog(this.fragment.activity, this.fragment.resourceManager);
            this.fragment.noticeDialog.setSize(ContextUtil.dip2px(this.fragment.activity, 320.0f), ContextUtil.dip2px(this.fragment.activity, 205.0f));
            // The map must hold String values under the keys title and content.
            HashMap hashMap = (HashMap)message.obj;
            this.fragment.noticeDialog.setTitle((String)hashMap.get("title"));
            this.fragment.noticeDialog.show();
            this.fragment.noticeDialog.load((String)hashMap.get("content"));
        }
    }
}
