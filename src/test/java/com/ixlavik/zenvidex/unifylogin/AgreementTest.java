package com.ixlavik.zenvidex.unifylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.unifylogin.dialog.UserAgreementDialog;
import com.ixlavik.zenvidex.unifylogin.tools.AgreementCache;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;
import com.zenvodor.tjjh.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost host;
    private final Answers answers = new Answers();
    private Dialog agreement;

    /**
     * getAgreementUnify gives the version and text the account server has; showAgreementUnify says "网络错误" for a type
     * the server has not, and shows the privacy policy;
     * before the player agreed on the login panel showUserAgreementViewUnify shows the user agreement (closing it is
     * reported), after it answers at once without a dialog, as showUserSecretViewUnify does; a newer version is not
     * the one agreed, and agreeing to it in the dialog records it.
     */
    @Test
    public void getAndShowTheAgreements() throws Exception {
        host = GameHost.launch(sdcard.getRoot());
        host.settle();
        List<Object> got = new ArrayList<>();
        for (int type = 0; type < 2; type++) {
            IdsZenvidex.getAgreementUnify(host.activity, type, new IdsZenvidex.IdsZenvidexGenerCallBack() {
                @Override
                public void onSucceeded(Object msg) {
                    got.add(msg);
                }

                @Override
                public void onFailed(String msg) {
                    got.add(msg);
                }
            });
        }
        host.settle();
        assertEquals("1", ((Map<?, ?>) got.get(0)).get("version"));
        assertTrue(((Map<?, ?>) got.get(0)).get("content").toString().contains("用户协议"));
        assertTrue(((Map<?, ?>) got.get(1)).get("content").toString().contains("隐私政策"));

        // a type the account server has not: one request, refused, and the SDK says so
        IdsZenvidex.showAgreementUnify(host.activity, 2);
        host.settle();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.requests("/agreement").stream().filter(r -> "2".equals(r.param("type"))).count());

        IdsZenvidex.showAgreementUnify(host.activity, 1);
        host.settle();
        assertTrue(shown().contains("隐私政策"));
        assertTrue(shadowOf((WebView) agreement.findViewById(host.id("unifylogin_user_agreement_webview")))
                .getLastLoadDataWithBaseURL().data.contains("本游戏的隐私政策"));
        play(Player.click("unifylogin_user_agreement_close"));

        IdsZenvidex.showUserAgreementViewUnify(host.activity, answers.callBack());
        host.settle();
        assertTrue(shown().contains("用户协议"));
        play(Player.click("unifylogin_user_agreement_close"));
        assertEquals("failed:关闭协议界面", answers.last());

        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        host.settle();
        play(Player.click("iv_unifylogin_agree"));
        play(Player.click("快速游戏"));
        IdsZenvidex.showUserAgreementViewUnify(host.activity, answers.callBack());
        IdsZenvidex.showUserSecretViewUnify(host.activity, false, answers.callBack());
        host.settle();
        assertEquals(List.of("failed:关闭协议界面", "ok:已同意用户协议.", "ok:已同意隐私政策"), answers.heard);
        assertEquals("", shown());

        // the server's agreement 10 is newer than the 9 agreed
        host.activity.getSharedPreferences("AgreementPreferences", Context.MODE_PRIVATE).edit()
                .putString("agreement_agree_version", "9").commit();
        AgreementCache.cache.version = "10";
        assertFalse(AgreementCache.isLastAgreementAgree());
        IdsZenvidex.showUserAgreementViewUnify(host.activity, answers.callBack());
        host.settle();
        play(Player.click("unifylogin_user_agreement_content_agree"));
        assertEquals("ok:已同意用户协议.", answers.last());
        assertTrue(AgreementCache.isLastAgreementAgree());
        assertEquals("", shown());
    }

    /** The texts of the agreement dialog that shows (a loading bar may show over it). */
    private String shown() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof UserAgreementDialog && dialogs.get(i).isShowing()) {
                agreement = dialogs.get(i);
                return Player.texts(agreement.getWindow().getDecorView());
            }
        }
        return "";
    }

    private void play(boolean done) throws InterruptedException {
        assertTrue(done);
        host.settle();
    }
}
