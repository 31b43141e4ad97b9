/*
 * Builds, in code, the content view of a payment help dialog: a title bar with a back icon, then
 * an expandable list of seven title and answer pairs with a phone-link footer, all on a white
 * rounded background. A per-activity singleton holds the Activity, a ResourceManager that supplies
 * every string and image by name, and the Dialog that the back icon dismisses. Callers get the
 * instance through getInstance, which also swaps in the current Dialog, and then call createView
 * for a fresh view tree. List rows come from HelpAdapter. Each row's arrow and the row itself
 * share a ToggleClickListener that shows or hides the answer. setupTouchFeedback gives the arrow a
 * tinted pressed image through ImageTouchListener.
 */
package com.miriren.android.frame.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.miriren.android.frame.ui.ChargeCenterDialog.ChargeInfo;

import java.util.List;

public final class HelpDialog {
	/**
	 * Single shared instance, replaced when getInstance is called with a different Activity.
	 */
	private static HelpDialog instance = null;
	private Activity activity = null;
	/**
	 * Built once per instance in the constructor; every getString and getDrawable call below goes
	 * through it.
	 */
	ResourceManager resourceManager = null;
	/**
	 * Dialog closed by the back icon. DismissClickListener reads it at click time and sets it to
	 * null after dismissing, so it must be set again through getInstance or setDialog before
	 * another dismiss.
	 */
	Dialog dialog = null;

	private HelpDialog() {
	}

	/**
	 * Registers the string file and drawable folder with a new ResourceManager and commits them
	 * before any lookup; createView and the adapter depend on these lookups by name.
	 */
	private HelpDialog(Activity activity, Dialog dialog) {
		this.activity = activity;
		resourceManager = new ResourceManager(this.activity);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.addDrawablePath("miriren/resouce", "drawable");
		resourceManager.commit();
		this.dialog = dialog;
	}

	/**
	 * Reuses the instance only when the very same Activity object is passed, since the comparison
	 * is by reference; otherwise it builds a new one, which also creates a fresh ResourceManager.
	 * On reuse only the Dialog is replaced, so views already built will dismiss the new Dialog
	 * from then on.
	 */
	public static HelpDialog getInstance(Activity activity, Dialog dialog) {
		if (instance == null || instance.activity != activity) {
			instance = new HelpDialog(activity, dialog);
		} else {
			instance.dialog = dialog;
		}
		return instance;
	}

