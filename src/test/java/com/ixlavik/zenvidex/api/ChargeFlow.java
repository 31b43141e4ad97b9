package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.miriren.android.frame.ui.IxlavikActivity;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import stubserver.AccountRoutes;
import stubserver.StubServer;

/**
 * The player's side of a charge for the payment tests: the login that initialises the payment, the steps in the
 * charge activity, and what reaches the game's ChargeListener (the game's own, SdkUtils', logs it; a test's own
 * listener keeps it).
 */
public final class ChargeFlow extends IdsZenvidex.ChargeListener {

    public final GameHost host;
    public final List<String> results = new ArrayList<>();

    public ChargeFlow(GameHost host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String message, String orderId) {
        results.add("success " + message + " " + orderId);
    }

    @Override
    public void onFailed(int resultCode, String reason) {
        results.add("failed " + resultCode + " " + reason);
    }

    @Override
    public void onCancel() {
        results.add("cancel");
    }

    /**
     * Runs the main thread, its clock going on (delayed work comes due), until the condition gives a value (not
     * null, not false), or null after millis.
     */
    public static <T> T await(Supplier<T> condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The player signs in with an account that has a phone (a guest may not pay: the pay limit asks to bind one);
     * waits until the payment frame is initialised.
     */
    public void login() throws InterruptedException {
        AccountRoutes.register("payer01", "13300133000", "pay12345");
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        assertNotNull("no login dialog", await(() -> {
            String shown = showing();
            return shown != null && shown.contains("账号登录");
        }, 10000));
        assertTrue(tap("iv_unifylogin_agree"));
        assertTrue(tap("账号登录"));
        assertTrue(Player.type("unifylogin_username_name", "payer01"));
        assertTrue(Player.type("unifylogin_username_passwd", "pay12345"));
        assertTrue(tap("登录"));
        assertNotNull("payment not initialised",
                await(() -> IdsZenvidexCache.get().get("show_supported_dsky_p_list"), 10000));
    }

    /** Waits for the charge activity the SDK starts and opens it. */
    public ActivityController<IxlavikActivity> chargeActivity() throws Exception {
        Intent intent = await(() -> {
            for (Intent next; (next = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(IxlavikActivity.class.getName())) {
                    return next;
                }
            }
            return null;
        }, 10000);
        assertNotNull("no charge activity started", intent);
        ActivityController<IxlavikActivity> charge = Robolectric.buildActivity(IxlavikActivity.class, intent).setup();
        host.idle();
        return charge;
    }

    /**
     * The game pays {@code yuan} with the method {@code methodId} (IdsZenvidex.startPayByMethodId, no charge
     * centre); returns what reaches the test's listener.
     */
    public String payByMethod(int methodId, String yuan) throws Exception {
        int index = results.size();
        startPayByMethod(methodId, yuan);
        chargeActivity();
        return awaitResult(index);
    }

    /** The game asks to pay {@code yuan} with the method {@code methodId}, as {@link #payByMethod} does, without waiting. */
    public void startPayByMethod(int methodId, String yuan) {
        Map<Object, Object> params = new HashMap<>();
        params.put("wapMoney", yuan);
        params.put("extral_info", "role_1001_8," + results.size());
        params.put("productName", yuan + "0元宝");
        params.put("serverId", "11");
        params.put("paymethod", methodId);
        IdsZenvidex.startPayByMethodId(host.activity, params, this);
    }

    /** Waits for the next result that reaches the test's listener. */
    public String awaitResult(int index) throws InterruptedException {
        return await(() -> results.size() > index ? results.get(index) : null, 10000);
    }

    /** What reached the game's own ChargeListener, as it logs it. */
    public static List<String> gameResults() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("d6g-SDK_UTILS_LOG")) {
            if (item.msg.startsWith("onSuccess:") || item.msg.startsWith("onFailed:") || item.msg.startsWith("onCancel:")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Waits for the {@code index}th result that reaches the game's own ChargeListener. */
    public static String awaitGameResult(int index) throws InterruptedException {
        return await(() -> gameResults().size() > index ? gameResults().get(index) : null, 10000);
    }

    /** The top showing dialog, or null. */
    public static Dialog top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** What the top showing dialog shows, or null when none shows. */
    public static String showing() {
        Dialog dialog = top();
        return dialog == null ? null : Player.texts(dialog.getWindow().getDecorView());
    }

    /** The player taps what is shown as {@code text} (or the view of that id name). */
    public boolean tap(String text) {
        boolean tapped = Player.click(text);
        host.idle();
        return tapped;
    }

    /** The player presses the back key on the top showing dialog. */
    public void back() {
        Dialog dialog = top();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.idle();
    }

    /** The server's requests under {@code path}. */
    public static List<StubServer.Request> requests(String path) {
        return StubServer.start().requests(path);
    }

    /** The JSON the app signed into its {@code index}th app/createOrder request. */
    public static JsonObject createOrder(int index) {
        String data = URLDecoder.decode(requests("/app/createOrder").get(index).param("data"), StandardCharsets.UTF_8);
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }
}
