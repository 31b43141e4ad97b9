/*
 * Builds a title bar as a RelativeLayout with a back image on the left, a centred title and a text
 * button on the right, all created once by addHeadLayout from the constructor. Images and strings
 * are fetched through ResClass, which uses the ResourceManager when one is set and falls back to
 * the Plugin; each constructor fills in one of the two. Sizes are scaled to the device: fixed dp
 * values go through fitToUI, while image sizes drawn for a design density of 1.5 go through
 * fitToImage. After construction, the setters change title, button text, visibility and click
 * listeners on the child views created here.
 */
package com.ixlavik.zenvidex.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.utils.UiUtil;

public class HeaderView extends RelativeLayout {

    /**
     * Density the images were drawn for; fitToImage(float) divides by it, so a 90 px image height
     * at device density 2.0 becomes 90 / 1.5 * 2 + 0.5 = 120.5, truncated to 120.
     */
    public static final float UI_DESIGN_DENSITY = 1.5f;
    private ImageView leftButton;
    private Button rightButton;
    private TextView titleTextView;
    private OnClickListener leftButtonOnClickListener;
    private OnClickListener rightButtonOnClickListener;
    public static final int ID_HEADER_LAYOUT = 10010;
    private boolean leftButtonHide = false;
    private boolean rightButtonHide = false;
    /**
     * Read once at construction, whereas fitToUI and fitToImage(float) read the density from
     * context on every call.
     */
    protected float mDensity;
    private Plugin plugin = null;
    private ResourceManager resourceManager = null;
    private Context context = null;
    /**
     * Created by the field initializer before either constructor body runs, so each constructor
     * only has to set one of its two sources.
     */
    ResClass resClass = new ResClass();

    /**
     * The static values in this group that addHeadLayout reads are taken when a header is built,
     * so changing them affects only headers constructed afterwards.
     */
    public static int LEFT_BUTTON_MARGIN_LEFT = 10;
    public static int RIGHT_BUTTON_MARGIN_RIGHT = 8;
    public static int FONT_SIZE = 15;
    public static String RIGHT_BUTTON_TEXT = "";
    public static int BUTTON_PADDING_LEFT_RIGHT = 8;
    public static int BUTTON_PADDING_TOP_BOTTOM = 5;
    public static int TITLE_FONT_SIZE = 20;
    public static String BUTTON_TEXT_COLOR = "#FFFFFF";
    public static String LEFT_BUTTON_TEXT = "";
    public static int TITLE_PADDING = 15;
    /**
     * The intrinsic height of this background image also sets the height of the whole header.
     */
    public static String BG = "dgc_bg_top.png";

    /**
     * Resolves resources from the resource manager if present, otherwise from the plugin.
     */
    class ResClass {
        Plugin plugin;
        ResourceManager resourceManager;

        /**
         * A ResourceManager, when present, takes precedence over the plugin for both strings and
         * drawables.
         */
        public String getString(String id) {
            if (resourceManager != null) {
                return resourceManager.getString(id);
            } else {
                return plugin.getString(id);
            }
        }

        public Drawable getDrawable(String drawableName) {
            if (resourceManager != null) {
                return resourceManager.getDrawable(drawableName);
            } else {
                return plugin.getDrawable(drawableName);
            }
        }
    }

