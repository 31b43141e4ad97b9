/*
 * Starts the app process by forwarding onCreate and attachBaseContext to IdsZenvidex, then
 * building an InitConfig, turning on AppLog logging and starting AppLog.
 */
package com.zenvodor.tjjh;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.base.TalveTroApplication;

public class DemoApplication extends TalveTroApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        IdsZenvidex.onApplicationCreate(this);

        // The config is completed by the setters below before AppLog.init receives it.
        final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "taijijianghu");
        config.setUriConfig(0);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        AppLog.init(this, config);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so IdsZenvidex sees the base context before its
        // onApplicationCreate call.
        IdsZenvidex.attachBaseContext(base);
    }
}
