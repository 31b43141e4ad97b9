package com.zenvodor.tjjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.common.QuestionInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.AccountRoutes;
import stubserver.AntiAddictionRoutes;
import stubserver.CdnRoutes;
import stubserver.PluginRoutes;
import stubserver.StubServer;

/**
 * The app's start: runs the game app in Robolectric (the stand-in server, then MainActivity under DemoApplication
 * through its lifecycle) and plays the JS side of the Egret bridge, printing what the app sends back to JS and
 * which dialog shows. Not a test (surefire does not pick it up by itself); run it with
 * <pre>mvn -q test -Dtest=Start [-Dmessages='NAME payload;NAME payload;...'] [-Dverbose=true]</pre>
 * Messages are separated by ';', the payload follows the name after one space. Besides the bridge's names
 * (CHECK_VERSION, START_DOWN_UPDATE, USER_LOGOUT, OPEN_SDK_WIN, DLOG_UI_CLICK, PAY_PLATFORM_IDMODEL, REGISTER,
 * COMMON_MSG) the player's actions are understood: BACK (the back key, to the last dialog shown, else the top
 * activity), CLICK &lt;text or id name&gt; (a shown view: a dialog's button, a link, a list item), TYPE &lt;id name&gt;
 * &lt;text&gt; (into a field; a code field of boxes takes a character a box; {sms} stands for the last code the stand-in
 * account server texted), WAIT &lt;minutes&gt; (the player plays on: the device's clock moves on, a minute at a time),
 * PAUSE &lt;ms&gt; (real time),
 * ACCOUNT &lt;login name&gt;|&lt;phone&gt;|&lt;password&gt; (an account the stand-in account server has already),
 * SDK, TAP, INSTALL, WECHAT, QQ and WEIBO are played by ServicePlay ({sms} as in TYPE), PUBLISH &lt;what&gt; &lt;payload&gt;
 * (the operator publishes on the stand-in servers: "question &lt;json&gt;", "gameConfig &lt;game id&gt;|&lt;type&gt;|&lt;json&gt;",
 * "chargePoints &lt;game id&gt;|&lt;json&gt;"),
 * APP &lt;step&gt; (the phone's other apps for the pay channels, see PhoneApps: "install wechat|qq|alipay",
 * "wechat pay 0", "wechat paypage", "qq pay 0", "alipay sign", "browser sign") and PAY_BY_METHOD
 * &lt;paymethod&gt;|&lt;yuan&gt;|&lt;product&gt;|&lt;extral_info&gt; (the SDK's startPayByMethodId, which the game itself
 * does not call). Each dialog that shows is printed (an alert's title, message and buttons, another dialog's
 * visible texts), so are toasts, the codes the stand-in texts, the session heartbeats it collects and what the
 * app hands to other apps; an activity the app starts (the charge page) is started too. The app's own log lines
 * (tags d6g-*, AppLog) are printed too; -Dverbose=true prints the whole Android log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static final String DEFAULT_MESSAGES = "CHECK_VERSION;OPEN_SDK_WIN LOGIN;CLICK iv_unifylogin_agree;CLICK 快速游戏;CLICK 取消;"
            + "DLOG_UI_CLICK btn_enter_game;COMMON_MSG INTO_GAME;PAY_PLATFORM_IDMODEL role_1001_8|6|元宝|60元宝|1001;"
            + "CLICK unifylogin_phonelogin_close;REGISTER;OPEN_SDK_WIN PLAYER_CENTER;CLICK unifylogin_phonelogin_close;BACK;CLICK 忽略;"
            + "USER_LOGOUT;CLICK 确定";

    private GameHost host;
    private int sentShown;
    private int dialogsShown;
    private int logsShown;
    private int requestsShown;
    private int smsShown;
    private int otherAppsShown;
    private int beatsShown;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        String messages = System.getProperty("messages", DEFAULT_MESSAGES);
        if (!Boolean.getBoolean("verbose")) {
            ShadowLog.stream = null;
        }
        File sdcard = Files.createTempDirectory("sdcard").toFile();
        GameHost.ExitTrap exitTrap = GameHost.ExitTrap.install();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (exitTrap.status == null) {
                e.printStackTrace();
            }
        });
        try {
            say("stand-in server on 127.0.0.1 (http :80, https :443); game CDN https://cdn.game.example/ has version "
                    + CdnRoutes.version() + " (" + CdnRoutes.notice() + ")");
            host = GameHost.launch(sdcard);
            say("MainActivity started under " + host.activity.getApplication().getClass().getSimpleName()
                    + ": Egret game " + host.activity.nativeAndroid.getGameUrl() + ", game cache "
                    + host.activity.fullPreloadPath);
            settle();
            show();
            for (String message : messages.split(";")) {
                message = message.trim();
                if (message.isEmpty()) {
                    continue;
                }
                int space = message.indexOf(' ');
                String name = space < 0 ? message : message.substring(0, space);
                String payload = space < 0 ? "" : message.substring(space + 1);
                try {
                    if (!play(name, payload, exitTrap)) {
                        return;
                    }
                } catch (RuntimeException e) {
                    if (exitTrap.status == null) {
                        throw e;
                    }
                    // a tap of the player ended the process
                    show();
                    ended(exitTrap);
                    return;
                }
            }
            host.controller.pause().stop().destroy();
            settle();
            show();
            say("end of the messages: MainActivity paused, stopped and destroyed");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            exitTrap.remove();
            delete(sdcard);
        }
    }

    /** Plays one step; false when the app has ended. */
    private boolean play(String name, String payload, GameHost.ExitTrap exitTrap) throws Exception {
        switch (name) {
            case "BACK": {
                // the key goes to what is on top: the last dialog shown, else the top activity
                Window.Callback top = host.activity;
                for (ActivityController<? extends Activity> page : host.started) {
                    top = page.get().isFinishing() ? top : page.get();
                }
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    top = dialog.isShowing() ? dialog : top;
                }
                say("player: back key, on " + top.getClass().getSimpleName());
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "CLICK":
                say("player: clicks \"" + payload + "\"");
                if (!click(payload) && !Player.click(payload)) {
                    say("  (nothing shown has the text or id \"" + payload + "\")");
                }
                break;
            case "TYPE": {
                int space = payload.indexOf(' ');
                String field = space < 0 ? payload : payload.substring(0, space);
                String text = space < 0 ? "" : payload.substring(space + 1);
                text = withSms(text);
                say("player: types \"" + text + "\" into " + field);
                if (!Player.type(field, text)) {
                    say("  (nothing shown has the id " + field + ")");
                }
                break;
            }
            case "APP":
                say("phone: " + PhoneApps.play(host, payload));
                break;
            case "PAUSE":
                say("player: pauses " + payload + " ms");
                Thread.sleep(Long.parseLong(payload));
                break;
            case "PAY_BY_METHOD": {
                // the game's SDK call IdsZenvidex.startPayByMethodId: <paymethod>|<yuan>|<product name>|<extral_info>
                String[] fields = payload.split("\\|", -1);
                say("game -> SDK: startPayByMethodId " + payload);
                Map<Object, Object> params = new HashMap<>();
                params.put("paymethod", Integer.parseInt(fields[0]));
                params.put("wapMoney", fields[1]);
                params.put("productName", fields[2]);
                params.put("extral_info", fields[3]);
                IdsZenvidex.startPayByMethodId(host.activity, params,
                        (IdsZenvidex.ChargeListener) SdkCall.callback(IdsZenvidex.ChargeListener.class, "startPayByMethodId", Start::say));
                break;
            }
            case "PUBLISH": {
                // what the operator publishes on the stand-in servers: question <json>, gameConfig <game id>|<type>|<json>,
                // chargePoints <game id>|<json>
                say("operator publishes: " + payload);
                String[] fields = payload.substring(payload.indexOf(' ') + 1).split("\\|", 3);
                if (payload.startsWith("question ")) {
                    // a questionnaire has QuestionInfo's fields: those the payload does not give are empty
                    Map<String, String> question = new HashMap<>();
                    for (java.lang.reflect.Field field : QuestionInfo.class.getFields()) {
                        question.put(field.getName(), "");
                    }
                    JSONObject json = new JSONObject(fields[0]);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        question.put(key, json.getString(key));
                    }
                    PluginRoutes.publishQuestion(question);
                } else if (payload.startsWith("gameConfig ")) {
                    PluginRoutes.gameConfig(fields[0], Integer.parseInt(fields[1]), fields[2]);
                } else if (payload.startsWith("chargePoints ")) {
                    PluginRoutes.chargePoints(fields[0], fields[1]);
                } else {
                    say("  (the stand-in servers publish question, gameConfig or chargePoints)");
                }
                return true;
            }
            case "WAIT": {
                int minutes = Integer.parseInt(payload.trim());
                say("player: plays on for " + minutes + " minutes");
                for (int i = 0; i < minutes; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
                    settle();
                    show();
                }
                break;
            }
            case "ACCOUNT": {
                String[] fields = payload.split("\\|", -1);
                say("the account server has the account " + fields[0] + (fields[1].isEmpty() ? "" : " (phone " + fields[1] + ")") + ", player id "
                        + AccountRoutes.register(fields[0], fields[1].isEmpty() ? null : fields[1], fields[2]));
                return true;
            }
            case "SDK":
            case "TAP":
            case "INSTALL":
            case "WECHAT":
            case "QQ":
            case "WEIBO":
                ServicePlay.play(host, name, withSms(payload), Start::say);
                break;
            default:
                say("JS -> native: " + name + (payload.isEmpty() ? "" : " " + payload));
                int from = host.sent().size();
                if (!host.activity.nativeAndroid.callNative(name, payload)) {
                    say("  (the app has no handler for " + name + ")");
                } else if (name.equals(NativeCallType.CHECK_VERSION)) {
                    host.awaitSent(NativeCallType.CHECK_VERSION, from, 30000);
                } else if (name.equals(NativeCallType.START_DOWN_UPDATE)) {
                    exitTrap.await(host, 60000);
                }
                break;
        }
        settle();
        ActivityController<? extends Activity> started = host.launchStarted();
        if (started != null) {
            String texts = Player.texts(started.get().findViewById(android.R.id.content));
            say("  the app starts " + started.get().getClass().getSimpleName() + (texts.isEmpty() ? "" : ": " + texts));
            settle();
        }
        show();
        if (exitTrap.status != null) {
            ended(exitTrap);
            return false;
        }
        if (host.activity.isFinishing()) {
            say("MainActivity finishes: the game is closed");
            host.controller.pause().stop().destroy();
            return false;
        }
        return true;
    }

    private void ended(GameHost.ExitTrap exitTrap) {
        say("the app ends its process: System.exit(" + exitTrap.status + ")"
                + (host.activity.isFinishing() ? "" : ", to be started again by the alarm it set"));
    }

    private void settle() throws InterruptedException {
        host.settle();
    }

    /** Prints what native sent to JS, the dialogs shown and the app's log lines since the last call. */
    private void show() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (ShadowLog.stream == null && (item.tag.startsWith("d6g-") || item.tag.equals("AppLog"))) {
                say("  log " + item.tag + ": " + item.msg);
            }
        }
        List<String[]> sent = host.sent();
        for (; sentShown < sent.size(); sentShown++) {
            String[] message = sent.get(sentShown);
            say("  native -> JS: " + message[0] + " \"" + message[1] + "\"");
        }
        List<StubServer.Request> requests = StubServer.start().requests("/");
        for (; requestsShown < requests.size(); requestsShown++) {
            StubServer.Request request = requests.get(requestsShown);
            if (request.path.startsWith("/sdk_/event/")) {
                continue; // the session heartbeats, shown below as the collector kept them
            }
            StringBuilder line = new StringBuilder("  server got: " + request.method + " " + request.host + request.path);
            if (request.path.startsWith("/dlog/report")) {
                // analytics records, one a line, each starting with its method
                line.append(" records:");
                for (String record : request.text().split("\n")) {
                    line.append(' ').append(record.split("\\|", 2)[0]);
                }
            } else if (request.path.startsWith("/statistics/pay_action")) {
                line.append(" event ").append(request.param("event")); // the pay statistics: action|product|method
            }
            say(line.toString());
        }
        for (; otherAppsShown < host.toOtherApps.size(); otherAppsShown++) {
            Intent intent = host.toOtherApps.get(otherAppsShown);
            StringBuilder line = new StringBuilder("  app -> other app: "
                    + (intent.getComponent() != null ? intent.getComponent().flattenToShortString()
                    : intent.getDataString() != null ? intent.getDataString() : intent.getAction()));
            Bundle extras = intent.getExtras();
            for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet())) {
                if (key.startsWith("_wxapi_payreq_") || key.startsWith("_wxobject_title") || key.endsWith("_req_scene")) {
                    line.append(' ').append(key).append('=').append(extras.get(key));
                }
            }
            say(line.toString());
        }
        List<AccountRoutes.Sms> sms = AccountRoutes.SMS;
        for (; smsShown < sms.size(); smsShown++) {
            say("  sms to " + sms.get(smsShown).mobile + " (" + sms.get(smsShown).type + "): code " + sms.get(smsShown).code);
        }
        List<AntiAddictionRoutes.Beat> beats = AntiAddictionRoutes.BEATS;
        for (; beatsShown < beats.size(); beatsShown++) {
            AntiAddictionRoutes.Beat beat = beats.get(beatsShown);
            say("  heartbeat of player " + beat.pid + ": " + beat.seconds + " s in session " + beat.session + " (" + beat.status + ")");
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            Dialog dialog = dialogs.get(dialogsShown);
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() == null) {
                say("  dialog: " + GameHost.describe((AlertDialog) dialog));
            } else {
                String texts = Player.texts(dialog.getWindow().getDecorView());
                say("  dialog " + dialog.getClass().getSimpleName() + (texts.isEmpty() ? "" : ": " + texts));
            }
        }
        List<Toast> toasts = shadowOf(host.activity.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            say("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
    }

    private boolean click(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
                continue;
            }
            int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
            for (int which : buttons) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && text.contentEquals(button.getText())) {
                    button.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /** {sms}: the last code the stand-in account server texted. */
    private static String withSms(String text) {
        List<AccountRoutes.Sms> sms = AccountRoutes.SMS;
        return text.replace("{sms}", sms.isEmpty() ? "" : sms.get(sms.size() - 1).code);
    }

    private static void say(String line) {
        System.out.println(">> " + line);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
