/*
 * Builds a dialog with its own chrome: a 45 dp title bar holding a centred single-line title, an
 * optional back button on the left and an optional close button on the right, then a 1 dp divider,
 * a transparent body area and a bottom footer area. Both constructors store the context, the
 * resource manager and the two visibility flags, then call initViews, which builds the view tree
 * and makes it the content view. All images come from resourceManager by file name. The setters
 * change views that already exist, which is safe because the constructor has always run initViews
 * first. setSize changes only the window attributes, not the layout.
 */
package com.zalrivio.lib.ui;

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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivio.lib.internal.ConfigProvider;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.SelectorDrawables;

public class BasicDialog extends Dialog implements ConfigProvider {
    private boolean landScape;
    protected Context context;
    private static final String TAG = "BaseDialog";
    /**
     * Both title-bar buttons are BUTTON_SIZE dp square; inside the 45 dp bar this leaves (45 - 30)
     * / 2 = 7.5 dp above and below each button.
     */
    private static final int BUTTON_SIZE = 30;
    /**
     * initViews reads these flags once at construction to set visibility and default click wiring;
     * the two-argument constructor leaves both false.
     */
    private boolean closeVisible;
    private boolean backVisible;

    /**
     * Supplies every image the dialog uses, looked up by file name.
     */
    protected ResourceManager resourceManager;

    /**
     * 标题
     */
    private TextView titleView;
    /**
     * Kept so that a rebuilt title view can show the same text again.
     */
    private String title;
    /**
     * 关闭按钮
     */
    private Button closeButton;
    private Button backButton;
    /**
     * 内容布局
     */
    protected RelativeLayout bodyLayout;

    protected RelativeLayout footerLayout;
    protected RelativeLayout rootLayout;

    /**
     * 标题布局
     */
    protected RelativeLayout titleBar;

    /**
     * Stored so that setClosed(true) can reattach the caller's listener instead of the default
     * one.
     */
    View.OnClickListener closeListener;
    View.OnClickListener backListener;

    /**
     * Both title-bar buttons start hidden, so initViews attaches no click listeners.
     */
    public BasicDialog(Context context,ResourceManager resourceManager) {
        super(context);
        this.context = context;
        this.closeVisible = false;
        this.backVisible = false;
        this.resourceManager = resourceManager;
        initViews();
    }

    private void initViews() {
        // 标题样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        landScape = ContextUtil.isLandScape(context);
        // Clears outside-touch cancelling and makes the window background transparent; later in
        // this method the background is replaced by dialog_bg.9.png.
        setProperty();
        rootLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams rootlp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置布局的背景,默认为透明
        rootLayout.setBackgroundColor(Color.alpha(0));
        rootLayout.setLayoutParams(rootlp);
        // 添加标题栏
        titleBar = new RelativeLayout(context);
        // 设置id，供下方分割线定位
        titleBar.setId(1);
        RelativeLayout.LayoutParams tbLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ContextUtil.dip2px(context,45));
        rootLayout.addView(titleBar, tbLayoutParams);
        // 添加关闭按钮
        closeButton = new Button(context);
        StateListDrawable drawable = SelectorDrawables.createSelector(resourceManager.getDrawable("icon_close_normal.png"),resourceManager.getDrawable("icon_close_press.png"));
        closeButton.setBackgroundDrawable(drawable);

