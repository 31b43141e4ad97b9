/*
 * Builds, entirely in code, a payment-method picker dialog with three parts: a title bar with a
 * close button, a grey row with the product name and price, and a one-column grid with one row per
 * supplied method. createDialog first loads a fresh ResourceManager into the static resources
 * field and fills the static id-to-logo, label and tip maps. It then assembles the view tree and
 * wraps it in a transparent, untitled, non-cancelable 320dp Dialog. PayTypeAdapter reads those
 * static maps through getLogo, getLabel and getTip, so rows can only be bound after createDialog
 * has run. Clicks go to SelectButtonListener and MethodItemClickListener, each built with this
 * instance and the caller's SelectListener.
 */
package com.miriren.android.frame.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.SelectMeThod;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *   支付方式选择对话框
 */
public final class PaySelectDialog 
{		
	/**
	 * The value 187 is also one of the method ids that createDialog puts into the logo, label and
	 * tip maps.
	 */
	private static final int DEFAULT_ID = 187;
	/**
	 * Used only as the anchor of the BELOW rule on the line under the price row; no view in this
	 * class is given this id through setId.
	 */
	private static final int DIVIDER_ID = 1001;
	/**
	 * Id given to the price TextView in the price row.
	 */
	private static final int PRICE_ID = 1002;
	/**
	 * Id given to the line view built under the price row.
	 */
	private static final int LINE_ID = 1008;
	
	/**
	 *   支付方式选择监听器
	 */
	public static interface SelectListener 
	{
		/**
		 *   选择支付方式
		 * @param method  支付方式
		 * @param discount 折扣
		 */
		public void onSelect(int method, double discount);
		
		/**
		 *   取消支付对话框
		 */
		public void onCancel();
	}
	
	
	/**
	 * Set back to false at the start of every createDialog call. It is package-private, so code in
	 * the same package can read or change it through the instance passed to the click listeners.
	 */
	boolean confirmed = false;	
	
	private static PaySelectDialog instance = null;	
	private PaySelectDialog(){}
	
	/**
	 * Lazily creates the instance on the first call and returns that same object on later calls;
	 * the null check is not synchronized.
	 */
	public static PaySelectDialog getInstance()
	{
		if(null == instance){instance = new PaySelectDialog();}
		return instance;
	}

	/**
	 * Static and replaced on every createDialog call. getLogo, getLabel, getTip,
	 * createStateDrawable and the adapter's discount text all read it, so they need a createDialog
	 * call to have assigned and committed it first.
	 */
	private static ResourceManager resources = null;
	
	/**
	 * Log tag used by formatDiscount.
	 */
	private static final String TAG = "SelectDialog";
	
