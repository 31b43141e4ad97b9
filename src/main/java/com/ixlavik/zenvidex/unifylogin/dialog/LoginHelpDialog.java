/*
 * A help screen offering password reset. When the caller supplied a phone number, the reset button
 * shows a loading bar and asks UnifyLoginRequest for a "resetpasswd" code. On success it opens
 * VerificationCodeloginDialog in reset mode, and that dialog's success toasts and closes this help
 * screen. Without a number, the button opens PhoneLoginDialog in reset mode so the number can be
 * entered first. Back and close simply dismiss.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;

public class LoginHelpDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "d5g-LoginHelpDialog";
    private ImageView backButton;
    private ImageView closeButton;
    private Button resetButton;
    private TextView tip2textView;
    private String phoneNumber;

    public LoginHelpDialog(Context context) {
        super(context);
        // Passes one portrait and one landscape layout name; views are looked up only after this,
        // so it must precede initView.
        setLayoutByName("unifylogin_loginhelp_dialog", "unifylogin_loginhelp_land_dialog");
        initView();
    }

    /**
     * phoneNumber is stored before initView; onClick reads it to choose between requesting a code
     * and asking for a number.
     */
    public LoginHelpDialog(Context context, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;
        setLayoutByName("unifylogin_loginhelp_dialog", "unifylogin_loginhelp_land_dialog");
        initView();
    }

    private void initView() {
        backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        resetButton = (Button) findViewAndsetOnClickListener("unifylogin_loginhelp_reset", this);
        // The tip text gets no listener; only the three buttons route to onClick.
        tip2textView = (TextView) findViewAndsetOnClickListener("unifylogin_loginhelp_tip2",null);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by resource name at run time, so they are compared through
        // resourceTools rather than as constants.
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {   // 右上角的x
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_loginhelp_reset")) {
            if (!TextUtils.isEmpty(phoneNumber)) {        // 已输入手机号码
                // 通过手机号获取验证码
                LoadingDialogUtil.getInstance().showLoadingBar(activity);
                UnifyLoginRequest.getInstance().accountGetcode("resetpasswd", phoneNumber, new RequestCallback() {
                    @Override
                    public void onSuccess(int code, final Object data) {
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                        // The loading bar closes before the code-entry dialog opens; this help
                        // dialog stays under it until that dialog reports success or failure.
                        new VerificationCodeloginDialog(activity, CodeType.resetpasswd, phoneNumber, new SettingCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                String successStr = activity.getString(resourceTools.getString("unifylogin_loginhelp_reset_success"));
                                Toast.makeText(activity, successStr, Toast.LENGTH_SHORT).show();
                                LoginHelpDialog.this.dismiss();
                            }

                            @Override
                            public void onCancel(Object data) {
                            }

                            @Override
                            public void onFail(Object data) {
                                LoginHelpDialog.this.dismiss();
                            }
                        }).show();
                    }

                    @Override
                    public void onFail(int code, Object data) {
                        // -1 means data is already a readable message and is shown as is; any
                        // other code means data is a server reply, parsed to show its desc. The
                        // loading bar closes in both cases.
                        if (code != -1) {
                            UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(data.toString());
                            Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingBar();
                    }
                });
            } else {
                // 没输手机号码，跳转到输入手机号码的页面
                new PhoneLoginDialog(activity, CodeType.resetpasswd, new InternalUnifyLoginListener() {

                }).show();
            }

        }
    }
}
