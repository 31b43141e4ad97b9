/*
 * Shared base for the login dialogs. The constructor applies a theme resolved by name, ties the
 * dialog to its Activity, stops the back key from cancelling, and registers the instance with
 * UnifyLoginDialogManger. Subclasses choose a portrait or landscape layout through setLayoutByName
 * and wire their views through findViewAndsetOnClickListener. They may also set editText, so that
 * a touch on the dialog hides the soft keyboard. Two static helpers build a plain system alert
 * with up to two buttons and report the user's choice to a UnifyListener.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.bean.ParamBean;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

/**
 * Dialog基类，方便管理基础的公共功能 
 *
 */
public class BaseDialog extends Dialog {

	private static String TAG = "UnifyLogin.BaseDialog";

	public ParamBean paramBean;
	public Activity activity;
	public ResourceTools resourceTools ;
	/**
	 * Set by subclasses to the field whose window token is used to hide the keyboard. While it is
	 * null, touches leave the keyboard alone.
	 */
	public EditText editText;
	  
	public BaseDialog(Context context) {

		// The theme is looked up by resource name in the host package at runtime, so a style with
		// that name must exist in the app's resources.
		super(context,context.getResources().getIdentifier("unifylogin_DialogTheme", "style", context.getPackageName()));
	    // The cast requires an Activity; any other Context throws ClassCastException here.
	    this.activity = (Activity)context;
	    resourceTools = ResourceTools.getInstances(context);
	    //不允许物理返回键取消对话框
		setCancelable(false);
		// Registering every instance lets the manager close them all together, as
		// ChangePhoneDialog does after old-phone verification succeeds.
		UnifyLoginDialogManger.addDialog(this);
	}

	//获取并且设置点击
	public View findViewAndsetOnClickListener(String layout ,View.OnClickListener onClickListener){
		// Returns null when the named id is not in the current content view, so setLayoutByName
		// must run first because callers cast the result. A null listener turns this into a plain
		// lookup.
		View view = this.findViewById(resourceTools.getid(layout));

		if(onClickListener != null) {
			if(view != null) {
				view.setOnClickListener(onClickListener);
			}
		}
		return view;

	}
	/**
	 * 
	 * 软键盘设置
	 * 
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// Only a press that the dialog's child views do not consume reaches here. With
			// editText set and the input method reporting active, the keyboard is hidden from that
			// field's window.
			if (editText!=null) {
				InputMethodManager imm = null;
				if (Build.VERSION.SDK_INT >= 3) {
					imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				boolean isOpen = false;
				if (Build.VERSION.SDK_INT >= 3) {
					isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
				}
				if (isOpen&&Build.VERSION.SDK_INT >= 3) {
					//隐藏输入法窗口
					imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			break;
		default:
			break;
		}
		// The event still goes on to the default dialog handling after the keyboard step.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Landscape gets land_layout. Portrait and any other orientation get layout, because
	 * isLandscape returns false for them.
	 */
	public void setLayoutByName(String layout,String land_layout) {
		if (!isLandscape()) {
			setContentView(resourceTools.getLayout(layout));
		}else {
			setContentView(resourceTools.getLayout(land_layout));
		}
	}
	public boolean isLandscape (){
		
		boolean  result = false;
		
		Configuration configuration = activity.getResources().getConfiguration();
		// Only ORIENTATION_LANDSCAPE yields true; undefined or square orientations fall through
		// with false.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			result = true;
		}else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
			result = false ;
		}else {
			
		}
		
		return result;
	}
	
	/**
	 * 显示提示语
	 * @param resId
	 */
	protected void showText(int resId) {
		Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds and immediately shows a non-cancelable alert; a null or empty btnOne or btnTwo leaves
	 * that button out. The negative button reports (0, "取消") and cancels, and the positive one
	 * reports (1, "确认") and dismisses. The listener may be null. With both texts empty there is no
	 * button, and the dialog stays up until code closes it.
	 */
	public static void showAlert(Context context, String title, String msg, String btnOne, String btnTwo, final UnifyListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);

		if (null != btnOne && !TextUtils.isEmpty(btnOne)) {
			builder.setNegativeButton(btnOne, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onResult(0,"取消");
					dialog.cancel();
					Log.i(TAG, "弹窗中玩家选择===>  取消");
				}
			});

		}
		if (null != btnTwo && !TextUtils.isEmpty(btnTwo)) {
			builder.setPositiveButton(btnTwo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onResult(1,"确认");
					dialog.dismiss();
					Log.i(TAG, "弹窗中玩家选择===>  玩家点击other按钮");
				}
			});
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}


	/**
	 * Builds the same dialog as showAlert but returns it unshown, so the caller decides when to
	 * show it.
	 */
	public static Dialog createAlertDialog(Context context, String title, String msg, String btnOne, String btnTwo, final UnifyListener listener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);

		if (null != btnOne && !TextUtils.isEmpty(btnOne)) {
			builder.setNegativeButton(btnOne, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onResult(0,"取消");
					dialog.cancel();
					Log.i(TAG, "弹窗中玩家选择===>  取消");
				}
			});

		}
		if (null != btnTwo && !TextUtils.isEmpty(btnTwo)) {
			builder.setPositiveButton(btnTwo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null)
						listener.onResult(1,"确认");
					dialog.dismiss();
					Log.i(TAG, "弹窗中玩家选择===>  玩家点击other按钮");
				}
			});
		}
		AlertDialog alertDialog = builder.create();
		return alertDialog;

	}
}
