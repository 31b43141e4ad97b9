/*
 * Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay): paying is done by the QQ app
 * (package com.tencent.mobileqq), which is not on this device. Like the SDK, the api checks that the QQ app
 * is installed, hands a pay request (PayApi) to it with a VIEW intent "mqqapi://wallet/open?..." and reads
 * its answer: the QQ app opens the callback scheme the request named (callbackScheme, "qwallet<appId>")
 * with "retCode" (0 paid, -1 cancelled, else failed) and "retMsg", which the app's callback activity hands
 * to handleIntent. Nothing is paid unless the QQ app (a test playing it) answers so.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IOpenApi {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return "pay".equals(api);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean execApi(PayApi api) {
            if (!api.checkParams() || !isMobileQQSupportApi("pay")) {
                return false;
            }
            Uri uri = Uri.parse("mqqapi://wallet/open").buildUpon()
                    .appendQueryParameter("appId", api.appId)
                    .appendQueryParameter("serialNumber", api.serialNumber)
                    .appendQueryParameter("callbackScheme", api.callbackScheme)
                    .appendQueryParameter("tokenId", api.tokenId)
                    .appendQueryParameter("pubAcc", api.pubAcc)
                    .appendQueryParameter("nonce", api.nonce)
                    .appendQueryParameter("timeStamp", String.valueOf(api.timeStamp))
                    .appendQueryParameter("bargainorId", api.bargainorId)
                    .appendQueryParameter("sig", api.sig)
                    .appendQueryParameter("sigType", api.sigType)
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(QQ_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            Uri data = intent == null ? null : intent.getData();
            if (data == null || !("qwallet" + appId).equals(data.getScheme())) {
                return false;
            }
            PayResponse response = new PayResponse();
            String retCode = data.getQueryParameter("retCode");
            response.retCode = retCode == null ? -1 : Integer.parseInt(retCode);
            response.retMsg = data.getQueryParameter("retMsg");
            listener.onOpenResponse(response);
            return true;
        }
    }
}
