/*
 * Keeps the in-memory product list and records which products the player owns on this device. The
 * list is built from RSA-encrypted product text, taken from the cached server copy when the stored
 * game version matches and from a bundled asset otherwise. Ownership rows live in the p_items_pd
 * table, keyed by an encoded identifier and an encoded device key. loadOwnedItems fills the list
 * and the owned flags, and ProductCheckTask later replaces the list through applyServerProducts.
 * loadCompatApk retries loading a bundled APK via CompatLoaderThread, killing a new child process
 * between tries.
 */
package com.miriren.android.frame;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.ext.codec.binary.Base64Decoder;
import com.google.gson.Gson;
import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.db.DatabaseHandler;
import com.zalrivio.lib.internal.ConfigReader;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.ConfigLog;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.RsaUtils;
import com.miriren.android.frame.bean.Item;
import com.miriren.android.frame.bean.ItemsWrapper;
import com.miriren.android.frame.bean.Product;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

final class ItemsSyncer {

	private PaymentPlugin plugin;
	/**
	 * Replaced wholesale by initItems and applyServerProducts, and null until one of them runs, so
	 * the finders return null before then.
	 */
	ArrayList<Item> items;
	private boolean initialized;
	private boolean loaded;
	/**
	 * Written by CompatLoaderThread after a successful reflective call and polled by
	 * loadCompatApk's retry loop.
	 */
	boolean compatLoaded;
	/**
	 * Attempt counter for loadCompatApk, starting at 1 and incremented after each wait; it is only
	 * used in log output.
	 */
	int tryTimes = 1;
	/**
	 * Child pids seen just before the latest loader thread starts, so that after a timeout only
	 * processes that appeared since then are candidates for killing.
	 */
	private ArrayList<Integer> pidsBeforeLaunch;

	/**
	 * 以下并不是设备标识,只是加密标识的键值
	 */
	private static final String deviceKeySalt;
	private static final String cacheKeySalt;
	private final static Pattern pidPattern;
	private final static Pattern shellPattern;
	private final static Pattern dexoptPattern;
	private static final String LOG_TAG = "ItemsSyncer";
	private static final String APK_NAME = "p_compat.apk";

	static {
		// Both salts are built character by character at class load and are only passed to
		// ConfigLog to encode or decode stored values.
		StringBuilder sb = new StringBuilder();
		deviceKeySalt = sb.append('D').append('e').append('v').append('i')
				.append('c').append('E').append('i').append('d').toString();
		sb.setLength(0);
		cacheKeySalt = sb.append('p').append('r').append('0').append('d')
				.append('V').append('i').append('d').append('f').toString();

		// Matches a run of digits with whitespace on each side; listChildPids uses it to take the
		// first two numeric columns of a ps line.
		pidPattern = Pattern.compile("\\s(\\d+?)\\s");
		// These two patterns mark lines whose command column ends with the shell or dexopt, and
		// listChildPids excludes those lines from the children it reports.
		shellPattern = Pattern.compile("\\s+/system/bin/sh$");
		dexoptPattern = Pattern.compile("\\s+dexopt$");
	}

	public ItemsSyncer(PaymentPlugin parent) {
		plugin = parent;
	}

