/*
 * Builds a dim-backed dialog entirely in code. A transparent full-window root holds a fixed-size
 * panel. The panel contains a header row (centered title, optional close button on the right,
 * optional back button on the left), a 1 dp divider, an empty body area and a footer aligned to
 * the bottom. Both constructors store the size, flags and resource manager and then call
 * initViews, which styles the window, builds the tree and attaches the default click handlers. The
 * setters return this for chaining and act on the buttons that initViews created. Every image is
 * loaded by file name through the resource manager.
 */
package com.zalrivio.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ConfigProvider;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.SelectorDrawables;

public class BaseDialog extends Dialog implements ConfigProvider {
	private static final String TAG = "BaseDialog";
	/**
	 * This is the container sized to dialogWidth by dialogHeight. It holds the header, divider,
	 * body and footer.
	 */
	protected RelativeLayout panel;
	/**
	 * The header row has id 1 so that the divider can be placed below it.
	 */
	protected RelativeLayout contentRow;
	/**
	 * Left empty here. It fills panel below the divider, and footerLayout, added later, draws over
	 * its bottom part.
	 */
	protected RelativeLayout bodyLayout;
	protected RelativeLayout footerLayout;
	private Context context;

	/**
	 * initViews reads these flags to set button visibility and default handlers, so the
	 * constructors must assign them before calling it.
	 */
	private boolean closable;
	private boolean backable;
	/**
	 * These sizes go straight into panel's LayoutParams as pixels, with no dp conversion.
	 */
	private int dialogWidth;
	private int dialogHeight;

	private Button closeButton;
	private Button backButton;

	private TextView titleView;
	private ResourceManager resourceManager;
	private RelativeLayout rootLayout;
	private boolean landscape;
	private static final int BUTTON_SIZE = 30;
	/**
	 * setClosed reuses the stored close listener when it shows the close button again.
	 */
	View.OnClickListener onClosedListener;
	View.OnClickListener onBackedListener;
	private String title;

	/**
	 * This constructor hides both header buttons and attaches no click handlers to them.
	 */
	public BaseDialog(Context context, ResourceManager resourceManager,
			int dialogWidth, int dialogHeight) {
		super(context, android.R.style.Theme_Panel);
		this.context = context;
		closable = false;
		backable = false;
		this.dialogWidth = dialogWidth;
		this.dialogHeight = dialogHeight;
		this.resourceManager = resourceManager;
		initViews();
	}

	public BaseDialog(Context context, ResourceManager resourceManager,
			boolean closable, boolean backable, int dialogWidth,
			int dialogHeight) {
		super(context, android.R.style.Theme_Panel);
		this.context = context;
		this.closable = closable;
		this.backable = backable;
		this.dialogWidth = dialogWidth;
		this.dialogHeight = dialogHeight;
		this.resourceManager = resourceManager;
		initViews();
	}

	/**
	 * Resolves the theme's alertDialogTheme attribute, following references, and returns its
	 * resource id. The id is 0 if the attribute does not resolve.
	 */
	private static int getDialogTheme(Context context) {
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme,
				outValue, true);

