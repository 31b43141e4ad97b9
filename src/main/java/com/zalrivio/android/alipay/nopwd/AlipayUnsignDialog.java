/*
 * Builds, entirely in code, a fixed-size modal dialog with a header (logo, title and close icon),
 * an information text and a pair of confirm and cancel buttons. Strings and images come from a
 * ResourceManager by asset name rather than from Android resource IDs. Callers get the shared
 * object from getInstance and call createDialog, which loads the static resources, stacks the
 * sections with dividers between them, and hands the tree to buildDialog to wrap in a
 * non-cancelable window. The static resources field is read by every helper, so createDialog must
 * run before any of them. A static verifySign helper compares an MD5 string built from data and a
 * configured key against a given sign.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.Utils;

public final class AlipayUnsignDialog {
	/**
	 * TextView that draws its content rotated 45 degrees clockwise about a point two thirds across
	 * and two thirds down its measured box.
	 */
	public final class RotatedTextView extends TextView {  
        private RotatedTextView(Context context, AttributeSet attrs, int defStyle) {  
            super(context, attrs, defStyle);  
        }  
      
        private RotatedTextView(Context context) {  
            super(context);  
        }  
      
        private RotatedTextView(Context context, AttributeSet attrs) {  
            super(context, attrs);  
        }  
      
        @Override  
        protected final void onDraw(Canvas canvas) {  
            float degrees = 45.0F;  
              
            // Integer division runs before the multiply: a 100 px wide view gives 100 / 3 = 33,
            // then 66, not 66.67.
            final float x = this.getMeasuredWidth() / 3 * 2;  
            final float y = this.getMeasuredHeight() / 3 * 2;  
              
            // The canvas is rotated before super.onDraw so the text is painted in the turned
            // coordinate system.
            canvas.rotate(degrees, x, y);  
            super.onDraw(canvas);  
        }  
    }  
    
	/**
	 * Tag for every LogUtil call in this class.
	 */
	private static final String LOG_TAG = "AlipayFastUnsignDialog";
    
	/**
	 * Id that the info text's BELOW rule refers to.
	 */
	private static final int ANCHOR_ID = 1001;
	
	/**
	 * Id of the invisible zero-size view in the button row; the confirm and cancel buttons are
	 * placed LEFT_OF and RIGHT_OF it.
	 */
	private static final int TERMINATE_BUTTON_ID = 10;
	/**
	 * Id of the header title, referred to by the logo's LEFT_OF rule.
	 */
	private static final int TITLE_ID = 12;
	
	/**
	 * Result callback with one method per user choice.
	 */
	public static interface UnsignCallback {
		public void onCancel();
		public void onConfirm();
	}
	
	/**
	 * Read by createDialog and by every static helper; replaced with a fresh ResourceManager on
	 * each createDialog call, so it is null until the first call.
	 */
	static ResourceManager resources;
	/**
	 * Most recently built dialog; overwritten on each createDialog call.
	 */
	Dialog dialog = null;

    private static AlipayUnsignDialog instance = null;
    private AlipayUnsignDialog() {}
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static AlipayUnsignDialog getInstance( ) {
       if(instance == null) {
          instance = new AlipayUnsignDialog();
       }
       return instance;
    }
	
	/**
	 * Builds a new dialog on each call and returns it without showing it; the caller decides when
	 * to call show().
	 */
	public final Dialog createDialog(final Context context) {
		
		// Asset paths are registered and committed before the first getString or getDrawable
		// below.
		resources = new ResourceManager(context);
		resources.addStringPath("miriren/resouce", 
				"string", "values.xml");
		resources.addDrawablePath("miriren/resouce", 
				"drawable");
		resources.commit();
		
		final LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
        
        final TextView title = new TextView(context);
		title.setText(resources.getString("alipay_agreenment_quickly_pay"));
		final RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title is centred in its parent, and its id is set so the logo can refer to it.
		titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		title.setLayoutParams(titleLayout);
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setId(TITLE_ID);
        
		final ImageView logoIcon = new ImageView(context);
		// Same image for both states, so the logo does not change when pressed.
		Drawable iconDrawable = createStateDrawable("thrid_alipay_logo.png", "thrid_alipay_logo.png");
		logoIcon.setImageDrawable(iconDrawable);

		final RelativeLayout.LayoutParams imageIconLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 25), ContextUtil.dip2px(context, 25));
		imageIconLayout.addRule(RelativeLayout.LEFT_OF, TITLE_ID);
		imageIconLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// 3 dp right padding keeps a gap between the logo and the title.
		logoIcon.setPadding(0, 0, ContextUtil.dip2px(context, 3), 0);
		logoIcon.setLayoutParams(imageIconLayout);
		logoIcon.setScaleType(ScaleType.FIT_CENTER);

		final ImageView closeButton = new ImageView(context);
		closeButton.setImageDrawable(createStateDrawable("third_close_normal.png", "third_close_press.png"));
		final RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 30));
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// The 20 dp right margin keeps the close icon away from the dialog edge.
		closeLayoutParams.setMargins(0, ContextUtil.dip2px(context, 12), ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 12));
		closeButton.setLayoutParams(closeLayoutParams);
		closeButton.setScaleType(ScaleType.FIT_CENTER);
		// The close icon goes to DismissClickListener, while the cancel button below uses
		// CloseClickListener; both receive this instance.
		closeButton.setOnClickListener(new DismissClickListener(this));

		// Logo and title sit side by side in one horizontal row, centred as a group in the 45 dp
		// header.
		final LinearLayout iconLayout = new LinearLayout(context);
		final RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 45));
		layout1.addRule(RelativeLayout.CENTER_IN_PARENT);
		iconLayout.setOrientation(LinearLayout.HORIZONTAL);
		iconLayout.setLayoutParams(layout1);
		iconLayout.setGravity(Gravity.CENTER_VERTICAL);
		iconLayout.addView(logoIcon);
		iconLayout.addView(title);
		
		final RelativeLayout title_layout = new RelativeLayout(context);
		title_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ContextUtil.dip2px(context, 45)));
		title_layout.addView(iconLayout);
		title_layout.addView(closeButton);
		
		// Sections are stacked vertically in this order: header, divider, info text, divider,
		// button row.
		root.addView(title_layout);
		root.addView(createDivider(context));
		
		// alipay_agreenment_terminate_info
		final RelativeLayout terminate_info = new RelativeLayout(context);
		final TextView info = new TextView(context);
		info.setText(resources.getString("alipay_agreenment_terminate_info"));
		final RelativeLayout.LayoutParams terminateInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
		terminateInfoParams.addRule(RelativeLayout.BELOW, ANCHOR_ID);
		info.setLayoutParams(terminateInfoParams);
		info.setTextColor(Color.parseColor("#9a9a9a"));
		info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		info.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		terminate_info.addView(info);
		
		terminate_info.setPadding(ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 20), 0);
		// Fixed 82 dp section: 20 dp top padding plus the 40 dp text line leaves 22 dp below it.
		terminate_info.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 82)));
		root.addView(terminate_info);
		
		root.addView(createDivider(context));
		
		IdsZenvidexCache.get().getCurrentActivity();
				
		// A zero-size view centred in the row marks the midpoint that both buttons are laid out
		// against.
		View anchorview = new View(context);
		final RelativeLayout.LayoutParams anchorLayout = new RelativeLayout.LayoutParams(0, 0);
		anchorLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		anchorview.setId(TERMINATE_BUTTON_ID);
		
		final RelativeLayout btnLayout = new RelativeLayout(context);
		//	确定解约按钮
		final RelativeLayout.LayoutParams btnSureLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 145), ContextUtil.dip2px(context, 44));
		// Each 145 dp button sits 15 dp off the midpoint, leaving a 30 dp gap, with confirm on the
		// left and cancel on the right.
		btnSureLayout.addRule(RelativeLayout.LEFT_OF, TERMINATE_BUTTON_ID);
		btnSureLayout.setMargins(0, 0, ContextUtil.dip2px(context, 15), 0);
		Button abort = new Button(context);
		abort.setText(resources.getString("alipay_agreenment_sure_terminate"));
		abort.setTextColor(Color.parseColor("#9a9a9a"));
		Drawable d = createStateDrawable("third_unsign_normal.9.png", "third_unsign_press.9.png");
		abort.setBackgroundDrawable(d);
		abort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// UnsignClickListener gets the context as well as this instance.
		abort.setOnClickListener(new UnsignClickListener(this, context));
		
		// 取消按钮
		final RelativeLayout.LayoutParams btnCancelLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 145), ContextUtil.dip2px(context, 44));
		btnCancelLayout.addRule(RelativeLayout.RIGHT_OF, TERMINATE_BUTTON_ID);
		btnCancelLayout.setMargins(ContextUtil.dip2px(context, 15), 0, 0, 0);
		Button cancel = new Button(context);
		cancel.setText(resources.getString("cancel"));
		cancel.setTextColor(Color.WHITE);
		Drawable di = createStateDrawable("third_alipay_normal.9.png", "third_alipay_press.9.png");
		cancel.setBackgroundDrawable(di);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancel.setOnClickListener(new CloseClickListener(this));
		
		btnLayout.addView(anchorview, anchorLayout);
		btnLayout.addView(abort, btnSureLayout);
		btnLayout.addView(cancel, btnCancelLayout);
		
		// 30 dp top padding separates the buttons from the divider above; 20 dp bottom padding
		// separates them from the dialog edge.
		btnLayout.setPadding(ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 20));
		
		root.addView(btnLayout);
		
		// Background for the whole root; the window behind it is made transparent in buildDialog,
		// so only this image shows.
		Drawable backDrawable = resources.getDrawable("thrid_bg.9.png");
		
		root.setBackgroundDrawable(backDrawable);
		
		final Dialog newDialog = buildDialog(context, root, 320, 230);
		
		// Stored in the field so other code holding this instance can reach the current dialog.
		this.dialog = newDialog;
		return this.dialog;
	}
	
	// The window size is always 320x230 dp, whatever width and height are passed
	private Dialog buildDialog(final Context context, final View v, final int width, final int height) {
		
		Dialog dialog = new Dialog(context);
		
		final Dialog newDialog = new Dialog(context);
		// A fully transparent window background leaves the root's own background image to define
		// the visible shape.
		newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		// Android requires window features to be requested before content is added, so this call
		// has to come before setContentView.
		newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		newDialog.getWindow().setContentView(v);
		
		// With both flags off, neither touches outside the window nor the back key close the
		// dialog; only the close icon and the buttons' listeners can.
		newDialog.setCanceledOnTouchOutside(false);
		newDialog.setCancelable(false);
		
		// Every dismissal, whichever control caused it, passes through DismissListener2.
		newDialog.setOnDismissListener(new DismissListener2(this));
		
		// The window attributes are read, given pixel sizes converted from dp, and written back;
		// changes to p take effect only through setAttributes.
		WindowManager.LayoutParams p = newDialog.getWindow().getAttributes(); //获取对话框当前的参数值
		p.height = ContextUtil.dip2px(context, 230);
		p.width = ContextUtil.dip2px(context, 320);
		newDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		newDialog.getWindow().setAttributes(p);     //设置生效
		
		return newDialog;
	}
	
	/**
	 * Builds the same view tree as createDialog, with the same ids and listeners, but returns the
	 * root view instead of a dialog; resources must already be set.
	 */
	private View buildContentView(Context context) {
		final LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

        final TextView title = new TextView(context);
        title.setText(resources.getString("alipay_agreenment_quickly_pay"));
        final RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title.setLayoutParams(titleLayout);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setId(TITLE_ID);

        final ImageView logoIcon = new ImageView(context);
        Drawable iconDrawable = createStateDrawable("thrid_alipay_logo.png", "thrid_alipay_logo.png");
        logoIcon.setImageDrawable(iconDrawable);

        final RelativeLayout.LayoutParams imageIconLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 25), ContextUtil.dip2px(context, 25));
        imageIconLayout.addRule(RelativeLayout.LEFT_OF, TITLE_ID);
        imageIconLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logoIcon.setPadding(0, 0, ContextUtil.dip2px(context, 3), 0);
        logoIcon.setLayoutParams(imageIconLayout);
        logoIcon.setScaleType(ScaleType.FIT_CENTER);

        final ImageView closeButton = new ImageView(context);
        closeButton.setImageDrawable(createStateDrawable("third_close_normal.png", "third_close_press.png"));
        final RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 30));
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        closeLayoutParams.setMargins(0, ContextUtil.dip2px(context, 12), ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 12));
        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setScaleType(ScaleType.FIT_CENTER);
        closeButton.setOnClickListener(new DismissClickListener(this));
        
        final LinearLayout iconLayout = new LinearLayout(context);
        final RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                ContextUtil.dip2px(context, 45));
        layout1.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        iconLayout.setLayoutParams(layout1);
        iconLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        iconLayout.addView(logoIcon);
        iconLayout.addView(title);

        final RelativeLayout title_layout = new RelativeLayout(context);
        title_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ContextUtil.dip2px(context, 45)));
        title_layout.addView(iconLayout);
        title_layout.addView(closeButton);
		
		root.addView(title_layout);
		root.addView(createDivider(context));
		
		// alipay_agreenment_terminate_info
		final RelativeLayout terminate_info = new RelativeLayout(context);
		final TextView info = new TextView(context);
		info.setText(resources.getString("alipay_agreenment_terminate_info"));
		final RelativeLayout.LayoutParams terminateInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
		terminateInfoParams.addRule(RelativeLayout.BELOW, ANCHOR_ID);
		info.setLayoutParams(terminateInfoParams);
		info.setTextColor(Color.parseColor("#9a9a9a"));
		info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		info.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		terminate_info.addView(info);
		
		terminate_info.setPadding(ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 20), 0);
		terminate_info.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 82)));
		root.addView(terminate_info);
		
		root.addView(createDivider(context));
        
        IdsZenvidexCache.get().getCurrentActivity();
        
		View anchorview = new View(context);
		final RelativeLayout.LayoutParams anchorLayout = new RelativeLayout.LayoutParams(0, 0);
		anchorLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		anchorview.setId(TERMINATE_BUTTON_ID);
        
		final RelativeLayout btnLayout = new RelativeLayout(context);
		//	确定解约按钮
		final RelativeLayout.LayoutParams btnSureLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 145), ContextUtil.dip2px(context, 44));
		btnSureLayout.addRule(RelativeLayout.LEFT_OF, TERMINATE_BUTTON_ID);
		btnSureLayout.setMargins(0, 0, ContextUtil.dip2px(context, 15), 0);
		Button abort = new Button(context);
		abort.setText(resources.getString("alipay_agreenment_sure_terminate"));
		abort.setTextColor(Color.parseColor("#9a9a9a"));
		Drawable d = createStateDrawable("third_unsign_normal.9.png", "third_unsign_press.9.png");
		abort.setBackgroundDrawable(d);
		abort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		abort.setOnClickListener(new UnsignClickListener(this, context));
		
		// 取消按钮
		final RelativeLayout.LayoutParams btnCancelLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 145), ContextUtil.dip2px(context, 44));
		btnCancelLayout.addRule(RelativeLayout.RIGHT_OF, TERMINATE_BUTTON_ID);
		btnCancelLayout.setMargins(ContextUtil.dip2px(context, 15), 0, 0, 0);
		Button cancel = new Button(context);
		cancel.setText(resources.getString("cancel"));
		cancel.setTextColor(Color.WHITE);
		Drawable di = createStateDrawable("third_alipay_normal.9.png", "third_alipay_press.9.png");
		cancel.setBackgroundDrawable(di);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancel.setOnClickListener(new CloseClickListener(this));
		
		btnLayout.addView(anchorview, anchorLayout);
		btnLayout.addView(abort, btnSureLayout);
		btnLayout.addView(cancel, btnCancelLayout);
		
		btnLayout.setPadding(ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 20));
		
		root.addView(btnLayout);
		
        Drawable backDrawable = resources.getDrawable("thrid_bg.9.png");
        
        root.setBackgroundDrawable(backDrawable);
		
		return root;
	}
	
	/**
	 * Returns a new 1 dp grey line on each call; a View can have only one parent, so createDialog
	 * calls this once per divider.
	 */
	private static View createDivider(Context context) {
		// divider
		final View divider = new View(context);
		divider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ContextUtil.dip2px(context, 1)));
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		return divider;
	}
	
	/**
	 * Builds only the confirm and cancel row, with the same anchor, sizes and listeners as the row
	 * inside createDialog.
	 */
	private View createButtonRow(Context context) {
		IdsZenvidexCache.get().getCurrentActivity();
        
		View anchorview = new View(context);
		final RelativeLayout.LayoutParams anchorLayout = new RelativeLayout.LayoutParams(0, 0);
		anchorLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		anchorview.setId(TERMINATE_BUTTON_ID);
        
		final RelativeLayout buttonRow = new RelativeLayout(context);
		//	确定解约按钮
		final RelativeLayout.LayoutParams btnSureLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 145), ContextUtil.dip2px(context, 44));
		btnSureLayout.addRule(RelativeLayout.LEFT_OF, TERMINATE_BUTTON_ID);
		btnSureLayout.setMargins(0, 0, ContextUtil.dip2px(context, 15), 0);
		Button abort = new Button(context);
		abort.setText(resources.getString("alipay_agreenment_sure_terminate"));
		abort.setTextColor(Color.parseColor("#9a9a9a"));
		Drawable d = createStateDrawable("third_unsign_normal.9.png", "third_unsign_press.9.png");
		abort.setBackgroundDrawable(d);
		abort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		abort.setOnClickListener(new UnsignClickListener(this, context));
		
		// 取消按钮
		final RelativeLayout.LayoutParams btnCancelLayout = new RelativeLayout.LayoutParams(ContextUtil.dip2px(context, 145), ContextUtil.dip2px(context, 44));
		btnCancelLayout.addRule(RelativeLayout.RIGHT_OF, TERMINATE_BUTTON_ID);
		btnCancelLayout.setMargins(ContextUtil.dip2px(context, 15), 0, 0, 0);
		Button cancel = new Button(context);
		cancel.setText(resources.getString("cancel"));
		cancel.setTextColor(Color.WHITE);
		Drawable di = createStateDrawable("third_alipay_normal.9.png", "third_alipay_press.9.png");
		cancel.setBackgroundDrawable(di);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancel.setOnClickListener(new CloseClickListener(this));
		
		buttonRow.addView(anchorview, anchorLayout);
		buttonRow.addView(abort, btnSureLayout);
		buttonRow.addView(cancel, btnCancelLayout);
		
		buttonRow.setPadding(ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 20));
		
		return buttonRow;
	}

	/**
	 * 校验接口返回的sign是否正确
	 */
	static boolean verifySign(String data, final String sign) {
		// The appKey config value is appended to data, passed through Utils.md5 and upper-cased,
		// and the result must equal sign exactly.
		try {
			String priKey = IdsZenvidexCache.get().getConfig("appKey");
			LogUtil.d(LOG_TAG, "orderCreateDataVerify success sign priKey:***");
			
			// Without a key no check is possible, so the result is false.
			if (priKey == null || TextUtils.isEmpty(priKey)) {
				return false;
			}
			
			// 将data和签名私钥拼接成的字符串用md5算法加密，再与sign进行比较。
			data = data + priKey;
			LogUtil.d(LOG_TAG, "orderCreateDataVerify data&appkey:***");
			String md5Str = Utils.md5(data);
			// The comparison below is case-sensitive against this upper-cased string, so sign has
			// to be upper case to match.
			md5Str = md5Str.toUpperCase();
			LogUtil.d(LOG_TAG, "orderCreateDataVerify data md5:"+md5Str);
			// A null sign makes equals throw; the catch below turns that into false.
			if (data != null && !TextUtils.isEmpty(data)
					&& md5Str != null && !TextUtils.isEmpty(md5Str)
					&& sign.equals(md5Str)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Every failure path returns false, so callers cannot tell an error from a mismatch.
			e.printStackTrace();
			LogUtil.d(LOG_TAG, "orderCreateDataVerify signVerify exception:"+e.getMessage());
			return false;
		}
	}
	
	/**
	 * Builds the same info section as createDialog: one 40 dp grey text line inside an 82 dp block
	 * with 20 dp padding on the left, top and right.
	 */
	private static View createTerminateInfo(Context context) {
		final RelativeLayout terminate_info = new RelativeLayout(context);
		final TextView info = new TextView(context);
		info.setText(resources.getString("alipay_agreenment_terminate_info"));
		final RelativeLayout.LayoutParams terminateInfoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
		terminateInfoParams.addRule(RelativeLayout.BELOW, ANCHOR_ID);
		info.setLayoutParams(terminateInfoParams);
		info.setTextColor(Color.parseColor("#9a9a9a"));
		info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		info.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		terminate_info.addView(info);
		
		terminate_info.setPadding(ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 20), 0);
		terminate_info.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 82)));
		return terminate_info;
	}
    
    /**
     * Both colours are white, the radius is 0 and the stroke width is 0, so the result is a plain
     * white rectangle with square corners.
     */
    private static Drawable createRoundedBackground() {
        final String titleBackgroundColor = "#ffffff";
        final String commonBackgroundColor = "#ffffff";
        final int backgroundColor = Color.parseColor(commonBackgroundColor);
        final int stokeColor = Color.parseColor(titleBackgroundColor);
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        final float r = 0.0f;
        gradientDrawable.setCornerRadius(r);
        gradientDrawable.setStroke(0, stokeColor);
        return gradientDrawable;
    }
    
    /**
     * Both images are looked up in the shared resources field, so createDialog must have set it
     * first.
     */
    private static StateListDrawable createStateDrawable(String normalDrawable,String pressDrawable) {
        final StateListDrawable drawable = new StateListDrawable();
        
        final Drawable n = resources.getDrawable(normalDrawable);
        final Drawable p = resources.getDrawable(pressDrawable);
        
        // StateListDrawable uses the first entry that matches, so the pressed set must come before
        // the enabled one; the empty set at the end catches any other state, such as disabled, and
        // shows the normal image.
        drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, p);
        drawable.addState(new int[] { android.R.attr.state_enabled }, n);
        drawable.addState(new int[] {}, n);
        return drawable;
    }
}
