/*
 * Stand-in for Jiguang verify SDK's in-memory pre-login cache (cn.jiguang.verifysdk.telecom.MemoryResultCache).
 */
package cn.jiguang.verifysdk.telecom;

import cn.jiguang.verifysdk.model.AuthResult;

public class MemoryResultCache implements ResultCache<AuthResult> {

    private volatile AuthResult value;

    @Override
    public void put(AuthResult value) {
        this.value = value;
    }

    @Override
    public AuthResult get() {
        return value;
    }
}
