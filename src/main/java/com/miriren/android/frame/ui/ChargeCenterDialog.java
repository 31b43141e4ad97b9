/*
 * Builds and shows the charge dialog and its companion help, result and fast-pay dialogs, either
 * in code or from layout resources looked up by name, and reports the chosen charge method and
 * amount to a PaymentSelectCallback. A static factory creates an instance and stores the price,
 * product and method list in static fields. setupDialog then either sets a given content view or
 * inflates a named layout, which bindViews looks up and wires. Coupon support is optional: its
 * classes are found by name at runtime and called through reflection, and a dynamic proxy with
 * CouponCallbackHandler routes each reply back into the instance by tag. Paying goes through
 * checkCouponThenPay, which either checks the selected coupon first and pays from the callback, or
 * calls submitPayment directly. The static fields are shared, so the most recently created
 * dialog's price, method list and balance view are the ones every instance sees.
 */
package com.miriren.android.frame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrivio.lib.config.SkynetConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ResourseId;
import com.miriren.android.CouponBean;
import com.miriren.android.DskyDlogPlugin;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.bean.ChargeMethod;
import com.miriren.android.frame.ui.dialog.ExitDialogBuilder;
import com.miriren.android.frame.ui.dialog.HelpDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Instances are made by the static factory methods. Each instance keeps the views of one dialog,
 * while the static fields hold values shared with every other instance.
 */
public class ChargeCenterDialog
{

    /**
     * Shared by every instance. isDoubleClick compares the current time with this value and stores
     * the time of each accepted click, so the 1.5 second guard also applies across dialogs.
     */
    static long        lastClickTime;
    /**
     * Price as a two-decimal string, formatted with Locale.ENGLISH by createChargeDialog, so the
     * separator is a dot. bindViews splits it on that dot, and the coupon calls pass it unchanged
     * as the amount.
     */
    static String      priceText;
    /**
     * Display size and density captured by createChargeDialog for its log line. Each new charge
     * dialog overwrites them.
     */
    private static int   screenWidth;
    private static int   screenHeight;
    private static int   reservedInt;
    private static int  screenDensity;
    /**
     * Product name shown by bindViews. createChargeDialog replaces a null or empty name with the
     * charge_center_product_name resource string before storing it here.
     */
    private static String productName;
    /**
     * These three tags are handed to CouponCallbackHandler and compared with equals to pick how a
     * coupon reply is handled. Default-coupon and list replies update the coupon; check replies
     * either pay or reject.
     */
    private static final String CALLBACK_TAG_DEFAULT_COUPON = "INVOKE_GET_DEFAULT_COUPON";
    private static final String CALLBACK_TAG_SHOW_COUPON_LIST = "INVOKE_SHOW_COUPON_LISTVIEW";
    private static final String CALLBACK_TAG_CHECK_COUPON = "INVOKE_CHECK_COUPON";
    private static final String LOG_TAG                   = "IxlavikDialog";
    /**
     * Height of each amount row in showAmountPopup. The popup height is the amount count times
     * this plus 5, so six amounts give dpToPx(185).
     */
    private static final int POPUP_ITEM_HEIGHT_DP = 30;
    private static final int SPACING_SMALL        = 3;
    private static final int SPACING_MEDIUM       = 4;
    private static final int SPACING_LARGE        = 5;
    private static final int SPACING_XLARGE       = 6;
    private static final int SPACING_XXLARGE      = 6;
    /**
     * Fixed view ids used inside buildProductRow, where RelativeLayout rules such as RIGHT_OF and
     * BELOW refer to sibling views by id. They must stay distinct from one another within that
     * row.
     */
    private static final int PRICE_VIEW_ID    = 1001;
    private static final int METHOD_TEXT_ID   = 1002;
    private static final int PRODUCT_LABEL_ID = 1005;
    private static final int DIVIDER_ID       = 1007;
    private static final int BALANCE_ID       = 1008;
    /**
     * Balance text view from the most recently built balance row. buildBalanceRow sets this field
     * and the prefix and suffix strings together, and the static updateBalanceText reuses all
     * three, so it only ever affects that latest row.
     */
    private static TextView balanceView;
    private static String balancePrefix;
    private static String balanceSuffix;
    /** 充值方式 */
    static ArrayList<ChargeMethod> chargeMethods;

    /**
     * Face values listed by showAmountPopup. Each is concatenated as a float before the currency
     * character, so 10.f shows as "10.0".
     */
    float[] DEFAULT_COUPON_AMOUNTS = {
            10.f, 30.f, 50.f, 100.f, 200.f, 500.f,
    };
    Dialog               exitDialog           = null;
    /**
     * Host activity that owns every view and dialog built here. It is also the source of the
     * package name used for every resource id lookup.
     */
    Activity activity = null;
    /**
     * Loads strings and drawables by file name from the paths the constructor registers.
     */
    ResourceManager  resources            = null;
    /**
     * When false, the price label switches to the quota text and buildAmountView gives the amount
     * a background and a RefreshClickListener. When true, the amount row's click listener is
     * cleared.
     */
    private boolean           isNormalPay        = false;
    /**
     * Controls only the visibility of the balance text. When false the view is made INVISIBLE
     * rather than GONE, so its row keeps its height.
     */
    private boolean           showBalance        = false;
    private String            balanceText        = "";

    /** 支付选中回调 */
    PaymentSelectCallback         paymentCallback    = null;
    /**
     * A non-null coupon, together with the coupon module, makes checkCouponThenPay check it
     * remotely before paying. submitPayment passes it along with the payment.
     */
    CouponBean                    selectedCoupon;
    /**
     * Raw JSON of the last coupon the coupon module reported, or null when there is none.
     * showCouponSelector passes it back to the module together with the price.
     */
    String                        couponJson;
    /**
     * Last amount container built by buildProductRow or buildAmountView. showAmountPopup uses its
     * width as the popup width.
     */
    View                          anchorView         = null;
    /**
     * Last amount text view built. submitPayment parses its text with parseAmount and writes the
     * result into the selected method's default_value.
     */
    TextView                      amountView         = null;
    /**
     * The coupon views here and below are looked up by bindViews only when the coupon module is
     * present; otherwise they stay null.
     */
    private RelativeLayout        couponLayout;
    TextView backgroundCouponTip;
    TextView couponDescView;
    private RelativeLayout originalPriceLayout;
    private TextView originalPriceTip;
    private RelativeLayout discountsLayout;
    TextView discountsTip;
    private RelativeLayout expenseAmountLayout;
    TextView expenseAmountTip;
    private View couponLine;
    /**
     * Method list from the layout resource. bindViews attaches an adapter only when chargeMethods
     * is non-empty and this view exists.
     */
    private ListView paymentListView;
    PaymentListAdapter            paymentAdapter;
    private TextView paymentListTipView;
    private TextView questionView;
    private TextView gzhView;
    private TextView priceIntView;
    private TextView priceDecimalView;
    private TextView priceTitleView;
    private TextView currencyView;
    private TextView productNameView;
    private ImageView paymentIconView;
    private TextView paymentNameView;
    private ImageView recommendIconView;
    private ImageView nextIconView;
    private CheckBox alipayCheckBox;
    private Button          payButton;
    private ImageView       closeButton;
    /**
     * Method shown in the fast-pay layouts. Those builders read its identifier and name without a
     * null check, so it must be set first, as createFastPayDialog does.
     */
    ChargeMethod    fastPayMethod      = null;
    /**
     * Arrow on the fast-pay method row. The popup toggles swap its drawable between the up and
     * down images, so it must exist before they run.
     */
    ImageView arrowView         = null;
    /**
     * Set by the fast-pay builders. In landscape, showAmountPopup uses it to shift its popup 40dp
     * left and 40dp up.
     */
    boolean         isFastPayMode      = false;
    /**
     * When true and the selected method has identifier 1000, submitPayment reports identifier 1008
     * instead. It also sets the starting state of the checkboxes the adapters create.
     */
    boolean         alipayFastChecked  = false;
    /**
     * Window built by setupDialog, which replaces it on every call. bindViews looks up views
     * inside it, so it must be set before bindViews runs.
     */
    Dialog      dialog             = null;
    /**
     * Only one popup exists at a time. Each show method first checks this field: if it is set, the
     * popup is dismissed, the field is cleared and the method returns, so a second tap closes the
     * popup instead of opening another.
     */
    PopupWindow     popupWindow        = null;
    /**
     * Index into chargeMethods. submitPayment reads the entry at this index directly, so it must
     * stay below the list size; PaymentListAdapter uses it to mark the selected row.
     */
    int             selectedIndex      = 0;
    /** 是否支持支付宝快捷支付 */
    private boolean                showAlipayFast     = false;
    /**
     * Configuration map read from IdsZenvidexCache in the constructor. bindViews uses its name
     * entry for the gzhView text when that entry is non-empty.
     */
    private HashMap<String, Object> gzhConfig;
    /**
     * Text last placed in gzhView: either the name from gzhConfig or the fallback resource string.
     */
    String                         gzhText            = "";
    /**
     * One listener instance, shared by every method grid this instance builds.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChargeMethodItemListener(this);
    /**
     * Maps method identifiers to drawable names. initIconMap fills it; getIconDrawable and
     * PaymentListAdapter read it.
     */
    private HashMap<Integer, String> iconNames          = new HashMap<Integer, String>();
    /**
     * Smaller map filled by initSelectedIconMap. The fast-pay builders look up the fast-pay
     * method's icon here, and only three identifiers have entries.
     */
    HashMap<Integer, String> selectedIconNames = new HashMap<Integer, String>();

    /**
     * Registers the string and drawable paths with ResourceManager before commit(), so later
     * getString and getDrawable calls can resolve names. The icon maps are filled here because the
     * grid and list adapters read them as soon as they bind.
     */
    public ChargeCenterDialog(Activity hostActivity)
    {
        activity = hostActivity;
        resources = new ResourceManager(activity);
        resources.addStringPath("miriren/resouce", "string", "values.xml");
        resources.addDrawablePath("miriren/resouce", "drawable");
        resources.commit();
        // The cached value is cast unchecked to HashMap. A value of another type throws
        // ClassCastException here; a missing value leaves gzhConfig null, which bindViews checks
        // for.
        gzhConfig = (HashMap<String, Object>) IdsZenvidexCache.get().get(
                "dsky_wechat_gzh_config");

        // 充值方式对应图标
        initIconMap();
        initSelectedIconMap();
    }

