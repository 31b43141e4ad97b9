/*
 * Looks up resource IDs by name and type in the application's own package, using the context
 * stored in ApplicationCache. ApplicationCache.set must have run first, since every method
 * dereferences that context. Each lookup returns 0 when no resource with that name and type
 * exists.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceToolsUtils {

    /**
     * Resolved on each call rather than cached, so it always follows the context ApplicationCache
     * currently holds.
     */
    private static Resources getResources(){
        return ApplicationCache.get().getResources();
    }

    private static Context getContext(){
        return ApplicationCache.get();
    }

    public static int getStringId(String name){
        return getResources().getIdentifier(name,"string", getContext().getPackageName());
    }

    /**
     * Throws Resources.NotFoundException for an unknown ID, including the 0 that a failed name
     * lookup returns.
     */
    public static String getString(int id){
        return getResources().getString(id);
    }


    public static int getid(String name){
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public static int getDrawable(String name) {
        return getResources().getIdentifier(name,"drawable", getContext().getPackageName());
    }

    public static int getLayout(String name) {
        return getResources().getIdentifier(name,"layout", getContext().getPackageName());
    }

    public static int getStyle(String name){
        return getResources().getIdentifier(name,"style", getContext().getPackageName());
    }

    public static int getColor(String name) {
        return getResources().getIdentifier(name,"color", getContext().getPackageName());
    }

    public static int getMipmap(String name){
        return getResources().getIdentifier(name,"mipmap", getContext().getPackageName());
    }

    public static int getStyleable(String name){
        return getResources().getIdentifier(name,"styleable", getContext().getPackageName());
    }

    public static int getDimen(String name) {
        return getResources().getIdentifier(name,"dimen", getContext().getPackageName());
    }
}
