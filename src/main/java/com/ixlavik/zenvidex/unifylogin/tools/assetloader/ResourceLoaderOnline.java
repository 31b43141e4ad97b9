package com.ixlavik.zenvidex.unifylogin.tools.assetloader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 读取 assets/ids_zenvidex_config.txt（JSON对象）中的配置
 */
public class ResourceLoaderOnline {

    private static final String CONFIG_FILE = "ids_zenvidex_config.txt";
    private static ResourceLoaderOnline sLoader;

    private final HashMap<String, String> mConfigs = new HashMap<String, String>();

    public static synchronized ResourceLoaderOnline getDefault(Context context) {
        if (sLoader == null) {
            sLoader = new ResourceLoaderOnline(context.getApplicationContext());
        }
        return sLoader;
    }

    private ResourceLoaderOnline(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                mConfigs.put(key, json.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public String getConfig(String key) {
        String value = mConfigs.get(key);
        return (value == null) ? "" : value;
    }
}
