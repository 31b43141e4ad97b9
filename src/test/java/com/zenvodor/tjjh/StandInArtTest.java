package com.zenvodor.tjjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The stand-in art shows: a control the player taps can be seen, and its states look different. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInArtTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    @Test
    public void theLoginPanelShowsItsCloseButtonAndTheTickedAgreement() throws Exception {
        GameHost host = GameHost.launch(sdcard.getRoot());
        assertTrue(host.js(NativeCallType.OPEN_SDK_WIN, "LOGIN"));
        host.settle();
        View panel = Player.windows().get(Player.windows().size() - 1);
        View close = panel.findViewById(host.id("unifylogin_phonelogin_close"));
        assertEquals(255, centre(close) >>> 24);
        View agree = panel.findViewById(host.id("iv_unifylogin_agree"));
        int unticked = centre(agree);
        assertTrue(Player.click("iv_unifylogin_agree"));
        host.settle();
        assertEquals(255, unticked >>> 24);
        assertNotEquals(unticked, centre(agree));
    }

    /** The payment frame's dialogs take their art from the assets: solid, and pressed unlike released. */
    @Test
    public void thePaymentFramesButtonsAndPanelsAreSolidAndPressedLooksDifferent() {
        ResourceManager resources = new ResourceManager(RuntimeEnvironment.getApplication());
        resources.addDrawablePath("miriren/resouce", "drawable");
        resources.addDrawablePath("ixlavik/payment", "drawable");
        String[][] states = {{"third_close_normal.png", "third_close_press.png"},
                {"third_alipay_normal.9.png", "third_alipay_press.9.png"}, {"third_unsign_normal.9.png", "third_unsign_press.9.png"},
                {"center_dialog_button_normal.9.png", "center_dialog_button_press.9.png"}, {"icon_back.png", "icon_back_press.png"},
                {"third_alipay_help_normal.png", "third_alipay_help_press.png"}};
        for (String[] pair : states) {
            int normal = centre(resources.getDrawable(pair[0]));
            assertEquals(pair[0], 255, normal >>> 24);
            assertNotEquals(pair[1], normal, centre(resources.getDrawable(pair[1])));
        }
        for (String panel : new String[] {"thrid_bg.9.png", "centerdialog_bg.9.png", "center_dialog_bg.9.png", "help_bg.9.png"}) {
            assertEquals(panel, 255, centre(resources.getDrawable(panel)) >>> 24);
        }
    }

    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }
}
