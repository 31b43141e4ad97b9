package com.ixlavik.zenvidex.interfaces;

/**
 * 服务插件：下载、推送、日志、广告统计
 */
public interface ServicePluginInterface {

    void registerDownloadListener(DownloadListener listener);

    void download(String url, String fileName, String filePath, int downloadId, String extra, int networkType,
                  String MD5Code);

    void download(String url, String fileName, String filePath, int downloadId, String MD5Code, String markId);

    void push(int pushType, String seqId, String jsonStr, String distract, String token);

    void updateGameLog(String jsonStr, String house_no, String playerId, String pluginPlayerID);

    void adAnalysis(int type, String adId);

    void adAnalysis(int type, String adId, String message);

    void recordPayment(String newUuid, String payUtid);
}
