/*
 * Stand-in for the Egret Native Android runtime (org.egret.egretnativeandroid.EgretNativeAndroid),
 * the vendor game engine (native libraries, GL surface, JS VM) that is not on Maven Central. It has
 * only what the app calls: checkGlEsVersion and initialize succeed, config carries the fields the
 * activity sets, getRootFrameLayout gives a plain FrameLayout. The JS side of the bridge is played
 * from outside: setExternalInterface keeps the handlers the app registers, callNative hands them a
 * message as the game's JS would, and callExternalInterface records what native sends to JS.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EgretNativeAndroid {

    private static final String TAG = "EgretNative";

    /** The engine settings the activity fills in before initialize. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();

    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> handlers = new ConcurrentHashMap<>();
    private final List<String[]> sentToJs = new ArrayList<>();
    private FrameLayout rootLayout;
    private String gameUrl;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        rootLayout = new FrameLayout(activity);
        Log.d(TAG, "initialize " + url + " preloadPath=" + config.preloadPath);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        handlers.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        synchronized (sentToJs) {
            sentToJs.add(new String[]{name, message});
            sentToJs.notifyAll();
        }
        Log.d(TAG, "native -> JS " + name + " " + message);
    }

    public void resume() {
    }

    public void pause() {
    }

    // ---- the JS side, played by the start command and the tests ----

    /** Sends {@code message} from the game's JS under {@code name}; false when native registered no handler. */
    public boolean callNative(String name, String message) {
        INativePlayer.INativeInterface handler = handlers.get(name);
        Log.d(TAG, "JS -> native " + name + " " + message + (handler == null ? " (no handler)" : ""));
        if (handler == null) {
            return false;
        }
        handler.callback(message);
        return true;
    }

    /** What native has sent to JS so far, each {name, message}, in order. */
    public List<String[]> sentToJs() {
        synchronized (sentToJs) {
            return new ArrayList<>(sentToJs);
        }
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
