/*
 * Base time units counted in seconds, each one built from the unit before it.
 */
package com.ms.sdk.utils.constant;

/**
 * 缓存时间
 */
public interface CacheConstants {

    int SEC = 1;

    int MIN = SEC * 60;

    int HOUR = MIN * 60;

    int DAY = HOUR * 24;

}
