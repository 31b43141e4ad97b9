/*
 * Decrypts the response data with MsRsaUtil when the result's encrypt field is "RSA". Any other
 * value falls back to the base hook, which returns the data unchanged.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.callback;

import com.ixlavik.zenvidex.unifylogin.mdata.utils.MsRsaUtil;

public abstract class MsRequestCallback<T> extends BaseRequestCallback<T> {

    private static final String ENCRYPT_RSA = "RSA";

    @Override
    protected String decrypt(String encryptName, String data) {
        if (ENCRYPT_RSA.equals(encryptName)) {
            return MsRsaUtil.decrypt(data);
        } else {
            return super.decrypt(encryptName, data);
        }
    }

}
