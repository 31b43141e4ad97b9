/*
 * Builds GET requests by appending getData() to getPath() as a URL-encoded query string, and
 * remembers the resulting URL as the final URL.
 */
package com.ixlavik.zenvidex.lib.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class GetRequest extends BaseRequest {

    private String mUrl;

    protected final HttpUriRequest getInnerRequest() {
        StringBuilder sb = new StringBuilder(getPath());
        appendGetParams(sb, getData());
        mUrl = sb.toString();
        return new HttpGet(mUrl);
    }

    /**
     * Example: path "/a" with data {k: "x y"} gives "/a?k=x+y", and a path that already has "?"
     * gets "&" instead. Null or empty data leaves the path untouched, and a null value becomes
     * "k=". Parameter order follows HashMap iteration. If the charset is unsupported, the URL
     * keeps whatever was appended before the exception.
     */
    private void appendGetParams(StringBuilder url, HashMap<String, ?> data) {
        if (data == null || data.size() == 0)
            return;
        if (url.indexOf("?") == -1)
            url.append("?");
        else
            url.append("&");
        Set<String> keys = data.keySet();
        boolean first = true;
        String encoder = getDefaultEncoder();
        try {
            for (String key : keys) {
                if (!first) {
                    url.append("&");
                }
                first = false;
                Object value = data.get(key);
                url.append(URLEncoder.encode(key, encoder));
                url.append("=");
                String valueStr = value != null ? value.toString() : "";
                url.append(URLEncoder.encode(valueStr, encoder));
            }
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public final String getFinalUrl() {
        // Null until getInnerRequest has run.
        return mUrl;
    }

    @Override
    protected final String getMethod() {
        return "GET";
    }
}
