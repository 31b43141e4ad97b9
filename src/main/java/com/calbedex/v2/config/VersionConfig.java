package com.calbedex.v2.config;

/**
 * SDK VERSION
 *
 */
public final class VersionConfig {
    /**
     * SDK VERSION NAME
     */
    public static final String VERSION = "1.7.13";

    /**
     * SDK VERSION CODE
     */
    public static final int VERSION_CODE = 1;

}
