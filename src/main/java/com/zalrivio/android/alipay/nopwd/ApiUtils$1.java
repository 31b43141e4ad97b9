/*
 * Request callback holding a UrlSigner.SignCallback. On success it tests the response text for an
 * is_success T marker and an ORDER_SUCCESS_PAY_SUCCESS result code; on failure it formats the
 * error.
 */
package com.zalrivio.android.alipay.nopwd;

import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;

final class ApiUtils$1 implements RequestCallback {
    final UrlSigner.SignCallback handler;

    ApiUtils$1(UrlSigner.SignCallback signcallback){
        handler = signcallback;
    }

	@Override
	public final void onSuccess(final Object response) {
		// A null response throws NullPointerException here, before any check runs.
		String resultString = response.toString();
		
		if (resultString != null && resultString.contains("<is_success>T</is_success>")  && resultString.contains("<result_code>ORDER_SUCCESS_PAY_SUCCESS</result_code>") && handler != null) {
			return;
		}
	}

	@Override
	public final void onFail(final ServerError error) {
		error.toString();
	}
}
