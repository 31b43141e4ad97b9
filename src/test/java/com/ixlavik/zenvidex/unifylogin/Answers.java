package com.ixlavik.zenvidex.unifylogin;

import com.ixlavik.zenvidex.api.IdsZenvidex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the SDK answers the game's callbacks, in order: "ok:&lt;msg&gt;" or "failed:&lt;msg&gt;". */
final class Answers {

    final List<String> heard = new CopyOnWriteArrayList<>();

    IdsZenvidex.IdsZenvidexCallBack callBack() {
        return new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String msg) {
                heard.add("ok:" + msg);
            }

            @Override
            public void onFailed(String msg) {
                heard.add("failed:" + msg);
            }
        };
    }

    String last() {
        return heard.isEmpty() ? null : heard.get(heard.size() - 1);
    }
}
