/*
 * Builds a payment confirmation dialog entirely in code, with no XML layouts: it shows an order
 * description, the original and discounted price and a confirm button, and reports the user's
 * choice through Callback2. createDialog must run first on every use, because it reloads the
 * static ResourceManager from which createContentView and createStateDrawable take every string
 * and image. wrapDialog then places the finished view in a fixed-size window that cannot be
 * cancelled. The view is a vertical stack of a title bar, dividers, a RelativeLayout price area
 * whose children are positioned by the fixed IDs, and a button frame. The close and confirm
 * listeners set the shared dismissed flag before calling the callback, and the help icon opens an
 * agreement dialog.
 */
package com.zalrivio.android.alipay.nopwd;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;

import java.math.BigDecimal;

public final class PayBuyDialogHelper {
    private static final String TAG = "AlipayFastDialog";

    /**
     * Static and shared by every method here, and replaced on each createDialog call, so drawables
     * and strings always come from the most recent context. createStateDrawable and
     * createContentView must run only after createDialog has set it.
     */
    private static ResourceManager resources;

    /**
     * Created lazily by getInstance and then kept for the life of the process, so instance state
     * such as dismissed carries over between dialogs.
     */
    private static PayBuyDialogHelper instance = null;

	/**
	 * Sibling IDs inside the price RelativeLayout, used by its BELOW, ALIGN_BOTTOM and LEFT_OF
	 * rules. They only need to be unique among the children of that layout.
	 */
	private static final int payLabelId = 1001, discountId = 1002, priceId = 1003, 
			orderInfoId = 1005, dividerId = 1007, bottomDividerId = 1008;

	/**
	 * Given to the title TextView so other views can refer to it by ID.
	 */
	private static final int titleId = 12;

	/**
	 * Instance state on the singleton: createDialog resets it to false, and the confirm and close
	 * listeners set it to true before they call the callback.
	 */
	private boolean dismissed = false;

    /**
     * Implemented by the caller of createDialog. Each tap on close or confirm calls one of these
     * methods. Nothing in this class calls dismiss on the dialog, so closing it is left to the
     * implementation.
     */
    public interface Callback2 {
        /**
         * 取消
         */
        public void onCancel();
        
        /**
         * 是
         */
        public void onConfirm();
    }
    
    /**
     * Private so that getInstance is the only way to get a helper.
     */
    private PayBuyDialogHelper() {}


    /**
     * Creates the helper on the first call and returns that same object on every later call.
     */
    public static PayBuyDialogHelper getInstance() {
        if (instance == null) {
            instance = new PayBuyDialogHelper();
        }
        
        return instance;
    }

