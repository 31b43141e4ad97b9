/*
 * Result handler for queryMinor, started by IdsZenvidexClosure8, whose task field it reads to
 * reach the QueryListener. Only an OK result reaches onCallback, which receives the raw message as
 * a string. Other statuses are only logged.
 */
package com.ixlavik.zenvidex.api;

import static com.ixlavik.zenvidex.api.IdsZenvidex.TAG;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

/** queryMinor 回调实现 */
class QueryMinorResultHandler implements PluginResultHandler {

    final IdsZenvidexClosure8 task;

    QueryMinorResultHandler(IdsZenvidexClosure8 task) {
        this.task = task;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        Status mStatus = result.getStatus();
        // The status is logged for every result, including the ones that go no further.
        Log.d(TAG, "queryMinor: mStatus " + mStatus);
        if (mStatus == Status.OK) {
            task.queryListener.onCallback(result.getRawMessage().toString());
            Log.d(TAG, "queryMinor: object " + result.getRawMessage().toString());
        }
    }

}
