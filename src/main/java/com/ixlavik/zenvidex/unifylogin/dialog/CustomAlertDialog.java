/*
 * Builds a custom alert from the unifylogin_alertdialog layout. init inflates the layout, hides
 * every part, and sizes the card to the screen. The setters record which title, message and
 * buttons are wanted, and show runs setLayout to make only those visible and pick the button
 * backgrounds before showing the dialog. init must run before any setter, because the views and
 * the dialog are created there. A default title and default button text fill in when nothing was
 * set.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

public class CustomAlertDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout container;
	private TextView titleTv;
	private TextView msgTv;
	private Button posBtn;
	private Button negBtn;
	private ImageView img_line;

	/**
	 * Used only for its width when sizing the card in init.
	 */
	private Display display;
	
	/**
	 * These flags are set by the setters and read by setLayout to decide which parts become
	 * visible.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public CustomAlertDialog init() {

		ResourceTools resourceTools = ResourceTools.getInstances(context);
		
		View view = LayoutInflater.from(context).inflate(resourceTools.getLayout("unifylogin_alertdialog"), null);
		
		// 获取自定义的大小
		container = (LinearLayout) view.findViewById(resourceTools.getid("container"));
		
		// 获取各控件并默认隐藏
		titleTv = (TextView) view.findViewById(resourceTools.getid("txt_title"));
		// Every part starts GONE, so parts that are never set stay hidden.
		titleTv.setVisibility(View.GONE);
		msgTv = (TextView) view.findViewById(resourceTools.getid("txt_msg"));
		msgTv.setVisibility(View.GONE);
		negBtn = (Button) view.findViewById(resourceTools.getid("btn_neg"));
		negBtn.setVisibility(View.GONE);
		posBtn = (Button) view.findViewById(resourceTools.getid("btn_pos"));
		posBtn.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(resourceTools.getid("img_line"));
		img_line.setVisibility(View.GONE);

		// 定义Dialog布局和参数
		dialog = new Dialog(context,context.getResources().getIdentifier("AlertDialogStyle", "style", context.getPackageName()));
		dialog.setContentView(view);

		// 调整dialog背景大小
        float ratio = isLandscape()?0.5f:0.85f;
		// The card is 50% of the display width in landscape and 85% otherwise; for example, a
		// portrait display 1080 pixels wide gives a 918-pixel card. Its height follows the
		// content.
		container.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * ratio), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}
	
	public CustomAlertDialog setTitle(String title)
	{
		// An empty title is ignored and leaves showTitle unchanged, whereas the int overload
		// always marks the title as shown.
		if(TextUtils.isEmpty(title))
			return this;
		showTitle = true;
		titleTv.setText(title);
		return this;
	}
	
	public CustomAlertDialog setTitle(int id)
	{
		showTitle = true;
		titleTv.setText(id);
		return this;
	}
	
	public CustomAlertDialog setMsg(String msg)
	{
		if(TextUtils.isEmpty(msg))
			return this;
		showMsg = true;
		msgTv.setText(msg);
		return this;
	}
	
	public CustomAlertDialog setMsg(int id)
	{
		showMsg = true;
		msgTv.setText(id);
		return this;
	}
	
	public CustomAlertDialog setCancelable(boolean canCancel)
	{
		dialog.setCancelable(canCancel);	
		return this;
	}
	
	/**
	 * The listener must be non-null because it is called without a check. It runs before the
	 * dialog is dismissed, and empty text falls back to 确定.
	 */
	public CustomAlertDialog setPositiveButton(String text,final View.OnClickListener listener)
	{
		showPosBtn = true;
		if(TextUtils.isEmpty(text))
			posBtn.setText("确定");
		else
			posBtn.setText(text);
		posBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	
	public CustomAlertDialog setPositiveButton(int id,final View.OnClickListener listener)
	{
		showPosBtn = true;
		posBtn.setText(id);
		posBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	/**
	 * Same as the int overload of setPositiveButton, except that the dialog stays open after the
	 * listener runs. The caller closes it, for example through getDialog().
	 */
	public CustomAlertDialog setPositiveButtonNoDismiss(int id,final View.OnClickListener listener)
	{
		showPosBtn = true;
		posBtn.setText(id);
		posBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
		return this;
	}
	/**
	 * Empty text falls back to 取消. As with the positive button, the listener runs first and the
	 * dialog is dismissed afterwards.
	 */
	public CustomAlertDialog setNegativeButton(String text,final View.OnClickListener listener)
	{
		showNegBtn = true;
		if(TextUtils.isEmpty(text))
			negBtn.setText("取消");
		else
			negBtn.setText(text);
		negBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	
	public CustomAlertDialog setNegativeButton(int id, final View.OnClickListener listener)
	{
		showNegBtn = true;
		negBtn.setText(id);
		negBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}
	
	public CustomAlertDialog setLayout() {

		ResourceTools resourceTools = ResourceTools.getInstances(context);

		// With neither a title nor a message set, the title shows 提示 so the card is never blank.
		if(!showTitle&&!showMsg)
		{
			titleTv.setText("提示");
			titleTv.setVisibility(View.VISIBLE);
		}
		
		if (showTitle) {
			titleTv.setVisibility(View.VISIBLE);
		}
		
		if (showMsg) {
			msgTv.setVisibility(View.VISIBLE);
		}
		// When no button was set, a single 确定 button is shown that only dismisses the dialog.
		if (!showPosBtn && !showNegBtn) {
			posBtn.setText("确定");
			posBtn.setVisibility(View.VISIBLE);
			posBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_single_selector"));
			posBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Two buttons get left and right backgrounds with the divider line between them; a lone
		// button of either kind gets the single-button background.
		if (showPosBtn && showNegBtn) {
			posBtn.setVisibility(View.VISIBLE);
			posBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_right_selector"));
			negBtn.setVisibility(View.VISIBLE);
			negBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_left_selector"));
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			posBtn.setVisibility(View.VISIBLE);
			posBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_single_selector"));
		}

		if (!showPosBtn && showNegBtn) {
			negBtn.setVisibility(View.VISIBLE);
			negBtn.setBackgroundResource(resourceTools.getDrawable("unifylogin_alertdialog_single_selector"));
		}
		return this;
	}

	public void show() {
		// setLayout runs on every call to show and applies the flags as they stand at that moment.
		setLayout();
		dialog.show();
	}

	public boolean isLandscape (){

		boolean  result = false;

		// Any failure while reading the configuration is swallowed and reported as not landscape.
		try {
			Configuration configuration = context.getResources().getConfiguration();
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				result = true;
			}else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
				result = false ;
			}else {
			}
		}catch (Exception e){

		}

		return result;
	}

	/**
	 * Returns null until init has run; callers use it, for example, to dismiss the dialog after
	 * setPositiveButtonNoDismiss.
	 */
	public Dialog getDialog() {
		return dialog;
	}
}
