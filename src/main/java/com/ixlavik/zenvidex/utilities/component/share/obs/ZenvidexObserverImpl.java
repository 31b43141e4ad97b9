package com.ixlavik.zenvidex.utilities.component.share.obs;

import android.content.Context;

import java.util.HashMap;

/**
 * 观察者：收到 ZenvidexObserverable.notify 的事件
 */
public abstract class ZenvidexObserverImpl implements ZenvidexObserver {

    public abstract void zenvidexListerner(Context context, int actionId, HashMap<String, Object> value);
}
