/*
 * Sends runtime permission requests and routes each result to the callback registered under its
 * request code. request stores a PermissionRequestBean keyed by that code and then calls
 * Activity.requestPermissions. The host activity must pass its onRequestPermissionsResult on to
 * this class. A normal result answers the bean's first permission and removes the entry. A result
 * with empty arrays is cached as directly failed. A later result under an unknown code is matched
 * by permission name against that cache; if nothing matches, the unanswered cached requests are
 * sent again.
 */
package com.zenvidex.library.nuuid.permission.request;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.zenvidex.library.nuuid.helper.ULog;

import java.util.ArrayList;

public class PermissionManager implements IPermissionCore {
    private final String TAG = PermissionManager.class.getSimpleName();

    //记录 requstCode 和 回调
    private SparseArray<PermissionRequestBean> mPermissionCallbackArray;

    //因在申请权限时没有弹出系统对话框，系统框直接被屏蔽未操作，导致 onRequestPermissionsResult 回调了permissions=[], grantResults=[]
    private ArrayList<PermissionRequestBean> mdirectlyFailReuqestBeanArray;
    private static PermissionManager mPermissionManager;

    private PermissionManager() {
        mPermissionCallbackArray = new SparseArray<PermissionRequestBean>();
        mdirectlyFailReuqestBeanArray = new ArrayList<PermissionRequestBean>();
    }

    public static IPermissionCore getInstance() {
        synchronized (PermissionManager.class) {
            if (mPermissionManager == null) {
                mPermissionManager = new PermissionManager();
            }
            return mPermissionManager;
        }
    }

    /**
     * The bean is stored before the system call so the result can find it. A second request with
     * the same code replaces the first bean.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void request(Activity activity, int requestCode,
                        PermissionCallback callback, String[] permissions) {
        ULog.i(TAG, "== requestPermissions ==>　"  + requestCode);
        if (mPermissionCallbackArray != null) {
            PermissionRequestBean permissionRequestBean = new PermissionRequestBean(
                    requestCode, permissions, callback);
            mPermissionCallbackArray.put(requestCode, permissionRequestBean);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void remove(int reqCode) {
        if (mPermissionCallbackArray != null) {
            mPermissionCallbackArray.remove(reqCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(Context context, int requestCode,
                                           String[] permissions, int[] grantResults) {
        ULog.i(TAG, "onRequestPermissionsResult " + " requestCode:"
                + requestCode + "  " + (permissions.length == 0));
        // With nothing pending the result is dropped, even one the directly-failed cache could
        // have matched.
        if (mPermissionCallbackArray == null
                || mPermissionCallbackArray.size() == 0) {
            ULog.i(TAG, "== onRequestPermissionsResult ==> requestCode:"
                            + requestCode
                            + ", permissions:" + permissions.toString()
                            + ", grantResults:" + grantResults);
            return;
        }
        PermissionRequestBean permissionRequestBean = mPermissionCallbackArray
                .get(requestCode);
        // A directly failed bean is cached but stays in mPermissionCallbackArray. A later result
        // under the same code therefore finds it again and takes the normal path.
        boolean directlyFail = permissions.length == 0
                || grantResults.length == 0;
        if (permissionRequestBean != null && directlyFail) {
            ULog.i(TAG, "== directlyFail ==>　"  + requestCode);
            cacheDirectlyFailReuqest(context, permissionRequestBean);
            return;
        }
        // A code with no pending bean is matched against the cached directly-failed requests.
        if (permissionRequestBean != null) {
            ULog.i(TAG, "== requestPermissions Done:　"  + requestCode);
            callbackRequestPermissionsResult(context, permissions, grantResults, permissionRequestBean);
            return;
        }else{
            ULog.i(TAG, "== callbackDirectlyFailReuqestResult:　"  + requestCode);
            callbackDirectlyFailReuqestResult(context, requestCode, permissions, grantResults);
            return;
        }

    }

    /**
     * 系统正常回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void callbackRequestPermissionsResult(Context context, String[] permissions, int[] grantResults, PermissionRequestBean permissionRequestBean) {
        // Only the bean's first permission is compared, so other permissions in the result get no
        // callback. Example: bean {WRITE_EXTERNAL_STORAGE}, result permissions
        // {WRITE_EXTERNAL_STORAGE} with grantResults {PERMISSION_GRANTED} gives one callback with
        // granted true, and the entry is removed.
        for (int i = 0; i < permissions.length; i++) {
            if (permissionRequestBean.permisssions[0].equals(permissions[i])) {
                // Read after the result: true after a plain denial, false after the user chose not
                // to be asked again.
                boolean shouldShowRequestPermissionRationale = ((Activity) context).shouldShowRequestPermissionRationale(permissions[i]);
                permissionRequestBean.callback.permissionCallBack(context, Permission.builder(permissions[i], grantResults[i], shouldShowRequestPermissionRationale));
                mPermissionCallbackArray.remove(permissionRequestBean.requestCode);
            }
        }
    }

    /**
     * 保存 permissions 或 grantResults 为空的 request
     */
    private void cacheDirectlyFailReuqest(Context context, PermissionRequestBean permissionRequestBean) {
        // No duplicate check, so a request that fails this way twice is stored twice.
        mdirectlyFailReuqestBeanArray.add(permissionRequestBean);
        ULog.i(TAG, "mdirectlyFailReuqestBeanArray.count == " + mdirectlyFailReuqestBeanArray.size());
    }

