/*
 * Retry policy for a request made by the login plugin. Only a 200 response, or a 401 while token
 * refresh is enabled, stops retrying. Every other code, including a 401 without refresh, asks for
 * another attempt, up to two times.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.OAuthMachineFactory;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.RetryInterface;

class UserLoginPlugin$16$1
  implements RetryInterface
{
  final UserLoginPlugin$16 outer;

  UserLoginPlugin$16$1(UserLoginPlugin$16 param16)
  {
    this.outer = param16;
  }

  public boolean needRetry(BaseResponse response)
  {
    boolean ret = true;
    switch (response.mResponseCode)
    {
    case 200:
      ret = false;
      break;
    case 401:
      if (this.outer.refreshToken)
      {
        // refresh the token instead of retrying the request
        ret = false;
        // With refreshToken set, a 401 starts an OAuth machine instead of retrying, and its
        // listener receives the machine's outcome.
        OAuthMachine machine = OAuthMachineFactory.createInstance(this.outer.plugin.mContext, 4);
        machine.setMachineListener(new UserLoginPlugin$16$1$1(this));
        machine.begin();
      }
      break;
    }
    return ret;
  }

  public int retryTimes()
  {
    return 2;
  }
}
