/*
 * Wraps a game SDK around a single MainActivity. initAll stores the activity, registers the init,
 * login and exit listeners, then initializes the SDK; every later call (login, user center,
 * charge, logout) passes that stored activity. A successful login forwards the session, open and
 * player ids to NativeUtils. On logout the public is_into_game flag chooses between closing the
 * game through the activity and notifying NativeUtils. pay builds a fixed-shape parameter map, and
 * a successful charge is reported as a purchase event.
 */
package belroMex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.api.notify.SdkNotify;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.zenvodor.tjjh.MainActivity;
import com.zenvodor.tjjh.NativeUtils;

import java.util.HashMap;
import java.util.Map;

public class SdkUtils {
    private static final String TAG = "d6g-SDK_UTILS_LOG";
    /**
     * Created on the first getInstance call; the anonymous listeners below reach the activity and
     * the flag through it rather than through an outer reference.
     */
    private static SdkUtils instance;

    public static SdkUtils getInstance() {
        if (instance == null)
            instance = new SdkUtils();
        return instance;
    }

    /**
     * Set only by initAll and null until then, so each method that passes it to the SDK depends on
     * initAll having run first.
     */
    private MainActivity main;

    public void initAll(MainActivity mainA) {
        main = mainA;
        // Listeners are registered before initialize so the init result and later login or exit
        // events already have a receiver.
        IdsZenvidex.setInitListener(initListener);
        IdsZenvidex.setLoginListener(mLoginListener);
        IdsZenvidex.setExitNotify(exitNotify);
        IdsZenvidex.initialize(main);
        //活动相关回调
        IdsZenvidex.setmUserTaskCallback(main, new IdsZenvidex.IdsZenvidexCallBack() {
            @Override
            public void onSucceeded(String s) {
            }

            @Override
            public void onFailed(String error_msg) {
            }
        });
        IdsZenvidex.setSdkNotifyListener(new SdkNotify.SdkNotifyListener() {
            @Override
            public void notify(int i, Object o) {
                System.out.printf("sdk回调信息===》"+i);
            }
        });
    }

    /**
     * 打开sdk登陆界面
     */
    public void openLogin() {
        IdsZenvidex.loginUnify(main, 3, null);
    }

    /**
     * 直接打开用户中心页面
     */
    public void openPlayerCenter() {
        IdsZenvidex.showUserCenterUnify(main);
    }

    /**
     * sdk 初始化回调
     */
    private IdsZenvidex.InitListener initListener = new IdsZenvidex.InitListener() {
        @Override
        public void onSuccess() {
            Log.e(TAG, "初始化成功");
            // Runs only after initialization succeeds, so the user data type is never set on a
            // failed init.
            IdsZenvidex.setUserdataTypeUnify(0);
        }

        @Override
        public void onError(String errorMessage) {
            Log.e(TAG, "初始化失败" + errorMessage);
        }
    };

    /**
     * sdk 登录回调
     */
    public boolean is_into_game = false;
    private IdsZenvidex.LoginListener mLoginListener = new IdsZenvidex.LoginListener() {
        @Override
        public void onCancel() {
            //取消登录后重新打开登陆界面
            SdkUtils.getInstance().openLogin();
            Log.e("d6g-SDK_UTILS_LOG", "用户取消登录");
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "login code:" + errorCode + "   用户登录失败");
        }

        @Override
        public void onLogout() {
            Log.e(TAG, " 用户注销");
            System.out.println("当前登陆状态--》"+SdkUtils.getInstance().is_into_game);
            if(SdkUtils.getInstance().is_into_game){
                SdkUtils.getInstance().main.logoutCloseGame();
            }else{
                //未进入游戏时通知注销
                NativeUtils.getInstance().sendLogoutOk();
            }

        }

