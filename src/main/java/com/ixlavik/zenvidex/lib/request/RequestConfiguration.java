/*
 * Holds the process-wide debug flag, set by initConfiguration, that upload requests consult.
 */
package com.ixlavik.zenvidex.lib.request;

public class RequestConfiguration {
    
    static boolean DEBUG_VERSION;

    public static void initConfiguration(boolean debug) {
        DEBUG_VERSION = debug;
    }
}
