package com.ixlavik.zenvidex.base.plugin;

import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件管理器：按assets里的插件列表（插件名 -> 类名）创建插件，每个类一个实例。
 * 列表里的类不在包里时跳过（可选插件）。
 */
public class PluginManager {

    private static final String TAG = "PluginManager";

    static final String PLUGIN_LIST_ASSETS_FILE_NAME = "zenvidex/plugin_list.json";

    private static PluginManager sInstance;

    private Context mContext;

    /** 插件名 -> 插件 */
    private final LinkedHashMap<String, PluginInterface> mPlugins = new LinkedHashMap<String, PluginInterface>();

    /** 类名 -> 插件，保证每个类只创建一次 */
    private final HashMap<String, PluginInterface> mInstances = new HashMap<String, PluginInterface>();

    private boolean mLoaded;

    private PluginManager() {
    }

    public static synchronized PluginManager getDefault(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager();
        }
        if (context != null && sInstance.mContext == null) {
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * 加载插件列表里的全部插件。
     *
     * @return 插件列表读不到，或者某个存在的插件创建/初始化失败时返回false
     */
    public synchronized boolean loadAllPlugins() {
        if (mLoaded) {
            return true;
        }
        if (mContext == null) {
            LogUtil.e(TAG, "loadAllPlugins: no context, call getDefault(context) first");
            return false;
        }
        LinkedHashMap<String, String> list = readPluginList(mContext);
        if (list == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : list.entrySet()) {
            String name = entry.getKey();
            String className = entry.getValue();
            if (mPlugins.containsKey(name)) {
                continue;
            }
            Class<?> cls;
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG, "plugin " + name + " (" + className + ") is not present, skipped");
                continue;
            }
            PluginInterface plugin = mInstances.get(className);
            if (plugin == null) {
                try {
                    Constructor<?> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    Object obj = constructor.newInstance();
                    if (!(obj instanceof PluginInterface)) {
                        LogUtil.e(TAG, "plugin " + name + " (" + className + ") is not a PluginInterface");
                        return false;
                    }
                    plugin = (PluginInterface) obj;
                    if (plugin instanceof Plugin) {
                        ((Plugin) plugin).initialize(mContext);
                    }
                } catch (Throwable e) {
                    LogUtil.e(TAG, "plugin " + name + " (" + className + ") failed to load: " + e);
                    LogUtil.printStackTrace(e);
                    return false;
                }
                mInstances.put(className, plugin);
            }
            mPlugins.put(name, plugin);
            LogUtil.d(TAG, "plugin " + name + " loaded: " + className);
        }
        mLoaded = true;
        return true;
    }

    private static LinkedHashMap<String, String> readPluginList(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(PLUGIN_LIST_ASSETS_FILE_NAME);
            JSONObject json = new JSONObject(new String(Utils.toByteArray(is), "UTF-8"));
            LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                list.put(name, json.getString(name));
            }
            return list;
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read plugin list assets/" + PLUGIN_LIST_ASSETS_FILE_NAME + ": " + e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 按插件名查找插件，没有时返回null。
     */
    public synchronized PluginInterface findPlugin(String name) {
        PluginInterface plugin = mPlugins.get(name);
        if (plugin == null) {
            LogUtil.d(TAG, "findPlugin: no plugin named " + name);
        }
        return plugin;
    }

    /**
     * 重新初始化插件（支付渠道插件在支付初始化时读取登录后才有的参数，如微信、QQ钱包的应用ID）。
     */
    public synchronized void reinitialize(String name) {
        PluginInterface plugin = mPlugins.get(name);
        if (plugin instanceof Plugin) {
            ((Plugin) plugin).initialize(mContext);
        }
    }

    /**
     * 查找实现了指定类型的全部插件（每个实例一次）。
     */
    public synchronized Iterable<PluginInterface> findAllPlugins(Class<?> type) {
        List<PluginInterface> result = new ArrayList<PluginInterface>();
        for (PluginInterface plugin : mPlugins.values()) {
            if (type.isInstance(plugin) && !result.contains(plugin)) {
                result.add(plugin);
            }
        }
        return result;
    }
}
