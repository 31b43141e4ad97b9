/*
 * Carries one permission's outcome to a PermissionCallback: its name, whether it was granted and
 * the rationale flag. The constructor is private, so instances come only from builder.
 */
package com.zenvidex.library.nuuid.permission.request;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;

public class Permission {
    public String name;
    public boolean granted;
    public boolean shouldShowRequestPermissionRationale;

    private Permission(String permission, int grantResult, boolean shouldShowRequestPermissionRationale) {
        this.name = permission;
        // Any result other than PERMISSION_GRANTED gives false.
        this.granted = grantResult == PackageManager.PERMISSION_GRANTED;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @TargetApi(23)
    public static Permission builder(String permission, int grantResult, boolean shouldShowRequestPermissionRationale) {
        return new Permission(permission, grantResult, shouldShowRequestPermissionRationale);
    }
}