    /**
     * Instantiates a new Header view.
     *
     * @param context    the context
     * @param prePlugin     the plugin providing resources
     */
    public HeaderView(Context context, Plugin prePlugin) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        plugin = prePlugin;
        this.context = context;
        resClass.plugin = prePlugin;
        // Runs after context, mDensity and the resource source are set, because the layout code
        // reads all three through fitToUI, fitToImage and ResClass.
        addHeadLayout(context, resClass);
    }

    public HeaderView(Context context, ResourceManager resourceManager) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        this.resourceManager = resourceManager;
        this.context = context;
        resClass.resourceManager = resourceManager;
        addHeadLayout(context, resClass);
    }

    /**
     * Adds the children in order left image, title, right button, and returns this header.
     */
    private RelativeLayout addHeadLayout(Context context, ResClass res) {
        this.setId(ID_HEADER_LAYOUT);

        Drawable headBgDrawable = res.getDrawable(BG);
        // The background drawable is rescaled only below density 1.5, while the header height
        // comes from the original image's intrinsic height; for example, 72 px at density 3.0
        // gives 72 / 1.5 * 3 + 0.5 = 144.5, truncated to 144.
        this.setBackgroundDrawable(fitToImage(headBgDrawable));
        RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, fitToImage(headBgDrawable.getIntrinsicHeight()));
        this.setLayoutParams(headLayoutParams);
        leftButton = new ImageView(context);
        // Called only from the constructors, so the flag still holds its initial false here; later
        // changes go through setLeftButtonHide.
        if (leftButtonHide) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
        Drawable normalDrawable = res.getDrawable("dgc_back.png");
        Drawable selectedDrawable = res.getDrawable("dgc_back_action.png");
        // Below density 2 both back images are halved and then multiplied by the density, so a
        // 60x60 image becomes 45x45 at 1.5 and 30x30 at 1.0; at 2 or above fitToImage(Drawable)
        // returns them unchanged.
        if (mDensity < 2) {
            float normalWidth = normalDrawable.getIntrinsicWidth() / 2f;
            float normalHeigetht = normalDrawable.getIntrinsicHeight() / 2f;
            float selectedWidth = selectedDrawable.getIntrinsicWidth() / 2f;
            float selectedHeight = selectedDrawable.getIntrinsicHeight() / 2f;
            leftButton.setBackgroundDrawable(UiUtil.getStateDrawable(
                    fitToImage(normalDrawable, 2f, normalWidth * mDensity, normalHeigetht * mDensity),
                    fitToImage(selectedDrawable, 2f, selectedWidth * mDensity, selectedHeight * mDensity)));
        } else {
            leftButton.setBackgroundDrawable(UiUtil.getStateDrawable(fitToImage(normalDrawable), fitToImage(selectedDrawable)));
        }
        RelativeLayout.LayoutParams leftBackButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A margin of 10 dp becomes 10 * 2 + 0.5 = 20.5, truncated to 20 px at density 2.0.
        leftBackButtonLayoutParams.setMargins(fitToUI(LEFT_BUTTON_MARGIN_LEFT), 0, 0, 0);
        leftBackButtonLayoutParams.addRule(ALIGN_PARENT_LEFT);
        leftBackButtonLayoutParams.addRule(CENTER_VERTICAL);
        this.addView(leftButton, leftBackButtonLayoutParams);
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextColor(Color.WHITE);
        // TextView.setTextSize(float) takes the value in sp.
        titleTextView.setTextSize(TITLE_FONT_SIZE);
        // The initial title comes from a string resource; setTitleText replaces it.
        titleTextView.setText(res.getString("chat_title_login"));
        RelativeLayout.LayoutParams titleTextViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewLayoutParams.addRule(CENTER_IN_PARENT);
        titleTextViewLayoutParams.addRule(CENTER_VERTICAL);
        this.addView(titleTextView, titleTextViewLayoutParams);
        rightButton = new Button(context);
        if (rightButtonHide) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        rightButton.setTextSize(FONT_SIZE);
        // Color.parseColor throws IllegalArgumentException if BUTTON_TEXT_COLOR is not a valid
        // colour string.
        rightButton.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        rightButton.setText(RIGHT_BUTTON_TEXT);
        // Unlike the back images, these three button backgrounds are used without rescaling.
        Drawable rightNormalDrawable = res.getDrawable("dgc_button_blue.9.png");
        Drawable rightSelectedDrawable = res.getDrawable("dgc_button_blue_action.9.png");
        Drawable rightDisableDrawable = res.getDrawable("dgc_button_blue_disable.9.png");
        rightButton.setBackgroundDrawable(UiUtil.getStateDrawable(rightNormalDrawable, rightSelectedDrawable, rightDisableDrawable));
        rightButton.setGravity(Gravity.CENTER);
        // Below density 1.5 the vertical padding is dropped, so density 1.0 gives 8 px on each
        // side and none above or below, while density 2.0 gives 16 px sides and 10 px top and
        // bottom.
        if (mDensity < 1.5f) {
            rightButton.setPadding(fitToUI(BUTTON_PADDING_LEFT_RIGHT), 0, fitToUI(BUTTON_PADDING_LEFT_RIGHT), 0);
        } else {
            rightButton.setPadding(fitToUI(BUTTON_PADDING_LEFT_RIGHT), fitToUI(BUTTON_PADDING_TOP_BOTTOM),
                    fitToUI(BUTTON_PADDING_LEFT_RIGHT), fitToUI(BUTTON_PADDING_TOP_BOTTOM));
        }
        RelativeLayout.LayoutParams rightButtonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The right margin of 8 dp becomes 24 px at density 3.0 (24.5 truncated).
        rightButtonLayoutParams.setMargins(0, 0, fitToUI(RIGHT_BUTTON_MARGIN_RIGHT), 0);
        rightButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        rightButtonLayoutParams.addRule(CENTER_VERTICAL);
        this.addView(rightButton, rightButtonLayoutParams);
        return this;
    }

    /**
     * Sets left button on click listener.
     *
     * @param onClickListener the on click listener
     */
    public void setLeftButtonOnClickListener(
            OnClickListener onClickListener) {
        // A null listener is stored but not passed on, so a listener set earlier stays attached to
        // the button.
        this.leftButtonOnClickListener = onClickListener;
        if (leftButtonOnClickListener != null) {
            leftButton.setOnClickListener(leftButtonOnClickListener);
        }
    }

    /**
     * Sets right button on click listener.
     *
     * @param onClickListener the on click listener
     */
    public void setRightButtonOnClickListener(OnClickListener onClickListener) {
        this.rightButtonOnClickListener = onClickListener;
        if (rightButtonOnClickListener != null) {
            rightButton.setOnClickListener(rightButtonOnClickListener);
        }
    }

    /**
     * Set left button hide.
     *
     * @param leftButtonHide the left button hide
     */
    public void setLeftButtonHide(boolean leftButtonHide) {
        // Keeps the flag and the view's visibility in step; GONE also frees the button's space in
        // the layout.
        this.leftButtonHide = leftButtonHide;
        if (leftButtonHide) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set right button hide.
     *
     * @param rightButtonHide the right button hide
     */
    public void setRightButtonHide(boolean rightButtonHide) {
        this.rightButtonHide = rightButtonHide;
        if (rightButtonHide) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing; the left button shows an image only.
     *
     * @param text the text
     */
    public void setLeftButtonText(String text) {
    }

    /**
     * Sets right button text.
     *
     * @param text the text
     */
    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    /**
     * Sets title text.
     *
     * @param titleText the title text
     */
    public void setTitleText(String titleText) {
        titleTextView.setText(titleText);
    }

    /**
     * Gets the left button.
     *
     * @return the left button image view
     */
    public ImageView getLeftButton() {
        return leftButton;
    }

    /**
     * Only replaces the field: the ImageView already added to the layout stays displayed, and
     * later setters act on the new object instead.
     */
    public void setLeftButton(ImageView leftButton) {
        this.leftButton = leftButton;
    }

    /**
     * Gets the right button.
     *
     * @return the right button
     */
    public Button getRightButton() {
        return rightButton;
    }

    /**
     * Like setLeftButton, this swaps the reference without touching the button already in the
     * layout.
     */
    public void setRightButton(Button rightButton) {
        this.rightButton = rightButton;
    }

    /**
     * Converts dp to pixels, rounding half up for positive values, so 8 dp at density 2.75 gives
     * 22 + 0.5 = 22.5, truncated to 22.
     */
    private int fitToUI(float pixels) {
        return (int) (pixels * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts a pixel size measured at the 1.5 design density to the device density.
     */
    private int fitToImage(float pixels) {
        float uiDensity = context.getResources().getDisplayMetrics().density;
        return (int) (((double) pixels / UI_DESIGN_DENSITY * uiDensity) + 0.5);
    }

    /**
     * At 1.5 or above the same drawable is returned; below that the bitmap is scaled by 1 /
     * mDensity on both axes, so at 1.0 it is copied at the same size and at 0.75 a 120x60 image
     * becomes 160x80. The drawable must be a BitmapDrawable or the cast throws.
     */
    private Drawable fitToImage(Drawable drawable) {
        if (mDensity >= 1.5f) {
            return drawable;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float newWidth = width / mDensity;
        float newHeight = height / mDensity;

        Matrix matrix = new Matrix();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap b = Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap(),
                0, 0,
                (int) width, (int) height,
                matrix, true);
        return new BitmapDrawable(getResources(), b);
    }

    /**
     * Scales the bitmap to exactly width x height pixels, using the target size divided by the
     * intrinsic size on each axis, so an intrinsic 60 px scaled to 45 px uses a factor of 0.75.
     */
    private Drawable fitToImage(Drawable drawable, float div, float width, float height) {
        float scaleWidth = width / (float) drawable.getIntrinsicWidth();
        float scaleHeight = height / (float) drawable.getIntrinsicHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap b = Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap(),
                0, 0,
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                matrix, true);

        return new BitmapDrawable(getResources(), b);
    }
}
