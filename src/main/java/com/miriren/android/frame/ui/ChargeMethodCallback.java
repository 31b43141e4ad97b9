/*
 * Handles the reply to a request for the user's charge methods. It picks the first method whose
 * support mask overlaps both the cached supported-payment bitmask and the chosen payment method's
 * flag, then shows either a last-payment dialog or the full payment list. It also settles the
 * price to show and, when the server sends a notice, schedules it once per distinct title and
 * content. On a network error it shows a toast and ends the transaction with an ERROR result.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalrivio.lib.bean.PaymentMethod;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.utils.BasicConfig;
import com.zalrivio.lib.utils.Utils;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.bean.ChargeWrapper;
import com.miriren.android.frame.methodcontrol.MethodControl;

import java.util.ArrayList;

final class ChargeMethodCallback
implements ChargeWrapper.ChargeWrapperCallback {
    final PaymentFragment fragment;
    final PaymentMethod method;
    final float price;

    ChargeMethodCallback(PaymentFragment paymentFragment, PaymentMethod paymentMethod, float f) {
        this.fragment = paymentFragment;
        this.method = paymentMethod;
        this.price = f;
    }

    @Override
    public final void onSuccess(ChargeWrapper chargeWrapper) {
        this.fragment.closeLoadingDialog();
        ArrayList<ChargeMethod> chargeMethods = chargeWrapper.result;
        // Unboxing requires the cached entry to be a non-null Long.
        long supportedList = (Long) IdsZenvidexCache.get().get("supported_p_list");
        boolean found = false;
        for (int i = 0; i < chargeMethods.size(); i++) {
            ChargeMethod chargeMethod = chargeMethods.get(i);
            // Both masks must overlap. Example: a support mask 0b0110 with supported 0b0010 gives
            // 0b0010, and with flag 0b0100 gives 0b0100; both are nonzero, so this method is taken
            // and the loop stops.
            if ((chargeMethod.getSupportMask() & supportedList) != 0L && (this.method.flag & chargeMethod.getSupportMask()) != 0L) {
                this.fragment.lastChargeMethod = chargeMethod;
                found = true;
                break;
            }
        }
        // For method 157 with method control enabled, this overrides the loop's choice, and the
        // outcome depends only on whether the method's own flag is in the supported mask.
        // lastChargeMethod keeps whatever the loop assigned.
        if (this.method.methodId == 157 && MethodControl.isEnabled()) {
            found = (supportedList & this.method.flag) != 0L;
        }
        this.fragment.pendingPrice = this.price;
        // A price of -1 means falling back to the price saved after the last successful payment.
        if (this.price == -1.0F) {
            this.fragment.pendingPrice = BasicConfig.getFloat("last_payment_price");
        }
        if (found) {
            this.fragment.showLastPaymentDialog(this.fragment.pendingPrice);
        } else {
            this.fragment.displayPaymentList(this.fragment.pendingPrice);
        }
        if (!TextUtils.isEmpty(chargeWrapper.noticeTitle) && !TextUtils.isEmpty(chargeWrapper.noticeContent)) {
            int noticeFlag = BasicConfig.getInt("payment.notice.flag");
            String savedContent = BasicConfig.getString("payment.notice.content");
            // The MD5 of title plus content is stored, so an edit to either text counts as a new
            // notice, and a flag read as -1 is treated as never shown.
            String noticeDigest = Utils.md5(chargeWrapper.noticeTitle + chargeWrapper.noticeContent);
            // show the notice only when it has not been shown yet or has changed
            if (noticeFlag == -1 || !noticeDigest.equals(savedContent)) {
                this.fragment.showNoticeLater(2000L);
                BasicConfig.putInt("payment.notice.flag", 1);
                BasicConfig.putString("payment.notice.content", Utils.md5(chargeWrapper.noticeTitle + chargeWrapper.noticeContent));
            }
        }
    }

    @Override
    public final void onError() {
        Toast.makeText(this.fragment.activity, this.fragment.paymentPlugin.getString("NETWORK_ERROR"), 0).show();
        this.fragment.notifyTransaction(new PluginResult(PluginResult.Status.ERROR, this.fragment.paymentPlugin.getString("NETWORK_ERROR")));
    }

}
