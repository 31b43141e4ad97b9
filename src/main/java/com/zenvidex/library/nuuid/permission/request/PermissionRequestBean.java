/*
 * One request's code, permission names and callback; isCallbacked starts false and is set once a
 * cached directly-failed request has been answered.
 */
package com.zenvidex.library.nuuid.permission.request;

public class PermissionRequestBean {
    public int requestCode;
    public String[] permisssions;
    public PermissionCallback callback;
    public boolean isCallbacked;

    private PermissionRequestBean(){}
    public PermissionRequestBean(int requestCode, String[] permisssions, PermissionCallback callback) {
        this.requestCode = requestCode;
        this.permisssions = permisssions;
        this.callback = callback;
    }
}
