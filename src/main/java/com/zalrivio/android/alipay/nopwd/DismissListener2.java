/*
 * Dismiss listener that buildDialog attaches to each dialog; it keeps the owning dialog object and
 * does nothing on dismissal.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnDismissListener {

	final AlipayUnsignDialog owner;

    DismissListener2(AlipayUnsignDialog unsignDialog) {
        this.owner = unsignDialog;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
