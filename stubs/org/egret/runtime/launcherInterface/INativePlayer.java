/*
 * Stand-in for the Egret Native runtime's INativePlayer (org.egret.runtime.launcherInterface), a
 * vendor engine not on Maven Central. Only the member the app uses: the callback type of the JS
 * bridge (EgretNativeAndroid.setExternalInterface).
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** Receives one message that the game's JS sends to native under a registered name. */
    interface INativeInterface {
        void callback(String message);
    }
}
