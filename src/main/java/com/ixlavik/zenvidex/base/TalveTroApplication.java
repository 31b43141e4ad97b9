package com.ixlavik.zenvidex.base;

import android.app.Application;

/**
 * 接入SDK的Application基类。
 * 游戏的Application继承它，并在自己的onCreate/attachBaseContext里调用IdsZenvidex的对应方法。
 */
public class TalveTroApplication extends Application {
}
