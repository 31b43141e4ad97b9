/*
 * Callback for the checkUid step of the login flow. On an OK result it reads the player id from
 * the server reply, stores it as the plugin's gameUid and then requests the open id for the same
 * account. A reply that cannot be parsed, or any non-OK status, ends the flow by reporting to the
 * plugin's own result handler instead.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginPlugin$12
  implements PluginResultHandler
{
  final UserLoginPlugin plugin;
  final Account account;

  UserLoginPlugin$12(UserLoginPlugin paramUserLoginPlugin, Account paramAccount)
  {
    this.plugin = paramUserLoginPlugin;
    this.account = paramAccount;
  }

  public void onHandlePluginResult(PluginResult pR)
  {
    if (PluginResult.Status.OK == pR.getStatus())
    {
      LogUtil.d("UserLoginPlugin", "onAccountRetrieveSucceeded checkUid result:" + pR.getMessage());
      try
      {
        // Expects a message shaped like {"result":{"player_id":"..."}}; non-JSON text or a missing
        // key throws JSONException and goes to the catch.
        JSONObject gameUserJson = new JSONObject(pR.getMessage()).getJSONObject("result");
        this.plugin.gameUid = gameUserJson.getString("player_id");
        LogUtil.d("UserLoginPlugin", "result data json:" + gameUserJson.toString() + " | GameUid:" + this.plugin.gameUid);
        this.plugin.requestOpenId(this.account);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        // The parse error is reported as an ERROR status carrying the plugin's server_error
        // string, not the raw reply.
        this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, this.plugin.getString("server_error")));
      }
    }
    else
    {
      // Errors from the checkUid call go to the plugin's handler unchanged, so the caller sees the
      // original status and message.
      this.plugin.mPluginResultHandler.onHandlePluginResult(pR); }
  }
}
