/*
 * Full-screen coupon picker that loads the coupon list for an order amount and reports the chosen
 * coupon through CouponCallback. onCreate sizes the window, builds the views and starts
 * CouponUnit.loadCoupons. The reply is kept in mCouponWrap, and notifyCoupons shows the available
 * or unavailable list depending on the radio buttons. Selections in CouponAdapter update
 * currentCoupon and the discount hint. Confirming turns the adapter's selection into JSON for
 * onLoaded and then dismisses. A note link opens a second dialog that loads the coupon intro HTML
 * into a WebView.
 */
package com.miriren.android.coupon.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.ResourseId;
import com.miriren.android.coupon.CouponCallback;
import com.miriren.android.coupon.CouponUnit;
import com.miriren.android.coupon.bean.Coupon;
import com.miriren.android.coupon.bean.CouponWrap;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public static final String TAG = "CouponDialog";

    private View layoutEmpty, layoutCoupons;
    private ListView listView;
    private RadioGroup radioGroup;
    private RadioButton rbCanUse, rbUnUse;
    private View layoutHint;
    private TextView tvPriceHint;

    private CouponAdapter mAdapter;

    private String amount;
    /**
     * Starts as the coupon passed in as JSON, then follows the adapter's selection; null hides the
     * discount hint.
     */
    private Coupon currentCoupon;
    private CouponCallback callback;
    /**
     * Null until a list reply is parsed, and stays null after failures or empty replies;
     * notifyCoupons then shows the empty layout.
     */
    private CouponWrap mCouponWrap = null;

    public CouponDialog(Context context, String amount, String oldCouponString, CouponCallback callback) {
        super(context);
        this.amount = amount;
        this.callback = callback;
        // Parsed in the constructor, before onCreate, so initView can hand it to the adapter as
        // the initial selection.
        currentCoupon = Coupon.fromData(oldCouponString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            int x = ContextUtil.dip2px(getContext(), 8);
            int y = ContextUtil.dip2px(getContext(), 24);
            // A transparent background plus decor padding of 8dp at the sides and 24dp at top and
            // bottom leaves a margin around the full-screen layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            View decorView = window.getDecorView();
            decorView.setPadding(x, y, x, y);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        int layoutDialogCoupon = ResourseId.getLayoutId(getContext().getPackageName(),
                "dsky_coupon_dialog_coupon");
        setContentView(layoutDialogCoupon);

        initView();
        // The request starts only after initView, because its callbacks use the views and the
        // adapter created there.
        loadCoupons();
    }

    private void initView() {
            String packageName = getContext().getPackageName();
            findViewById(ResourseId.getId(packageName, "iv_return")).setOnClickListener(this);
            findViewById(ResourseId.getId(packageName, "tv_note")).setOnClickListener(this);
            findViewById(ResourseId.getId(packageName, "btn_confirm")).setOnClickListener(this);

            layoutEmpty = findViewById(ResourseId.getId(packageName, "layout_empty"));
            layoutCoupons = findViewById(ResourseId.getId(packageName, "layout_coupons"));

            listView = findViewById(ResourseId.getId(packageName, "list_coupons"));
            layoutHint = findViewById(ResourseId.getId(packageName, "layout_hint"));
            tvPriceHint = findViewById(ResourseId.getId(packageName, "tv_hint_price"));

            radioGroup = findViewById(ResourseId.getId(packageName, "radio_group"));
            rbCanUse = findViewById(ResourseId.getId(packageName, "rb_can_use"));
            rbUnUse = findViewById(ResourseId.getId(packageName, "rb_un_use"));
            radioGroup.setOnCheckedChangeListener(this);

            // The adapter gets the same initial coupon, so the matching row is checked once the
            // list arrives.
            mAdapter = new CouponAdapter(getContext(), currentCoupon);
            listView.setAdapter(mAdapter);

            // Set right after the adapter is created, because CouponAdapter calls the listener
            // without a null check.
            mAdapter.setListener(new CouponAdapter.CouponSelectListener() {
                @Override
                public void onSelected(Coupon selectedCoupon) {
                    LogUtil.d(TAG, "onSelected() called with: coupon = [" + selectedCoupon + "]");
                    currentCoupon = selectedCoupon;
                    notifyDiscountHint();

                }
            });
    }

    /**
     * 加载优惠券列表
     */
    private void loadCoupons() {
        LogUtil.d(TAG, "loadCoupons:");
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.d(TAG, "onSuccess() called with: object = [" + object.toString() + "]");
                String valueResult = CouponUnit.resolveResult(object.toString());
                mCouponWrap = CouponWrap.fromData(valueResult);
                // With no available coupon the selection is cleared and the caller gets
                // onLoaded(null) at once, while the dialog stays open.
                if (mCouponWrap == null || mCouponWrap.getAvailable() == null ||
                        mCouponWrap.getAvailable().isEmpty()) {
                    currentCoupon = null;
                    callback.onLoaded(null);
                }
                // Runs for both empty and filled replies, so the tab counts and the hint are
                // always refreshed.
                notifyCoupons();
            }

            @Override
            public void onFail(ServerError error) {
                LogUtil.e(TAG, error.err_detail);
                // currentCoupon is cleared before notifyCoupons, so the discount hint it redraws
                // is hidden.
                currentCoupon = null;
                notifyCoupons();
                callback.onFail(error.err_code, error.err_detail);
                //加载优惠券列表失败，显示内容为空布局
                showLayoutEmpty();
            }
        };

        CouponUnit.loadCoupons(amount, requestCallback);


    }

    /**
     * Redraws from mCouponWrap: it picks the list for the checked tab, toggles the empty layout,
     * refreshes the hint and writes both counts into the tab labels. For example, 2 available and
     * 3 unavailable coupons give labels with 2 and 3 whichever tab is shown; with no wrap, both
     * counts are 0.
     */
    private void notifyCoupons() {
        int canUseSize = 0;
        int unUseSize = 0;
        if (mCouponWrap == null) {
            showLayoutEmpty();
        } else {
            List<Coupon> availableList = mCouponWrap.getAvailable();
            List<Coupon> unavailableList = mCouponWrap.getUnavailable();
            // Any state other than rbCanUse checked shows the unavailable list, including when no
            // button is checked.
            if (rbCanUse.isChecked()) {//可用券
                if (availableList == null || availableList.isEmpty()) {
                    showLayoutEmpty();
                } else {
                    hideLayoutEmpty();
                    mAdapter.setCoupons(availableList);
                    // Only the available list is selectable in the adapter.
                    mAdapter.setAvailable(true);
                    mAdapter.notifyDataSetChanged();
                }
            } else {//不可用券
                if (unavailableList == null || unavailableList.isEmpty()) {
                    showLayoutEmpty();
                } else {
                    hideLayoutEmpty();
                    mAdapter.setCoupons(unavailableList);
                    mAdapter.setAvailable(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            canUseSize = availableList == null ? 0 : availableList.size();
            unUseSize = unavailableList == null ? 0 : unavailableList.size();
        }

        notifyDiscountHint();

        String packageName = getContext().getPackageName();
        int availableNumberStringId = ResourseId.getStringId(packageName, "dsky_coupon_available_number");
        rbCanUse.setText(getContext().getResources().getString(availableNumberStringId, canUseSize));
        int unavailableNumberStringId = ResourseId.getStringId(packageName, "dsky_coupon_unavailable_number");
        rbUnUse.setText(getContext().getResources().getString(unavailableNumberStringId, unUseSize));


    }

    private void showLayoutEmpty() {
        layoutCoupons.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
    }

    private void hideLayoutEmpty() {
        layoutCoupons.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String packageName = getContext().getPackageName();
        int ivReturnId = ResourseId.getId(packageName, "iv_return");
        int tvNoteId = ResourseId.getId(packageName, "tv_note");
        int btnConfirmId = ResourseId.getId(packageName, "btn_confirm");
        if (id == ivReturnId) {//返回
            dismiss();
        } else if (id == tvNoteId) {
            showNote();
        } else if (id == btnConfirmId) {
            // The selection is read from the adapter; with nothing selected the caller gets
            // onLoaded(null), otherwise the coupon as Gson JSON, the same form loadDefaultCoupon
            // produces.
            currentCoupon = mAdapter.getSelectedCoupon();
            String oldCouponString = currentCoupon == null ? null : new Gson().toJson(currentCoupon);
            callback.onLoaded(oldCouponString);
            dismiss();
        }
    }

    /**
     * 更新当前优惠券的优惠金额提示
     */
    private void notifyDiscountHint() {
        LogUtil.d(TAG, "notifyDiscountHint() called");
        if (currentCoupon != null) {
            layoutHint.setVisibility(View.VISIBLE);
            calculatePrice();
        } else {
            layoutHint.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void calculatePrice() {
        LogUtil.d(TAG, "calculatePrice() called");
        // The hint shows the coupon's own discountAmount; nothing is computed from the order
        // amount here.
        String discountAmount = currentCoupon.getDiscountAmount();

        int resourseId = ResourseId.getStringId(getContext().getPackageName(), "dsky_coupon_price_symbol");
        String hintPrice = getContext().getResources().getString(resourseId, discountAmount);
        tvPriceHint.setText(hintPrice);
    }

    private void showNote() {
        String packageName = getContext().getPackageName();
        int noteLayoutId = ResourseId.getLayoutId(packageName, "dsky_coupon_dialog_note");
        // Inflated without a parent because it becomes the whole content of noteDialog.
        final View inflate = LayoutInflater.from(getContext()).inflate(noteLayoutId, null, false);
        final Dialog noteDialog = new Dialog(getContext());

        inflate.findViewById(ResourseId.getId(packageName, "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteDialog.dismiss();
            }
        });
        WebView webView = (WebView) inflate.findViewById(ResourseId.getId(packageName, "web_view"));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.parseColor("#fff6f6f6"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the image script appended to the intro HTML to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noteDialog.setContentView(inflate);
        // The dialog is shown before the intro loads; the WebView stays blank if the request fails
        // or the decoded reply is not JSON.
        noteDialog.show();
        Window window = noteDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }

        CouponUnit.loadIntro(new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.d(TAG, "onSuccess() called with: object = [" + object + "]");
                String result = CouponUnit.resolveResult(object.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String instructions = jsonObject.optString("instructions");
                    //图片自适应强制自适应
                    String script = "<script type=\"text/javascript\">\n" +
                            "     var tables = document.getElementsByTagName(\"img\");\n" +
                            "       for(var i = 0; i<tables.length; i++){ \n" +
                            "              tables[i].style.width = \"100%\"; \n" +
                            "               tables[i].style.height = \"auto\";\n" +
                            "       }\n" +
                            "</script>";
                    // The script is appended after the instructions, so the img elements already
                    // exist when it runs.
                    webView.loadData(instructions + script, "text/html; charset=UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ServerError error) {
                LogUtil.e(TAG, error.err_detail);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        notifyCoupons();
    }


}
