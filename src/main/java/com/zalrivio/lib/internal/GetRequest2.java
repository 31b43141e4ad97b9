/*
 * Supplies the BaseGetRequest hooks from a RequestExecutor.RequestBuilder, with user agent and
 * token readiness taken from IdsZenvidexCache. The builder is held by reference, so each hook
 * reads its fields when called rather than copying them at construction.
 */
package com.zalrivio.lib.internal;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import com.zalrivio.lib.http.RequestConfig;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

final class GetRequest2 extends RequestExecutor.BaseGetRequest {
    final RequestExecutor.RequestBuilder builder;

    GetRequest2(RequestExecutor.RequestBuilder builder) {
        super();
        this.builder = builder;
    }

    @Override
    protected final RequestConfig getConfig() {
        return builder.config;
    }

    @Override
    protected final int getFlags() {
        return builder.flags;
    }

    @Override
    protected final void applyHeaders(HttpClient httpClient, HttpUriRequest httpRequest) {
        // Base headers go first, so a builder header with the same name replaces the base value
        // through setHeader.
        super.applyHeaders(httpClient, httpRequest);
        HashMap headerHashMap = builder.headers;
        if (headerHashMap.size() > 0) {
            Iterator localIterator = headerHashMap.keySet().iterator();
            while (localIterator.hasNext()) {
                Object key = localIterator.next();
                httpRequest.setHeader((String) key, (String) headerHashMap.get(key));
            }
        }
    }

    @Override
    protected final HashMap<String, ?> getCommonParams() {
        // This changes the builder's own map: a missing map is replaced by an empty one, and the
        // inserted nudid and udid overwrite any caller values under those keys.
        if (builder.params == null)
            builder.params = new HashMap();
        // Device ids are added unless flag 0x1000000 is set
        if ((0x1000000 & builder.flags) == 0) {
            HashMap localHashMap = builder.params;
            localHashMap.put("nudid", IdsZenvidexCache.get().getNewUDID());
            localHashMap.put("udid", IdsZenvidexCache.get().getOldUDID());
        }
        return builder.params;
    }

    @Override
    protected final boolean isTokenReady2() {
        return IdsZenvidexCache.get().isTokenReady();
    }

    @Override
    protected final String getUserAgent2() {
        return IdsZenvidexCache.get().getUserAgent();
    }

    @Override
    protected final String getUrl() {
        return builder.url;
    }

    @Override
    protected final long getTimeout() {
        RequestExecutor.RequestBuilder getRequest = builder;
        // builder.timeout counts only when useCustomTimeout is true; otherwise the base default
        // applies even if a timeout value was set.
        if (getRequest.useCustomTimeout)
            return getRequest.timeout;
        return super.getTimeout();
    }
}
