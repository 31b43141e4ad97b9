package com.miriren.android.frame.bean;

import com.miriren.android.frame.PaymentPlugin;
import com.zalrivio.lib.bean.PaymentMethod;

/**
 * 充值中心列出的一种支付方式（服务器下发）：ID、名称、是否推荐、折扣和默认金额。
 */
public class ChargeMethod {

    /** 支付方式ID（即{@link PaymentMethod#methodId}） */
    public int identifier;
    public String name;
    /** "1"为推荐 */
    public String recommend;
    public String discount;
    public float default_value;
    /** 可选的充值金额 */
    public float[] list_values;

    /**
     * 本地配置里这种支付方式的标志位，本地没有时为0。
     */
    public long getSupportMask() {
        PaymentMethod method = PaymentPlugin.getInstance().getMethod(identifier);
        return method == null ? 0L : method.flag;
    }
}
