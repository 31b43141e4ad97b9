package com.ixlavik.zenvidex.lib.config;

/**
 * 环境配置
 */
public class EnvConfig {

    private static EnvConfig sInstance;

    /** 抓包开关：打开时不校验证书；默认关闭 */
    private boolean packetCaptureSwitch = false;

    public static synchronized EnvConfig getInstance() {
        if (sInstance == null) {
            sInstance = new EnvConfig();
        }
        return sInstance;
    }

    public boolean isPacketCaptureSwitch() {
        return packetCaptureSwitch;
    }
}
