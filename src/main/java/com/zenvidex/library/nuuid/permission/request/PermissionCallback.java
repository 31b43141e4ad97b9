package com.zenvidex.library.nuuid.permission.request;

import android.content.Context;

public interface PermissionCallback {

    void permissionCallBack(Context context, Permission permission);
}
