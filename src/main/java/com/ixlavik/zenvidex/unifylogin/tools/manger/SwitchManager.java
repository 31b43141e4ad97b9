/*
 * Keeps the switch settings and a record of how often the prompt dialog has been shown. Both are
 * stored as Gson JSON in the "switchInfoPreferences" SharedPreferences. The constructor loads the
 * stored settings or a built-in default, and setSwitchInfo updates both memory and storage.
 * islimitShowSafeDialog and updateRecoder together rate-limit the dialog: callers check the limit,
 * then record each show.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.SwitchInfo;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.google.gson.Gson;

public class SwitchManager {
    private static  byte[] sysn = new byte[0];

    private static SwitchManager instance;//声明静态SwitchManager变量

    private SwitchInfo switchInfo;

    /**
     * Both values are in milliseconds: 3,600,000 for HOUR and 60,000 for MINUTE.
     */
    private long HOUR = 60 * 60 * 1000;
    private long MINUTE = 60 * 1000;

    private static String TAG = "UnifyLogin.switch";

    private SharedPreferences mswitchInfoPreferences;

    private SwitchManager(){//私有的无参构造器
        // UnifyLoginCache must already hold an activity before the first getInstance call, or
        // construction fails. Mode 0 is MODE_PRIVATE.
        mswitchInfoPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("switchInfoPreferences",0);
        switchInfo = initDefault();
    }

    public synchronized static SwitchManager getInstance() { //返回唯一实例
        synchronized (sysn){
            if (instance == null) {//多线程环境下锁定
                instance = new SwitchManager();//实例化
            }
        }
        return instance;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
        saveSwitchInfoToLoacal(switchInfo);
    }

    private  SwitchInfo initDefault(){
        String defaultSwitchInfo = "{\"channel_alias\":\"测试渠道\",\"channel_num\":\"TEST0000000\",\"user_task\":{\"bind_phone\":" +
                "\"0.50\",\"set_password\":\"0.15\",\"wx_info\":\"0.15\",\"realname_auth\":\"0.20\"}," +
                "\"induce_bind\":1,\"induce_content\":{\"within_24_hour\":3,\"prompt_interval\":2}," +
                "\"is_realname\":1,\"force_realname_popup\":0,\"close_realname_window\":0,\"third_party_login\":1," +
                "\"obtain_wx_info\":1,\"user_protocol\":0,\"landing_page\":0,\"game_id\":10058,\"game_version\":\"1.0\"}";
        Gson gson = new Gson();
        // Stored JSON takes priority; the built-in default is used only when the key is absent.
        // initDefault also assigns the field as well as returning it.
        String info = readSwitchInfoFromLocal();
        if (info == null){
            info = defaultSwitchInfo;
        }
        switchInfo = gson.fromJson(info, SwitchInfo.class);
        return switchInfo;
    }

    private String readSwitchInfoFromLocal(){
        return  mswitchInfoPreferences.getString("unifylogin_switch",null);
    }

    private void saveSwitchInfoToLoacal(SwitchInfo switchInfo){
        Gson gson = new Gson();
        String info = gson.toJson(switchInfo);
        SharedPreferences.Editor edit = mswitchInfoPreferences.edit();
        edit.putString("unifylogin_switch",info);
        // commit writes synchronously, so the next read in this process sees the new value.
        edit.commit();
    }

    /**
     * 判断防沉迷弹窗上次展示时间 间隔、次数是否超出限制
     * @return
     */
    public boolean islimitShowSafeDialog(){
        ShowRecoder showRecoder = getShowRecoder();
        long nowTime = System.currentTimeMillis();

        // When the last show is older than Hour_number hours, the count and time are reset to zero
        // and saved. A fresh record with lastshowTime 0 normally falls past this window.
        if (isOutLimitTime(showRecoder.lastshowTime)){
            showRecoder.lastshowTime = 0L;
            showRecoder.showTime = 0;
            saveRecoder(showRecoder);
        }

        // The interval unit is minutes when TimeFormat is 2 and hours otherwise. For example,
        // prompt_interval 2 gives 120,000 ms with format 2 and 7,200,000 ms otherwise.
        long currentTime = switchInfo.getInduce_content().getTimeFormat() == 2 ? MINUTE : HOUR;
        long showTimeInterval = currentTime * switchInfo.getInduce_content().getPrompt_interval();

        // Returns false (not limited) only when the show count is below Within_24_hour and the
        // interval has passed. With the default value of 3, the result is true after three shows
        // until the window resets.
        if (showRecoder.showTime < switchInfo.getInduce_content().getWithin_24_hour() && nowTime - showRecoder.lastshowTime > showTimeInterval ){
            Log.i(TAG, "islimitShowSafeDialog: false");
            return false;
        }
        Log.i(TAG, "islimitShowSafeDialog: true");
        return true;
    }


    public ShowRecoder getShowRecoder(){
        String recoder = mswitchInfoPreferences.getString("induce_content",null);
        Gson gson = new Gson();
        ShowRecoder showRecoder;
        try {
            // An absent key makes Gson return null, which becomes a new empty record; malformed
            // JSON is caught and handled the same way.
            showRecoder =  gson.fromJson(recoder,ShowRecoder.class);

            if (showRecoder == null){
                showRecoder = new ShowRecoder();
            }
        }catch (Exception e){
            showRecoder =  new ShowRecoder();
            e.printStackTrace();
        }
        Log.i(TAG, showRecoder.toString());
        return showRecoder;
    }

    private boolean isOutLimitTime(long recoidTime){
        long nowTime = System.currentTimeMillis();
        Log.d(TAG, "interval time (hour)：" + (nowTime - recoidTime) / HOUR + "  " +switchInfo.getInduce_content().getHour_number());
        return nowTime - recoidTime > HOUR * switchInfo.getInduce_content().getHour_number();
    }

    public void updateRecoder(){
        ShowRecoder showRecoder = getShowRecoder();
        // Reads the stored record rather than keeping one in memory, so the count survives a new
        // instance.
        showRecoder.lastshowTime = System.currentTimeMillis();
        showRecoder.showTime ++;
        saveRecoder(showRecoder);
    }

    private void saveRecoder(ShowRecoder recoder){
        Gson gson = new Gson();
        String info = gson.toJson(recoder);
        SharedPreferences.Editor edit = mswitchInfoPreferences.edit();
        edit.putString("induce_content",info);
        edit.commit();
    }

    /**
     * Saved under the "induce_content" key with JSON fields lastshowTime (epoch milliseconds) and
     * showTime (count within the window).
     */
    private class ShowRecoder{
        public long lastshowTime;
        public int showTime;

        @Override
        public String toString() {
            return "ShowRecoder{" +
                    "lastshowTime=" + lastshowTime +
                    ", showTime=" + showTime +
                    '}';
        }
    }
}
