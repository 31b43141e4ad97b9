package com.telrino.hotfix.model;

/**
 * 插件记录：一个应用（appId）的一个插件包。
 * 由 PluginStore 存入数据库，HotfixDelegate 按 getPluginName() 找到 repo 目录中安装的文件。
 */
public class PluginBean {

    private int appId;
    private String packageName;
    private String apkName;
    private int versionCode;
    private String fileName;
    private int type;
    private String signature;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 下载目录中的插件包文件名
     */
    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 插件名，即插件安装在 repo 目录中的文件名
     */
    public String getPluginName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
