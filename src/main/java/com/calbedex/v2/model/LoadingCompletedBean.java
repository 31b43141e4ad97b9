package com.calbedex.v2.model;

/**
 * 加载完成
 */
public class LoadingCompletedBean {
    private int loadingTime; // 游戏上报的加载时长
    private long sdkloadingTime; // 会话开始至今的秒数

    public int getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(int loadingTime) {
        this.loadingTime = loadingTime;
    }

    public long getSdkloadingTime() {
        return sdkloadingTime;
    }

    public void setSdkloadingTime(long sdkloadingTime) {
        this.sdkloadingTime = sdkloadingTime;
    }
}
