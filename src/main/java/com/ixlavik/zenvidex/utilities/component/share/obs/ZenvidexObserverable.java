package com.ixlavik.zenvidex.utilities.component.share.obs;

import android.content.Context;

import java.util.HashMap;

/**
 * 被观察者：登记观察者并向其分发事件
 */
public interface ZenvidexObserverable {

    void register(ZenvidexObserver observer);

    void remove(ZenvidexObserver observer);

    void notify(Context context, int callBackFlag, HashMap<String, Object> value);
}
