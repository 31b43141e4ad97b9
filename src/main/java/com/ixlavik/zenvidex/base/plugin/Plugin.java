package com.ixlavik.zenvidex.base.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件基类。插件由{@link PluginManager}按插件列表创建（每个类一个实例），
 * 创建后调用{@link #onInitialize(Context)}。
 */
public abstract class Plugin implements PluginInterface {

    private static final String TAG = "Plugin";

    public static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Context mApplicationContext;

    private ProgressDialog mLoadingBar;

    /**
     * 插件创建后调用一次。
     */
    protected abstract void onInitialize(Context context);

    final void initialize(Context context) {
        mApplicationContext = context.getApplicationContext();
        onInitialize(mApplicationContext);
    }

    /**
     * 按方法名调用本插件的方法（公有或自身声明的，实例方法或静态方法），
     * paramsType为null时调用无参方法。
     */
    @Override
    public Object invoke(String methodName, Class<?>[] paramsType, Object[] params) {
        if (paramsType == null) {
            paramsType = new Class<?>[0];
        }
        if (params == null) {
            params = new Object[0];
        }
        Method method = findMethod(getClass(), methodName, paramsType);
        if (method == null) {
            throw new RuntimeException(new NoSuchMethodException(getClass().getName() + "." + methodName));
        }
        try {
            method.setAccessible(true);
            return method.invoke(this, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> cls, String methodName, Class<?>[] paramsType) {
        try {
            return cls.getMethod(methodName, paramsType);
        } catch (NoSuchMethodException e) {
            // 不是公有方法，按类层次查找自身声明的方法
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(methodName, paramsType);
            } catch (NoSuchMethodException e) {
                // 继续查找父类
            }
        }
        return null;
    }

    public String getVersion() {
        return IdsZenvidexCache.get().getSdkVersion();
    }

    public String getDescription() {
        return getClass().getSimpleName();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public void makeToast(final CharSequence text) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mApplicationContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingBar(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingBar != null && mLoadingBar.isShowing()) {
                    return;
                }
                mLoadingBar = new ProgressDialog(activity);
                mLoadingBar.setCancelable(false);
                mLoadingBar.show();
            }
        });
    }

    public void closeLoadingBar() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingBar != null) {
                    try {
                        mLoadingBar.dismiss();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                    mLoadingBar = null;
                }
            }
        });
    }

    /**
     * 按名称取应用资源里的字符串，没有时返回null。
     */
    public String getString(String name) {
        int id = mApplicationContext.getResources().getIdentifier(name, "string", mApplicationContext.getPackageName());
        if (id == 0) {
            LogUtil.e(TAG, "string not found: " + name);
            return null;
        }
        return mApplicationContext.getString(id);
    }

    /**
     * 从assets里读取图片文件，没有时返回null。
     */
    public Drawable getDrawable(String fileName) {
        InputStream is = null;
        try {
            is = mApplicationContext.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return bitmap == null ? null : new BitmapDrawable(mApplicationContext.getResources(), bitmap);
        } catch (Exception e) {
            LogUtil.e(TAG, "drawable not found: " + fileName);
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
}