    /**
     * Only ORIENTATION_LANDSCAPE gives true. Portrait, square and undefined all give false, so
     * those cases get the portrait sizes.
     */
    final boolean isLandscape()
    {
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return false;
        }
        return false;
    }

    /**
     * Entry point for the main charge dialog. Each call creates a new instance and overwrites the
     * static price, product, method list and screen fields, so the newest dialog's values are the
     * ones bindViews and the coupon calls see. The view tree built here runs buildProductRow and
     * buildBalanceRow, which set anchorView, amountView and the static balance fields. The
     * returned Dialog comes from showSizedDialog with useLayoutResource true, so its window shows
     * the named layout wired by bindViews and keeps its default size.
     */
    public static Dialog createChargeDialog(Activity activity, String product,
                                            float price, boolean isNormalPay, ArrayList<ChargeMethod> list,
                                            boolean isShowBalance, String balance,
                                            PaymentSelectCallback paySelectCallback)
    {
        ChargeCenterDialog chargeCenterDialog = new ChargeCenterDialog(activity);
        chargeCenterDialog.paymentCallback = paySelectCallback;
        // The caller's list is copied, so later removals by PaymentListAdapter (the identifier
        // 1008 entry) change only this copy. A null list stays null, which bindViews and
        // submitPayment check for.
        chargeMethods = list == null ? null : new ArrayList<ChargeMethod>(list);
        chargeCenterDialog.showBalance = isShowBalance;
        chargeCenterDialog.balanceText = balance;

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
        LogUtil.d(LOG_TAG, "getSelectDialog screenWidth:" + screenWidth
                + ",screenHeight:" + screenHeight + ",density:" + screenDensity);

        LogUtil.d(LOG_TAG, "getSelectDialog balance=" + balance);
        /* 充值金额 */
        if (price <= 0)
        {
            // Zero and negative prices are shown as zero; for example, -3 becomes "0.00".
            price = 0.00f;
        }
        // Locale.ENGLISH forces a dot as the decimal separator, which bindViews relies on when it
        // splits the text. For example, 6.5 becomes "6.50" and is split into "6" and ".50".
        priceText = String.format(Locale.ENGLISH, "%.2f", price);
        // TextUtils.isEmpty already treats null as empty, so both cases fall back to the resource
        // name.
        if (product == null || TextUtils.isEmpty(product))
        {
            product = chargeCenterDialog.resources
                    .getString("charge_center_product_name");
        }
        productName = product;

        /* 是否正常充值状态 */
        chargeCenterDialog.isNormalPay = isNormalPay;
        // The float's default string form, such as "6.5". buildProductRow parses it back with
        // Float.valueOf and reformats it to two decimals.
        String chargeFlag = "" + price;

        LinearLayout layout = new LinearLayout(chargeCenterDialog.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Both branches build the same structure. Landscape uses a 130dp grid with 20dp side
        // margins and a fixed 95dp column width; portrait uses a 180dp grid with 15dp margins and
        // no column width.
        if (chargeCenterDialog.isLandscape())
        {
            layout.addView(chargeCenterDialog.buildHeader(chargeCenterDialog.activity));
            layout.addView(chargeCenterDialog.buildProductRow(product, chargeFlag));
            LinearLayout payListLayout = new LinearLayout(chargeCenterDialog.activity);
            payListLayout.setOrientation(LinearLayout.VERTICAL);
            payListLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            GridView gridView = new GridView(chargeCenterDialog.activity);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,chargeCenterDialog.dpToPx(130));
            int spacing = chargeCenterDialog.dpToPx(20);
            gridParams.setMargins(spacing, chargeCenterDialog.dpToPx(18), spacing,
                    chargeCenterDialog.dpToPx(5));
            gridView.setLayoutParams(gridParams);
            gridView.setNumColumns(3);
            gridView.setColumnWidth(chargeCenterDialog.dpToPx(95));
            gridView.setHorizontalSpacing(chargeCenterDialog.dpToPx(8));
            gridView.setVerticalSpacing(chargeCenterDialog.dpToPx(18));
            gridView.setAdapter(chargeCenterDialog.new MethodGridAdapter(chargeCenterDialog.activity, chargeMethods));
            gridView.setOnItemClickListener(chargeCenterDialog.itemClickListener);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            payListLayout.addView(gridView);

            // buildBalanceRow also replaces the static balanceView, prefix and suffix that
            // updateBalanceText uses later.
            payListLayout.addView(chargeCenterDialog.buildBalanceRow(chargeCenterDialog.balanceText));
            payListLayout.setBackgroundDrawable(createMethodGridBackground());
            layout.addView(payListLayout);
        } else
        {
            layout.addView(chargeCenterDialog.buildHeader(chargeCenterDialog.activity));
            layout.addView(chargeCenterDialog.buildProductRow(product, chargeFlag));
            LinearLayout payListLayout = new LinearLayout(chargeCenterDialog.activity);
            payListLayout.setOrientation(LinearLayout.VERTICAL);
            payListLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            GridView gridView = new GridView(chargeCenterDialog.activity);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,chargeCenterDialog.dpToPx(180));
            int spacing = chargeCenterDialog.dpToPx(15);
            gridParams.setMargins(spacing, chargeCenterDialog.dpToPx(22), spacing,
                    spacing);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setLayoutParams(gridParams);
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(chargeCenterDialog.dpToPx(8));
            gridView.setVerticalSpacing(chargeCenterDialog.dpToPx(15));
            gridView.setAdapter(chargeCenterDialog.new MethodGridAdapter(chargeCenterDialog.activity, chargeMethods));
            gridView.setOnItemClickListener(chargeCenterDialog.itemClickListener);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            payListLayout.addView(gridView);
            payListLayout.addView(chargeCenterDialog.buildBalanceRow(chargeCenterDialog.balanceText));
            payListLayout.setBackgroundDrawable(createMethodGridBackground());
            layout.addView(payListLayout);
        }
        layout.setBackgroundDrawable(chargeCenterDialog.resources
                .getDrawable("centerdialog_bg.9.png"));
        // The MATCH_PARENT sizes are not applied, because showSizedDialog sizes the window only
        // when useLayoutResource is false.
        if (chargeCenterDialog.isLandscape())
        {
            return chargeCenterDialog.showSizedDialog(activity,
                    null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else
        {
            return chargeCenterDialog.showSizedDialog(activity,
                    null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
    }

    /**
     * Runs from setupDialog right after the named layout becomes the content, because every lookup
     * goes through dialog.findViewById. Each view is found by resource name in the host package
     * through ResourseId. Most views are null-checked, so a layout may omit them, but payButton,
     * closeButton and, with the coupon module, couponLayout are used directly and must exist.
     * Besides binding the views, it splits the price, sets the help and gzh texts, binds the
     * method list and, with the coupon module, sizes the list and requests a default coupon.
     */
    private void bindViews()
    {
        productNameView = (TextView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_product_name"));
        if (productNameView != null)
        {
            productNameView.setText(productName);
        }
        priceTitleView = (TextView) dialog.findViewById(ResourseId.getId(
                activity.getPackageName(), "center_product_price_title"));
        if (priceTitleView != null)
        {
            priceTitleView.setText(getResourceString("charge_center_product_price_title"));
        }

        currencyView = (TextView)
                dialog.findViewById(ResourseId.getId(activity.getPackageName(),
                        "center_currency_icon"));
        if (currencyView != null)
        {
            String currencyText = getResourceString("charge_center_currency");
            // An empty result also falls back to the yuan sign, since getResourceString returns ""
            // when a lookup fails.
            if (currencyText == null || TextUtils.isEmpty(currencyText))
            {
                currencyView.setText("¥");
            } else
            {
                currencyView.setText(currencyText);
            }
        }

        questionView = (TextView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_question"));
        if (questionView != null)
        {
            questionView.setText(getResourceString("charge_center_question_tip"));
            questionView.setOnClickListener(new ShowDialogClickListener(this));
        }

        gzhView = (TextView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_gzgzh"));
        String gzh = null;
        boolean isValidGzhConf = false;
        // The configuration counts as valid only when the map is non-empty and its name entry is a
        // non-empty String.
        if (gzhConfig != null && gzhConfig.size() > 0)
        {
            gzh = (String) gzhConfig.get("dsky_wechat_gzh_name");
            if (gzh != null && !TextUtils.isEmpty(gzh))
            {
                isValidGzhConf = true;
            }
        }
        String answerStr = null;
        // Both branches use the same prefix string. Only the highlighted text differs: the
        // configured name or the fallback resource string.
        if (isValidGzhConf)
        {
            answerStr = getResourceString("charge_center_answer_gzh_tip");
            gzhText = gzh;
        } else
        {
            answerStr = getResourceString("charge_center_answer_gzh_tip");
            gzhText = getResourceString("charge_center_ledou_gzh");
        }
        gzh = gzhText;
        LogUtil.d(LOG_TAG, "answerStr:" + gzh);
        SpannableStringBuilder spannableString = null;
        // In portrait the text is just gzhText. If that is empty the builder stays null, and
        // setText(null) leaves the view blank.
        if (gzh != null && !TextUtils.isEmpty(gzh))
        {
            spannableString = new SpannableStringBuilder(gzh);
        }

        // In landscape the prefix and the name are joined. For example, a prefix of length 5 and a
        // name of length 4 give the first color over [0,5) and the second over [5,9). With an
        // empty prefix, no span is applied.
        if (isLandscape())
        {
            String fullStr = answerStr + gzhText;
            spannableString = new SpannableStringBuilder(fullStr);
            LogUtil.d(LOG_TAG, "isLandscape  answerStr:" + fullStr);
            if (answerStr != null && !TextUtils.isEmpty(answerStr))
            {
                spannableString.setSpan(new ForegroundColorSpan(0xff777777), 0,
                        answerStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (fullStr != null && !TextUtils.isEmpty(fullStr))
                {
                    spannableString.setSpan(new ForegroundColorSpan(0xff005aef),
                            answerStr.length(), fullStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (gzhView != null)
        {
            gzhView.setText(spannableString);
            /* 绑定复制微信公众号触发器 */
            gzhView.setOnClickListener(new CopyClickListener(this));
        }

        paymentListTipView = (TextView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_pay_list_tip"));
        if (paymentListTipView != null)
        {
            paymentListTipView.setText(getResourceString("charge_center_payment_list"));
        }

        // 绑定payment list view
        paymentListView = (ListView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_payment_listview"));
        LogUtil.d(LOG_TAG, "initView payment_listview:" + paymentListView);

        priceIntView = (TextView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_product_price"));
        // Splitting a formatted price such as "12.00" on the literal dot gives "12" for
        // priceIntView and ".00" (the dot plus decimals) for priceDecimalView.
        String tempStr = String.valueOf(priceText);
        LogUtil.d(LOG_TAG, "initView product price str:" + tempStr);
        String tempStr1, tempStr2;
        // The "0" and ".00" fallback is used only when the price text is empty.
        if (tempStr != null && !TextUtils.isEmpty(tempStr))
        {
            tempStr1 = tempStr.split("\\.")[0];
            tempStr2 = "." + tempStr.split("\\.")[1];
            LogUtil.d(LOG_TAG, "price split 1:" + tempStr1 + ",2:" + tempStr2);
        } else
        {
            tempStr1 = "0";
            tempStr2 = ".00";
        }
        if (priceIntView != null)
        {
            priceIntView.setText(tempStr1);
        }

        priceDecimalView = (TextView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_product_price_float"));
        if (priceDecimalView != null)
        {
            priceDecimalView.setText(tempStr2);
        }

        // 绑定列表数据
        if (chargeMethods != null && chargeMethods.size() > 0)
        {
            if (paymentListView != null)
            {
                paymentAdapter = new PaymentListAdapter(chargeMethods);
                paymentListView.setAdapter(paymentAdapter);
                paymentListView.setOnItemClickListener(new ItemSelectListener(this));

                // With the coupon module, the list height is fixed at one 50dp row per method
                // (three methods give 150dp in pixels) and scrolling is turned off, so every row
                // is laid out at full height.
                if (hasCouponUnit()) {
                    ViewGroup.LayoutParams lp = paymentListView
                            .getLayoutParams();
                    int listItemHeight = ContextUtil.dip2px(activity, 50);
                    lp.height = chargeMethods.size() * listItemHeight;
                    paymentListView.setLayoutParams(lp);
                    paymentListView.setVerticalScrollBarEnabled(false);
                    paymentListView.setFastScrollEnabled(false);

                    couponLayout = (RelativeLayout) dialog
                            .findViewById(ResourseId.getId(activity
                                    .getPackageName(), "dsky_coupon_layout"));
                    backgroundCouponTip = (TextView) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_background_coupon_tip"));
                    couponLine = dialog.findViewById(ResourseId.getId(activity.getPackageName(), "line_coupon"));
                    originalPriceLayout = (RelativeLayout) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_coupon_original_price_layout"));
                    originalPriceTip = (TextView) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_coupon_original_price_tip"));
                    discountsLayout = (RelativeLayout) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_coupon_discounts_layout"));
                    discountsTip = (TextView) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_coupon_discounts_tip"));
                    expenseAmountLayout = (RelativeLayout) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_expense_amount_layout"));
                    expenseAmountTip = (TextView) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_coupon_expense_amount_tip"));
                    couponDescView = (TextView) dialog.findViewById(ResourseId.getId(activity.getPackageName(), "dsky_coupon_desc"));

                    // The original price shows the same two-decimal priceText, prefixed with the
                    // full-width currency sign.
                    if(originalPriceTip != null){
                        originalPriceTip.setText("￥" + priceText);
                    }

                    // couponLayout is used without a null check, so the coupon layout variants
                    // must contain dsky_coupon_layout.
                    couponLayout
                            .setOnClickListener(new ConfirmClickListener2(this));

                    Log.i(LOG_TAG, "getDefaultCoupon()");
                    // Same reflective call as loadDefaultCoupon. The coupon classes are found by
                    // name, a proxy implementing CouponCallback forwards replies to a handler
                    // tagged for the default coupon, and the static loadDefaultCoupon(String,
                    // CouponCallback) receives the price. Any failure, such as a missing method,
                    // is printed and the dialog continues without a coupon.
                    try {
                        // 获取类引用
                        Class<?> couponUnitClass = Class
                                .forName("com.miriren.android.coupon.CouponUnit");
                        Class<?> couponCallbackClass = Class
                                .forName("com.miriren.android.coupon.CouponCallback");
                        CouponCallbackHandler handlerPro = new CouponCallbackHandler(this, CALLBACK_TAG_DEFAULT_COUPON);
                        Object proxy = Proxy.newProxyInstance(ChargeCenterDialog.class
                                .getClassLoader(), new Class[]{couponCallbackClass},
                                handlerPro);

                        Method getDefaultCoupon = couponUnitClass.getMethod("loadDefaultCoupon", String.class,
                                couponCallbackClass);
                        getDefaultCoupon.invoke(null, priceText,
                                proxy);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        // 绑定payment 按钮
        payButton = (Button) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_payment_bt_pay"));
        // Both buttons are used without null checks, so every layout that setupDialog can choose
        // must provide these two ids.
        payButton
                .setOnClickListener(new CancelActionClickListener(this));

        // 绑定关闭按钮
        closeButton = (ImageView) dialog.findViewById(ResourseId
                .getId(activity.getPackageName(), "center_title_close"));
        closeButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Pay-button path. A click within 1.5 seconds of the last accepted one is ignored. With the
     * coupon module and a selected coupon, it calls the module's static checkCoupon(price, code,
     * discount, callback) and returns. The payment then happens only when CouponCallbackHandler
     * receives onLoaded under the check tag and calls submitPayment; onFail shows the message
     * instead. Without a coupon, submitPayment runs at once.
     */
    void checkCouponThenPay() {
        if (isDoubleClick(lastClickTime)) {
            return;
        }

        if (hasCouponUnit() && selectedCoupon != null) {
            Log.i(LOG_TAG, "checkCoupon()");
            try {
                // 获取类引用
                Class<?> couponUnitClass = Class
                        .forName("com.miriren.android.coupon.CouponUnit");
                Class<?> couponCallbackClass = Class
                        .forName("com.miriren.android.coupon.CouponCallback");
                CouponCallbackHandler handler = new CouponCallbackHandler(this,
                        CALLBACK_TAG_CHECK_COUPON);
                Object proxy = Proxy.newProxyInstance(ChargeCenterDialog.class
                        .getClassLoader(), new Class[]{couponCallbackClass},
                        handler);
                Method method = couponUnitClass.getMethod("checkCoupon",
                        String.class, String.class, String.class,
                        couponCallbackClass);
                method.invoke(null, priceText, selectedCoupon.getCouponCode(),
                        selectedCoupon.getDiscountAmount(), proxy);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        submitPayment();
    }

    /**
     * Sends the chosen method to paymentCallback. After recording an event point, it continues
     * only when a callback is set and chargeMethods is non-empty. The entry at selectedIndex gets
     * its default_value replaced by the number parsed from amountView, or keeps the old value when
     * that text holds no number. Example: identifier 1000, amount text "6.50" plus the yuan sign,
     * checkbox on: the callback receives (1008, 6.5, selectedCoupon). Any exception, such as an
     * out-of-range index, is printed and nothing is reported.
     */
    final void submitPayment() {
        DskyDlogPlugin.CustomEventPoint(
                "jh_event_id_paymethod_point",
                "paymethodId", "0", null);

        if (paymentCallback != null && chargeMethods != null && chargeMethods.size() > 0) {
            Log.d("paytest",
                    "itemIndex=" + selectedIndex
                            + ",payList.get(itemIndex).identifier="
                            + chargeMethods.get(selectedIndex).identifier
                            + ",payList.get(position).default_value="
                            + chargeMethods.get(selectedIndex).default_value);
            try {
                chargeMethods.get(selectedIndex).default_value = parseAmount(
                        chargeMethods.get(selectedIndex).default_value, amountView);
                // Only the combination of the checkbox being on and identifier 1000 reaches the
                // 1008 branch below. Any other identifier, such as 1001, is reported as itself.
                if (!alipayFastChecked
                        || chargeMethods.get(selectedIndex).identifier != 1000) {
                    // 非快捷支付
                    paymentCallback.onPaymentSelected(chargeMethods.get(selectedIndex).identifier,
                            chargeMethods.get(selectedIndex).default_value, selectedCoupon);
                    return;
                }
                // 快捷支付
                paymentCallback.onPaymentSelected(1008,
                        chargeMethods.get(selectedIndex).default_value, selectedCoupon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps resources.getString. A null resource manager, a null or empty key, or any exception
     * yields ""; otherwise the manager's result is returned as is.
     */
    String getResourceString(String key)
    {
        try
        {
            if (resources != null && key != null && !TextUtils.isEmpty(key))
            {
                return resources.getString(key);
            }
        } catch (Exception e)
        {
            return "";
        }
        return "";
    }

    /**
     * 判断当前设备宽度是否大于320dp
     *
     * @param activity
     * @return
     */
    private static boolean isScreenWide(Activity activity) {
        LogUtil.i(LOG_TAG, "width == " + activity.getWindowManager().getDefaultDisplay().getWidth());
        // Converts the pixel width to dp with round-half-up. 1080px at density 3.0 gives 360.5,
        // truncated to 360, which counts as wide. 720px at density 2.25 gives 320.5, truncated to
        // 320, which does not, because the test is strictly greater than 320.
        int width = (int) ((activity.getWindowManager().getDefaultDisplay().getWidth() / activity.getResources().getDisplayMetrics().density) + 0.5f);
        LogUtil.i(LOG_TAG, "width dp== " + width);
        if (width > 320) {
            return true;
        }
        return false;
    }

    /**
     * Same rounding as isScreenWide: 90px at density 2.0 gives 45.5, which truncates to 45.
     */
    private static int pxToDp(Context context, float value) {
        return (int) (value / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Plain title and value pair. The private constructor means only code inside
     * ChargeCenterDialog can create one, and as an inner class it needs an enclosing instance.
     */
    public final class ChargeInfo
    {
        public String title;
        public String value;

        private ChargeInfo()
        {
        }
    }

    /**
     * 创建问题帮助对话框
     *
     * @param activity
     */
    public static Dialog createHelpDialog(Activity activity)
    {
        // A fresh instance is created to load resources and host the window. Its dialog field is
        // still null at the first HelpDialog.getInstance call, because only setupDialog assigns
        // it. The help view is shown through showSizedDialog at 355x310dp in landscape or
        // 320x400dp otherwise, and the Dialog created there is passed to HelpDialog afterwards.
        ChargeCenterDialog chargeCenterDialog = new ChargeCenterDialog(activity);
        HelpDialog helpDialog = HelpDialog.getInstance(chargeCenterDialog.activity,
                chargeCenterDialog.dialog);
        View dialogView = helpDialog.createView(chargeCenterDialog.resources.getString("help_title"));
        Dialog helpWindow;
        if (chargeCenterDialog.isLandscape())
        {
            helpWindow = chargeCenterDialog.showSizedDialog(activity, dialogView, 355, 310, false);
        } else
        {
            helpWindow = chargeCenterDialog.showSizedDialog(activity, dialogView, 320, 400, false);
        }
        HelpDialog.getInstance(chargeCenterDialog.activity, chargeCenterDialog.dialog).setDialog(
                chargeCenterDialog.dialog);
        return helpWindow;
    }

    /**
     * 创建快捷支付对话框
     */
    @SuppressWarnings("unused")
    private static Dialog createFastPayDialog(Activity activity,
                                              String product, float price, boolean isNormalPay, ChargeMethod method,
                                              PaymentSelectCallback paySelectCallback)
    {
        // Builds the fast-pay dialog in code. It has a title row with a close button, a divider,
        // the product and price rows, a row showing fastPayMethod's icon and name with an arrow
        // that toggles a method popup, and a pay button. fastPayMethod must be non-null, since its
        // identifier and name are read directly. Setting isFastPayMode changes where
        // showAmountPopup places its popup. The window is 340x280dp in landscape and 320x280dp
        // otherwise.
        ChargeCenterDialog chargeCenterDialog = new ChargeCenterDialog(activity);
        chargeCenterDialog.paymentCallback = paySelectCallback;
        chargeCenterDialog.isNormalPay = isNormalPay;
        chargeCenterDialog.fastPayMethod = method;
        String title = chargeCenterDialog.resources.getString("fast_pay_title");
        chargeCenterDialog.isFastPayMode = true;
        LinearLayout content = new LinearLayout(chargeCenterDialog.activity);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundDrawable(chargeCenterDialog.resources.getDrawable("centerdialog_bg.9.png"));

        // title line
        RelativeLayout titleLayout = new RelativeLayout(chargeCenterDialog.activity);
        titleLayout.setPadding(chargeCenterDialog.dpToPx(18), 0, chargeCenterDialog.dpToPx(18), 0);

        ImageView closeBtn = new ImageView(chargeCenterDialog.activity);
        StateListDrawable closeDrawable = chargeCenterDialog.createStateDrawable("icon_close_normal.png",
                "icon_close_press.png");
        closeBtn.setImageDrawable(closeDrawable);

        TextView titleText = new TextView(chargeCenterDialog.activity);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chargeCenterDialog.dpToPx(60)));

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                chargeCenterDialog.dpToPx(30), chargeCenterDialog.dpToPx(30));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleLayout.addView(closeBtn, closeParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleText, textParams);

        closeBtn.setOnClickListener(new DialogCancelListener(chargeCenterDialog));

        content.addView(titleLayout);

        View dividerLine = new View(chargeCenterDialog.activity);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, chargeCenterDialog.dpToPx(2));
        chargeCenterDialog.isLandscape();
        int dividerSpacing = chargeCenterDialog.dpToPx(15);
        dividerParams.setMargins(dividerSpacing, 0, dividerSpacing, 0);
        dividerLine.setLayoutParams(dividerParams);
        dividerLine.setBackgroundDrawable(chargeCenterDialog.resources.getDrawable("top_line.9.png"));
        content.addView(dividerLine);

        LinearLayout detailBody = new LinearLayout(chargeCenterDialog.activity);
        detailBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detailBody.setOrientation(LinearLayout.VERTICAL);

        /* product info */
        LinearLayout productRow = new LinearLayout(chargeCenterDialog.activity);

        TextView productLabel = new TextView(chargeCenterDialog.activity);
        productLabel.setText(chargeCenterDialog.resources.getString("product_label"));
        productLabel.setTextColor(Color.parseColor("#333333"));
        productLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView productNameText = new TextView(chargeCenterDialog.activity);
        productNameText.setText(product);
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        productRow.setPadding(chargeCenterDialog.dpToPx(5), 0, 0, 0);
        productRow.addView(productLabel);
        productRow.addView(productNameText);

        // An empty product hides the whole product row with GONE, so the price row moves up.
        if (TextUtils.isEmpty(product))
        {
            productRow.setVisibility(View.GONE);
        } else
        {
            productRow.setVisibility(View.VISIBLE);
        }

        LinearLayout priceRow = new LinearLayout(chargeCenterDialog.activity);
        TextView priceLabel = new TextView(chargeCenterDialog.activity);
        priceLabel.setText(chargeCenterDialog.resources.getString("fast_pay_label"));
        priceLabel.setTextColor(Color.parseColor("#333333"));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // buildAmountView also points anchorView and amountView at this row, so submitPayment
        // later reads the amount shown here. "" + price gives a string such as "6.5", which
        // buildAmountView reformats to two decimals.
        View amountRow = chargeCenterDialog.buildAmountView("" + price);
        amountRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        priceRow.addView(priceLabel);
        priceRow.addView(amountRow);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, chargeCenterDialog.dpToPx(50));
        contentParams.setMargins(0, 0, 0, 0);
        priceRow.setLayoutParams(contentParams);
        priceRow.setPadding(chargeCenterDialog.dpToPx(5), 0, 0, 0);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);

        // pay button
        Button payNowBtn = new Button(chargeCenterDialog.activity);
        payNowBtn.setText(chargeCenterDialog.resources.getString("card_pay_paynow"));
        payNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        payNowBtn.setTextColor(Color.parseColor("#ffffff"));
        payNowBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chargeCenterDialog.dpToPx(45)));
        payNowBtn.setBackgroundDrawable(chargeCenterDialog
                .createStateDrawable("center_button_normal.9.png", "center_button_press.9.png"));
        detailBody.addView(productRow);
        detailBody.addView(priceRow);

        /* 支付方式 */
        StateListDrawable childValueBGDrawable = chargeCenterDialog.createStateDrawable(
                chargeCenterDialog.selectedIconNames.get(chargeCenterDialog.fastPayMethod.identifier),
                chargeCenterDialog.selectedIconNames.get(chargeCenterDialog.fastPayMethod.identifier));

        // A method without a name is shown as the literal text "empty".
        String valueStr = chargeCenterDialog.fastPayMethod.name;
        if (valueStr == null)
        {
            valueStr = "empty";
        }
        // The icon name comes from selectedIconNames, which has entries only for identifiers 1000,
        // 1001 and 1003. The same name is used for both states, so the icon looks the same when
        // pressed.
        ImageView icon = new ImageView(chargeCenterDialog.activity);
        icon.setImageDrawable(childValueBGDrawable);
        icon.setPadding(chargeCenterDialog.dpToPx(5), 0,
                chargeCenterDialog.dpToPx(5), 0);
        // Ids 1 to 5 identify the parts of this row. The RelativeLayout rules below place each
        // view RIGHT_OF the previous one by these ids.
        icon.setId(1);
        icon.setScaleType(ImageView.ScaleType.CENTER);

        TextView textView0 = new TextView(chargeCenterDialog.activity);
        textView0.setText(valueStr);
        textView0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView0.setTextColor(Color.parseColor("#333333"));
        textView0.setPadding(chargeCenterDialog.dpToPx(5), 0,
                chargeCenterDialog.dpToPx(5), 0);
        textView0.setId(2);

        TextView textView1 = new TextView(chargeCenterDialog.activity);
        textView1.setText("");
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView1.setTextColor(Color.parseColor("#666666"));
        textView1.setId(3);

        chargeCenterDialog.arrowView = new ImageView(chargeCenterDialog.activity);
        chargeCenterDialog.arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        chargeCenterDialog.arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        StateListDrawable chargeArrayDrawable = chargeCenterDialog.createStateDrawable("select_down_normal.png",
                "select_down_press.png");
        chargeCenterDialog.arrowView.setImageDrawable(chargeArrayDrawable);
        chargeCenterDialog.arrowView.setPadding(chargeCenterDialog.dpToPx(5), 0,
                chargeCenterDialog.dpToPx(5), 0);

        /* 设置箭头id，动画回调用 */
        chargeCenterDialog.arrowView.setId(4);

        RelativeLayout valueHL = new RelativeLayout(chargeCenterDialog.activity);
        valueHL.setBackgroundDrawable(chargeCenterDialog.resources.getDrawable("help_bg.9.png"));
        valueHL.setId(5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(chargeCenterDialog.dpToPx(40),
                chargeCenterDialog.dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        valueHL.addView(icon, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        valueHL.addView(textView0, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, textView0.getId());
        valueHL.addView(textView1, params);

        RelativeLayout relativeLayout = new RelativeLayout(chargeCenterDialog.activity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, chargeCenterDialog.dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(valueHL, params);

        params = new RelativeLayout.LayoutParams(chargeCenterDialog.dpToPx(35), chargeCenterDialog.dpToPx(35));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(chargeCenterDialog.arrowView, params);
        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, chargeCenterDialog.dpToPx(10), 0, chargeCenterDialog.dpToPx(26));
        relativeLayout.setLayoutParams(contentParams);

        /* 设置点击动画 */
        chargeCenterDialog.arrowView
                .setOnClickListener(new AnimateClickListener(chargeCenterDialog, relativeLayout, icon, textView0,
                        textView1, price));

        detailBody.addView(relativeLayout);
        detailBody.addView(payNowBtn);

        int bodyPadding = chargeCenterDialog.dpToPx(15);
        detailBody.setPadding(bodyPadding, chargeCenterDialog.dpToPx(10), bodyPadding, 0);

        payNowBtn.setOnClickListener(new PayClickListener(chargeCenterDialog));

        content.addView(detailBody);
        if (chargeCenterDialog.isLandscape())
        {
            return chargeCenterDialog.showSizedDialog(activity, content, 340, 280, false);
        } else
        {
            return chargeCenterDialog.showSizedDialog(activity, content, 320, 280, false);
        }
    }

    /**
     * 创建充值结果对话框
     *
     * @param activity
     * @param exitCallback
     */
    public static Dialog createPluginResultDialog(Activity activity, ChargeExitCallback exitCallback)
    {
        // Shows the exit view in a fixed 320x220dp window in either orientation. The builder
        // receives the new instance's dialog field, which is still null at that point because
        // setupDialog has not run yet.
        LogUtil.i(LOG_TAG, "onHandlePluginResult  in");
        ChargeCenterDialog chargeCenterDialog = new ChargeCenterDialog(activity);
        View contentLayout = ExitDialogBuilder.getInstance(chargeCenterDialog.activity,
                chargeCenterDialog.dialog).createExitView(exitCallback);
        if (chargeCenterDialog.isLandscape())
        {

            return chargeCenterDialog.showSizedDialog(activity, contentLayout, 320, 220, false);
        } else
        {
            return chargeCenterDialog.showSizedDialog(activity, contentLayout, 320, 220, false);
        }
    }

    /**
     * Two layers give a box with a border on the sides and bottom only. Layer 0 is white with a
     * 5px corner radius and a 1px border. Layer 1 is a square white fill inset 1px left and right
     * and 20px from the bottom, and paints over the top border and the top corners. The insets are
     * raw pixels, not dp.
     */
    private static LayerDrawable createAmountBackground()
    {
        GradientDrawable[] layers = new GradientDrawable[2];

        int border = Color.parseColor("#dbdbdb");
        int grey = Color.parseColor("#ffffff");

        layers[0] = new GradientDrawable();
        layers[0].setColor(grey);
        layers[0].setCornerRadius(5f);
        layers[0].setStroke(1, border);

        layers[1] = new GradientDrawable();
        int brightText = Color.parseColor("#ffffff");
        layers[1].setColor(brightText);
        layers[1].setCornerRadius(0f);

        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(1, 1, 0, 1, 20);
        return ld;
    }

    /**
     * Plain white rectangle with square corners and a zero-width stroke.
     */
    private static Drawable createWhiteBackground()
    {
        int border = Color.parseColor("#ffffff");
        int grey = Color.parseColor("#ffffff");

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(grey);
        drawable.setCornerRadius(0f);
        drawable.setStroke(0, border);
        return drawable;
    }

    /**
     * Layer 0 rounds all corners with a 10px radius. Layer 1 is square and inset 20px from the
     * bottom only, so it covers the top and leaves only the bottom corners rounded. Both layers
     * are white.
     */
    private static LayerDrawable createMethodGridBackground()
    {

        GradientDrawable[] layers = new GradientDrawable[2];

        layers[0] = new GradientDrawable();
        int grey = Color.parseColor("#ffffff");
        layers[0].setColor(grey);
        layers[0].setCornerRadius(10f);

        layers[1] = new GradientDrawable();
        int brightText = Color.parseColor("#ffffff");
        layers[1].setColor(brightText);
        layers[1].setCornerRadius(0f);

        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(1, 0, 0, 0, 20);
        return ld;
    }

    /**
     * Creates the window through setupDialog. Only for supplied content does it then set the size
     * from dp values converted with dpToPx and dim what lies behind. Layout-resource dialogs keep
     * the window's default size, so the width and height arguments are ignored on that path.
     */
    private Dialog showSizedDialog(Activity activity, View content, int widthDp, int heightDp,
                                   boolean useLayoutResource)
    {
        setupDialog(activity, content, useLayoutResource);
        if (!useLayoutResource)
        {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = dpToPx(heightDp);
            params.width = dpToPx(widthDp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }

    /**
     * Sizes the window as a fraction of the display in pixels (0.8 of a 1080px width gives 864px)
     * and dims the background to 0.66. Unlike showSizedDialog, it applies this size to
     * layout-resource dialogs as well.
     */
    private Dialog showFractionDialog(Activity activity, View content, float widthFrac, float heightFrac,
                                      boolean useLayoutResource)
    {
        setupDialog(activity, content, useLayoutResource);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        params.height = (int) (display.getHeight() * heightFrac);
        params.width = (int) (display.getWidth() * widthFrac);
        params.dimAmount = 0.66f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /** 创建对话框；useLayoutResource为true时使用布局资源并绑定控件，否则直接使用content */
    private void setupDialog(Activity activity, View content, boolean useLayoutResource)
    {
        // Each call replaces the dialog field with a new Dialog on the given activity. The
        // transparent window background lets the content's own background show.
        // requestWindowFeature must come before setContentView, because the platform rejects
        // window features once content has been set.
        dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (useLayoutResource)
        {
            // Choice of layout name: with the coupon module, the coupon variants are used. When
            // IdsZenvidexCache's isOrientation returns true the landscape name is used, otherwise
            // the portrait one; the device's current orientation is not consulted here. Example:
            // coupon module present and isOrientation false gives dsky_coupon_portrait_dialog.
            boolean useCoupon = hasCouponUnit();

            String dialogLayoutLand = useCoupon ? "dsky_coupon_landscape_dialog" : "dsky_landscape_dialog";
            String dialogLayoutPort = IdsZenvidexCache.get().isOrientation() ? dialogLayoutLand :
                    (useCoupon ? "dsky_coupon_portrait_dialog" : "dsky_portrait_dialog");
            dialog.getWindow().setContentView(ResourseId.getLayoutId(this.activity.getPackageName(), dialogLayoutPort));
            // bindViews must come after setContentView, because it finds its views inside the
            // inflated layout.
            bindViews();
        } else
        {
            dialog.getWindow().setContentView(content);
        }
        // Touching outside does not close the dialog. DismissListener receives this instance when
        // the dialog is dismissed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DismissListener(this));
    }

    /**
     * Instance version of the view tree built in createChargeDialog, returned instead of shown. It
     * uses the stored chargeMethods and balanceText and, in the same way, updates anchorView,
     * amountView and the static balance fields.
     */
    private View buildChargeView(String strProduct, String strFee)
    {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (isLandscape())
        {
            layout.addView(buildHeader(activity));
            layout.addView(buildProductRow(strProduct, strFee));
            LinearLayout payListLayout = new LinearLayout(activity);
            payListLayout.setOrientation(LinearLayout.VERTICAL);
            payListLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            GridView gridView = new GridView(activity);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(130));
            int spacing = dpToPx(20);
            gridParams.setMargins(spacing, dpToPx(18), spacing,
                    dpToPx(5));
            gridView.setLayoutParams(gridParams);
            gridView.setNumColumns(3);
            gridView.setColumnWidth(dpToPx(95));
            gridView.setHorizontalSpacing(dpToPx(8));
            gridView.setVerticalSpacing(dpToPx(18));
            gridView.setAdapter(new MethodGridAdapter(activity, chargeMethods));
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            payListLayout.addView(gridView);
            payListLayout.addView(buildBalanceRow(balanceText));
            payListLayout.setBackgroundDrawable(createMethodGridBackground());
            layout.addView(payListLayout);
        } else
        {
            layout.addView(buildHeader(activity));
            layout.addView(buildProductRow(strProduct, strFee));
            LinearLayout payListLayout = new LinearLayout(activity);
            payListLayout.setOrientation(LinearLayout.VERTICAL);
            payListLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            GridView gridView = new GridView(activity);
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(180));
            int spacing = dpToPx(15);
            gridParams.setMargins(spacing, dpToPx(22), spacing,
                    spacing);
            gridView.setPadding(0, 0, 0, 0);
            gridView.setLayoutParams(gridParams);
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(dpToPx(8));
            gridView.setVerticalSpacing(dpToPx(15));
            gridView.setAdapter(new MethodGridAdapter(activity, chargeMethods));
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            payListLayout.addView(gridView);
            payListLayout.addView(buildBalanceRow(balanceText));
            payListLayout.setBackgroundDrawable(createMethodGridBackground());
            layout.addView(payListLayout);
        }
        layout.setBackgroundDrawable(resources.getDrawable("centerdialog_bg.9.png"));
        return layout;
    }

    /**
     * Title row 45dp tall, with the title centred and a 30dp help icon at the bottom right, 9dp in
     * from the edges. The pressed look comes from a second drawable given a
     * ColorMatrixColorFilter, which PressStateTouchListener swaps with the released one on touch.
     * The icon gets id 1550.
     */
    private View buildHeader(Context context)
    {
        RelativeLayout layout = new RelativeLayout(context);
        TextView title = new TextView(context);
        title.setText(resources.getString("payment_game_company_pay_title"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title.setLayoutParams(lp);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        ImageView helpButton = new ImageView(activity);
        StateListDrawable closeDrawable = new StateListDrawable();
        Drawable release = resources.getDrawable("icon_help_normal.png");
        Drawable pressed = resources.getDrawable("icon_help_normal.png");
        helpButton.setId(1550);
        pressed.setColorFilter(new ColorMatrixColorFilter(
                new float[]{
                        0, 0, 0, 0, 170, 0, 0, 0, 0, 170, 0, 0, 0, 0, 170, 0,
                        0, 0, 1, 0}));
        helpButton.setImageDrawable(release);
        helpButton.setOnTouchListener(new PressStateTouchListener(this, helpButton, pressed, release));
        lp = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.setMargins(0, 0, dpToPx(9), dpToPx(9));
        helpButton.setLayoutParams(lp);
        helpButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        helpButton.setOnClickListener(new ShowDialogClickListener(this));

        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(45)));
        layout.addView(title);
        layout.addView(helpButton);
        layout.setBackgroundDrawable(resources.getDrawable("centerdialog_bg.9.png"));
        return layout;
    }

    /**
     * Two label-and-value lines, product then price, each 29dp tall with 1px dividers, placed by
     * RelativeLayout rules keyed on the fixed ids. strFee must parse as a float: "6.5" is shown as
     * "6.50" followed by the buy_item_2 string. The price view becomes both anchorView and
     * amountView, so the amount that submitPayment parses comes from this text.
     */
    private View buildProductRow(String strProduct, String strFee)
    {
        RelativeLayout productRow = new RelativeLayout(activity);

        TextView productLabel = new TextView(activity);
        productLabel.setText(resources.getString("payment_game_product_name"));
        productLabel.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(29)));
        productLabel.setId(PRODUCT_LABEL_ID);
        productLabel.setTextColor(Color.parseColor("#919191"));
        productLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        productLabel.setGravity(Gravity.CENTER);

        TextView productValue = new TextView(activity);
        productValue.setText(strProduct);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(29));
        params.addRule(RelativeLayout.RIGHT_OF, PRODUCT_LABEL_ID);
        params.setMargins(dpToPx(23), 0, 0, 0);
        productValue.setLayoutParams(params);
        productValue.setTextColor(Color.parseColor("#333333"));
        productValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        productValue.setGravity(Gravity.CENTER);

        View productDivider = new View(activity);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.BELOW, PRODUCT_LABEL_ID);
        productDivider.setLayoutParams(params);
        productDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
        productDivider.setId(DIVIDER_ID);

        TextView priceLabel = new TextView(activity);
        priceLabel.setText(resources.getString("payment_game_product_price"));
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(29));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, DIVIDER_ID);
        priceLabel.setLayoutParams(params);
        priceLabel.setId(PRICE_VIEW_ID);
        priceLabel.setTextColor(Color.parseColor("#919191"));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        priceLabel.setGravity(Gravity.CENTER);

        TextView priceValue = new TextView(activity);
        priceValue.setText(String.format("%.2f", Float.valueOf(strFee))
                + resources.getString("buy_item_2"));
        params = new RelativeLayout.LayoutParams(
                dpToPx(60), dpToPx(29));
        params.addRule(RelativeLayout.RIGHT_OF, PRICE_VIEW_ID);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, PRICE_VIEW_ID);
        params.setMargins(dpToPx(23), 0, 0, 0);
        priceValue.setLayoutParams(params);
        priceValue.setTextColor(Color.parseColor("#333333"));
        priceValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        priceValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        priceValue.setId(METHOD_TEXT_ID);
        priceValue.setOnClickListener(new EmptyClickListener(this));
        anchorView = priceValue;

        View priceDivider = new View(activity);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params.addRule(RelativeLayout.BELOW, PRICE_VIEW_ID);
        priceDivider.setLayoutParams(params);
        priceDivider.setBackgroundColor(Color.parseColor("#dbdbdb"));
        priceDivider.setId(BALANCE_ID);

        amountView = priceValue;
        productRow.addView(productLabel);
        productRow.addView(productValue);
        productRow.addView(productDivider);
        productRow.addView(priceLabel);
        productRow.addView(priceValue);
        productRow.addView(priceDivider);
        productRow.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        productRow.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(61)));

        int border = Color.parseColor("#ffffff");
        int grey = Color.parseColor("#ffffff");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(grey);
        drawable.setCornerRadius(0);
        drawable.setStroke(0, border);
        productRow.setBackgroundDrawable(drawable);
        return productRow;
    }

    /**
     * One horizontal row holding the product label, product name, price label, amount and help
     * icon, sized by layout weights 1, 0.95, 1, 1 and 1.15. An empty product switches the label to
     * the empty-name string and hides the name with GONE; isNormalPay picks the price label key.
     * Calling buildAmountView here also moves anchorView and amountView to this row.
     */
    private LinearLayout buildPayLabelRow(String strProduct, String strFee)
    {
        TextView payLabel = new TextView(activity);
        payLabel.setTextColor(Color.parseColor("#333333"));
        payLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        payLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        TextView productText = new TextView(activity);
        productText.setTextColor(Color.parseColor("#157dfb"));
        productText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        productText.setText(strProduct);
        productText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        productText.setSingleLine();
        productText.setEllipsize(TextUtils.TruncateAt.END);

        if (TextUtils.isEmpty(strProduct))
        {
            payLabel.setText(resources.getString("product_label_emptyname"));
            productText.setVisibility(View.GONE);
        } else
        {
            payLabel.setText(resources.getString("product_label"));
            productText.setVisibility(View.VISIBLE);
        }

        TextView priceLabel = new TextView(activity);
        priceLabel.setTextColor(Color.parseColor("#333333"));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (isNormalPay)
        {
            priceLabel.setText(resources.getString("pay_label"));
        } else
        {
            priceLabel.setText(resources.getString("pay_label_quota"));
        }
        priceLabel.setGravity(Gravity.CENTER);

        RelativeLayout amountLayout = buildAmountView(strFee);

        ImageView question = new ImageView(activity);
        StateListDrawable closeDrawable = createStateDrawable("icon_help_normal.png",
                "icon_help_press.png");
        question.setImageDrawable(closeDrawable);
        question.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout questionLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dpToPx(32), dpToPx(32));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        questionLayout.addView(question, params);

        LinearLayout.LayoutParams paramsItem01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        paramsItem01.gravity = Gravity.CENTER_VERTICAL;
        payLabel.setLayoutParams(paramsItem01);

        paramsItem01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.95f);
        paramsItem01.gravity = Gravity.CENTER_VERTICAL;
        productText.setLayoutParams(paramsItem01);

        paramsItem01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        paramsItem01.gravity = Gravity.CENTER_VERTICAL;
        priceLabel.setLayoutParams(paramsItem01);

        paramsItem01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        paramsItem01.gravity = Gravity.CENTER_VERTICAL;
        amountLayout.setLayoutParams(paramsItem01);

        paramsItem01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.15f);
        paramsItem01.gravity = Gravity.CENTER_VERTICAL;
        questionLayout.setLayoutParams(paramsItem01);

        LinearLayout backLayout = new LinearLayout(activity);
        backLayout.addView(payLabel);
        backLayout.addView(productText);
        backLayout.addView(priceLabel);
        backLayout.addView(amountLayout);
        backLayout.addView(questionLayout);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(48));

        contentParams.setMargins(dpToPx(26), dpToPx(10),
                dpToPx(26), 0);
        backLayout.setLayoutParams(contentParams);

        question.setOnClickListener(new ShowPayDialogClickListener(this));

        return backLayout;
    }

    /**
     * Builds the amount text inside a full-size RelativeLayout; for example, strFee "6.5" gives "
     * 6.50" followed by the yuan sign. Only when isNormalPay is false does the text get a
     * background and the layout a RefreshClickListener that receives the text view; otherwise the
     * click listener is cleared. The layout and the text replace any earlier row's anchorView and
     * amountView.
     */
    private RelativeLayout buildAmountView(String strFee)
    {
        TextView productPrice = new TextView(activity);
        productPrice.setTextColor(Color.parseColor("#157dfb"));
        productPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        productPrice.setPadding(dpToPx(15), 0, 0, 0);
        productPrice.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        productPrice.setText(" " + String.format("%.2f", Float.valueOf(strFee)) + "元");

        // 设置金额阴影
        if (!isNormalPay)
        {
            productPrice.setShadowLayer(0, 0, 0, 0);
            productPrice.setBackgroundDrawable(resources.getDrawable("help_bg.9.png"));
        }

        RelativeLayout amountLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        amountLayout.addView(productPrice, params);

        params = new RelativeLayout.LayoutParams(dpToPx(36),
                dpToPx(36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        if (isNormalPay)
        {
            amountLayout.setOnClickListener(null);
        } else
        {
            amountLayout
                    .setOnClickListener(new RefreshClickListener(this, productPrice));
        }
        anchorView = amountLayout;
        amountView = productPrice;
        amountLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return amountLayout;
    }

    /**
     * Toggles a dropdown of DEFAULT_COUPON_AMOUNTS under anchor. If a popup is already showing, it
     * is dismissed and cleared and nothing else happens. Otherwise each amount becomes a 30dp row,
     * such as "10.0" followed by the yuan sign, with a 0.5dp divider after it, and all rows share
     * one SelectedTextClickListener for anchor. The popup is as wide as the anchorView field, not
     * the anchor argument, and 6*30+5 = 185dp tall.
     */
    void showAmountPopup(TextView anchor)
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }

        float[] amounts = DEFAULT_COUPON_AMOUNTS;
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Same two-layer border as createAmountBackground: the top edge is covered, so only the
        // sides and the bottom show the 1px border.
        GradientDrawable[] layers = new GradientDrawable[2];

        int border = Color.parseColor("#dbdbdb");
        int grey = Color.parseColor("#ffffff");

        layers[0] = new GradientDrawable();
        layers[0].setColor(grey);
        layers[0].setCornerRadius(5f);
        layers[0].setStroke(1, border);

        layers[1] = new GradientDrawable();
        int brightText = Color.parseColor("#ffffff");
        layers[1].setColor(brightText);
        layers[1].setCornerRadius(0f);

        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(1, 1, 0, 1, 20);
        container.setBackgroundDrawable(ld);

        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView[] items = new TextView[amounts.length];
        /* 充值面额选择事件 */
        View.OnClickListener listener = new SelectedTextClickListener(this, anchor);
        for (int i = 0; i < amounts.length; i++)
        {
            items[i] = new TextView(activity);
            items[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(30)));
            items[i].setGravity(Gravity.CENTER_VERTICAL);
            items[i].setPadding(dpToPx(3), 0, 0, 0);
            items[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            items[i].setText(amounts[i] + "元");
            items[i].setOnClickListener(listener);
            // A row shows the second color while pressed and the default color otherwise;
            // createTextColorList explains the matching order.
            ColorStateList csl = createTextColorList(Color.parseColor("#333333"),
                    Color.parseColor("#FD8112"), Color.parseColor("#333333"),
                    Color.parseColor("#333333"));
            items[i].setTextColor(csl);
            container.addView(items[i]);

            View divider = new View(activity);
            LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(0.5f));
            paramsDivider.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            divider.setLayoutParams(paramsDivider);
            int borderDivider = Color.parseColor("#dbdbdb");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(borderDivider);
            divider.setBackgroundDrawable(gd);
            container.addView(divider);

        }

        popupWindow = new PopupWindow(
                container,
                anchorView.getWidth(), dpToPx(DEFAULT_COUPON_AMOUNTS.length * POPUP_ITEM_HEIGHT_DP + 5));
        /* 这样window之外的区域就会被注册到onTouchEvent方法中去 */
        popupWindow.setOutsideTouchable(true);
        // The popup is not focusable, so key input stays with the dialog. With outside touches
        // enabled and a transparent background drawable set, a touch outside the popup dismisses
        // it, which triggers PopupDismissListener.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // In landscape fast-pay mode the popup is shifted 40dp left and 40dp up from the anchor.
        // Otherwise it overlaps the anchor's bottom edge by 5dp.
        if (isLandscape() && isFastPayMode)
        {
            popupWindow.showAsDropDown(anchor, -dpToPx(40), -dpToPx(40));
        } else
        {
            popupWindow.showAsDropDown(anchor, 0, -dpToPx(5));
        }
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Formats the list_values of the method at itemIndex with no decimals. DecimalFormat rounds
     * half to even, so 12.5 gives "12", 13.5 gives "14" and 30.0 gives "30". chargeMethods, the
     * index and list_values are all read without checks.
     */
    private static String[] formatListValues(int itemIndex)
    {
        float[] amounts = chargeMethods.get(itemIndex).list_values;
        String[] items = new String[amounts.length];
        for (int i = 0; i < items.length; i++)
        {
            DecimalFormat df = new DecimalFormat("#");
            items[i] = df.format(amounts[i]);
        }
        return items;
    }

    /**
     * Two stacked parts. The top is a 52dp row with the product caption centred near its bottom;
     * the bottom is a padded row with the price label at weight 2 and the amount at weight 1. The
     * caption is the label string followed by the product name in a second color. buildAmountView
     * again updates anchorView and amountView.
     */
    private LinearLayout buildFastPayRow(String strProduct, String strFee)
    {
        LinearLayout mainLayout = new LinearLayout(activity);
        LinearLayout topLayout = new LinearLayout(activity);
        LinearLayout bottomLayout = new LinearLayout(activity);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(52)));
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView priceLabel = new TextView(activity);
        priceLabel.setTextColor(Color.parseColor("#333333"));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (isNormalPay)
        {
            priceLabel.setText(resources.getString("pay_label"));
        } else
        {
            priceLabel.setText(resources.getString("pay_label_quota"));
        }
        priceLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        RelativeLayout amountLayout = buildAmountView(strFee);

        LinearLayout.LayoutParams paramsItem01 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
        paramsItem01.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams paramsItem02 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        paramsItem02.gravity = Gravity.CENTER_VERTICAL;
        priceLabel.setLayoutParams(paramsItem01);
        amountLayout.setLayoutParams(paramsItem02);

        resources.getString("product_label_emptyname");
        String name;
        if (TextUtils.isEmpty(strProduct))
        {
            name = resources.getString("product_label_emptyname");
        } else
        {
            name = resources.getString("product_label");
        }
        SpannableString spannable = null;
        // Null is checked separately from empty. An empty product still takes the second branch
        // and appends nothing, so its second span has zero length.
        if (strProduct == null)
        {
            spannable = new SpannableString(name);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            spannable = new SpannableString(name + strProduct);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#157bfb")), name.length(),
                    name.length() + strProduct.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        RelativeLayout productRow = new RelativeLayout(activity);
        productRow.setPadding(dpToPx(15), 0, dpToPx(15), 0);
        TextView productText = new TextView(activity);
        productText.setSingleLine();
        productText.setEllipsize(TextUtils.TruncateAt.END);
        // Single line, end ellipsis and at most 10 ems together shorten a long caption instead of
        // wrapping it.
        productText.setMaxEms(10);
        productText.setText(spannable);
        productText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        productRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(52)));

        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsText.setMargins(0, 0, 0, dpToPx(12));

        productRow.addView(productText, paramsText);

        ImageView question = new ImageView(activity);

        StateListDrawable closeDrawable = createStateDrawable("icon_help_normal.png",
                "icon_help_press.png");
        question.setImageDrawable(closeDrawable);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, dpToPx(9));
        question.setScaleType(ImageView.ScaleType.FIT_CENTER);
        question.setOnClickListener(new ShowDialogClickListener(this));

        topLayout.addView(productRow);

        bottomLayout.addView(priceLabel);
        bottomLayout.addView(amountLayout);

        bottomLayout
                .setPadding(dpToPx(15), dpToPx(15), dpToPx(15), dpToPx(15));

        mainLayout.addView(topLayout);
        mainLayout.addView(bottomLayout);

        return mainLayout;
    }

    /**
     * The caption row from the top of buildFastPayRow, returned on its own: the label plus the
     * product name in a second color, 52dp tall, with the text centred horizontally 12dp above the
     * bottom.
     */
    private View buildProductNameRow(String strProduct)
    {
        resources.getString("product_label_emptyname");
        String name;
        if (TextUtils.isEmpty(strProduct))
        {
            name = resources.getString("product_label_emptyname");
        } else
        {
            name = resources.getString("product_label");
        }
        SpannableString spannable = null;
        if (strProduct == null)
        {
            spannable = new SpannableString(name);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            spannable = new SpannableString(name + strProduct);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#157bfb")), name.length(),
                    name.length() + strProduct.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        RelativeLayout productRow = new RelativeLayout(activity);
        productRow.setPadding(dpToPx(15), 0, dpToPx(15), 0);
        TextView productText = new TextView(activity);
        productText.setSingleLine();
        productText.setEllipsize(TextUtils.TruncateAt.END);
        productText.setMaxEms(10);
        productText.setText(spannable);
        productText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        productRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(52)));

        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        paramsText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsText.setMargins(0, 0, 0, dpToPx(12));

        productRow.addView(productText, paramsText);

        ImageView question = new ImageView(activity);

        StateListDrawable closeDrawable = createStateDrawable("icon_help_normal.png",
                "icon_help_press.png");
        question.setImageDrawable(closeDrawable);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(30), dpToPx(30));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, dpToPx(9));
        question.setScaleType(ImageView.ScaleType.FIT_CENTER);
        question.setOnClickListener(new ShowDialogClickListener(this));

        return productRow;
    }

    /**
     * Builds the same amount list as showAmountPopup from the given amounts and returns it without
     * a popup. An empty array gives only the bordered container.
     */
    private View buildAmountList(TextView anchor, float[] amounts)
    {
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        GradientDrawable[] layers = new GradientDrawable[2];

        int border = Color.parseColor("#dbdbdb");
        int grey = Color.parseColor("#ffffff");

        layers[0] = new GradientDrawable();
        layers[0].setColor(grey);
        layers[0].setCornerRadius(5f);
        layers[0].setStroke(1, border);

        layers[1] = new GradientDrawable();
        int brightText = Color.parseColor("#ffffff");
        layers[1].setColor(brightText);
        layers[1].setCornerRadius(0f);

        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(1, 1, 0, 1, 20);
        container.setBackgroundDrawable(ld);

        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView[] items = new TextView[amounts.length];
        /* 充值面额选择事件 */
        View.OnClickListener listener = new SelectedTextClickListener(this, anchor);
        for (int i = 0; i < amounts.length; i++)
        {
            items[i] = new TextView(activity);
            items[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(30)));
            items[i].setGravity(Gravity.CENTER_VERTICAL);
            items[i].setPadding(dpToPx(3), 0, 0, 0);
            items[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            items[i].setText(amounts[i] + "元");
            items[i].setOnClickListener(listener);
            ColorStateList csl = createTextColorList(Color.parseColor("#333333"),
                    Color.parseColor("#FD8112"), Color.parseColor("#333333"),
                    Color.parseColor("#333333"));
            items[i].setTextColor(csl);
            container.addView(items[i]);

            View divider = new View(activity);
            LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(0.5f));
            paramsDivider.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            divider.setLayoutParams(paramsDivider);
            int borderDivider = Color.parseColor("#dbdbdb");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(borderDivider);
            divider.setBackgroundDrawable(gd);
            container.addView(divider);

        }

        return container;

    }

    /**
     * 2dp divider drawn with top_line.9.png, with 15dp side margins in either orientation.
     */
    private View buildTopLine()
    {
        View divider = new View(activity);
        LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(2));
        isLandscape();
        int spacing = dpToPx(15);
        paramsDivider.setMargins(spacing, 0, spacing, 0);
        divider.setLayoutParams(paramsDivider);
        divider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        return divider;
    }

    /**
     * Same divider as buildTopLine, with wider margins in landscape: 26dp instead of 15dp.
     */
    private View buildDividerLine()
    {
        View divider = new View(activity);
        LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(2));
        int spacing = isLandscape() ? dpToPx(26) : dpToPx(15);
        paramsDivider.setMargins(spacing, 0, spacing, 0);
        divider.setLayoutParams(paramsDivider);
        divider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        return divider;
    }

    /**
     * Landscape-sized method grid (130dp tall, three columns of 95dp) followed by the balance row,
     * on the shared grid background. Building it replaces the static balance fields.
     */
    private View buildChargeGridLayout()
    {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        GridView gridView = new GridView(activity);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(130));
        int spacing = dpToPx(20);
        gridParams.setMargins(spacing, dpToPx(18), spacing, dpToPx(5));
        gridView.setLayoutParams(gridParams);
        gridView.setNumColumns(3);
        gridView.setColumnWidth(dpToPx(95));
        gridView.setHorizontalSpacing(dpToPx(8));
        gridView.setVerticalSpacing(dpToPx(18));
        gridView.setAdapter(new MethodGridAdapter(activity, chargeMethods));
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        layout.addView(gridView);
        layout.addView(buildBalanceRow(balanceText));
        layout.setBackgroundDrawable(createMethodGridBackground());
        return layout;
    }

    /**
     * update balance text
     * @param balanceText
     */
    private static void updateBalanceText(String balanceText)
    {
        // Works only on the view from the latest buildBalanceRow and reuses its prefix and suffix;
        // a null view or empty text leaves it unchanged. The spans follow the concatenation: with
        // a prefix of length 3 and text "12", the highlight covers [3,5) and the suffix color runs
        // from 5 to the end. Unlike buildBalanceRow, it applies no size spans.
        if(balanceView != null && !TextUtils.isEmpty(balanceText)){
            // 小于1个乐豆的时候显示0
            if("-1".equals(balanceText)){
                balanceText = "0";
            }
            SpannableString spannable = new SpannableString(balancePrefix + balanceText + balanceSuffix);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, balancePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), balancePrefix.length(), balancePrefix.length() + balanceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), balancePrefix.length() + balanceText.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            balanceView.setText(spannable);
        }
    }

    /**
     * Creates the balance line and stores the view, prefix and suffix in static fields for
     * updateBalanceText, with "-1" shown as "0". The number gets its own color at 12sp and the
     * suffix, which begins with a space, is set to 10sp, while the prefix keeps the view's 11sp.
     * When showBalance is false the text is INVISIBLE, so the row still takes up its height.
     */
    private View buildBalanceRow(String balance)
    {
        RelativeLayout balanceLayout = new RelativeLayout(activity);
        balanceView = new TextView(activity);
        balanceView.setId(1689);
        balanceView.setGravity(Gravity.LEFT);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 小于1个乐豆的时候显示0
        if("-1".equals(balance)){
            balance = "0";
        }
        balancePrefix = resources.getString("pay_lebi_balance");
        balanceSuffix = " " + resources.getString("pay_lebi_tip");
        SpannableString spannable = new SpannableString(balancePrefix + balance + balanceSuffix);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, balancePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f08200")), balancePrefix.length(), balancePrefix.length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan takes pixels here, so spToPx converts first; for example, 12sp at a
        // scaled density of 3.0 gives 36px.
        spannable.setSpan(new AbsoluteSizeSpan(spToPx(12)), balancePrefix.length(), balancePrefix.length() + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), balancePrefix.length() + balance.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(spToPx(10)), balancePrefix.length() + balance.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(spannable);
        RelativeLayout.LayoutParams balanceTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        balanceTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        balanceView.setLayoutParams(balanceTextParams);
        isLandscape();
        int balanceTextSpacing = dpToPx(15);
        balanceTextParams.setMargins(balanceTextSpacing, 0, balanceTextSpacing, 0);
        balanceView.setSingleLine();

        balanceLayout.addView(balanceView);

        if(!showBalance){
            balanceView.setVisibility(View.INVISIBLE);
        }

        balanceLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return balanceLayout;
    }

    /** 从金额文本中解析数值，解析失败时返回defaultValue */
    static float parseAmount(float defaultValue, TextView view)
    {
        if (view == null)
        {
            return defaultValue;
        }
        // Everything except digits and dots is removed before parsing, so " 6.50" plus the yuan
        // sign becomes "6.50", which gives 6.5. Text with no digits becomes "", and text such as
        // "1.2.3" is still not a valid float. Both throw NumberFormatException, which is caught,
        // so defaultValue is returned.
        String amountText = view.getText().toString().replaceAll("[^\\d\\.]", "");
        try
        {
            defaultValue = Float.parseFloat(amountText);
        } catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Portrait-sized method grid (180dp tall, 15dp side margins, 22dp top margin) followed by the
     * balance row, with the same effect on the static balance fields as buildBalanceRow.
     */
    private LinearLayout buildPaymentListLayout()
    {
        LinearLayout payListLayout = new LinearLayout(activity);
        payListLayout.setOrientation(LinearLayout.VERTICAL);
        payListLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        GridView gridView = new GridView(activity);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(180));
        int spacing = dpToPx(15);
        gridParams.setMargins(spacing, dpToPx(22), spacing, spacing);
        gridView.setPadding(0, 0, 0, 0);
        gridView.setLayoutParams(gridParams);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(dpToPx(8));
        gridView.setVerticalSpacing(dpToPx(15));
        gridView.setAdapter(new MethodGridAdapter(activity, chargeMethods));
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        payListLayout.addView(gridView);
        payListLayout.addView(buildBalanceRow(balanceText));
        payListLayout.setBackgroundDrawable(createMethodGridBackground());
        return payListLayout;
    }

    /**
     * Single conversion point for every dp size in this class, delegating to ContextUtil.dip2px
     * with the host activity.
     */
    private int dpToPx(float dp)
    {
        return ContextUtil.dip2px(activity, dp);
    }

    /**
     * sp转px
     * @param sp
     * @return
     */
    private int spToPx(float sp) {
        // scaledDensity includes the user's font scale, so these pixel sizes follow the system
        // font setting. Adding 0.5 before truncation rounds the result: 10sp at 2.75 gives 27.5 +
        // 0.5, which is 28.
        final float scale = activity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Solid-color fill with no corners or stroke, for thin divider views.
     */
    private static Drawable createDividerDrawable()
    {
        int borderDivider = Color.parseColor("#dbdbdb");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(borderDivider);
        return gd;
    }

    /**
     * Single right-aligned text row. Linkify turns the phone number in the text into a tappable
     * tel: link.
     */
    private View buildCustomerServiceView()
    {
        TextView servicePhoneText = new TextView(activity);
        servicePhoneText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(20)));
        servicePhoneText.setTextColor(Color.parseColor("#333333"));
        servicePhoneText.setText("客服热线：4000000000");
        servicePhoneText.setGravity(Gravity.RIGHT);
        Linkify.addLinks(servicePhoneText, Linkify.PHONE_NUMBERS);

        LinearLayout serviceLayout = new LinearLayout(activity);
        serviceLayout.setGravity(Gravity.RIGHT);
        serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
        serviceLayout.addView(servicePhoneText);
        return serviceLayout;
    }

    /**
     * Shows help HTML from PaymentPlugin in a WebView with JavaScript enabled. loadDataWithBaseURL
     * with a null base URL loads the page from the string itself, with no base for relative links.
     * NoRedirectWebViewClient receives this instance as the page client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private View buildHelpWebView()
    {
        WebView helpWebView = new WebView(activity);
        helpWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        helpWebView.getSettings().setJavaScriptEnabled(true);
        helpWebView.setWebViewClient(new NoRedirectWebViewClient(this));
        helpWebView.loadDataWithBaseURL(null, PaymentPlugin.getInstance().getHelpContent(), "text/html", "utf-8", null);
        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mainLayout.addView(helpWebView);
        mainLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(10));
        return mainLayout;
    }

    /**
     * Instance version of the layout in createFastPayDialog, returned as one view: title row,
     * divider, product and price rows, fast-pay method row and pay button. It sets isFastPayMode
     * and needs fastPayMethod to be non-null.
     */
    private View buildFastPayView(String title, String strProduct, float amount)
    {
        isFastPayMode = true;
        LinearLayout content = new LinearLayout(activity);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundDrawable(resources.getDrawable("centerdialog_bg.9.png"));

        // title line
        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setPadding(dpToPx(18), 0, dpToPx(18), 0);

        ImageView closeBtn = new ImageView(activity);
        Drawable closeDrawable = createStateDrawable("icon_close_normal.png",
                "icon_close_press.png");
        closeBtn.setImageDrawable(closeDrawable);

        TextView titleText = new TextView(activity);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60)));

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                dpToPx(30), dpToPx(30));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleLayout.addView(closeBtn, closeParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleText, textParams);

        closeBtn.setOnClickListener(new DialogCancelListener(this));

        content.addView(titleLayout);

        View dividerLine = new View(activity);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(2));
        isLandscape();
        int dividerSpacing = dpToPx(15);
        dividerParams.setMargins(dividerSpacing, 0, dividerSpacing, 0);
        dividerLine.setLayoutParams(dividerParams);
        dividerLine.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        content.addView(dividerLine);

        LinearLayout detailBody = new LinearLayout(activity);
        detailBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detailBody.setOrientation(LinearLayout.VERTICAL);

        /* product info */
        LinearLayout productRow = new LinearLayout(activity);

        TextView productLabel = new TextView(activity);
        productLabel.setText(resources.getString("product_label"));
        productLabel.setTextColor(Color.parseColor("#333333"));
        productLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView productNameText = new TextView(activity);
        productNameText.setText(strProduct);
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        productRow.setPadding(dpToPx(5), 0, 0, 0);
        productRow.addView(productLabel);
        productRow.addView(productNameText);

        if (TextUtils.isEmpty(strProduct))
        {
            productRow.setVisibility(View.GONE);
        } else
        {
            productRow.setVisibility(View.VISIBLE);
        }

        LinearLayout priceRow = new LinearLayout(activity);
        TextView priceLabel = new TextView(activity);
        priceLabel.setText(resources.getString("fast_pay_label"));
        priceLabel.setTextColor(Color.parseColor("#333333"));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        View amountRow = buildAmountView("" + amount);
        amountRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        priceRow.addView(priceLabel);
        priceRow.addView(amountRow);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
        contentParams.setMargins(0, 0, 0, 0);
        priceRow.setLayoutParams(contentParams);
        priceRow.setPadding(dpToPx(5), 0, 0, 0);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);

        // pay button
        Button payNowBtn = new Button(activity);
        payNowBtn.setText(resources.getString("card_pay_paynow"));
        payNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        payNowBtn.setTextColor(Color.parseColor("#ffffff"));
        payNowBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(45)));
        payNowBtn.setBackgroundDrawable(createStateDrawable("center_button_normal.9.png",
                "center_button_press.9.png"));
        detailBody.addView(productRow);
        detailBody.addView(priceRow);

        /* 支付方式 */
        StateListDrawable childValueBGDrawable = createStateDrawable(
                selectedIconNames.get(fastPayMethod.identifier),
                selectedIconNames.get(fastPayMethod.identifier));

        String valueStr = fastPayMethod.name;
        if (valueStr == null)
        {
            valueStr = "empty";
        }
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(childValueBGDrawable);
        icon.setPadding(dpToPx(5), 0,
                dpToPx(5), 0);
        icon.setId(1);
        icon.setScaleType(ImageView.ScaleType.CENTER);

        TextView textView0 = new TextView(activity);
        textView0.setText(valueStr);
        textView0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView0.setTextColor(Color.parseColor("#333333"));
        textView0.setPadding(dpToPx(5), 0,
                dpToPx(5), 0);
        textView0.setId(2);

        TextView textView1 = new TextView(activity);
        textView1.setText("");
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView1.setTextColor(Color.parseColor("#666666"));
        textView1.setId(3);

        arrowView = new ImageView(activity);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        StateListDrawable chargeArrayDrawable = createStateDrawable("select_down_normal.png",
                "select_down_press.png");
        arrowView.setImageDrawable(chargeArrayDrawable);
        arrowView.setPadding(dpToPx(5), 0,
                dpToPx(5), 0);

        /* 设置箭头id，动画回调用 */
        arrowView.setId(4);

        RelativeLayout valueHL = new RelativeLayout(activity);
        valueHL.setBackgroundDrawable(resources.getDrawable("help_bg.9.png"));
        valueHL.setId(5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(40),
                dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        valueHL.addView(icon, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        valueHL.addView(textView0, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, textView0.getId());
        valueHL.addView(textView1, params);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(valueHL, params);

        params = new RelativeLayout.LayoutParams(dpToPx(35),
                (dpToPx(35)));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(arrowView, params);
        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, dpToPx(10), 0, dpToPx(26));
        relativeLayout.setLayoutParams(contentParams);

        /* 设置点击动画 */
        arrowView
                .setOnClickListener(new AnimateClickListener(this,
                        relativeLayout, icon, textView0, textView1,
                        amount));

        detailBody.addView(relativeLayout);
        detailBody.addView(payNowBtn);

        int bodyPadding = dpToPx(15);
        detailBody.setPadding(bodyPadding, dpToPx(10),
                bodyPadding, 0);

        payNowBtn.setOnClickListener(new PayClickListener(this));

        content.addView(detailBody);
        return content;
    }

    /**
     * Title bar on its own: 60dp tall, with the title centred and a 30dp close button on the right
     * that carries a DialogCancelListener.
     */
    private View buildFastPayHeader(String title)
    {
        RelativeLayout headerLayout = new RelativeLayout(activity);
        headerLayout.setPadding(dpToPx(18), 0, dpToPx(18), 0);

        ImageView closeBtn = new ImageView(activity);
        StateListDrawable closeDrawable = createStateDrawable("icon_close_normal.png",
                "icon_close_press.png");
        closeBtn.setImageDrawable(closeDrawable);
        TextView titleText = new TextView(activity);
        titleText.setText(title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.parseColor("#333333"));
        headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60)));

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                dpToPx(30), dpToPx(30));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        headerLayout.addView(closeBtn, closeParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerLayout.addView(titleText, textParams);

        closeBtn.setOnClickListener(new DialogCancelListener(this));
        return headerLayout;
    }

    /**
     * Body of the fast-pay layout without the title: product and price rows, the method row with
     * its arrow, and the pay button. It replaces arrowView, anchorView and amountView with the
     * views it creates.
     */
    private View buildFastPayDetail(String strProduct, float amount)
    {
        LinearLayout detailBody = new LinearLayout(activity);
        detailBody.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        detailBody.setOrientation(LinearLayout.VERTICAL);

        /* product info */
        LinearLayout productRow = new LinearLayout(activity);

        TextView productLabel = new TextView(activity);
        productLabel.setText(resources.getString("product_label"));
        productLabel.setTextColor(Color.parseColor("#333333"));
        productLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView productNameText = new TextView(activity);
        productNameText.setText(strProduct);
        productNameText.setTextColor(Color.parseColor("#333333"));
        productNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        productRow.setPadding(dpToPx(5), 0, 0, 0);
        productRow.addView(productLabel);
        productRow.addView(productNameText);

        if (TextUtils.isEmpty(strProduct))
        {
            productRow.setVisibility(View.GONE);
        } else
        {
            productRow.setVisibility(View.VISIBLE);
        }

        LinearLayout priceRow = new LinearLayout(activity);
        TextView priceLabel = new TextView(activity);
        priceLabel.setText(resources.getString("fast_pay_label"));
        priceLabel.setTextColor(Color.parseColor("#333333"));
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        View amountRow = buildAmountView("" + amount);
        amountRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        priceRow.addView(priceLabel);
        priceRow.addView(amountRow);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
        contentParams.setMargins(0, 0, 0, 0);
        priceRow.setLayoutParams(contentParams);
        priceRow.setPadding(dpToPx(5), 0, 0, 0);
        priceRow.setGravity(Gravity.CENTER_VERTICAL);

        // pay button
        Button payNowBtn = new Button(activity);
        payNowBtn.setText(resources.getString("card_pay_paynow"));
        payNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        payNowBtn.setTextColor(Color.parseColor("#ffffff"));
        payNowBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(45)));
        payNowBtn.setBackgroundDrawable(createStateDrawable("center_button_normal.9.png",
                "center_button_press.9.png"));
        detailBody.addView(productRow);
        detailBody.addView(priceRow);

        /* 支付方式 */
        StateListDrawable childValueBGDrawable = createStateDrawable(
                selectedIconNames.get(fastPayMethod.identifier),
                selectedIconNames.get(fastPayMethod.identifier));

        String valueStr = fastPayMethod.name;
        if (valueStr == null)
        {
            valueStr = "empty";
        }
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(childValueBGDrawable);
        icon.setPadding(dpToPx(5), 0,
                dpToPx(5), 0);
        icon.setId(1);
        icon.setScaleType(ImageView.ScaleType.CENTER);

        TextView textView0 = new TextView(activity);
        textView0.setText(valueStr);
        textView0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView0.setTextColor(Color.parseColor("#333333"));
        textView0.setPadding(dpToPx(5), 0,
                dpToPx(5), 0);
        textView0.setId(2);

        TextView textView1 = new TextView(activity);
        textView1.setText("");
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView1.setTextColor(Color.parseColor("#666666"));
        textView1.setId(3);

        arrowView = new ImageView(activity);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        StateListDrawable chargeArrayDrawable = createStateDrawable("select_down_normal.png",
                "select_down_press.png");
        arrowView.setImageDrawable(chargeArrayDrawable);
        arrowView.setPadding(dpToPx(5), 0,
                dpToPx(5), 0);

        /* 设置箭头id，动画回调用 */
        arrowView.setId(4);

        RelativeLayout valueHL = new RelativeLayout(activity);
        valueHL.setBackgroundDrawable(resources.getDrawable("help_bg.9.png"));
        valueHL.setId(5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(40),
                dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        valueHL.addView(icon, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        valueHL.addView(textView0, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, textView0.getId());
        valueHL.addView(textView1, params);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(valueHL, params);

        params = new RelativeLayout.LayoutParams(dpToPx(35),
                (dpToPx(35)));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(arrowView, params);
        contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, dpToPx(10), 0, dpToPx(26));
        relativeLayout.setLayoutParams(contentParams);

        /* 设置点击动画 */
        arrowView
                .setOnClickListener(new AnimateClickListener(this,
                        relativeLayout, icon, textView0, textView1,
                        amount));

        detailBody.addView(relativeLayout);
        detailBody.addView(payNowBtn);

        int bodyPadding = dpToPx(15);
        detailBody.setPadding(bodyPadding, dpToPx(10),
                bodyPadding, 0);

        payNowBtn.setOnClickListener(new PayClickListener(this));

        return detailBody;
    }

    /**
     * A single method row built from explicit values rather than from fastPayMethod. It holds an
     * icon, a label (the text "empty" when null), a second text, and an arrow whose
     * AnimateClickListener receives the row, its views and the amount. It replaces arrowView.
     */
    private View buildFastPayItem(Drawable payIcon, String strLabel, String strLabelValue, float amount)
    {
        if (strLabel == null)
        {
            strLabel = "empty";
        }
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(payIcon);
        icon.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        icon.setId(1);
        icon.setScaleType(ImageView.ScaleType.CENTER);

        TextView textView0 = new TextView(activity);
        textView0.setText(strLabel);
        textView0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView0.setTextColor(Color.parseColor("#333333"));
        textView0.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        textView0.setId(2);

        TextView textView1 = new TextView(activity);
        textView1.setText(strLabelValue);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView1.setTextColor(Color.parseColor("#666666"));
        textView1.setId(3);

        arrowView = new ImageView(activity);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        StateListDrawable chargeArrayDrawable = createStateDrawable("select_down_normal.png",
                "select_down_press.png");
        arrowView.setImageDrawable(chargeArrayDrawable);
        arrowView.setPadding(dpToPx(5), 0, dpToPx(5), 0);

        /* 设置箭头id，动画回调用 */
        arrowView.setId(4);

        RelativeLayout valueHL = new RelativeLayout(activity);
        valueHL.setBackgroundDrawable(resources.getDrawable("help_bg.9.png"));
        valueHL.setId(5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(40),
                dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        valueHL.addView(icon, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        valueHL.addView(textView0, params);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, textView0.getId());
        valueHL.addView(textView1, params);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(valueHL, params);

        params = new RelativeLayout.LayoutParams(dpToPx(35),
                (dpToPx(35)));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(arrowView, params);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, dpToPx(10), 0, dpToPx(26));
        relativeLayout.setLayoutParams(contentParams);

        /* 设置点击动画 */
        arrowView
                .setOnClickListener(new AnimateClickListener(this,
                        relativeLayout, icon, textView0, textView1,
                        amount));
        return relativeLayout;
    }

    /**
     * Toggles a one-item popup under anchor that offers the "other" choice. When a popup is
     * already showing, the arrow goes back to the down image and the popup is dismissed and
     * cleared. Otherwise the arrow shows the up image, and a 35dp popup as wide as the anchor
     * appears 2dp below it. arrowView must already exist.
     */
    private void showPayMethodPopup(View anchor, float amount)
    {

        if (popupWindow != null)
        {
            arrowView.setImageDrawable(createStateDrawable("select_down_normal.png",
                    "select_down_press.png"));
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        arrowView.setImageDrawable(createStateDrawable("select_up_normal.png",
                "select_up_press.png"));

        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        container.setBackgroundDrawable(resources.getDrawable("pop_bg.9.png"));

        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);

        TextView otherItem = new TextView(activity);
        otherItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30)));
        otherItem.setGravity(Gravity.CENTER_VERTICAL);
        otherItem.setPadding(dpToPx(3), 0, 0, 0);
        otherItem.setText(resources.getString("fast_pay_other"));
        ColorStateList csl = createTextColorList(Color.parseColor("#333333"),
                Color.parseColor("#157dfb"), Color.parseColor("#333333"),
                Color.parseColor("#333333"));
        otherItem.setTextColor(csl);
        otherItem.setOnClickListener(new NoCouponClickListener(this, amount));
        container.addView(otherItem);

        popupWindow = new PopupWindow(container,
                anchor.getWidth(), dpToPx(35));
        popupWindow = new PopupWindow(
                container,
                anchor.getWidth(), dpToPx(35));
        // 点击window之外的地方能够使window消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor, 0, dpToPx(2));
    }

    /** 快捷支付：点箭头展开或收起可选的支付方式，选中后更新图标、名称和金额 */
    final void animateLayout(RelativeLayout anchor, ImageView icon, TextView nameView, TextView amountText, float amount)
    {
        // Same toggle as showPayMethodPopup, but here the popup lists every entry of
        // chargeMethods, is as wide as anchor and is as tall as its content. The popup is not made
        // focusable.
        if (popupWindow != null)
        {
            arrowView.setImageDrawable(createStateDrawable("select_down_normal.png", "select_down_press.png"));
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        arrowView.setImageDrawable(createStateDrawable("select_up_normal.png", "select_up_press.png"));
        popupWindow = new PopupWindow(buildPayMethodList(icon, nameView, amountText), anchor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor, 0, dpToPx(2));
    }

    /**
     * One row per charge method, each followed by a 1dp divider image. Each row carries its
     * ChargeMethod as its view tag, and all rows share one listener built with the icon, name and
     * amount views. chargeMethods is read without a null check.
     */
    private View buildPayMethodList(ImageView payMethodIcon, TextView payMethodName, TextView amountText)
    {
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        container.setBackgroundDrawable(resources.getDrawable("pop_bg.9.png"));

        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        View.OnClickListener listener = new ChargeMethodViewClickListener(this, payMethodIcon, payMethodName, amountText);

        for (int i = 0; i < chargeMethods.size(); i++)
        {
            ChargeMethod chargeMethod = chargeMethods.get(i);
            getIconDrawable(chargeMethod.identifier);
            String strLabel = chargeMethod.name;

            View item01 = buildPayMethodItem(strLabel, "");
            item01.setTag(chargeMethod);
            item01.setOnClickListener(listener);
            container.addView(item01);

            View divider = new View(activity);
            LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
            paramsDivider.setMargins(dpToPx(2), 0, dpToPx(2), 0);
            divider.setLayoutParams(paramsDivider);
            divider.setBackgroundDrawable(
                    resources.getDrawable("pop_line.png"));
            container.addView(divider);
        }
        return container;
    }

    /**
     * Row for the method list: a fixed icon drawable, the label and a second text, chained with
     * the same RIGHT_OF rules as the fast-pay row. The inner part is 30dp tall, while the row's
     * own LinearLayout params give it 20dp.
     */
    private View buildPayMethodItem(String strLabel, String strLabelValue)
    {
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(createStateDrawable("icon_edit_alipay.png", "icon_edit_alipay.png"));
        icon.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        icon.setId(1);

        TextView textView0 = new TextView(activity);
        textView0.setText(strLabel);
        textView0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView0.setTextColor(Color.parseColor("#333333"));
        textView0.setPadding(dpToPx(5), 0, dpToPx(5), 0);
        textView0.setId(2);

        TextView textView1 = new TextView(activity);
        textView1.setText(strLabelValue);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView1.setTextColor(Color.parseColor("#666666"));
        textView1.setId(3);

        RelativeLayout valueHL = new RelativeLayout(activity);
        valueHL.setBackgroundDrawable(resources.getDrawable("help_bg.9.png"));
        valueHL.setId(5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        valueHL.addView(icon, params);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        valueHL.addView(textView0, params);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.RIGHT_OF, textView0.getId());
        valueHL.addView(textView1, params);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(30));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayout.addView(valueHL, params);


        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(20)));
        return relativeLayout;
    }

    /**other pay method item
     * @param amount */
    private View buildOtherPayLink(float amount)
    {

        // Standalone version of the popup content in showPayMethodPopup: a single 30dp item with
        // the fast_pay_other text and a NoCouponClickListener for the amount.
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        container.setBackgroundDrawable(resources.getDrawable("pop_bg.9.png"));

        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(30));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dpToPx(3), 0, 0, 0);
        textView.setText(resources.getString("fast_pay_other"));
        ColorStateList csl = createTextColorList(Color.parseColor("#333333"),
                Color.parseColor("#157dfb"), Color.parseColor("#333333"),
                Color.parseColor("#333333"));
        textView.setTextColor(csl);
        textView.setOnClickListener(new NoCouponClickListener(this, amount));
        container.addView(textView);

        return container;
    }

    /**
     * StateListDrawable uses the first state set that matches, so order matters:
     * pressed-and-enabled first, then enabled, then the empty set as a catch-all for disabled
     * views. If the enabled entry came first, it would also match pressed views and the pressed
     * image would never show.
     */
    final StateListDrawable createStateDrawable(String normalDrawable, String pressDrawable)
    {
        StateListDrawable StateDrawable = new StateListDrawable();
        Drawable normal = resources.getDrawable(normalDrawable);
        Drawable pressed = resources.getDrawable(pressDrawable);
        StateDrawable.addState(new int[]{
                android.R.attr.state_pressed,
                android.R.attr.state_enabled
        }, pressed);
        StateDrawable.addState(new int[]{
                android.R.attr.state_enabled
        }, normal);
        StateDrawable.addState(new int[]{}, normal);
        return StateDrawable;
    }

    /**
     * Colors and state sets line up by index, and the first matching set wins. Pressed+enabled
     * gets colorPress, enabled+focused gets windowFocus, enabled gets defaultColor, focused alone
     * gets windowFocus, window-focused gets paneDisable, and the empty set gets defaultColor. The
     * popups pass the same dark grey for every slot except colorPress, so only a pressed row
     * changes color.
     */
    private static ColorStateList createTextColorList(int defaultColor, int colorPress, int windowFocus,
                                               int paneDisable)
    {
        int[] colors = new int[]{
                colorPress,
                windowFocus,
                defaultColor,
                windowFocus,
                paneDisable,
                defaultColor,
        };

        int[][] stateSet = new int[][]{
                {
                    android.R.attr.state_pressed,
                    android.R.attr.state_enabled
                },
                {
                    android.R.attr.state_enabled,
                    android.R.attr.state_focused
                },
                {
                    android.R.attr.state_enabled
                },
                {
                    android.R.attr.state_focused
                },
                {
                    android.R.attr.state_window_focused
                },
                {}
        };

        ColorStateList list = new ColorStateList(stateSet, colors);

        return list;
    }

    /**初始化gridview图片map*/
    private void initIconMap()
    {
        // Drawable names keyed by method identifier; 1001 and 1010 share one name. For an
        // identifier with no entry, getIconDrawable falls back to icon_card.png, but
        // PaymentListAdapter passes the lookup result straight to ResourseId.getDrawableId without
        // that fallback.
        iconNames.put(1003,
                "dsky_charge_center_yilian_icon");
        iconNames.put(1001,
                "dsky_charge_center_wechat_icon");
        iconNames.put(1000,
                "dsky_charge_center_alipya_icon");
        iconNames.put(1005,
                "dsky_charge_center_wechat_friends_icon");
        iconNames.put(1004,
                "dsky_charge_center_wechat_timeline_icon");
        iconNames.put(1009,
                "dsky_charge_center_ewallet_icon");
        iconNames.put(1010,
                "dsky_charge_center_wechat_icon");
        iconNames.put(1011,
                "dsky_charge_center_qq_icon_proc");
    }

    /**初始化payment list view图片map */
    private void initSelectedIconMap()
    {
        // Only 1003, 1001 and 1000 have entries here, so the fast-pay row finds an icon name only
        // for those identifiers.
        selectedIconNames.put(1003,
                "dsky_charge_center_yilian_icon");
        selectedIconNames.put(1001,
                "dsky_charge_center_wechat_icon");
        selectedIconNames.put(1000,
                "dsky_charge_center_alipya_icon");
    }

    private Drawable getIconDrawable(Integer identifier)
    {
        // Falls back to icon_card.png when the identifier has no entry, as with 1008 or 31.
        String iconName = iconNames.get(identifier);
        if (iconName == null)
        {
            iconName = "icon_card.png";
        }
        return resources.getDrawable(iconName);
    }

    private void setTouchIcon(ImageView imageView, String iconName)
    {
        // Same pressed effect as the help icon in buildHeader: a second drawable given a color
        // filter is swapped in by PressStateTouchListener, and the view gets id 1550.
        StateListDrawable closeDrawable = new StateListDrawable();
        Drawable release = resources.getDrawable(iconName);
        Drawable pressed = resources.getDrawable(iconName);

        imageView.setId(1550);
        pressed.setColorFilter(new ColorMatrixColorFilter(
                new float[]{
                        0, 0, 0, 0, 170, 0, 0, 0, 0, 170, 0, 0, 0, 0, 170, 0,
                        0, 0, 1, 0}));
        imageView.setImageDrawable(release);
        imageView.setOnTouchListener(new PressStateTouchListener(this, imageView, pressed, release));
    }

    private Drawable createCheckBoxDrawable(String normalDrawable,
                                            String checkedDrawable)
    {
        // Checked-and-enabled is listed first so it wins over plain enabled; the empty set gives
        // disabled boxes the normal image.
        StateListDrawable StateDrawable = new StateListDrawable();
        Drawable normal = resources.getDrawable(normalDrawable);
        Drawable pressed = resources.getDrawable(checkedDrawable);
        StateDrawable.addState(new int[]{
                android.R.attr.state_checked,
                android.R.attr.state_enabled
        }, pressed);
        StateDrawable.addState(new int[]{
                android.R.attr.state_enabled
        }, normal);

        StateDrawable.addState(new int[]{
        }, normal);
        return StateDrawable;
    }

    /** 1.5秒内的重复点击返回true，否则记录本次点击时间 */
    private static boolean isDoubleClick(long clickTime) {
        // Example: an accepted click at 10000ms is stored. A click at 11000ms is only 1000ms
        // later, so it is rejected and not stored. A click at 11600ms is 1600ms after the stored
        // one, so it is accepted and stored. Because lastClickTime is static, every instance
        // shares this window.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 充值完成提示框
     */
    void showExitDialog() {
        // 埋点 进入dsky exitView
        DskyDlogPlugin.CustomEventPoint("jh_event_id_exitView_point", "exitView", "0", null);
        // startTime records, in milliseconds, when the result dialog is created; it is passed to
        // ChargeCenterCloseListener along with this instance. createPluginResultDialog builds a
        // separate ChargeCenterDialog to host the window, which is stored in exitDialog and then
        // shown.
        JsonObject jObject = new JsonObject();
        jObject.addProperty("startTime", System.currentTimeMillis());
        exitDialog = createPluginResultDialog(activity, new ChargeCenterCloseListener(this, jObject));

        exitDialog.show();
    }

    static boolean hasCouponUnit() {
        // Class.forName loads and initializes the class, so its static initializer runs on the
        // first successful call. ClassNotFoundException goes to the Exception branch. Linkage
        // errors such as NoClassDefFoundError are Errors, so they go to the Throwable branch. Both
        // branches return false.
        try {
            Class.forName("com.miriren.android.coupon.CouponUnit")
                    .getClass().getClassLoader();
            return true;
        } catch (Exception e) {
            Log.i(LOG_TAG, "hasCoupon: false");
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 获取默认优惠券
     */
    private void loadDefaultCoupon() {
        // Asks the coupon module for a default coupon for priceText. The callback interface is
        // known only at runtime, so a Proxy implements it and forwards each call to a
        // CouponCallbackHandler tagged for the default coupon, whose onLoaded branch updates
        // couponJson and the coupon views. A reflection failure is printed and leaves the coupon
        // unchanged.
        Log.i(LOG_TAG, "getDefaultCoupon()");
        try {
            // 获取类引用
            Class<?> couponUnitClass = Class
                    .forName("com.miriren.android.coupon.CouponUnit");
            Class<?> couponCallbackClass = Class
                    .forName("com.miriren.android.coupon.CouponCallback");
            CouponCallbackHandler handlerPro = new CouponCallbackHandler(this, CALLBACK_TAG_DEFAULT_COUPON);
            Object proxy = Proxy.newProxyInstance(ChargeCenterDialog.class
                    .getClassLoader(), new Class[]{couponCallbackClass},
                    handlerPro);

            Method getDefaultCoupon = couponUnitClass.getMethod("loadDefaultCoupon", String.class,
                    couponCallbackClass);
            getDefaultCoupon.invoke(null, priceText,
                    proxy);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示优惠券列表界面
     */
    void showCouponSelector() {
        // Opens the module's coupon list with the activity, priceText and the current couponJson
        // (null when there is none). The reply goes to a handler tagged for the list and is
        // handled like the default-coupon reply. The event point is recorded only if the invoke
        // call returns without throwing.
        Log.i(LOG_TAG, "selectCoupon()");
        try {
            // 获取类引用
            Class<?> couponUnitClass = Class
                    .forName("com.miriren.android.coupon.CouponUnit");
            Class<?> couponCallbackClass = Class
                    .forName("com.miriren.android.coupon.CouponCallback");
            CouponCallbackHandler handlerPro = new CouponCallbackHandler(this,
                    CALLBACK_TAG_SHOW_COUPON_LIST);
            Object proxy = Proxy.newProxyInstance(ChargeCenterDialog.class
                    .getClassLoader(), new Class[]{couponCallbackClass},
                    handlerPro);

            Method showCoupons = couponUnitClass.getMethod("showCouponsForSelect", Context.class,
                    String.class, String.class, couponCallbackClass);
            showCoupons.invoke(null,
                    activity, priceText, couponJson, proxy);
            DskyDlogPlugin.CustomEventPoint(
                    "couponLlistsView", "", "", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 校验优惠券有效性
     */
    private void checkCouponRemote() {
        // Checks selectedCoupon remotely. selectedCoupon must be non-null, because its code and
        // discount are read directly. The handler's onLoaded branch submits the payment; its
        // onFail branch shows the error and calls updateCouponInfo(null).
        Log.i(LOG_TAG, "checkCoupon()");
        try {
            // 获取类引用
            Class<?> couponUnitClass = Class
                    .forName("com.miriren.android.coupon.CouponUnit");
            Class<?> couponCallbackClass = Class
                    .forName("com.miriren.android.coupon.CouponCallback");
            CouponCallbackHandler handlerPro = new CouponCallbackHandler(this,
                    CALLBACK_TAG_CHECK_COUPON);
            Object proxy = Proxy.newProxyInstance(ChargeCenterDialog.class
                    .getClassLoader(), new Class[]{couponCallbackClass},
                    handlerPro);
            Method checkCoupon = couponUnitClass.getMethod("checkCoupon", String.class, String.class,
                    String.class, couponCallbackClass);
            checkCoupon.invoke(null, priceText,
                    selectedCoupon.getCouponCode(), selectedCoupon.getDiscountAmount(), proxy);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示/更新优惠券
     *
     * @param coupon
     */
    private void updateCouponInfo(CouponBean coupon) {
        // Posts CouponUpdateRunnable to the UI thread, so the coupon views are updated there
        // whatever thread the coupon reply arrives on. A null coupon is passed through as well.
        Log.i(LOG_TAG, "updateCouponInfo ===> ");
        activity.runOnUiThread(new CouponUpdateRunnable(this, coupon));
    }

    /**
     * 优惠券模块回调的动态代理处理器
     */
    public static final class CouponCallbackHandler implements InvocationHandler {

        /**
         * Tag chosen at construction. invoke compares it with the CALLBACK_TAG constants; with any
         * other tag, every call does nothing.
         */
        String callbackTag = "";

        /**
         * Dialog whose coupon fields and payment flow the replies update.
         */
        ChargeCenterDialog owner;

        public CouponCallbackHandler(ChargeCenterDialog owner, String tag) {
            this.owner = owner;
            this.callbackTag = tag;
        }

        /**
         * Receives every call made on the proxy. Methods are told apart only by name, onLoaded or
         * onFail, whatever their parameters; any other name does nothing. The return value is
         * always null. Exceptions inside either branch are caught and printed, so the coupon
         * module never sees them.
         */
        @Override
        public final Object invoke(Object obj, Method method, Object[] c) {

            // 处理获取默认优惠券和调出优惠券选择界面回调
            if (callbackTag.equals(CALLBACK_TAG_DEFAULT_COUPON)
                    || callbackTag.equals(CALLBACK_TAG_SHOW_COUPON_LIST)) {
                try {

                    if ("onLoaded".equals(method.getName())) {
                        // A non-null first argument is treated as coupon JSON. Gson parses it into
                        // a CouponBean, the raw string is kept in couponJson for
                        // showCouponSelector, and the bean is passed to updateCouponInfo. A null
                        // argument clears couponJson and passes null.
                        if (c != null && c[0] != null) {
                            String couponJsonStr = (String) c[0];
                            Log.d(LOG_TAG,
                                    "当前选择的优惠券信息：" + couponJsonStr);
                            CouponBean coupon = new Gson().fromJson(
                                    couponJsonStr, CouponBean.class);
                            owner.couponJson = couponJsonStr;
                            owner.updateCouponInfo(coupon);
                        } else {
                            Log.d(LOG_TAG, "No coupons selected");
                            owner.couponJson = null;
                            owner.updateCouponInfo(null);
                        }
                    } else if ("onFail".equals(method.getName())) {
                        // For these tags, onFail is only logged: its first two arguments are
                        // written to the log.
                        Log.d(LOG_TAG,
                                "invoke: Callback[0] == " + c[0]);
                        Log.d(LOG_TAG,
                                "invoke: Callback[1] == " + c[1]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // 优惠券有效性验证回调
            else if (callbackTag.equals(CALLBACK_TAG_CHECK_COUPON)) {
                try {

                    // For the check tag, onLoaded is the signal to pay: submitPayment runs with
                    // the current selectedCoupon.
                    if ("onLoaded".equals(method.getName())) {
                        Log.d(LOG_TAG, "checkCouponCallback: Callback[0] == "
                                + c[0]);
                        owner.submitPayment();
                    } else if ("onFail".equals(method.getName())) {
                        Log.d(LOG_TAG, "checkCouponCallback: Callback[0] == "
                                + c[0]);
                        Log.d(LOG_TAG, "checkCouponCallback: Callback[1] == "
                                + c[1]);
                        // The second argument is shown as the toast message, and then
                        // updateCouponInfo(null) runs.
                        String error = (String) c[1];
                        Toast.makeText(owner.activity, error, Toast.LENGTH_SHORT).show();
                        owner.updateCouponInfo(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Same logic as the default and list branches of invoke, as a separate method: onLoaded
         * with coupon JSON updates couponJson and the views, and onFail only logs.
         */
        private void handleCouponCallback(Method method, Object[] c) {
            try {
                if (!"onLoaded".equals(method.getName())) {
                    if ("onFail".equals(method.getName())) {
                        Log.d(LOG_TAG, "invoke: Callback[0] == " + c[0]);
                        Log.d(LOG_TAG, "invoke: Callback[1] == " + c[1]);
                    }
                    return;
                }
                if (c != null && c[0] != null) {
                    String couponJsonStr = (String) c[0];
                    Log.d(LOG_TAG, "当前选择的优惠券信息：" + couponJsonStr);
                    CouponBean coupon = new Gson().fromJson(couponJsonStr, CouponBean.class);
                    owner.couponJson = couponJsonStr;
                    owner.updateCouponInfo(coupon);
                } else {
                    Log.d(LOG_TAG, "No coupons selected");
                    owner.couponJson = null;
                    owner.updateCouponInfo(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Same logic as the check branch of invoke: onLoaded pays, and onFail shows the second
         * argument as a toast and calls updateCouponInfo(null).
         */
        private void handleCheckCouponCallback(Method method, Object[] c) {
            try {
                if (!"onLoaded".equals(method.getName())) {
                    if ("onFail".equals(method.getName())) {
                        Log.d(LOG_TAG, "checkCouponCallback: Callback[0] == " + c[0]);
                        Log.d(LOG_TAG, "checkCouponCallback: Callback[1] == " + c[1]);
                        String error = (String) c[1];
                        Toast.makeText(owner.activity, error, Toast.LENGTH_SHORT).show();
                        owner.updateCouponInfo(null);
                    }
                    return;
                }
                Log.d(LOG_TAG, "checkCouponCallback: Callback[0] == " + c[0]);
                owner.submitPayment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * InnerClass:PaymentListAdapter 充值选择View
     */
    final class PaymentListAdapter
            extends BaseAdapter
    {
        /**
         * This is the list object passed in, not a copy, so removals made here also change
         * chargeMethods when bindViews passes that list.
         */
        private ArrayList<ChargeMethod> adapterMethods = null;

        final ChargeCenterDialog chargeCenterDialog = ChargeCenterDialog.this;

        /**
         * Holder of the row bound most recently; getView reassigns it on every call.
         */
        PaymentViewHolder      holder         = null;

        public PaymentListAdapter(ArrayList<ChargeMethod> list)
        {
            // A null list becomes an empty one. An entry with identifier 1008 is taken out of the
            // list and recorded in showAlipayFast instead; submitPayment later reports 1008 for
            // identifier 1000 when the checkbox is on.
            adapterMethods = list;
            if (adapterMethods == null)
            {
                adapterMethods = new ArrayList<ChargeMethod>();
            }
            for (int i = 0; i < adapterMethods.size(); i++)
            {
                if (adapterMethods.get(i).identifier == 1008)
                {
                    showAlipayFast = true;
                    adapterMethods.remove(i);
                }
            }
        }

        @Override
        public final int getCount()
        {
            return adapterMethods.size();
        }

        @Override
        public final Object getItem(int position)
        {
            LogUtil.d(LOG_TAG, "getItem position:" + position);
            return adapterMethods.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            LogUtil.d(LOG_TAG, "getItemId position:" + position);
            return position;
        }

        /**
         * New rows are inflated from dsky_chargecenter_paylistview by name, with a white
         * background outside landscape; recycled rows reuse the holder in their tag. Views are
         * looked up on every call and also stored in the dialog's fields, which therefore point at
         * the last row bound. The next icon is selected only at selectedIndex. The recommend icon
         * shows when recommend equals "1" and is otherwise INVISIBLE, keeping its space.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            SpannableStringBuilder spannableStringBuilder = null;
            if (convertView == null)
            {
                holder = new PaymentViewHolder();
                convertView = View
                        .inflate(
                                activity,
                                ResourseId
                                        .getLayoutId(
                                                activity
                                                        .getPackageName(),
                                                "dsky_chargecenter_paylistview"),
                                null);
                if (!isLandscape())
                {
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                convertView.setTag(holder);
            } else
            {
                holder = (PaymentViewHolder) convertView.getTag();
            }
            paymentIconView = (ImageView) convertView
                    .findViewById(ResourseId.getId(activity
                            .getPackageName(), "center_paylist_payment_icon"));
            paymentNameView = (TextView) convertView
                    .findViewById(ResourseId.getId(activity
                            .getPackageName(), "center_paylist_payment_name"));
            recommendIconView = (ImageView) convertView
                    .findViewById(ResourseId.getId(activity
                            .getPackageName(), "center_paylist_recommend_icon"));
            nextIconView = (ImageView) convertView
                    .findViewById(ResourseId.getId(activity
                            .getPackageName(), "center_paylist_next"));
            alipayCheckBox = (CheckBox) convertView
                    .findViewById(ResourseId.getId(activity
                            .getPackageName(), "center_alipayfast_checkbox"));
            // A focusable child in a list row takes clicks away from the row, so turning focus off
            // keeps row clicks reaching ItemSelectListener.
            alipayCheckBox.setFocusable(false);

            if (paymentIconView != null && paymentNameView != null
                    && nextIconView != null && recommendIconView != null)
            {
                holder.iconView = paymentIconView;
                holder.nameView = paymentNameView;
                holder.nextIcon = nextIconView;
                holder.recommendIcon = recommendIconView;
            }
            if (alipayCheckBox != null)
            {
                holder.checkBox = alipayCheckBox;
            }
            if (position == selectedIndex)
            {
                nextIconView.setSelected(true);
            } else
            {
                nextIconView.setSelected(false);
            }
            Log.d(LOG_TAG, "position:" + position + "/itemIndex:"
                    + selectedIndex);
            if (adapterMethods != null && adapterMethods.size() > 0)
            {
                try
                {
                    ChargeMethod chargeMethod = adapterMethods.get(position);
                    if (chargeMethod != null)
                    {
                        holder.iconView
                                .setImageResource(ResourseId
                                        .getDrawableId(
                                                activity
                                                        .getPackageName(),
                                                iconNames
                                                        .get(chargeMethod.identifier)));
                        holder.nameView.setText(chargeMethod.name);

                        String mrecommend = chargeMethod.recommend;
                        boolean isRecommend = mrecommend != null && !TextUtils.isEmpty(mrecommend) && (mrecommend.equals("1"));
                        if (isRecommend) {
                            holder.recommendIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.recommendIcon.setVisibility(View.INVISIBLE);
                        }
                        if (chargeMethod.identifier == 1000 && showAlipayFast)
                        {
                            holder.checkBox.setChecked(alipayFastChecked);
                            String textStr1 = getResourceString("charge_center_alipayfast_text");
                            String textStr2 = getResourceString("charge_center_alipayfast_text2");
                            if (textStr1 != null && !TextUtils.isEmpty(textStr1) &&
                                    textStr2 != null && !TextUtils.isEmpty(textStr2))
                            {
                                // Two-part label: the first string in one color and the second in
                                // another. For example, lengths 4 and 6 give spans [0,4) and
                                // [4,10). If either string is empty, the checkbox is hidden with
                                // GONE.
                                String textStr = textStr1
                                        + textStr2;
                                spannableStringBuilder = new SpannableStringBuilder(
                                        textStr);
                                spannableStringBuilder.setSpan(
                                        new ForegroundColorSpan(0xff757575), 0,
                                        textStr1.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder
                                        .setSpan(new ForegroundColorSpan(0xff00aaef),
                                                textStr1.length(), textStr.length(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if (spannableStringBuilder != null)
                            {
                                holder.checkBox.setVisibility(View.VISIBLE);
                                holder.checkBox.setText(spannableStringBuilder);
                            } else
                            {
                                holder.checkBox.setVisibility(View.GONE);
                            }
                            holder.checkBox
                                    .setButtonDrawable(createCheckBoxDrawable(
                                                    "icon_check_box_normal.png",
                                                    "icon_check_box_select.png")
                                    );
                            holder.checkBox
                                    .setOnCheckedChangeListener(new AlipayFastCheckListener(this));
                        } else
                        {
                            holder.checkBox.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                LogUtil.d(LOG_TAG, "payment list view payList is null");
            }

            return convertView;
        }


        /**
         * Per-row view references, stored as the row view's tag.
         */
        public final class PaymentViewHolder
        {
            public ImageView iconView;

            public TextView  nameView;

            public ImageView recommendIcon;

            public ImageView nextIcon;

            public CheckBox checkBox;

            public boolean   selected = false;
        }
    }

    /**
     * InnerClass:MethodGridAdapter 充值选择View
     */
    final class MethodGridAdapter
            extends
            BaseAdapter
    {
        /**
         * methods is the list given at construction, read without a null check by getCount and
         * getView.
         */
        private Context             context = null;
        private List<ChargeMethod> methods = null;
        final ChargeCenterDialog chargeCenterDialog = ChargeCenterDialog.this;

        public MethodGridAdapter(Context context, List<ChargeMethod> methods)
        {
            this.context = context;
            this.methods = methods;
        }

        @Override
        public final int getCount()
        {
            return methods.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return methods.get(position);
        }

        /**
         * New cells are a fixed-size vertical layout (140x48dp in landscape, 95x48dp otherwise)
         * holding a 48dp icon and a hidden name. The layout is wrapped in a RelativeLayout whose
         * layout child is 54dp tall, which can also hold a checkbox for identifier 31 and a
         * discount badge. Recycled cells reuse the holder in their tag. On every call the icon and
         * name are rebound from the method at position, with the icon taken from getIconDrawable
         * and its fallback.
         */
        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent)
        {
            ChargeMethod method = methods.get(position);
            final MethodViewHolder holder;
            View mview;
            if (convertView == null)
            {
                holder = new MethodViewHolder();
                LinearLayout layout = new LinearLayout(this.context);
                layout.setOrientation(LinearLayout.VERTICAL);
                // The badge side is two thirds of 48dp in pixels, using integer division; if 48dp
                // converts to 96px, 192 / 3 gives 64px.
                int bgSize = ContextUtil.dip2px(context, 48) * 2 / 3;
                if(isLandscape()){
                    layout.setLayoutParams(new AbsListView.LayoutParams(dpToPx(140), dpToPx(48)));
                }else{
                    layout.setLayoutParams(new AbsListView.LayoutParams(dpToPx(95), dpToPx(48)));
                }

                holder.iconView = new ImageView(this.context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,dpToPx(48));
                layoutParams.setMargins(0,0,0,dpToPx(4));
                holder.iconView.setLayoutParams(layoutParams);
                holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.iconView.setPadding(dpToPx(1),0,dpToPx(1),0);

                holder.nameView = new TextView(this.context);
                holder.nameView.setTextColor(Color.parseColor("#333333"));
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.nameView.setGravity(Gravity.CENTER);
                holder.nameView.setVisibility(View.GONE);

                layout.addView(holder.iconView);
                layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                layout.setBackgroundDrawable(resources.getDrawable("center_item_bg.png"));

                RelativeLayout parentLayout = new RelativeLayout(context);
                mview = parentLayout;
                parentLayout.addView(layout, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(54)));
                if (method.identifier == 31)
                {
                    RelativeLayout.LayoutParams checkboxLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(16));
                    CheckBox checkBox = createMethodCheckBox("alipay_use_checkbox_tip", method.identifier);
                    checkboxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    checkboxLayoutParams.setMargins(dpToPx(10), 0, 0, dpToPx(1));
                    parentLayout.addView(checkBox, checkboxLayoutParams);
                }
                // The badge is added only when discount is non-empty and not "0";
                // TextUtils.isEmpty treats null as empty, so a null discount adds no badge.
                if (!TextUtils.isEmpty(method.discount) && (!"0".equals(method.discount))) {
                    FrameLayout frameLayout = new FrameLayout(context);
                    frameLayout.setBackgroundDrawable(resources.getDrawable("give_icon.png"));
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(bgSize, bgSize);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    parentLayout.addView(frameLayout, params1);
                }
                parentLayout.setTag(holder);
            } else
            {
                holder = (MethodViewHolder) convertView.getTag();
                mview = convertView;
            }

            holder.iconView.setImageDrawable(getIconDrawable(method.identifier));
            holder.nameView.setText(method.name);
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(LOG_TAG, "method.identifier  == " + method.identifier + "method.name" + method.name);
            }
            return mview;
        }

        private CheckBox createMethodCheckBox(String textKey, int identifier)
        {
            // The checkbox is not focusable, so taps on the cell still reach the grid's item
            // listener. Its checked state starts from alipayFastChecked for identifier 31 and
            // false otherwise, and FastPayCheckedListener receives the adapter and the identifier.
            CheckBox checkBox = new CheckBox(context);
            checkBox.setTextColor(Color.parseColor("#333333"));
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            checkBox.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM);
            checkBox.setText(resources.getString(textKey));
            checkBox.setFocusable(false);
            if (identifier == 31)
            {
                checkBox.setChecked(alipayFastChecked);
            } else
            {
                checkBox.setChecked(false);
            }
            checkBox.setButtonDrawable(createCheckBoxDrawable(
                            "icon_check_box_normal.png", "icon_check_box_select.png")
            );
            checkBox.setOnCheckedChangeListener(new FastPayCheckedListener(this, identifier));
            return checkBox;
        }

        @Override
        public final long getItemId(int position)
        {
            return position;
        }

        final class MethodViewHolder
        {
            public ImageView iconView;
            public TextView nameView;
        }
    }

}
