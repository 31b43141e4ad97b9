package com.ixlavik.zenvidex.lib.internal;

/**
 * OAuth 流程中的一步：begin() 开始，结果交给 MachineListener
 */
public abstract class OAuthMachine {

    /**
     * 一步完成或失败时回调
     */
    public interface MachineListener {

        /**
         * @param token  得到的访问令牌
         * @param secret 令牌的密钥
         */
        void onMachineSucceeded(String token, String secret);

        void onMachineFailed(String error);
    }

    protected MachineListener mMachineListener;

    public void setMachineListener(MachineListener listener) {
        mMachineListener = listener;
    }

    public abstract void begin();
}
