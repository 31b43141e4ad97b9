package com.ixlavik.zenvidex.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixlavik.zenvidex.SdkTestState;
import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.ActivityInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginManagerTest {

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        // as IdsZenvidex.initialize before it loads the plugins (WxSharePayPlugin reads it when its class loads)
        IdsZenvidexCache.get(RuntimeEnvironment.getApplication()).setCurrentActivity(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() throws Exception {
        SdkTestState.reset();
    }

    private static List<PluginInterface> list(Iterable<PluginInterface> plugins) {
        List<PluginInterface> list = new ArrayList<>();
        for (PluginInterface plugin : plugins) {
            list.add(plugin);
        }
        return list;
    }

    @Test
    public void unknownNamesAndUnimplementedTypesFindNothing() {
        Context context = RuntimeEnvironment.getApplication();
        PluginManager manager = PluginManager.getDefault(context);

        // before loading nothing is handed out
        assertNull(manager.findPlugin("unifylogin"));
        assertTrue(list(manager.findAllPlugins(PluginInterface.class)).isEmpty());

        assertTrue(manager.loadAllPlugins());
        // names the list does not have: null, the callers test for it (getMsgInterface) or catch
        assertNull(manager.findPlugin("messagechannel"));
        assertNull(manager.findPlugin("IdsZenvidex"));
        // a type no listed plugin implements: an empty Iterable, never null
        assertTrue(list(manager.findAllPlugins(ActivityInterface.class)).isEmpty());
        // getDefault(null), as the callers use it, is the same manager
        assertSame(manager, PluginManager.getDefault(null));
    }

    @Test
    public void loadingAgainKeepsOneInstancePerPlugin() {
        PluginManager manager = PluginManager.getDefault(RuntimeEnvironment.getApplication());
        assertTrue(manager.loadAllPlugins());
        List<PluginInterface> first = list(manager.findAllPlugins(PluginInterface.class));

        assertTrue(manager.loadAllPlugins());
        List<PluginInterface> second = list(manager.findAllPlugins(PluginInterface.class));
        assertEquals(first.size(), second.size());
        for (int i = 0; i < first.size(); i++) {
            assertSame(first.get(i), second.get(i));
        }
        // each instance appears once even if listed under two names
        for (PluginInterface plugin : second) {
            assertEquals(second.indexOf(plugin), second.lastIndexOf(plugin));
        }
    }

    @Test
    public void withoutAContextNothingLoads() {
        assertFalse(PluginManager.getDefault(null).loadAllPlugins());
        // a later call with the context loads
        assertTrue(PluginManager.getDefault(RuntimeEnvironment.getApplication()).loadAllPlugins());
    }
}
