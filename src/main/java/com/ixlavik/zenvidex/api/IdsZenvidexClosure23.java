/*
 * Shows a ServerError's err_detail as a long Toast over the given Activity, wrapped as a Runnable
 * so the caller decides which thread runs it.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.internal.ServerError;

final class IdsZenvidexClosure23 implements Runnable {
    final ServerError serverError;
    final Activity activity;

    IdsZenvidexClosure23(Activity activity, ServerError serverError) {
        this.activity = activity;
        this.serverError = serverError;
    }

    public final void run() {
        Toast.makeText(activity, this.serverError.err_detail, Toast.LENGTH_LONG)
            .show();
    }
}
