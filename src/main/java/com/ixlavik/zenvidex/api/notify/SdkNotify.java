package com.ixlavik.zenvidex.api.notify;

/**
 * SDK通知（如 8000：游戏时长超限）
 */
public class SdkNotify {

    public interface SdkNotifyListener {
        void notify(int code, Object data);
    }
}
