/*
 * Manages two static dialog lists that have no locking. dialogList tracks open dialogs so that
 * closeAlldialog can dismiss them in one sweep. ORDER_DIALOG_LIST is a queue shown one dialog at a
 * time: each queued dialog's dismiss listener removes it and shows the new head.
 * showFirstOrderDialog starts the chain.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.dialog.BaseDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.FloatDialog;
import com.ixlavik.zenvidex.unifylogin.dialog.SafeNotifyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理类
 */
public class UnifyLoginDialogManger {

    private static final String TAG = "UnifyLogin.DialogManger";

    private static List<Dialog> dialogList = new ArrayList(8);
    private static List<Dialog> ORDER_DIALOG_LIST = new ArrayList(8);

    public static void addDialog(Dialog dialog) {
        dialogList.add(dialog);
    }

    public static void removeDialog(Dialog dialog) {
        dialogList.remove(dialog);
    }

    /**
     * 关闭所有弹窗，跳过悬浮窗、SafeNotifyDialog 及独立管理的弹窗
     */
    public static void closeAlldialog() {
        Log.d(TAG, "closeAlldialog size: " + dialogList.size());
        // Skipped dialogs (FloatDialog, SafeNotifyDialog, and BaseDialog marked isAloneManager)
        // stay open. They are still removed from the list by the clear below, so a later sweep
        // will not see them unless they are added again.
        for (Dialog d : dialogList) {
            if (d instanceof FloatDialog || d instanceof SafeNotifyDialog) {
                continue;
            } else {
                if (d instanceof BaseDialog) {
                    BaseDialog base = (BaseDialog) d;
                    if (base.paramBean != null && base.paramBean.isAloneManager()) {
                        Log.d(TAG, "closeAlldialog isAloneManager: " + base.paramBean.isAloneManager() + "  " + base);
                        continue;
                    }
                }
                Log.d(TAG, "closeAlldialog dismiss d: " + d);
                // Only dialogs that are showing are dismissed; hidden ones are simply dropped from
                // the list.
                if (d.isShowing()) {
                    d.dismiss();
                }
            }
        }
        dialogList.clear();
    }

    public static void addOrderDialogList(Dialog dialog, boolean isFirst) {
        // isFirst puts the dialog at the head so it is shown next. This method neither shows it
        // nor hides the current one.
        if (isFirst) {
            ORDER_DIALOG_LIST.add(0, dialog);
        } else {
            ORDER_DIALOG_LIST.add(dialog);
        }

        Log.d(TAG, "addOrderDialogList dialog: "+dialog + "  isFirst:"+isFirst + "  size: " + ORDER_DIALOG_LIST.size());

        // This replaces any dismiss listener already set on the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "onDismiss dismiss.dialog: " + dialog);

                // The dialog is removed before the head is read, so the next head shown is the
                // dialog queued after it.
                if (ORDER_DIALOG_LIST.contains(dialog)) {
                    ORDER_DIALOG_LIST.remove(dialog);
                }
                if (!ORDER_DIALOG_LIST.isEmpty()) {
                    Dialog d = ORDER_DIALOG_LIST.get(0);
                    if (d != null) {
                        Log.d(TAG, "onDismiss show next dialog: " + d + "  size: " + ORDER_DIALOG_LIST.size());
                        try {
                            // If show fails, the error is printed and nothing further advances the
                            // queue until another queued dialog is dismissed or
                            // showFirstOrderDialog is called.
                            d.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.d(TAG, "onDismiss no dialog");
                }
            }
        });
    }

    /**
     * The head is not removed here; removal happens only in its dismiss listener, so calling this
     * twice shows the same dialog again.
     */
    public static void showFirstOrderDialog() {
        if (!ORDER_DIALOG_LIST.isEmpty()) {
            Dialog d = ORDER_DIALOG_LIST.get(0);
            if (d != null) {
                Log.d(TAG, "showOrderDialogList first dialog: " + d + "  size: " + ORDER_DIALOG_LIST.size());
                try {
                    d.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public static int getDialogQueueCount() {
        if (ORDER_DIALOG_LIST == null) {
            return 0;
        }
        return ORDER_DIALOG_LIST.size();
    }
}
