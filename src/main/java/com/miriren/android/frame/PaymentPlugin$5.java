/*
 * Saves help content fetched from the server into app-private files. When the JSON reply has code
 * 200, its content string is written to ixlavik_help.html and its version number to
 * pay_help_version. Any other code is ignored, exceptions are swallowed, and onFail does nothing.
 */
package com.miriren.android.frame;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.Utils;

import java.io.OutputStream;

import org.json.JSONObject;

class PaymentPlugin$5 implements RequestCallback {

    PaymentPlugin$5(PaymentPlugin plugin, Context context) {


        this.plugin = plugin;
        this.context = context;
    }

    final PaymentPlugin plugin;
    final Context context;

    @Override
    public void onSuccess(Object response) {

        String result = (String) response;
        JSONObject json;

        String content;
        int version;
        try {
            json = new JSONObject(result);
            int code = json.getInt("code");
            if (code == 200) {

                version = json.getInt("version");
                content = json.getString("content");

                // MODE_PRIVATE replaces any earlier contents of the file, so each successful reply
                // overwrites the stored help page.
                OutputStream outputStream = context.openFileOutput("ixlavik_help.html", Context.MODE_PRIVATE);
                Utils.saveStringAsOutputStream(outputStream, content.getBytes());

                OutputStream versionStream = context.openFileOutput("pay_help_version", Context.MODE_PRIVATE);
                // The version is stored as decimal text, for example 7 becomes the bytes of "7".
                Utils.saveStringAsOutputStream(versionStream, String.valueOf(version).getBytes());

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onFail(ServerError error) {


    }
}
