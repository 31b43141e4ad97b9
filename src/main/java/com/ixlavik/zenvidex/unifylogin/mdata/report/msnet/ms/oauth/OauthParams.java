/*
 * Plain holder types grouping the inputs for header building and for signing. Head exposes public
 * fields, while Signature's fields are package-private, and neither type has any methods.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.oauth;

import android.content.Context;

import java.util.HashMap;

public class OauthParams {
    public static class Head {
        public Context context;
        public String authType;
        public String auth;
        public OAuthUtils.RequestType requestType;
        public HashMap<String, String> getParams;
        public String postValue;
    }

    public static class Signature {
        Context context;

        String authorization;
        String nonce;
        String timestamp;
        String appKey;

        OAuthUtils.RequestType requestType;
        HashMap<String, String> getParams;
        String postValue;
    }
}
