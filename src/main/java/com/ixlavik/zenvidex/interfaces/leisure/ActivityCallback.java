package com.ixlavik.zenvidex.interfaces.leisure;

/**
 * 活动界面的回调（活动插件的showActivityView）
 */
public interface ActivityCallback {
}
