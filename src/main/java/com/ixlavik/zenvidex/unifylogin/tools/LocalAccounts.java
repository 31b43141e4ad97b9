/*
 * Keeps saved login results in memory and mirrors them to a private SharedPreferences entry,
 * stored as a JSON array of Gson strings encrypted by CryptUtils under a fixed key string. The
 * singleton loads the stored list once when it is constructed, which needs UnifyLoginCache to hold
 * an activity. addAccountToLocal and removeByToken change the list and write it back, while
 * removeAccount changes memory only until saveRamData is called.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * @desc 保存账号信息
 *
 */
public class LocalAccounts {
	private static LocalAccounts instance;
	
	private final String tag = "LocalAccounts";
	private final String KEY_ACCOUNTS = "unifyaccounts";
	
	private SharedPreferences mUnifyAccountPreferences;

	private LocalAccounts() {
		mUnifyAccountPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("UnifyAccounts", Activity.MODE_PRIVATE);
		readAccounts();
	}

	private static byte[] sysn = new byte[0];
	
	/**
	 * Both the synchronized method and the block on sysn guard creation, so only one instance is
	 * built even when several threads call this.
	 */
	public static synchronized LocalAccounts getInstance() {
		synchronized (sysn){
			if (instance == null) {
				instance = new LocalAccounts();
			}
		}
		return instance;
	}
	
	List<UnifyLoginResult> unifyLoginResultList = new ArrayList<UnifyLoginResult>();

	private void readAccounts() {
		String ret = readAccountString();
		Gson gson = new Gson();
		if (!TextUtils.isEmpty(ret)) {
			try {
				JSONArray array = new JSONArray(ret);
				for (int i = 0; i < array.length(); i++) {
					UnifyLoginResult result = gson.fromJson(array.getString(i), UnifyLoginResult.class);
					// A stored entry equal to one already read replaces it and moves to the end;
					// equality comes from UnifyLoginResult.equals. A parse error stops the loop
					// but keeps the items read before it.
					if (unifyLoginResultList.contains(result)) {
						unifyLoginResultList.remove(result);
					}
					unifyLoginResultList.add(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void removeByToken(String token_key) {
		if (TextUtils.isEmpty(token_key)) {
			return;
		}
		try {
			UnifyLoginResult targetItem = null;
			for (UnifyLoginResult item : unifyLoginResultList) {
				// Only the first entry with a matching token_key is removed, and then the whole
				// list is written back.
				if (token_key.equals(item.token_key)) {
					targetItem = item;
					break;
				}
			}

			if (targetItem != null) {
				unifyLoginResultList.remove(targetItem);
				saveRamData();
				Log.d(tag, "removeByToken pid: " + targetItem.player.player_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String readAccountString() {
		String value = null;
		final StringBuilder builder = new StringBuilder();
		builder.append("<ACCOUNTS_CRYPT_KEY>");
		value = mUnifyAccountPreferences.getString(KEY_ACCOUNTS, null);
		// A missing or empty stored value is returned as is, null or "", without decryption.
		if (!TextUtils.isEmpty(value)) {
			CryptUtils cryptUtils = new CryptUtils(builder.toString());
			value = cryptUtils.decrypt(value);
		}
		return value;
	}

	public void addAccountToLocal(UnifyLoginResult loginResult) {
		// 如果是半链接的，没有信息，不保存
		if (loginResult.getLoginType() == LoginType.HChannelToken.getValue())
			return;

		// Results of the HChannelToken login type returned early above and are never stored. An
		// equal existing entry is dropped so the new one takes its place.
		if (unifyLoginResultList.contains(loginResult)) {
			unifyLoginResultList.remove(loginResult);
		}
		unifyLoginResultList.add(loginResult);
		//把最后登录时间倒序
		Collections.sort(unifyLoginResultList,
				new Comparator<UnifyLoginResult>() {
					@Override
					public int compare(UnifyLoginResult lhs,
							UnifyLoginResult rhs) {

						// Sorts newest first: a last_login_time of 200 comes before 100. Equal
						// times keep their relative order because Collections.sort is stable.
						if (lhs.account.last_login_time == rhs.account.last_login_time) {
							return 0;
						} else if (lhs.account.last_login_time > rhs.account.last_login_time) {
							return -1;
						}
						return 1;
					}

				});
		JSONArray list = createStrByAccountList();
		Log.d(tag, "list: " + list.toString());
		writeAccountString(list.toString());
		Log.d(tag, "addAccountToLocal size: " + unifyLoginResultList.size());
	}

	
	private JSONArray createStrByAccountList(){
		JSONArray list = new JSONArray();
		for (UnifyLoginResult item : unifyLoginResultList) {
			// Each item goes into the array as a JSON string, which is why readAccounts reads each
			// element with getString before Gson parses it.
			list.put(new Gson().toJson(item));
		}
		return list;
	}

	public void writeAccountString(String account) {
		String value = null;
		final StringBuilder builder = new StringBuilder();
		builder.append("<ACCOUNTS_CRYPT_KEY>");
		CryptUtils cryptUtils = new CryptUtils(builder.toString());
		value = cryptUtils.encrypt(account);

		SharedPreferences.Editor preferencesEditor = mUnifyAccountPreferences
				.edit();
		preferencesEditor.putString(KEY_ACCOUNTS, value);
		// commit() writes synchronously, so the encrypted list is stored by the time this returns.
		preferencesEditor.commit();
	}

	//针对修改内存数据后只保存在硬盘中的方法
	public void saveRamData(){
		writeAccountString(createStrByAccountList().toString());
	}

	public List<UnifyLoginResult> getUnifyLoginResultList() {
		// Returns the live list, so callers' changes affect what saveRamData later writes.
		return unifyLoginResultList;
	}

	public void removeAccount(UnifyLoginResult item) {
		// Changes memory only; call saveRamData to persist the removal.
		unifyLoginResultList.remove(item);
	}
}
