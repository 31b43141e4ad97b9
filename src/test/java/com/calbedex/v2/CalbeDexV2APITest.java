package com.calbedex.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.LevelTaskVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.PlayerExpVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoleVo;
import com.calbedex.v2.vo.RoundVo;
import com.calbedex.v2.vo.SnsVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import stubserver.DlogRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalbeDexV2APITest {

    /** Columns every record starts with (AssembleHandler's common part). */
    private static final int METHOD = 0, APP_KEY = 5, CHANNEL = 6, DEVICE_ID = 13, USER_ID = 14, OWN = 23;

    private Application app;

    @Before
    public void setUp() {
        StubServer.start();
        DlogRoutes.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void flowsReachTheCollectorAsRecordsInBatches() throws Exception {
        DlogTestProcess process = DlogTestProcess.start(app, true);
        CalbeDexV2API.initApi(app, "g-1", "flows-key", "ch-1", "dev-1", "4.0");
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("flows-key", "DeviceStart") != null, 20000));

        RequestVo user = new RequestVo();
        user.setvUsersid("u-1");
        user.setvOpenId("open-1");
        user.setvGameId("g-1");
        CalbeDexV2API.PlayerRegister(user);
        CalbeDexV2API.PlayerLogin(user);
        RoleVo role = new RoleVo();
        role.setiRoleId("r-1");
        role.setvRoleName("hero");
        role.setvRoleSex("0");
        role.setvRoleLevel(3);
        CalbeDexV2API.RoleFlow(role);
        LevelTaskVo task = new LevelTaskVo();
        task.setLevelId(7);
        task.setActionType(2);
        CalbeDexV2API.LevelTaskFlow(task);
        MoneyVo money = new MoneyVo();
        money.setiMoney(50);
        money.setiMoneyType(2);
        money.setAddOrReduce(1);
        money.setAfterMoney(150);
        CalbeDexV2API.MoneyFlow(money);
        ItemVo item = new ItemVo();
        item.setiGoodsId(11);
        item.setCount(2);
        item.setAfterCount(5);
        CalbeDexV2API.ItemFlow(item);
        ItemMoneyVo itemMoney = new ItemMoneyVo();
        itemMoney.setiGoodsId(12);
        itemMoney.setiMoney(30);
        CalbeDexV2API.ItemMoneyFlow(itemMoney);
        PlayerExpVo exp = new PlayerExpVo();
        exp.setExpChange(100);
        exp.setBeforeLevel(3);
        exp.setAfterLevel(4);
        CalbeDexV2API.PlayerExpFlow(exp);
        RoundVo round = new RoundVo();
        round.setBattleID(9);
        round.setResult(1);
        CalbeDexV2API.RoundFlow(round);
        SnsVo sns = new SnsVo();
        sns.setSNSType(4);
        sns.setCount(1);
        CalbeDexV2API.SnsFlow(sns);
        CalbeDexV2API.LoadingCompleted(12);
        CustomEventVo event = new CustomEventVo();
        event.setEventId("evt-1");
        event.setEventParam("p");
        event.setEventParamValue("v");
        CalbeDexV2API.CustomEventFlow(event);
        CalbeDexV2API.PlayerLogout(user);

        Set<String> expected = new HashSet<>(Arrays.asList("DeviceStart", "PlayerRegister", "PlayerLogin", "RoleFlow",
                "LevelTaskFlow", "MoneyFlow", "ItemFlow", "ItemMoneyFlow", "PlayerExpFlow", "RoundFlow", "SnsFlow",
                "LoadingCompleted", "CustomEvent", "PlayerLogout"));
        assertTrue(process.waitFor(() -> methods("flows-key").containsAll(expected), 20000));
        assertEquals(expected, methods("flows-key"));

        for (String[] record : DlogTestProcess.recordsWith("flows-key")) {
            assertEquals("flows-key", record[APP_KEY]);
            assertEquals("ch-1", record[CHANNEL]);
            assertEquals("dev-1", record[DEVICE_ID]);
        }
        String[] login = DlogTestProcess.recordOf("flows-key", "PlayerLogin");
        assertEquals("u-1", login[USER_ID]);
        String[] moneyRecord = DlogTestProcess.recordOf("flows-key", "MoneyFlow");
        assertEquals(Arrays.asList("50", "2", "1", "150"), Arrays.asList(moneyRecord).subList(OWN, OWN + 4));
        String[] itemRecord = DlogTestProcess.recordOf("flows-key", "ItemFlow");
        assertEquals(Arrays.asList("0", "11", "2", "5"), Arrays.asList(itemRecord).subList(OWN, OWN + 4));
        String[] roleRecord = DlogTestProcess.recordOf("flows-key", "RoleFlow");
        assertEquals(Arrays.asList("r-1", "hero"), Arrays.asList(roleRecord).subList(OWN, OWN + 2));
        String[] levelRecord = DlogTestProcess.recordOf("flows-key", "LevelTaskFlow");
        assertEquals("7", levelRecord[OWN + 1]);
        assertEquals("12", DlogTestProcess.recordOf("flows-key", "LoadingCompleted")[OWN]);
        String[] custom = DlogTestProcess.recordOf("flows-key", "CustomEvent");
        assertEquals(Arrays.asList("evt-1", "p", "v"), Arrays.asList(custom).subList(OWN, OWN + 3));
        assertEquals("u-1", DlogTestProcess.recordOf("flows-key", "PlayerLogout")[USER_ID]);

        // the flows went out together in batches (at most 20 records a POST), not one request each
        int biggest = 0;
        for (List<String[]> batch : DlogRoutes.BATCHES) {
            biggest = Math.max(biggest, batch.size());
        }
        assertTrue("largest batch " + biggest, biggest > 1 && biggest <= 20);
        assertTrue(DlogRoutes.BATCHES.size() < DlogTestProcess.recordsWith("flows-key").size());
    }

    /**
     * MutableFlow has no init check of its own: nothing may be sent before init set the collector's address.
     * A login asked for while init still runs is sent once init is done.
     */
    @Test
    public void mutableFlowIsSentOnlyAfterInit() throws Exception {
        DlogTestProcess process = DlogTestProcess.start(app, true);
        LinkedHashMap<String, Object> early = new LinkedHashMap<>();
        early.put("method", "Mutable");
        early.put("mark", "mutable-early");
        CalbeDexV2API.MutableFlow(early);

        CalbeDexV2API.initApi(app, "g-1", "mutable-key", "ch-1", "dev-1", "4.0");
        RequestVo user = new RequestVo();
        user.setvUsersid("u-early");
        user.setvOpenId("open-1");
        user.setvGameId("g-1");
        CalbeDexV2API.PlayerLogin(user);
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("mutable-key", "DeviceStart") != null, 20000));
        LinkedHashMap<String, Object> late = new LinkedHashMap<>();
        late.put("method", "Mutable");
        late.put("mark", "mutable-late");
        CalbeDexV2API.MutableFlow(late);

        assertTrue(process.waitFor(() -> !DlogTestProcess.recordsWith("mutable-late").isEmpty(), 20000));
        assertNull(DlogTestProcess.recordOf("mutable-early", "Mutable"));
        assertNotNull(DlogTestProcess.recordOf("mutable-late", "Mutable"));
        assertTrue(process.waitFor(() -> DlogTestProcess.recordOf("mutable-key", "PlayerLogin") != null, 20000));
    }

    private static Set<String> methods(String marker) {
        Set<String> methods = new HashSet<>();
        for (String[] record : DlogTestProcess.recordsWith(marker)) {
            methods.add(record[METHOD]);
        }
        return methods;
    }
}
