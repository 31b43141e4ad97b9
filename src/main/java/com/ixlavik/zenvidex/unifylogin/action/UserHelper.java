/*
 * Keeps the signed-in user's login state in the private "unifyUser" preferences file. It stores
 * the nickname and ids, the last login type, the quick-login name and password, and the access
 * token with its secret. The token, the secret and the quick-login password are encrypted with
 * CryptUtils before storage and decrypted on read, each with a key assembled once at class load.
 * The token uses one key, and the secret and the password share the other. Every write method
 * except clearPublicSDKToken uses commit, so the values are on disk when it returns.
 */
package com.ixlavik.zenvidex.unifylogin.action;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixlavik.zenvidex.lib.utils.CryptUtils;

public class UserHelper {
	static final String KEY_NICKNAME 		= "last_uname";
	static final String KEY_PLAYER_PHONE 	= "player_phone";
	static final String KEY_USER_ID 		= "last_uid";
	static final String KEY_GAME_UID 		= "game_uid";
	/**
	 * Values under KEY_TOKEN and KEY_SECRET in this file are written only by saveTokenAndSecret,
	 * as ciphertext, so they must be read back through the getters or decryptToken and
	 * decryptSecret.
	 */
	static final String KEY_TOKEN 			= "tk";
	static final String KEY_SECRET 			= "se";
	static final String KEY_LOGIN 			= "last_login_type";
	static final String KEY_QUICKLY 		= "is_quick";
	static final String KEY_QUICKLY_LOGINNAME = "quickly_login_name";
	static final String KEY_QUICKLY_PWD 	= "quick_p";
	static final String ACCOUNT_UPGRADE_SIGN = "upgrade_account";

	private static final String DEFAULT_USER_NAME = "DefaultUsername";
	private static final String DEFAULT_USER_ID = "DefaultUserId";

	private SharedPreferences mUserPreferences;

	/**
	 * Cipher keys for CryptUtils; both are final and set once by the static block below, so every
	 * instance and the static decrypt helpers share them.
	 */
	private final static String sTokenKey ;
	private final static String sSecretKey;

	static {
		StringBuilder stringBuilder = new  StringBuilder();
		stringBuilder.append("a").append('c').append('c').append('t').append('0').append('k').append('e').append("n");
		sTokenKey = stringBuilder.toString();

		// Resets the builder so the secret key does not begin with the token key's characters.
		stringBuilder.setLength(0);
		sSecretKey = stringBuilder.append("a").append('c').append('5').append('e').append('c').append('r').append('e').append("T").toString();
	}

