/*
 * Shows a caller-supplied message in a small dimmed dialog with one closing button.
 * createFailedDialog loads strings into a static ResourceManager. It stacks the message, a thin
 * divider and the button vertically, wraps them in a fixed-size non-cancelable dialog, and keeps
 * the result in the dialog field. FailedCloseListener dismisses that field at click time, so the
 * button closes the dialog created most recently. createFailedView builds the same tree but reads
 * resources without loading them.
 */
package com.zalrivio.android.alipay.nopwd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;

public final class FailedDialogHelper {
	
	/**
	 * Log tag for the message that createFailedDialog logs.
	 */
	private static String TAG = "AlipayFaildDialog";
	
	/**
	 * Created lazily and shared by every getInstance caller.
	 */
	private static FailedDialogHelper instance;
    /**
     * Static and replaced on each createFailedDialog call; createFailedView reads it without
     * setting it.
     */
    private static ResourceManager resources;
    
    /**
     * Package-private so FailedCloseListener can dismiss it; null until the first
     * createFailedDialog call and replaced by each later one.
     */
    Dialog dialog;
    
    /**
     * Constructs the helper on first use and returns that same object afterwards.
     */
    public static FailedDialogHelper getInstance() {
        if (instance == null) {
            instance = new FailedDialogHelper();
        }

        return instance;
    }
	
	private FailedDialogHelper() {
    }
	
	/**
	 * msg is shown as given as the dialog's text, and the button label comes from the resources.
	 */
	public Dialog createFailedDialog(Context context, final String msg) {		
        // The paths are registered and committed before the getString lookup for the button label.
        resources = new ResourceManager(context);
        resources.addStringPath("miriren/resouce", "string", "values.xml");
        resources.addDrawablePath("miriren/resouce", "drawable");
        resources.commit();
        
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		LinearLayout titleLayout = new LinearLayout(context);
		// The message area height goes through dip2px(context, 75), and Gravity.CENTER centres the
		// text both ways.
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 75));
		titleLayout.setLayoutParams(params2);
		titleLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(context);
        title.setText(msg);
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params3);
        title.setTextColor(Color.parseColor("#000000"));
        title.setGravity(Gravity.CENTER);
        
        titleLayout.addView(title);
        
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#ededed"));
        // A height of 1 is in raw pixels, so the divider stays one pixel thick at any density.
        ViewGroup.LayoutParams params4 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(params4);
        
        LinearLayout buttonLayout = new LinearLayout(context);
        // The button strip height goes through dip2px(context, 55).
        ViewGroup.LayoutParams params5 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 55));
        buttonLayout.setLayoutParams(params5);
        buttonLayout.setGravity(Gravity.CENTER);
        
        Button confirmButton = new Button(context);
        confirmButton.setText(resources.getString("pay_faild_dialog_button_text"));
        // The button spans the full width, so the whole bottom strip responds to taps.
        ViewGroup.LayoutParams params6 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        confirmButton.setLayoutParams(params6);
        confirmButton.setTextColor(Color.parseColor("#44b8e6"));
        confirmButton.setGravity(Gravity.CENTER);
        // With the background cleared, only the coloured label shows over the white root.
        confirmButton.setBackground(null);
        
        // Dismisses this.dialog at click time; createDialog here attaches no dismiss listener, so
        // closing reports no event.
        confirmButton.setOnClickListener(new FailedCloseListener(this));
        
        buttonLayout.addView(confirmButton);
        mainLayout.addView(titleLayout);
        mainLayout.addView(line);
        mainLayout.addView(buttonLayout);
        
        // Logs the message at info level, after a dashed prefix.
        Log.i(TAG, "------------------"+msg);
        
		final Dialog faildDialog;
		// createDialog sizes the window from its own dp constants, so these FILL_PARENT arguments
		// do not decide the size.
		faildDialog = createDialog(context, mainLayout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		
		// Stored before returning, so FailedCloseListener dismisses this dialog.
		this.dialog = faildDialog;
		
		return  this.dialog;
	}	
	
	/**
	 * Wraps the view in an untitled, non-cancelable dialog with a transparent window background
	 * and dims the screen behind it.
	 */
	private static Dialog createDialog(Context context, View view, int width,
			int height) {
		/** * 使用自定义的Dialog */
		new Dialog(context);
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// Must precede setContentView, because Android rejects feature requests once content has
		// been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// The back key and outside taps do not close it; the button's dismiss call does.
		dialog.setCancelable(false);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Fixed size of dip2px(context, 130) tall by dip2px(context, 320) wide, whatever width and
		// height were passed in.
		lp.height = ContextUtil.dip2px(context, 130);
		lp.width = ContextUtil.dip2px(context, 320);
		
		//背景变暗
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Writing the attributes back applies the size above together with the dim flag.
		dialog.getWindow().setAttributes(lp);
		
		return dialog;
		
	}
	
	/** * 创建支付失败提示的视图 */
	@SuppressLint("NewApi")
	private View createFailedView(Context context, final String msg) {
		// 根布局
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		LinearLayout titleLayout = new LinearLayout(context);
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 75));
		titleLayout.setLayoutParams(params2);
		titleLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(context);
        title.setText(msg);
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params3);
        title.setTextColor(Color.parseColor("#000000"));
        title.setGravity(Gravity.CENTER);
        
        titleLayout.addView(title);
        
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#ededed"));
        ViewGroup.LayoutParams params4 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(params4);
        
        LinearLayout buttonLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params5 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 55));
        buttonLayout.setLayoutParams(params5);
        buttonLayout.setGravity(Gravity.CENTER);
        
        Button confirmButton = new Button(context);
        // Relies on the resources that an earlier createFailedDialog call loaded, because this
        // method does not load them.
        confirmButton.setText(resources.getString("pay_faild_dialog_button_text"));
        ViewGroup.LayoutParams params6 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        confirmButton.setLayoutParams(params6);
        confirmButton.setTextColor(Color.parseColor("#44b8e6"));
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setBackground(null);
        
        // The listener reads the helper's dialog field on click, and only createFailedDialog sets
        // that field.
        confirmButton.setOnClickListener(new FailedCloseListener(this));
        
        buttonLayout.addView(confirmButton);
        mainLayout.addView(titleLayout);
        mainLayout.addView(line);
        mainLayout.addView(buttonLayout);
        
		return mainLayout;
	}	


}
