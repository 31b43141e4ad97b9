/*
 * Shows the signed-in account's profile (nickname, avatar, player id) and a list of account tasks:
 * phone binding, WeChat or QQ profile, password and real-name verification. A progress bar adds up
 * the configured weight of each finished task. The constructor takes the login result from
 * AccountManager, fills the views in updateAccountInfo, then hides entries according to
 * SwitchManager flags. A background thread waits 500 ms before posting the first bar animation.
 * Taps go through onClick to the task methods, which open sub-dialogs whose success callbacks
 * refresh the views and advance the bar by that task's weight.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevio.unifyservice.UnifyService$$UnifyLogin;
import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.WechatInfoCallBack;
import com.ixlavik.zenvidex.unifylogin.bean.ModifyUserInfoType;
import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.bean.WechatUserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.callback.SettingCallback;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.tools.BitmapUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyErrorCode;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UserTaskManger;
import com.google.gson.Gson;

import java.io.File;

/**
 * description：用户信息展示
 */
public class UserCenterDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Bound to the main looper so the avatar thread and the delayed progress thread can post view
     * updates back to the UI thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    //任务统计
    private float tmpprogressRate = 0;
    private String TAG = "UserCenterDialog";
    private ImageView avater;
    private ImageView closeButton;
    private TextView nickName;
    private TextView playerId;
    private TextView progressRateTextView;
    /**
     * Fraction the bar currently shows, kept in 0..1 by updateProgressBar; floatToint turns it
     * into the 0..100 bar value.
     */
    private float progressRate = 0f;
    private Button switchingButton;
    private ProgressBar progressBar;
    private ImageView phonestatus;
    private ImageView wechatstatus;
    private ImageView passwdstatus;
    private ImageView verifystatus;
    private ImageView questionstatus;
    private TextView phoneTextView;
    private ImageView thirdIcon;
    private View space;
    private View phoneline, wecahtline, passwdline, verifyline;
    private TextView passwdTextView;
    private TextView wechatTextView;

    /**
     * Read once in the constructor; the task callbacks write into this same object (has_password,
     * real_name) so later redraws and taps see the task as done.
     */
    private UnifyLoginResult unifyLoginResult;
    /**
     * Per-task weights as strings (bind_phone, wx_info, set_password, realname_auth), parsed by
     * getProgressRate as fractions of the full bar.
     */
    private SwitchInfo.UserTaskBean UserTaskBean = SwitchManager.getInstance().getSwitchInfo().getUser_task();
    private LinearLayout passwdLayout, wechatLayout, phoneLayout, verifyLayout, questionLayout;


    /**
     * The layout must be set before initView looks views up by name, and unifyLoginResult must be
     * loaded before updateContent reads it.
     */
    public UserCenterDialog(Context context) {
        super(context);
        setLayoutByName("unifylogin_usercenter_dialog", "unifylogin_usercenter_land_dialog");
        unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        initView();
        updateContent();
        DlogHelper.CustomEventPoint("IDSTLG02000101", null, null, null);
    }

    /**
     * Entries given this as listener are routed to onClick by resource id; the views looked up
     * with a null listener are only read or changed, never clicked.
     */
    private void initView() {
        avater = (ImageView) findViewAndsetOnClickListener("unifylogin_usercenter_avatar_icon", this);
        nickName = (TextView) findViewAndsetOnClickListener("unifylogin_usercenter_nickname", this);
        playerId = (TextView) findViewAndsetOnClickListener("unifylogin_usercenter_playerid", this);
        switchingButton = (Button) findViewAndsetOnClickListener("unifylogin_usercenter_switching", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        phoneLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_Layout", this);
        wechatLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_Layout", this);
        passwdLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_Layout", this);
        verifyLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_verify_Layout", this);
        questionLayout = (LinearLayout) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_question_Layout", this);
        phonestatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_status", null);
        wechatstatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_status", null);
        passwdstatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_status", null);
        verifystatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_verify_status", null);
        questionstatus = (ImageView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_question_status", null);
        progressBar = (ProgressBar) findViewAndsetOnClickListener("unifylogin_usercenter_userinfo_progressBar", null);
        progressRateTextView = (TextView) findViewAndsetOnClickListener("unifylogin_usercenter_userinfo_rate", null);
        //=== content===
        phoneTextView = (TextView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_text", null);
        thirdIcon = (ImageView) findViewAndsetOnClickListener("unifylogin_uc_ThirdIcon", null);
        space = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_space", null);
        phoneline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_phone_line", null);
        wecahtline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_line", null);
        passwdline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_line", null);
        verifyline = findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_verify_line", null);
        passwdTextView = (TextView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_passwd_textview", null);
        wechatTextView = (TextView) findViewAndsetOnClickListener("unifylogin_unitylogin_usercenter_entry_wechat_textview", null);

        //是否展示切换账号
        if (SwitchManager.getInstance().getSwitchInfo().getChange_account() == 1) {
            switchingButton.setVisibility(View.VISIBLE);
        } else {
            switchingButton.setVisibility(View.GONE);
        }

        if (playerId != null) {
            // Replaces the dialog-wide listener set on playerId above, because a View holds one
            // OnClickListener; a tap copies the raw player_id, without the label prefix shown in
            // the text.
            playerId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 复制到粘贴板
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(null, unifyLoginResult.player.player_id));
                    Toast.makeText(activity, resourceTools.getString("unifylogin_usercenter_copiedpid"), Toast.LENGTH_LONG).show();
                }
            });
        }

        // Fires on every dismissal, including the close button and the switch-account path, so the
        // broadcast always goes out when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UnifyService$$UnifyLogin.sendBroadcast(activity);
            }
        });
    }

    /**
     * 更新界面内容展示
     */
    private void updateContent() {
        initUserCenterByUserInfo();
        hideLayoutBySwitch();
    }

    /**
     * 初始化ui
     */
    private void initUserCenterByUserInfo() {
        // Views are filled synchronously so the task weights are summed into tmpprogressRate
        // before the delayed thread reads it.
        Log.i(TAG, UserTaskBean.toString());
        updateAccountInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 500 ms pause lets the dialog appear before the bar animates from 0 to
                    // the summed rate; an interrupted sleep is only printed and the post still
                    // happens.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressBar(tmpprogressRate);
                    }
                });
            }
        }).start();
    }

    /**
     * 更新账号信息
     */
    private void updateAccountInfo() {
        // resourceTools.getString returns a resource id here, which setText(int) and
        // activity.getString resolve. An empty nickname shows the guest label in gray instead of
        // the name in black.
        if (TextUtils.isEmpty(unifyLoginResult.getNickName())) {
            nickName.setText(resourceTools.getString("unifylogin_guest"));
            nickName.setTextColor(Color.parseColor("#A6A6A6"));
        } else {
            nickName.setText(unifyLoginResult.getNickName());
            nickName.setTextColor(Color.parseColor("#000000"));
        }
        String PlayerId = activity.getString(resourceTools.getString("unifylogin_player_usercenter"));
        playerId.setText(PlayerId + " " + unifyLoginResult.player.player_id);

        // The avatar always goes to the same file under the app's files directory, so each
        // download overwrites the last.
        final String avaterpath = activity.getApplication().getFilesDir().getAbsolutePath()
                + File.separator + activity.getString(resourceTools.getString("unifylogin_avater_path_name"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Download and decode are split: the network fetch runs on this thread and the
                // decode and round-crop run on the main handler. If the file is missing after the
                // download, the avatar view is left unchanged.
                if (!TextUtils.isEmpty(unifyLoginResult.getImage())) {
                    JoUtils.downImgs(unifyLoginResult.getImage(), avaterpath);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            File imgFile = new File(avaterpath);
                            if (imgFile.exists()) {
                                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                avater.setImageBitmap(BitmapUtil.toRoundBitmap(myBitmap));
                            }
                        }
                    });
                }
            }
        }).start();
        //手机号判断 如果获取不到手机号,默认不展示手机号,显示绑定按钮
        if (TextUtils.isEmpty(unifyLoginResult.player.phone)) {
            phoneTextView.setVisibility(View.GONE);
            phonestatus.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        } else {
            phoneTextView.setVisibility(View.VISIBLE);
            phonestatus.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            phoneTextView.setText(JoUtils.handlerPhoneNumber(unifyLoginResult.player.phone));
            tmpprogressRate += getProgressRate(UserTaskBean.getBind_phone());
        }

        //微信判断  如果连微信头像昵称都拿不到
        if (TextUtils.isEmpty(unifyLoginResult.getImage()) && TextUtils.isEmpty(unifyLoginResult.getNickName())) {
            setImageViewToNOFillStatus(wechatstatus);
            wechatLayout.setClickable(true);
        } else {
            setImageViewToFillStatus(wechatstatus);
            tmpprogressRate += getProgressRate(UserTaskBean.getWx_info());
            //如果已经获取微信信息
            wechatLayout.setClickable(false);

        }
        //微信登录/QQ登录判断展示不同图标
        String drawableName = "unifylogin_uc_info_ic_wecaht";
        // A login_type of "hqq", in any case, switches the label and icon to QQ. Null or any other
        // value keeps the WeChat label and icon.
        if (unifyLoginResult.player.login_type != null) {
            if (unifyLoginResult.player.login_type.toLowerCase().equals("hqq")) {
                wechatTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_QQ"));
                drawableName = "unifylogin_uc_info_ic_qq";
            } else {
                wechatTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_wechat"));
            }
        } else {
            wechatTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_wechat"));
        }
        try {
            // The small third-party icon is scaled to 10 dp square. A failure to load or scale it
            // is only logged, and the icon is left as it was.
            Bitmap bMap = BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable(drawableName));
            thirdIcon.setImageBitmap(BitmapUtil.zoomImg(bMap, ContextUtil.dip2px(activity, 10), ContextUtil.dip2px(activity, 10)));
        } catch (Exception e) {
            Log.d("UnifyAccount", "微信小图标异常了......");
        }

        //初始化系统密码状态
        if (unifyLoginResult.account.has_password) {
            setImageViewToFillStatus(passwdstatus);
            tmpprogressRate += getProgressRate(UserTaskBean.getSet_password());
            passwdTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_passwd_change"));
        } else {
            setImageViewToNOFillStatus(passwdstatus);
            passwdTextView.setText(resourceTools.getString("unifylogin_usercenter_entry_passwd"));
        }

        //初始化实名认证状态
        if (TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            setImageViewToNOFillStatus(verifystatus);
        } else {
            setImageViewToFillStatus(verifystatus);
            tmpprogressRate += getProgressRate(UserTaskBean.getRealname_auth());
        }
    }

    /**
     * 切换导致底部选项有隐藏
     */
    private void hideLayoutBySwitch() {
        //实名
        if (SwitchManager.getInstance().getSwitchInfo().getIs_realname() == 0) {
            verifyLayout.setVisibility(View.GONE);
            verifyline.setVisibility(View.GONE);
        } else {
            verifyLayout.setVisibility(View.VISIBLE);
            verifyline.setVisibility(View.VISIBLE);
        }
        //微信
        if (SwitchManager.getInstance().getSwitchInfo().getObtain_wx_info() == 0) {
            wechatLayout.setVisibility(View.GONE);
            wecahtline.setVisibility(View.GONE);
        } else {
            wechatLayout.setVisibility(View.VISIBLE);
            wecahtline.setVisibility(View.VISIBLE);
        }
        //手机
        if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 0) {
            phoneLayout.setVisibility(View.GONE);
            phoneline.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneline.setVisibility(View.VISIBLE);
        }
        //密码
        try {
            // The password row needs setpassword_switch == 1 and either a login_type of huser,
            // hphone or hcode, or a bound phone. If setpassword_switch is not 1, login_type is
            // never read. If login_type is null, toLowerCase throws before the phone check is
            // reached. The catch then only logs, and the row keeps whatever visibility it already
            // had.
            if (SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch() == 1 &&
                    //login_type  huser :快速登陆  hphone:手机号登录	hcode:手机验证码登录  用户只有在huser    hphone  hcode下才会出现
                    (AccountManager.getInstance().getUnifyLoginResult().player.login_type.toLowerCase().equals("huser") ||
                            AccountManager.getInstance().getUnifyLoginResult().player.login_type.toLowerCase().equals("hphone") ||
                            AccountManager.getInstance().getUnifyLoginResult().player.login_type.toLowerCase().equals("hcode") ||
                    //如果用户已经绑定了手机, 无论登陆方式 都展示设置密码入口
                    !TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().account.getPhone()))) {
                passwdLayout.setVisibility(View.VISIBLE);
                passwdline.setVisibility(View.VISIBLE);
            } else {
                passwdLayout.setVisibility(View.GONE);
                passwdline.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("UnifyAccount", "用户中心展示时发现 login_type 异常 ===>>> ");
        }
    }


    /**
     * Text that is not a number, such as "" or "abc", is caught as NumberFormatException and
     * counts as 0. So a task with a bad weight moves the bar by nothing.
     */
    private float getProgressRate(String stringRate) {
        float rate = 0;
        try {
            rate = Float.parseFloat(stringRate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "rate = " + rate);
        return rate;
    }

    /**
     * 更新进度条
     *
     * @param rate 要增加的完成度
     */
    private void updateProgressBar(float rate) {
        Log.i(TAG, "tmprate = " + tmpprogressRate);
        //如果直接100
        if (progressRate >= 1) {
            progressRateTextView.setText("100%");
            return;
        }
        if (progressRateTextView.getVisibility() != View.VISIBLE) {
            progressRateTextView.setVisibility(View.VISIBLE);
        }
        int max = 100;
        progressBar.setMax(max);
        // The bar is first set to the current value because ObjectAnimator.ofInt with a single
        // target animates from the property's present value.
        progressBar.setProgress(floatToint(progressRate));
        progressRate = progressRate + rate;
        if (progressRate >= 1) {
            progressRate = 1f;
        }
        Log.i(TAG, "progressRate = " + progressRate);
        ObjectAnimator mProgressBarAnimator = ObjectAnimator.ofInt(progressBar, "progress", floatToint(progressRate)).setDuration(500);
        mProgressBarAnimator.setInterpolator(new LinearInterpolator());
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on every animation frame, so the label always matches the bar's current
                // integer value.
                progressRateTextView.setText((Integer) animation.getAnimatedValue() + "%");
            }
        });
        mProgressBarAnimator.start();
    }

    /**
     * Rounds a fraction to a whole percent, e.g. 0.456 gives 45.6 and then 46.
     */
    private int floatToint(float i) {
        int i2 = Math.round(i * 100);
        return i2;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Nickname, avatar and player-id taps are deliberate no-ops here; the player id's own copy
        // listener has already replaced this one.
        if (id == resourceTools.getid("unifylogin_phonelogin_close")) {
            dismiss();
        } else if (id == resourceTools.getid("unifylogin_usercenter_nickname")
                || id == resourceTools.getid("unifylogin_usercenter_avatar_icon")
                || id == resourceTools.getid("unifylogin_usercenter_playerid")) {
            return;
        } else if (id == resourceTools.getid("unifylogin_usercenter_switching")) {
            //切换账号
            new CustomAlertDialog(activity).init().setCancelable(false)
                    .setTitle(resourceTools.getString("unifylogin_accounts_alert_title2"))
                    .setMsg(activity.getResources().getString(resourceTools.getString("unifylogin_accounts_alert_msg")))
                    .setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_cancel2"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "跳转switch 取消");
                        }
                    })
                    .setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_confirm2"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "跳转switch 确认");
                            UnifyLoginApi.logout(activity);
                            new AccountsDialog(activity).show();
                            UserCenterDialog.this.dismiss();
                        }
                    }).show();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_phone_Layout")) {
            //绑定手机
            bindPhone();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_wechat_Layout")) {
            //绑定 获取微信昵称,头像
            if (TextUtils.isEmpty(unifyLoginResult.player.image)) {
                bindWechat();
            } else {
                Log.i(TAG, "已经成功获取微信昵称和头像");
            }

        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_passwd_Layout")) {
            //设置密码
            setpasswd();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_verify_Layout")) {
            // Returns at once if already verified; otherwise opens the verification dialog.
            VerifyID();
        } else if (id == resourceTools.getid("unifylogin_unitylogin_usercenter_entry_question_Layout")) {
            passwduestion();
        }
    }

    /**
     * 展示任务完成状态
     */
    private void setImageViewToFillStatus(ImageView image) {
        // Marks a task row as done. The icon is looked up by name through resourceTools.
        image.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_completed"));
    }

    /**
     * 默认状态下,去完成任务的状态图标
     */
    private void setImageViewToNOFillStatus(ImageView image) {
        // Marks a task row as still to do, the icon a row shows before its task is finished.
        image.setImageResource(resourceTools.getDrawable("unifylogin_uc_info_ic_no_fill"));
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // The choice uses account.phone: with no phone, the login dialog binds one; with a phone,
        // the change dialog replaces it.
        if (TextUtils.isEmpty(unifyLoginResult.account.phone)) {
            DlogHelper.CustomEventPoint("IDSTLG02000102", "UserCenter", null, null);
            // On success, the view is redrawn and the bar advances by the bind_phone weight.
            // Failure and cancel leave the dialog unchanged.
            new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    //统计 更新进度条
                    updateAccountInfo();
                    updateProgressBar(getProgressRate(UserTaskBean.getBind_phone()));
                    setImageViewToFillStatus(phonestatus);
                }

                @Override
                public void loginFail(int statuCode, String msg) {

                }

                @Override
                public void onCancel() {

                }
            }).show();
        } else {
            // A successful change only toasts and tells the optional modifyUserInfoListener; the
            // bar is not advanced, because binding was already counted.
            new ChangePhoneDialog(activity, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    Log.d("showChangePhoneDialog", "更换手机号---成功");
                    Toast.makeText(activity, "更换手机号成功", Toast.LENGTH_SHORT).show();
                    if (UnifyLoginApi.modifyUserInfoListener != null) {
                        UnifyLoginApi.modifyUserInfoListener.modifyUserInfo(UserInfo.createUserInfo(), ModifyUserInfoType.phoneNumber);
                    }
                }

                @Override
                public void loginFail(int statuCode, String msg) {
                    Log.d("showChangePhoneDialog", "更换手机号---失败");
                }

                @Override
                public void onCancel() {
                    Log.d("showChangePhoneDialog", "更换手机号---失败");
                }
            }).show();
        }
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        // Fetches the WeChat profile as JSON, parses it with Gson and sends it through
        // updateProfileRequest. Only a SUCCESS status from that request advances the bar, fills
        // the icon, redraws, toasts and reports the wechatInfo task. Parse or request exceptions
        // are printed, and a fetch failure shows a toast.
        DlogHelper.CustomEventPoint("IDSTLG02000110", null, null, null);
        WechatAndQQHelper.getWechatInfo(activity, new WechatInfoCallBack() {
            @Override
            public void onSuccess(String wechatJson) {
                try {
                    WechatUserInfo wechatUserInfo = (new Gson()).fromJson(wechatJson, WechatUserInfo.class);
                    UnifyListener listener = new UnifyListener() {
                        @Override
                        public void onResult(int status, Object object) {
                            //微信信息获取成功
                            if (status == UnifyErrorCode.SUCCESS) {
                                updateProgressBar(getProgressRate(UserTaskBean.getWx_info()));
                                setImageViewToFillStatus(wechatstatus);
                                updateAccountInfo();
                                Toast.makeText(activity, resourceTools.getString("unifylogin_usercenter_entry_wechat_get_success"), Toast.LENGTH_SHORT).show();
                                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.wechatInfo);
                            }
                        }
                    };
                    WechatAndQQHelper.updateProfileRequest(wechatUserInfo, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(activity, resourceTools.getString("unifylogin_usercenter_entry_wechat_get_fail"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置密码逻辑
     */
    private void setpasswd() {
        // A password can only be set or changed with a bound player phone. Without one, the toast
        // depends on induce_bind: 1 asks the user to bind a phone, and any other value says the
        // change isn't supported.
        if (TextUtils.isEmpty(unifyLoginResult.player.phone)) {
            // 用户未绑定手机号
            if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 1) {
                Toast.makeText(activity, "请绑定手机号再继续", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "暂不支持修改密码，请联系客服", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            // 用户已经绑定个手机号
            if (unifyLoginResult.account.has_password) {
                DlogHelper.CustomEventPoint("IDSTLG02000108", null, null, null);
                // Changing an existing password only records the event and notifies
                // modifyUserInfoListener; no progress is added.
                new ChangePasswdDialog(activity, (new SettingCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DlogHelper.CustomEventPoint("IDSTLG02000109", null, null, null);
                        if (UnifyLoginApi.modifyUserInfoListener != null) {
                            UnifyLoginApi.modifyUserInfoListener.modifyUserInfo(UserInfo.createUserInfo(), ModifyUserInfoType.password);
                        }
                    }

                    @Override
                    public void onCancel(Object data) {

                    }

                    @Override
                    public void onFail(Object data) {

                    }
                })).show();
            } else {
                // 尚未设置密码
                DlogHelper.CustomEventPoint("IDSTLG02000106", null, null, null);
                new SetPasswdDialog(activity, (new SettingCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // has_password is set before the redraw so updateAccountInfo shows the
                        // filled icon and "change" label, and a later tap opens
                        // ChangePasswdDialog.
                        unifyLoginResult.account.has_password = true;
                        updateAccountInfo();
                        updateProgressBar(getProgressRate(UserTaskBean.getSet_password()));
                        setImageViewToFillStatus(passwdstatus);

                        UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.setPasswd);
                    }

                    @Override
                    public void onCancel(Object data) {

                    }

                    @Override
                    public void onFail(Object data) {

                    }
                })).show();
            }
        }
    }

    /**
     * 设置密码逻辑
     */
    private void setpasswdold() {
        if (TextUtils.isEmpty(unifyLoginResult.player.phone) &&
                (unifyLoginResult.player.login_type != null && !unifyLoginResult.player.login_type.toLowerCase().equals(("huser")))) {
            bindPhone();
            return;
        }
        if (unifyLoginResult.account.has_password) {
            DlogHelper.CustomEventPoint("IDSTLG02000108", null, null, null);
            new ChangePasswdDialog(activity, (new SettingCallback() {
                @Override
                public void onSuccess(Object data) {
                    DlogHelper.CustomEventPoint("IDSTLG02000109", null, null, null);
                    if (UnifyLoginApi.modifyUserInfoListener != null) {
                        UnifyLoginApi.modifyUserInfoListener.modifyUserInfo(UserInfo.createUserInfo(), ModifyUserInfoType.password);
                    }
                }

                @Override
                public void onCancel(Object data) {

                }

                @Override
                public void onFail(Object data) {

                }
            })).show();
        } else {
            DlogHelper.CustomEventPoint("IDSTLG02000106", null, null, null);
            new SetPasswdDialog(activity, (new SettingCallback() {
                @Override
                public void onSuccess(Object data) {
                    unifyLoginResult.account.has_password = true;
                    updateAccountInfo();
                    updateProgressBar(getProgressRate(UserTaskBean.getSet_password()));
                    setImageViewToFillStatus(passwdstatus);
                    UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.setPasswd);
                }

                @Override
                public void onCancel(Object data) {

                }

                @Override
                public void onFail(Object data) {

                }
            })).show();
        }
    }

    /**
     * 实名
     */
    private void VerifyID() {
        if (!TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            return;
        }
        new VerifyIDDialog(activity, 1, new SettingCallback() {
            @Override
            public void onSuccess(Object data) {
                // A non-empty marker is written so the redraw shows the task as done and later
                // taps return early at the guard above.
                unifyLoginResult.player.real_name = "success";
                updateAccountInfo();
                updateProgressBar(getProgressRate(UserTaskBean.getRealname_auth()));
                setImageViewToFillStatus(verifystatus);

                UserTaskManger.getInstance().notifyUserTaskComplete(Tasktype.readName);
            }

            @Override
            public void onCancel(Object data) {

            }

            @Override
            public void onFail(Object data) {

            }
        }).show();
    }

    private void passwduestion() {
    }


}
