/*
 * Builds the body of an exit prompt whose confirm clicks end in the ChargeExitCallback's
 * onExitConfirmed and whose cancel clicks end in onExitCancelled. getInstance keeps one cached
 * builder and replaces it whenever the activity or dialog passed in is a different object, so each
 * new pair gets a freshly loaded ResourceManager. createExitView inflates a packaged layout found
 * by name and fills its texts from that manager. The private helpers instead assemble a title bar,
 * divider and button bar in code, sized through dpToPx against the same activity. No method here
 * shows or dismisses the dialog.
 */
package com.miriren.android.frame.ui.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.ResourseId;
import com.miriren.android.frame.ui.ChargeExitCallback;

public final class ExitDialogBuilder {
  /**
   * Static, so the cached builder, and the activity and dialog it holds, stay referenced until
   * getInstance replaces them.
   */
  private static ExitDialogBuilder instance;
  private Dialog dialog;
  private Activity activity;
  private ResourceManager resourceManager;

  /**
   * Leaves every field null, so no views can be built from such an instance; getInstance never
   * calls this constructor.
   */
  private ExitDialogBuilder() {
    activity = null;
    resourceManager = null;
    dialog = null;
  }

  private ExitDialogBuilder(final Activity acti, final Dialog dialog) {
    this.activity = acti;
    // Each builder gets its own manager; both lookup paths are registered before commit, and every
    // getString and getDrawable call in this class then reads through it.
    resourceManager = new ResourceManager(acti);
    resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
    resourceManager.addDrawablePath("miriren/resouce", "drawable");
    resourceManager.commit();
    this.dialog = dialog;
  }

  /**
   * Returns the singleton instance of this class.
   */
  public static ExitDialogBuilder getInstance(final Activity acti,
                                              final Dialog dialog) {
    // Compares by reference: a call with the same activity but a new Dialog object builds a new
    // builder and reloads resources, while repeating the same pair returns the cached one.
    if (instance == null || instance.activity != acti || instance.dialog != dialog) {
      instance = new ExitDialogBuilder(acti, dialog);
    }
    return instance;
  }

  /**
   * Inflates the named layout, sets the title, content and both button texts from string keys, and
   * wires confirm to ExitOkListener and cancel to ExitCancelListener with the same callback. The
   * view is returned unattached, and the caller places it in the dialog.
   */
  public final View createExitView(final ChargeExitCallback callback) {
    // Resource ids are looked up by name in the activity's package, and the null root means the
    // inflated view has no parent yet.
    View view = View.inflate(activity, ResourseId.getLayoutId(activity.getPackageName(),
            "dsky_exit_dialog"), null);
    TextView title = (TextView) view.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_title"));
    title.setText(resourceManager.getString("pay_exit_tip"));
    TextView context = (TextView) view.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_context"));
    context.setText(resourceManager.getString("pay_exit_tip_content"));
    Button btnok = (Button) view.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_btn_ok"));
    btnok.setText(resourceManager.getString("pay_exit_tip_ok"));
    btnok.setOnClickListener(new ExitOkListener(this, callback));
    // 取消按钮
    Button btncacel = (Button) view.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_btn_cancel"));
    btncacel.setText(resourceManager.getString("pay_exit_tip_cacel"));
    btncacel.setOnClickListener(new ExitCancelListener(this, callback));
    return view;
  }

  /**
   * Does the same text filling and listener wiring as createExitView, but on a view the caller has
   * already inflated, so both must stay in step if the ids or keys change.
   */
  private void bindButtons(final View buttons,
                                 final ChargeExitCallback callback) {
    TextView title = (TextView) buttons.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_title"));
    title.setText(resourceManager.getString("pay_exit_tip"));
    TextView context = (TextView) buttons.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_context"));
    context.setText(resourceManager.getString("pay_exit_tip_content"));
    Button btnok = (Button) buttons.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_btn_ok"));
    btnok.setText(resourceManager.getString("pay_exit_tip_ok"));
    btnok.setOnClickListener(new ExitOkListener(this, callback));
    // 取消按钮
    Button btncacel = (Button) buttons.findViewById(ResourseId.getId(activity.getPackageName(),
            "dsky_exit_btn_cancel"));
    btncacel.setText(resourceManager.getString("pay_exit_tip_cacel"));
    btncacel.setOnClickListener(new ExitCancelListener(this, callback));
  }

