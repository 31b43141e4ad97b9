package com.ixlavik.zenvidex.colorful;

import static org.junit.Assert.assertNotNull;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.QuickLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorfulPluginTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /** On login the colourful plugin initialises NewColorfulApi with the game, channel, player, device and version. */
    @Test
    public void initialisesOnLogin() throws Exception {
        SdkTestState.reset();
        GameHost host = GameHost.launch(sdcard.getRoot());
        String playerId = QuickLogin.play(host);
        String expected = "init gameId=550044 channelId=10001 accountId=" + playerId + " deviceToken="
                + IdsZenvidexCache.get().getNewUDID() + " gameVersion=1.0";
        assertNotNull(SdkTestState.await(() -> GameHost.logged("NewColorfulApi", expected), 5000));
    }
}
