/*
 * Declares the operations a one-click login implementation provides: SDK setup, an availability
 * check and the login itself, with the last two answering through UnifyListener.
 */
package com.ixlavik.zenvidex.unifylogin.third;

import android.content.Context;

import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;

public interface OneClickLoginInterface {
	
	void initSDK(Context context);
	
	void isEnable(Context context, UnifyListener unifyListener);
	
	void login(Context context, UnifyListener unifyListener);
	
}
