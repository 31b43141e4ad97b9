package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实名认证界面
 *
 */
public class VerifyIDDialog extends BaseDialog implements View.OnClickListener {

    private EditText nameEditText, idEditText, phoneText;
    private Button verifyButton;
    private ImageView backButton, closeButton;
    /**
     * Only 1 and 3 get their own source values in reportSource; any other scene is reported as
     * "2".
     */
    private int scene = 0;
    private TextView  tipsTextView;

    public VerifyIDDialog(Context context,int scene, SettingCallback callback) {
        super(context);
        setLayoutByName("unifylogin_verifyid_dialog", "unifylogin_verifyid_land_dialog");
        this.scene = scene;
        this.settingCallback = callback;
        initView();

        reportShow();
    }

    /**
     * May be null; every use checks it, and some paths show a text instead when it is missing.
     */
    private SettingCallback settingCallback;

    private void initView(){
        // A null listener is passed, so these calls only look up the input views.
        nameEditText = (EditText)findViewAndsetOnClickListener("unifylogin_verifyid_name", null);
        idEditText = (EditText)findViewAndsetOnClickListener("unifylogin_verifyid_id", null);
        backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back",VerifyIDDialog.this);
        closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close",VerifyIDDialog.this);
        verifyButton = (Button) findViewAndsetOnClickListener("unifylogin_verifyid_verify",VerifyIDDialog.this);
        tipsTextView = (TextView)findViewAndsetOnClickListener("unifylogin_verifyid_tips",null);

        phoneText = (EditText) findViewAndsetOnClickListener("unifylogin_phone_number", null);

        // Points the inherited editText field at the name input.
        editText = nameEditText;

        // Starts hidden; doPhoneTextShowOrHide is what can make it visible.
        phoneText.setVisibility(View.GONE);
    }

    private void reportShow(){
        DlogHelper.CustomEventPoint("IDSTLG02000104", "Source", reportSource(), "");

        // Because initView has just hidden phoneText, this reports "0" when called from the
        // constructor.
        String monitorType = "0";

        if(phoneText.getVisibility() == View.VISIBLE){
            monitorType = "1";
        }

        DlogHelper.CustomEventPoint("VerifyID_Show", "Source", reportSource(), monitorType);
    }

    private String reportSource(){
        // Example: scene 1 gives "0", scene 3 gives "1", and scene 0 or 2 gives "2".
        String source = "2";

        if(scene == 1){
            source = "0";
        }else if(scene == 3){
            source = "1";
        }

        return source;
    }

