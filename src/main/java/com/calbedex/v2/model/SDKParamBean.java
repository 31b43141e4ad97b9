/*
 * Holds the SDK version and a vOpenId value with plain accessors. clone returns a shallow copy, or
 * null after printing the stack trace if cloning fails.
 */
package com.calbedex.v2.model;

public class SDKParamBean implements Cloneable{

    /**
     * sdkVersion
     */
    private String sdkVersion;

    private String vOpenId;


    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getvOpenId() {
        return vOpenId;
    }

    public void setvOpenId(String vOpenId) {
        this.vOpenId = vOpenId;
    }

    @Override
    public SDKParamBean clone() {
        SDKParamBean dataBean = null;
        try {
            dataBean =  (SDKParamBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dataBean;
    }
}
