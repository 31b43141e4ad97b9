/*
 * Holds one lazily created UnifyLoginUI that shows the login dialog. Each showUnifyLogin call
 * builds a fresh UnifyLoginDialog for the given activity and listener and shows it at once.
 */
package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.dialog.UnifyLoginDialog;

import java.util.ArrayList;
import java.util.List;

public class UnifyLoginUI {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static UnifyLoginUI instance;
    /**
     * Created empty, and no shown method adds to it or reads it.
     */
    private List<Dialog> loadDialogs = new ArrayList<Dialog>();

    /**
     * The first call creates the instance and later calls return the same one.
     */
    public static UnifyLoginUI getInstance() {
        if(instance == null){
            instance = new UnifyLoginUI();
        }
        return instance;
    }

    private UnifyLoginUI(){

    }
    /**
     * No reference to the dialog is kept, so each call opens a new dialog rather than reusing an
     * earlier one.
     */
    public void showUnifyLogin(Activity act, UnifyLoginListener listener) {
        UnifyLoginDialog getPhone= new UnifyLoginDialog(act, listener);
        getPhone.show();
    }

}
