package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.bean.PaymentMethod;

import java.util.Comparator;

/**
 * 按配置里的先后（支付方式ID从小到大）排序。
 */
final class MethodOrderComparator implements Comparator<PaymentMethod> {

    @Override
    public int compare(PaymentMethod lhs, PaymentMethod rhs) {
        return lhs.methodId - rhs.methodId;
    }
}
