package com.ixlavik.zenvidex.interfaces;

/**
 * 下载监听（服务插件的registerDownloadListener）
 */
public interface DownloadListener {
}
