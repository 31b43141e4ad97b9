/*
 * Collects request parameters with chained setters, each returning the same builder, then hands
 * itself to the UuidGetManager singleton through inject. The applyPermission flag decides which
 * manager entry point inject uses.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

/**
 * 参数构造
 */
public class UuidBuilder {

    public Context mContext;
    public String mGameId;
    public String mAccessToken;
    public String mOpenId;
    public String mChannel;
    public String mSign;
    /**
     * Defaults to true, so inject takes the manager's inject path unless applyPermission(false)
     * has been called.
     */
    public boolean mApplyPermission = true;
    public UuidCallback mCallBack;

    public UuidBuilder() {
    }

    public UuidBuilder(Context context) {
        mContext = context;
    }

    public UuidBuilder context(Context context) {
        mContext = context;
        return this;
    }

    public UuidBuilder gameId(String gameId) {
        mGameId = gameId;
        return this;
    }

    public UuidBuilder accessToken(String accessToken) {
        mAccessToken = accessToken;
        return this;
    }

    public UuidBuilder openId(String openId) {
        mOpenId = openId;
        return this;
    }

    public UuidBuilder channel(String channel) {
        mChannel = channel;
        return this;
    }

    public UuidBuilder sign(String sign) {
        mSign = sign;
        return this;
    }

    public UuidBuilder applyPermission(boolean flag) {
        mApplyPermission = flag;
        return this;
    }

    public UuidBuilder uuidCallBack(UuidCallback callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * The context argument goes alongside the builder, which still carries its own mContext.
     * UuidGetTaskWrapper.reinject clears the flag before calling this, so a replayed request goes
     * through start instead.
     */
    public void inject(Context context) {
        if (mApplyPermission) {
            UuidGetManager.getInstance().inject(context, this, mCallBack);
        } else {
            UuidGetManager.getInstance().start(context, this, mCallBack);
        }
    }
}