    /**
     * 创建支付对话框
     */
    public final Dialog createDialog(Context context, final String orderInfo,
            final float price, final double discount, final Callback2 callback) {
    	// The singleton is reused, so the flag must be cleared, or a tap from the previous dialog
    	// would leave it true.
    	dismissed = false;
        // The new ResourceManager gets its string and drawable paths and is then committed. This
        // must finish before createContentView runs, because every label and image below is looked
        // up through it.
        resources = new ResourceManager(context);
        resources.addStringPath("miriren/resouce", "string", "values.xml");
        resources.addDrawablePath("miriren/resouce", "drawable");
        resources.commit();
        // The content view is built in full first, and only then placed in a window.
        return wrapDialog(context, createContentView(context, orderInfo, price, discount, callback),LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns a titleless dialog that ignores the back key and outside taps, so it can only end
     * through the close or confirm buttons and the callback. Its window gets a fixed size and dims
     * the screen behind it.
     */
    private Dialog wrapDialog(Context context, View contentView,int width,int height){
        Dialog creatingDialog = new Dialog(context);

		Dialog loadingDialog = new Dialog(context);
        // A fully transparent window background means the only panel visible is the root layout's
        // own background drawable.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setContentView(contentView);
        // With both of these off, the back key and taps outside the window do not close the
        // dialog.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // Registers a listener whose onDismiss is empty.
        loadingDialog.setOnDismissListener(new PaymentDismissListener());

        // The window's own attribute object is changed here. The size is fixed at the values
        // ContextUtil.dip2px returns for 320 by 230, and it replaces whatever the dialog would
        // otherwise measure.
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        lp.height = ContextUtil.dip2px(context, 230);
        lp.width = ContextUtil.dip2px(context, 320);
        // FLAG_DIM_BEHIND is a static constant reached through lp. It darkens the activity behind
        // the dialog.
        loadingDialog.getWindow().addFlags(lp.FLAG_DIM_BEHIND);

        // The new size and flags take effect on the window only once the attributes are applied
        // again here.
        loadingDialog.getWindow().setAttributes(lp);
        return loadingDialog;
    }

    /**
     * Builds the view tree from top to bottom: title bar, divider, price area, divider, button
     * frame. The price area and button frame repeat, inline, the same steps as createOrderInfoView
     * and createButtonBar, so a change to one must also be made to the other.
     */
    private View createContentView(Context context, final String orderInfo,
            final float price, final double discount, final Callback2 callback){
    	
	       // Children of this vertical LinearLayout are stacked in the order they are added below,
	       // and that order sets the visual order.
	       LinearLayout rootLayout = new LinearLayout(context);
	        rootLayout.setOrientation(LinearLayout.VERTICAL);
	        
	        RelativeLayout titleLayout = new RelativeLayout(context);

	        TextView title = new TextView(context);
	        title.setText(resources.getString("alipay_agreenment_title_tip"));
	        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        // A value of -1 is the same as RelativeLayout.TRUE, which turns the rule on.
	        labelLp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
	        title.setLayoutParams(labelLp);
	        title.setTextColor(Color.parseColor("#333333"));
	        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        title.setId(titleId);
	        
	        ImageView help = new ImageView(context);
	        // The two images swap while the icon is pressed, giving visual feedback on touch.
	        help.setImageDrawable(createStateDrawable("third_alipay_help_normal.png",
	                "third_alipay_help_press.png"));

	        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
	                ContextUtil.dip2px(context, 30), // width
	                ContextUtil.dip2px(context, 30) // height
	        );
	        // The help icon is pinned to the left and bottom of the 45 dp bar. Its margins are 20
	        // on the left and 12 on the top and bottom.
	        btnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
	        btnLp.setMargins(ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 12), 0, ContextUtil.dip2px(context, 12));
	        help.setLayoutParams(btnLp);
	        help.setScaleType(ScaleType.FIT_CENTER);
	        // Tapping help opens the agreement dialog on top of this one, using the same context.
	        help.setOnClickListener(new PaymentInfoClickListener(context));
	        
	        
	        ImageView logo = new ImageView(context);
	        // The same image is used for both states, so the logo looks the same when pressed.
	        logo.setImageDrawable(createStateDrawable("thrid_alipay_logo.png",
	                "thrid_alipay_logo.png"));

	        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
	                ContextUtil.dip2px(context, 25), // width
	                ContextUtil.dip2px(context, 25) // height
	        );
	        logoLp.addRule(RelativeLayout.LEFT_OF,title.getId());
	        logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
	        // The right padding leaves a 3 dp gap between the logo and the title text beside it.
	        logo.setPadding(0, 0, ContextUtil.dip2px(context, 3), 0);
	        logo.setLayoutParams(logoLp);
	        logo.setScaleType(ScaleType.FIT_CENTER);
	        