		return outValue.resourceId;
	}

	/**
	 * Does the same window setup as the start of initViews. Touches outside don't cancel, the
	 * window resizes for the soft keyboard, and the background is dimmed by 0.6 on the 0 to 1
	 * scale while the dialog stays opaque.
	 */
	private void applyWindowStyle() {
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.alpha = 1f;
		lp.dimAmount = 0.6f;
		window.setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * This overloads rather than overrides Dialog.setTitle(CharSequence), so a String writes the
	 * custom header TextView and not the window title. A CharSequence-typed argument still goes to
	 * Dialog's method. It relies on titleView, which the constructors always create.
	 */
	public BaseDialog setTitle(String title) {
		this.title = title;
		titleView.setText(title);
		return this;
	}

	/**
	 * The constructors call this last, because it reads the size, flags and resourceManager.
	 * setContentView replaces any earlier content.
	 */
	private void initViews() {
		landscape = ContextUtil.isLandScape(context);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.alpha = 1f;
		lp.dimAmount = 0.6f;
		window.setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		rootLayout = new RelativeLayout(context);
		WindowManager.LayoutParams bparam = new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// The root fills the window and is transparent, so only the dim shows around the panel.
		setContentView(rootLayout, bparam);
		rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
		rootLayout.setGravity(Gravity.CENTER);

		// panel
		panel = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp4d = new RelativeLayout.LayoutParams(
				dialogWidth, dialogHeight);
		lp4d.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp4d.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Drawable panelBg = resourceManager
				.getDrawable("center_dialog_bg.9.png");
		panel.setBackgroundDrawable(panelBg);
		rootLayout.addView(panel, lp4d);

		// header
		contentRow = new RelativeLayout(context);
		// The fixed ids 1 and 2 exist so that siblings in panel can use BELOW rules. They only
		// need to be unique within panel.
		contentRow.setId(1);
		RelativeLayout.LayoutParams lp_dialogHeader = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_dialogHeader.topMargin = ContextUtil.dip2px(context, 10);
		lp_dialogHeader.bottomMargin = ContextUtil.dip2px(context, 10);
		panel.addView(contentRow, lp_dialogHeader);

		// close button
		closeButton = new Button(context);
		StateListDrawable img_close = SelectorDrawables.createSelector(
				resourceManager.getDrawable("center_dialog_close_normal.png"),
				resourceManager.getDrawable("center_dialog_close_press.png"));
		closeButton.setBackgroundDrawable(img_close);
		// BUTTON_SIZE is in dp and is converted by dip2px, so both buttons stay the same physical
		// size on any density.
		RelativeLayout.LayoutParams lp_action = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, BUTTON_SIZE),
				ContextUtil.dip2px(context, BUTTON_SIZE));
		lp_action.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		lp_action.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		lp_action.rightMargin = ContextUtil.dip2px(context, 15);
		contentRow.addView(closeButton, lp_action);
		// Visibility follows the flag here. The click handler is attached at the end of this
		// method.
		if (closable) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.parseColor("#333333"));
		// The 30 dp left and 60 dp right padding inside a centered view shifts the text left of
		// the row's center by (30 - 60) / 2 = 15 dp.
		titleView.setPadding(ContextUtil.dip2px(context, 30), 0,
				ContextUtil.dip2px(context, 60), 0);
		contentRow.addView(titleView, lp_title);
		if (title != null) {
			titleView.setText(title);
		}

		backButton = new Button(context);
		StateListDrawable img_back = SelectorDrawables.createSelector(
				resourceManager.getDrawable("dec_rd_back_normal.png"),
				resourceManager.getDrawable("dec_rd_back_press.png"));
		backButton.setBackgroundDrawable(img_back);
		RelativeLayout.LayoutParams lp_action2 = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, BUTTON_SIZE),
				ContextUtil.dip2px(context, BUTTON_SIZE));
		lp_action2.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		lp_action2
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_action2.leftMargin = ContextUtil.dip2px(context, 15);
		contentRow.addView(backButton, lp_action2);
		if (backable) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}

		// divide
		View divide = new View(context);
		// A 1 dp line inset 12 dp from each side, placed directly under the header.
		divide.setId(2);
		divide.setBackgroundColor(Color.parseColor("#CDC5BF"));
		RelativeLayout.LayoutParams lp_divide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 1));
		lp_divide.leftMargin = ContextUtil.dip2px(context, 12);
		lp_divide.rightMargin = ContextUtil.dip2px(context, 12);
		lp_divide.addRule(RelativeLayout.BELOW, contentRow.getId());
		panel.addView(divide, lp_divide);

		// body layout
		RelativeLayout.LayoutParams lp_body = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_body.addRule(RelativeLayout.BELOW, divide.getId());
		bodyLayout = new RelativeLayout(context);
		panel.addView(bodyLayout, lp_body);

		// button Layout
		RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligned to panel's bottom rather than below the body, so it overlaps bodyLayout.
		btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		footerLayout = new RelativeLayout(context);
		footerLayout.setBackgroundColor(Color.parseColor("#00000000"));
		panel.addView(footerLayout, btnParam);

		// The default handlers are attached only for flags that are on. Close dismisses, and back
		// calls onBackPressed, which cancels the dialog when it is cancelable.
		if (closable) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		if (backable) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Wires the same defaults as the end of initViews. Calling it after setOnClosedListener or
	 * setOnBackedListener replaces those listeners on every button whose flag is on.
	 */
	private void bindClickListeners() {
		if (closable) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		if (backable) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * Attaches the listener whatever closable is, and keeps it so that a later setClosed(true)
	 * reapplies it. Passing null removes the handler, and setClosed(true) then falls back to
	 * BaseDismissClickListener.
	 */
	public BaseDialog setOnClosedListener(View.OnClickListener l) {
		onClosedListener = l;
		closeButton.setOnClickListener(onClosedListener);
		return this;
	}

	/**
	 * The listener is stored and attached at once. Visibility still depends only on backable.
	 */
	public BaseDialog setOnBackedListener(View.OnClickListener l) {
		onBackedListener = l;
		backButton.setOnClickListener(onBackedListener);
		return this;
	}

	/**
	 * Enabling shows the button and attaches onClosedListener, or a BaseDismissClickListener for
	 * this dialog if none was set. Disabling only hides the button and leaves its listener in
	 * place.
	 */
	public BaseDialog setClosed(boolean can) {
		closable = can;
		if (closable) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(onClosedListener != null ? onClosedListener : new BaseDismissClickListener(this));
		} else {
			closeButton.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Only toggles visibility, so a back handler must come from initViews or setOnBackedListener.
	 */
	public BaseDialog setBacked(boolean can) {
		backable = can;
		if (backable) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Rebuilds the same tree as initViews without window styling or click wiring. It replaces the
	 * content view and every view field, so the buttons are new objects without the earlier
	 * listeners.
	 */
	private void buildLayout() {
		rootLayout = new RelativeLayout(context);
		WindowManager.LayoutParams bparam = new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(rootLayout, bparam);
		rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
		rootLayout.setGravity(Gravity.CENTER);

		// panel
		panel = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp4d = new RelativeLayout.LayoutParams(
				dialogWidth, dialogHeight);
		lp4d.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp4d.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Drawable panelBg = resourceManager
				.getDrawable("center_dialog_bg.9.png");
		panel.setBackgroundDrawable(panelBg);
		rootLayout.addView(panel, lp4d);

		// header
		contentRow = new RelativeLayout(context);
		contentRow.setId(1);
		RelativeLayout.LayoutParams lp_dialogHeader = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_dialogHeader.topMargin = ContextUtil.dip2px(context, 10);
		lp_dialogHeader.bottomMargin = ContextUtil.dip2px(context, 10);
		panel.addView(contentRow, lp_dialogHeader);

		// close button
		closeButton = new Button(context);
		StateListDrawable img_close = SelectorDrawables.createSelector(
				resourceManager.getDrawable("center_dialog_close_normal.png"),
				resourceManager.getDrawable("center_dialog_close_press.png"));
		closeButton.setBackgroundDrawable(img_close);
		RelativeLayout.LayoutParams lp_action = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, BUTTON_SIZE),
				ContextUtil.dip2px(context, BUTTON_SIZE));
		lp_action.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		lp_action.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		lp_action.rightMargin = ContextUtil.dip2px(context, 15);
		contentRow.addView(closeButton, lp_action);
		// Uses the current flags, so values from setClosed or setBacked carry over into the
		// rebuilt buttons, but their listeners do not.
		if (closable) {
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setPadding(ContextUtil.dip2px(context, 30), 0,
				ContextUtil.dip2px(context, 60), 0);
		contentRow.addView(titleView, lp_title);
		if (title != null) {
			titleView.setText(title);
		}

		backButton = new Button(context);
		StateListDrawable img_back = SelectorDrawables.createSelector(
				resourceManager.getDrawable("dec_rd_back_normal.png"),
				resourceManager.getDrawable("dec_rd_back_press.png"));
		backButton.setBackgroundDrawable(img_back);
		RelativeLayout.LayoutParams lp_action2 = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, BUTTON_SIZE),
				ContextUtil.dip2px(context, BUTTON_SIZE));
		lp_action2.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		lp_action2
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lp_action2.leftMargin = ContextUtil.dip2px(context, 15);
		contentRow.addView(backButton, lp_action2);
		if (backable) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}

		// divide
		View divide = new View(context);
		divide.setId(2);
		divide.setBackgroundColor(Color.parseColor("#CDC5BF"));
		RelativeLayout.LayoutParams lp_divide = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 1));
		lp_divide.leftMargin = ContextUtil.dip2px(context, 12);
		lp_divide.rightMargin = ContextUtil.dip2px(context, 12);
		lp_divide.addRule(RelativeLayout.BELOW, contentRow.getId());
		panel.addView(divide, lp_divide);

		// body layout
		RelativeLayout.LayoutParams lp_body = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_body.addRule(RelativeLayout.BELOW, divide.getId());
		bodyLayout = new RelativeLayout(context);
		panel.addView(bodyLayout, lp_body);

		// button Layout
		RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		footerLayout = new RelativeLayout(context);
		footerLayout.setBackgroundColor(Color.parseColor("#00000000"));
		// Added last so it draws above bodyLayout where the two overlap at the bottom of panel.
		panel.addView(footerLayout, btnParam);
	}

}
