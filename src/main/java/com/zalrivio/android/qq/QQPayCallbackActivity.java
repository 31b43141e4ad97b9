package com.zalrivio.android.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * QQ钱包支付的回调页：QQ支付完成后用qwallet&lt;QQ应用ID&gt;://打开它，结果交给QQ钱包插件。
 */
public class QQPayCallbackActivity extends Activity implements IOpenApiListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		String qqAppId = (String) IdsZenvidexCache.get().get("qqAppId");
		if (!OpenApiFactory.getInstance(this, qqAppId).handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onOpenResponse(BaseResponse response) {
		QQPlugin.getInstance().onQQPayCallBack(response);
		finish();
	}
}