    /**
     * 回调之前缓存的直接失败的 request 的结果
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void callbackDirectlyFailReuqestResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (mdirectlyFailReuqestBeanArray == null || mdirectlyFailReuqestBeanArray.size() == 0 || permissions.length == 0) {
            ULog.i(TAG, "mdirectlyFailCallbackArray为空， 或permissions.legth==0");
            return;
        }
        try {
            // Walks newest first and skips answered beans. The first bean whose first permission
            // appears in the result is answered and marked, and the method returns, so one result
            // answers at most one cached bean. Marked beans stay in the list, and isCallbacked
            // keeps them from being answered twice.
            for (int j = mdirectlyFailReuqestBeanArray.size() - 1; j >= 0; j--) {
                PermissionRequestBean currentBean = mdirectlyFailReuqestBeanArray.get(j);
                if (currentBean.isCallbacked) continue;
                for (int k = 0; k < permissions.length; k++) {
                    String per = permissions[k];
                    if (currentBean.permisssions[0].equals(per)) {
                        ULog.i(TAG, "callbackDirectlyFailReuqest ==> " + currentBean.requestCode + ", permission:" + per);
                        boolean shouldShowRequestPermissionRationale = ((Activity) context).shouldShowRequestPermissionRationale(permissions[k]);
                        currentBean.callback.permissionCallBack(context, Permission.builder(permissions[k], grantResults[k], shouldShowRequestPermissionRationale));
                        currentBean.isCallbacked = true;
                        ULog.i(TAG, "bean.permisssions[0].equals(permission) ==> true " + per);
                        return;
                    } else {
                        ULog.i(TAG, "bean.permisssions[0].equals(permission) ==> false " + per);
                    }
                }
            }
            // Reached only when no unanswered cached bean matched the result, so the remaining
            // ones are requested again.
            if (mdirectlyFailReuqestBeanArray.size()>0){
                repeatRequestPermission(context);
            }
        } catch (Exception e) {
            // Exceptions, for example from the Activity cast, are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 重新申请缓存中尚未回调的 request
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void repeatRequestPermission(Context context) {
        // Issues one requestPermissions call per unanswered cached bean, newest first, under its
        // original request code, so the results return through onRequestPermissionsResult.
        ULog.i(TAG, "repeat RequestPermission: " + mdirectlyFailReuqestBeanArray.size());
        try {
            Activity ac = (Activity) context;
            for (int j = mdirectlyFailReuqestBeanArray.size() - 1; j >= 0; j--) {
                PermissionRequestBean currentBean = mdirectlyFailReuqestBeanArray.get(j);
                if (currentBean.isCallbacked) {
                    ULog.i(TAG, "repeat isCallbacked: " + currentBean.permisssions[0]);
                    continue;
                }
                ULog.i(TAG, "repeat RequestPermission: " + currentBean.permisssions[0]);
                ac.requestPermissions(currentBean.permisssions, currentBean.requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
