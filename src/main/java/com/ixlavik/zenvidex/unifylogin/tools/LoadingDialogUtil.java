/*
 * A lazily created singleton that shows at most one loading dialog at a time and dismisses all
 * tracked dialogs on close. Both operations are posted to the main-thread handler, so they run in
 * call order on the UI thread, and the dialog list is only touched there.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlavik.zenvidex.unifylogin.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示loading dialog
 */
public class LoadingDialogUtil {

	private static LoadingDialogUtil instance;
	/**
	 * Bound to the main looper, so show and close can be requested from any thread.
	 */
	protected final Handler mMainHandler;

	public static LoadingDialogUtil getInstance(){
		if(instance == null){
			instance = new LoadingDialogUtil();
		}
		return instance;
	}
	
	private LoadingDialogUtil(){
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	private List<Dialog> loadDialogs = new ArrayList<Dialog>();

	public void showLoadingBar(final Context context){

		if( context == null ){
			return ;
		}
		
		post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// If any tracked dialog is still showing, no new one is created, so repeated show
				// calls do not stack dialogs.
				for( Dialog loading : loadDialogs ){
					if( loading != null && loading.isShowing() ){
						return ;
					}
				}
				try{
					Dialog dialog = new LoadingDialog(context);
					dialog.show();
					loadDialogs.add(dialog);
				}catch( Exception e ){}

			}
		});
	}

	public void closeLoadingBar(){
		post(new Runnable() {

			@Override
			public void run() {
				try{
					for( Dialog loading : loadDialogs ){
						if( loading != null && loading.isShowing() ){
							loading.dismiss();
						}
					}
				}catch( Exception e ){}

				// The list is cleared even if a dismiss threw, so the next show starts from an
				// empty list.
				loadDialogs.clear();
			}
		});

	}
	
	public void post(Runnable runnable){
		mMainHandler.post(runnable);
	}
}