        @Override
        public void onSuccess(UserInfo mUserInfo) {
            System.out.println("登录成功回调");
            // The ids reach NativeUtils in the order session id, open id, player id, before the
            // logging and the service init below.
            NativeUtils.getInstance().sendLoginIdToJs(mUserInfo.sessionId, mUserInfo.openId, mUserInfo.playerId);
            Log.d(TAG, "onUserLoggedIn()");
            String open_id = mUserInfo.openId;
            String game_id = mUserInfo.gameId;
            String session_id = mUserInfo.sessionId;
            String extraInfo = mUserInfo.extraInfo;

            int has_mobile = mUserInfo.hasMobile;
            String mobile = mUserInfo.mobile;
            int has_card = mUserInfo.hasCard;
            String has_bind = mUserInfo.hasBind;
            String avatarUrl = mUserInfo.avatarUrl;
            int pidChangeWithLogin = mUserInfo.pidChangeWithLogin;
            // The session id is masked: it logs as *** when present and as null when absent; the
            // other fields are logged as they are.
            Log.i(TAG,
                    "onUserLoggedIn(Bundle),open_id=" + open_id + ";game_id=" + game_id + ";session_id="
                            + (session_id != null ? "***" : null)
                            + ";extraInfo=" + extraInfo + ";has_mobile=" + has_mobile + ";mobile =" + mobile
                            + ";has_card=" + has_card + ";has_bind" + has_bind
                            + ";nickName:" + mUserInfo.nickName
                            + ";playerId=" + mUserInfo.playerId + ";wxOpenId=" + mUserInfo.wxOpenId + ";wxUnionId="
                            + mUserInfo.wxUnionId + ";pidChangeWithLogin= " + pidChangeWithLogin + ";avatarUrl= "
                            + avatarUrl);

            // The service entry is initialized again after each successful login, with both
            // options passed as strings.
            HashMap<String, Object> params_ = new HashMap<String, Object>();
            params_.put("viewIsFocus", "1");
            params_.put("callback_rate_type", "0");
            IdsZenvidex.unifyServiceInit(SdkUtils.getInstance().main, params_, new IdsZenvidex.IdsZenvidexCallBack() {
                @Override
                public void onFailed(String param) {
                    Log.e(TAG, "用户服务入口初始化失败 " + param);

                }

                @Override
                public void onSucceeded(String param) {
                    Log.e(TAG, "用户服务入口初始化成功" + param);
                }
            });
        }
    };
    /**
     * Registered as the SDK exit notifier in initAll. onGameExit only logs, while
     * onNoConfirmDialogExit shows the game's own exit dialog.
     */
    IdsZenvidex.OnGameExitCallBack exitNotify = new IdsZenvidex.OnGameExitCallBack() {
        @Override
        public void onGameExit() {
            Log.d(TAG, "onGameExit");
        }

        @Override
        public void onNoConfirmDialogExit() {
            Log.d(TAG, "onNoConfirmDialogExit");
            showGameExitView();
        }

        private void showGameExitView() {
            // The dialog has only a positive button, which releases SDK resources before the
            // process is ended.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getInstance().main);
            dialogBuilder.setTitle("游戏自带退出界面");
            dialogBuilder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    IdsZenvidex.releaseSdkResource(getInstance().main);
                    MainActivity activity = getInstance().main;
                    exitAppProcess(activity);
                }
            });

            dialogBuilder.show();
        }

        private void exitAppProcess(Activity activity) {
            Log.d(TAG, "exitAppProcess");
            if (!activity.isFinishing()) {
                activity.finish();
            }
            // finish alone only closes the activity; killProcess and System.exit end the whole
            // process, so nothing keeps running after exit.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    };
    public void dlogViewClick(String buttonname){
        Log.d(TAG, "界面打点--->" + buttonname);
    }
    public void registerUpload() {
        // Sends a register event with method "Mobile phone" and success set to true.
        GameReportHelper.onEventRegister("Mobile phone", true);
    }
    //支付  attach透传参数   price 价格
    public void pay(String attach, String price, String title, String desc, String internalid) {
        // price stays a string here; it goes into wapMoney unchanged and is parsed as an int only
        // in the success callback.
        Map<Object, Object> params = new HashMap<Object, Object>(0);
        params.put("wapMoney", "" + price);// 金额
        params.put("rate", "1");// 比例
        params.put("amount", "1");
        params.put("monetaryunit", title);// 货币单位
        // Joins attach and internalid with a comma, for example "a1" and "7" give "a1,7".
        params.put("extral_info", attach + "," + internalid);// 透传信息
        params.put("productName", desc);//商品名称
        params.put("quantifier", "一张");//物品(商品)数量单位

        params.put("product_des", "TalveTro");//商品描述
        // The product id, server id and product description are constants, so every charge sends
        // the same values whatever the arguments.
        params.put("product_id", "1");//商品ID
        params.put("serverId", "11");//游戏服务器ID

        IdsZenvidex.charge(getInstance().main, params, new IdsZenvidex.ChargeListener() {
            @Override
            public void onSuccess(String orderId, String message) {
                // The purchase event uses title, desc and attach, a quantity of 1, ¥ as currency,
                // and price parsed as an int: "6" gives 6, while a non-integer string throws at
                // that point.
                Log.e(TAG, "onSuccess:" + orderId);
                //如果充值成功 上传自定义打点
                GameReportHelper.onEventPurchase(title, desc,attach, 1, "", "¥", true, Integer.parseInt(price));
            }

            @Override
            public void onFailed(int errorCode, String message) {
                Log.e(TAG, "onFailed: code =" + errorCode + " message = " + message);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel:");
            }
        });
    }

    //注销
    public void loginOut() {
        IdsZenvidex.logoutUnify(main);
    }

    public void adPlayerLogin(String info) {
    }

    public void adPay(String iapid, String attach) {
    }

    public void openLogin_hand() {
    }
}
