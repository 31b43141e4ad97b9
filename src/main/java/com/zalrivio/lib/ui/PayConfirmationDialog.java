/*
 * Builds a non-cancelable payment dialog on top of BaseDialog, creating all views in code, in one
 * of two forms chosen by successMode: a confirmation screen with product name, price, a notice, a
 * confirm button and a service phone footer, or a success screen with a price note and an
 * acknowledge button. Both constructors store the activity, resource manager, params map and
 * listener, then call bindClickListeners, which reads those fields and fills the inherited
 * contentRow, bodyLayout and footerLayout, so the assignments must come first. Strings and button
 * images are looked up by key in ResourceManager, and entries of the params map fill in or
 * override parts of the text. Button clicks go to PayConfirmClickListener or
 * PaySuccessClickListener, each constructed with this dialog.
 */
package com.zalrivio.lib.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ConfigProvider;
import com.zalrivio.lib.internal.PluginListener;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.SelectorDrawables;

import java.util.HashMap;

/**
 * 付费确认对话框
 *
 */
public class PayConfirmationDialog extends BaseDialog implements ConfigProvider
{
  /**
   * Callbacks to the host; being a PluginListener subtype, an implementation must also supply any
   * methods PluginListener declares.
   */
  public interface DialogListener extends PluginListener {
    /**
     * 点确定按钮
     * @param set
     */
    public abstract void onOkClick(String set);
    /**
     * 点关闭按钮
     */
    public abstract void onCloseClick();
    public abstract void onGoToClick();
  }

  /**
   * Caller values read by key: "name", "price", "notifyText", "notifySuccessText" and
   * "center_dialog_title". The constructors replace this empty map with their argument, so it can
   * end up null.
   */
  HashMap<String, Object> params = new HashMap<String, Object>();
  public static final String TAG = "PayConfirmationDialog";
  private static final int BUTTON_SIDE_MARGIN_DP = 90;
  private static final int SMALL_MARGIN_DP = 16;
  private static final int MEDIUM_MARGIN_DP = 18;
  private static final int BUTTON_TEXT_SIZE_SP = 14;
  private static final int BUTTON_HEIGHT_DP = 32;
  private static final int TITLE_HEIGHT_DP = 34;
  private static final int CONTENT_MARGIN_DP = 16;
  private static final int NOTE_TEXT_SIZE_SP = 12;
  public static final int PAY_DIALOG_WIDTH = 320;
  public static final int PAY_DIALOG_HEIGHT = 272;
  public static final int PAY_SUCCESS_DIALOG_WIDTH = 320;
  public static final int PAY_SUCCESS_DIALOG_HEIGHT = 196;
  /**
   * Looks up the layouts' strings and button drawables by key.
   */
  private ResourceManager resourceManager2;
  /**
   * Context for each created view and for every ContextUtil.dip2px call.
   */
  private Activity activity;
  /**
   * bindClickListeners creates only the one of these two buttons that matches successMode.
   */
  private Button confirmButton;
  private Button successButton;
  /**
   * Boxed copy of the constructor flag; it is null until the constructor assigns it, and
   * bindClickListeners unboxes it.
   */
  private Boolean successMode;
  /**
   * Package-private, so other classes in this package holding the dialog can read it.
   */
  DialogListener dialogListener;

