package com.ixlavik.zenvidex.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zenvodor.tjjh.GameHost;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer;

/**
 * The game's side of a charge for the payment tests: the game's ChargeListener (keeping what reaches it),
 * the login that initialises the payment, and the player's steps in the charge activity.
 */
final class ChargeFlow extends IdsZenvidex.ChargeListener {

    final GameHost host;
    final List<String> results = new ArrayList<>();

    ChargeFlow(GameHost host) {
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

    /** The player logs in; waits until the payment frame is initialised (it asked the server for its methods). */
    void login() throws InterruptedException {
        LoginStandIn.login(host.activity);
        assertNotNull("payment not initialised",
                SdkTestState.await(() -> IdsZenvidexCache.get().get("show_supported_dsky_p_list"), 10000));
    }

    /** Waits for the charge activity the SDK starts and opens it. */
    ActivityController<? extends Activity> chargeActivity() throws Exception {
        assertNotNull("no charge activity started",
                SdkTestState.await(() -> shadowOf(host.activity).peekNextStartedActivity(), 10000));
        return host.launchStarted();
    }

    /** Waits for the next result that reaches the game. */
    String awaitResult(int index) throws InterruptedException {
        return SdkTestState.await(() -> results.size() > index ? results.get(index) : null, 10000);
    }

    /** The top showing dialog, or null. */
    static Dialog top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** What the top showing dialog shows, or null when none shows. */
    static String showing() {
        Dialog dialog = top();
        return dialog == null ? null : GameHost.texts(dialog);
    }

    /** The player presses the back key on the top showing dialog. */
    void back() {
        Dialog dialog = top();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.idle();
    }

    /** The JSON the app signed into its {@code index}th app/createOrder request. */
    static JsonObject createOrder(int index) {
        String data = URLDecoder.decode(requests("/app/createOrder").get(index).param("data"), StandardCharsets.UTF_8);
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The server's requests under {@code path}. */
    static List<StubServer.Request> requests(String path) {
        return StubServer.start().requests(path);
    }
}
