package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;

/** QQ分享的结果 */
class IdsZenvidexClosure54x1x3 extends IdsZenvidex.CallBack {
    final IdsZenvidexClosure54x1 parent;

    IdsZenvidexClosure54x1x3(IdsZenvidexClosure54x1 parent) {
        this.parent = parent;
    }

    @Override
    public void onSucceed() {
        parent.outer.cb.onSucceed();
        PluginManager
                .getDefault(null).findPlugin("dlog").invoke("CustomEvent",
                new Class[]{String.class, String.class, String.class},
                new Object[]{"LDSDK_finishShareLog", null, null});
        parent.outer.activity.runOnUiThread(new IdsLingdoClosure54x1x3x1(this));
    }

    @Override
    public void onFailed(String s) {
        parent.outer.cb.onFailed(s);
        PluginManager
                .getDefault(null).findPlugin("dlog").invoke("CustomEvent",
                new Class[]{String.class, String.class, String.class},
                new Object[]{"LDSDK_finishShareLog", null, null});
        parent.outer.activity.runOnUiThread(new IdsLingdoClosure54x1x3x2(this));
    }

    @Override
    public void onCancle(String s) {
        parent.outer.cb.onCancle(s);
        PluginManager
                .getDefault(null).findPlugin("dlog").invoke("CustomEvent",
                new Class[]{String.class, String.class, String.class},
                new Object[]{"LDSDK_finishShareLog", null, null});
        parent.outer.activity.runOnUiThread(new IdsLingdoClosure54x1x3x3(this));
    }
}
