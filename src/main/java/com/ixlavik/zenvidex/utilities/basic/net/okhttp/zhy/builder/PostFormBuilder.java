package com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.builder;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.OkHttpRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 表单POST：无文件时为 x-www-form-urlencoded，有文件时为 multipart
 */
public class PostFormBuilder extends OkHttpRequestBuilder {

    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    public PostFormBuilder addFile(String key, String name, File file) {
        files.add(new Object[]{key, name, file});
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(new OkHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request buildRequest(Request.Builder builder) {
                RequestBody body;
                if (files.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                        }
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                        }
                    }
                    for (Object[] file : files) {
                        multipart.addFormDataPart((String) file[0], (String) file[1],
                                RequestBody.create(MediaType.parse("application/octet-stream"), (File) file[2]));
                    }
                    body = multipart.build();
                }
                return builder.post(body).build();
            }
        });
    }
}