	        ImageView close = new ImageView(context);
	        close.setImageDrawable(createStateDrawable("third_close_normal.png",
	                "third_close_press.png"));

	        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
	                ContextUtil.dip2px(context, 30), // width
	                ContextUtil.dip2px(context, 30) // height
	        );
	        // The close icon mirrors the help icon on the right, with a 20 dp right margin.
	        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        closeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
	        closeLp.setMargins(0, ContextUtil.dip2px(context, 12), ContextUtil.dip2px(context, 20), ContextUtil.dip2px(context, 12));
	        close.setLayoutParams(closeLp);
	        close.setScaleType(ScaleType.FIT_CENTER);
	        // Close leads to Callback2.onCancel through CancelClickListener.
	        close.setOnClickListener(new CancelClickListener(callback));
	        
	        
	        
	        //标题栏组装
	        RelativeLayout.LayoutParams titlePanelLp = new RelativeLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 45));
	        
	        // The logo and title go into one horizontal LinearLayout centred in the bar, so the
	        // pair is centred as a unit rather than the title alone.
	        LinearLayout titlePanel2 = new LinearLayout(context);
	        RelativeLayout.LayoutParams titlePanel2Lp = new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 45));
	        titlePanel2Lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        titlePanel2.setOrientation(LinearLayout.HORIZONTAL);
	        titlePanel2.setLayoutParams(titlePanel2Lp);
	        titlePanel2.setGravity(Gravity.CENTER_VERTICAL);
	        titlePanel2.addView(logo);
	        titlePanel2.addView(title);
	        titleLayout.setLayoutParams(titlePanelLp);
	        
	        // Views added later draw above earlier ones, so the side icons and the centred group
	        // are drawn in this order if they ever overlap.
	        titleLayout.addView(help);
	        titleLayout.addView(titlePanel2);
	        titleLayout.addView(close);

	        rootLayout.addView(titleLayout);
	        
	        rootLayout.addView(createDivider(context));
	        
	        
	        RelativeLayout priceLayout = new RelativeLayout(context);
	        // 订单详细label
	        TextView orderInfoTitle = new TextView(context);
	        orderInfoTitle.setText(resources.getString("alipay_agreenment_orderinfo"));
	        orderInfoTitle.setLayoutParams(new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40)));
	        // This ID is what horLine's BELOW rule refers to, which places the divider under the
	        // order row.
	        orderInfoTitle.setId(orderInfoId);
	        orderInfoTitle.setTextColor(Color.parseColor("#99999a"));
	        orderInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	        orderInfoTitle.setGravity(Gravity.CENTER);
	        // 订单详细
	        TextView orderInfoContext = new TextView(context);
	        // The caller's orderInfo string is shown as given, with no formatting.
	        orderInfoContext.setText(orderInfo);
	        RelativeLayout.LayoutParams orderInfoLp = new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
	        // This view only has a right-edge rule and no vertical rule, so it sits in the top row
	        // beside the order label.
	        orderInfoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        orderInfoContext.setPadding(0, 0, ContextUtil.dip2px(context, 23), 0);
	        orderInfoContext.setLayoutParams(orderInfoLp);
	        orderInfoContext.setTextColor(Color.parseColor("#333333"));
	        orderInfoContext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	        orderInfoContext.setGravity(Gravity.CENTER);

	        // 分割线
	        View horLine = new View(context);
	        RelativeLayout.LayoutParams horLp = new RelativeLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
	        // Placed under the order label row by referring to orderInfoId.
	        horLp.addRule(RelativeLayout.BELOW, orderInfoId);
	        horLine.setLayoutParams(horLp);
	        horLine.setBackgroundColor(Color.parseColor("#CBCCD0"));
	        horLine.setId(dividerId);
	        
	        // 需支付label
	        TextView payText = new TextView(context);
	        payText.setText(resources
	                .getString("alipay_agreenment_need_pay"));
	        RelativeLayout.LayoutParams payTextLp = new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
	        payTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
	                RelativeLayout.TRUE);
	        // Placed under the divider by its ID, which starts the second 40 dp row.
	        payTextLp.addRule(RelativeLayout.BELOW, dividerId);
	        payText.setLayoutParams(payTextLp);
	        // The two price views align their bottoms to this ID, which keeps all three texts on
	        // one baseline row.
	        payText.setId(payLabelId);
	        payText.setTextColor(Color.parseColor("#99999a"));
	        payText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	        payText.setGravity(Gravity.CENTER);

	            String discountMsg = "";
	            String priceMsg = "";
	            // discount is a multiplier, so 0.8 means pay 80 percent. The badge text and the
	            // struck original price are only built below 1.0. For discount 0.8 and price
	            // 50.0f, discountMsg becomes a space, "8.0" and the localized word, and priceMsg
	            // becomes "¥50.0". At 1.0 or above both strings stay empty and every span below
	            // covers zero characters.
	            if (discount < 1.0) {
	                discountMsg = " "
	                        + formatDecimal(Double.valueOf(10 * discount), 1)
	                        + resources.getString("alipay_agreenment_discount_favorable");
	                // The float is turned into text by Java's default conversion, so 50.0f shows
	                // as "50.0" and not with two decimals.
	                priceMsg = "¥" + price;
	            }
	            SpannableString priceTxt = new SpannableString(discountMsg + priceMsg);
	            // AbsoluteSizeSpan takes pixels by default, so 12 is converted through dip2px
	            // first, and the whole string is set to that size.
	            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ContextUtil.dip2px(context, 12));
	            priceTxt.setSpan(ass, 0, priceTxt.length(),
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            ForegroundColorSpan fcs = new ForegroundColorSpan(
	                    Color.parseColor("#ffffff"));
	            // Every span boundary is discountMsg.length(). The badge part gets white text on
	            // an orange background, and the rest is dark grey and struck through, whatever the
	            // length of the localized string.
	            priceTxt.setSpan(fcs, 0, discountMsg.length(),
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            fcs = new ForegroundColorSpan(Color.parseColor("#333333"));
	            priceTxt.setSpan(fcs, discountMsg.length(), priceTxt.length(),
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            BackgroundColorSpan bcs = new BackgroundColorSpan(
	                    Color.parseColor("#ff6000"));
	            priceTxt.setSpan(bcs, 0, discountMsg.length(),
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            StrikethroughSpan abs = new StrikethroughSpan();
	            priceTxt.setSpan(abs, discountMsg.length(), priceTxt.length(),
	                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            TextView oldPriceTxt = new TextView(context);
	            oldPriceTxt.setText(priceTxt);
	            RelativeLayout.LayoutParams priceTxtLp = new RelativeLayout.LayoutParams(
	                    LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
	            // The struck-through price is placed at the right edge and bottom-aligned with the
	            // pay label.
	            priceTxtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	            priceTxtLp.addRule(RelativeLayout.ALIGN_BOTTOM, payLabelId);
	            oldPriceTxt.setPadding(0, 0, ContextUtil.dip2px(context, 23), 0);
	            oldPriceTxt.setLayoutParams(priceTxtLp);
	            oldPriceTxt.setGravity(Gravity.CENTER);
	            oldPriceTxt.setId(discountId);// 设置ID
	            // Setting any listener makes the view clickable, so taps on the struck price are
	            // consumed and do nothing.
	            oldPriceTxt.setOnClickListener(new NoopClickListener());

	            // Going through Float.toString gives BigDecimal the short decimal form, so 19.99f
	            // becomes 19.99 and not the float's long binary expansion.
	            // BigDecimal.valueOf(discount) does the same for the double. For example, 19.99
	            // times 0.85 is 16.9915, which shows as "¥16.99". With discount 1.0 and price 50,
	            // it shows as "¥50.00".
	            BigDecimal kk = new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(discount));
	            final String priceRealTxt = "¥"
	                    + kk.setScale(2, BigDecimal.ROUND_HALF_UP);
	            TextView priceRealTxtTextView = new TextView(context);
	            priceRealTxtTextView.setText(priceRealTxt);
	            RelativeLayout.LayoutParams priceRealTxtLp = new RelativeLayout.LayoutParams(
	                    LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
	            // The discounted price sits just left of the struck-through text. When that text
	            // is empty, its view still takes up its 23 dp right padding, so the price stays
	            // that far from the edge.
	            priceRealTxtLp.addRule(RelativeLayout.LEFT_OF,
	                    discountId);
	            priceRealTxtLp.addRule(RelativeLayout.ALIGN_BOTTOM,
	                    payLabelId);
	            priceRealTxtLp.setMargins(0, 0, ContextUtil.dip2px(context, 2), 0);
	            priceRealTxtTextView.setLayoutParams(priceRealTxtLp);
	            priceRealTxtTextView.setTextColor(Color.parseColor("#ff6000"));
	            priceRealTxtTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	            priceRealTxtTextView.setGravity(Gravity.CENTER);
	            priceRealTxtTextView.setId(priceId);// 设置ID
	        
	        View bottomLine = new View(context);
	        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
	                LayoutParams.MATCH_PARENT, 1);
	        bottomLp.addRule(RelativeLayout.BELOW, payLabelId);
	        bottomLine.setLayoutParams(bottomLp);
	        bottomLine.setBackgroundColor(Color.parseColor("#dbdbdb"));
	        bottomLine.setId(bottomDividerId);
	        
	        // 添加到主布局
	        priceLayout.addView(orderInfoTitle);
	        priceLayout.addView(orderInfoContext);
	        priceLayout.addView(horLine);
	        priceLayout.addView(payText);
	        	priceLayout.addView(oldPriceTxt);
	        	priceLayout.addView(priceRealTxtTextView);
	        priceLayout.setPadding(ContextUtil.dip2px(context, 20), 0, 0, 0);
	        // The fixed 82 dp height holds two 40 dp rows plus the 1 dp divider, which comes to 81
	        // dp.
	        LayoutParams priceLp = new RelativeLayout.LayoutParams(
	                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 82));
	        priceLayout.setLayoutParams(priceLp);
	        
	        
	        rootLayout.addView(priceLayout);
	        
	        rootLayout.addView(createDivider(context));
	       

			  FrameLayout frameLayout = new FrameLayout(context);

		        RelativeLayout.LayoutParams discountImgLp = new RelativeLayout.LayoutParams(
		                LayoutParams.MATCH_PARENT, // width
		                LayoutParams.WRAP_CONTENT // height
		        );
		        discountImgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        discountImgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		         DiscountBadger discountImg = new DiscountBadger(context);
		         discountImg.setBackgroundDrawable(resources.getDrawable("third_mark.png"));
		        discountImg.setPadding(ContextUtil.dip2px(context, 2), ContextUtil.dip2px(context, 5), 0, 0);
		        discountImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		        discountImg.setTextColor(Color.parseColor("#FFEB26"));
		        // The badge text is the discount times ten to one decimal, so 0.75 gives "7.5"
		        // followed by the localized suffix.
		        discountImg.setText(formatDecimal(Double.valueOf(discount * 10),1)
		                + resources.getString("alipay_agreenment_discount"));
		        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(50-ContextUtil.dip2px(context, 2), 50-ContextUtil.dip2px(context, 2));
		        flp.gravity = Gravity.RIGHT | Gravity.TOP;
		        
		        Button confirm = new Button(context);
		        confirm.setText(resources.getString("alipay_agreenment_confirm"));
		        confirm.setTextColor(Color.WHITE);
		        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		        // The nine-patch images go into a state list, so the button stretches to full
		        // width and shows the pressed image while it is touched.
		        confirm.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png",
		                "third_alipay_press.9.png"));
		        // Confirm leads to Callback2.onConfirm through ConfirmClickListener2.
		        confirm.setOnClickListener(new ConfirmClickListener2(callback));
		        // The button fills the frame's width and is 44 dp tall. The frame adds 10 dp on
		        // each side, 30 dp above and 20 dp below.
		        frameLayout.addView(confirm, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 44)));
		        
		        frameLayout.setPadding(ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 20));

		        rootLayout.addView(frameLayout);
		        
		        // This drawable is the only visible panel, because wrapDialog makes the window
		        // background transparent.
		        rootLayout.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));
		        
		        return rootLayout;
    }

    /**
	 * 生成一条水平分割线
	 */
	private static View createDivider(Context context){
		View bottomLine = new View(context);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
        bottomLine.setLayoutParams(bottomLp);
        bottomLine.setBackgroundColor(Color.parseColor("#CBCCD0"));
        return bottomLine;
	}
    
    /**
     * Builds the same confirm frame as the inline code in createContentView and returns it.
     * discount is a boxed Double that is unboxed by discount * 10, so a null value would throw
     * NullPointerException.
     */
    private View createButtonBar(Context context, final Double discount,
            final Callback2 callback) {
        FrameLayout frameLayout = new FrameLayout(context);
        
        RelativeLayout.LayoutParams discountImgLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, // width
                LayoutParams.WRAP_CONTENT // height
        );
        discountImgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        discountImgLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        DiscountBadger discountImg = new DiscountBadger(context);
        
        discountImg.setBackgroundDrawable(resources.getDrawable("third_mark.png"));
        discountImg.setPadding(ContextUtil.dip2px(context, 2), ContextUtil.dip2px(context, 5), 0, 0);
        discountImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        discountImg.setTextColor(Color.parseColor("#FFEB26"));
        discountImg.setText(formatDecimal(Double.valueOf(discount * 10),1)
                + resources.getString("alipay_agreenment_discount"));
        
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(50-ContextUtil.dip2px(context, 2), 50-ContextUtil.dip2px(context, 2));
        flp.gravity = Gravity.RIGHT | Gravity.TOP;
        
        
        Button confirm = new Button(context);
        confirm.setText(resources.getString("alipay_agreenment_confirm"));
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirm.setBackgroundDrawable(createStateDrawable("third_alipay_normal.9.png",
                "third_alipay_press.9.png"));
        confirm.setOnClickListener(new ConfirmClickListener2(callback));
        frameLayout.addView(confirm, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 44)));
        
        frameLayout.setPadding(ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 30), ContextUtil.dip2px(context, 10), ContextUtil.dip2px(context, 20));
        return frameLayout;
    }

    /**
     * 创建订单信息与价格区域
     * 
     * @return 订单信息与价格布局
     */
    private View createOrderInfoView(Context context, final String orderInfo,
            final float price, final double discount) {
        RelativeLayout priceLayout = new RelativeLayout(context);
        // 订单详细label
        TextView orderInfoTitle = new TextView(context);
        orderInfoTitle.setText(resources.getString("alipay_agreenment_orderinfo"));
        orderInfoTitle.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40)));
        orderInfoTitle.setId(orderInfoId);
        orderInfoTitle.setTextColor(Color.parseColor("#99999a"));
        orderInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        orderInfoTitle.setGravity(Gravity.CENTER);
        // 订单详细
        TextView orderInfoContext = new TextView(context);
        orderInfoContext.setText(orderInfo);
        RelativeLayout.LayoutParams orderInfoLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
        orderInfoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        orderInfoContext.setPadding(0, 0, ContextUtil.dip2px(context, 23), 0);
        orderInfoContext.setLayoutParams(orderInfoLp);
        orderInfoContext.setTextColor(Color.parseColor("#333333"));
        orderInfoContext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        orderInfoContext.setGravity(Gravity.CENTER);

        // 分割线
        View horLine = new View(context);
        RelativeLayout.LayoutParams horLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
        horLp.addRule(RelativeLayout.BELOW, orderInfoId);
        horLine.setLayoutParams(horLp);
        horLine.setBackgroundColor(Color.parseColor("#CBCCD0"));
        horLine.setId(dividerId);
        
        // 需支付label
        TextView payText = new TextView(context);
        payText.setText(resources
                .getString("alipay_agreenment_need_pay"));
        RelativeLayout.LayoutParams payTextLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
        payTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        payTextLp.addRule(RelativeLayout.BELOW, dividerId);
        payText.setLayoutParams(payTextLp);
        payText.setId(payLabelId);
        payText.setTextColor(Color.parseColor("#99999a"));
        payText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        payText.setGravity(Gravity.CENTER);

            String discountMsg = "";
            String priceMsg = "";
            if (discount < 1.0) {
                discountMsg = " "
                        + formatDecimal(Double.valueOf(10 * discount), 1)
                        + resources.getString("alipay_agreenment_discount_favorable");
                priceMsg = "¥" + price;
            }
            SpannableString priceTxt = new SpannableString(discountMsg + priceMsg);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ContextUtil.dip2px(context, 12));
            priceTxt.setSpan(ass, 0, priceTxt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fcs = new ForegroundColorSpan(
                    Color.parseColor("#ffffff"));
            priceTxt.setSpan(fcs, 0, discountMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fcs = new ForegroundColorSpan(Color.parseColor("#333333"));
            priceTxt.setSpan(fcs, discountMsg.length(), priceTxt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            BackgroundColorSpan bcs = new BackgroundColorSpan(
                    Color.parseColor("#ff6000"));
            priceTxt.setSpan(bcs, 0, discountMsg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StrikethroughSpan abs = new StrikethroughSpan();
            priceTxt.setSpan(abs, discountMsg.length(), priceTxt.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView oldPriceTxt = new TextView(context);
            oldPriceTxt.setText(priceTxt);
            RelativeLayout.LayoutParams priceTxtLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
            priceTxtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            priceTxtLp.addRule(RelativeLayout.ALIGN_BOTTOM, payLabelId);
            oldPriceTxt.setPadding(0, 0, ContextUtil.dip2px(context, 23), 0);
            oldPriceTxt.setLayoutParams(priceTxtLp);
            oldPriceTxt.setGravity(Gravity.CENTER);
            oldPriceTxt.setId(discountId);// 设置ID
            oldPriceTxt.setOnClickListener(new NoopClickListener());

            BigDecimal kk = new BigDecimal(Float.toString(price)).multiply(BigDecimal.valueOf(discount));
            final String priceRealTxt = "¥"
                    + kk.setScale(2, BigDecimal.ROUND_HALF_UP);
            TextView priceRealTxtTextView = new TextView(context);
            priceRealTxtTextView.setText(priceRealTxt);
            RelativeLayout.LayoutParams priceRealTxtLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
            priceRealTxtLp.addRule(RelativeLayout.LEFT_OF,
                    discountId);
            priceRealTxtLp.addRule(RelativeLayout.ALIGN_BOTTOM,
                    payLabelId);
            priceRealTxtLp.setMargins(0, 0, ContextUtil.dip2px(context, 2), 0);
            priceRealTxtTextView.setLayoutParams(priceRealTxtLp);
            priceRealTxtTextView.setTextColor(Color.parseColor("#ff6000"));
            priceRealTxtTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            priceRealTxtTextView.setGravity(Gravity.CENTER);
            priceRealTxtTextView.setId(priceId);// 设置ID
        
        View bottomLine = new View(context);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        bottomLp.addRule(RelativeLayout.BELOW, payLabelId);
        bottomLine.setLayoutParams(bottomLp);
        bottomLine.setBackgroundColor(Color.parseColor("#dbdbdb"));
        bottomLine.setId(bottomDividerId);
        
        // 添加到主布局
        priceLayout.addView(orderInfoTitle);
        priceLayout.addView(orderInfoContext);
        priceLayout.addView(horLine);
        priceLayout.addView(payText);
        	priceLayout.addView(oldPriceTxt);
        	priceLayout.addView(priceRealTxtTextView);
        priceLayout.setPadding(ContextUtil.dip2px(context, 20), 0, 0, 0);
        LayoutParams priceLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 82));
        priceLayout.setLayoutParams(priceLp);
        return priceLayout;
    }

    /**
     * 生成白色纯色背景
     */
    private static Drawable createBackground() {
        // stroke--描边颜色
        // color--填充色
        int strokeColor = Color.parseColor("#ffffff");
        int fillColor = Color.parseColor("#ffffff");

        // 创建gradientdrawable
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(0.0f);
        gradientDrawable.setStroke(0, strokeColor);

        return gradientDrawable;
    }

    /**
     * 点击、非点击背景
     * 
     * @param normalDrawableName
     *            常态图名称
     * @param statePressedDrawableName
     *            点击图片名称
     */
    private static StateListDrawable createStateDrawable(
            String normalDrawableName, String statePressedDrawableName) {
        StateListDrawable stateList = new StateListDrawable();

        // 初始化两个bitmap对象
        Drawable bitmapNormal = resources.getDrawable(normalDrawableName);
        Drawable bitmapFocuse = resources.getDrawable(statePressedDrawableName);
        // 注意该处的顺序，只要有一个状态与之相配，背景就会被换掉
        stateList.addState(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, bitmapFocuse);
        stateList.addState(new int[] { android.R.attr.state_enabled },
                bitmapNormal);
        stateList.addState(new int[] {}, bitmapNormal);

        return stateList;
    }

    /**
     * 按指定小数位数四舍五入格式化
     */
    private static String formatDecimal(Double value, int id) {
        BigDecimal big_value = new BigDecimal(value.doubleValue());
        big_value = big_value.setScale(id, BigDecimal.ROUND_HALF_UP);
        return big_value.toString();
    }
    
    /**
     * An inner class and not a static one, so it can write the enclosing helper's dismissed field.
     * The callback must not be null, because it is called with no check.
     */
    private final class ConfirmClickListener2 implements OnClickListener {
        private final Callback2 callback;

        private ConfirmClickListener2(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
        	// The flag is set before the callback runs.
        	dismissed  = true;
            callback.onConfirm();
        }
        
    }

	
    /**
     * TargetApi only tells lint to accept the API level. The runtime SDK check inside onClick is
     * what actually guards the call.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private final class CancelClickListener implements OnClickListener {
        private final Callback2 callback;

        private CancelClickListener(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
			dismissed = true;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The listener is removed after the first tap, so later taps on the close icon do
                // nothing and onCancel runs at most once for this view.
                v.setOnClickListener(null);
            }
            callback.onCancel();
        }
    }
    
    /**
     * Does nothing on click. It exists so the struck price view is clickable and takes its own
     * taps.
     */
    private final class NoopClickListener implements OnClickListener {
        protected NoopClickListener() {
        }

        @Override
        public void onClick(View v) {
        }

    }
    
    
    
    /**
     * Registered by wrapDialog, and onDismiss is empty.
     */
    private final class PaymentDismissListener implements OnDismissListener {
        private PaymentDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
    
    /**
     * A TextView that rotates the canvas 45 degrees before the normal text drawing. The pivot is
     * at two thirds of the measured width and height, using integer division, so a width of 50
     * gives 50/3 = 16, then 32.
     */
    public final class DiscountBadger extends TextView {

        /**
         * Only the one-argument constructor is public. These two are private, so they can be
         * reached only from inside this class.
         */
        private DiscountBadger(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public DiscountBadger(Context context) {
            super(context);
        }

        private DiscountBadger(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            canvas.rotate(45f,this.getMeasuredWidth()/3*2, this.getMeasuredHeight()/3*2);
            super.onDraw(canvas);
        }
        
    }
    
    
    /**
     * Keeps the context given at creation and opens the agreement dialog with it.
     */
    private final class PaymentInfoClickListener implements OnClickListener {
        private final Context context;

        public PaymentInfoClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Gets the agreement helper's shared instance, asks it for a dialog and shows it at
            // once, so each tap opens a new dialog.
            AgreementDialogHelper.getInstance().createAgreementDialog(context).show();
        }

    }

}
