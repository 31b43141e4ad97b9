/*
 * Holds device details attached to events. These are system language, maker, OS version and model,
 * carrier, network type, screen size and density, CPU, memory, OpenGL info, hardware and
 * advertising identifiers, platform id, device id, signature hash, owner name and SSID. Each
 * getter returns exactly what its setter stored, with no defaults, so unset strings read as null
 * and platID as 0. clone copies field references shallowly; since String is immutable and platID
 * is primitive, setters on the copy leave the original unchanged.
 */
package com.calbedex.v2.model;

public class TerminalBean implements Cloneable{
    private String sysLang;//手机rom系统语言
    /**
     * 设备厂商
     */
    private String brand;

    /**
     * 设备的系统版本号
     */
    private String systemSoftware;

    /**
     * 设备型号
     */
    private String systemHardware;

    /**
     * SIM卡的运营商信息
     */
    private String telecomOper;

    /**
     * 手机的当前网络类型
     */
    private String network;

    /**
     * 分辨率宽度
     */
    private String screenWidth;

    /**
     * 分辨率高度
     */
    private String screenHight;

    /**
     * 屏幕密度
     */
    private String density;

    /**
     * CPU信息
     */
    private String cpuHardware;

    /**
     * 内存大小
     */
    private String memory;

    /**
     * OpenGL render
     */
    private String openglRender;

    /**
     * OpenGL版本号
     */
    private String openglVersion;

    /**
     * 设备IMEI
     */
    private String imei;

    /**
     * 对应的IMSI
     */
    private String imsi;

    /**
     * MAC地址
     */
    private String macAddress;
    /**
     * 对应Android的androidID
     */
    private String androidSystemID;

    /**
     * 广告标示ID针对IOS
     */
    private String idfa;
    /**
     * The only primitive field, so an unset platform id reads as 0 rather than null.
     */
    private int platID;

    /**
     * Kept apart from imei and androidSystemID; the class derives none of these values from the
     * others.
     */
    private String deviceId;

    /**
     * Stored as the caller supplies it; the class computes no hash itself.
     */
    private String signMd5;
    private String ownerName;
    private String ssid;
    /**
     * Leaves every field at its Java default; values come only through the setters.
     */
    public TerminalBean(){}

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getSignMd5() {
        return signMd5;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public int getPlatID() {
        return platID;
    }

    public void setPlatID(int platID) {
        this.platID = platID;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSysLang() {
        return sysLang;
    }

    public void setSysLang(String sysLang) {
        this.sysLang = sysLang;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Setters for the remaining fields are grouped here and their getters further down, but each
     * pair still reads and writes the same single field.
     */
    public void setSystemSoftware(String systemSoftware) {
        this.systemSoftware = systemSoftware;
    }

    public void setSystemHardware(String systemHardware) {
        this.systemHardware = systemHardware;
    }

    public void setTelecomOper(String telecomOper) {
        this.telecomOper = telecomOper;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * Screen width and height are kept as strings, so the bean does no parsing or range checking
     * and any formatting is up to the caller.
     */
    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHight(String screenHight) {
        this.screenHight = screenHight;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setCpuHardware(String cpuHardware) {
        this.cpuHardware = cpuHardware;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setOpenglRender(String openglRender) {
        this.openglRender = openglRender;
    }

    public void setOpenglVersion(String openglVersion) {
        this.openglVersion = openglVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAndroidSystemID(String androidSystemID) {
        this.androidSystemID = androidSystemID;
    }

    public String getSystemSoftware() {
        return systemSoftware;
    }

    public String getSystemHardware() {
        return systemHardware;
    }

    public String getTelecomOper() {
        return telecomOper;
    }

    public String getNetwork() {
        return network;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getScreenHight() {
        return screenHight;
    }

    public String getDensity() {
        return density;
    }

    public String getCpuHardware() {
        return cpuHardware;
    }

    public String getMemory() {
        return memory;
    }

    public String getOpenglRender() {
        return openglRender;
    }

    public String getOpenglVersion() {
        return openglVersion;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getAndroidSystemID() {
        return androidSystemID;
    }

    /**
     * If super.clone failed, the trace would be printed and null returned, so a null result means
     * no copy was made.
     */
    @Override
    public TerminalBean clone() {
        TerminalBean terminalBean = null;
        try {
            terminalBean = (TerminalBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return terminalBean;
    }

}
