/*
 * Callback handed a copied redeem code once the user confirms redeeming it.
 */
package com.zalderix.ipg.leisure.sdk;

import android.support.annotation.MainThread;

public interface CodeCopyListener {
    @MainThread
    abstract void onCoped(String code);
}
