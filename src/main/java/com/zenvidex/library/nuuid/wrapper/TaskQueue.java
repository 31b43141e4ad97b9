/*
 * Bundles a context, builder and callback as one pending request, kept in the list that
 * UuidGetTaskWrapper drains in first-in, first-out order.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;

public class TaskQueue {

    public Context mContext;
    public UuidBuilder mBuilder;
    public UuidCallback mCallBack;

    public TaskQueue(Context context, UuidBuilder builder, UuidCallback callBack) {
        mContext = context;
        mBuilder = builder;
        mCallBack = callBack;
    }
}
