/*
 * Stand-in for the PubSky SDK facade (com.pubsky.android.PubSky, a vendor library not on Maven
 * Central). Only its result callback type is used: IdsZenvidex.getQQWXUserInfo(IxlavikCallback).
 */
package com.pubsky.android;

public class PubSky {

    public interface IxlavikCallback {
        void onReslut(int code, String result);
    }
}
