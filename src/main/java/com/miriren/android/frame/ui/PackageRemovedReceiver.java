package com.miriren.android.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives package broadcasts; when the broadcast concerns the watched
 * package, dismisses the install prompt and runs the common pay action.
 */
final class PackageRemovedReceiver extends BroadcastReceiver {

	final PaymentFragment fragment;
	final String pkgName;
	PackageRemovedReceiver(PaymentFragment f, String pkgname) {
		fragment = f;
		pkgName = pkgname;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// The data string has the form "package:<name>". The prefix is stripped for an exact
		// match. A null data string throws NullPointerException.
		final String installedPkg = paramIntent.getDataString().replace("package:","");
		// Broadcasts for other packages are ignored.
		if (installedPkg.equals(pkgName)) {
			fragment.dismissInstallPrompt();
			fragment.commonPayAction();
		}
	}
}
