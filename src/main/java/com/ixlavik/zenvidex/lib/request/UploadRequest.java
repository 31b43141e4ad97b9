/*
 * Turns a POST request into a multipart upload just before it runs. It takes the subclass's upload
 * bytes and MIME type. If either is null it throws when the debug flag is set, and otherwise logs
 * an error and sends an empty value. It then sets keep-alive and multipart headers and attaches an
 * entity that a MultiProducer builds from the bytes, type, form data and upload key.
 */
package com.ixlavik.zenvidex.lib.request;

import android.util.Log;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.EntityTemplate;

public abstract class UploadRequest extends PostRequest {
    private static final String TAG = "PlusUploadRequest";

    @Override
    protected long getTimeout() {
        // Replaces the parent's timeout with -1; how that is interpreted depends on the code that
        // reads getTimeout().
        return -1;
    }

    @Override
    protected int getFlags() {
        return 0;
    }

    /**
     * Field name handed to the MultiProducer for the bytes; subclasses may override this default.
     */
    protected String getUploadKey() {
        return "image";
    }

    @Override
    protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
        super.onBeforeExecute(client, request);

        byte[] data = getUploadData();
        if (data == null) {
            // In debug builds a missing payload fails fast, while release builds substitute an
            // empty array so the request is still sent.
            if (RequestConfiguration.DEBUG_VERSION)
                throw new IllegalArgumentException(
                        "An upload request with empty upload data, are you kidding me?");

            Log.e(TAG, "An upload request with empty upload data.");
            data = new byte[0];
        }

        String mimeType = getMIMEType();
        if (mimeType == null) {
            if (RequestConfiguration.DEBUG_VERSION)
                throw new IllegalArgumentException(
                        "An upload request with empty MIME type, how can the server recoganize the upload data?");

            Log.e(TAG, "An upload request with empty MIME type.");
            mimeType = "";
        }

        // The cast relies on the parent having built an HttpPost; any other request type throws
        // ClassCastException here.
        final HttpPost httpPost = (HttpPost) request;
        httpPost.setHeader("Connection", "Keep-Alive");
        httpPost.setHeader("Content-Type", "multipart/form-data; boundary=----123456789");

        final MultiProducer multiProducer = new MultiProducer(data, mimeType, getData());
        multiProducer.setUploadKey(getUploadKey());
        final EntityTemplate entity = new EntityTemplate(multiProducer);
        httpPost.setEntity(entity);
    }

    @Override
    protected HashMap<String, ?> getData() {
        return null;
    }

}
