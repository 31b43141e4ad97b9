/*
 * Shows a small banner near the top centre of the screen that cannot take focus, and closes it
 * again after `delay` seconds. The one- and two-argument constructors fill the banner with a
 * greeting built from the player in AccountManager's login result and start the dismiss timer at
 * once. The three-argument constructor builds the same layout without setting any text. Its show()
 * waits a delay taken from SwitchManager, shows the banner only if FloatUtils reports the activity
 * visible, and only then starts the timer. Taps and downward flings go through showBindPhone,
 * which opens the phone-binding dialog at most once.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.bean.CodeType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;
import com.ixlavik.zenvidex.unifylogin.tools.FloatUtils;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.SwitchManager;

public class FloatDialog extends BaseDialog {
    private final String TAG = "UnifyLogin.FloatDialog";
    private GestureDetector detector;
    /**
     * Seconds the banner stays up before the background timer dismisses it; 3 unless a constructor
     * overrides it.
     */
    private int delay = 3;
    /**
     * Selects the delayed bind-prompt mode; showBindPhone clears it, so the prompt fires at most
     * once.
     */
    private boolean bind;
    private ImageView iconImageView;
    private TextView tipsTextView;
    private View tailView;

    public FloatDialog(Activity activity) {
        super(activity);
        initView(activity);
    }

    public FloatDialog(Activity activity, int delay) {
        super(activity);
        this.delay = delay;
        initView(activity);
    }

    /**
     * bind and delay are set before anything else, because show() and showBindPhone read them
     * later.
     */
    public FloatDialog(Activity activity, boolean bind, int delay) {
        super(activity);
        this.delay = delay;
        this.bind = bind;
        initsafeView(activity);
        DlogHelper.addEventStart("IDSTLG02000206");
    }

    private void initView(Activity activity) {
        RelativeLayout layoutView = (RelativeLayout) this.getLayoutInflater().inflate(resourceTools.getLayout("unifylogin_float_layout"), null);
        this.setContentView(layoutView);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The assignment to flags replaces any flags the window already had, leaving only
        // FLAG_NOT_FOCUSABLE, so the banner never takes key focus from the activity beneath.
        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Offset down from the top edge, since the gravity above pins the window to TOP.
        layoutParams.y = 30;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        final TextView textView = (TextView) findViewById(resourceTools.getid("float_text"));
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("UnifyAccount", "===========>>>> 点到悬浮窗");
                showBindPhone();
            }
        });
        initGestureDetector(activity, layoutView);
        iconImageView = (ImageView) findViewAndsetOnClickListener("unifylogin_float_imageView", null);
        tipsTextView = (TextView) findViewAndsetOnClickListener("unifylogin_float_text", null);
        tailView = findViewAndsetOnClickListener("unifylogin_unify_float_tail", null);
        // Only the bind constructor sets bind, and it never calls initView, so bind is always
        // false here and the tips text is always left-aligned.
        if(!bind){
            tipsTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        iconImageView.setImageResource(resourceTools.getDrawable("unifylogin_dgc_img_login_prompt_normal"));
        String str = "";
        Log.i("FloatDialog", "AccountManager.getInstance().getUnifyLoginResult().player.nickname = " + AccountManager.getInstance().getUnifyLoginResult().player.nickname);

        // An empty nickname shows the greeting alone; is_new_comer "1" picks the first-login
        // welcome, and any other value picks the welcome-back text.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUnifyLoginResult().player.nickname)) {
            if (AccountManager.getInstance().getUnifyLoginResult().player.is_new_comer.equals("1")) {
                tipsTextView.setText(resourceTools.getString("unifylogin_float_welcom_UnifyLogin"));
            } else {
                tipsTextView.setText(resourceTools.getString("unifylogin_float_welcom_back"));
            }
        } else {
            String displyName;
            // Names longer than six characters are cut, e.g. "Playerone" becomes "Player...";
            // shorter ones get a full-width comma, e.g. "Ann" becomes "Ann，", and the greeting is
            // appended to either.
            if (AccountManager.getInstance().getUnifyLoginResult().player.nickname != null && AccountManager.getInstance().getUnifyLoginResult().player.nickname.length() > 6) {
                displyName = AccountManager.getInstance().getUnifyLoginResult().player.nickname.substring(0, 6) + "...";
            } else {
                displyName = AccountManager.getInstance().getUnifyLoginResult().player.nickname + "，";
            }

            if (AccountManager.getInstance().getUnifyLoginResult().player.is_new_comer.equals("1")) {
                str = activity.getString(resourceTools.getString("unifylogin_float_welcom_UnifyLogin"));
                tipsTextView.setText(displyName + str);
            } else {
                str = activity.getString(resourceTools.getString("unifylogin_float_welcom_back"));
                tipsTextView.setText(displyName + str);
            }
        }
        tailView.setVisibility(View.GONE);
        // The countdown starts at construction, not at show(): with delay 3 the thread sleeps 3000
        // ms and then dismisses. An interrupt only prints the trace and dismisses early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                FloatDialog.this.dismiss();
            }
        }).start();
    }

    /**
     * Same window setup as initView, but the icon, text and tail views keep their layout defaults
     * and no timer starts here; show() starts delayDismiss once the banner is actually displayed.
     */
    private void initsafeView(Activity activity) {
        RelativeLayout layoutView = (RelativeLayout) this.getLayoutInflater().inflate(resourceTools.getLayout("unifylogin_float_layout"), null);
        this.setContentView(layoutView);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        layoutParams.format = 1;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.y = 30;        // 距离顶部的距离
        TextView textView = (TextView) findViewById(resourceTools.getid("float_text"));

        // The empty listener makes the layout clickable, so it consumes ACTION_DOWN and keeps
        // receiving the rest of the gesture. Because onDown returns false, the detector would
        // otherwise never see the later events.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initGestureDetector(activity, layoutView);
        iconImageView = (ImageView) findViewAndsetOnClickListener("unifylogin_float_imageView", null);
        tipsTextView = (TextView) findViewAndsetOnClickListener("unifylogin_float_text", null);
        DlogHelper.CustomEventPoint("IDSTLG02000205", null, null, null);
    }

    /**
     * Sleeps delay seconds on a new thread and then dismisses; show() uses it in bind mode after
     * the banner appears.
     */
    private void delayDismiss() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                FloatDialog.this.dismiss();
            }
        }).start();
    }

    private void initGestureDetector(final Activity activity, final RelativeLayout layoutView) {
        detector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                return;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("UnifyAccount", "===========>>>> 点到了小窗 === 222");
                showBindPhone();
                FloatDialog.this.dismiss();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                return;
            }

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX0, final float velocityY) {
                Log.d("UnifyAccount", "===========>>>> 滑动了小窗");
                float e1_x = e1.getX(); //触发fling时的点的x坐标
                float e2_x = e2.getX();
                // An upward drag of more than 80 px with any vertical velocity only dismisses;
                // e.g. y going 200→100 gives 100 > 80. A short or downward fling, e.g. 200→150,
                // gives 50 and opens the bind prompt before dismissing.
                if (e1.getY() - e2.getY() > 80 && Math.abs(velocityY) > 0) {
                    Log.i("UnifyAccount", "===========>>>> 上滑");
                    //上滑
                    FloatDialog.this.dismiss();
                } else {
                    Log.i("UnifyAccount", "===========>>>> 下滑");
                    showBindPhone();
                    FloatDialog.this.dismiss();
                }
                return false;
            }
        });
        layoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is forwarded to the detector, and its result is returned as
                // the consumed flag.
                return detector.onTouchEvent(event);
            }
        });

    }

    /**
     * Clears bind before anything else, so a tap and a fling in the same gesture cannot open two
     * dialogs. The bind dialog appears only when the account has no bound phone yet.
     */
    private void showBindPhone() {
        if (bind) {
            bind = false;
            if (!AccountManager.getInstance().isBindPhone()) {
                    PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(activity, CodeType.bind, new InternalUnifyLoginListener() {

                        // Success only reports an analytics event; failure only logs and cancel
                        // does nothing, so the bind outcome goes no further than this dialog.
                        @Override
                        public void loginSuccess(UserInfo userInfo) {
                            DlogHelper.CustomEventPoint("IDSTLG02000206", null, null, DlogHelper.getExtAndTime("IDSTLG02000206", null));
                        }

                        @Override
                        public void loginFail(int error, String desc) {
                            Log.i("FloatDialog", "loginFail: 重写loginFail方法，修复在安全提醒中，关闭绑定界面乱给回调的问题");
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    phoneLoginDialog.show();
                    DlogHelper.CustomEventPoint("IDSTLG02000204", null, null, null);
            }
        }

    }

    @Override
    public void show() {
        Log.d("UnifyLogin.FloatDialog", "show 1");
        // Without bind the banner shows at once, and the timer started in initView is already
        // running.
        if (!bind) {
            super.show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This local 3 shadows the field, so the fallback wait ignores the
                    // constructor's delay. An empty delay_time waits 3000 ms, and a configured
                    // value of 5 waits 5000 ms.
                    int delay = 3;
                    try {
                        Thread.sleep(TextUtils.isEmpty(SwitchManager.getInstance().getSwitchInfo().getInduce_content().delay_time) ? (delay * 1000) :(SwitchManager.getInstance().getSwitchInfo().getInduce_content().getDelay_time() * 1000));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(FloatUtils.isActivityShow(activity)){
                                Log.d("UnifyLogin.FloatDialog", "show 2");
                                // Calls BaseDialog's show directly; calling this override again
                                // would start another waiting thread instead of showing.
                                FloatDialog.super.show();
                                delayDismiss();
                            }else{
                                Log.d("UnifyLogin.FloatDialog", "the activity no running");
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
