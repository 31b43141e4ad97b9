/*
 * Receives task events from the login SDK and forwards them to the plugin's handlers. taskComplete
 * serializes the task name, progress and proportion as a JSON string and sends it as OK to the
 * static UnifyLoginPlugin.taskHandlerUnity. taskTransfer sends a pay interruption to the plugin's
 * checkPayEnableHandler as ERROR, and a game-duration overrun to taskHandlerUnity as OK with an
 * extra value of 8000; any other transfer type is ignored.
 */
package com.ixlavik.zenvidex.unify.impl;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.unify.bean.TasktypeInfo;
import com.ixlavik.zenvidex.unifylogin.bean.Tasktype;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.UnifyListener;
import com.ixlavik.zenvidex.unifylogin.callback.UserTaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UnifyLoginPluginClosure2 implements UserTaskCallback {
    final UnifyLoginPlugin plugin;

    UnifyLoginPluginClosure2(UnifyLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void taskComplete(UserInfo userInfo, Tasktype tasktype, double progress, double proportion) {
        LogUtil.e(UnifyLoginPlugin.TAG, "showUserCenter setmUserTaskCallback tasktype = " + tasktype.name() + "   progress = " + progress + "   proportion = " + proportion);
        TasktypeInfo tasktypeInfo = new TasktypeInfo();
        tasktypeInfo.tasktypeName = tasktype.name();
        tasktypeInfo.progress = progress;
        tasktypeInfo.proportion = proportion;

        if (UnifyLoginPlugin.taskHandlerUnity != null) {
            // Example: a task named X with progress 0.25 and proportion 0.5 is sent as a string
            // like {"tasktypeName":"X","progress":0.25,"proportion":0.5}.
            JSONObject result = new JSONObject();
            try {
                result.put("tasktypeName", tasktype.name());
                result.put("progress", progress);
                result.put("proportion", proportion);
            } catch (JSONException e) {
                LogUtil.e(UnifyLoginPlugin.TAG, "showUserCenter setmUserTaskCallback JSONException ");
                return;
            }
            LogUtil.d(UnifyLoginPlugin.TAG, "showUserCenter setmUserTaskCallback taskHandlerUnity  " + result.toString());
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result.toString());
            UnifyLoginPlugin.taskHandlerUnity.onHandlePluginResult(pluginResult);
        } else {
            LogUtil.d(UnifyLoginPlugin.TAG, "showUserCenter setmUserTaskCallback taskHandlerUnity is null ");
        }
    }

    @Override
    public void taskTransfer(Tasktype.TaskTransferType type, Object o, UnifyListener unifyListener) {
        Log.e(UnifyLoginPlugin.TAG, "taskTransfer:");
        if (type == Tasktype.TaskTransferType.payInterrupt) {
            // checkPayEnableHandler is an instance field of the plugin, unlike the static
            // taskHandlerUnity; when it is unset the interruption is only logged.
            if (plugin.checkPayEnableHandler != null) {
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, o);
                plugin.checkPayEnableHandler.onHandlePluginResult(pluginResult);
            }
            Log.i(UnifyLoginPlugin.TAG, "taskTransfer ==> " + type.name());
        } else if (type == Tasktype.TaskTransferType.gameDurationExceeded) {
            // The payload o is passed through unchanged together with 8000, and nothing is sent
            // when taskHandlerUnity is null.
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, o, 8000);
            if (UnifyLoginPlugin.taskHandlerUnity != null) {
                UnifyLoginPlugin.taskHandlerUnity.onHandlePluginResult(pluginResult);
            }
        }
    }
}