  /**
   * Passes backable as BaseDialog's third constructor argument, the slot the other overload fills
   * with closable, and false as the fourth, where the other overload passes backable.
   */
  public PayConfirmationDialog(Activity activity, ResourceManager resourceManager, HashMap<String, Object> params,
      boolean backable, boolean successMode, int width, int height, DialogListener dialogListener)
  {
    super(activity, resourceManager,backable,false,width, height);
    logWindowMetrics(activity);
    this.activity = activity;
    this.resourceManager2 = resourceManager;
    this.successMode = successMode;
    this.params = params;
    this.dialogListener = dialogListener;
    // Must follow the assignments above: it reads activity, resourceManager2 and params and
    // unboxes successMode, which would throw NullPointerException while still null.
    bindClickListeners();
    // Turning off cancel by back key and by outside touch leaves closing to code that calls
    // dismiss().
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  public PayConfirmationDialog(Activity activity, ResourceManager resourceManager, HashMap<String, Object> params,
                               boolean closable, boolean backable, boolean successMode, int width, int height, DialogListener dialogListener)
  {
    // Here closable and backable reach BaseDialog in the order given.
    super(activity, resourceManager,closable,backable,width, height);
    logWindowMetrics(activity);
    this.activity = activity;
    this.resourceManager2 = resourceManager;
    this.successMode = successMode;
    this.params = params;
    this.dialogListener = dialogListener;
    bindClickListeners();
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  /**
   * Only logs the display size in pixels; it reads no fields, which matters because it runs before
   * the constructors assign them.
   */
  private static void logWindowMetrics(Activity activity) {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    LogUtil.d(TAG, "windowScreen width X heigth=" + localDisplayMetrics.widthPixels + " X " + localDisplayMetrics.heightPixels);
}

  /**
   * Logs at info level, then returns whatever BaseDialog's version returns.
   */
  @Override
  public BaseDialog setOnClosedListener(View.OnClickListener onClosedListener) {
    Log.i(TAG, "setOnClosedListener");
    return super.setOnClosedListener(onClosedListener);
  }  
  
  /**
   * show and dismiss only delegate to BaseDialog and add no behavior.
   */
  @Override
  public void show()
  {
    super.show();
  }

  @Override
  public void dismiss()
  {
    super.dismiss();
  }

  /**
   * Builds the payment success layout.
   */
  private void applyWindowStyle() {
    // Builds the same views as the successMode branch of bindClickListeners but sets no title;
    // each call appends fresh children to contentRow and bodyLayout, so calling it after that
    // branch ran yields a second copy.
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 34.0F));
    this.contentRow.addView(localLinearLayout, localLayoutParams1);
    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    // 144 dp tall container for the note and the button; it is attached to bodyLayout only at the
    // end, after both children are added.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 144.0F));
    this.successButton = new Button(this.activity);
    StateListDrawable localStateListDrawable = SelectorDrawables.createSelector(this.resourceManager2.getDrawable("center_dialog_button_normal.9.png"), this.resourceManager2.getDrawable("center_dialog_button_press.9.png"));
    this.successButton.setBackgroundDrawable(localStateListDrawable);
    this.successButton.setText(this.resourceManager2.getString("pay_success_dialog_button_text"));
    this.successButton.setTextSize(2, 14.0F);
    this.successButton.setTextColor(-1);
    this.successButton.setGravity(17);
    this.successButton.setOnClickListener(new PaySuccessClickListener(this));
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 32.0F));
    // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, so the button sits 20 dp above the
    // container's bottom edge.
    localLayoutParams3.addRule(12);
    localLayoutParams3.bottomMargin = ContextUtil.dip2px(this.activity, 20.0F);
    localLayoutParams3.leftMargin = ContextUtil.dip2px(this.activity, 90.0F);
    localLayoutParams3.rightMargin = ContextUtil.dip2px(this.activity, 90.0F);
    localRelativeLayout.addView(this.successButton, localLayoutParams3);
    TextView localTextView = new TextView(this.activity);
    Float price = null;
    // Price stays null unless params holds "price"; the cast requires a Float, so a value stored
    // as, say, a Double 6.0 throws ClassCastException.
    if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("price"))) {
      price = (Float)this.params.get("price");
    }
    String notifySuccessText = (String) params.get("notifySuccessText");
    String noteContent;
    // Null and empty notifySuccessText both select the resource ending; otherwise the caller text
    // replaces pay_success_dialog_notes_end between the price and the phone part.
    if ((notifySuccessText == null) || (TextUtils.isEmpty(notifySuccessText)))
      noteContent = this.resourceManager2.getString("pay_success_dialog_notes_start") + price + this.resourceManager2.getString("pay_success_dialog_notes_end") + this.resourceManager2.getString("pay_success_dialog_notes_tel") + this.resourceManager2.getString("center_dialog_service_tel");
    else
      noteContent = this.resourceManager2.getString("pay_success_dialog_notes_start") + price + notifySuccessText + this.resourceManager2.getString("pay_success_dialog_notes_tel") + this.resourceManager2.getString("center_dialog_service_tel");
    LogUtil.d(TAG, "PaySuccessDialog notify product price:" + price);
    LogUtil.d(TAG, "PaySuccessDialog notify text:" + noteContent);
    // Mask 4 is Linkify.PHONE_NUMBERS, making the service number in the note tappable.
    localTextView.setAutoLinkMask(4);
    localTextView.setText(noteContent);
    localTextView.setTextSize(2, 14.0F);
    localTextView.setTextColor(Color.parseColor("#333333"));
    localTextView.setLineSpacing(ContextUtil.dip2px(this.activity, 10.0F), 1.0F);
    localTextView.setMaxLines(2);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams4.topMargin = ContextUtil.dip2px(this.activity, 20.0F);
    localLayoutParams4.leftMargin = ContextUtil.dip2px(this.activity, 16.0F);
    localLayoutParams4.rightMargin = ContextUtil.dip2px(this.activity, 16.0F);
    localRelativeLayout.addView(localTextView, localLayoutParams4);
    this.bodyLayout.addView(localRelativeLayout, localLayoutParams2);
  }

  /**
   * Builds the pay confirmation layout.
   */
  private void initViews()
  {
    // Builds the confirmation views of the !successMode branch of bindClickListeners without
    // setting the title; it appends to the same containers and reuses view ids 20 to 23 and 30,
    // which the layout rules below refer to.
    LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 34.0F));
    this.contentRow.addView(localLinearLayout1, localLayoutParams1);
    LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
    // Id 20 is the anchor that the price row's BELOW rule points at.
    localLinearLayout2.setId(20);
    localLinearLayout2.setOrientation(0);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams2.addRule(10);
    localLayoutParams2.leftMargin = ContextUtil.dip2px(this.activity, 18.0F);
    localLayoutParams2.rightMargin = ContextUtil.dip2px(this.activity, 18.0F);
    localLayoutParams2.topMargin = ContextUtil.dip2px(this.activity, 16.0F);
    TextView localTextView1 = new TextView(this.activity);
    localTextView1.setText(this.resourceManager2.getString("center_dialog_product_name"));
    localTextView1.setTextSize(2, 16.0F);
    localTextView1.setTextColor(Color.parseColor("#333333"));
    localTextView1.setSingleLine(true);
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    localLinearLayout2.addView(localTextView1, localLayoutParams3);
    TextView localTextView2 = new TextView(this.activity);
    String productName = null;
    if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("name"))) {
      productName = (String)this.params.get("name");
    }
    LogUtil.d(TAG, "PayDialog productName:" + productName);
    localTextView2.setText(productName);
    localTextView2.setTextSize(2, 16.0F);
    localTextView2.setTextColor(Color.parseColor("#167ffa"));
    localTextView2.setSingleLine(true);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
    localLinearLayout2.addView(localTextView2, localLayoutParams4);
    this.bodyLayout.addView(localLinearLayout2, localLayoutParams2);
    LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
    localLinearLayout3.setId(21);
    localLinearLayout3.setOrientation(0);
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams5.leftMargin = ContextUtil.dip2px(this.activity, 18.0F);
    localLayoutParams5.rightMargin = ContextUtil.dip2px(this.activity, 18.0F);
    // Rule 3 is RelativeLayout.BELOW: the price row sits 10 dp under the view with id 20.
    localLayoutParams5.addRule(3, 20);
    localLayoutParams5.topMargin = ContextUtil.dip2px(this.activity, 10.0F);
    TextView localTextView3 = new TextView(this.activity);
    localTextView3.setText(this.resourceManager2.getString("center_dialog_product_price"));
    localTextView3.setTextSize(2, 16.0F);
    localTextView3.setTextColor(Color.parseColor("#333333"));
    localTextView3.setSingleLine(true);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
    localLinearLayout3.addView(localTextView3, localLayoutParams6);
    TextView localTextView4 = new TextView(this.activity);
    Float productPrice = null;
    if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("price"))) {
      productPrice = (Float)this.params.get("price");
    }
    // String.valueOf of a null Float gives "null", so without a price entry the label reads
    // "null元"; with 6.0f it reads "6.0元".
    localTextView4.setText(String.valueOf(productPrice) + "元");
    LogUtil.d(TAG, "PayConfDialog product price = " + (Float) this.params.get("price"));
    localTextView4.setTextSize(2, 16.0F);
    localTextView4.setSingleLine(true);
    localTextView4.setTextColor(Color.parseColor("#167ffa"));
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
    localLinearLayout3.addView(localTextView4, localLayoutParams7);
    this.bodyLayout.addView(localLinearLayout3, localLayoutParams5);
    String notifyText = (String) params.get("notifyText");
    TextView localTextView5 = new TextView(this.activity);
    localTextView5.setId(22);
    // TextUtils.isEmpty is true for both null and "", so either falls back to
    // center_dialog_warn_notes.
    if ((notifyText == null) || (TextUtils.isEmpty(notifyText)))
      localTextView5.setText(this.resourceManager2.getString("center_dialog_warn_notes"));
    else
      localTextView5.setText(notifyText);
    localTextView5.setTextSize(2, 12.0F);
    localTextView5.setTextColor(Color.parseColor("#999999"));
    localTextView5.setMaxLines(2);
    localTextView5.setLineSpacing(ContextUtil.dip2px(this.activity, 4.0F), 1.0F);
    RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams8.addRule(3, 21);
    localLayoutParams8.topMargin = ContextUtil.dip2px(this.activity, 15.0F);
    localLayoutParams8.leftMargin = ContextUtil.dip2px(this.activity, 18.0F);
    localLayoutParams8.rightMargin = ContextUtil.dip2px(this.activity, 18.0F);
    this.bodyLayout.addView(localTextView5, localLayoutParams8);
    View localView = new View(this.activity);
    localView.setId(23);
    localView.setBackgroundColor(Color.parseColor("#CDC5BF"));
    RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 1.0F));
    // The 1 dp divider is pinned to bodyLayout's bottom, 40 dp up; id 23 lets the button be placed
    // above it.
    localLayoutParams9.addRule(12);
    localLayoutParams9.leftMargin = ContextUtil.dip2px(this.activity, 12.0F);
    localLayoutParams9.rightMargin = ContextUtil.dip2px(this.activity, 12.0F);
    localLayoutParams9.bottomMargin = ContextUtil.dip2px(this.activity, 40.0F);
    this.bodyLayout.addView(localView, localLayoutParams9);
    this.confirmButton = new Button(this.activity);
    StateListDrawable selector2 = SelectorDrawables.createSelector(this.resourceManager2.getDrawable("center_dialog_button_normal.9.png"), this.resourceManager2.getDrawable("center_dialog_button_press.9.png"));
    this.confirmButton.setBackgroundDrawable(selector2);
    this.confirmButton.setText(this.resourceManager2.getString("center_dialog_button_text"));
    this.confirmButton.setGravity(17);
    this.confirmButton.setTextSize(2, 16.0F);
    this.confirmButton.setTextColor(-1);
    this.confirmButton.setOnClickListener(new PayConfirmClickListener(this));
    RelativeLayout.LayoutParams localLayoutParams11 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 32.0F));
    // Rule 2 is RelativeLayout.ABOVE, so the button's bottom edge sits 14 dp over the divider with
    // id 23.
    localLayoutParams11.addRule(2, 23);
    localLayoutParams11.bottomMargin = ContextUtil.dip2px(this.activity, 14.0F);
    localLayoutParams11.leftMargin = ContextUtil.dip2px(this.activity, 90.0F);
    localLayoutParams11.rightMargin = ContextUtil.dip2px(this.activity, 90.0F);
    this.bodyLayout.addView(this.confirmButton, localLayoutParams11);
    RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
    localRelativeLayout2.setGravity(17);
    RelativeLayout.LayoutParams localLayoutParams12 = new RelativeLayout.LayoutParams(-2, ContextUtil.dip2px(this.activity, 44.0F));
    // Rule 13 is CENTER_IN_PARENT, centering the wrap-width footer row inside footerLayout.
    localLayoutParams12.addRule(13);
    this.footerLayout.addView(localRelativeLayout2, localLayoutParams12);
    TextView localTextView6 = new TextView(this.activity);
    localTextView6.setId(30);
    localTextView6.setText(this.resourceManager2.getString("center_dialog_service_text"));
    LogUtil.d(TAG, "serviceTel = " + this.resourceManager2.getString("center_dialog_service_text"));
    localTextView6.setTextSize(2, 12.0F);
    localTextView6.setTextColor(Color.parseColor("#999999"));
    localTextView6.setSingleLine(true);
    RelativeLayout.LayoutParams localLayoutParams13 = new RelativeLayout.LayoutParams(-2, -2);
    localRelativeLayout2.addView(localTextView6, localLayoutParams13);
    TextView localTextView7 = new TextView(this.activity);
    localTextView7.setAutoLinkMask(4);
    localTextView7.setText(this.resourceManager2.getString("center_dialog_service_tel"));
    localTextView7.setTextSize(2, 12.0F);
    localTextView7.setTextColor(Color.parseColor("#167ffa"));
    localTextView7.setSingleLine(true);
    RelativeLayout.LayoutParams localLayoutParams14 = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 1 (RIGHT_OF) and 4 (ALIGN_BOTTOM) place the phone text just after the label with id
    // 30, sharing its bottom edge so the two read as one line.
    localLayoutParams14.addRule(1, 30);
    localLayoutParams14.addRule(4, 30);
    localRelativeLayout2.addView(localTextView7, localLayoutParams14);
  }  
 
  /**
   * 根据 successMode 构建付费确认界面或付费成功界面
   */
  private void bindClickListeners(){
    // false builds the confirmation screen and returns early; true skips to the success screen
    // below, so exactly one of the two is built per call.
    if (!successMode) {
      String titleText = this.resourceManager2.getString("center_dialog_title");
      // A "center_dialog_title" entry overrides the resource title; if the key is present with a
      // null value the title becomes null, since only the key's presence is checked.
      if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("center_dialog_title"))) {
        titleText = (String)this.params.get("center_dialog_title");
      }
      LogUtil.d(TAG, "PayDialog title:" + titleText);
      setTitle(titleText);

      // An empty, full-width 34 dp row in contentRow; it has no children, so it only takes up
      // height.
      final LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
      RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 34.0F));
      this.contentRow.addView(localLinearLayout1, localLayoutParams1);
      LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
      localLinearLayout2.setId(20);
      // Orientation 0 is LinearLayout.HORIZONTAL, so the label and the name sit side by side.
      localLinearLayout2.setOrientation(0);
      RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
      // Rule 10 is ALIGN_PARENT_TOP: this row is the top of the bodyLayout stack, 16 dp from its
      // top, and the rows below chain from it by id.
      localLayoutParams2.addRule(10);
      localLayoutParams2.leftMargin = ContextUtil.dip2px(this.activity, 18.0F);
      localLayoutParams2.rightMargin = ContextUtil.dip2px(this.activity, 18.0F);
      localLayoutParams2.topMargin = ContextUtil.dip2px(this.activity, 16.0F);
      TextView localTextView1 = new TextView(this.activity);
      localTextView1.setText(this.resourceManager2.getString("center_dialog_product_name"));
      localTextView1.setTextSize(2, 16.0F);
      localTextView1.setTextColor(Color.parseColor("#333333"));
      localTextView1.setSingleLine(true);
      RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
      localLinearLayout2.addView(localTextView1, localLayoutParams3);
      TextView localTextView2 = new TextView(this.activity);
      String productName = null;
      // Without a "name" entry productName stays null, and TextView.setText treats null as empty
      // text, so only the label shows.
      if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("name"))) {
        productName = (String)this.params.get("name");
      }
      LogUtil.d(TAG, "PayDialog productName:" + productName);
      localTextView2.setText(productName);
      localTextView2.setTextSize(2, 16.0F);
      localTextView2.setTextColor(Color.parseColor("#167ffa"));
      localTextView2.setSingleLine(true);
      RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
      localLinearLayout2.addView(localTextView2, localLayoutParams4);
      this.bodyLayout.addView(localLinearLayout2, localLayoutParams2);

      LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
      localLinearLayout3.setId(21);
      localLinearLayout3.setOrientation(0);
      RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
      localLayoutParams5.leftMargin = ContextUtil.dip2px(this.activity, 18.0F);
      localLayoutParams5.rightMargin = ContextUtil.dip2px(this.activity, 18.0F);
      // BELOW id 20 keeps the price row under the name row whatever height that row takes.
      localLayoutParams5.addRule(3, 20);
      localLayoutParams5.topMargin = ContextUtil.dip2px(this.activity, 10.0F);
      TextView localTextView3 = new TextView(this.activity);
      localTextView3.setText(this.resourceManager2.getString("center_dialog_product_price"));
      localTextView3.setTextSize(2, 16.0F);
      localTextView3.setTextColor(Color.parseColor("#333333"));
      localTextView3.setSingleLine(true);
      RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
      localLinearLayout3.addView(localTextView3, localLayoutParams6);
      TextView localTextView4 = new TextView(this.activity);
      Float productPrice = null;
      // Same Float precondition as the other price reads: any other stored type fails at this cast
      // with ClassCastException.
      if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("price"))) {
        productPrice = (Float)this.params.get("price");
      }
      // Example: price 12.5f gives "12.5元"; a missing price gives "null元" because the null Float
      // concatenates as "null".
      localTextView4.setText(String.valueOf(productPrice) + "元");
      LogUtil.d(TAG, "PayConfDialog product price = " + productPrice);
      localTextView4.setTextSize(2, 16.0F);
      localTextView4.setSingleLine(true);
      localTextView4.setTextColor(Color.parseColor("#167ffa"));
      RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-2, -2);
      localLinearLayout3.addView(localTextView4, localLayoutParams7);
      this.bodyLayout.addView(localLinearLayout3, localLayoutParams5);

      // Guarded by a plain null test only; an absent key yields null from HashMap.get, which the
      // check below also handles.
      String notifyText = (this.params != null) ? (String) params.get("notifyText") : null;
      TextView localTextView5 = new TextView(this.activity);
      localTextView5.setId(22);
      if ((notifyText == null) || (TextUtils.isEmpty(notifyText)))
        localTextView5.setText(this.resourceManager2.getString("center_dialog_warn_notes"));
      else
        localTextView5.setText(notifyText);
      localTextView5.setTextSize(2, 12.0F);
      localTextView5.setTextColor(Color.parseColor("#999999"));
      localTextView5.setMaxLines(2);
      // setLineSpacing adds the converted 4 dp as extra pixels per line and keeps the multiplier
      // at 1, and with setMaxLines(2) the notice takes at most two lines.
      localTextView5.setLineSpacing(ContextUtil.dip2px(this.activity, 4.0F), 1.0F);
      RelativeLayout.LayoutParams localLayoutParams8 = new RelativeLayout.LayoutParams(-2, -2);
      // Placed under the price row (id 21), 15 dp below it; nothing else is anchored to this
      // view's id 22 here.
      localLayoutParams8.addRule(3, 21);
      localLayoutParams8.topMargin = ContextUtil.dip2px(this.activity, 15.0F);
      localLayoutParams8.leftMargin = ContextUtil.dip2px(this.activity, 18.0F);
      localLayoutParams8.rightMargin = ContextUtil.dip2px(this.activity, 18.0F);
      this.bodyLayout.addView(localTextView5, localLayoutParams8);

      // Divider id 23 is the anchor for the confirm button, so the button's position depends on
      // the divider, not on the notice text.
      View localView = new View(this.activity);
      localView.setId(23);
      localView.setBackgroundColor(Color.parseColor("#CDC5BF"));
      RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 1.0F));
      // Rule 12 pins the divider to bodyLayout's bottom; its 40 dp bottom margin sets how high it
      // and the button above it sit.
      localLayoutParams9.addRule(12);
      localLayoutParams9.leftMargin = ContextUtil.dip2px(this.activity, 12.0F);
      localLayoutParams9.rightMargin = ContextUtil.dip2px(this.activity, 12.0F);
      localLayoutParams9.bottomMargin = ContextUtil.dip2px(this.activity, 40.0F);
      this.bodyLayout.addView(localView, localLayoutParams9);

      this.confirmButton = new Button(this.activity);
      StateListDrawable selector2 = SelectorDrawables.createSelector(this.resourceManager2.getDrawable("center_dialog_button_normal.9.png"), this.resourceManager2.getDrawable("center_dialog_button_press.9.png"));
      this.confirmButton.setBackgroundDrawable(selector2);
      this.confirmButton.setText(this.resourceManager2.getString("center_dialog_button_text"));
      // Gravity 17 is Gravity.CENTER; the text color -1 set below is opaque white (0xFFFFFFFF).
      this.confirmButton.setGravity(17);
      this.confirmButton.setTextSize(2, 16.0F);
      this.confirmButton.setTextColor(-1);
      this.confirmButton.setOnClickListener(new PayConfirmClickListener(this));
      RelativeLayout.LayoutParams localLayoutParams11 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 32.0F));
      localLayoutParams11.addRule(2, 23);
      localLayoutParams11.bottomMargin = ContextUtil.dip2px(this.activity, 14.0F);
      // 90 dp on each side makes the match-parent button 180 dp narrower than bodyLayout.
      localLayoutParams11.leftMargin = ContextUtil.dip2px(this.activity, 90.0F);
      localLayoutParams11.rightMargin = ContextUtil.dip2px(this.activity, 90.0F);
      this.bodyLayout.addView(this.confirmButton, localLayoutParams11);

      RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity);
      // Gravity 17 centers the label and phone number inside this footer row, which is itself
      // centered in footerLayout by rule 13.
      localRelativeLayout2.setGravity(17);
      RelativeLayout.LayoutParams localLayoutParams12 = new RelativeLayout.LayoutParams(-2, ContextUtil.dip2px(this.activity, 44.0F));
      localLayoutParams12.addRule(13);
      this.footerLayout.addView(localRelativeLayout2, localLayoutParams12);
      TextView localTextView6 = new TextView(this.activity);
      // Id 30 is what the phone text's RIGHT_OF and ALIGN_BOTTOM rules refer to; changing it means
      // changing both rules.
      localTextView6.setId(30);
      localTextView6.setText(this.resourceManager2.getString("center_dialog_service_text"));
      LogUtil.d(TAG, "serviceTel = " + this.resourceManager2.getString("center_dialog_service_text"));
      localTextView6.setTextSize(2, 12.0F);
      localTextView6.setTextColor(Color.parseColor("#999999"));
      localTextView6.setSingleLine(true);
      RelativeLayout.LayoutParams localLayoutParams13 = new RelativeLayout.LayoutParams(-2, -2);
      localRelativeLayout2.addView(localTextView6, localLayoutParams13);
      TextView localTextView7 = new TextView(this.activity);
      // Auto-link mask 4 (Linkify.PHONE_NUMBERS) turns a phone number in this text into a tappable
      // link.
      localTextView7.setAutoLinkMask(4);
      localTextView7.setText(this.resourceManager2.getString("center_dialog_service_tel"));
      localTextView7.setTextSize(2, 12.0F);
      localTextView7.setTextColor(Color.parseColor("#167ffa"));
      localTextView7.setSingleLine(true);
      RelativeLayout.LayoutParams localLayoutParams14 = new RelativeLayout.LayoutParams(-2, -2);
      localLayoutParams14.addRule(1, 30);
      localLayoutParams14.addRule(4, 30);
      localRelativeLayout2.addView(localTextView7, localLayoutParams14);

      // Without this return the success layout below would also be added to the same containers.
      return;
    }

    // Success mode has its own default title but honors the same "center_dialog_title" override
    // key as confirmation mode.
    String titleText = this.resourceManager2.getString("pay_success_dialog_title");
    if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("center_dialog_title"))) {
      titleText = (String)this.params.get("center_dialog_title");
    }
    LogUtil.d(TAG, "PaySuccessDialog title:" + titleText);
    setTitle(titleText);
    LinearLayout localLinearLayout = new LinearLayout(this.activity);
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 34.0F));
    this.contentRow.addView(localLinearLayout, localLayoutParams1);
    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    // The success screen uses a fixed 144 dp body, holding the note at its top and the button at
    // its bottom.
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 144.0F));
    this.successButton = new Button(this.activity);
    StateListDrawable localStateListDrawable = SelectorDrawables.createSelector(this.resourceManager2.getDrawable("center_dialog_button_normal.9.png"), this.resourceManager2.getDrawable("center_dialog_button_press.9.png"));
    this.successButton.setBackgroundDrawable(localStateListDrawable);
    this.successButton.setText(this.resourceManager2.getString("pay_success_dialog_button_text"));
    this.successButton.setTextSize(2, 14.0F);
    this.successButton.setTextColor(-1);
    this.successButton.setGravity(17);
    // Only this mode's button gets PaySuccessClickListener; confirmation mode uses
    // PayConfirmClickListener.
    this.successButton.setOnClickListener(new PaySuccessClickListener(this));
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, ContextUtil.dip2px(this.activity, 32.0F));
    localLayoutParams3.addRule(12);
    localLayoutParams3.bottomMargin = ContextUtil.dip2px(this.activity, 20.0F);
    localLayoutParams3.leftMargin = ContextUtil.dip2px(this.activity, 90.0F);
    localLayoutParams3.rightMargin = ContextUtil.dip2px(this.activity, 90.0F);
    localRelativeLayout.addView(this.successButton, localLayoutParams3);
    TextView localTextView = new TextView(this.activity);
    Float price = null;
    // Price feeds only the note text here; success mode has no separate price label.
    if ((this.params != null) && (this.params.size() > 0) && (this.params.containsKey("price"))) {
      price = (Float)this.params.get("price");
    }
    String notifySuccessText = (this.params != null) ? (String) params.get("notifySuccessText") : null;
    String noteContent;
    // Example: with price 6.0f and no notifySuccessText the note is notes_start + "6.0" +
    // notes_end + notes_tel + service_tel; with notifySuccessText "X" the notes_end part becomes
    // "X".
    if ((notifySuccessText == null) || (TextUtils.isEmpty(notifySuccessText)))
      noteContent = this.resourceManager2.getString("pay_success_dialog_notes_start") + price + this.resourceManager2.getString("pay_success_dialog_notes_end") + this.resourceManager2.getString("pay_success_dialog_notes_tel") + this.resourceManager2.getString("center_dialog_service_tel");
    else
      noteContent = this.resourceManager2.getString("pay_success_dialog_notes_start") + price + notifySuccessText + this.resourceManager2.getString("pay_success_dialog_notes_tel") + this.resourceManager2.getString("center_dialog_service_tel");
    LogUtil.d(TAG, "PaySuccessDialog notify product price:" + price);
    LogUtil.d(TAG, "PaySuccessDialog notify text:" + noteContent);
    localTextView.setAutoLinkMask(4);
    localTextView.setText(noteContent);
    localTextView.setTextSize(2, 14.0F);
    localTextView.setTextColor(Color.parseColor("#333333"));
    // Extra line spacing of the converted 10 dp, with at most two lines; text beyond the second
    // line is not shown.
    localTextView.setLineSpacing(ContextUtil.dip2px(this.activity, 10.0F), 1.0F);
    localTextView.setMaxLines(2);
    // No vertical rule, so the note sits at the container's top, 20 dp down, above the
    // bottom-aligned button.
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams4.topMargin = ContextUtil.dip2px(this.activity, 20.0F);
    localLayoutParams4.leftMargin = ContextUtil.dip2px(this.activity, 16.0F);
    localLayoutParams4.rightMargin = ContextUtil.dip2px(this.activity, 16.0F);
    localRelativeLayout.addView(localTextView, localLayoutParams4);
    // The container joins bodyLayout only after both children are in it; footerLayout gets nothing
    // in this mode.
    this.bodyLayout.addView(localRelativeLayout, localLayoutParams2);
  }
}
