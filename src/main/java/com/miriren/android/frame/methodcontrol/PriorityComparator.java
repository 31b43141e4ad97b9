package com.miriren.android.frame.methodcontrol;

import com.zalrivio.lib.bean.PaymentMethod;

import java.util.Comparator;

/**
 * 按优先级从高到低排序。
 */
final class PriorityComparator implements Comparator<PaymentMethod> {

    @Override
    public int compare(PaymentMethod lhs, PaymentMethod rhs) {
        return rhs.priority - lhs.priority;
    }
}
