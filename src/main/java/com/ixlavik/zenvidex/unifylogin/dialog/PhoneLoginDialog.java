/*
 * Collects a phone number, asks the server for a verification code under this dialog's CodeType,
 * and on success opens VerificationCodeloginDialog, which sends its result to the caller's
 * UnifyLoginListener. A text watcher keeps the next button greyed out until at least 11 characters
 * are typed. onClick then rejects any number that is not exactly 11 long or does not start with
 * "1" before getVerifyCode runs. When the server answers 2006 and the cache allows a choice, the
 * flow branches on the bind select type. It either requests a login code for the same phone, or
 * builds two account entries (the phone's account and the current one) and hands them to
 * SelectDialog. In bind mode, back and close report a cancel failure. limitPhoneBindType is copied
 * into the follow-up dialogs and picks which guest event is reported.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 输入手机号并获取验证码的对话框。
 */


public class PhoneLoginDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Phone input field; its text is read again in onClick, retrieveOriginal and when the select
     * entries are built, so those reads see whatever is typed at that moment.
     */
    private EditText phoneEditText;
    private ImageView backButton;
    private ImageView closeButton;
    private Button nextButton;
    private TextView safeText;
    private ImageView icTips;

    /**
     * Caller's result listener; both constructors set it after initView, so it is still null while
     * initView runs, and every use below checks it for null first.
     */
    private UnifyLoginListener unifyLoginListener;
    /**
     * Set only by hideAlertAndUnifyAgree; when true, showVerifyCodeView calls
     * setIsFromOneStepLoginViewLogin on the verification dialog it opens.
     */
    private boolean isFromOneStepLoginViewLogin;//是否是在一键登录中,是显示登录页面


    private String TAG = "PhoneLoginDialog";
    /**
     * Stays bind for the two-argument constructor; its name is sent as the code kind, and bind
     * alone makes back/close report a cancel and a success complete the bindphone task.
     */
    private CodeType type = CodeType.bind;

    /**
     * Public and set by the caller; 1 or 2 picks the guest-play or guest-pay event when the select
     * choice is shown, and the value is copied into SelectDialog and the login
     * VerificationCodeloginDialog.
     */
    public int limitPhoneBindType = 0;


    /**
     *
     * @param context
     * @param type : 该手机号码的操作类型
     * @param listener 结果回调
     */
    public PhoneLoginDialog(Context context, CodeType type, UnifyLoginListener listener) {
        super(context);
        // type is assigned before initView because initView reports it in its open event; after
        // initView it would report the default bind.
        this.type = type;
        initView();
        this.unifyLoginListener = listener;
    }



    public PhoneLoginDialog(Context context,UnifyLoginListener listener){
        super(context);
        // Leaves type at its default, so initView reports bind.
        initView();
        this.unifyLoginListener = listener;
    }

    /**
     * 初始化视图并上报埋点
     */
    private void initView() {

        // Must run before the findViewById calls below, which look up ids in the layout it sets.
        setLayoutByName("unifylogin_phone_login_dialog", "unifylogin_phone_login_land_dialog");
        phoneEditText = (EditText) findViewById(resourceTools.getid("unifylogin_phonelogin_edittext"));
        backButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_back"));
        closeButton = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_close"));

        // Shares the phone input with the inherited editText field.
        editText = phoneEditText;


        nextButton = (Button) findViewById(resourceTools.getid("unifylogin_phonelogin_next"));
        // Edit text listener
        addTextChangedListener(phoneEditText);
        //Pull down never extract the input method of the full screen
        phoneEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //上报埋点uid
        String uid = "";
 		// If there is no login result, or it has no account, the exception leaves uid at its
 		// initial value; the finally block sends the open event in both cases.
 		try {
 			uid = AccountManager.getInstance().getUnifyLoginResult().account.uid;
 		}catch (Exception e){
 			Log.d("UnifyLogin","initView: account is null");
        } finally {
            DlogHelper.CustomEventPoint("IDSTLG02000207","type",type.toString(),uid);
        }
    }

    //隐藏
    public void hideAlertAndUnifyAgree() {
        // These two views are looked up only here, so safeText and icTips stay null unless this
        // method is called.
        safeText = (TextView) findViewById(resourceTools.getid("unifylogin_phonelogin_safe_text"));
        icTips = (ImageView) findViewById(resourceTools.getid("unifylogin_phonelogin_ic_tips"));

        safeText.setVisibility(View.GONE);
        icTips.setVisibility(View.GONE);

        // Read later by showVerifyCodeView, so this must be called before the user taps next to
        // have any effect.
        isFromOneStepLoginViewLogin=true;
    }


    public void showDialog(Activity dialog) {
        show();
    }


    /**
     * @param phoneEditText
     *             editext text listener
     */
    private void addTextChangedListener(final EditText phoneEditText) {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 11 or more characters turn the button green and clickable, fewer grey it out and
                // block clicks; onClick still checks for exactly 11 digits, since more can be
                // typed.
                if (s.length() >= 11) {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unifylogin_green_button_bg")
                            );
                    nextButton.setClickable(true);
                } else {
                    nextButton.setBackgroundResource(resourceTools.getDrawable("unifylogin_button_enabled_bg"));
                    nextButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * hide back button.
     *
     */

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up by name on each click and compared with the clicked view's id.
        int id = v.getId();
        if (id == resourceTools.getid("unifylogin_phonelogin_back")) {

            back();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_close")) {

            close();
        } else if (id == resourceTools.getid("unifylogin_phonelogin_next")) {

            String phone = phoneEditText.getText().toString();

            // Example: "13812345678" passes; "1381234567" (10 digits) or "23812345678" shows the
            // check toast and sends no request.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_phone_check"), Toast.LENGTH_SHORT).show();
                return;
            }
            getVerifyCode(phone);

        }
    }

    /**
     * Dismisses first, then reports a back-cancel failure only in bind mode; for other types it
     * just closes.
     */
    private void back() {
        dismiss();
        if (type == CodeType.bind) {
            if (unifyLoginListener != null) {
                unifyLoginListener.loginFail(UnifyErrorCode.errCode_BindCancel_Back, "取消绑定");
            }
        }
    }

    /**
     * Same as back() but reports the close-cancel code, so the caller can tell which button ended
     * the bind.
     */
    private void close() {
        dismiss();
        if (type == CodeType.bind) {
            if (unifyLoginListener != null) {
                unifyLoginListener.loginFail(UnifyErrorCode.errCode_BindCancel_Close, "取消绑定");
            }
        }
    }


    /**
     *get verify code
     * 获取验证码的接口方法
     * @param phoneNumber
     *
     */

    private void getVerifyCode(final String phoneNumber) {
        // The loading bar shown here is closed in onSuccess or at the end of onFail; on the 2006
        // select path the early return skips that close, and the branches of showSelectDialog
        // close it instead.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        // The listener is captured now, and the success path passes this reference to
        // showVerifyCodeView.
        final UnifyLoginListener listener =  this.unifyLoginListener;

        // type.name() is sent as the code kind, e.g. "bind" for CodeType.bind.
        UnifyLoginRequest.getInstance().accountGetcode(type.name(), phoneNumber, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                showVerifyCodeView(phoneNumber,listener);
            }

            @Override
            public void onFail(int code, Object data) {
                // str is the result flag for event IDSTLG02000208: "1" for code 2006 and "2" for
                // other failures, while showVerifyCodeView sends "0" on success.
                String str = "2";
                if (code == 2006) {
                    str = "1";

                    // In no-UI mode the 2006 error goes to the listener as 100104 with the
                    // localized message, or is shown as a toast when there is no listener.
                    if (UnifyLoginCache.get(activity).getNotUI()) {
                        if(unifyLoginListener!=null){
                            unifyLoginListener.loginFail(100104,getContext().getString(resourceTools.getString("unifylogin_changephone_change_error")));

                        }else {

                            JoUtils.showToast(activity,isLandscape(),resourceTools.getString("unifylogin_changephone_change_error"));
                        }
                    } else {
                        // The two-account choice is offered only when the cache enables it and the
                        // current account has no bound phone; this path reports the event itself
                        // and returns before the shared close and report below.
                        if (UnifyLoginCache.get().showSelectDialog() && !AccountManager.getInstance().isBindPhone()) {
                            showSelectDialog(code, data.toString());
                            DlogHelper.CustomEventPoint("IDSTLG02000208", "type", type.name(), str);
                            Log.i(TAG, "showSelectDialog  limitPhoneBindType: " + limitPhoneBindType);
                            //在这上报游客点数:
                            if (limitPhoneBindType == 1) {
                                DlogHelper.CustomEventPoint("loginsdk_phoneBind", "selectPID_show", "guestPlay_selectPID", null);
                            } else if (limitPhoneBindType == 2) {
                                DlogHelper.CustomEventPoint("loginsdk_phoneBind", "selectPID_show", "guestPay_selectPID", null);
                            }
                            return;
                        }

                        if(AccountManager.getInstance().isBindPhone()){
                            JoUtils.showToast(activity,isLandscape(),resourceTools.getString("unifylogin_changephone_change_error"));
                        }else {
                            JoUtils.showToast(activity,isLandscape(),resourceTools.getString("unifylogin_changephone_change_error"));
                        }

                    }
                } else if (code == 2007) {
                    showText(resourceTools.getString("unifylogin_phone_error_for_help"));
                    str = "2";
                } else if (code == -1) {
                    // With -1, data is shown directly as the message text.
                    str = "2";
                    Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    str = "2";
                    // Other codes carry a response body in data, which getResult parses so that
                    // its desc can be shown.
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(data.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingBar();
                DlogHelper.CustomEventPoint("IDSTLG02000208", "type", type.name(), str);
            }
        });
    }

    private void showVerifyCodeView(final String phoneNumber,final UnifyLoginListener listener) {
        // On success it shows the binding text, dismisses this dialog, then passes the user on to
        // the captured listener; in bind mode it also completes the bindphone task and reports the
        // pid/uid JSON.
        VerificationCodeloginDialog verificationCodeloginDialog = new VerificationCodeloginDialog(activity, type, phoneNumber, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                showText(resourceTools.getString("unifylogin_phone_binding_success"));
                Log.d(TAG,"phoneLoginDialog  ===  VerificationCodeloginDialog");
                dismiss();

                if (listener != null) {
                    listener.loginSuccess(userInfo);
                }

                if (type == CodeType.bind) {
                    UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.bindphone);
                    DlogHelper.CustomEventPoint("IDSTLG02000103",null,null,getPidAndUid());
                }
            }
        });

        if(isFromOneStepLoginViewLogin){
            // Passes on the one-step login flag set by hideAlertAndUnifyAgree.
            verificationCodeloginDialog.setIsFromOneStepLoginViewLogin();

        }

        verificationCodeloginDialog.show();
        // Reports "0" for a code request that succeeded.
        DlogHelper.CustomEventPoint("IDSTLG02000208","type",type.name(),"0");
    }




    /**
     * Builds {"pid":…,"uid":…} from the current login result; if the result, player or account is
     * missing, the exception is printed before either put runs and "{}" is returned.
     */
    private String getPidAndUid() {
        JSONObject jsonObject = new JSONObject();
        try {
            UnifyLoginResult result = AccountManager.getInstance().getUnifyLoginResult();
            String pid = result.player.player_id;
            String uid = result.account.uid;
            jsonObject.put("pid", pid);
            jsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }




    /**
     * Bind select type 1 dismisses this dialog and fetches game info for both accounts, 2 requests
     * a login code for the same phone, and any other value closes the loading bar and shows the
     * plain two-entry choice.
     */
    private void showSelectDialog(int code, String data) {
        Log.d(TAG, "showSelectDialog BindSelectType: " + UnifyLoginCache.get().getBindSelectType());
        if (UnifyLoginCache.get().getBindSelectType() == 1) {
            if(isShowing()){
                dismiss();
            }
            getUserGameInfoAndShowSelectDialog(data);
        } else if (UnifyLoginCache.get().getBindSelectType() == 2) {
            retrieveOriginal();
        } else {
            LoadingDialogUtil.getInstance().closeLoadingBar();
            getUserInfoAndShowSelectDialog(data);
        }
    }

    // Re-request a login verification code for the entered phone number.
    private void retrieveOriginal() {
        Log.i(TAG,"retrieveOriginal()");
        Log.i(TAG,"phoneLoginDialog.Alone 000"+paramBean.isAloneManager());
         if (paramBean != null) {
             paramBean.setAloneManager(false);
         }
        Log.i(TAG,"phoneLoginDialog.Alone 111"+paramBean.isAloneManager()+"   bean:"+ paramBean);
        Log.i(TAG,"phoneLoginDialog.Alone 111"+paramBean);
        // Reads the phone from the field again and asks for kind "login", whatever this dialog's
        // type is.
        final String phone = phoneEditText.getText().toString();
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode("login", phone, new RequestCallback() {
            @Override
            public void onSuccess(int code, Object data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserHelper userHelper = new UserHelper(activity);
                // True only when a login result exists and the last login type equals Hwx or Hqq.
                boolean isBind3NAccount = AccountManager.getInstance().getUnifyLoginResult() != null && (userHelper.getLastLoginType() == LoginType.Hwx.getValue() || userHelper.getLastLoginType() == LoginType.Hqq.getValue());
                VerificationCodeloginDialog dialog = new VerificationCodeloginDialog(activity, true, phone, isBind3NAccount, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {

                    }

                    @Override
                    public void loginFail(int code,String data) {
                        // Code 2028 skips the toast but is still sent to the listener; -1 shows
                        // data as text, and other codes show the parsed desc.
                        if (code != 2028) {
                            if (code == -1) {
                                Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(data.toString());
                                Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginFail(code,data);
                        }
                    }
                });
                // Copied before show so the new dialog sees the caller's value.
                dialog.limitPhoneBindType = limitPhoneBindType;
                dialog.show();
            }

            @Override
            public void onFail(int code, Object data) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                if (code == -1) {
                    Toast.makeText(activity, data.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(data.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Builds the entries for the phone's account and the current account, then shows the select dialog.
    private void getUserInfoAndShowSelectDialog(String data) {
        try {
            // A missing result object closes the bar and shows nothing. Example:
            // {"result":{"pid":"p1","last_login_time":"t1"}} gives entry 0 {pid p1, entered phone,
            // t1}, and entry 1 is the current player's pid and login time. Absent keys become ""
            // through optString.
            JSONObject result = new JSONObject(data).optJSONObject("result");
            if (result == null) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }
            String phoneNumber = phoneEditText.getText().toString();
            String pid = result.optString("pid");
            String lastLoginTime = result.optString("last_login_time");
            String newPid = AccountManager.getInstance().getUnifyLoginResult().player.player_id;
            String newLastLoginTime = AccountManager.getInstance().getUnifyLoginResult().player.login_time;

            HashMap<String, Object> oldPlayerInfo = new HashMap<>();
            oldPlayerInfo.put("pid", pid);
            oldPlayerInfo.put("phone", phoneNumber);
            oldPlayerInfo.put("lastLoginTime", lastLoginTime);

            HashMap<String, Object> newPlayerInfo = new HashMap<>();
            newPlayerInfo.put("pid", newPid);
            newPlayerInfo.put("lastLoginTime", newLastLoginTime);

            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            list.add(oldPlayerInfo);
            list.add(newPlayerInfo);
            showSelectDialog(list);
        } catch (Exception e) {
            // A parse error or a missing login result is only printed, so no choice is shown.
            e.printStackTrace();
        }
    }

    // Fetches the game info of both pids before showing the select dialog; falls back to the plain entries on failure.
    private void getUserGameInfoAndShowSelectDialog(final String data) {
        try {
            JSONObject result = new JSONObject(data).optJSONObject("result");
            if (result == null) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }
            String phoneNumber = phoneEditText.getText().toString();
            String pid = result.optString("pid");
            String lastLoginTime = result.optString("last_login_time");
            final String newPid = AccountManager.getInstance().getUnifyLoginResult().player.player_id;
            String newLastLoginTime = AccountManager.getInstance().getUnifyLoginResult().player.login_time;

            final HashMap<String, Object> oldPlayerInfo = new HashMap<>();
            oldPlayerInfo.put("pid", pid);
            oldPlayerInfo.put("phone", phoneNumber);
            oldPlayerInfo.put("lastLoginTime", lastLoginTime);

            final HashMap<String, Object> newPlayerInfo = new HashMap<>();
            newPlayerInfo.put("pid", newPid);
            newPlayerInfo.put("lastLoginTime", newLastLoginTime);

            // Lists the current pid first, then the phone's pid, for the getPlayerInfo task.
            final JSONArray pids = new JSONArray();
            pids.put(newPid);
            pids.put(pid);
            UserTaskManger.getInstance().userTaskCallback.taskTransfer(Tasktype.TaskTransferType.getPlayerInfo, pids, new UnifyListener() {
                @Override
                public void onResult(int taskid, Object resultData) {
                    LoadingDialogUtil.getInstance().closeLoadingBar();
                    // taskid 0 is treated as success; any other id falls back to the plain entries
                    // built from the original data.
                    if (taskid == 0) {
                        Log.d("UnifyAccount", "list:" + resultData);
                        Log.d("UnifyAccount", "listType: " + resultData.getClass());
                        try {
                            JSONArray list = (JSONArray) resultData;
                            ArrayList<HashMap<String, Object>> playerGameInfoList = new ArrayList<>();
                            if (pids != null) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject gameInfo = new JSONObject(list.getString(i));
                                    // Items are matched by text. If an item's string contains the
                                    // current player_id, it becomes the current entry's
                                    // gameInfoString, otherwise the phone entry's. Example:
                                    // {"pid":"p2","level":"30"} with current pid p2 gives the
                                    // current entry "30".
                                    if (list.getString(i).contains(AccountManager.getInstance().getUnifyLoginResult().player.player_id)) {
                                        newPlayerInfo.put("gameInfoString", getPlayerGameInfo(gameInfo));
                                    } else {
                                        oldPlayerInfo.put("gameInfoString", getPlayerGameInfo(gameInfo));
                                    }
                                }
                            }
                            // The current account comes first here, the reverse of the order in
                            // getUserInfoAndShowSelectDialog.
                            playerGameInfoList.add(newPlayerInfo);
                            playerGameInfoList.add(oldPlayerInfo);
                            showSelectDialog(playerGameInfoList);
                        } catch (Exception e) {
                            // A cast or parse error on the task result also falls back to the
                            // plain entries.
                            getUserInfoAndShowSelectDialog(data);
                            e.printStackTrace();
                        }
                    } else {
                        getUserInfoAndShowSelectDialog(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Errors before the task call close the bar and retry with the plain entries.
            LoadingDialogUtil.getInstance().closeLoadingBar();
            getUserInfoAndShowSelectDialog(data);
        }
    }

    /**
     * Sends success, cancel and failure from SelectDialog to the listener captured here, copies
     * limitPhoneBindType, shows the new dialog, and only then dismisses this one.
     */
    private void showSelectDialog(ArrayList<HashMap<String, Object>> list) {
        final UnifyLoginListener finalListener = unifyLoginListener;
        SelectDialog selectDialog = new SelectDialog(activity, phoneEditText.getText().toString(), list, new InternalUnifyLoginListener() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                if (finalListener != null) {
                    finalListener.loginSuccess(userInfo);
                }
                Log.d("phoneLoginDialog","==== loginSuccess: "+userInfo);
            }

            @Override
            public void onCancel() {

                if (finalListener != null) {
                    finalListener.onCancel();
                }
            }

            @Override
            public void loginFail(int code,String data) {

                if (finalListener != null) {
                    finalListener.loginFail(code,data);
                }
            }
        });

        Log.i(TAG, "显示二选一  limitPhoneBindType: " + limitPhoneBindType);
        selectDialog.limitPhoneBindType = limitPhoneBindType;
        selectDialog.show();
        dismiss();
    }

    /**
     * Joins every value except pid with " • ", in the order keys() returns them. Example:
     * {"pid":"p1","server":"S1","level":"30"} can give "S1 • 30"; with only pid the result is
     * empty.
     */
    public String getPlayerGameInfo(JSONObject gameInfo) {
        Iterator<String> it = gameInfo.keys();

        StringBuffer info = new StringBuffer();
        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("pid")) {
                continue;
            }
            String value = gameInfo.optString(key);
            // The separator goes only between values; an empty first value leaves the buffer
            // empty, so the next value also gets no separator.
            if (info.length() != 0) {
                info.append(" ");
                info.append("•");
                info.append(" ");
            }
            info.append(value);
        }
        return info.toString();
    }


}
