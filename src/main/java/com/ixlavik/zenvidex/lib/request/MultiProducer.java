package com.ixlavik.zenvidex.lib.request;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentProducer;

/**
 * multipart/form-data 的内容：先写参数，再写上传的数据（分隔符 ----123456789）。
 */
public class MultiProducer implements ContentProducer {

    private static final String BOUNDARY = "----123456789";
    private static final String LINE_END = "\r\n";

    private final byte[] mData;
    private final String mMimeType;
    private final HashMap<String, ?> mParams;
    private String mUploadKey = "image";

    public MultiProducer(byte[] data, String mimeType, HashMap<String, ?> params) {
        mData = data;
        mMimeType = mimeType;
        mParams = params;
    }

    public void setUploadKey(String uploadKey) {
        mUploadKey = uploadKey;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (mParams != null) {
            for (Map.Entry<String, ?> entry : mParams.entrySet()) {
                Object value = entry.getValue();
                StringBuilder sb = new StringBuilder();
                sb.append("--").append(BOUNDARY).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                sb.append(LINE_END);
                sb.append(value != null ? value.toString() : "").append(LINE_END);
                out.write(sb.toString().getBytes("UTF-8"));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(BOUNDARY).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"").append(mUploadKey)
                .append("\"; filename=\"").append(mUploadKey).append("\"").append(LINE_END);
        sb.append("Content-Type: ").append(mMimeType).append(LINE_END);
        sb.append(LINE_END);
        out.write(sb.toString().getBytes("UTF-8"));
        out.write(mData);
        out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        out.flush();
    }
}
