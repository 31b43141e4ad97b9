package com.zalrivio.lib.bean;

/**
 * 一种支付方式，来自assets/ixlavik_plugins_config.xml里的一个&lt;method&gt;（属性名即字段名）。
 */
public class PaymentMethod {

    /** 支付方式ID */
    public int methodId;
    /** 实现这种支付方式的插件名 */
    public String pluginName;
    /** 支付方式的标志位（每种一位） */
    public long flag;
    public String description;
    /** 名称（显示用） */
    public String methodLabelStringId;
    public boolean isEnabled = true;
    public boolean isThirdPartPay;
    public boolean isLeader;
    public int priority;
    /** 商品的payConfig里本支付方式的配置名 */
    public String payConfigKey;
    public Float limitDay;
    public Float limitMonth;
    public Float testLimitDay;
    public Float testLimitMonth;
    /** 支持的SIM卡类型，逗号分隔 */
    public String supportedSimType;
    /** 支持的商品类型，逗号分隔 */
    public String supportedProductType;
    public boolean needSimFilter;
    public boolean needNetworkFilter;
    public boolean needProductTypeFilter;
    public boolean needPriceFilter;
    public boolean needProductStopFilter;
    public boolean needSelfFilter;
    public boolean needSmsFilter;
    /** 没有可用的支付方式时也提供 */
    public boolean addIfNoMethods;
    public boolean needCreateOrderFromServer;
    public boolean needCreateOrderAfterPaid;
    public boolean needGenerateOrder;
    /** 需要安装的相关应用 */
    public boolean needRelatedApk;
    public String relatedApkPackage;
    public boolean showPaidNotify;
}
