package com.ixlavik.zenvidex.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.ixlavik.zenvidex.SdkTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Plugin.invoke is how IdsZenvidex reaches the dlog plugin's static methods (initDlogSdk,
 * onResume, onExit, CustomEvent) and the lifecycle methods of OnLifeCycleListener plugins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginTest {

    /** A plugin shaped like DlogPlugin: static entry points, and one failing method. */
    public static class StaticEntryPlugin extends Plugin {
        static String exited;
        Context initializedWith;

        @Override
        protected void onInitialize(Context context) {
            initializedWith = context;
        }

        public static String join(String a, String b) {
            return a + b;
        }

        public static void onExit() {
            exited = "exited";
        }

        int next(int n) {
            return n + 1;
        }

        public void broken() {
            throw new IllegalStateException("plugin failure");
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkTestState.reset();
        StaticEntryPlugin.exited = null;
    }

    @Test
    public void invokeReachesStaticNoArgAndOwnMethodsAndPassesFailuresOn() {
        StaticEntryPlugin plugin = new StaticEntryPlugin();
        plugin.initialize(RuntimeEnvironment.getApplication());
        assertSame(RuntimeEnvironment.getApplication(), plugin.initializedWith);
        assertSame(RuntimeEnvironment.getApplication(), plugin.getApplicationContext());

        // a static method, through the instance
        assertEquals("ab", plugin.invoke("join", new Class[] {String.class, String.class}, new Object[] {"a", "b"}));
        // null types and arguments: the no-argument method (as releaseSdkResource calls "onExit")
        plugin.invoke("onExit", null, null);
        assertEquals("exited", StaticEntryPlugin.exited);
        // a method of the plugin class that is not public
        assertEquals(3, plugin.invoke("next", new Class[] {int.class}, new Object[] {2}));

        // a missing method and a failing one end in an exception that the callers catch
        try {
            plugin.invoke("join", new Class[] {String.class}, new Object[] {"a"});
            fail("no join(String)");
        } catch (RuntimeException expected) {
            assertEquals(NoSuchMethodException.class, expected.getCause().getClass());
        }
        try {
            plugin.invoke("broken", null, null);
            fail("broken() throws");
        } catch (IllegalStateException expected) {
            assertEquals("plugin failure", expected.getMessage());
        }
    }
}
