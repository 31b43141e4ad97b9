/*
 * CallBack that wraps a share operation's outcome. Each of its three methods forwards to the outer
 * caller's callback, then logs an "LDSDK_finishShareLog" custom event through the "dlog" plugin,
 * then dismisses the parent's share view. The outer callback always runs before logging and
 * dismissal.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;

class IdsZenvidexClosure54x1x1 extends IdsZenvidex.CallBack {
    final IdsZenvidexClosure54x1 parent;
    
    IdsZenvidexClosure54x1x1(IdsZenvidexClosure54x1 parent) {
        this.parent = parent;
    }
    
    public void onSucceed() {
        parent.outer.cb.onSucceed();
        // invoke names the method "CustomEvent" with three String parameter types and passes the
        // event name followed by two nulls; the same event is logged for every outcome.
        PluginManager.getDefault(null).findPlugin("dlog")
                .invoke("CustomEvent", new Class[]{String.class, String.class, String.class},
                new Object[]{"LDSDK_finishShareLog", null, null});
        // Dismissal is posted to the activity's UI thread rather than done inline, so it runs
        // there whichever thread delivers this callback.
        parent.outer.activity.runOnUiThread(new Runnable() {
            public void run() {
                IdsZenvidexClosure54x1x1.this.parent.shareView.dismiss();

            }
        });
    }

    /**
     * Failure follows the same three steps as success and passes the message through unchanged.
     */
    public void onFailed(String message) {
        parent.outer.cb.onFailed(message);
        PluginManager.getDefault(null).findPlugin("dlog")
                .invoke("CustomEvent", new Class[]{String.class, String.class, String.class},
                new Object[]{"LDSDK_finishShareLog", null, null});
        parent.outer.activity.runOnUiThread(new Runnable() {
            public void run() {
                IdsZenvidexClosure54x1x1.this.parent.shareView.dismiss();
            }
        });
    }

    /**
     * Cancellation also repeats forward, log and dismiss, so every outcome closes the share view.
     */
    public void onCancle(String message) {
        parent.outer.cb.onCancle(message);
        PluginManager.getDefault(null).findPlugin("dlog")
                .invoke("CustomEvent", new Class[]{String.class, String.class, String.class},
                new Object[]{"LDSDK_finishShareLog", null, null});
        parent.outer.activity.runOnUiThread(new Runnable() {
            public void run() {
                IdsZenvidexClosure54x1x1.this.parent.shareView.dismiss();

            }
        });
    }
}