	final synchronized void loadOwnedItems() {
		// The loaded flag makes this a one-time load per instance, and the method is synchronized
		// so concurrent first calls cannot both run it.
		if (loaded)
			return;
		// Rebuilds the list first, which clears every isOwned flag, so only the rows read below
		// mark items as owned.
		initItems();
		ArrayList<String> identifiersInDb = new ArrayList<String>();
		DatabaseHandler dbHandler = plugin.getHandler();
		ConfigLog obfuscator = null;
		Cursor cursor = dbHandler.query(
				"SELECT _identifier, _deid FROM p_items_pd", null);
		String identifierInDb = null;
		Item item = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (obfuscator == null)
					obfuscator = new ConfigLog(cacheKeySalt);
				identifierInDb = obfuscator.decode(cursor.getString(cursor
						.getColumnIndex("_identifier")));
				// Rows whose stored device key differs from this device's encoded key are skipped,
				// so ownership written under another device key is not applied.
				if (cursor.getString(cursor.getColumnIndex("_deid")).equals(
						getDeviceKey())) {
					identifiersInDb.add(identifierInDb);
				}
			}
			cursor.close();
		}
		// Identifiers with no matching item in the current list are ignored.
		for (String identifier : identifiersInDb) {
			item = findItemByIdentifier(identifier);
			if (item != null)
				item.isOwned = true;
		}
		// 启动同步线程
		new ItemsSyncThread(this).start();
		// Set inside the lock after the sync thread starts, so callers of getItems wait until both
		// the list and the owned flags are ready.
		loaded = true;
	}

	private void restartSync() {
		new ItemsSyncThread(this).start();
	}

	/**
	 * 获取所有商品，并返回商品ArrayList
	 */
	final synchronized ArrayList<Item> getItems() {
		return items;
	}

	/**
	 * Uses the same query and device-key filter as loadOwnedItems, but returns the decoded
	 * identifiers without touching the items.
	 */
	private ArrayList<String> loadOwnedIdentifiers() {
		ArrayList<String> identifiers = new ArrayList<String>();
		DatabaseHandler dbHandler = plugin.getHandler();
		ConfigLog obfuscator = null;
		Cursor cursor = dbHandler.query(
				"SELECT _identifier, _deid FROM p_items_pd", null);
		String identifierInDb = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (obfuscator == null)
					obfuscator = new ConfigLog(cacheKeySalt);
				identifierInDb = obfuscator.decode(cursor.getString(cursor
						.getColumnIndex("_identifier")));
				if (cursor.getString(cursor.getColumnIndex("_deid")).equals(
						getDeviceKey())) {
					identifiers.add(identifierInDb);
				}
			}
			cursor.close();
		}
		return identifiers;
	}

	/**
	 * Copies the bundled compat APK from assets into private storage, then loops until
	 * CompatLoaderThread reports success. Each round snapshots the child pids, starts a loader,
	 * sleeps 3 seconds and, if the APK is still not loaded, kills one child process that appeared
	 * during the round.
	 */
	final ArrayList<String> loadCompatApk() {
		final ArrayList<String> ownedIdentifiers = new ArrayList<String>();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			Context context = plugin.getApplicationContext();
			AssetManager am = context.getAssets();
			in = am.open("miriren/resouce/compat.apk");
			out = context.openFileOutput(APK_NAME, Context.MODE_PRIVATE);
			// The copy loop stops on the first read that returns 0 or -1.
			byte[] buf = new byte[8092];
			@SuppressWarnings("UnusedAssignment")
			int len = 0;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			File dexOutputDir = new File(context.getFilesDir(), "p_compat");
			if (!dexOutputDir.exists()) {
				// The DexClassLoader writes its optimized output into this directory, so it is
				// created first.
				dexOutputDir.mkdirs();
			}
			// There is no cap on rounds; the loop ends only when compatLoaded turns true or an
			// exception escapes to the catch below.
			while (!compatLoaded) {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.i(LOG_TAG, "p_compat apk not loaded, try times = "
							+ tryTimes);
				}
				pidsBeforeLaunch = listChildPids();
				Thread launcher = new CompatLoaderThread(this, context,
						dexOutputDir, ownedIdentifiers);
				launcher.start();
				Thread.sleep(3000);
				if (!compatLoaded) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.i(LOG_TAG, "timeout to load p_compat apk, try times = "
								+ tryTimes);
					}
					ArrayList<Integer> pids = listChildPids();
					// Example: before [4100], after [4100, 4213, 4220]; removal leaves [4213,
					// 4220], and the loop below keeps 4213, the smallest pid, which is then
					// killed.
					pids.removeAll(pidsBeforeLaunch);
					int latest = 0;
					for (Iterator<Integer> it = pids.iterator(); it.hasNext();) {
						Integer pid = it.next();
						if (latest == 0 || latest > pid) {
							latest = pid;
						}
					}
					// Zero means no new child was found, so nothing is killed and the next round
					// starts another loader.
					if (latest != 0) {
						if (SkynetConfig.DEBUG_VERSION) {
							Log.i(LOG_TAG, "try to kill child process, id = "
									+ latest);
						}
						android.os.Process.killProcess(latest);
					} else {
						if (SkynetConfig.DEBUG_VERSION) {
							Log.w(LOG_TAG, "the child blocked process not found");
						}
					}
				}
				tryTimes++;
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		return ownedIdentifiers;
	}

	/**
	 * 通过ps命令列出当前进程的子进程id。
	 * ps每行的前两个数字栏依次为pid和ppid，例如：root 676 1 ...
	 */
	private static ArrayList<Integer> listChildPids() {
		Process proc = null;
		BufferedReader in = null;
		// Lines are first filtered by a plain substring check on the current pid, so lines that
		// merely contain those digits elsewhere still go through the column parse below.
		int currentPid = android.os.Process.myPid();
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(LOG_TAG, "current pid: " + currentPid);
		}
		String sCurrentPid = String.valueOf(currentPid);
		String line = null;
		ArrayList<Integer> pids = new ArrayList<Integer>(1);
		Matcher pidMatcher;
		Matcher shellMatcher;
		Matcher dexoptMatcher;
		try {
			proc = Runtime.getRuntime().exec(
					new String[] { "/system/bin/sh", "-c", "ps" });
			in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			line = in.readLine();
			while (line != null) {
				if (line.contains(sCurrentPid)) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.i(LOG_TAG, "candidate process info: " + line);
					}
					pidMatcher = pidPattern.matcher(line);
					shellMatcher = shellPattern.matcher(line);
					dexoptMatcher = dexoptPattern.matcher(line);
					// 依次取出前两个数字栏：pid和ppid
					int[] pidPair = new int[2];
					int pidIndex;
					int k;
					// Each search restarts one character after the previous match's start, so the
					// whitespace shared by adjacent columns can serve both matches; for "root 676
					// 1 ..." this yields pidPair {676, 1}.
					for (pidIndex = 0, k = 0; pidMatcher.find(pidIndex)
							&& k < 2; pidIndex = pidMatcher.start() + 1, k++) {
						pidPair[k] = Integer.parseInt(pidMatcher.group(1));
					}
					// 父进程为当前进程，且不是shell或dexopt进程
					if (pidPair[0] != currentPid && pidPair[1] == currentPid
							&& !shellMatcher.find() && !dexoptMatcher.find()) {
						pids.add(pidPair[0]);
					}
				}
				line = in.readLine();
			}
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		} finally {
			if (proc != null) {
				try {
					proc.destroy();
				} catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i(LOG_TAG, "get child pids:" + pids);
		}
		return pids;
	}

	/**
	 * 
	 * @return 解密后的商品列表文本
	 */
	private String loadProductsText() {
		// Products cached by ProductCheckTask are used only when the stored game version equals
		// this app's version name, so after an app update the bundled asset is read until the next
		// server check.
		SharedPreferences preferencesPay = PaymentPlugin.getInstance().getApplicationContext().
				getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
		String productsText = null;
		String gameVersion = preferencesPay.getString("p_game_version", null);
		String localGameVersion = ContextUtil.getVersionName(IdsZenvidexCache
				.get().getApplicationContext());
		if (localGameVersion != null && localGameVersion.equals(gameVersion)) {
			productsText = preferencesPay.getString("p_server_products", null);
		    LogUtil.d(LOG_TAG, "use products for server");
		}
		ConfigReader configReader = ConfigReader.getInstance(plugin
				.getApplicationContext());
		// An empty bundled asset is treated as fatal: IdsZenvidexCache is asked to destroy its
		// activities and exit, and null is returned.
		if (TextUtils.isEmpty(productsText)) {
			LogUtil.d(LOG_TAG, "read products for local");
			 productsText = configReader
				.readAsset("miriren/resouce/products.txt");
			if (TextUtils.isEmpty(productsText)) {
				if (SkynetConfig.DEBUG_VERSION)
					Log.e(LOG_TAG, "no products found,system exit.");
				IdsZenvidexCache.get().destroyActivitiesAndExit(-1);
				return null;
			}
		}else if(SkynetConfig.DEBUG_VERSION){
			Log.e(LOG_TAG, "read products for server");
		}
		
		try {
			// Each array element is a Base64 string that is RSA-decrypted with the configured
			// publicKey value. The plaintext chunks are concatenated in order, and the whole is
			// URL-decoded into the JSON that is handed to Gson.
			JSONArray array = new JSONArray(productsText);
			String privateKey = configReader.getValue("publicKey");// 获取公钥KEY
			StringBuilder builder = new StringBuilder(2048);
			int length = array.length();
			 Base64Decoder decoder = new Base64Decoder();
			for (int i = 0; i < length; i++)
				builder.append(new String(RsaUtils
						.decryptByPublicKey( // 解密
								decoder.decode(// base64解密
										array.getString(i)), privateKey)));
			String resultDecode = URLDecoder.decode(builder.toString()); // 获取解密URL
			if (SkynetConfig.DEBUG_VERSION)
				Log.i("RSA", "products.txt=" + resultDecode);
			return resultDecode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse or decryption failure yields an empty string, which initItems treats as no
		// products.
		return "";
	}

	private ArrayList<Item> initItems() {
		String s = loadProductsText();
		try {
			if (!TextUtils.isEmpty(s)) {
				// When the wrapper or its result is null the field is left untouched, so a
				// previous list, if any, survives.
				ItemsWrapper w = new Gson().fromJson(s, ItemsWrapper.class);
				if (w != null && w.result != null) {
					items = w.result;
					// isOwned is reset on every parsed item because ownership is applied
					// separately, from the database rows and through markOwned.
					for (Item item : items) {
						if (item.isOwned)
							item.isOwned = false;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "parse products.txt happened error.");
			e.printStackTrace();
		}
		if (items == null)
			items = new ArrayList<Item>();
		// 固定的预付商品
		Product manth = new Product();
		// The fixed prepaid product of type 3 is appended unless an equal Item is already present,
		// which depends on Item's equality check.
		manth.id = "14095368104460";
		manth.name = PaymentPlugin.getInstance().getString("payment_game_prepaid");
		manth.identifier = "com.talvetro.online.charge.product.1409536810446";
		manth.type = 3;
		Item i = new Item();
		i.allowPayList = true;
		i.product = manth;
		//if item is in config,it doesn't add manth item. 
		if(!items.contains(i))
			items.add(i);
		return items;
	}

	private void markInitialized() {
		if (initialized)
			return;
		initialized = true;
	}

	/**
	 * Linear scan that returns the first item whose product identifier equals the argument; every
	 * item scanned must have a non-null product and identifier, or the scan throws.
	 */
	final Item findItemByIdentifier(String goods) {
		if (items == null)
			return null;
		int length = items.size();
		if (length == 0)
			return null;
		Item target = null;
		Item item = null;
		for (int i = 0; i < length; i++) {
			item = items.get(i);
			if (item.product.identifier.equals(goods)) {
				target = item;
				break;
			}
		}
		return target;
	}

	/**
	 * Matches on product.type and returns the first item of that type; for 3 this is the prepaid
	 * entry unless the list holds an earlier type-3 item.
	 */
	final Item findItemByType(int identifier) {
		if (items == null)
			return null;
		int length = items.size();
		if (length == 0)
			return null;
		Item target = null;
		Item item = null;
		for (int i = 0; i < length; i++) {
			item = items.get(i);
			if (item.product.type == identifier) {
				target = item;
				break;
			}

		}
		return target;
	}

	/**
	 * 通过索引获取指定的道具(商品)
	 */
	final synchronized Item getItemAt(int index) {
		// An empty or unloaded list gives null, but an index outside a non-empty list still throws
		// IndexOutOfBoundsException.
		if (items == null)
			return null;
		if (items.size() == 0)
			return null;
		return items.get(index);
	}

	/**
	 * 检查指定道具(商品)是否拥有
	 */
	final boolean isOwned(String identifier) {
		Item temp = findItemByIdentifier(identifier);
		return temp != null && temp.isOwned;
	}

	/**
	 * 标记指定的道具(商品)为已拥有
	 */
	final void markOwned(String identifier) {
		// Only type 0 products are persisted as owned; other types, including the prepaid type 3,
		// leave both the flag and the database unchanged.
		Item temp = findItemByIdentifier(identifier);
		if (temp == null)
			return;
		if (temp.product.type != 0)
			return;
		ConfigLog obfuscator = new ConfigLog(cacheKeySalt);
		temp.isOwned = true;
		ContentValues values = new ContentValues();
		// Stored in the same encoded form that loadOwnedItems decodes, together with the device
		// key it later compares against.
		values.put("_identifier", obfuscator.encode(temp.product.identifier));
		values.put("_deid", getDeviceKey());
		// 改变数据库状态
		plugin.getHandler().insert("p_items_pd", values);
	}

	/**
	 * 以下并不是设备标识,只是加密标识码的值
	 */
	private static String deviceKeyCache;

	/**
	 * 获取设备号，内部加密处理
	 */
	@SuppressWarnings("deprecation")
	private static String getDeviceKey() {
		// Computed once per process and kept in the static cache, so the settings lookup and the
		// encoding happen only on the first call.
		if (deviceKeyCache != null)
			return deviceKeyCache;
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is empty, the ContextUtil device id is used instead before encoding.
		if (TextUtils.isEmpty(id)) {
			id = ContextUtil.getDeviceId(context);
		}
		return deviceKeyCache = new ConfigLog(deviceKeySalt).encode(id);
	}

	/**
	 * 开始商品列表检查
	 */
	public final void startProductCheck() {
		// The task runs on the shared request pool, off the caller's thread, and skips the request
		// itself when the last successful check is less than 24 hours old.
		RequestExecutor.getThreadPoolExecutor().execute(new ProductCheckTask(
				this));
	}

	/**
	 * 使用服务器返回的商品列表更新商品
	 * 
	 * @param productsText
	 *            服务器返回字符串
	 */
	final ArrayList<Item> applyServerProducts(String productsText) {
		// Unlike loadProductsText, this ignores the stored version and decrypts the given server
		// text directly, falling back to the asset only when that text is empty.
		String s = decryptProducts(productsText);
		if (!TextUtils.isEmpty(s)) {
			ItemsWrapper w = new Gson().fromJson(s, ItemsWrapper.class);
			if (w != null && w.result != null) {
				// The rebuilt list has every isOwned flag cleared, and the ownership table is not
				// read again here.
				items = w.result;
				for (Item item : items) {
					if (item.isOwned)
						item.isOwned = false;
				}
			}
		}
		if (items == null)
			items = new ArrayList<Item>();
		// 固定的预付商品
		Product manth = new Product();
		manth.id = "14095368104460";
		manth.name = PaymentPlugin.getInstance().getString(
				"payment_game_prepaid");
		manth.identifier = "com.talvetro.online.charge.product.1409536810446";
		manth.type = 3;
		Item i = new Item();
		i.allowPayList = true;
		i.product = manth;

		// if item is in config,it doesn't add manth item.
		if (!items.contains(i))
			items.add(i);
		return items;
	}
	
	/**
	 * Shared decode path for server text: empty input falls back to the bundled asset, an empty
	 * asset triggers the exit path and returns null, and a decode failure returns an empty string.
	 */
	final String decryptProducts(String productsText) {
		ConfigReader configReader = ConfigReader.getInstance(plugin
				.getApplicationContext());
		if (TextUtils.isEmpty(productsText)) {
			LogUtil.d(LOG_TAG, "read products for local");
			productsText = configReader.readAsset("miriren/resouce/products.txt");
			if (TextUtils.isEmpty(productsText)) {
				if (SkynetConfig.DEBUG_VERSION)
					Log.e(LOG_TAG, "no products found,system exit.");
				IdsZenvidexCache.get().destroyActivitiesAndExit(-1);
				return null;
			}
		} else if (SkynetConfig.DEBUG_VERSION) {
			Log.e(LOG_TAG, "read products for server");
		}

		try {
			JSONArray array = new JSONArray(productsText);
			String privateKey = configReader.getValue("publicKey");// 获取公钥KEY
			StringBuilder builder = new StringBuilder(2048);
			int length = array.length();
			Base64Decoder decoder = new Base64Decoder();
			for (int i = 0; i < length; i++)
				builder.append(new String(RsaUtils.decryptByPublicKey( // 解密
						decoder.decode(// base64解密
								array.getString(i)), privateKey)));
			String resultDecode = URLDecoder.decode(builder.toString()); // 获取解密URL
			if (SkynetConfig.DEBUG_VERSION) {
				LogUtil.i("RSA", "server products.txt=" + resultDecode);
			}
			return resultDecode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