	/**
	 * Every instance opens the same "unifyUser" file, so separate UserHelper objects see one
	 * another's committed values.
	 */
	public UserHelper(Context context) {
		mUserPreferences = context.getSharedPreferences("unifyUser",
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp;
	}



	/**
	 * Blanks "tk" and "se" in the separate "user" preferences file, not in "unifyUser". It writes
	 * empty strings rather than removing the keys, and apply saves them asynchronously.
	 */
	public static void clearPublicSDKToken(Activity activity) {
		SharedPreferences preferences = UserHelper.getPreferences(activity, "user");
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tk", "");
		editor.putString("se", "");
		editor.apply();
	}

	/**
	 * Retrieve the access token
	 * 
	 * @return String
	 */
	public String getAccessToken() {
		// Returns null both when no token was saved and when decryption throws.
		String ret = mUserPreferences.getString(KEY_TOKEN, null);
		if (null != ret)
			try {
				ret = new CryptUtils(sTokenKey).decrypt(ret);
				return ret;
			} catch (Exception e) {
				return null;
			}
		return null;
	}

	/**
	 * Retrieve the access token's secret
	 * 
	 * @return String
	 */
	public String getTokenSecret() {
		// Decryption is not wrapped in a try here, so any exception from decrypt reaches the
		// caller; null comes back only when no secret was saved.
		String ret = mUserPreferences.getString(KEY_SECRET, null);
		if (null != ret) {
			ret = new CryptUtils(sSecretKey).decrypt(ret);
		}
		return ret;
	}

	/**
	 * Retrieve the last login user's name
	 * 
	 * @return String
	 */
	public String getLastUser() {
		return mUserPreferences.getString(KEY_NICKNAME,null);
	}

	/**
	 * Retrieve the last login user's id
	 * 
	 * @return String
	 */
	public String getLastUserId() {
		return mUserPreferences.getString(KEY_USER_ID, null);
	}

	/**
	 * saveToken
	 * @param token
	 * @param secret
	 */
	public void saveTokenAndSecret(String token, String secret) {
		// Token and secret are encrypted with different keys, so each must be decrypted with its
		// own key, as decryptToken and decryptSecret do.
		CryptUtils cTokenUtils = new CryptUtils(sTokenKey);
		CryptUtils cSecrerUtils = new CryptUtils(sSecretKey);

		String tokenEncrypt = cTokenUtils.encrypt(token);
		String secretEncrypt = cSecrerUtils.encrypt(secret);

		Editor e = mUserPreferences.edit();
		e.putString(KEY_TOKEN, tokenEncrypt);
		e.putString(KEY_SECRET, secretEncrypt);
		e.commit();
	}

    /**
     * Static, so ciphertext can be decrypted without a Context; on failure the stack trace is
     * printed and "" is returned instead of null.
     */
    public static String decryptToken(String tokenEncrypt) {
        String ret = "";
        try{
            CryptUtils cTokenUtils = new CryptUtils(sTokenKey);
            ret = cTokenUtils.decrypt(tokenEncrypt);
        }catch(Exception e){

            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counterpart of decryptToken for values stored under KEY_SECRET; it also returns "" when
     * decryption fails.
     */
    public static String decryptSecret(String secretEncrypt) {
        String ret = "";
        try{
            CryptUtils cSecrerUtils = new CryptUtils(sSecretKey);
            ret = cSecrerUtils.decrypt(secretEncrypt);
        }catch(Exception e){

            e.printStackTrace();
        }
        return ret;
    }
	/**
	 * save user nickname and uid
	 * @param nickname
	 * @param uid
	 */
	public void saveUser(String nickname, String uid) {
		Editor e = mUserPreferences.edit();
		e.putString(KEY_NICKNAME, nickname);
		e.putString(KEY_USER_ID, uid);
		e.commit();
	}

	/**
	 * Unlike the two-argument overload, this also stores the player phone and the game uid in the
	 * same commit.
	 */
	public void saveUser(String nickname, String player_phone, String uid, String game_uid) {
		Editor e = mUserPreferences.edit();
		e.putString(KEY_NICKNAME, nickname);
		e.putString(KEY_PLAYER_PHONE, player_phone);
		e.putString(KEY_USER_ID, uid);
		e.putString(KEY_GAME_UID, game_uid);
		e.commit();
	}

	public void saveLoginType(int type) {
		Editor e = mUserPreferences.edit();
		e.putInt(KEY_LOGIN, type);
		e.commit();
	}

	public int getLastLoginType() {
		// -1 means no login type has been saved yet.
		return mUserPreferences.getInt(KEY_LOGIN, -1);
	}

	public String getQuicklyLoginPwd() {
		
		String pwd = null;
		
		// The password is read only while the quick-login flag is set; otherwise null is returned
		// and the stored value is left alone.
		if (mUserPreferences.getBoolean(KEY_QUICKLY,false)) {
			
			String psd = mUserPreferences.getString(KEY_QUICKLY_PWD, null);
			
			// Decrypted with the secret key, matching quicklyLogin, which encrypts the password
			// with that same key.
			pwd = new CryptUtils(sSecretKey).decrypt(psd);
			
		}
		
		return pwd;
	}

	public String getQuicklyLoginName() {
		
		// Like getQuicklyLoginPwd, this returns the name only while the quick-login flag is true.
		if (mUserPreferences.getBoolean(KEY_QUICKLY, false)) {
			return mUserPreferences.getString(KEY_QUICKLY_LOGINNAME,null);
		}
		return null;
	}
	
	public void quicklyLogin(String userName,boolean isquickLogin,String password) {
		Editor e = mUserPreferences.edit();
		
		// Enabling writes the name, the flag and the encrypted password in one edit; disabling
		// removes all three, so both quick-login getters return null afterwards.
		if(isquickLogin){
			e.putString(KEY_QUICKLY_LOGINNAME, userName);
			e.putBoolean(KEY_QUICKLY, isquickLogin);
			String pwd = new CryptUtils(sSecretKey).encrypt(password);
			e.putString(KEY_QUICKLY_PWD, pwd);
		}else{
			
			e.remove(KEY_QUICKLY_LOGINNAME);
			e.remove(KEY_QUICKLY);
			e.remove(KEY_QUICKLY_PWD);
		}
		
		e.commit();
	}
	
	/**
	 * Writes the name without setting the quick-login flag, so getQuicklyLoginName still returns
	 * null until quicklyLogin enables it.
	 */
	public void setQuicklyLoginName(String quicklyName) {
		Editor e = mUserPreferences.edit();
		e.putString(KEY_QUICKLY_LOGINNAME, quicklyName);
		e.commit();
	}

}
