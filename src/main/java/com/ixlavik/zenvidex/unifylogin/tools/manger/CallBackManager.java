/*
 * Holds the single listener for login outcomes. getLoginListener never returns null: when no
 * listener has been set, it installs one whose four methods do nothing and logs an error. Any
 * callbacks fired before setLoginListener are therefore silently dropped.
 */
package com.ixlavik.zenvidex.unifylogin.tools.manger;

import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyLoginListener;

public class CallBackManager {

    private static  byte[] sysn = new byte[0];

    private static CallBackManager instance;//声明静态CallBackManager变量

    private UnifyLoginListener mLoginListener;

    private CallBackManager(){//私有的无参构造器
    }

    public synchronized static CallBackManager getInstance() { //返回唯一实例
        synchronized (sysn){
            if (instance == null) {//多线程环境下锁定
                instance = new CallBackManager();//实例化
            }
        }
        return instance;
    }

    public UnifyLoginListener getLoginListener() {
        if (mLoginListener == null){
            // The no-op listener is stored in the field, so later calls return the same object and
            // the error is logged only once, until setLoginListener replaces it.
            mLoginListener = new UnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {

                }

                @Override
                public void loginFail(int code, String msg) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void loginout() {

                }
            };
            Log.e("CallBackManager","setLoginListener is fail ");
        }
        return mLoginListener;
    }

    public void setLoginListener(UnifyLoginListener mLoginListener) {
        this.mLoginListener = mLoginListener;
    }
}
