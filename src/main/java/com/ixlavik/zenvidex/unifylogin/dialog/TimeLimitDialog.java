/*
 * Shows a limit notice taken from the ParamBean passed to the constructor, and turns the single
 * button press into a result for the UnifyListener. The text view scrolls so long notices fit. A
 * missing ParamBean leaves the text as laid out.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.bean.ParamBean;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;

public class TimeLimitDialog extends BaseDialog implements View.OnClickListener {

    private final String TAG = "TimeLimitDialog";

    private TextView tvContent;

    private UnifyListener mListener;

    public TimeLimitDialog(Context context, UnifyListener listener, ParamBean paramBean) {
        super(context);
        setContentView(resourceTools.getLayout("unifylogin_time_limit_dialog"));
        this.mListener = listener;
        // paramBean is a base-class field; it must be set before initView, which reads it to fill
        // the text.
        this.paramBean = paramBean;
        initView();
    }

    private void initView() {
        tvContent = (TextView) findViewAndsetOnClickListener("unifylogin_time_limit_content", null);
        findViewAndsetOnClickListener("unifylogin_time_limit_btn", this);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        Log.i(TAG, "paramBean: " + paramBean);
        if (paramBean != null) {
            Log.i(TAG, "paramBean  LimitType:" + paramBean.getLimitType() + " content:" + paramBean.getLimitContent());
            tvContent.setText(paramBean.getLimitContent());
        }
    }

    @Override
    public void onClick(View v) {
        int ids = v.getId();
        if (ids == resourceTools.getid("unifylogin_time_limit_btn")) {//确定
            if (paramBean != null) {
                // Limit type 1 reports FAIL. Any other type, or no ParamBean at all, reports
                // SUCCESS. The dialog is dismissed after the listener returns.
                if (paramBean.getLimitType() == 1) {
                    mListener.onResult(UnifyErrorCode.FAIL, "");
                } else {
                    mListener.onResult(UnifyErrorCode.SUCCESS, "");
                }
            } else {
                mListener.onResult(UnifyErrorCode.SUCCESS, "");
            }
            dismiss();
        }
    }
}
