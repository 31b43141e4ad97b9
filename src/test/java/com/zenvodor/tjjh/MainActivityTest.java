package com.zenvodor.tjjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /** The activity comes up under DemoApplication: engine initialised on the game's URL, SDK initialised, game and splash shown; the lifecycle passes. */
    @Test
    public void startsEngineAndSdkAndPassesLifecycle() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        MainActivity activity = host.activity;

        assertTrue(activity.getApplication() instanceof DemoApplication);
        assertEquals("https://cdn.game.example/", activity.nativeAndroid.getGameUrl());
        assertEquals(activity.preloadPath, activity.nativeAndroid.config.preloadPath);
        // the game's root layout is the content, with the splash image over it
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.nativeAndroid.getRootFrameLayout(), content.getChildAt(0));
        assertTrue(content.getChildAt(1) instanceof ImageView);
        assertNotNull(((ImageView) content.getChildAt(1)).getDrawable());
        // IdsZenvidex.initialize ran: the app's key is in the SDK's cache, its api thread takes calls
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        assertSame(activity, cache.getCurrentActivity());
        assertFalse(cache.getConsumerKey().isEmpty());
        assertEquals(cache.getConfig("ZENVIDEX_APP_KEY"), cache.getConsumerKey());
        IdsZenvidex.checkInit();
        assertApiThreadAlive();

        Bundle state = new Bundle();
        host.controller.pause().stop().saveInstanceState(state).restart().start().resume();
        host.controller.pause().stop().destroy();
        host.idle();
        assertApiThreadAlive();
    }

    /** The game waits until the player granted the three permissions (asked again every 2 s, code 111); no network shows the reconnect dialog. */
    @Test
    public void waitsForPermissionsAndWarnsWithoutNetwork() throws Exception {
        GameHost host = GameHost.build(sdcard.getRoot());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.controller.setup();
        host.idle();

        ShadowActivity shadow = shadowOf(host.activity);
        assertEquals(111, shadow.getLastRequestedPermission().requestCode);
        assertNull("game shown before the permissions", host.activity.nativeAndroid.getRootFrameLayout().getParent());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull("game not shown after the permissions", host.activity.nativeAndroid.getRootFrameLayout().getParent());

        AlertDialog dialog = GameHost.latestDialog();
        assertNotNull(dialog);
        assertEquals("提示: 网络异常，正在尝试重连，请检查网络设置后重连 [重连] [退出]", GameHost.describe(dialog));
        // "重连" checks again: still no network, the dialog comes again
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        AlertDialog again = GameHost.latestDialog();
        assertTrue(again != dialog && again.isShowing());
        // "退出" leaves the game
        again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.idle();
        assertTrue(host.activity.isFinishing());
    }

    /** The back key asks "是否退出游戏": "忽略" keeps the game, "确定" closes it. */
    @Test
    public void backKeyAsksThenExits() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        MainActivity activity = host.activity;

        pressBack(activity);
        host.idle();
        AlertDialog dialog = GameHost.latestDialog();
        assertNotNull(dialog);
        assertEquals("提示: 是否退出游戏 [确定] [忽略]", GameHost.describe(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.idle();
        assertFalse(activity.isFinishing());

        pressBack(activity);
        host.idle();
        AlertDialog second = GameHost.latestDialog();
        assertTrue(second != dialog);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertTrue(activity.isFinishing());
        host.controller.pause().stop().destroy();
    }

    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void assertApiThreadAlive() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        IdsZenvidex.sApiHandler.post(ran::countDown);
        assertTrue("api_call_thread does not run", ran.await(10, TimeUnit.SECONDS));
    }
}
