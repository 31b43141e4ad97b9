/*
 * Builds a full-screen agreement dialog: a dark title bar with a centred title and a back image
 * button, above a scrolling block of agreement text. One helper from getInstance loads string and
 * drawable lookups into the static resources field at the start of createAgreementDialog.
 * createStateDrawable and createAgreementView read that field, so they only work after that method
 * has run. The finished dialog is kept in the dialog field and handed to the back button's
 * AgreementCloseListener, whose click dismisses it.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;

/**
 * 免密支付协议界面
 */
public final class AgreementDialogHelper {
	
	/**
	 * Created on the first getInstance call and returned unchanged after that.
	 */
	private static AgreementDialogHelper instance;
    /**
     * Replaced on every createAgreementDialog call with one bound to that call's context; every
     * lookup in this class goes through it.
     */
    private static ResourceManager resources;
    /**
     * A dp value used for both the back button's square size and its left margin, converted to
     * pixels by ContextUtil.dip2px.
     */
    private static final int defaultMargin = 20;
    
    /**
     * The most recent dialog built here. It is package-private so AgreementCloseListener can fall
     * back to it when its own dialog is unset.
     */
    Dialog dialog;
	
	private AgreementDialogHelper() {
    }
	
	public static AgreementDialogHelper getInstance() {
        if (instance == null) {
            instance = new AgreementDialogHelper();
        }

        return instance;
    }
	
