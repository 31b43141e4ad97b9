/*
 * Holds the settings reply that Gson fills from the JSON keys named in the annotations: page URL,
 * download URL, os value and app scheme. Keys missing from the reply leave their field null, and
 * the presenters read the values through the getters.
 */
package com.zalderix.ipg.leisure.sdk;

import com.google.gson.annotations.SerializedName;

public class Info {
    @SerializedName("h5_url")
    private String h5Url;
    @SerializedName("ipg_download_url")
    private String ipgDownloadUrl;
    @SerializedName("os")
    private String os;
    @SerializedName("url_scheme")
    private String urlSchema;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getIpgDownloadUrl() {
        return ipgDownloadUrl;
    }

    public void setIpgDownloadUrl(String ipgDownloadUrl) {
        this.ipgDownloadUrl = ipgDownloadUrl;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getUrlSchema() {
        return urlSchema;
    }

    public void setUrlSchema(String urlSchema) {
        this.urlSchema = urlSchema;
    }
}
