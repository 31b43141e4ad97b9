/*
 * Reports completion of account tasks to a registered callback. notifyUserTaskComplete looks up
 * the task's weight in SwitchManager's user_task settings and passes it to userTaskCallback,
 * together with the total progress computed from AccountManager's current login result. It then
 * sends analytics events through DlogHelper. Nothing is reported when userTaskCallback is null,
 * and AccountManager must hold a login result with player and account set.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskCallback;
import com.ixlavik.zenvidex.unifylogin.tools.DlogHelper;

import org.json.JSONObject;

public class UserTaskManger {
    private static byte[] sysn = new byte[0];
    public UserTaskCallback userTaskCallback;
    private static UserTaskManger instance;//声明静态UserTaskManger变量

    private SwitchInfo.UserTaskBean UserTaskBean;

    private UserTaskManger() {//私有的无参构造器
    }

    public synchronized static UserTaskManger getInstance() { //返回唯一实例
        synchronized (sysn) {
            if (instance == null) {//多线程环境下锁定
                instance = new UserTaskManger();//实例化
            }
        }
        return instance;
    }

    public void notifyUserTaskComplete(Tasktype type) {
        // The UserTaskBean field is refreshed on every call, before the callback check, and
        // getRate reads it. So getRate is only valid after this line has run.
        UserTaskBean = SwitchManager.getInstance().getSwitchInfo().getUser_task();
        // If the type matches no case, the weight stays "0" and the event stays empty;
        // getProgressRate("0") gives 0.0.
        String rate = "0";
        String event="";
        if (userTaskCallback != null) {
            switch (type) {
                case bindphone:
                    rate = SwitchManager.getInstance().getSwitchInfo().getUser_task().getBind_phone();
                    event = "IDSTLG02000103";
                    break;
                case wechatInfo:
                    rate = SwitchManager.getInstance().getSwitchInfo().getUser_task().getWx_info();
                    event = "IDSTLG02000111";
                    break;
                case setPasswd:
                    rate = SwitchManager.getInstance().getSwitchInfo().getUser_task().getSet_password();
                    event = "IDSTLG02000107";
                    break;
                case readName:
                    rate = SwitchManager.getInstance().getSwitchInfo().getUser_task().getRealname_auth(); event = "IDSTLG02000105";

                    break;
            }
            // The third argument is the total progress from getRate; the fourth is this task's own
            // weight.
            userTaskCallback.taskComplete(UserInfo.createUserInfo(), type, getRate(), getProgressRate(rate));
            //绑定手机号单独处理
            if (type!=Tasktype.bindphone){
                DlogHelper.CustomEventPoint(event, null, null, null);
            }
            DlogHelper.CustomEventPoint("IDSTLG02000112",null,null, currentTaskDes());

        }
    }

    /**
     * //获取当前任务进度 数字
     *
     * @param rate
     * @return
     */
    private double getProgressRate(String rate) {
        Double d = 0.0;
        try {
            // A non-numeric weight such as "abc" is caught and gives 0.0.
            d = Double.valueOf(Double.parseDouble(rate));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.i("UserCenterDialog", "rate = " + d);
        return d;
    }


    private double getRate() {
        // Adds the weights of completed tasks. With the default weights, a bound phone (0.50) plus
        // a set password (0.15) gives 0.65. A non-numeric weight throws NumberFormatException
        // here.
        double sum = 0.0;
        UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
        if (!TextUtils.isEmpty(unifyLoginResult.player.phone)) {
            sum = sum + Double.valueOf(UserTaskBean.getBind_phone());
        }
        if (!TextUtils.isEmpty(unifyLoginResult.getImage())) {
            sum = sum + Double.valueOf(UserTaskBean.getWx_info());
        }
        if (unifyLoginResult.account.has_password) {
            sum = sum + Double.valueOf(UserTaskBean.getSet_password());
        }
        if (!TextUtils.isEmpty(unifyLoginResult.player.real_name)) {
            sum = sum + Double.valueOf(UserTaskBean.getRealname_auth());
        }
        return sum;
    }

    public static String currentTaskDes(){
        // Each state is "1" or "0". For example, a bound phone, no image, a set password and no
        // real name give 1, 0, 1, 0 plus the uid. Any exception keeps only the keys added so far,
        // and the result is at least "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            UnifyLoginResult unifyLoginResult = AccountManager.getInstance().getUnifyLoginResult();
            String bindPhoneState = TextUtils.isEmpty(unifyLoginResult.player.phone) ?"0":"1";
            String getThirdPartyInfoState = TextUtils.isEmpty(unifyLoginResult.getImage())?"0":"1";
            String setPassWordState = unifyLoginResult.account.has_password?"1":"0";
            String realNameState = TextUtils.isEmpty(unifyLoginResult.player.real_name)?"0":"1";
            String uid = unifyLoginResult.account.uid;

            jsonObject.put("bindPhoneState",bindPhoneState);
            jsonObject.put("getThirdPartyInfoState",getThirdPartyInfoState);
            jsonObject.put("setPassWordState",setPassWordState);
            jsonObject.put("realNameState",realNameState);
            jsonObject.put("uid",uid);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