    private void doPhoneTextShowOrHide(){

        // Shows the phone field only if the account has no bound phone, the switch info exists,
        // induce_bind is 1 and real_name_auth is present and forces binding; in every other case
        // the visibility is left as it was.
        if(!AccountManager.getInstance().isBindPhone()){

            if(SwitchManager.getInstance()!=null && SwitchManager.getInstance().getSwitchInfo()!=null){

                if(SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1){

                    if(SwitchManager.getInstance().getSwitchInfo().getReal_name_auth()!=null
                            && SwitchManager.getInstance().getSwitchInfo().getReal_name_auth().forceBindPhone()){
                        phoneText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    public void hideCloseButton(){
        closeButton.setVisibility(View.GONE);
    }

    public void hideBackButton(){
        backButton.setVisibility(View.GONE);
    }

    /**
     * Focus is requested first so the input method has a target; showSoftInput then runs 300 ms
     * later on the Timer's background thread.
     */
    private void showSoftInputFromWindow(final Activity activity, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        int clickid = v.getId();
        if (clickid == resourceTools.getid("unifylogin_phonelogin_back")) {
            // The back button always reports cancel, and does so before dismissing.
            if(settingCallback!=null){
                settingCallback.onCancel(UnifyErrorCode.errCode_VerifyID_Cancel_back);
            }

            VerifyIDDialog.this.dismiss();
        } else if (clickid == resourceTools.getid("unifylogin_phonelogin_close")) {
            // Close dismisses first, then reports cancel only if the cached player still has no
            // real name, so closing after real-name success but before binding counts as success.
            VerifyIDDialog.this.dismiss();
            if(settingCallback!=null){
                if(TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)){
                    settingCallback.onCancel(UnifyErrorCode.errCode_VerifyID_Cancel_close);
                }else{
                    settingCallback.onSuccess("认证完成");
                }
            }
        } else if (clickid == resourceTools.getid("unifylogin_verifyid_verify")) {
            clickVerifyButton();
        }
    }

    private void clickVerifyButton() {

        String name = nameEditText.getText().toString();
        String idcard = idEditText.getText().toString();

        // The name is checked before the ID card; each empty field shows its own message and stops
        // the submit.
        if(isEmptyString(name, resourceTools.getString("unifylogin_verifyid_please_input_name"))){
            return;
        }

        if(isEmptyString(idcard, resourceTools.getString("unifylogin_verifyid_please_input_card"))){
            return;
        }

        //绑定手机号
        if(phoneText.getVisibility() == View.VISIBLE){
            // Stays true when the number passes, and is set false when it is empty, not 11
            // characters or does not start with "1".
            boolean isPhoneError_1 = true;
            if(TextUtils.isEmpty(phoneText.getText().toString())
                    || phoneText.getText().toString().length() != 11
                    || !phoneText.getText().toString().startsWith("1"))
            {
                isPhoneError_1 = false;
            }

            if (isPhoneError_1 == false) {
                showText(resourceTools.getString("unifylogin_phone_check"));
                return;
            }
        }

        // doVerifyRealNameSuccess stores the real name in the cache, so a second press after that
        // success skips verification and only requests the bind code.
        if(TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.real_name)){
            // 尝试实名
            verifyRealname(name, idcard);
        }else{
            // 尝试绑定手机号
            getBindPhoneCode();
        }

        // Logged as soon as the request is sent, so failed submissions are counted too.
        String monitorType = "0";

        if(phoneText.getVisibility() == View.VISIBLE){
            monitorType = "1";
        }

        if(phoneText.getVisibility() == View.VISIBLE){
            DlogHelper.CustomEventPoint("VerifyID_Submit", "Source", reportSource(), monitorType);
        }else{
            DlogHelper.CustomEventPoint("VerifyID_Submit", "Source", reportSource(), monitorType);
        }

    }

    private void verifyRealname(final String name, String idcard) {

        final Map<String, String> params = new HashMap<>();
        params.put("card", idcard);
        params.put("name", name);
        // The card type is always sent as "1"; the card and name values are passed as entered.
        params.put("card_type", "1");

        UnifyLoginRequest.getInstance().accountRealName(params, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                doVerifyRealNameSuccess();
            }

            @Override
            public void onFail(int code, Object object) {
                // The dialog stays open so the user can correct the card number.
                if (code == 2017) {
                    showText(resourceTools.getString("unifylogin_verifyid_please_input_correct_card"));
                } else if (code == 2018) {
                    Log.i("VerifyIDDialog", "had realname.");
                    // Here the object is shown directly as message text, and the dialog is closed
                    // without calling settingCallback.
                    VerifyIDDialog.this.dismiss();
                    Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    if (code == -1) {
                        Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        UnifyLoginRequest.Response obj = UnifyLoginRequest.getInstance().getResult(object.toString());
                        Toast.makeText(activity, obj.desc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void doVerifyRealNameSuccess(){

        // The name is read from the field again, not from the value sent in the request.
        String name = nameEditText.getText().toString();

        // 在这里设置用户的真实名字
        AccountManager.getInstance().getUnifyLoginResult().player.real_name = name;

        // 在绑定手机号
        if(phoneText.getVisibility() == View.VISIBLE){
            // With the phone field shown, the dialog stays open and the success callback is left
            // to the bind flow.
            getBindPhoneCode();
        }else{

            showText(resourceTools.getString("unifylogin_verifyid_complete"));
            VerifyIDDialog.this.dismiss();
            // Closes the dialogs tracked by UnifyLoginDialogManger after dismissing this one, then
            // passes the entered name to the callback.
            UnifyLoginDialogManger.closeAlldialog();
            if(settingCallback!=null){
                settingCallback.onSuccess(nameEditText.getText().toString());
            }
        }

        if(phoneText.getVisibility() == View.VISIBLE){
            DlogHelper.CustomEventPoint("VerifyID_Success", "Source", reportSource(), "1");
        }else{
            DlogHelper.CustomEventPoint("VerifyID_Success", "Source", reportSource(), "0");
        }


    }

    private void getBindPhoneCode() {
        // Taken from the field whatever its visibility, since this is also reached from
        // clickVerifyButton when a real name is already cached.
        final String phoneNumber = phoneText.getText().toString();

        UnifyLoginRequest.getInstance().accountGetcode(CodeType.bind.name(), phoneNumber, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object object) {
                VerificationCodeloginDialog dialog = new VerificationCodeloginDialog(activity, CodeType.bind, phoneNumber,
                        new UnifyLoginListener() {

                            @Override
                            public void loginSuccess(UserInfo userResult) {

                                // The callback gets a fixed success text, not the name; without a
                                // callback a completion message is shown instead.
                                if(settingCallback!=null){
                                    settingCallback.onSuccess("实名成功");
                                }else{
                                   showText(resourceTools.getString("unifylogin_verifyid_complete"));
                                }

                                //绑定手机后，新手任务完成
                                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.bindphone);

                                VerifyIDDialog.this.dismiss();

                            }

                            @Override
                            public void loginFail(int code, String response) {
                            }

                            @Override
                            public void loginout() {
                            }

                            @Override
                            public void onCancel() {

                                if(settingCallback!=null){
                                    settingCallback.onSuccess("实名成功");
                                }else{
                                    showText(resourceTools.getString("unifylogin_verifyid_complete"));
                                }

                                VerifyIDDialog.this.dismiss();

                            }

                        });
                // Must be set before show() so the code dialog knows it was opened from this flow.
                dialog.setIsFromVerifyID();
                dialog.show();
            }

            @Override
            public void onFail(int code, Object object) {
                // These three codes close the dialog and report success; any other failure leaves
                // it open and shows a toast.
                if(code == 2006||code==2011||code==2014){
                    VerifyIDDialog.this.dismiss();
                    if(settingCallback!=null){
                        settingCallback.onSuccess("实名成功");
                    }
                }else{
                    if (code == -1) {
                        Toast.makeText(activity, object.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        UnifyLoginRequest.Response obj = UnifyLoginRequest.getInstance().getResult(object.toString());
                        Toast.makeText(activity, obj.desc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private boolean isEmptyString(String str, int messageId) {
        // TextUtils.isEmpty is already true for null, so both checks agree on null input.
        if (str == null || TextUtils.isEmpty(str)) {
            showText(messageId);
            return true;
        }
        return false;
    }
}