	/**
	 * Replaces the Dialog that a back-icon click will dismiss; this is also how to restore it
	 * after a dismiss has set it to null.
	 */
	public final void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Builds the whole help view and returns its root, a full-size vertical LinearLayout holding
	 * the title bar and then the list, with str as the title text. Each call creates new views and
	 * a new adapter, so nothing is shared between two results.
	 */
	public final View createView(String str) {
		LinearLayout  localLinearLayout2 = new LinearLayout (activity);
		localLinearLayout2.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
		localLinearLayout2.setOrientation(LinearLayout .VERTICAL);
		// This nine-patch does not last: the root background is replaced by the white rounded
		// rectangle just before returning.
		localLinearLayout2.setBackgroundDrawable(resourceManager.getDrawable("centerdialog_bg.9.png"));
		RelativeLayout localLinearLayout = new RelativeLayout(activity);
		// The title bar has 15dp of padding on each side; the back icon's 9dp left margin adds to
		// it.
		localLinearLayout.setPadding(dpToPx(15), 0, dpToPx(15), 0);
		ImageView localImageView = new ImageView(activity);
		StateListDrawable localStateListDrawable = new StateListDrawable();
		Drawable localDrawable1 = resourceManager.getDrawable("icon_back.png");
		Drawable localDrawable2 = resourceManager
				.getDrawable("icon_back_press.png");
		// StateListDrawable uses the first state set that matches, so the pressed entry must come
		// before the enabled-only one, or the pressed image would never show. The empty set is the
		// fallback for a disabled view.
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_pressed, android.R.attr.state_enabled },
				localDrawable2);
		localStateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				localDrawable1);
		localStateListDrawable.addState(new int[] {}, localDrawable1);
		localImageView.setImageDrawable(localStateListDrawable);
		TextView localTextView = new TextView(activity);
		localTextView.setText(str);
		localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		localTextView.setTextColor(Color.parseColor("#333333"));
		// The title bar is a fixed 45dp tall. The icon and the title are both pinned to its bottom
		// edge rather than centred vertically.
		localLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(45.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
		localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// A 30dp square icon with a 9dp bottom margin leaves 45 - 30 - 9 = 6dp above it in the
		// bar.
		localLayoutParams1.setMargins(dpToPx(9), 0, 0, dpToPx(9));
		localLinearLayout.addView(localImageView, localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The title sits 12dp above the bar's bottom edge and is centred horizontally, independent
		// of the icon.
		localLayoutParams2.setMargins(0, 0, 0, dpToPx(12));
		localLinearLayout.addView(localTextView, localLayoutParams2);
		// The listener keeps this HelpDialog and reads its dialog field when clicked, not the
		// Dialog that was current when the view was built.
		localImageView.setOnClickListener(new DismissClickListener(this));
		localLinearLayout.setBackgroundDrawable(resourceManager.getDrawable("centerdialog_bg.9.png"));
		localLinearLayout2.addView(localLinearLayout);
		ListView localListView = new ListView(activity);
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(-1, -2);
		int i = dpToPx(12);
		int k = dpToPx(15);
		// Margins are left, top, right, bottom: 15dp at the sides and 12dp above and below the
		// list.
		localLayoutParams4.setMargins(k, i, k, i);
		localListView.setLayoutParams(localLayoutParams4);
		// These are parallel arrays: entry i of helps1 is a row title and entry i of helps2 is its
		// answer, so both need their seven keys in the same order. The adapter's row count comes
		// from the titles array alone.
		String helps1[] = {
				resourceManager.getString("payment_game_help_one"),
				resourceManager.getString("payment_game_help_two"),
				resourceManager.getString("payment_game_help_three"),
				resourceManager.getString("payment_game_help_four"),
				resourceManager.getString("payment_game_help_five"),
				resourceManager.getString("payment_game_help_six"),
				resourceManager.getString("payment_game_help_seven") };
		String helps2[] = {
				resourceManager.getString("payment_game_help_content_one"),
				resourceManager.getString("payment_game_help_content_two"),
				resourceManager.getString("payment_game_help_content_three"),
				resourceManager.getString("payment_game_help_content_four"),
				resourceManager.getString("payment_game_help_content_five"),
				resourceManager.getString("payment_game_help_content_six"),
				resourceManager.getString("payment_game_help_content_seven") };
		HelpAdapter localHelpAdapter = new HelpAdapter(this.activity, helps1,
				helps2);
		TextView textView = new TextView(activity);
		textView.setLayoutParams(new ViewGroup.LayoutParams(-2, dpToPx(20)));
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(resourceManager.getString("payment_game_help_call"));
		textView.setGravity(Gravity.RIGHT);
		// Turns any phone numbers found in the call text into tappable links.
		Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
		LinearLayout localLinearLayout5 = new LinearLayout(activity);
		localLinearLayout5.setGravity(Gravity.RIGHT);
		localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout5.addView(textView);
		// The footer is added before setAdapter, which ListView requires on older platform
		// versions. It scrolls with the list as its last item, after the seven rows.
		localListView.addFooterView(localLinearLayout5);
		localListView.setAdapter(localHelpAdapter);
		// The selector is fully transparent, so tapping a row shows no list highlight; rows give
		// feedback through their arrow instead.
		localListView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		int j = Color.parseColor("#dbdbdb");
		GradientDrawable localGradientDrawable2 = new GradientDrawable();
		localGradientDrawable2.setColor(j);
		localListView.setDivider(localGradientDrawable2);
		// Divider height is in pixels, not dp, so the gray line stays one pixel thick at every
		// density.
		localListView.setDividerHeight(1);
		
		localLinearLayout2.addView(localListView);
		int m = Color.parseColor("#ffffff");
		int i1 = Color.parseColor("#ffffff");
		GradientDrawable localGradientDrawable1 = new GradientDrawable();
		localGradientDrawable1.setColor(i1);
		// The corner radius is 10 pixels. A stroke width of zero draws no border, so only the
		// white fill and the rounded corners show.
		localGradientDrawable1.setCornerRadius(10.0F);
		localGradientDrawable1.setStroke(0, m);
		localLinearLayout2.setBackgroundDrawable(localGradientDrawable1);
		return localLinearLayout2;
	}

	/**
	 * Builds, on its own, the same title bar that createView makes first. It is a 45dp
	 * RelativeLayout with the pressed-aware back icon at the bottom left and the title centred at
	 * the bottom. A click on the icon dismisses the held Dialog.
	 */
	private View createTitleBar(String str) {
		RelativeLayout localLinearLayout = new RelativeLayout(this.activity);
		localLinearLayout.setPadding(dpToPx(15), 0, dpToPx(15), 0);
		
		ImageView localImageView = new ImageView(this.activity);
		StateListDrawable localStateListDrawable = new StateListDrawable();
		Drawable localDrawable1 = this.resourceManager
				.getDrawable("icon_back.png");
		Drawable localDrawable2 = this.resourceManager
				.getDrawable("icon_back_press.png");
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_pressed, android.R.attr.state_enabled },
				localDrawable2);
		localStateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				localDrawable1);
		localStateListDrawable.addState(new int[] {}, localDrawable1);
		localImageView.setImageDrawable(localStateListDrawable);
		TextView textView = new TextView(this.activity);
		textView.setText(str);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.parseColor("#333333"));
		localLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(45.0F)));
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
		localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		localLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		localLayoutParams1.setMargins(dpToPx(9), 0, 0, dpToPx(9));
		localLinearLayout.addView(localImageView, localLayoutParams1);
		
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		localLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		localLayoutParams2.setMargins(0, 0, 0, dpToPx(12));
		localLinearLayout.addView(textView, localLayoutParams2);
		localImageView.setOnClickListener(new DismissClickListener(this));
		localLinearLayout.setBackgroundDrawable(this.resourceManager
				.getDrawable("centerdialog_bg.9.png"));
		return localLinearLayout;
	}

	/**
	 * Builds the same help ListView as createView: seven title and answer rows from the string
	 * resources, the phone footer, a transparent selector and a one-pixel gray divider. Its layout
	 * params are LinearLayout ones, so it belongs in a LinearLayout parent.
	 */
	private View createHelpList() {
		ListView localListView = new ListView(this.activity);
		LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, -2);
		int i = dpToPx(12);
		int k = dpToPx(15);
		localLayoutParams4.setMargins(k, i, k, i);
		localListView.setLayoutParams(localLayoutParams4);

		String helps1[] = {
				resourceManager.getString("payment_game_help_one"),
				resourceManager.getString("payment_game_help_two"),
				resourceManager.getString("payment_game_help_three"),
				resourceManager.getString("payment_game_help_four"),
				resourceManager.getString("payment_game_help_five"),
				resourceManager.getString("payment_game_help_six"),
				resourceManager.getString("payment_game_help_seven") };
		String helps2[] = {
				resourceManager.getString("payment_game_help_content_one"),
				resourceManager.getString("payment_game_help_content_two"),
				resourceManager.getString("payment_game_help_content_three"),
				resourceManager.getString("payment_game_help_content_four"),
				resourceManager.getString("payment_game_help_content_five"),
				resourceManager.getString("payment_game_help_content_six"),
				resourceManager.getString("payment_game_help_content_seven") };
		HelpAdapter localHelpAdapter = new HelpAdapter(this.activity, helps1,
				helps2);
		TextView textView = new TextView(this.activity);
		textView.setLayoutParams(new ViewGroup.LayoutParams(-2, dpToPx(20)));
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(resourceManager.getString("payment_game_help_call"));
		textView.setGravity(Gravity.RIGHT);
		Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
		LinearLayout localLinearLayout5 = new LinearLayout(this.activity);
		localLinearLayout5.setGravity(Gravity.RIGHT);
		localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout5.addView(textView);
		localListView.addFooterView(localLinearLayout5);
		localListView.setAdapter(localHelpAdapter);
		localListView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
		int j = Color.parseColor("#dbdbdb");
		GradientDrawable localGradientDrawable2 = new GradientDrawable();
		localGradientDrawable2.setColor(j);
		localListView.setDivider(localGradientDrawable2);
		localListView.setDividerHeight(1);
		return localListView;
	}

	/**
	 * Builds the right-aligned footer row alone: a 20dp-high call text with its phone numbers
	 * linkified, wrapped in a horizontal LinearLayout with right gravity.
	 */
	private View createFooter() {
		TextView textView = new TextView(this.activity);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(20)));
		textView.setTextColor(Color.parseColor("#333333"));
		textView.setText(this.resourceManager.getString("payment_game_help_call"));
		textView.setGravity(Gravity.RIGHT);
		Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
		LinearLayout localLinearLayout5 = new LinearLayout(this.activity);
		localLinearLayout5.setGravity(Gravity.RIGHT);
		localLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
		localLinearLayout5.addView(textView);
		return localLinearLayout5;
	}

	/**
	 * A white fill with a 10-pixel corner radius and a zero-width stroke, matching what createView
	 * sets as its root background. It is static because it needs no resources.
	 */
	private static Drawable createWhiteBackground() {
		int i = Color.parseColor("#ffffff");
		int k = Color.parseColor("#ffffff");
		GradientDrawable localGradientDrawable1 = new GradientDrawable();
		localGradientDrawable1.setColor(k);
		localGradientDrawable1.setCornerRadius(10);
		localGradientDrawable1.setStroke(0, i);
		return localGradientDrawable1;
	}

	/**
	 * A plain gray fill with no size of its own, so its height must come from elsewhere, as
	 * setDividerHeight supplies it in createView.
	 */
	private static Drawable createGrayDivider() {
		int j = Color.parseColor("#dbdbdb");
		GradientDrawable localGradientDrawable2 = new GradientDrawable();
		localGradientDrawable2.setColor(j);
		return localGradientDrawable2;
	}

	/**
	 * A general form of the back icon's selector: paramString2 shows while the view is pressed and
	 * enabled, and paramString1 shows in every other state. The entries are added in the order
	 * given, for the same first-match reason as in createView.
	 */
	private StateListDrawable createStateDrawable(String paramString1,
			String paramString2) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		Drawable localDrawable1 = this.resourceManager.getDrawable(paramString1);
		Drawable localDrawable2 = this.resourceManager.getDrawable(paramString2);
		localStateListDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, localDrawable2);
		localStateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				localDrawable1);
		localStateListDrawable.addState(new int[] {}, localDrawable1);
		return localStateListDrawable;
	}

	/**
	 * Converts dp to whole pixels through ContextUtil, using the Activity as context, so the
	 * result follows that Activity's screen density. Int arguments such as dpToPx(15) are widened
	 * to float.
	 */
	private int dpToPx(float paramFloat) {
		return ContextUtil.dip2px(activity, paramFloat);
	}

	// The pressed look is a tinted copy of the same image, swapped in on touch.
	void setupTouchFeedback(ImageView paramImageView, String paramString) {
		StateListDrawable localStateListDrawable = new StateListDrawable();						//暂时不用这个
		Drawable localDrawable1 = resourceManager.getDrawable(paramString);
		Drawable localDrawable2 = resourceManager.getDrawable(paramString);
		paramImageView.setId(1550);
		// A 4x5 ColorMatrix whose first three rows have only a constant term, so the filtered copy
		// draws every pixel with the same fixed red, green and blue. The last row keeps the source
		// alpha, so the pressed image is a flat single-colour silhouette of the original.
		ColorMatrixColorFilter localColorMatrixColorFilter = new ColorMatrixColorFilter(new float[] { 0.0F, 0.0F,0.0F, 0.0F, 170.0F, 
				0.0F, 0.0F,0.0F, 0.0F, 170.0F, 0.0F, 0.0F, 0.0F, 0.0F, 170.0F, 0.0F, 0.0F, 0.0F,1.0F, 0.0F });
		localDrawable2.setColorFilter(localColorMatrixColorFilter);
		// The normal image goes in now. Each call replaces the view's previous touch listener, so
		// calling this again with another image name, as ToggleClickListener does, changes both
		// the normal and the pressed image.
		paramImageView.setImageDrawable(localDrawable1);
		paramImageView.setOnTouchListener(new ImageTouchListener(this, paramImageView, localDrawable2, localDrawable1));
	}

	/**
	 * Adapter for the help list: one row per title, each a card with a title, an arrow and an
	 * answer text that starts hidden. Rows open and close through a ToggleClickListener created on
	 * every bind.
	 */
	final class HelpAdapter extends BaseAdapter {
		private String[] titles = null;
		private Context context = null;
		private String[] contents = null;
		/**
		 * Optional ChargeInfo list; when it is non-null, getView shows each item's title and value
		 * in place of the array texts at the same position.
		 */
		private List<ChargeInfo> items = null;

		private HelpAdapter(Context context, List<ChargeInfo> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Constructor used by the help list. titles and contents are parallel, and contents must
		 * be at least as long as titles.
		 */
		public HelpAdapter(Context paramString1, String[] paramArrayOfString1,
				String[] paramString2) {
			this.context = paramString1;
			titles = paramArrayOfString1;
			contents = paramString2;
		}

		public final int getCount() {
			// The row count is the titles length alone. The footer that createView adds is handled
			// by ListView's own wrapping adapter and is not counted here.
			return titles.length;
		}

		public final Object getItem(int paramInt) {
			return titles[paramInt];
		}

		/**
		 * The position doubles as the id, so ids stay stable only while the arrays do not change.
		 */
		public final long getItemId(int paramInt) {
			return paramInt;
		}

		public final View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {
			HolderView localHolderView = null;
			// A recycled row already carries its HolderView as its tag. It is reset to closed with
			// a down arrow, so an answer opened on one row never shows on the row that reuses its
			// view.
			if (paramView != null) {
				localHolderView = (HolderView) paramView.getTag();
				localHolderView.content.setVisibility(View.GONE);
				localHolderView.divider.setVisibility(View.GONE);
				setupTouchFeedback(localHolderView.arrow, "list_down_normal.png");
			} else {
				localHolderView = new HolderView();
				// First use: build the header row, which also fills the holder's arrow and title,
				// before the rest of the row.
				LinearLayout localLinearLayout2 = createItemLayout(localHolderView);
				
				localHolderView.content = new TextView(this.context);
				localHolderView.divider = new View(this.context);
				// The answer text and divider start hidden, so a new row appears closed.
				localHolderView.divider.setVisibility(View.GONE);
				localHolderView.content.setVisibility(View.GONE);
				localHolderView.divider.setBackgroundDrawable(resourceManager
						.getDrawable("help_line.png"));
				// A 1dp-high line with 8dp side margins; the -2 width wraps its content.
				LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2,dpToPx(1));
				localLayoutParams2.setMargins(dpToPx(8), 0, dpToPx(8), 0);
				localHolderView.divider.setLayoutParams(localLayoutParams2);
				localHolderView.spacer = new View(context);
				localHolderView.spacer.setBackgroundColor(Color
						.parseColor("#00000000"));
				localHolderView.spacer.setLayoutParams(new ViewGroup.LayoutParams(
						-1, dpToPx(8)));
				localHolderView.content.setTextColor(Color.parseColor("#767676"));
				localHolderView.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				// Padding is 8dp on the left, top and right, with 16dp under the answer.
				localHolderView.content.setPadding(dpToPx(8), dpToPx(8),
						dpToPx(8), dpToPx(16));
				LinearLayout localLinearLayout4 = new LinearLayout(this.context);
				localLinearLayout4
						.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
				localLinearLayout4.setOrientation(LinearLayout.VERTICAL);
				localLinearLayout4.addView(localLinearLayout2);
				localLinearLayout4.addView(localHolderView.content);
				// The card holds the header row above the answer text, on the help_bg nine-patch.
				localLinearLayout4.setBackgroundDrawable(resourceManager
						.getDrawable("help_bg.9.png"));

				LinearLayout localLinearLayout5 = new LinearLayout(this.context);
				// The outermost view uses AbsListView.LayoutParams because ListView expects that
				// type on the views getView returns.
				localLinearLayout5
						.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
				localLinearLayout5.setOrientation(LinearLayout.VERTICAL);
				localLinearLayout5.addView(localLinearLayout4);
				// Storing the holder as the tag is what lets the recycled branch above skip
				// building views.
				localLinearLayout5.setTag(localHolderView);
				paramView = localLinearLayout5;
				// Colour value 0 is fully transparent, so only the card's own background shows.
				localLinearLayout5.setBackgroundColor(0);
			}
			// Texts are set on every bind, for new and recycled rows alike, from the arrays at
			// this position.
			localHolderView.title.setText(titles[paramInt]);
			localHolderView.content.setText(this.contents[paramInt]);
			// With a ChargeInfo list, its title and value overwrite the array texts just set.
			if (this.items != null) {
				localHolderView.title.setText(items.get(paramInt).title);
				localHolderView.content.setText(items.get(paramInt).value);
			}

			// A new listener on each bind ties the click to this row's own content, divider and
			// arrow. Both setOnClickListener calls replace whatever listener a recycled view
			// carried before.
			ToggleClickListener localToggleClickListener = new ToggleClickListener(
					HelpDialog.this, localHolderView.content, localHolderView.divider,
					localHolderView.arrow);
			localHolderView.arrow.setOnClickListener(localToggleClickListener);
			// The arrow and the whole row toggle the answer through the same listener instance.
			paramView.setOnClickListener(localToggleClickListener);
			return paramView;
		}

		/**
		 * Builds the horizontal header row (LinearLayout's default orientation), with the title on
		 * the left and the arrow on the right, and stores both views in the holder.
		 */
		private LinearLayout createItemLayout(HolderView localHolderView) {
			LinearLayout localLinearLayout1 = new LinearLayout(context);
			localLinearLayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			localLinearLayout1.setGravity(Gravity.CENTER_VERTICAL);

			localHolderView.arrow = new ImageView(context);
			localHolderView.title = new TextView(context);
			// Both children ask for full width, so LinearLayout shares out the overflow by weight,
			// and the smaller weight keeps more room. In a 600px row the overflow is 600px: the
			// title gives up 600 x 0.2/1.2 = 100 and keeps 500, while the arrow gives up 500 and
			// keeps 100.
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
			localLayoutParams.gravity = Gravity.RIGHT;
			localHolderView.arrow.setLayoutParams(localLayoutParams);
			// CENTER draws the arrow image unscaled in the middle of its cell.
			localHolderView.arrow.setScaleType(ImageView.ScaleType.CENTER);
			// The arrow starts pointing down, matching a closed row.
			setupTouchFeedback(localHolderView.arrow, "list_down_normal.png");
			localHolderView.title
					.setLayoutParams(new LinearLayout.LayoutParams(-1,
							dpToPx(40), 0.2F));
			// The title text is left-aligned and vertically centred within its 40dp height, with
			// 8dp of padding at the sides.
			localHolderView.title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			localHolderView.title.setTextColor(Color.parseColor("#333333"));
			localHolderView.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			localHolderView.title.setPadding(dpToPx(8),
					dpToPx(3), dpToPx(8), dpToPx(3));
			localLinearLayout1.addView(localHolderView.title);
			localLinearLayout1.addView(localHolderView.arrow);

			return localLinearLayout1;
		}

		/**
		 * Holds a row's views. It is kept as the row's tag so that recycling reaches them without
		 * searching the view tree.
		 */
		final class HolderView {
			public ImageView arrow;
			public TextView title;
			public TextView content;
			public View divider;
			public View spacer;
		}

	}

}
