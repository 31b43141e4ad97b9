package com.zenvidex.library.nuuid.permission.request;

import android.app.Activity;
import android.content.Context;

public interface IPermissionCore {

    void request(Activity activity, int requestCode, PermissionCallback callback, String[] permissions);

    void remove(int reqCode);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);
}