  /**
   * Returns a 1dp gray line spanning the parent, inset 24dp on each side in landscape and 12dp
   * otherwise; its LinearLayout params only take effect inside a LinearLayout.
   */
  private View createDivider() {
    final View divider = new View(activity);
    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT,
            dpToPx(1.0f));
    final int margin = isLandscape() ? dpToPx(24.0f) : dpToPx(12.0f);
    layoutParams.setMargins(margin, 0, margin, 0);
    divider.setLayoutParams(layoutParams);
    divider.setBackgroundColor(Color.GRAY);
    return divider;
  }

  /**
   * The bar is 50dp tall with 15dp side padding; the title is bottom-aligned and centered
   * horizontally in a 75dp-high slot, with a 13dp top margin and a 12dp bottom margin.
   */
  private View createTitleBar(final String titleStr) {
    // TitleBar
    final RelativeLayout titleBarView = new RelativeLayout(activity);
    titleBarView.setPadding(dpToPx(15.0f),
            0, dpToPx(15.0f), 0);
    titleBarView.setBackgroundDrawable(resourceManager.getDrawable("dsky_background_main"));

    // Title
    final TextView title = new TextView(activity);
    title.setText(titleStr);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
    title.setTextColor(Color.parseColor("#1F2642"));
    // Bold is simulated on the paint rather than by choosing a bold typeface.
    title.getPaint().setFakeBoldText(true);

    final ViewGroup.LayoutParams titleBarParams = new ViewGroup.LayoutParams(
            MATCH_PARENT, dpToPx(50.0f));
    titleBarView.setLayoutParams(titleBarParams);
    final RelativeLayout.LayoutParams layoutParamsTitle = new RelativeLayout.LayoutParams(
              WRAP_CONTENT, dpToPx(75.0f));
    layoutParamsTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    layoutParamsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParamsTitle.setMargins(0, dpToPx(13.0f), 0, dpToPx(12.0f));
    titleBarView.addView(title, layoutParamsTitle);

    return titleBarView;
  }

  /**
   * Stacks the content message above a horizontal row of confirm button, spacer and cancel button,
   * all inside a vertical bar with a gradient background. Confirm goes to ExitOkButtonListener and
   * cancel to ExitCancelButtonListener.
   */
  private View createButtonBar
          (final ChargeExitCallback callback) {
    final TextView message = new TextView(activity);
    message.setText(resourceManager.getString("pay_exit_tip_content"));
    message.setTextColor(Color.parseColor("#1F2642"));
    // These raw pixel params are replaced by layoutParamsM_ms before the message is added to the
    // bar.
    message.setLayoutParams(new ViewGroup.LayoutParams(270, 35));
    message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    message.setGravity((Gravity.CENTER));

    // Save Button
    final Button saveTurn = new Button(activity);
    saveTurn.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
    saveTurn.setTextColor(Color.parseColor("#79878E"));
    saveTurn.setText(resourceManager.getString("pay_exit_tip_ok"));
    saveTurn.setBackground(resourceManager.getDrawable("dsky_background_main"));
    saveTurn.setOnClickListener(new ExitOkButtonListener(this, callback));

    // MATCH_PARENT widths with weights make LinearLayout share out a negative leftover: with a row
    // width of W, each child first measures W, leaving W - 3W = -2W spread over a total weight of
    // 3.8. Each button then gets about 0.47W and the 1.8-weight spacer about 0.05W.
    final LinearLayout.LayoutParams layoutParamsSave = new LinearLayout.LayoutParams(
            MATCH_PARENT, MATCH_PARENT,1.0f);
    layoutParamsSave.gravity = Gravity.CENTER_VERTICAL;
    saveTurn.setLayoutParams(layoutParamsSave);

    // Cancel Button
    final Button cancelturn = new Button(activity);
    cancelturn.setTextSize(TypedValue.COMPLEX_UNIT_SP,21);
    cancelturn.setTextColor(Color.parseColor("#ffffff"));
    cancelturn.setText(resourceManager.getString("pay_exit_tip_cacel"));
    cancelturn.setBackgroundColor(Color.parseColor("#63B8FF"));
    cancelturn.setBackground(resourceManager.getDrawable("dsky_background_main"));
    cancelturn.setOnClickListener(new ExitCancelButtonListener(this, callback));
    // Both buttons share this one params object, so editing it for one changes the other.
    cancelturn.setLayoutParams(layoutParamsSave);

    View f = new View(activity);
    LinearLayout.LayoutParams layoutParamsM = new LinearLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT,1.8f);
    f.setLayoutParams(layoutParamsM);

    LinearLayout buttonLayout = new LinearLayout(activity);
    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

    buttonLayout.addView(saveTurn);
    buttonLayout.addView(f);
    buttonLayout.addView(cancelturn);


    LinearLayout buttonBar = new LinearLayout(activity);
    buttonBar.setBackgroundDrawable(ContextUtil.getGradientDrawable());
    buttonBar.setOrientation(LinearLayout.VERTICAL);
    buttonBar.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    View ff = new View(activity);
    ViewGroup.LayoutParams layoutParamsLine = new ViewGroup.LayoutParams(
            MATCH_PARENT, dpToPx(10.0f));
    ff.setLayoutParams(layoutParamsLine);
    View ee = new View(activity);
    ViewGroup.LayoutParams layoutParamsLineEnd = new ViewGroup.LayoutParams(
            MATCH_PARENT, dpToPx(10.0f));
    ff.setLayoutParams(layoutParamsLineEnd);
    // Padding of 15dp on the sides and 10dp at the bottom frames the message and the button row.
    buttonBar.setPadding(dpToPx(15.0f), 0, dpToPx(15.0f), dpToPx(10.0f));
    LinearLayout.LayoutParams  layoutParamsM_ms = new LinearLayout.LayoutParams(
            MATCH_PARENT, WRAP_CONTENT);
    LinearLayout.LayoutParams  layoutParamsB = new LinearLayout.LayoutParams(
            MATCH_PARENT, dpToPx(50.0f));
    // LinearLayout margins add up rather than collapse, so the message's 30dp bottom margin and
    // the row's 30dp top margin leave a 60dp gap; the row itself is fixed at 50dp tall.
    layoutParamsM_ms.setMargins(0, dpToPx(15.0f), 0, dpToPx(30.0f));
    layoutParamsB.setMargins(0, dpToPx(30.0f), 0, dpToPx(15.0f));
    message.setLayoutParams(layoutParamsM_ms);
    buttonLayout.setLayoutParams(layoutParamsB);
    buttonBar.addView(message);
    buttonBar.addView(buttonLayout);
    return buttonBar;
  }

  /**
   * White fill with 10-pixel corners; the zero-width stroke draws no border. It is static because
   * it needs no activity or resources.
   */
  private static Drawable createRoundedBackground() {
    final int colorBlack = Color.parseColor("#ffffff");
    final int colorBorder = Color.parseColor("#ffffff");
    final GradientDrawable backgroundGradient = new GradientDrawable();
    backgroundGradient.setColor(colorBorder);
    backgroundGradient.setCornerRadius(10f);
    backgroundGradient.setStroke(0, colorBlack);
    return backgroundGradient;
  }

  /**
   * Order matters because the first entry whose states all match wins: pressed-and-enabled is
   * checked before plain enabled, and the empty set catches a disabled view, which also falls back
   * to the normal drawable.
   */
  private StateListDrawable createStateDrawable(final String defaultStr, final String selectedStr) {
    final StateListDrawable stateListDrawable = new StateListDrawable();
    final Drawable normalDrawable = resourceManager.getDrawable(defaultStr);
    final Drawable pressedDrawable = resourceManager.getDrawable(selectedStr);
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
    stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
    stateListDrawable.addState(new int[]{}, normalDrawable);
    return stateListDrawable;
  }

  /**
   * Every dp size in this class passes through here, so all of them depend on this activity and on
   * ContextUtil.dip2px.
   */
  private int dpToPx(final float dp) {
    return ContextUtil.dip2px(activity, dp);
  }

  /**
   * Only ORIENTATION_LANDSCAPE gives true; portrait and any other value, such as undefined, give
   * false.
   */
  private boolean isLandscape() {
    final int orientation = activity.getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return true;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      return false;
    }
    return false;
  }
}
