/*
 * Hosts the payment UI. It builds a full-screen FrameLayout with a fixed id, places a new
 * PaymentFragment in it, and then forwards lifecycle callbacks, new intents, window focus changes
 * and activity results to that fragment. If creating or committing the fragment throws, it shows a
 * centered fallback message with the exception text and logs the intent instead.
 */
package com.miriren.android.frame.ui;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IxlavikActivity extends Activity {

	private FrameLayout rootLayout;
	PaymentFragment fragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new FrameLayout(this);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The fragment transaction below targets this same id, so the layout must carry it before
		// the replace.
		rootLayout.setId(android.R.id.primary);
		setContentView(rootLayout);
		try {
			fragment = new PaymentFragment();
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			trans.replace(android.R.id.primary, fragment);
			trans.commit();
		} catch (Exception e) {
			e.printStackTrace();
			TextView textView = new TextView(this);
			textView.setText("无法载入页面 #402");
			textView.append("\n" + e.toString());
			textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			rootLayout.addView(textView);
			Log.e("loader", "unable to forward " + getIntent(), e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each forward dereferences fragment, which is assigned only when construction in onCreate
		// did not throw.
		fragment.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fragment.onActivityResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		fragment.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		fragment.handleActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		fragment.onActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		fragment.onActivityStop();
	}

	@Override
	protected void onDestroy() {
		// The fragment is notified before super.onDestroy runs, the reverse of the other lifecycle
		// forwards, which call super first.
		fragment.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		fragment.onActivityStart();
	}

}
