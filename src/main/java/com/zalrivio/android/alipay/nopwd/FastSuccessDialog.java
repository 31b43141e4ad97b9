/*
 * Builds a full-screen payment-success dialog in code, with no XML layout: a dark title bar with a
 * clickable confirm text, a light panel with an icon, a headline and a notice, a line joining a
 * resource string to the caller's tip, and a logo anchored at the bottom, separated by thin gray
 * dividers. createDialog loads strings and images into the static ResourceManager, assembles the
 * view tree, and wraps it in a non-cancelable dialog. It stores that dialog in the dialog field,
 * which ConfirmClickListener3 dismisses before calling the listener's onConfirm. The private
 * builders repeat the same sections one by one and read the same static resources, so they depend
 * on that field already being set. Callers share a single instance obtained from getInstance.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;

public final class FastSuccessDialog {

	private static final String TAG = "AlipayFastSuccessDialog";

	/**
	 * Shared by every builder here, including the static helpers createStateDrawable and
	 * createFooterText. It is replaced with a new manager on each createDialog call, so later
	 * lookups use the context of the latest call.
	 */
	private static ResourceManager resources;

	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static FastSuccessDialog instance;

	/**
	 * View ids that RelativeLayout rules refer to. ID_SPACER marks the centered zero-size anchor
	 * in the success panel, ID_ROW the icon-and-headline row, and ID_TITLE the title text.
	 */
	private static final int ID_SPACER = 1001;
	private static final int ID_ROW = 1002;
	private static final int ID_TITLE = 1003;

	/**
	 * Callback passed to createDialog. ConfirmClickListener3 calls onConfirm after dismissing the
	 * dialog.
	 */
	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * The dialog from the most recent createDialog call, or null before the first call. It is
	 * package-private so ConfirmClickListener3 can dismiss it.
	 */
	Dialog dialog = null;

	private FastSuccessDialog() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FastSuccessDialog getInstance() {
		if (instance == null) {
			instance = new FastSuccessDialog();
		}

		return instance;
	}

	/**
	 * Builds a new dialog on each call and also stores it in the dialog field, replacing any
	 * earlier one. tip is appended to a resource string, so a null tip shows the text "null"
	 * through Java string concatenation. listener is stored without a null check and is only
	 * dereferenced when the confirm text is clicked.
	 */
	public final Dialog createDialog(final Context context,
			final String tip, final ConfirmListener listener) {
		// Every getString and getDrawable below goes through this manager, so the paths are
		// registered and committed before the first lookup.
		resources = new ResourceManager(context);
		resources.addStringPath("miriren/resouce", "string", "values.xml");
		resources.addDrawablePath("miriren/resouce", "drawable");
		resources.commit();

		// Vertical root. Sections are added top to bottom, and dividers sit between them.
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// 标题栏==============================================================================
		{

			// Bar 50 high (the value passed to dip2px) holding the title in a centered row and the
			// confirm text on the right.
			RelativeLayout titleLayout = new RelativeLayout(context);

			TextView titleText = new TextView(context);
			titleText.setText(resources.getString("alipay_agreenment_title_tip"));
			RelativeLayout.LayoutParams titleTxtLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			titleTxtLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			titleText.setLayoutParams(titleTxtLayoutParams);
			titleText.setTextColor(Color.parseColor("#ffffff"));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			// Gives the title an id that relative rules can refer to.
			titleText.setId(ID_TITLE);

			// This text, though named logoBtn, is the clickable confirm control of the dialog.
			TextView logoBtn = new TextView(context);
			logoBtn.setText(resources.getString("alipay_agreenment_payfinish"));
			logoBtn.setTextColor(Color.parseColor("#35a9df"));
			logoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The right margin keeps the confirm text 20 (through dip2px) away from the bar's
			// right edge.
			btnLayoutParams.setMargins(0, 0, ContextUtil.dip2px(context, 20), 0);
			btnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			logoBtn.setLayoutParams(btnLayoutParams);
			// this.dialog is assigned only at the end of this method, but the handler reads it
			// when clicked, so by then it holds the dialog built here, unless a later createDialog
			// call has replaced it.
			logoBtn.setOnClickListener(new ConfirmClickListener3(this, listener));

			// Wraps the title in a horizontal row 45 high that is centered in the bar, with its
			// children centered vertically.
			LinearLayout titleContentLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams titleContentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ContextUtil.dip2px(context, 45));
			titleContentLayoutParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleContentLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleContentLayout.setLayoutParams(titleContentLayoutParams);
			titleContentLayout.setGravity(Gravity.CENTER_VERTICAL);
			titleContentLayout.addView(titleText);

			titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 50)));
			titleLayout.addView(titleContentLayout);
			titleLayout.addView(logoBtn);
			titleLayout.setBackgroundColor(Color.parseColor("#212733"));

			mainLayout.addView(titleLayout);
		}

		mainLayout.addView(createDivider(context));

		// 成功提示栏==============================================================================
		{

			// Light panel 141 high. A zero-size view at its center splits it, so the success row
			// sits just above the center and the notice just below.
			RelativeLayout welcomeLayout = new RelativeLayout(context);

			View spaceView = new View(context);
			RelativeLayout.LayoutParams spaceViewLayoutParams = new RelativeLayout.LayoutParams(
					0, 0);
			// addRule runs after setLayoutParams and still applies, because it changes the same
			// params object the view now holds, and layout reads the rules later.
			spaceView.setLayoutParams(spaceViewLayoutParams);
			spaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			// The ABOVE and BELOW rules on the row and the notice both point at this id.
			spaceView.setId(ID_SPACER);

			TextView welTxt = new TextView(context);
			welTxt.setText(resources.getString("alipay_agreenment_paysuccess"));
			welTxt.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 40)));
			welTxt.setTextColor(Color.parseColor("#353535"));
			welTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			welTxt.setPadding(ContextUtil.dip2px(context, 15), 0, 0, 0);

			ImageView successIcon = new ImageView(context);
			// The same file is used for the normal and pressed states, so pressing the icon shows
			// no change.
			successIcon.setImageDrawable(createStateDrawable("third_alipay_fast_success.png",
					"third_alipay_fast_success.png"));
			RelativeLayout.LayoutParams signIconLayoutParams = new RelativeLayout.LayoutParams(
					ContextUtil.dip2px(context, 32), ContextUtil.dip2px(
							context, 32));
			signIconLayoutParams.addRule(
					RelativeLayout.LEFT_OF, ID_TITLE);
			signIconLayoutParams.addRule(
					RelativeLayout.ALIGN_BOTTOM, ID_TITLE);
			successIcon.setLayoutParams(signIconLayoutParams);
			successIcon.setScaleType(ScaleType.FIT_CENTER);

			// Horizontal row of icon then headline, with children aligned to the bottom so the
			// 32-high icon shares the text's bottom edge. It is centered horizontally and placed
			// directly above the spacer.
			LinearLayout welContentLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams welContentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ContextUtil.dip2px(context, 45));
			welContentLayoutParams
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welContentLayoutParams
					.addRule(RelativeLayout.ABOVE, ID_SPACER);
			welContentLayout.setOrientation(LinearLayout.HORIZONTAL);
			welContentLayout.setLayoutParams(welContentLayoutParams);
			welContentLayout.setGravity(Gravity.BOTTOM);
			welContentLayout.addView(successIcon);
			welContentLayout.addView(welTxt);
			welContentLayout.setId(ID_ROW);

			// Small gray notice, 40 high and centered, placed directly below the spacer.
			TextView tipTxt = new TextView(context);
			tipTxt.setText(resources
					.getString("alipay_agreenment_accountupdate_notice"));
			RelativeLayout.LayoutParams tipTxtLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 40));
			tipTxtLayoutParams.addRule(RelativeLayout.BELOW,
					ID_SPACER);
			tipTxt.setLayoutParams(tipTxtLayoutParams);
			tipTxt.setTextColor(Color.parseColor("#aaaaab"));
			tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tipTxt.setGravity(Gravity.CENTER);

			// 20 of padding on the left and right keeps the row and the notice off the panel's
			// edges.
			welcomeLayout.setPadding(ContextUtil.dip2px(context, 20), 0,
					ContextUtil.dip2px(context, 20), 0);
			welcomeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ContextUtil.dip2px(context, 141)));
			welcomeLayout.addView(spaceView);
			welcomeLayout.addView(welContentLayout);
			welcomeLayout.addView(tipTxt);
			welcomeLayout.setBackgroundColor(Color.parseColor("#f4f6fb"));

			mainLayout.addView(welcomeLayout);
		}

		mainLayout.addView(createDivider(context));

		// 说明行==============================================================================
		{
			
			TextView rowTxt = new TextView(context);
			// Plain concatenation with no separator, so a resource text "A" and tip "5" show as
			// "A5".
			rowTxt.setText(resources.getString("alipay_agreenment_get") + tip);
			RelativeLayout.LayoutParams rowTxtContentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 45));
			rowTxtContentLayoutParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			rowTxt.setLayoutParams(rowTxtContentLayoutParams);
			rowTxt.setTextColor(Color.parseColor("#000000"));
			rowTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The white background covers the root background behind this line.
			rowTxt.setBackgroundColor(Color.WHITE);
			rowTxt.setGravity(Gravity.CENTER_VERTICAL);
			rowTxt.setPadding(ContextUtil.dip2px(context, 20), 0, 0,
					0);
			rowTxt.setLayoutParams(rowTxtContentLayoutParams);
			mainLayout.addView(rowTxt);
		}

		mainLayout.addView(createDivider(context));
		
		// 底部logo==============================================================================
		{
			
			// As the last child of the vertical root with MATCH_PARENT height, this area fills the
			// height left under the sections above. Its bottom-center gravity then pins the logo
			// to the dialog's bottom.
			RelativeLayout logoLayout = new RelativeLayout(context);
			logoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			logoLayout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.BOTTOM);

			ImageView logoView = new ImageView(context);
			logoView.setImageDrawable(createStateDrawable("third_alipay_logo.png",
					"third_alipay_logo.png"));
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					ContextUtil.dip2px(context, 100), ContextUtil.dip2px(
							context, 36));
			// The bottom margin of 30 lifts the logo above the bottom edge of the area.
			logoParams.bottomMargin = (ContextUtil.dip2px(context,
					30));

			logoView.setLayoutParams(logoParams);
			logoView.setScaleType(ScaleType.FIT_CENTER);
			logoLayout.addView(logoView);
			mainLayout.addView(logoLayout);
		}

		// The root background shows wherever a section paints nothing of its own, mainly around
		// the bottom logo.
		mainLayout.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));

		new Dialog(context);
		final Dialog dialog = new Dialog(context);
		// "#00000000" has an alpha of 00, so the window itself draws nothing, and only
		// mainLayout's own background and the dim behind it are visible.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));

		// set dialog style
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Content is set only after requestWindowFeature above, because Android rejects feature
		// requests once content has been added to the window.
		dialog.getWindow().setContentView(mainLayout);
		// With both options false, neither a touch outside nor the back key closes the dialog,
		// which leaves the confirm text's handler as the way this code dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		// DismissListener's handler is empty, so dismissal adds no behavior here.
		dialog.setOnDismissListener(new DismissListener(this));

		// Changes the window's attribute object and writes it back with setAttributes, so the
		// full-screen width and height take effect.
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();

		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// FLAG_DIM_BEHIND darkens whatever is under the full-screen window.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(params);
		
		// Stored only after the dialog is fully built. ConfirmClickListener3 reads this field when
		// clicked.
		this.dialog = dialog;

		return dialog;
	}
	
	/**
	 * Applies the same window setup as the end of createDialog to any content view. Unlike
	 * createDialog, it leaves the dialog field unchanged.
	 */
	private Dialog buildDialog(final Context context, final View contentView, int width,  int height) {
		new Dialog(context);
		final Dialog dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		
		// set dialog style
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Content is set after the no-title feature request, in the order Android requires.
		dialog.getWindow().setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		// Neither a touch outside nor the back key can close this dialog.
		dialog.setCancelable(false);
		
		dialog.setOnDismissListener(new DismissListener(this));
		
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(params);
		
		return dialog;
	}
	
	/**
	 * Builds the same view tree as the body of createDialog and returns it without wrapping it in
	 * a dialog. It reads the static resources field without setting it, so that field must already
	 * be assigned, or the first getString throws NullPointerException.
	 */
	private View createContentView(final Context context,
			final String tip, final ConfirmListener listener) {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// 标题栏==============================================================================
		{
			
			RelativeLayout titleLayout = new RelativeLayout(context);
			
			TextView titleText = new TextView(context);
			titleText.setText(resources.getString("alipay_agreenment_title_tip"));
			RelativeLayout.LayoutParams titleTxtLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			titleTxtLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			titleText.setLayoutParams(titleTxtLayoutParams);
			titleText.setTextColor(Color.parseColor("#ffffff"));
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			titleText.setId(ID_TITLE);
			
			TextView logoBtn = new TextView(context);
			logoBtn.setText(resources.getString("alipay_agreenment_payfinish"));
			logoBtn.setTextColor(Color.parseColor("#35a9df"));
			logoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnLayoutParams.setMargins(0, 0, ContextUtil.dip2px(context, 20), 0);
			btnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			logoBtn.setLayoutParams(btnLayoutParams);
			// The handler dismisses the dialog held in the dialog field at click time, which this
			// method does not set.
			logoBtn.setOnClickListener(new ConfirmClickListener3(this, listener));
			
			LinearLayout titleContentLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams titleContentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ContextUtil.dip2px(context, 45));
			titleContentLayoutParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleContentLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleContentLayout.setLayoutParams(titleContentLayoutParams);
			titleContentLayout.setGravity(Gravity.CENTER_VERTICAL);
			titleContentLayout.addView(titleText);
			
			titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 50)));
			titleLayout.addView(titleContentLayout);
			titleLayout.addView(logoBtn);
			titleLayout.setBackgroundColor(Color.parseColor("#212733"));
			
			mainLayout.addView(titleLayout);
		}
		
		mainLayout.addView(createDivider(context));
		
		// 成功提示栏==============================================================================
		{
			
			RelativeLayout welcomeLayout = new RelativeLayout(context);
			
			// Zero-size anchor centered in the panel. The row above and the notice below are
			// placed relative to it through ID_SPACER.
			View spaceView = new View(context);
			RelativeLayout.LayoutParams spaceViewLayoutParams = new RelativeLayout.LayoutParams(
					0, 0);
			spaceView.setLayoutParams(spaceViewLayoutParams);
			spaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
			spaceView.setId(ID_SPACER);
			
			TextView welTxt = new TextView(context);
			welTxt.setText(resources.getString("alipay_agreenment_paysuccess"));
			welTxt.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 40)));
			welTxt.setTextColor(Color.parseColor("#353535"));
			welTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			welTxt.setPadding(ContextUtil.dip2px(context, 15), 0, 0, 0);
			
			ImageView successIcon = new ImageView(context);
			successIcon.setImageDrawable(createStateDrawable("third_alipay_fast_success.png",
					"third_alipay_fast_success.png"));
			RelativeLayout.LayoutParams signIconLayoutParams = new RelativeLayout.LayoutParams(
					ContextUtil.dip2px(context, 32), ContextUtil.dip2px(
							context, 32));
			signIconLayoutParams.addRule(
					RelativeLayout.LEFT_OF, ID_TITLE);
			signIconLayoutParams.addRule(
					RelativeLayout.ALIGN_BOTTOM, ID_TITLE);
			successIcon.setLayoutParams(signIconLayoutParams);
			successIcon.setScaleType(ScaleType.FIT_CENTER);
			
			// Icon-and-headline row, bottom-aligned and placed above the centered anchor.
			LinearLayout welContentLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams welContentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ContextUtil.dip2px(context, 45));
			welContentLayoutParams
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welContentLayoutParams
					.addRule(RelativeLayout.ABOVE, ID_SPACER);
			welContentLayout.setOrientation(LinearLayout.HORIZONTAL);
			welContentLayout.setLayoutParams(welContentLayoutParams);
			welContentLayout.setGravity(Gravity.BOTTOM);
			welContentLayout.addView(successIcon);
			welContentLayout.addView(welTxt);
			welContentLayout.setId(ID_ROW);
			
			TextView tipTxt = new TextView(context);
			tipTxt.setText(resources
					.getString("alipay_agreenment_accountupdate_notice"));
			RelativeLayout.LayoutParams tipTxtLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 40));
			tipTxtLayoutParams.addRule(RelativeLayout.BELOW,
					ID_SPACER);
			tipTxt.setLayoutParams(tipTxtLayoutParams);
			tipTxt.setTextColor(Color.parseColor("#aaaaab"));
			tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			tipTxt.setGravity(Gravity.CENTER);
			
			welcomeLayout.setPadding(ContextUtil.dip2px(context, 20), 0,
					ContextUtil.dip2px(context, 20), 0);
			welcomeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ContextUtil.dip2px(context, 141)));
			welcomeLayout.addView(spaceView);
			welcomeLayout.addView(welContentLayout);
			welcomeLayout.addView(tipTxt);
			welcomeLayout.setBackgroundColor(Color.parseColor("#f4f6fb"));
			
			mainLayout.addView(welcomeLayout);
		}
		
		mainLayout.addView(createDivider(context));
		
		// 说明行==============================================================================
		{
			
			TextView rowTxt = new TextView(context);
			// The resource text is directly followed by tip, and a null tip appends "null".
			rowTxt.setText(resources.getString("alipay_agreenment_get") + tip);
			RelativeLayout.LayoutParams rowTxtContentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ContextUtil.dip2px(context, 45));
			rowTxtContentLayoutParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			rowTxt.setLayoutParams(rowTxtContentLayoutParams);
			rowTxt.setTextColor(Color.parseColor("#000000"));
			rowTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			rowTxt.setBackgroundColor(Color.WHITE);
			rowTxt.setGravity(Gravity.CENTER_VERTICAL);
			rowTxt.setPadding(ContextUtil.dip2px(context, 20), 0, 0,
					0);
			rowTxt.setLayoutParams(rowTxtContentLayoutParams);
			mainLayout.addView(rowTxt);
		}
		
		mainLayout.addView(createDivider(context));
		
		// 底部logo==============================================================================
		{
			
			// Fills the height left in the root and keeps the logo at its bottom center.
			RelativeLayout logoLayout = new RelativeLayout(context);
			logoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			logoLayout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.BOTTOM);
			
			ImageView logoView = new ImageView(context);
			logoView.setImageDrawable(createStateDrawable("third_alipay_logo.png",
					"third_alipay_logo.png"));
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					ContextUtil.dip2px(context, 100), ContextUtil.dip2px(
							context, 36));
			logoParams.bottomMargin = (ContextUtil.dip2px(context,
					30));
			
			logoView.setLayoutParams(logoParams);
			logoView.setScaleType(ScaleType.FIT_CENTER);
			logoLayout.addView(logoView);
			mainLayout.addView(logoLayout);
		}
		// The root background shows behind any section that draws no background of its own.
		mainLayout.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));

		return mainLayout;
	}
	
	/**
	 * Returns the dark title bar on its own, built the same way as in createDialog. It relies on
	 * the static resources field already being assigned, and its confirm text dismisses whatever
	 * the dialog field holds when clicked.
	 */
	private View createTitleBar(final Context context, final ConfirmListener listener) {
		RelativeLayout titleLayout = new RelativeLayout(context);
		
		TextView titleText = new TextView(context);
		titleText.setText(resources.getString("alipay_agreenment_title_tip"));
		RelativeLayout.LayoutParams titleTxtLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTxtLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		titleText.setLayoutParams(titleTxtLayoutParams);
		titleText.setTextColor(Color.parseColor("#ffffff"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		titleText.setId(ID_TITLE);
		
		TextView logoBtn = new TextView(context);
		logoBtn.setText(resources.getString("alipay_agreenment_payfinish"));
		logoBtn.setTextColor(Color.parseColor("#35a9df"));
		logoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnLayoutParams.setMargins(0, 0, ContextUtil.dip2px(context, 20), 0);
		btnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		logoBtn.setLayoutParams(btnLayoutParams);
		logoBtn.setOnClickListener(new ConfirmClickListener3(this, listener));
		
		LinearLayout titleContentLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams titleContentLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 45));
		titleContentLayoutParams
		.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleContentLayout.setLayoutParams(titleContentLayoutParams);
		titleContentLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleContentLayout.addView(titleText);
		
		titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 50)));
		titleLayout.addView(titleContentLayout);
		titleLayout.addView(logoBtn);
		titleLayout.setBackgroundColor(Color.parseColor("#212733"));
		
		return titleLayout;
	}

	/**
	 * Full-width gray rule. Each call returns a new View, because a view can be added to only one
	 * parent, so every gap between sections needs its own divider.
	 */
	private static View createDivider(final Context context) {
		View vDivider = new View(context);
		vDivider.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 1)));
		vDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		return vDivider;
	}
	
	/**
	 * Returns the light success panel on its own. Its headline row and notice are positioned
	 * against a centered zero-size anchor, as in createDialog. It reads the static resources
	 * field, which must already be set.
	 */
	private View createSuccessPanel(final Context context) {
		RelativeLayout welcomeLayout = new RelativeLayout(context);
		
		View spaceView = new View(context);
		RelativeLayout.LayoutParams spaceViewLayoutParams = new RelativeLayout.LayoutParams(
				0, 0);
		spaceView.setLayoutParams(spaceViewLayoutParams);
		spaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		// The ABOVE and BELOW rules below refer to this anchor id.
		spaceView.setId(ID_SPACER);
		
		TextView welTxt = new TextView(context);
		welTxt.setText(resources.getString("alipay_agreenment_paysuccess"));
		welTxt.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 40)));
		welTxt.setTextColor(Color.parseColor("#353535"));
		welTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		welTxt.setPadding(ContextUtil.dip2px(context, 15), 0, 0, 0);
		
		ImageView successIcon = new ImageView(context);
		successIcon.setImageDrawable(createStateDrawable("third_alipay_fast_success.png",
				"third_alipay_fast_success.png"));
		RelativeLayout.LayoutParams signIconLayoutParams = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 32), ContextUtil.dip2px(
						context, 32));
		signIconLayoutParams.addRule(
				RelativeLayout.LEFT_OF, ID_TITLE);
		signIconLayoutParams.addRule(
				RelativeLayout.ALIGN_BOTTOM, ID_TITLE);
		successIcon.setLayoutParams(signIconLayoutParams);
		successIcon.setScaleType(ScaleType.FIT_CENTER);
		
		LinearLayout welContentLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams welContentLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 45));
		welContentLayoutParams
		.addRule(RelativeLayout.CENTER_HORIZONTAL);
		welContentLayoutParams
		.addRule(RelativeLayout.ABOVE, ID_SPACER);
		welContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		welContentLayout.setLayoutParams(welContentLayoutParams);
		// Bottom gravity lines up the 32-high icon with the headline's bottom edge.
		welContentLayout.setGravity(Gravity.BOTTOM);
		welContentLayout.addView(successIcon);
		welContentLayout.addView(welTxt);
		welContentLayout.setId(ID_ROW);
		
		TextView tipTxt = new TextView(context);
		tipTxt.setText(resources
				.getString("alipay_agreenment_accountupdate_notice"));
		RelativeLayout.LayoutParams tipTxtLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 40));
		// Places the notice immediately below the centered anchor.
		tipTxtLayoutParams.addRule(RelativeLayout.BELOW,
				ID_SPACER);
		tipTxt.setLayoutParams(tipTxtLayoutParams);
		tipTxt.setTextColor(Color.parseColor("#aaaaab"));
		tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		tipTxt.setGravity(Gravity.CENTER);
		
		welcomeLayout.setPadding(ContextUtil.dip2px(context, 20), 0,
				ContextUtil.dip2px(context, 20), 0);
		welcomeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 141)));
		welcomeLayout.addView(spaceView);
		welcomeLayout.addView(welContentLayout);
		welcomeLayout.addView(tipTxt);
		welcomeLayout.setBackgroundColor(Color.parseColor("#f4f6fb"));
		
		return welcomeLayout;
	}
	
	/**
	 * Returns the white tip line. It is static because it touches no instance state, only the
	 * static resources field and the tip argument, which is appended with no separator.
	 */
	private static View createFooterText(final Context context, final String tip) {
		TextView rowTxt = new TextView(context);
		rowTxt.setText(resources.getString("alipay_agreenment_get") + tip);
		RelativeLayout.LayoutParams rowTxtContentLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 45));
		rowTxtContentLayoutParams
		.addRule(RelativeLayout.CENTER_IN_PARENT);
		rowTxt.setLayoutParams(rowTxtContentLayoutParams);
		rowTxt.setTextColor(Color.parseColor("#000000"));
		rowTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rowTxt.setBackgroundColor(Color.WHITE);
		rowTxt.setGravity(Gravity.CENTER_VERTICAL);
		rowTxt.setPadding(ContextUtil.dip2px(context, 20), 0, 0,
				0);
		rowTxt.setLayoutParams(rowTxtContentLayoutParams);
		return rowTxt;
	}
	
	/**
	 * Returns the area holding the bottom logo. With MATCH_PARENT height in a vertical parent it
	 * takes the remaining space, and its bottom-center gravity keeps the logo 30 above the bottom.
	 */
	private View createLogoView(final Context context) {
		RelativeLayout logoLayout = new RelativeLayout(context);
		logoLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		logoLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM);
		
		ImageView logoView = new ImageView(context);
		logoView.setImageDrawable(createStateDrawable("third_alipay_logo.png",
				"third_alipay_logo.png"));
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 100), ContextUtil.dip2px(
						context, 36));
		logoParams.bottomMargin = (ContextUtil.dip2px(context,
				30));
		
		logoView.setLayoutParams(logoParams);
		logoView.setScaleType(ScaleType.FIT_CENTER);
		logoLayout.addView(logoView);
		return logoLayout;
	}

	/**
	 * Both names are looked up through the static resources field, which must be set before this
	 * runs. Callers here pass the same file for both arguments, so the image does not change when
	 * pressed.
	 */
	private static StateListDrawable createStateDrawable(String normal, String press) {
		StateListDrawable stateDrawable = new StateListDrawable();
		
		Drawable normalImage = resources.getDrawable(normal);
		Drawable pressedImage = resources.getDrawable(press);
		
		// Entries are matched in the order they are added, and the first match wins. A view in
		// state {pressed, enabled} takes this entry, a view that is only {enabled} takes the next
		// one, and a disabled view reaches the empty array, which matches any state and so must
		// stay last.
		stateDrawable.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, pressedImage);
		stateDrawable.addState(new int[] { android.R.attr.state_enabled },
				normalImage);
		stateDrawable.addState(new int[] {}, normalImage);

		return stateDrawable;
	}
}
