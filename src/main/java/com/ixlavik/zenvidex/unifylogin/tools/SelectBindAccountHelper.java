/*
 * Parses a server response and, when it holds a "result" object, shows a SelectDialog with two
 * accounts. The first is the account bound to the given phone, with pid and last login time taken
 * from the response. The second is the current game player from AccountManager's login result.
 * With no result object, the loading bar is closed and no dialog is shown. Malformed JSON is
 * printed and also shows nothing.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.dialog.SelectDialog;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBindAccountHelper {

    private static String tag = "SelectBindAccountHelper";

    /**
     * @param json 后台返回的json串
     */
    public static void showSelectDialog(Activity activity, int type, String phone, String json) {
        try {
            String pid = "";
            String lastLoginTime = "";
            JSONObject jo = new JSONObject(json);
            JSONObject result = jo.optJSONObject("result");
            if (result != null) {
                // optString yields "" for a missing field, so the dialog can show an empty pid or
                // time.
                pid = result.optString("pid");
                lastLoginTime = result.optString("last_login_time");
            } else {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                return;
            }

            // Needs AccountManager to already hold a login result with a player; both values are
            // read from it.
            String gamePid = AccountManager.getInstance().getUnifyLoginResult().player.player_id;
            String gamePidLoginTime = AccountManager.getInstance().getUnifyLoginResult().player.login_time;

            //选择绑定的手机号角色信息
            Map<String, String> accountInfo = new HashMap<>();
            accountInfo.put("pid", pid);
            accountInfo.put("phone", phone);
            accountInfo.put("lastLoginTime", lastLoginTime);

            //游戏角色信息
            Map<String, String> gameAccountInfo = new HashMap<>();
            gameAccountInfo.put("pid", gamePid);
            gameAccountInfo.put("lastLoginTime", gamePidLoginTime);

            // The order is fixed: the phone-bound account first, the game account second, and
            // SelectDialog receives them in that order.
            List<Map<String, String>> bindAccountsInfos = new ArrayList<>();
            bindAccountsInfos.add(accountInfo);
            bindAccountsInfos.add(gameAccountInfo);

            final SelectDialog bindDialog = new SelectDialog(activity, phone, bindAccountsInfos, new InternalUnifyLoginListener() {
            }
            );
            bindDialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