        // 设置大小
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                ContextUtil.dip2px(context,BUTTON_SIZE),
                ContextUtil.dip2px(context,BUTTON_SIZE));
        // 设置关闭按钮相对于对话框的位置,靠右,居中
        rlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlLayoutParams.rightMargin = ContextUtil.dip2px(context,15);
        titleBar.addView(closeButton, rlLayoutParams);
        // Applied right after the button is added, so the button can be hidden later without
        // rebuilding the bar.
        if (closeVisible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // 添加标题
        RelativeLayout.LayoutParams model = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        model.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView =new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        // The padding is uneven: 30 dp on the left and 60 dp on the right. Inside a box centred in
        // the bar, the text therefore sits (60 - 30) / 2 = 15 dp left of the bar's centre.
        titleView.setPadding(ContextUtil.dip2px(context,30), 0, ContextUtil.dip2px(context,60), 0);
        // 设置标题的布局属性
        titleBar.addView(titleView, model);
        // During construction title is still null, so the text stays empty until setTitle is
        // called.
        if (title != null) {
            titleView.setText(title);
        }

        backButton =new Button(context);

        Drawable drawable1 = resourceManager.getDrawable("icon_back.png");
        // The pressed image shows while the button is pressed and enabled; in every other state
        // the normal image shows.
        backButton.setBackgroundDrawable(createStateDrawable("icon_back.png","icon_back_press.png"));

        // 设置大小
        RelativeLayout.LayoutParams RllLayoutParams = new RelativeLayout.LayoutParams(
                ContextUtil.dip2px(context,BUTTON_SIZE),
                ContextUtil.dip2px(context,BUTTON_SIZE));
        // 设置返回按钮相对于标题栏的位置,靠左,居中
        RllLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RllLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RllLayoutParams.leftMargin = ContextUtil.dip2px(context,15);
        titleBar.addView(backButton, RllLayoutParams);
        if (backVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // 一条横线的分割效果
        View v = new View(context);
        // The body's BELOW rule refers to id 2, which places the body under this 1 dp line.
        v.setId(2);
        v.setBackgroundColor(Color.parseColor("#CDC5BF"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ContextUtil.dip2px(context, 1));
        lp.addRule(RelativeLayout.BELOW, 1);
        rootLayout.addView(v, lp);

        // 正文部分
        RelativeLayout.LayoutParams bodyConLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The body fills everything below the divider down to the bottom edge. The footer is added
        // after it, so the footer draws over the lower part of the body.
        bodyConLp.addRule(RelativeLayout.BELOW, 2);
        bodyLayout = new RelativeLayout(context);
        bodyLayout.setBackgroundColor(Color.alpha(0));// 透明背景
        rootLayout.addView(bodyLayout, bodyConLp);

        // 下方按钮区域
        RelativeLayout.LayoutParams footParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The footer sizes to its content and is pinned to the bottom; it starts empty.
        footParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout = new RelativeLayout(context);
        footerLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // 添加到root布局中
        rootLayout.addView(footerLayout, footParams);




        // This replaces the transparent background set in setProperty, so the nine-patch image
        // frames the whole dialog.
        Drawable dialog_bg = resourceManager.getDrawable("dialog_bg.9.png");
        getWindow().setBackgroundDrawable(dialog_bg);

        this.setContentView(rootLayout);

        // Default wiring applies only when the constructor made the button visible; setClosed and
        // setOnClosedListener can attach a listener later.
        if (closeVisible) {
            closeButton.setOnClickListener(new BasicDismissClickListener(this));
        }

        if (backVisible) {
            backButton.setOnClickListener(new BasicClickForwarder(this));
        }

    }

    /**
     * Lets callers choose at construction which title-bar buttons appear and get default click
     * listeners.
     */
    public BasicDialog(Context context,ResourceManager resourceManager,boolean closeVisible,boolean backVisible) {
        super(context);
        this.context = context;
        this.closeVisible = closeVisible;
        this.backVisible = backVisible;
        this.resourceManager = resourceManager;
        initViews();

    }

    /**
     * 设置窗口尺寸
     */
    public void setSize(int width, int height) {
        // width and height go straight into the window attributes, so they are pixel sizes or the
        // LayoutParams constants. The dialog is centred with zero x/y offset.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.x = 0;
        lp.y = 0;
        // FLAG_DIM_BEHIND, added below, makes this 0.6 dim level apply to the content behind the
        // dialog.
        lp.dimAmount = 0.6f;

        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Called from initViews before the content view exists; outside touches will not cancel the
     * dialog.
     */
    public void setProperty() {

        setCanceledOnTouchOutside(false);
        // 设置背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    /**
     * 为对话框设置标题
     *
     * @param title
     */
    public BasicDialog setTitle(final String title) {
        // The text is kept in the field as well as shown, so a rebuilt title view can show it
        // again; returns this so calls can be chained.
        this.title = title;
        titleView.setText(title);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Uses the same defaults as the end of initViews: a BasicDismissClickListener for close and a
     * BasicClickForwarder for back, each built with this dialog, and only for buttons marked
     * visible.
     */
    private void bindListeners() {
        if (closeVisible) {
            closeButton.setOnClickListener(new BasicDismissClickListener(this));
        }

        if (backVisible) {
            backButton.setOnClickListener(new BasicClickForwarder(this));
        }

    }

    /**
     * Replaces any default listener right away, whether or not the button is visible, and keeps it
     * for later setClosed calls.
     */
    public BasicDialog setOnClosedListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        closeButton.setOnClickListener(closeListener);
        return this;
    }

    /**
     * Attaches the listener immediately; setBacked changes only visibility, so this is the way to
     * give a back button that was hidden at construction a click handler.
     */
    public BasicDialog setOnBackedListener(View.OnClickListener backListener) {
        this.backListener = backListener;
        backButton.setOnClickListener(backListener);
        return this;
    }

    /**
     * When shown, a listener from setOnClosedListener takes priority; otherwise a new
     * BasicDismissClickListener is attached. Hiding leaves the current listener on the button.
     */
    public BasicDialog setClosed(boolean closeVisible) {
        this.closeVisible = closeVisible;
        if (closeVisible) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(closeListener != null ? closeListener : new BasicDismissClickListener(this));
        } else {
            closeButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Changes only visibility and the flag; it attaches no click listener.
     */
    public BasicDialog setBacked(boolean backVisible) {
        this.backVisible = backVisible;
        if (backVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Creates new views for every layout field from the current flags and title, then sets them as
     * the new content view. It skips the window feature request and setProperty, and attaches no
     * click listeners, so listeners on the old buttons do not carry over.
     */
    private void rebuildViews(){
        rootLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams rootlp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置布局的背景,默认为透明
        rootLayout.setBackgroundColor(Color.alpha(0));
        rootLayout.setLayoutParams(rootlp);
        // 添加标题栏
        titleBar = new RelativeLayout(context);
        // 设置id，供下方分割线定位
        titleBar.setId(1);
        RelativeLayout.LayoutParams tbLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ContextUtil.dip2px(context,45));
        rootLayout.addView(titleBar, tbLayoutParams);
        // 添加关闭按钮
        closeButton = new Button(context);
        StateListDrawable drawable = SelectorDrawables.createSelector(resourceManager.getDrawable("icon_close_normal.png"),resourceManager.getDrawable("icon_close_press.png"));
        closeButton.setBackgroundDrawable(drawable);

        // 设置大小
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
                ContextUtil.dip2px(context,BUTTON_SIZE),
                ContextUtil.dip2px(context,BUTTON_SIZE));
        // 设置关闭按钮相对于对话框的位置,靠右,居中
        rlLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlLayoutParams.rightMargin = ContextUtil.dip2px(context,15);
        titleBar.addView(closeButton, rlLayoutParams);
        if (closeVisible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // 添加标题
        RelativeLayout.LayoutParams model = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        model.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView =new TextView(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setPadding(ContextUtil.dip2px(context,30), 0, ContextUtil.dip2px(context,60), 0);
        // 设置标题的布局属性
        titleBar.addView(titleView, model);
        if (title != null) {
            titleView.setText(title);
        }

        backButton =new Button(context);

        Drawable drawable1 = resourceManager.getDrawable("icon_back.png");
        backButton.setBackgroundDrawable(createStateDrawable("icon_back.png","icon_back_press.png"));

        // 设置大小
        RelativeLayout.LayoutParams RllLayoutParams = new RelativeLayout.LayoutParams(
                ContextUtil.dip2px(context,BUTTON_SIZE),
                ContextUtil.dip2px(context,BUTTON_SIZE));
        // 设置返回按钮相对于标题栏的位置,靠左,居中
        RllLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RllLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RllLayoutParams.leftMargin = ContextUtil.dip2px(context,15);
        titleBar.addView(backButton, RllLayoutParams);
        if (backVisible) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // 一条横线的分割效果
        View v = new View(context);
        v.setId(2);
        v.setBackgroundColor(Color.parseColor("#CDC5BF"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ContextUtil.dip2px(context, 1));
        lp.addRule(RelativeLayout.BELOW, 1);
        rootLayout.addView(v, lp);

        // 正文部分
        RelativeLayout.LayoutParams bodyConLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bodyConLp.addRule(RelativeLayout.BELOW, 2);
        bodyLayout = new RelativeLayout(context);
        bodyLayout.setBackgroundColor(Color.alpha(0));// 透明背景
        rootLayout.addView(bodyLayout, bodyConLp);

        // 下方按钮区域
        RelativeLayout.LayoutParams footParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        footParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout = new RelativeLayout(context);
        footerLayout.setBackgroundColor(Color.parseColor("#00000000"));
        // 添加到root布局中
        rootLayout.addView(footerLayout, footParams);




        Drawable dialog_bg = resourceManager.getDrawable("dialog_bg.9.png");
        getWindow().setBackgroundDrawable(dialog_bg);

        // Replaces the previous content view, so any children added to the old body or footer are
        // no longer shown.
        this.setContentView(rootLayout);

    }

    /**
     * Builds the back button's two-state background from two image names looked up in
     * resourceManager.
     */
    private StateListDrawable createStateDrawable(String normal,String press){
        StateListDrawable btndrawable = new StateListDrawable();

        Drawable btnout = resourceManager.getDrawable(normal);
        Drawable btnin = resourceManager.getDrawable(press);

        // StateListDrawable uses the first entry whose states all match, so the pressed entry must
        // come first or the enabled entry would always win.
        btndrawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},btnin);
        btndrawable.addState(new int[]{android.R.attr.state_enabled},btnout);
        // The empty state set matches any state, so a disabled button, pressed or not, falls
        // through to the normal image.
        btndrawable.addState(new int[]{},btnout);


        return btndrawable;
    }
}
