package com.zalrivio.android.ewallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivio.android.ewallet.EWalletPlugin;

import java.util.HashMap;
import java.util.Locale;

/**
 * 电子钱包：显示余额和要支付的金额，用余额支付，或者先用支付宝、微信给钱包充值；返回即取消支付。
 */
public class EWalletActivity extends Activity {

	private EWalletPlugin plugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plugin = EWalletPlugin.getInstance();
		plugin.setEWalletActivity(this);
		setTitle("电子钱包");
		HashMap<String, Object> params = plugin.getParams();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView balance = new TextView(this);
		balance.setText(plugin.getString("frame_userinfo_balance") + params.get("balance") + plugin.getString("zuanshi"));
		layout.addView(balance);
		TextView price = new TextView(this);
		price.setText("需支付：¥" + String.format(Locale.ENGLISH, "%.2f", (Float) params.get("price")));
		layout.addView(price);
		layout.addView(button("余额支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				plugin.balancePay(EWalletActivity.this);
			}
		}));
		layout.addView(button("支付宝充值", new RechargeClickListener(1000)));
		layout.addView(button("微信充值", new RechargeClickListener(1001)));
		setContentView(layout);
	}

	private Button button(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * 余额支付成功：提示后关闭钱包
	 */
	public void balancePaySuccess(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onBackPressed() {
		plugin.cancelPay();
		super.onBackPressed();
	}

	/**
	 * 充值：关闭钱包，在计费界面上用所选的支付方式下充值单并支付
	 */
	private final class RechargeClickListener implements View.OnClickListener {
		private final int payMethod;

		RechargeClickListener(int payMethod) {
			this.payMethod = payMethod;
		}

		@Override
		public void onClick(View v) {
			HashMap<String, Object> params = plugin.getParams();
			plugin.eWalletRecharge((Activity) params.get("context"), payMethod,
					Integer.parseInt((String) params.get("productId")));
			finish();
		}
	}
}
