package com.ixlavik.zenvidex.interfaces.leisure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 需要Activity生命周期的插件实现此接口，IdsZenvidex按方法名转发生命周期。
 */
public interface OnLifeCycleListener {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
