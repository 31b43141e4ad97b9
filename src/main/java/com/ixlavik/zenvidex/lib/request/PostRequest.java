/*
 * Builds POST requests to getPath() and attaches the body just before execution. onBeforeExecute
 * runs the base timeout and proxy setup, then takes the entity from onSetEntity. By default that
 * entity form-encodes getData() with getDefaultEncoder(), and subclasses can override onSetEntity
 * to send generateJsonEntity's JSON body instead.
 */
package com.ixlavik.zenvidex.lib.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public abstract class PostRequest extends BaseRequest {

    private String mUrl;

    /**
     * The URL is the path alone, since parameters travel in the body.
     */
    protected final HttpUriRequest getInnerRequest() {
        mUrl = getPath();
        return new HttpPost(mUrl);
    }

    @Override
    protected void onBeforeExecute(HttpClient client, HttpUriRequest request) {
        super.onBeforeExecute(client, request);
        // The cast holds because the final getInnerRequest always builds an HttpPost.
        HttpPost post = (HttpPost) request;
        HttpEntity entity;
        try {
            // A null entity, or an unsupported charset, leaves the request without a body; the
            // charset error is only printed in debug builds.
            if ((entity = onSetEntity(request)) != null) {
                post.setEntity(entity);
            }
        } catch (UnsupportedEncodingException e) {
            if (RequestConfiguration.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    protected HttpEntity onSetEntity(HttpUriRequest request) throws UnsupportedEncodingException {
        return generatePostEntity(getData(), getDefaultEncoder());
    }

    /**
     * Example: {a: "1", b: null} gives "a=1&b=", in HashMap order. Null or empty data still yields
     * an empty form-typed entity.
     */
    protected HttpEntity generatePostEntity(HashMap<String, ?> data, String encoder) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (data != null && data.size() > 0) {
            Set<String> keys = data.keySet();
            boolean first = true;
            for (String key : keys) {
                if (!first) {
                    sb.append("&");
                }
                first = false;
                Object value = data.get(key);
                sb.append(URLEncoder.encode(key, encoder));
                sb.append("=");
                String valueStr = value != null ? value.toString() : "";
                sb.append(URLEncoder.encode(valueStr, encoder));
            }
        }
        StringEntity entity = new StringEntity(sb.toString(), encoder);
        entity.setContentType("application/x-www-form-urlencoded");
        return entity;
    }

    /**
     * With postRaw the JSON text is sent as is. Otherwise the whole string is URL-encoded, so
     * {"a":1} becomes %7B%22a%22%3A1%7D while still labelled application/json. Null or empty data
     * gives an empty body.
     */
    protected HttpEntity generateJsonEntity(HashMap<String, ?> data, String encoder, boolean postRaw) throws UnsupportedEncodingException {
        StringEntity entity;
        if (data != null && data.size() > 0) {
            String params = new JSONObject(data).toString();
            if (postRaw) {
                entity = new StringEntity(params, encoder);
            } else {
                params = URLEncoder.encode(params, encoder);
                entity = new StringEntity(params, encoder);
            }
        } else {
            entity = new StringEntity("", encoder);
        }
        entity.setContentType("application/json");
        return entity;
    }

    protected String getMIMEType() {
        return null;
    }

    protected byte[] getUploadData() {
        return null;
    }

    /**
     * Null until getInnerRequest has run.
     */
    public final String getFinalUrl() {
        return mUrl;
    }

    protected final String getMethod() {
        return "POST";
    }
}
