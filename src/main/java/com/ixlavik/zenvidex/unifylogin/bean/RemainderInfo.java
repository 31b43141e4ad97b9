/*
 * Holds a remaining time, a tips text and two int flags.
 */
package com.ixlavik.zenvidex.unifylogin.bean;

public class RemainderInfo {
    public int remainder_time;
    public String tips;
    public int enabled;
    public int force_limit;
}
