package com.zenvodor.tjjh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import stubserver.AccountRoutes;

/**
 * The QQ app on the phone, as the player uses it: once installed, it answers the sign-in the game's app hands it
 * (the player signs in there); its access token comes from QQ's open platform, as the account server checks it.
 */
public final class QQApp {

    private QQApp() {
    }

    public static void install(Activity activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = Tencent.QQ_PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = Tencent.QQ_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Answers the sign-in the app handed the QQ app last: the player signs in as {@code nickname} (the same
     * nickname, the same QQ user). Returns that user's openid, or null when no sign-in waits for QQ.
     */
    public static String answerSignIn(Activity activity, String nickname) throws Exception {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())));
        if (started == null || !Tencent.ACTION_LOGIN.equals(started.intent.getAction())) {
            return null;
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, signIn(started.intent, nickname));
        return openId(nickname);
    }

    /** The QQ app's answer to the sign-in {@code request} when the player signs in as {@code nickname}. */
    static Intent signIn(Intent request, String nickname) throws Exception {
        String openId = openId(nickname);
        String token = AccountRoutes.qqSignIn(request.getStringExtra("app_id"), openId);
        JSONObject response = new JSONObject().put("openid", openId).put("access_token", token)
                .put("pf", "openmobile_android").put("expires_in", 7776000)
                .put("user", new JSONObject().put("nickname", nickname).put("gender", "男"));
        return new Intent().putExtra("ret", 0).putExtra("response", response.toString());
    }

    private static String openId(String nickname) {
        return String.format("%032X", nickname.hashCode() & 0xffffffffL);
    }
}
