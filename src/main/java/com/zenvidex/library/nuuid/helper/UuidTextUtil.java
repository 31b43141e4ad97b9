package com.zenvidex.library.nuuid.helper;

public class UuidTextUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
