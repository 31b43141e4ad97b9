/*
 * Stores a token and secret per key in the SharedPreferences file Guest_account_info, encrypted by
 * a CryptUtils keyed on the device UDID. getInstance creates one shared instance on first use.
 * writeToLoc joins and encrypts the pair; readFromLoc decrypts it and splits it back into a map
 * with token and secret entries.
 */
package com.ixlavik.zenvidex.usernoui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountUtil
{
  private static AccountUtil mInstance;
  private static byte[] sync = new byte[0];
  private static CryptUtils sCryptUtils;
  private SharedPreferences mShare;
  private static String TAG = "AccountUtil";
  public static final String TENCEENT_ACCOUNT_INFO = "Guest_account_info";

  public static AccountUtil getInstance(Context con)
  {
    // Double-checked locking: the outer test skips the lock once the instance exists, and the
    // inner test keeps two threads that both saw null from creating two instances.
    if (mInstance == null)
    {
      synchronized (sync)
      {
        if (mInstance == null)
        {
          mInstance = new AccountUtil(con);
        }
      }
    }
    return mInstance;
  }

  private AccountUtil(Context con) {
    this.mShare = con.getSharedPreferences("Guest_account_info", 0);
    sCryptUtils = new CryptUtils(IdsZenvidexCache.get().getNewUDID());
  }

  public void writeToLoc(String key, String token, String secret) {
    String str = token + "-" + secret;
    str = sCryptUtils.encrypt(str);
    SharedPreferences.Editor editor = this.mShare.edit();
    editor.putString(key, str);
    editor.commit();
  }

  public Map<String, String> readFromLoc(String key) {
    // Returns null both when the key was never written and when decryption yields null.
    String txt = this.mShare.getString(key, null);
    Map<String, String> infos = null;
    if (txt != null) {
      txt = sCryptUtils.decrypt(txt);
      if (txt == null) {
        return null;
      }
      // Splits at the first dash only, so stored "ab-c-d" reads back as token "ab" and secret
      // "c-d". A secret may contain dashes, but a token must not.
      String[] infoArr = txt.split("-", 2);
      infos = new HashMap<String, String>();
      infos.put("token", infoArr[0]);
      infos.put("secret", infoArr[1]);
    }
    return infos;
  }
}