	/**
     * 免密支付协议界面
     */
    public Dialog createAgreementDialog(Context context) {
    	
    	// This must run before the getString calls and the createStateDrawable call below, because
    	// they all read the static field set here.
    	resources = new ResourceManager(context);
        resources.addStringPath("miriren/resouce", "string", "values.xml");
        resources.addDrawablePath("miriren/resouce", "drawable");
        // Called after both paths are registered and before any string or drawable lookup.
        resources.commit();
    	
    	LinearLayout mainLayout = new LinearLayout(context);
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	mainLayout.setLayoutParams(params);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.setBackgroundColor(Color.WHITE);
    	
    	// init title layout
    	RelativeLayout titleLayout = new RelativeLayout(context);
    	// The title bar spans the full width and is a fixed 50dp tall.
    	titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50)));
    	titleLayout.setBackgroundColor(Color.parseColor("#212733"));
    	TextView title = new TextView(context);
    	title.setText(resources.getString("alipay_agreement_click"));
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title.setLayoutParams(lp);
    	title.setTextColor(Color.parseColor("#ffffff"));
    	title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
    	// init close button
    	ImageView backButton = new ImageView(context);
        // 背景按钮
        StateListDrawable backBg = createStateDrawable("third_alipay_back.png", "third_alipay_back.png");
        backButton.setImageDrawable(backBg);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, defaultMargin),
				ContextUtil.dip2px(context, defaultMargin));
        // Pins the button to the left edge and centres it vertically, 20dp in from the edge.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        //设定上下中间对齐 
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.setMargins(ContextUtil.dip2px(context, defaultMargin), 0, 0, 0);
        backButton.setLayoutParams(lp2);        
        backButton.setScaleType(ScaleType.FIT_CENTER);
        
        // The listener is made before the dialog exists; its dialog field is filled in at the end
        // of this method.
        AgreementCloseListener closeListener = new AgreementCloseListener(this);
        backButton.setOnClickListener(closeListener);
        titleLayout.addView(backButton);
        titleLayout.addView(title);
        
        
        TextView agreementText = new TextView(context);
        
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        agreementText.setLayoutParams(params2);
        agreementText.setTextColor(Color.parseColor("#333333"));
        agreementText.setText(resources.getString("alipay_agreement"));
		agreementText.setTextColor(Color.parseColor("#333333"));
        
        ScrollView scrollView = new ScrollView(context);
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params3);
        // These 24s are raw pixels, unlike the dp-converted sizes used for the title bar.
        scrollView.setPadding(24, 24, 24, 24);
        
        // A ScrollView takes a single child, so the text view is its only content.
        scrollView.addView(agreementText);
        
        mainLayout.addView(titleLayout);
        mainLayout.addView(scrollView);
		
		final Dialog agreementDialog;
		
		// The display size is read in pixels and becomes the dialog window's width and height, so
		// the dialog covers the screen.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		int   width  =  wm.getDefaultDisplay().getWidth();
		int   height =  wm.getDefaultDisplay().getHeight();
		
		agreementDialog = createDialog(context, mainLayout, width, height);
		
		// Overwrites any earlier dialog, so AgreementCloseListener instances without their own
		// dialog act on this one.
		this.dialog = agreementDialog;
		// Binding the dialog directly means this button closes this exact dialog, even if a later
		// call replaces the helper's dialog field.
		closeListener.dialog = agreementDialog;
    	
    	return  agreementDialog;
    }
    
    /**
     * Wraps the view in a dialog with a transparent window background and no title, sized to width
     * by height pixels. The back key and outside taps cannot close it, so the back button's
     * dismiss is the way out shown here.
     */
    private Dialog createDialog(Context context, View view, int width,
			int height) {
		/** * 使用自定义的Dialog */
		new Dialog(context);
		Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Dismissal, from the back button or elsewhere, is reported to an AgreementDismissListener
		// tied to this helper.
		dialog.setOnDismissListener(new AgreementDismissListener(this));

		// The size is written into the window's attribute object and only takes effect through the
		// setAttributes call below.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.height = height;
		lp.width = width;
		//全屏显示
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.getWindow().setAttributes(lp);
		return dialog;
		
	}   
    
    /**
     * Builds the same layout as createAgreementDialog but returns it without a dialog. It relies
     * on the static resources field, so createAgreementDialog must have run first.
     */
    private View createAgreementView (Context context) {
    	
    	LinearLayout mainLayout = new LinearLayout(context);
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	mainLayout.setLayoutParams(params);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);
    	mainLayout.setBackgroundColor(Color.WHITE);
    	
    	// init title layout
    	RelativeLayout titleLayout = new RelativeLayout(context);
    	titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50)));
    	titleLayout.setBackgroundColor(Color.parseColor("#212733"));
    	TextView title = new TextView(context);
    	title.setText(resources.getString("alipay_agreement_click"));
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title.setLayoutParams(lp);
    	title.setTextColor(Color.parseColor("#ffffff"));
    	title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
    	// init close button
    	ImageView backButton = new ImageView(context);
        // 背景按钮
        StateListDrawable backBg = createStateDrawable("third_alipay_back.png", "third_alipay_back.png");
        backButton.setImageDrawable(backBg);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, defaultMargin),
				ContextUtil.dip2px(context, defaultMargin));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        //设定上下中间对齐 
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp2.setMargins(ContextUtil.dip2px(context, defaultMargin), 0, 0, 0);
        backButton.setLayoutParams(lp2);        
        backButton.setScaleType(ScaleType.FIT_CENTER);
        
        // No dialog is set on this listener, so a click dismisses whatever the helper's dialog
        // field holds at that moment.
        backButton.setOnClickListener(new AgreementCloseListener(this));
        titleLayout.addView(backButton);
        titleLayout.addView(title);
        
        
        TextView agreementText = new TextView(context);
        
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        agreementText.setLayoutParams(params2);
        agreementText.setTextColor(Color.parseColor("#333333"));
        agreementText.setText(resources.getString("alipay_agreement"));
		agreementText.setTextColor(Color.parseColor("#333333"));
        
        ScrollView scrollView = new ScrollView(context);
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params3);
        scrollView.setPadding(24, 24, 24, 24);
        
        scrollView.addView(agreementText);
        
        mainLayout.addView(titleLayout);
        mainLayout.addView(scrollView);
		
    	return  mainLayout;
    }
    
    /**
     * Maps button states to images, with n for the normal image and p for the pressed one.
     * StateListDrawable uses the first entry whose states all match, so the order matters: pressed
     * and enabled shows p, enabled but not pressed shows n, and the empty catch-all shows n for a
     * disabled view. With the same name passed for both, every state shows the same image.
     */
    private static StateListDrawable createStateDrawable(String n, String p) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable disabledDrawable = resources.getDrawable(n);
		Drawable pressedDrawable = resources.getDrawable(p);
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				disabledDrawable);
		drawable.addState(new int[] {}, disabledDrawable);
		return drawable;
	}

}