	/**
	 * Returns the dialog without showing it, so the caller must call show(). Because it is not
	 * cancelable by back press or by an outside touch, closing depends on the listeners wired to
	 * the close button and the list. methodList must not be null: the adapter calls size() on it.
	 * price is shown through float-to-string conversion.
	 */
	public final Dialog createDialog(Context context, String productName, float price, ArrayList<SelectMeThod> methodList, final SelectListener listener)
	{
		// Clears any state left by a dialog built earlier, since the instance is shared.
		confirmed = false;
		
		// A new manager is built on each call. Both search paths are registered and then committed
		// before any getString or getDrawable lookup below.
		resources = new ResourceManager(context);
		resources.addStringPath("miriren/resouce", "string", "values.xml");
		resources.addDrawablePath("miriren/resouce", "drawable");
		resources.commit();
		// The maps are static HashMaps, so put replaces an existing entry and repeated calls leave
		// one entry per id. Several ids share a file: 6, 31 and 157 map to one logo; 79, 161, 186
		// and 187 map to another; 44 maps to its own.
		logoNames.put(6,  "third_center_alipay_logo.png"); //支付宝支付
		logoNames.put(44, "third_center_yilan_logo.png");  //翼览支付
		logoNames.put(79, "third_center_wechat_logo.png"); //微信支付	
		logoNames.put(187, "third_center_wechat_logo.png"); //微信支付
		logoNames.put(31, "third_center_alipay_logo.png"); //支付宝支付
		logoNames.put(157, "third_center_alipay_logo.png"); //支付宝支付
		logoNames.put(161, "third_center_wechat_logo.png"); //微信支付
		logoNames.put(186, "third_center_wechat_logo.png"); //微信支付
		
		
		//标题
		labelNames.put(6, resources.getString("thrird_center_dialog_alipay"));
		// Labels are read from string resources here, after commit, and cached by method id; ids
		// with no entry fall back in getLabel.
		labelNames.put(44, resources.getString("thrird_center_dialog_yilian"));
		labelNames.put(79, resources.getString("thrird_center_dialog_wechat"));
		labelNames.put(187, resources.getString("thrird_center_dialog_wechat"));
		labelNames.put(161, resources.getString("thrird_center_dialog_wechat"));
		labelNames.put(31, resources.getString("thrird_center_dialog_alipay"));
		labelNames.put(157, resources.getString("thrird_center_dialog_alipay"));
		labelNames.put(186, resources.getString("thrird_center_dialog_wechat"));
		
		//标题下的引导文字
		tipNames.put(6,   resources.getString("thrird_center_dialog_alipay_tip"));  //支付宝支付
		// Tip texts are cached the same way and fall back in getTip for ids with no entry.
		tipNames.put(44,  resources.getString("thrird_center_dialog_yilian_tip"));  //翼览支付
		tipNames.put(79,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付	
		tipNames.put(187,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付	
		tipNames.put(161,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付	
		tipNames.put(31,  resources.getString("thrird_center_dialog_alipay_tip"));  //支付宝支付
		tipNames.put(157,  resources.getString("thrird_center_dialog_alipay_tip"));  //支付宝支付
		
		tipNames.put(186,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付
		/**1.标题栏*/
		LinearLayout dialogView = 
				new LinearLayout(context);
		// Children are added in this order: title bar, divider, price row, divider, payment list.
		dialogView.setOrientation(LinearLayout.VERTICAL);
		
		//标题栏
		RelativeLayout title = new RelativeLayout(context);
		{
			// Title text is centered in a 45dp-high RelativeLayout; its id 1 only needs to be
			// unique inside that parent.
			TextView t = new TextView(context);
			t.setText(resources.getString("thrird_center_dialog_title"));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			t.setLayoutParams(lp);	
			t.setTextColor(Color.parseColor("#333333"));
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			t.setId(1);
			
			ImageView button = new ImageView(context);

			// StateListDrawable picks the first state set that matches, so pressed+enabled must
			// come before enabled-only. The empty set is last, as the catch-all for a disabled
			// button.
			StateListDrawable sd = new StateListDrawable();
			{
				Drawable  normal = 
					resources.getDrawable("third_close_normal.png");
		
				Drawable  selected =
					resources.getDrawable("third_close_press.png");
		
				sd.addState(
						new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
						selected);
		
				sd.addState(new int[]{android.R.attr.state_enabled}, normal);
				sd.addState(new int[]{}, normal);
				
				

				button.setImageDrawable(sd);
				
				// A 30dp square close button pinned to the right and bottom of the title bar, with
				// 12dp margins on top, right and bottom.
				lp = new RelativeLayout.LayoutParams(
					ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 30));
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				lp.setMargins(0, ContextUtil.dip2px(context, 12),
						ContextUtil.dip2px(context, 12), ContextUtil.dip2px(context, 12));
				
				button.setLayoutParams(lp);
				button.setScaleType(ScaleType.FIT_CENTER);
				// The close button's click is handled by a SelectButtonListener built with this
				// instance and the caller's listener.
				button.setOnClickListener(new SelectButtonListener(this, listener));
			}
			
			// The title bar is full width and 45dp tall, converted to pixels for the current
			// screen density.
			title.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 45)));
			title.addView(t);	
			title.addView(button);
		}	
		//软件名字层
		RelativeLayout name = new RelativeLayout(context);
		{
			TextView t = new TextView(context);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			t.setText(productName);
			t.setLayoutParams(lp);	
			t.setTextColor(Color.parseColor("#333333"));
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			TextView name_extra = new TextView(context);
			
			RelativeLayout.LayoutParams lp_extra = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			name_extra.setText(productName);
			name_extra.setLayoutParams(lp_extra);	
			name_extra.setTextColor(Color.parseColor("#333333"));
			name_extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			name.addView(t);
			name.addView(name_extra);
			
		}
		dialogView.addView(title);
		// Each divider is a new View, because one View instance can have only one parent.
		dialogView.addView(createDivider(context));
		
		//价格显示栏
		RelativeLayout priceRelalayout = new RelativeLayout(context);
		{
			// Product name on the left of the price row, 40dp tall, vertically centered, with id
			// 1005.
			TextView t = new TextView(context);
			t.setText(productName);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);	
			t.setLayoutParams(lp);	
			t.setId(1005);
			t.setTextColor(Color.parseColor("#333333"));
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t.setGravity(Gravity.CENTER);
			
			
			TextView t1 = new TextView(context);
			// String concatenation uses Float.toString, so 6f shows as "¥6.0" and 12.5f as
			// "¥12.5"; there is no fixed number of decimals.
			t1.setText("¥"+price);
			lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
			// The price is pinned to the right edge and vertically centered, with 12dp of right
			// padding inside the text view.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			t1.setPadding(0, 0, ContextUtil.dip2px(context, 12), 0);
			t1.setLayoutParams(lp);	
			t1.setTextColor(Color.parseColor("#ff6000"));
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// setFakeBoldText draws the text bolder without needing a bold typeface file.
			t1.getPaint().setFakeBoldText(true);;
			t1.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			t1.setId(PRICE_ID);		
			
			
			
			 //下面的虚线
			RelativeLayout.LayoutParams lp_line = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp_line.addRule(RelativeLayout.BELOW, DIVIDER_ID);
			View line = new View(context);
			line.setLayoutParams(lp_line);
			line.setBackgroundColor(Color.parseColor("#dbdbdb"));
			line.setId(LINE_ID);
			
			priceRelalayout.addView(t);		
			priceRelalayout.addView(t1);
			// The row gets 20dp of left padding so the name is inset, a 78dp height and a light
			// grey background.
			priceRelalayout.setPadding(ContextUtil.dip2px(context, 20), 0, 0, 0);
			priceRelalayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 78)));
			priceRelalayout.setBackgroundColor(Color.parseColor("#ebebeb"));
		}
		dialogView.addView(priceRelalayout);
		dialogView.addView(createDivider(context));
		
		/**3.支付列表*/
		LinearLayout pay = new LinearLayout(context);
		{
			pay.setOrientation(LinearLayout.VERTICAL);
			pay.setBackgroundColor(Color.parseColor("#ffffff"));
			pay.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			// A GridView with one column acts as a vertical list. The layout params -1 and -2 are
			// MATCH_PARENT and WRAP_CONTENT.
			GridView list = new GridView(context);
			
			AbsListView.LayoutParams lp = 
					new AbsListView.LayoutParams(-1, -2);
			int space = ContextUtil.dip2px(context, 2);
			list.setPadding(0, 0, 0, 0);
			list.setLayoutParams(lp);
			list.setNumColumns(1);
			list.setHorizontalSpacing(ContextUtil.dip2px(context, 0));
			list.setVerticalSpacing(ContextUtil.dip2px(context, 0));
			
			// The adapter keeps a reference to methodList rather than a copy. If the list changes
			// after this point, notifyDataSetChanged is needed before the grid shows the change.
			PayTypeAdapter adapter = new PayTypeAdapter(context, methodList);
			list.setAdapter(adapter);
			// A transparent selector hides the grid's default highlight, so only the pressed
			// colour from each row's own background is visible.
			list.setSelector(new ColorDrawable(0x00000000));
			
			pay.addView(list);
			// Row clicks go to a MethodItemClickListener built with this instance, the caller's
			// listener and the same methodList that the adapter reads.
			list.setOnItemClickListener(new MethodItemClickListener(this, listener, methodList));
		}	
		dialogView.addView(pay);
		
		// Insets the content 1dp at the sides and 3dp at the bottom inside the nine-patch
		// background set next.
		dialogView.setPadding(ContextUtil.dip2px(context, 1),
			0, ContextUtil.dip2px(context, 1), ContextUtil.dip2px(context, 3));
		 
		dialogView.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));
		
		{
			new Dialog(context);
			Dialog dlg = new Dialog(context);
			
			// A transparent window background means the only frame drawn is dialogView's
			// nine-patch.
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			// requestWindowFeature must come before content is set, otherwise Android throws an
			// AndroidRuntimeException; that is why this call precedes setContentView.
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.getWindow().setContentView(dialogView);
			// With both flags false, neither an outside touch nor the back key closes the dialog;
			// only code can dismiss it.
			dlg.setCanceledOnTouchOutside(false);
			
			dlg.setCancelable(false);
			
			// The window height wraps the content and the width is fixed at 320dp converted to
			// pixels. setAttributes below applies both values.
			LayoutParams params = dlg.getWindow().getAttributes();
			params.height = LayoutParams.WRAP_CONTENT;
			params.width = 
				ContextUtil.dip2px(context, 320);
			
			// Dims whatever lies behind the dialog window.
			dlg.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);   
			dlg.getWindow().setAttributes(params);
			
			return dlg;
		}
	}
	
	/**
	 * Builds the same view tree as createDialog, but without loading resources, filling the maps
	 * or wrapping it in a Dialog. It reads the static resources field, so that field must already
	 * be set by a createDialog call.
	 */
	private View createContentView(Context context, String productName, float price, ArrayList<SelectMeThod> methodList, final SelectListener listener) 
	{
		LinearLayout dialogView = new LinearLayout(context);
				dialogView.setOrientation(LinearLayout.VERTICAL);
				
				//标题栏
				RelativeLayout title = new RelativeLayout(context);
				{
					TextView t = new TextView(context);
					t.setText(resources.getString("thrird_center_dialog_title"));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					t.setLayoutParams(lp);	
					t.setTextColor(Color.parseColor("#333333"));
					t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					t.setId(1);
					
					ImageView button = new ImageView(context);

					StateListDrawable sd = new StateListDrawable();
					{
						Drawable  normal = 
							resources.getDrawable("third_close_normal.png");
				
						Drawable  selected =
							resources.getDrawable("third_close_press.png");
				
						sd.addState(
								new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
								selected);
				
						sd.addState(new int[]{android.R.attr.state_enabled}, normal);
						sd.addState(new int[]{}, normal);
						
						

						button.setImageDrawable(sd);
						
						lp = new RelativeLayout.LayoutParams(
							ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 30));
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						lp.setMargins(0, ContextUtil.dip2px(context, 12),
								ContextUtil.dip2px(context, 12), ContextUtil.dip2px(context, 12));
						
						button.setLayoutParams(lp);
						button.setScaleType(ScaleType.FIT_CENTER);
						// The close button is wired the same way as in createDialog: a
						// SelectButtonListener built with this instance and the given listener.
						button.setOnClickListener(new SelectButtonListener(this, listener));
					}
					
					title.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 45)));
					title.addView(t);	
					title.addView(button);
				}	
				//软件名字层
				RelativeLayout name = new RelativeLayout(context);
				{
					TextView t = new TextView(context);
					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					t.setText(productName);
					t.setLayoutParams(lp);	
					t.setTextColor(Color.parseColor("#333333"));
					t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					
					TextView name_extra = new TextView(context);
					
					RelativeLayout.LayoutParams lp_extra = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					name_extra.setText(productName);
					name_extra.setLayoutParams(lp_extra);	
					name_extra.setTextColor(Color.parseColor("#333333"));
					name_extra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					
					name.addView(t);
					name.addView(name_extra);
					
				}
				dialogView.addView(title);
				dialogView.addView(createDivider(context));
				
				//价格显示栏
				RelativeLayout priceRelalayout = new RelativeLayout(context);
				{
					TextView t = new TextView(context);
					t.setText(productName);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
					lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);	
					t.setLayoutParams(lp);	
					t.setId(1005);
					t.setTextColor(Color.parseColor("#333333"));
					t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					t.setGravity(Gravity.CENTER);
					
					
					TextView t1 = new TextView(context);
					// Same float-to-string price format as in createDialog, for example "¥12.5".
					t1.setText("¥"+price);
					lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					t1.setPadding(0, 0, ContextUtil.dip2px(context, 12), 0);
					t1.setLayoutParams(lp);	
					t1.setTextColor(Color.parseColor("#ff6000"));
					t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					t1.getPaint().setFakeBoldText(true);;
					t1.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
					t1.setId(PRICE_ID);		
					
					
					
					 //下面的虚线
					RelativeLayout.LayoutParams lp_line = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1);
					lp_line.addRule(RelativeLayout.BELOW, DIVIDER_ID);
					View line = new View(context);
					line.setLayoutParams(lp_line);
					line.setBackgroundColor(Color.parseColor("#dbdbdb"));
					line.setId(LINE_ID);
					
					priceRelalayout.addView(t);		
					priceRelalayout.addView(t1);
					priceRelalayout.setPadding(ContextUtil.dip2px(context, 20), 0, 0, 0);
					priceRelalayout.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 78)));
					priceRelalayout.setBackgroundColor(Color.parseColor("#ebebeb"));
				}
				dialogView.addView(priceRelalayout);
				dialogView.addView(createDivider(context));
				
				/**3.支付列表*/
				LinearLayout pay = new LinearLayout(context);
				{
					pay.setOrientation(LinearLayout.VERTICAL);
					pay.setBackgroundColor(Color.parseColor("#ffffff"));
					pay.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					
					GridView list = new GridView(context);
					
					AbsListView.LayoutParams lp = 
							new AbsListView.LayoutParams(-1, -2);
					int space = ContextUtil.dip2px(context, 2);
					list.setPadding(0, 0, 0, 0);
					list.setLayoutParams(lp);
					list.setNumColumns(1);
					list.setHorizontalSpacing(ContextUtil.dip2px(context, 0));
					list.setVerticalSpacing(ContextUtil.dip2px(context, 0));
					
					PayTypeAdapter adapter = new PayTypeAdapter(context, methodList);
					list.setAdapter(adapter);
					list.setSelector(new ColorDrawable(0x00000000));
					
					pay.addView(list);
					// Row clicks are wired to the same listener and list that the adapter reads.
					list.setOnItemClickListener(new MethodItemClickListener(this, listener, methodList));
				}	
				dialogView.addView(pay);
				
				dialogView.setPadding(ContextUtil.dip2px(context, 1),
					0, ContextUtil.dip2px(context, 1), ContextUtil.dip2px(context, 3));
				 
				dialogView.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));
				
				return dialogView;
	}		
	
	/**
	 *   分割线
	 */
	private static View createDivider(Context context)
	{
		// A full-width bar, 1dp tall after density conversion, coloured #CBCCD0; the callers add
		// it between sections of a vertical LinearLayout.
		View divider = new View(context);

		RelativeLayout.LayoutParams lpDivider = 
			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				ContextUtil.dip2px(context, 1));
		
		
		divider.setLayoutParams(lpDivider);
		divider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		
		return divider;
	}
	
	/**
	 * Applies the same window setup as the end of createDialog: transparent background, no title,
	 * not cancelable, width 320dp, wrapped height and dim behind. As there, the feature request
	 * comes before setContentView.
	 */
	private static Dialog wrapInDialog( Context context, View view, int wrapwidth, int wrapheight )
	{
		new Dialog(context);
		Dialog dlg = new Dialog(context);
		
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setContentView(view);
		dlg.setCanceledOnTouchOutside(false);
		
		dlg.setCancelable(false);
		
		LayoutParams params = dlg.getWindow().getAttributes();
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = 
			ContextUtil.dip2px(context, 320);
		
		dlg.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);   
		dlg.getWindow().setAttributes(params);
		
		return dlg;
	}
	//价格显示栏
	private static View createPriceRow(Context context, String productName, float price)
	{
		// Builds the same grey name-and-price row as createDialog. It is static and reads no
		// resources, so it does not depend on createDialog having run.
		RelativeLayout priceRelalayout = new RelativeLayout(context);
		{
			TextView t = new TextView(context);
			t.setText(productName);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);	
			t.setLayoutParams(lp);	
			t.setId(1005);
			t.setTextColor(Color.parseColor("#333333"));
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			t.setGravity(Gravity.CENTER);
			
			
			TextView t1 = new TextView(context);
			// For example a price of 9.9f shows as "¥9.9".
			t1.setText("¥"+price);
			lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			t1.setPadding(0, 0, ContextUtil.dip2px(context, 12), 0);
			t1.setLayoutParams(lp);	
			t1.setTextColor(Color.parseColor("#ff6000"));
			t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			t1.getPaint().setFakeBoldText(true);;
			t1.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
			t1.setId(PRICE_ID);		
			
			
			
			 //下面的虚线
			RelativeLayout.LayoutParams lp_line = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp_line.addRule(RelativeLayout.BELOW, DIVIDER_ID);
			View line = new View(context);
			line.setLayoutParams(lp_line);
			line.setBackgroundColor(Color.parseColor("#dbdbdb"));
			line.setId(LINE_ID);
			
			priceRelalayout.addView(t);		
			priceRelalayout.addView(t1);
			priceRelalayout.setPadding(ContextUtil.dip2px(context, 20), 0, 0, 0);
			priceRelalayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 78)));
			priceRelalayout.setBackgroundColor(Color.parseColor("#ebebeb"));
			return priceRelalayout;
		}
	}
	
	/**
	 *   支付列表
	 */
	private LinearLayout createListView(
			Context context, ArrayList<SelectMeThod> methodList, SelectListener listener)
	{
		// Builds the same one-column grid section as createDialog and returns its container; the
		// grid is wired to the given listener and list.
		LinearLayout pay = new LinearLayout(context);
		{
			pay.setOrientation(LinearLayout.VERTICAL);
			pay.setBackgroundColor(Color.parseColor("#ffffff"));
			pay.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			
			GridView list = new GridView(context);
			
			AbsListView.LayoutParams lp = 
					new AbsListView.LayoutParams(-1, -2);
			int space = ContextUtil.dip2px(context, 2);
			list.setPadding(0, 0, 0, 0);
			list.setLayoutParams(lp);
			list.setNumColumns(1);
			list.setHorizontalSpacing(ContextUtil.dip2px(context, 0));
			list.setVerticalSpacing(ContextUtil.dip2px(context, 0));
			
			PayTypeAdapter adapter = new PayTypeAdapter(context, methodList);
			list.setAdapter(adapter);
			list.setSelector(new ColorDrawable(0x00000000));
			
			pay.addView(list);
			list.setOnItemClickListener(new MethodItemClickListener(this, listener, methodList));
		}
		
		return pay;
	}
	
	
	/**
	 * Inner class binding one SelectMeThod per row. It reads the outer class's static resources
	 * and maps, so it can only bind rows after createDialog has filled them.
	 */
	final class PayTypeAdapter extends BaseAdapter //继承BaseAdapter,相当于ListAdapter
	{
		private Context context = null; //上下文对象
		private List<SelectMeThod> items = null;
		/**
		 * These small ids are anchors for RelativeLayout rules inside a single row. Each row is
		 * its own RelativeLayout, so repeating the same ids in every row causes no clash.
		 */
		private int iconId = 11;
		private int nameId = 12;
		private int dividerId = 13;
		
		/**
		 *   构造函数
		 */
		public PayTypeAdapter(Context ctx, ArrayList<SelectMeThod> itemlist)
		{
			// Stores the list reference as given; a null list makes getCount throw a
			// NullPointerException.
			context = ctx;
			items = itemlist;
		}
		
		@Override
		public final int getCount() 
		{
			// One row per list entry; an empty list gives an empty grid.
			return items.size();  //条目数目
		}

		@Override
		public final Object getItem(int item) 
		{
			return items.get(item); //根据条目id 返回条目item
		}

		@Override
		public final long getItemId(int item) 
		{
			// Uses the row position as its id, since the entries carry no other stable key here.
			return item;
		}

		@Override
		public final View getView(int position, View convertview, ViewGroup parentview)
		{
			View view;
			// A row is built only when the grid has none to recycle. A recycled row already has
			// its ViewHolder in its tag, so every path ends in bindItem, which resets all fields
			// for the new position.
			if(convertview == null)
			{
				ViewHolder holder = new ViewHolder();
				
				view = buildItemView(context, holder);
				
				view.setTag(holder);
			}
			else
			{
				view = convertview;
			}
			// bindItem sets every field and both visibility states, so a recycled row never keeps
			// text, an icon or a hidden badge from its previous position.
			bindItem((ViewHolder) view.getTag(), position);
			
			return view;
		}
		
		private void bindItem(ViewHolder holder, int position)
		{
			// Unknown method ids still get a row, because getLogo, getLabel and getTip fall back
			// to the sms entries.
			SelectMeThod method_me = items.get(position);
			holder.icon.setImageDrawable(getLogo(method_me.methodid));
			holder.nameView.setText(getLabel(method_me.methodid));
			holder.tipView.setText(getTip(method_me.methodid));
			// The discount is scaled by ten before formatting. For example 0.75 becomes 7.5 and
			// shows as "7.5", while 0.8 becomes 8.0, formats to "8.0" and loses its trailing zero
			// to become "8".
			String divider = formatDiscount(method_me.discount * 10, 1);
			holder.priceView.setText(buildDiscountText(divider, resources.getString("thrird_center_dialog_discount")));
			// The comparison is an exact double match: only a discount of exactly 1 hides the
			// badge, and any other value, above 1 too, shows it.
			holder.priceView.setVisibility(method_me.discount == 1 ? View.GONE : View.VISIBLE);
			// The last row hides its bottom line, so no line is drawn under the final entry.
			holder.bottomLine.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
		}
		
		/**
		 * Builds one 60dp row and stores each child in the holder so bindItem can reach it without
		 * a lookup. The name sits above a centered 1dp anchor view and the tip sits under the
		 * name, which keeps the two lines around the row's vertical middle.
		 */
		private View buildItemView(Context context, ViewHolder holder)
		{
			//第一级容器
			RelativeLayout rel_all = new RelativeLayout(context);
			//第二级控件
			
			{
				//logo图标
				holder.icon = new ImageView(context);
				// The icon is a 24dp square with 15dp of left margin and 12dp of right margin; the
				// name and tip are placed RIGHT_OF it through iconId.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ContextUtil.dip2px(context, 24), ContextUtil.dip2px(context, 24));
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				lp.setMargins(ContextUtil.dip2px(context, 15), 0,
						ContextUtil.dip2px(context, 12), 0);
				holder.icon.setLayoutParams(lp);
				holder.icon.setScaleType(ScaleType.FIT_CENTER);
				holder.icon.setId(iconId);
				
				 //中间的虚线
				holder.divider = new View(context);
				// The anchor view is 100dp wide and vertically centered. No background is set on
				// it, so it draws nothing and only gives the name a position to sit ABOVE.
				RelativeLayout.LayoutParams lp_divider = new RelativeLayout.LayoutParams(
						ContextUtil.dip2px(context, 100), ContextUtil.dip2px(context, 1));
					lp_divider.addRule(RelativeLayout.CENTER_VERTICAL);
					holder.divider.setLayoutParams(lp_divider);
					holder.divider.setId(dividerId);
				
				holder.nameView = new TextView(context);
				// The name is placed right of the icon and above the centered anchor, so its
				// bottom edge lines up with the row's middle.
				RelativeLayout.LayoutParams lp_name = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp_name.addRule(RelativeLayout.RIGHT_OF, iconId);				
					lp_name.addRule(RelativeLayout.ABOVE, dividerId);	
					lp_name.setMargins(0,0, 0, 0);	
					holder.nameView.setTextColor(Color.parseColor("#333333"));
					holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					holder.nameView.setGravity(Gravity.LEFT);
					holder.nameView.setLayoutParams(lp_name);

					holder.nameView.setId(nameId);
				
					holder.tipView = new TextView(context);
					// The tip is placed right of the icon and below the name, in a lighter,
					// smaller text.
					lp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.RIGHT_OF, iconId);				
					lp.addRule(RelativeLayout.BELOW, nameId);	
					lp_name.setMargins(0, ContextUtil.dip2px(context, 6), 0, 0);		
					holder.tipView.setTextColor(Color.parseColor("#b6b6b6"));
					holder.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					holder.tipView.setGravity(Gravity.LEFT);
					holder.tipView.setLayoutParams(lp);
				
					holder.priceView = new TextView(context);
					// The discount badge is 70dp wide, pinned to the right with a 12dp margin and
					// vertically centered, with light text on the rounded red shape from
					// createDiscountBackground.
					lp = new RelativeLayout.LayoutParams(
							ContextUtil.dip2px(context, 70), LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					lp.setMargins(0, 0, ContextUtil.dip2px(context, 12),0);					
					holder.priceView.setTextColor(Color.parseColor("#FFF29A"));
					holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					holder.priceView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);					
					holder.priceView.setLayoutParams(lp);
					holder.priceView.setBackgroundDrawable(createDiscountBackground());
				//下面的虚线
					holder.bottomLine = new View(context);
					// A 1dp line pinned to the bottom of the row; bindItem hides it on the last
					// position.
					lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						holder.bottomLine.setLayoutParams(lp);
						holder.bottomLine.setBackgroundColor(Color.parseColor("#dbdbdb"));
						
						
						rel_all.addView(holder.icon);
						rel_all.addView(holder.divider);
						rel_all.addView(holder.nameView);
						rel_all.addView(holder.tipView);
						rel_all.addView(holder.priceView);
						rel_all.addView(holder.bottomLine);
						
						// The row's background is white normally and #ebebeb while pressed; it
						// shows because the grid's selector is transparent.
						rel_all.setBackgroundDrawable(createColorStateDrawable("#ffffff", "#ebebeb"));
						// Uses AbsListView.LayoutParams because the row's parent is the GridView.
						rel_all.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 60)));
						
							return rel_all;
					
				}

		}
		private String formatDiscount(double discount, int scale){
			StringBuilder strDiscount = new StringBuilder();
			// setScale(1, HALF_UP) always leaves exactly one digit after the point. For example
			// 7.5 gives "7.5" and 10.0 gives "10.0".
			strDiscount.append(new BigDecimal(discount).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
			LogUtil.i(TAG," last = "+ strDiscount.charAt(strDiscount.length() - 1));
			//strDiscount 为1.0折形式   2.2折形式  在此判断  并去掉后面的0
			String str = null;
			// When the last character is '0', dropping the last two characters removes ".0". For
			// example "8.0" becomes "8" and "10.0" becomes "10", while "7.5" is kept as is.
			if(strDiscount.charAt(strDiscount.length() - 1) == '0'){
				str = strDiscount.substring(0,strDiscount.length() - 2);
			}else {
				str = strDiscount.toString();
			}
			return str;
		}
		private SpannableString buildDiscountText(String divider, String designName){
			// The number part, from 0 to divider.length(), is bold and 14dp converted to pixels,
			// since AbsoluteSizeSpan takes pixels here. The suffix that follows is 10dp. For
			// example "7.5" plus the suffix gives a bold span over characters 0 to 3 and a smaller
			// span for the rest.
			SpannableString styledText = new SpannableString(divider + designName);
			styledText.setSpan(new AbsoluteSizeSpan(ContextUtil.dip2px(context, 14)), 0, divider.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, divider.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new AbsoluteSizeSpan(ContextUtil.dip2px(context, 10)), divider.length(), divider.length() + designName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			return styledText;
		}
		/**
		 * Holds the child views of one row; it is stored as the row's tag in getView.
		 */
		final class ViewHolder {
			public ImageView icon; //图标
			public TextView nameView; //支付方式名称	
			public View divider; //中间分割线		
			
			public TextView priceView; //折扣	
			
			public TextView tipView; //提示
			
			public View bottomLine;	//底部条状线
		}
	}
	
	
	
	/**
	 * A rounded #F7385F rectangle with a corner radius of 5 pixels. The stroke width is 0, so no
	 * separate border is drawn.
	 */
	private static Drawable createDiscountBackground()
	{
		int stroke_color = Color.parseColor("#F7385F");
		int fill_color = Color.parseColor("#F7385F");
		
		GradientDrawable gd = new GradientDrawable();			
		gd.setColor(fill_color);
		gd.setCornerRadius(5);
		gd.setStroke(0, stroke_color);			
		return gd;
	}
	
	private static Drawable getLogo(int id)
	{
		// Method ids with no mapped logo fall back to the sms logo. The drawable comes from the
		// static resources, which must already be set.
		String logo = logoNames.get(id);
		if(null == logo) 
		{
			logo = "third_center_sms_logo.png";
		}
		
		return resources.getDrawable(logo);
	}
	
	private static String getLabel(int id)
	{
		// Method ids with no mapped label fall back to the sms label string.
		String label = labelNames.get(id);
		if(null == label) label = resources.getString("thrird_center_dialog_sms");
		return label;
	}
	
	private static String getTip(int id)
	{
		// Method ids with no mapped tip fall back to the sms tip string.
		String tip = tipNames.get(id);
		if(null == tip) tip = resources.getString("thrird_center_dialog_sms_tip");
		return tip;
	}
	
	//logo
	private static HashMap<Integer, String> logoNames = new HashMap<Integer, String>();
	//标题
	private static HashMap<Integer, String> labelNames = new HashMap<Integer, String>();
	//标题下的引导文字
	private static HashMap<Integer, String> tipNames = new HashMap<Integer, String>();
	
	private static void initMaps()
	{

		// Puts the same entries as createDialog into the shared static maps; put replaces existing
		// keys, so calling it again adds no duplicates.
		logoNames.put(6,  "third_center_alipay_logo.png"); //支付宝支付
		logoNames.put(44, "third_center_yilan_logo.png");  //翼览支付
		logoNames.put(79, "third_center_wechat_logo.png"); //微信支付		
		logoNames.put(187, "third_center_wechat_logo.png"); //微信支付
		
		logoNames.put(31, "third_center_alipay_logo.png"); //支付宝支付
		logoNames.put(157, "third_center_alipay_logo.png"); //支付宝支付
		logoNames.put(161, "third_center_wechat_logo.png"); //微信支付
		
		logoNames.put(186, "third_center_wechat_logo.png"); //微信支付
		
		//标题
		labelNames.put(6, resources.getString("thrird_center_dialog_alipay"));
		// The label and tip lookups read the static resources, so this must run after a
		// ResourceManager has been assigned and committed.
		labelNames.put(44, resources.getString("thrird_center_dialog_yilian"));
		labelNames.put(79, resources.getString("thrird_center_dialog_wechat"));
		labelNames.put(187, resources.getString("thrird_center_dialog_wechat"));		
		labelNames.put(161, resources.getString("thrird_center_dialog_wechat"));		
		labelNames.put(31, resources.getString("thrird_center_dialog_alipay"));
		labelNames.put(157, resources.getString("thrird_center_dialog_alipay"));
		labelNames.put(186, resources.getString("thrird_center_dialog_wechat"));
		
		//标题下的引导文字
		tipNames.put(6,   resources.getString("thrird_center_dialog_alipay_tip"));  //支付宝支付
		tipNames.put(44,  resources.getString("thrird_center_dialog_yilian_tip"));  //翼览支付
		tipNames.put(79,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付	
		tipNames.put(187,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付
		tipNames.put(161,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付	
		tipNames.put(31,  resources.getString("thrird_center_dialog_alipay_tip"));  //支付宝支付
		tipNames.put(157,  resources.getString("thrird_center_dialog_alipay_tip"));  //支付宝支付
		tipNames.put(186,  resources.getString("thrird_center_dialog_wechat_tip"));  //微信支付
	}
	
	/**
	 *   创建按钮状态
	 * @param normal_name 默认状态
	 * @param pressed_name 按下
	 */
	private static StateListDrawable createStateDrawable(String normal_name, String pressed_name)
	{
		// Builds the same pressed/normal selector as the inline close-button code. The
		// pressed+enabled state is added first because the first matching state wins, and the
		// empty set is the fallback.
		StateListDrawable sd = new StateListDrawable();

		Drawable  normal = resources.getDrawable(normal_name);
		Drawable  selected = resources.getDrawable(pressed_name);
		
		sd.addState(new int[]{
				android.R.attr.state_pressed, 
				android.R.attr.state_enabled}, selected);
		
		sd.addState(new int[]{android.R.attr.state_enabled}, normal);
		sd.addState(new int[]{}, normal);
		
		return sd;
	}
	
	/**
	 * Both colours go through Color.parseColor, which throws IllegalArgumentException on a string
	 * it cannot parse, such as a name without a leading '#' that it does not recognise.
	 */
	private static StateListDrawable createColorStateDrawable( String normalColor, String pressedColor )
	{
		StateListDrawable sd = new StateListDrawable();

		ColorDrawable normal = new ColorDrawable(Color.parseColor(normalColor));
		ColorDrawable pressed = new ColorDrawable(Color.parseColor(pressedColor));

		// The pressed colour is listed before the enabled-only normal colour, because
		// StateListDrawable picks the first matching entry; the empty state set catches a disabled
		// view.
		sd.addState(new int[]{
				android.R.attr.state_pressed, 
				android.R.attr.state_enabled}, pressed);
		
		sd.addState(new int[]{android.R.attr.state_enabled}, normal);
		sd.addState(new int[]{}, normal);
		
		return sd;
	}
	
	
}
