package hotUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.zenvodor.tjjh.GameHost;
import com.zenvodor.tjjh.NativeCallType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.CdnRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateLogicTest {

    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private GameHost.ExitTrap exitTrap;

    @After
    public void removeTrap() {
        if (exitTrap != null) {
            exitTrap.remove();
        }
    }

    /** CHECK_VERSION tells JS the CDN's notice, START_DOWN_UPDATE fetches and unpacks that version and restarts the app; then the versions match. */
    @Test
    public void checkDownloadUnpackRestartThenUpToDate() throws Exception {
        CdnRoutes.publish("1.0.7", "1.0.7版本更新：新增门派玩法");
        GameHost host = GameHost.launch(sdcard.getRoot());
        host.server.clear();
        File gameDir = new File(host.activity.fullPreloadPath);

        // no game version on the device yet: JS gets the notice of the CDN's version
        assertTrue(host.js(NativeCallType.CHECK_VERSION, ""));
        String[] answer = host.awaitSent(NativeCallType.CHECK_VERSION, 0, 20000);
        assertNotNull("no CHECK_VERSION answer", answer);
        assertEquals("1.0.7版本更新：新增门派玩法", answer[1]);
        StubServer.Request versionRequest = host.server.requests("/version.json").get(0);
        assertEquals("cdn.game.example", versionRequest.host);

        // download: progress to JS, zip unpacked into the game folder, then the app restarts itself
        exitTrap = GameHost.ExitTrap.install();
        int before = host.sent().size();
        assertTrue(host.js(NativeCallType.START_DOWN_UPDATE, ""));
        assertTrue("the app did not restart", exitTrap.await(host, 30000));
        assertEquals(Integer.valueOf(0), exitTrap.status);
        exitTrap.remove();
        exitTrap = null;

        assertEquals(1, host.server.requests("/version_1.0.7.zip").size());
        List<String[]> sent = host.sent().subList(before, host.sent().size());
        String last = null;
        int reports = 0;
        for (String[] message : sent) {
            if (message[0].equals(NativeCallType.HOTUPDATE_DOWN_PERCENT)) {
                reports++;
                last = message[1];
            }
        }
        assertTrue("progress reported " + reports + " times", reports > 1);
        String[] lastParts = last.split("\\|");
        assertEquals(Double.parseDouble(lastParts[1]), Double.parseDouble(lastParts[0]), 0.0);
        assertEquals("{\"version\":\"1.0.7\"}", read(new File(gameDir, "version.json")));
        assertEquals(48 * 1024, new File(gameDir, "resource/assets/map.bin").length());
        assertTrue(new File(gameDir, "index.html").isFile());
        assertFalse("game.zip stays after unpacking", new File(gameDir, "game.zip").exists());
        // the restart is the launcher intent, scheduled before the exit
        AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no restart alarm", alarm);

        // the device now has the CDN's version: JS is told there is nothing to update
        int checked = host.sent().size();
        assertTrue(host.js(NativeCallType.CHECK_VERSION, ""));
        String[] again = host.awaitSent(NativeCallType.CHECK_VERSION, checked, 20000);
        assertNotNull(again);
        assertEquals("", again[1]);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
