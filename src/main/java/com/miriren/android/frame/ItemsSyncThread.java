package com.miriren.android.frame;

/**
 * 后台同步已拥有的商品：兼容包（assets/miriren/resouce/compat.apk）报告的商品标记为已拥有。
 */
final class ItemsSyncThread extends Thread {

    final ItemsSyncer parent;

    ItemsSyncThread(ItemsSyncer parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        for (String identifier : parent.loadCompatApk()) {
            parent.markOwned(identifier);
        }
    }
}
