package com.calbedex.v2.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.DlogTestProcess;
import com.calbedex.v2.vo.RequestVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.DlogRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutDataHandlerTest {

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        DlogRoutes.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logoutSavedAtLoginIsSentAtTheNextStart() throws Exception {
        DlogTestProcess process = DlogTestProcess.start(app, true);
        CalbeDexV2API.initApi(app, "g-5", "logout-key", "ch-5", "dev-5", "4.0");
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("logout-key", "DeviceStart") != null, 20000));
        RequestVo user = new RequestVo();
        user.setvUsersid("u-5");
        CalbeDexV2API.PlayerLogin(user);
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("logout-key", "PlayerLogin") != null, 20000));
        assertTrue(process.waitFor(() -> saved().startsWith("method=PlayerLogout,"), 10000));
        assertTrue(saved().contains(",vUsersid=u-5,"));

        // the process ends without a logout; the next start sends the saved one
        DlogTestProcess next = DlogTestProcess.start(app, true);
        assertNull(DlogTestProcess.recordOf("logout-key", "PlayerLogout"));
        CalbeDexV2API.initApi(app, "g-5", "logout-key", "ch-5", "dev-5", "4.0");
        assertTrue(next.waitFor(() -> DlogTestProcess.recordOf("logout-key", "PlayerLogout") != null, 20000));

        String[] logout = DlogTestProcess.recordOf("logout-key", "PlayerLogout");
        assertEquals("u-5", logout[14]);
        assertEquals("", saved());
        assertTrue(next.waitFor(() -> next.queuedReports() == 0, 20000));
    }

    private String saved() {
        return app.getSharedPreferences("logout_data", Context.MODE_PRIVATE).getString("LogoutData", "");
    }
}
