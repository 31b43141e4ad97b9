/*
 * Runnable that, when run, dismisses the shareView reached through parent.parent and does nothing
 * else.
 */
package com.ixlavik.zenvidex.api;

class IdsLingdoClosure54x1x3x2 implements Runnable {
    final IdsZenvidexClosure54x1x3 parent;

    IdsLingdoClosure54x1x3x2(IdsZenvidexClosure54x1x3 parent) {
        this.parent = parent;
    }

    public void run() {
        parent.parent.shareView.dismiss();
    }
}
