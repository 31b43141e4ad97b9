/*
 * Handles the reply to an activities request. It decodes the Base64 data, parses it as Activities
 * and stores the activity list on the fragment. When a callback is present, it closes the loading
 * dialog and calls onComplete; without one, it shows the activities dialog with the notice record
 * data. Empty or unparsable replies are dropped without any further action.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.Base64;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.bean.Activities;

class IxlavikFragment$28
implements RequestCallback {
    final PaymentFragment fragment;
    final PaymentFragment.ActivitiesCallback callback;

    IxlavikFragment$28(PaymentFragment paymentFragment, PaymentFragment.ActivitiesCallback activitiesCallback) {
        this.fragment = paymentFragment;
        this.callback = activitiesCallback;
    }

    @Override
    public void onSuccess(Object response) {
        // The loading dialog is closed only when a callback was given, on both success and
        // failure.
        if (response != null) {
            if (this.callback != null) {
                this.fragment.closeLoadingDialog();
            }
            MiriRenPayment miriRenPayment = (MiriRenPayment)response;
            String sign = miriRenPayment.sign;
            String data = miriRenPayment.data;
            String dataJson = new String(Base64.decode(data));
            Log.e("dataJsonStr", dataJson);
            // An empty signature, empty data or empty decoded text returns without informing the
            // callback, so onComplete is not called in that case.
            if (sign == null || TextUtils.isEmpty(sign) || data == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(dataJson)) return;
            LogUtil.d("IxlavikActivity", "createOrder response dataBase64:" + data + "\n dataJson:" + dataJson + "\n sign:" + sign);
            Activities activities;
            try {
                activities = new Gson().fromJson(dataJson, Activities.class);
            }
            catch (Exception e) {
                e.printStackTrace();
                return;
            }
            this.fragment.activities = activities.getActivityList();
            if (this.callback != null) {
                this.callback.onComplete();
                return;
            }
            this.fragment.showActivitiesDialog(activities.noticeRecordData);
        }
    }

    @Override
    public void onFail(ServerError serverError) {
        if (this.callback != null) {
            this.fragment.closeLoadingDialog();
        }
    }
}
