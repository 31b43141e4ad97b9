package com.ixlavik.zenvidex.lib.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插件资源管理：字符串来自assets里的values.xml（&lt;resources&gt;&lt;string name=".."&gt;..&lt;/string&gt;&lt;/resources&gt;），
 * 图片来自assets里的目录。
 */
public class ResourceManager {

    private static final String TAG = "ResourceManager";

    private final Context mContext;

    /** 待读取的字符串文件：{目录/文件名, 标签名} */
    private final List<String[]> mStringFiles = new ArrayList<String[]>();

    private final List<String> mDrawableDirs = new ArrayList<String>();

    private final HashMap<String, String> mStrings = new HashMap<String, String>();

    private static ResourceManager sGlobal;

    public ResourceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 全局共用的资源管理（支付框架初始化时加入它的字符串和图片）。
     */
    public static synchronized ResourceManager getGlobal(Context context) {
        if (sGlobal == null && context != null) {
            sGlobal = new ResourceManager(context);
        }
        return sGlobal;
    }

    /**
     * 添加字符串文件，如 addStringPath("miriren/resouce", "string", "values.xml")。
     */
    public void addStringPath(String dir, String tag, String fileName) {
        mStringFiles.add(new String[] {dir + "/" + fileName, tag});
    }

    /**
     * 添加图片目录，如 addDrawablePath("miriren/resouce", "drawable")。
     */
    public void addDrawablePath(String dir, String subDir) {
        mDrawableDirs.add(dir + "/" + subDir);
    }

    /**
     * 读取已添加的字符串文件。
     */
    public void commit() {
        for (String[] file : mStringFiles) {
            readStrings(file[0], file[1]);
        }
        mStringFiles.clear();
    }

    private void readStrings(String path, String tag) {
        InputStream is = null;
        try {
            is = mContext.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.nextText();
                    if (name != null) {
                        mStrings.put(name, value);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "cannot read assets/" + path + ": " + e);
        } finally {
            close(is);
        }
    }

    /**
     * 按名称取字符串，先找assets里的文件，再找应用资源；都没有时返回null。
     */
    public String getString(String name) {
        String value = mStrings.get(name);
        if (value != null) {
            return value;
        }
        int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
        if (id != 0) {
            return mContext.getString(id);
        }
        LogUtil.e(TAG, "string not found: " + name);
        return null;
    }

    /**
     * 按文件名（如 dgc_back.png）在已添加的图片目录里找图片，没有时返回null。
     */
    public Drawable getDrawable(String fileName) {
        for (String dir : mDrawableDirs) {
            InputStream is = null;
            try {
                is = mContext.getAssets().open(dir + "/" + fileName);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    return new BitmapDrawable(mContext.getResources(), bitmap);
                }
            } catch (Exception e) {
                // 不在这个目录
            } finally {
                close(is);
            }
        }
        LogUtil.e(TAG, "drawable not found: " + fileName);
        return null;
    }

    private static void close(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
