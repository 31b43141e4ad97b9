/*
 * Carries a lookup's outcome to the handler: a state code, the id or error text, and the caller's
 * callback to notify.
 */
package com.zenvidex.library.nuuid.wrapper;

import com.zenvidex.library.nuuid.UuidCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UuidResult {

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    /**
     * Source-retained marker on state; it declares no allowed values and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {
    }

    @Platform
    public int state = SUCCESS;
    public String uuid;
    public String message;
    public UuidCallback callback;

    /**
     * state starts at SUCCESS, so a bare instance reads as a success until buildFailed runs.
     */
    public UuidResult() {
    }

    public UuidResult(@Platform int state, String uuid, String message, UuidCallback callBack) {
        this.state = state;
        this.uuid = uuid;
        this.message = message;
        callback = callBack;
    }

    public UuidResult(String uuid, UuidCallback callBack) {
        this(SUCCESS, uuid, null, callBack);
    }

    /**
     * Mutates this instance and returns it for chaining; fields not set here keep their earlier
     * values.
     */
    public UuidResult buildSuccess(String uuid, UuidCallback callback) {
        state = SUCCESS;
        this.uuid = uuid;
        this.callback = callback;
        return this;
    }

    public UuidResult buildFailed(String message, UuidCallback callback) {
        state = FAILED;
        this.message = message;
        this.callback = callback;
        return this;
    }
}
