/*
 * Looks up resource ids by name at run time with Resources.getIdentifier, in the package of the
 * Context given on the first call, with one method for each resource type.
 */
package com.dorvevio.tools;

import android.content.Context;
import android.content.res.Resources;

public class ResourceTools {
    Resources res = null;
    Context context = null;
    public static ResourceTools instances;

    private ResourceTools() {
    }

    private ResourceTools(Context ct) {
        this.res = ct.getResources();
        this.context = ct;
    }

    public static ResourceTools getInstances(Context ct) {
        // This lazy singleton is not synchronized, and it keeps the first Context it receives; any
        // Context passed on later calls is ignored.
        if (instances == null)
            instances = new ResourceTools(ct);
        return instances;
    }

    public int getString(String name) {
        // getIdentifier returns 0 when no resource has that name and type, so callers must check
        // for 0.
        return res.getIdentifier(name, "string", context.getPackageName());
    }

    public int getid(String name) {
        return res.getIdentifier(name, "id", context.getPackageName());
    }

    public int getDrawable(String name) {
        return res.getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getLayout(String name) {
        return res.getIdentifier(name, "layout", context.getPackageName());
    }

    public int getstyle(String name) {
        return res.getIdentifier(name, "style", context.getPackageName());
    }

    public int getMitmap(String name) {
        // Searches the mipmap type, not drawable.
        return res.getIdentifier(name, "mipmap", context.getPackageName());
    }
}
