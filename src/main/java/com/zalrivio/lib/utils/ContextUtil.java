/*
 * Gathers static Android helpers that an app calls with a Context: network and SIM state, device
 * identifiers, package and signature lookups, screen metrics, launching system screens, base-62
 * codes and reflective flattening of object fields. Most telephony reads go through
 * callPhoneMethod, which fetches the telephony service and invokes a method by name through
 * reflection, returning null on any failure. Callers usually check a permission with
 * checkPermission first and turn null or empty results into the UNKNOWN string or a -1 code. The
 * only shared mutable state is cachedDensity, which the first getDensity call fills.
 * getSimCardType feeds getSimCardServerType and getSimTypeStr, and getSimpleNetwork gates
 * getNetworkDetail.
 */
package com.zalrivio.lib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

import com.zalrivio.lib.internal.ConfigProvider;
import com.zalrivio.lib.internal.FieldGroup;

/**
 * Every method here is static and the class holds no per-instance state, so callers use it without
 * creating an object.
 */
public class ContextUtil implements ConfigProvider {

	/**
	 * Log tag used by getSimTypeStr.
	 */
	public static final String TAG = "ContextUtil";

	/**
	 * Return values of getNetworkType and getSimpleNetwork; UNKNOWN is also the fallback string of
	 * getIMEI, getIMSI, getLocalMacAddress and getSimSerialNumber.
	 */
	public static final String WIFI = "wifi";
	public static final String MOBILE = "mobile";
	public static final String UNKNOWN = "unknown";

	/**
	 * Codes returned by getSimType and getSimCardServerType; getSimCardType returns the same
	 * numbers through its own local constants, which is what lets getSimTypeStr compare its result
	 * against these fields.
	 */
	public static final int SIM_TYPE_CMCC = 1;
	public static final int SIM_TYPE_UNICOM = 2;
	public static final int SIM_TYPE_TELECOM = 3;
	public static final int SIM_TYPE_AIRPLANE = 4;
	public static final int SIM_TYPE_UNKNOWN = -1;

	/**
	 * Digit alphabet for the base-62 helpers: a character's position is its value, so '0'..'9' are
	 * 0–9, 'a'..'z' are 10–35 and 'A'..'Z' are 36–61. Reordering it changes every code produced
	 * and every decoded value.
	 */
	private static String base62Chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Taken from the alphabet's length, so the divisor in hex10to62 always matches base62Chars
	 * (62).
	 */
	private static final BigInteger base62Radix = BigInteger.valueOf(base62Chars.length());

	/**
	 * -1 means not yet computed; getDensity fills it once, and after that the Context passed to
	 * later calls is ignored.
	 */
	private static float cachedDensity = -1;

	/**
	 * Looks up the telephony service reflectively, then calls a public no-argument method with the
	 * given name on it. Any failure (missing method, security exception, null service) is printed
	 * and turned into null, so callers treat null as "not available".
	 */
	private static Object callPhoneMethod(String method, Context ctx) {
		try {
			Object obj = Context.class.getMethod("getSystemService", String.class).invoke(ctx, Context.TELEPHONY_SERVICE);
			return obj.getClass().getMethod(method).invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 白色圆角的层叠背景
	public static Drawable getGradientDrawable() {
		// Builds two white layers: a bottom one with 10px rounded corners and a top one with
		// square corners.
		GradientDrawable[] subLayers = new GradientDrawable[2];
		subLayers[0] = new GradientDrawable();
		int color = Color.parseColor("#ffffff");
		subLayers[0].setColor(color);
		subLayers[0].setCornerRadius(10.0f);

		subLayers[1] = new GradientDrawable();
		color = Color.parseColor("#ffffff");
		subLayers[1].setColor(color);
		subLayers[1].setCornerRadius(0.0f);

		LayerDrawable layerDrawable = new LayerDrawable(subLayers);

		// Insets the square-cornered top layer 20px from the bottom, so the rounded layer shows
		// only at the bottom edge. The result reads as a white shape with a square top and rounded
		// bottom corners.
		layerDrawable.setLayerInset(1, 0, 0, 0, 20);

		return layerDrawable;
	}

	/**
	 * Scans every installed package, including ones uninstalled but with data kept, and compares
	 * names without regard to case. The lock on the context's class serialises this with
	 * checkPermission for contexts of the same class.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		synchronized (context.getClass()) {
			final PackageManager packageManager = context.getPackageManager();
			final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
			for (int i = 0; i < packageInfos.size(); i++) {
				if (packageInfos.get(i).packageName.equalsIgnoreCase(packageName)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Same reflective path as the no-argument overload, but it resolves the method by its
	 * parameter types and passes args; it returns null on any failure.
	 */
	private static Object callPhoneMethod(String method, Class<?>[] parameterTypes, Object[] args, Context ctx) {
		try {
			Object obj = Context.class.getMethod("getSystemService", String.class).invoke(ctx, Context.TELEPHONY_SERVICE);
			return obj.getClass().getMethod(method, parameterTypes).invoke(obj, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Without network-state permission or an active network it returns UNKNOWN. A mobile network
     * reports its extra info, cut to at most 10 characters, or UNKNOWN when that is empty; any
     * other network type is reported as WIFI.
     */
    public static String getNetworkType(Context context) {
        if (!checkPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            return UNKNOWN;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return UNKNOWN;
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            String extraInfo = netInfo.getExtraInfo();
            if (TextUtils.isEmpty(extraInfo)) {
                return UNKNOWN;
            } else {
                // A 14-character extra info keeps its first 10 characters; a 7-character one is
                // returned as is.
                return extraInfo.length() > 10 ? extraInfo.substring(0, 10) : extraInfo;
            }
        } else {
            return WIFI;
        }
    }

	/**
	 * Treats any non-zero setting as on, whereas isAirplaneMode accepts only 1; the default of 0
	 * applies when the setting is missing.
	 */
	public static boolean isAirplaneModeOn(final Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True when READ_PHONE_STATE is granted and the reflective getLine1Number call returns any
	 * non-null value, even an empty string.
	 */
	public static boolean availableSim(Context ctx) {
		if (!checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
			return false;
		}
		Object sim = callPhoneMethod("getLine1Number", ctx);
		return sim != null;
	}

	/**
	 * 获取图标的int形式
	 *
	 * @param context
	 *            待获取图标的应用程序context
	 * @return 返回对应的int形式;
	 */
	public static int getIconInt(Context context) {
		// Returns the icon resource id of the calling app's own package, or -1 if the package
		// lookup fails.
		try {
			PackageManager pManager = context.getPackageManager();
			PackageInfo pinfo = pManager.getPackageInfo(context.getPackageName(), 0);
			return pinfo.applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * Coarser than getNetworkType: UNKNOWN without permission or an active network, MOBILE for
	 * mobile, and WIFI for every other connection type.
	 */
	public static String getSimpleNetwork(Context context) {
		if (!checkPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
			return UNKNOWN;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			return UNKNOWN;
		}

		if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return MOBILE;
		} else {
			return WIFI;
		}
	}

	/**
	 * Only mobile connections are classified; for anything else the result stays
	 * NETWORK_CLASS_UNKNOWN.
	 */
	public static int getNetworkDetail(Context context) {
		int mClass = NETWORK_CLASS_UNKNOWN;
		if (getSimpleNetwork(context).equals(MOBILE)) {
			Object type = callPhoneMethod("getNetworkType", context);
			if (type == null) {
				return mClass;
			}
			// The reflective getNetworkType result is unboxed to the TelephonyManager type code.
			int networkType = (Integer) type;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				try {
					// On ICE_CREAM_SANDWICH and later it calls getNetworkClass(int) on the
					// telephony service reflectively. If that returns null, the Integer cast
					// unboxes null and throws; the catch keeps mClass at NETWORK_CLASS_UNKNOWN.
					// Older versions use the local getNClass table.
					mClass = (Integer) callPhoneMethod("getNetworkClass", new Class<?>[] { int.class }, new Object[] { networkType }, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mClass = getNClass(networkType);
			}
		}
		return mClass;
	}

	/**
	 * 根据网络类型获取网络等级
	 *
	 * @see android.telephony.TelephonyManager
	 * @param networkType
	 *            网络类型
	 * @return 目前仅判断了以下几种类型NETWORK_CLASS_UNKNOWN, NETWORK_CLASS_2_G,
	 *         NETWORK_CLASS_3_G, NETWORK_CLASS_4_G
	 */
	public static int getNClass(int networkType) {
		// Maps TelephonyManager type codes to generations: GPRS, EDGE, CDMA, 1xRTT and IDEN are
		// 2G; UMTS, EVDO 0/A/B, HSDPA, HSUPA, HSPA, EHRPD and HSPAP are 3G; LTE is 4G. Any other
		// code, such as 0 or 20, falls to NETWORK_CLASS_UNKNOWN.
		switch (networkType) {
		case NETWORK_TYPE_GPRS:
		case NETWORK_TYPE_EDGE:
		case NETWORK_TYPE_CDMA:
		case NETWORK_TYPE_1xRTT:
		case NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case NETWORK_TYPE_UMTS:
		case NETWORK_TYPE_EVDO_0:
		case NETWORK_TYPE_EVDO_A:
		case NETWORK_TYPE_HSDPA:
		case NETWORK_TYPE_HSUPA:
		case NETWORK_TYPE_HSPA:
		case NETWORK_TYPE_EVDO_B:
		case NETWORK_TYPE_EHRPD:
		case NETWORK_TYPE_HSPAP:
			return NETWORK_CLASS_3_G;
		case NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	/**
	 * 对于用户输过来的手机号码进行简单的验证
	 *
	 * @param mobileNumber
	 * @return 验证的结果
	 */
	public static boolean isMobileNO(String mobileNumber) {
		// Spaces are removed before matching. The pattern allows an optional "+86", "86" or "0"
		// prefix, then '1', a second digit from 3, 4, 5, 7 or 8, and exactly nine more digits. An
		// 11-digit string starting "13" passes; one starting "12", or with a dash, fails. A null
		// input throws.
		boolean isValid = false;
		String expression = "^(\\+86|86|0)?1[34578][0-9]{9}$";
		CharSequence inputStr = mobileNumber.replace(" ", "");
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);

		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	// 获取设备ID
	public static String getDeviceId(Context context) {
		// Prefers the IMEI; when getIMEI yields UNKNOWN it falls back to the Wi-Fi MAC, which can
		// itself be UNKNOWN.
		String imei = getIMEI(context);
		if (!imei.equals(UNKNOWN)) {
			return imei;
		}
		return getLocalMacAddress(context);
	}

	/**
	 * Lets getIMEI and getIMSI reject placeholder ids such as "000000000000000". It also returns
	 * true for an empty string, but callers test emptiness first.
	 */
	private static boolean isAllZeros(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取CPU最大频率
	 *
	 * @return 0 表示取值失败
	 */
	public static long getCpuFre() {
		// Reads the first CPU core's maximum frequency from sysfs; the value is whatever number
		// the file holds, with 0 on any failure.
		String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		return readLongFromFile(path);
	}

	/**
	 * Parses only the first line. A missing file, an empty file (readLine gives null) or
	 * non-numeric text all throw, are swallowed, and leave 0. The finally block closes the file on
	 * every path.
	 */
	private static long readLongFromFile(String path) {
		long freq = 0;
		RandomAccessFile raf = null;
		try {
			raf = openRandomAccessFile(path);
			final String line = raf.readLine();
			freq = Long.valueOf(line);
		} catch (Exception e) {
			// do nothing.
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					// do nothing.
				}
			}
		}
		return freq;
	}

	/**
	 * Opens read-only; a missing path throws FileNotFoundException to readLongFromFile, which
	 * turns it into 0.
	 */
	private static RandomAccessFile openRandomAccessFile(String path) throws FileNotFoundException {
		File file = new File(path);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		return raf;
	}

	/**
	 * Splits the binary form into 6-bit groups from the left, so only the last group may be
	 * shorter, and maps each group to a 64-character alphabet (base62Chars plus '+' and '/'). For
	 * 100, binary "1100100" splits into "110010" (50, 'O') and "0" (0, '0'), giving "O0". A
	 * negative number has a 64-bit binary form and gives 11 characters.
	 */
	public static String hex10to64(long number) {
		String binary = Long.toBinaryString(number);
		int len = binary.length();
		int groupCount = 0;
		if (len % 6 == 0)
			groupCount = len / 6;
		else {
			groupCount = len / 6 + 1;
		}
		char[] code = new char[groupCount];
		for (int i = 0; i < groupCount; i++) {
			int proc = 0;
			if (i == groupCount - 1)
				proc = Integer.parseInt(binary.substring(i * 6, len), 2);
			else {
				proc = Integer.parseInt(binary.substring(i * 6, (i + 1) * 6), 2);
			}
			code[i] = (base62Chars + "+/").charAt(proc);
		}
		return new String(code);
	}

	/**
	 * Widens the long to BigInteger and reuses the BigInteger overload.
	 */
	public static String hex10to62(long i10) {
		return hex10to62(BigInteger.valueOf(i10));
	}

	/**
	 * Repeated division by 62 collects digits least significant first, then reverses them. For
	 * 100: 100 = 1×62 + 38, so it appends 'C' (index 38) and then '1', and reversing gives "1C".
	 * Zero and negative inputs skip the loop and return "".
	 */
	public static String hex10to62(BigInteger bigInteger) {
		BigInteger i10 = bigInteger;
		StringBuilder sb = new StringBuilder();
		while (i10.compareTo(BigInteger.ZERO) > 0) {
			BigInteger[] quoRem = i10.divideAndRemainder(base62Radix);
			BigInteger remainder = quoRem[1];
			int remInt = remainder.intValue();
			char remChar = base62Chars.charAt(remInt);
			sb.append(remChar);
			i10 = quoRem[0];
		}
		return sb.reverse().toString();
	}

	/**
	 * Inverse of hex10to62, summing digit × 62^position from the right: "1C" gives 1×62 + 38 =
	 * 100. A character outside the alphabet has index -1 and subtracts its place value. The power
	 * is computed as a double, and each term is cast to long.
	 */
	public static String hex62to10(String input) {
		char[] chars = input.toCharArray();
		int length = chars.length;
		long number = 0;
		for (int i = 0; i < length; i++) {
			number += (long) (base62Chars.indexOf(chars[i]) * (Math.pow(base62Chars.length(), length - i - 1)));
		}
		return number + "";
	}

	/**
	 * Below 6 the code is fully random. For exactly 6 it takes the current date and time with the
	 * year forced to 1970, base-62 encodes those milliseconds (5 or 6 digits for most of the year,
	 * since 62^6 is about 5.7e10), and pads with random characters. For longer lengths it encodes
	 * the real epoch milliseconds and pads them. The requested length must not be shorter than the
	 * encoded part, or getRandomCode gets a negative size.
	 */
	public static String getRandomTimeCode(int length) {
		if (length < 6) {
			return getRandomCode(length);
		} else if (length == 6) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, 1970);
			long l = c.getTimeInMillis();
			String code = hex10to62(l);
			if (code.length() == length) {
				return code;
			}
			String randomCode = getRandomCode(6 - code.length());
			return code + randomCode;
		} else {
			long l = System.currentTimeMillis();
			String code = hex10to62(l);
			if (code.length() == length) {
				return code;
			}
			String randomCode = getRandomCode(length - code.length());
			return code + randomCode;
		}
	}

	/**
	 * Each character is drawn independently from the 62-character alphabet; a length of 0 gives ""
	 * and a negative length throws NegativeArraySizeException.
	 */
	public static String getRandomCode(int length) {
		char[] code = new char[length];
		for (int i = 0; i < length; i++) {
			Random random = new Random();
			int index = random.nextInt(base62Chars.length());
			char ch = base62Chars.charAt(index);
			code[i] = ch;
		}
		return new String(code);
	}

	/**
	 * Puts the shorter side first whatever the orientation, so a 1920×1080 landscape display and a
	 * portrait one both give "1080X1920".
	 */
	public static String getResolutionAsString(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screenWidthPx = display.getWidth();
		int screenHeightPx = display.getHeight();
		if (screenWidthPx < screenHeightPx) {
			return new StringBuilder().append(screenWidthPx).append("X").append(screenHeightPx).toString();
		} else {
			return new StringBuilder().append(screenHeightPx).append("X").append(screenWidthPx).toString();
		}
	}


	/**
	 * 检查是否有对应的权限
	 *
	 * @param context
	 *            context;
	 * @param requestedPermission
	 *            请求的权限
	 * @return true 用户允许该权限
	 */
	public static boolean checkPermission(final Context context, String requestedPermission) {
		// Checks the permission against the app's own package name. The lock on the context's
		// class is shared with isAvilible.
		synchronized (context.getClass()) {
			PackageManager packageManager = context.getPackageManager();

			boolean granted = packageManager.checkPermission(requestedPermission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

			return granted;
		}
	}

	/**
	 * True only when network-state permission is granted and an active network reports itself
	 * connected; it does not contact any server.
	 */
	public static boolean isServerReachable(Context context) {
		if (!checkPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.isConnected();
	}

	/**
	 * An empty or null package name returns false without a lookup; otherwise the result depends
	 * only on whether getPackageInfo finds the package.
	 */
	public static boolean isApplicationInstalled(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}
		PackageManager manager = context.getPackageManager();
		try {
			manager.getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * 打开应用程序发送邮件
	 *
	 * @param ctx
	 * @param bodyText
	 *            内容
	 * @param address
	 *            邮箱地址
	 * @param subject
	 *            主题
	 * @param title
	 *            选择器标题
	 */
	public static void startSendEmail(Activity ctx, String bodyText, String address, String subject, String title) {
		// Extras for address and body are added only when they are non-null; the subject is always
		// put, even as null. The chooser titled title is shown, and a missing handler is only
		// printed.
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc882");
			if (address != null) {
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			}
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			if (bodyText != null) {
				i.putExtra(Intent.EXTRA_TEXT, bodyText);
			}
			ctx.startActivity(Intent.createChooser(i, title));

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	/*
	 * 使用系统功能发送短信
	 */
	public static void startSendMsg(Activity ctx, String smsContent, String number) {
		// A null or empty number opens the generic messaging screen by MIME type; otherwise an
		// "sms:" URI targets that number. The body travels in the "sms_body" extra in both cases.
		try {
			Intent i;
			if (number == null || "".equals(number)) {
				i = new Intent(Intent.ACTION_VIEW);
				i.setType("vnd.android-dir/mms-sms");
			} else {
				Uri uri = Uri.parse("sms:" + number);
				i = new Intent(Intent.ACTION_VIEW, uri);
			}
			i.putExtra("sms_body", smsContent);
			ctx.startActivity(i);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks an image picker for a 1:1 crop scaled to 320×320 and returned inline as data; the
	 * result arrives in onActivityResult under pick_local_request. Any launch failure is ignored,
	 * so the caller may never get a result.
	 */
	public static void chooseLocalPicture(Activity activity, int pick_local_request) {
		Intent intent;
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		try {
			activity.startActivityForResult(intent, pick_local_request);
		} catch (Exception e) {
			// 启动失败时忽略
		}
	}

	/**
	 * First looks for a MAIN activity in category "intent.category.HILEDOU" belonging to
	 * packageName and starts it explicitly with ACTION_VIEW, returning CODE_SUCCESS (3);
	 * exceptions on that path are not caught. Otherwise it uses the package's normal launch
	 * intent.
	 */
	public static final int startPackage(String packageName, Context ctx) {
		PackageManager mPackageManager = ctx.getPackageManager();
		ResolveInfo found = null;

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory("intent.category.HILEDOU");
		List<ResolveInfo> activities = mPackageManager.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < activities.size(); i++) {
			ResolveInfo info = activities.get(i);
			if (info.activityInfo.packageName.equals(packageName)) {
				found = info;
				break;
			}
		}

		if (null != found) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String className = found.activityInfo.name;
			viewIntent.setComponent(new ComponentName(packageName, className));
			ctx.startActivity(viewIntent);
			return CODE_SUCCESS;
		} else {
			// A launch intent that then fails to start gives CODE_PKG_NOT_FOUND (1); no launch
			// intent at all falls through to CODE_MAIN_ACT_NOT_FOUND (2).
			Intent viewIntent2 = mPackageManager.getLaunchIntentForPackage(packageName);
			if (viewIntent2 != null) {
				try {
					viewIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(viewIntent2);
					return CODE_SUCCESS;
				} catch (android.content.ActivityNotFoundException e) {
					Log.e("", "No entrance activity found in package " + packageName);
					return CODE_PKG_NOT_FOUND;
				}
			}
		}
		return CODE_MAIN_ACT_NOT_FOUND;
	}

	/**
	 * 调起拨打电话
	 * @param ctx
	 * @param phone
	 */
	public static void call(Context ctx, String phone) {

		// Opens the dialer pre-filled with the number without placing the call; NEW_TASK allows a
		// non-Activity context.
		try {
			Uri uri = Uri.parse("tel:" + phone);
			Intent i = new Intent(Intent.ACTION_DIAL, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取手机ip地址
	 *
	 * @return 第一个非回环的IPv4地址，没有则为null
	 */
	public static String getLocalIpAddress() {
		// Walks interfaces and their addresses in enumeration order and returns the first
		// non-loopback IPv4 address. IPv6-only setups and a socket error both give null.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	/**
	 * @return 获取手机IMEI
	 */
	public static String getIMEI(Context ctx) {
		// Without READ_PHONE_STATE, or when the reflective getDeviceId returns null, empty or all
		// zeros, the result is UNKNOWN. The String cast assumes the call returns a String.
		String imei = null;
		if (checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
			imei = (String) callPhoneMethod("getDeviceId", ctx);
		}
		if (!TextUtils.isEmpty(imei) && !isAllZeros(imei)) {
			return imei;
		}

		return UNKNOWN;
	}

	/**
	 * @return 获取手机IMSI
	 */
	public static String getIMSI(Context ctx) {
		// Same permission, empty and all-zero checks as getIMEI, applied to the subscriber id.
		String imsi = null;
		if (checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
			imsi = (String) callPhoneMethod("getSubscriberId", ctx);
		}
		if (!TextUtils.isEmpty(imsi) && !isAllZeros(imsi)) {
			return imsi;
		}
		return UNKNOWN;
	}

	/**
	 * 获取手机mac地址
	 *
	 * @param ctx
	 * @return mac地址
	 */
	public static String getLocalMacAddress(Context ctx) {
		// Needs ACCESS_WIFI_STATE and reads the MAC from the current Wi-Fi connection info; a null
		// info or empty MAC gives UNKNOWN.
		if (!checkPermission(ctx, android.Manifest.permission.ACCESS_WIFI_STATE)) {
			return UNKNOWN;
		}
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info != null) {
			String mac = info.getMacAddress();
			if (!TextUtils.isEmpty(mac)) {
				return mac;
			}
		}
		return UNKNOWN;
	}

	/**
	 * 获得本机UUID
	 *
	 * @param context
	 * @return UUID
	 */
	public static String getUUID(Context context) {
		// Builds a UUID from hash codes of three strings. Without READ_PHONE_STATE, deviceId and
		// iccid stay empty; with it, a null reflective result concatenates to the text "null", and
		// a null ANDROID_ID does the same.
		String deviceId = "";
		String iccid = "";
		if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			deviceId = callPhoneMethod("getDeviceId", context) + "";
			iccid = callPhoneMethod("getSimSerialNumber", context) + "";
		}
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) + "";
		long androidIdL = androidId.hashCode();
		long deviceIdL = deviceId.hashCode();
		long iccidL = iccid.hashCode();
		long mostSigBits = androidIdL;
		// The int hash codes are widened to long; device id fills the upper 32 bits of the low
		// half and ICCID is ORed into it, while ANDROID_ID alone forms the high half.
		long leastSigBits = (deviceIdL << 32) | iccidL;
		UUID uuid = new UUID(mostSigBits, leastSigBits);
		String id = uuid.toString();
		return id;
	}

	/**
	 * the label of this application.
	 *
	 * @param ctx
	 * @return the label. can be null
	 */
	public static String getLabel(Context ctx) {
		// Label of the caller's own application, resolved through the package manager; null if its
		// own package cannot be found.
		try {
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
			String label = (String) applicationInfo.loadLabel(pm).toString();
			return label;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 获取指定包名的应用名称
	 *
	 * @param pkg
	 *            包名
	 * @param ctx
	 *            context
	 * @return the label of the target package, null if not found.
	 */
	public static String getLabel(String pkg, Context ctx) {
		// Same as the one-argument overload, but for any package name; an uninstalled package
		// gives null.
		try {
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
			String label = (String) applicationInfo.loadLabel(pm).toString();
			return label;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Asks the system installer to open the APK from a file URI. If starting the activity fails,
	 * the file is deleted, so the caller must not rely on it afterwards.
	 */
	public static void installPackage(Context cb, File file) {
		try {
			Uri uri = Uri.fromFile(file);
			Intent promptInstall = new Intent(Intent.ACTION_VIEW);
			promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			promptInstall.setDataAndType(uri, "application/vnd.android.package-archive");
			cb.startActivity(promptInstall);
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
		}
	}

	/**
	 * 是否横屏.
	 *
	 * @param ctx
	 *            ctx;
	 * @return true 横屏状态，false 非横屏状态
	 */
	public static boolean isLandScape(Context ctx) {
		// Only ORIENTATION_LANDSCAPE counts; portrait and undefined both give false.
		int ori = ctx.getResources().getConfiguration().orientation;
		return ori == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Returns the density relative to 1.5. A device density of 2.0 gives 1.333, and 3.0 gives 2.0.
	 */
	public static float getDensity(Context ctx) {

		if (cachedDensity < 0) {
			cachedDensity = ctx.getResources().getDisplayMetrics().density / 1.5f;
		}
		return cachedDensity;
	}

	/**
	 * Scales the relative density by 240: density 2.0 gives 1.333 × 240 = 320, and density 1.5
	 * gives 240.
	 */
	public static int getDensityInt(Context ctx) {
		return (int) (getDensity(ctx) * 240);
	}

	/**
	 * Version code of any named package, or -1 when it is not installed.
	 */
	public static int getVersionCode(Context ctx, String packageName) {
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取本应用的签名信息
	 * 
	 * @param ctx
	 * @return 签名MD5
	 */
	public static String md5Sign(Context ctx) {

		// Concatenates the char-string form of every signature of the app's own package and hashes
		// the text with Utils.md5; a lookup failure gives null.
		String pkgName = ctx.getPackageName();
		PackageManager pm = ctx.getPackageManager();
		try {
			PackageInfo sig = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			Signature[] signs = sig.signatures;
			StringBuilder builder = new StringBuilder();
			for (Signature signature : signs) {
				builder.append(signature.toCharsString());
			}

			return Utils.md5(builder.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取指定包的签名信息
	 * 
	 * @param context
	 * @param packageName
	 * @return 签名MD5
	 */
	public static String md5Sign(Context context, String packageName) {

		// Same as the one-argument overload for any package, but it catches every Throwable,
		// including a null signatures array, and returns null.
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo sig = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signs = sig.signatures;
			StringBuilder builder = new StringBuilder();
			for (Signature signature : signs) {
				builder.append(signature.toCharsString());
			}

			return Utils.md5(builder.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 屏幕分辨率
	 *
	 * @param context
	 *            context;
	 * @return 屏幕分辨率，0 = 宽，1 = 高
	 */
	public static int[] getResolution(Context context) {
		// Returns width and height as the current orientation reports them, unlike
		// getResolutionAsString, which puts the shorter side first.
		final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		final DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 获取StatusBar高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		// The top of the visible frame is the status bar height once the window is laid out. When
		// it is 0, the value is read from the internal dimen "status_bar_height" through
		// reflection, and any failure there leaves 0.
		Rect rectangle = new Rect();
		Window insetWindow = activity.getWindow();
		insetWindow.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> _class = Class.forName("com.android.internal.R$dimen");
				Object obj_class = _class.newInstance();
				Field field = _class.getField("status_bar_height");
				int i_val = field.getInt(obj_class);
				statusBarHeight = activity.getResources().getDimensionPixelSize(i_val);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5,
	 * giving 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 5px at density 1.5 is 3.33 + 0.5, giving 3.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, so the user's font size setting affects the result, with the same
	 * half-up rounding.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * Exact, case-sensitive match on both brand and model strings; getSimCardType uses it to
	 * choose how SIM presence is detected.
	 */
	private static boolean isHuaweiP6() {
		String model = Build.MODEL;
		String brand = Build.BRAND;
		return ("Huawei".equals(brand) && "HUAWEI P6-C00".equals(model));
	}

	/**
	 * Order matters: the permission check, then airplane mode (4), then SIM presence, then
	 * operator lookup. The local constants match the SIM_TYPE_* fields.
	 */
	public static int getSimCardType(Context context) {

		final int UNCARD = -1;
		final int CHINAMOBILE = 1;
		final int CHINAUNICOM = 2;
		final int CHINATELECOM = 3;
		final int AIRPLANE = 4;

		if (!checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			return UNCARD;
		}

		if (isAirplaneMode(context)) {
			LogUtil.d("info", "手机开启了飞行模式");
			return AIRPLANE;
		}

		boolean hasSim = true;
		if (!isHuaweiP6()) {
			Object simState = callPhoneMethod("getSimState", context);
			// A SIM counts as present only when getSimState is SIM_STATE_READY; on the device
			// isHuaweiP6 matches, a non-null line number from availableSim is used instead.
			hasSim = (simState != null && (Integer) simState == TelephonyManager.SIM_STATE_READY);
		} else {
			// 补丁hack for Huawei P6
			hasSim = availableSim(context);
		}

		if (!hasSim) {
			return UNCARD;
		}

		// 依次尝试 IMSI、网络运营商、SIM 运营商
		String IMSI = (String) callPhoneMethod("getSubscriberId", context);
		if (TextUtils.isEmpty(IMSI)) {
			IMSI = (String) callPhoneMethod("getNetworkOperator", context);
			if (TextUtils.isEmpty(IMSI)) {
				IMSI = (String) callPhoneMethod("getSimOperator", context);
				if (TextUtils.isEmpty(IMSI)) {
					return UNCARD;
				}
			}
		}

		// At least 5 characters are needed because the last test below takes substring(0, 5).
		if (TextUtils.isEmpty(IMSI) || IMSI.length() < 5) {
			return UNCARD;
		}

		// Each test searches anywhere in the string, and the first match decides. A value whose
		// first five characters are all zeros is also mapped to CHINAMOBILE.
		if (IMSI.contains("46000") || IMSI.contains("46002") || IMSI.contains("46007") || IMSI.substring(0, 5).contains("00000")) {
			return CHINAMOBILE;
		} else if (IMSI.contains("46001") || IMSI.contains("46006")) {
			return CHINAUNICOM;
		} else if (IMSI.contains("46003") || IMSI.contains("46005")) {
			return CHINATELECOM;
		} else {
			return UNCARD;
		}
	}

	/**
	 * An empty or null path gives "". The asset is copied in 1KB chunks until read returns 0 or
	 * -1; an IOException is printed and also gives "". Both streams are closed in finally.
	 */
	public static String readAssetFile(Context ctx, String filePath) {

		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		ByteArrayOutputStream bao = null;
		InputStream is = null;
		try {
			is = ctx.getAssets().open(filePath);

			byte[] buffer = new byte[1024];
			int hasRead = is.read(buffer);
			bao = new ByteArrayOutputStream(1024);
			while (hasRead > 0) {
				bao.write(buffer, 0, hasRead);
				hasRead = is.read(buffer);
			}
			// Bytes are decoded with the platform's default charset.
			String fileContent = bao.toString();
			return fileContent;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					// do nothing
				}
			if (bao != null)
				try {
					bao.close();
				} catch (IOException e) {
					// do nothing
				}
		}
		return "";
	}

	/**
	 * Like getSimCardType, but it does not check SIM state, does not require 5 characters and has
	 * no all-zeros case; the same substring tests give SIM_TYPE_* codes.
	 */
	public static int getSimType(Context ctx) {
		if (!checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
			return SIM_TYPE_UNKNOWN;
		}

		if (isAirplaneMode(ctx)) {
			LogUtil.d("info", "手机开启了飞行模式");
			return SIM_TYPE_AIRPLANE;
		}
		String IMSI = (String) callPhoneMethod("getSubscriberId", ctx);
		if (TextUtils.isEmpty(IMSI)) {
			IMSI = (String) callPhoneMethod("getNetworkOperator", ctx);
			if (TextUtils.isEmpty(IMSI)) {
				IMSI = (String) callPhoneMethod("getSimOperator", ctx);
				if (TextUtils.isEmpty(IMSI)) {
					return SIM_TYPE_UNKNOWN;
				}
			}
		}
		if (IMSI.contains("46000") || IMSI.contains("46002") || IMSI.contains("46007")) {// 中国移动
			return SIM_TYPE_CMCC;
		} else if (IMSI.contains("46001") || IMSI.contains("46006")) {// 中国联通
			return SIM_TYPE_UNICOM;
		} else if (IMSI.contains("46003") || IMSI.contains("46005")) {// 中国电信
			return SIM_TYPE_TELECOM;
		}
		return SIM_TYPE_UNKNOWN;
	}

	/**
	 * Counts only a setting of exactly 1 as on, unlike isAirplaneModeOn.
	 */
	public static boolean isAirplaneMode(Context ctx) {
		return Settings.System.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * 根据用户传入的ctx来获取到应用的version name.
	 *
	 * @param ctx
	 *            任意类型的ctx
	 * @return ctx所属的应用版本名称
	 */
	public static String getVersionName(Context ctx) {
		// Version name of the caller's own package; it gives "" if the lookup fails and can be
		// null if the manifest sets none.
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	public static String getVersionCode(Context ctx) {
		// The caller's own version code as text, or "0" when the lookup fails; the overload taking
		// a package name returns an int and -1 instead.
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			String version = String.valueOf(info.versionCode);
			return version;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "0";
	}

	/**
	 * 获取手机的SIM卡的序列号
	 *
	 * @param ctx
	 *            ctx
	 * @return SIM卡的序列号
	 */
	public static String getSimSerialNumber(Context ctx) {
		// UNKNOWN without permission or when the reflective call returns null; an empty serial is
		// returned unchanged.
		String simSerialNumber = UNKNOWN;

		if (checkPermission(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
			simSerialNumber = (String) callPhoneMethod("getSimSerialNumber", ctx);
		}

		if (simSerialNumber == null) {
			simSerialNumber = UNKNOWN;
		}

		return simSerialNumber;
	}

	/**
	 * 校验APK是否完好.
	 *
	 * @param ctx
	 *            ctx;
	 * @param path
	 *            特定的apk路径
	 * @return true 完好的apk，false 不完好的apk.
	 */
	public static boolean verifyApkAvailability(Context ctx, String path) {
		// Parses the archive at path with activity info; any exception or a null result counts as
		// not valid.
		PackageManager pm = ctx.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
		}

		return packageInfo != null;
	}

	/**
	 * 获取当前SIM卡的类型
	 *
	 * @param context
	 *            - 上下文
	 * @return 1 移动，2 联通，3 电信，其他情况为 4
	 */
	public static int getSimCardServerType(Context context) {
		// Passes 1, 2 and 3 through from getSimCardType and maps everything else, including no
		// card (-1) and airplane mode (4), to 4.
		final int SIM_CMCC = 1, SIM_CUCC = 2, SIM_CTCC = 3;
		int ret = -1;
		switch (getSimCardType(context)) {
		case SIM_CMCC:
			ret = SIM_TYPE_CMCC;
			break;
		case SIM_CUCC:
			ret = SIM_TYPE_UNICOM;
			break;
		case SIM_CTCC:
			ret = SIM_TYPE_TELECOM;
			break;
		default:
			ret = 4;
			break;
		}
		return ret;
	}

	/**
	 * Get the orientation of the context
	 *
	 * @param context
	 *            - 上下文
	 * @return {@link Configuration#ORIENTATION_LANDSCAPE} 横屏<br/>
	 *         {@link Configuration#ORIENTATION_PORTRAIT} 竖屏<br/>
	 *         {@link Configuration#ORIENTATION_SQUARE} 正方形<br/>
	 *         {@link Configuration#ORIENTATION_UNDEFINED} 未定义<br/>
	 */
	public static int getOrientation(Context context) {
		// Returns the raw configuration value, so callers compare it with the Configuration
		// constants listed above.
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * 根据包名称的正则表达式，模糊安装判断.
	 *
	 * @param ctx
	 *            context
	 * @param regex
	 *            包名称正则表达式;
	 * @return true 已经安装，false 未安装
	 */
	public static boolean fuzzyInstall(Context ctx, String regex) {
		// Flag value -1 sets every flag bit for the query. String.matches needs the whole package
		// name to match, so "com\\.example\\..*" works but "example" alone does not. An invalid
		// regex is caught, printed and gives false.
		try {
			List<ApplicationInfo> infos = ctx.getPackageManager().getInstalledApplications(-1);
			for (ApplicationInfo info : infos) {
				if (info.packageName.matches(regex)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 判断当前网络是否可用
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Delegates to isServerReachable, so it needs network-state permission and reports only a
		// connected active network.
		return isServerReachable(context);
	}

	/**
	 * 通过反射获取未安装APK图标
	 *
	 * @param ctx
	 *            Context
	 * @param path
	 *            apk 路径
	 * @return 图标
	 */
	public static Drawable loadUninstallAPKIcon(Context ctx, String path) {

		// Parses the APK through reflection on PackageParser, constructed with the path and using
		// parsePackage(File, String, DisplayMetrics, int), then reads the parsed package's
		// applicationInfo field. Any reflective or parse failure is caught as a Throwable and
		// gives null.
		try {
			String PACKAGE_PARSER_CLASS = "android.content.pm.PackageParser";
			Class<?> packageParserClass = Class.forName(PACKAGE_PARSER_CLASS);
			Object pkgParser = packageParserClass.getConstructor(String.class).newInstance(path);
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());

			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();

			String PACKAGE_PARSER_PARSEPACKAGE_METHOD = "parsePackage";
			Object pkgPkg = packageParserClass.getDeclaredMethod(PACKAGE_PARSER_PARSEPACKAGE_METHOD,
					File.class, String.class, DisplayMetrics.class, Integer.TYPE).invoke(pkgParser, new File(path), path, metrics, 0);

			String PACKAGE_PERMISSION_FIELD = "applicationInfo";

			ApplicationInfo pkgPkgApplicationInfo = (ApplicationInfo) pkgPkg.getClass().getDeclaredField(PACKAGE_PERMISSION_FIELD).get(pkgPkg);
			Log.d("ANDROID_LAB", "pkg:" + pkgPkgApplicationInfo.packageName + " uid=" + pkgPkgApplicationInfo.uid);

			Resources pRes = ctx.getResources();
			// A fresh AssetManager pointed at the APK by addAssetPath lets a new Resources resolve
			// that package's resource ids, using this app's display metrics and configuration.
			AssetManager assmgr = AssetManager.class.getDeclaredConstructor().newInstance();
			AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(assmgr, path);

			// 用加载了该APK资源的Resources读取图标
			Resources res = new Resources(assmgr, pRes.getDisplayMetrics(), pRes.getConfiguration());

			// An icon id of 0 means the package declares no icon, and the method falls through to
			// null.
			if (pkgPkgApplicationInfo.icon != 0) {
				return res.getDrawable(pkgPkgApplicationInfo.icon);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 通过反射获取未安装APK名称
	 *
	 * @param ctx
	 *            Context
	 * @param path
	 *            apk 路径
	 * @return 名称
	 */
	public static CharSequence loadUninstallAPKLabel(Context ctx, String path) {

		// Same reflective parse and resource setup as loadUninstallAPKIcon.
		try {
			String PACKAGE_PARSER_CLASS = "android.content.pm.PackageParser";
			Class<?> packageParserClass = Class.forName(PACKAGE_PARSER_CLASS);
			Object pkgParser = packageParserClass.getConstructor(String.class).newInstance(path);
			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());

			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();

			String PACKAGE_PARSER_PARSEPACKAGE_METHOD = "parsePackage";
			Object pkgPkg = packageParserClass.getDeclaredMethod(PACKAGE_PARSER_PARSEPACKAGE_METHOD,
					File.class, String.class, DisplayMetrics.class, Integer.TYPE).invoke(pkgParser, new File(path), path, metrics, 0);

			String PACKAGE_PERMISSION_FIELD = "applicationInfo";

			ApplicationInfo pkgPkgApplicationInfo = (ApplicationInfo) pkgPkg.getClass().getDeclaredField(PACKAGE_PERMISSION_FIELD).get(pkgPkg);
			Log.d("ANDROID_LAB", "pkg:" + pkgPkgApplicationInfo.packageName + " uid=" + pkgPkgApplicationInfo.uid);

			Resources pRes = ctx.getResources();
			AssetManager assmgr = AssetManager.class.getDeclaredConstructor().newInstance();
			AssetManager.class.getDeclaredMethod("addAssetPath", String.class).invoke(assmgr, path);

			// 用加载了该APK资源的Resources读取名称
			Resources res = new Resources(assmgr, pRes.getDisplayMetrics(), pRes.getConfiguration());

			// A non-zero labelRes is resolved from the APK's own resources; otherwise loadLabel
			// falls back to what the package manager can give from the parsed info.
			if (pkgPkgApplicationInfo.labelRes != 0) {
				return res.getText(pkgPkgApplicationInfo.labelRes);
			} else
				return pkgPkgApplicationInfo.loadLabel(ctx.getPackageManager());

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 判断给定的毫秒数所表示的日期在同一天内。
	 * 
	 * @param timeMills
	 * @param byMills
	 * @return true 同一天; false 不是同一天
	 */
	public static boolean areSameDay(long timeMills, long byMills) {
		// Compares year, month and day of month in the default time zone, so two instants an hour
		// apart can differ across midnight, and the result depends on the device's zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMills);

		Calendar other = Calendar.getInstance();
		other.setTimeInMillis(byMills);
		return calendar.get(Calendar.YEAR) == other.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == other.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == other.get(Calendar.DAY_OF_MONTH);
	}

	
	/**
	 * 将对象中的每个字段，通过递归展开成key-value的形式放入map
	 * 
	 * @param map
	 * @param target
	 * @param bindPrefix
	 */
	private static void flattenFields(HashMap<String, Object> map, Object target, String bindPrefix) {
		// Reads every declared field, static ones included, after making it accessible. A
		// FieldGroup value is expanded recursively, a HashMap value is skipped, and anything else,
		// null included, is stored. Any reflection error stops the walk with what has been put so
		// far.
		try {
			Field[] fields = target.getClass().getDeclaredFields();
			for (Field field : fields) {
				String name = field.getName();
				field.setAccessible(true);
				Object obj = field.get(target);
				if (obj instanceof FieldGroup) {
					// A nested group's keys are prefixed only by the holding field's name, not by
					// bindPrefix: field "inner" in a group under prefix "p" gives keys "inner.x",
					// not "p.inner.x".
					flattenFields(map, obj, name);
				} else if (obj instanceof HashMap<?, ?>) {
					// HashMap 字段不展开
				} else {
					// A null or empty prefix gives the bare field name as key; prefix "p" and
					// field "a" give "p.a". A later field with the same key overwrites the earlier
					// one.
					if (bindPrefix == null || "".equals(bindPrefix)) {
						map.put(name, obj);
					} else {
						map.put(bindPrefix + "." + name, obj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射，将对象值信息展开成HashMap对像
	 * 
	 * @param object
	 * @param bindPrefix
	 * @return 已展开的{@link HashMap}
	 */
	public static HashMap<String, Object> object2Map(Object object, String bindPrefix) {
		// Returns a new map on every call; a null object makes flattenFields throw internally,
		// which is printed, and gives an empty map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		flattenFields(map, object, bindPrefix);
		return map;
	}

	/**
	 * A null activity gives "" without querying; otherwise the getSimCardType code is turned into
	 * a name, with -1 and any other value becoming "UNKNOWN", and the result is logged.
	 */
	public static String getSimTypeStr(Activity ctx) {
		String simType = "";
		if (ctx != null) {
			int type = getSimCardType(ctx);
			if (SIM_TYPE_CMCC == type) {
				simType = "CMCC";
			} else if (SIM_TYPE_UNICOM == type) {
				simType = "UNICOM";
			} else if (SIM_TYPE_TELECOM == type) {
				simType = "TELECOM";
			} else if (SIM_TYPE_AIRPLANE == type) {
				simType = "AIRPLANE";
			} else {
				simType = "UNKNOWN";
			}
		}

		LogUtil.d(TAG, "getSimType:" + simType);
		return simType;
	}

	/**
	 * 网络类型
	 *
	 * @see android.telephony.TelephonyManager
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;

	/**
	 * These mirror TelephonyManager's network type codes, so the reflective getNetworkType result
	 * can be switched on in getNClass.
	 */
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;

	/**
	 * Result codes of startPackage, chained to 1, 2 and 3.
	 */
	public static final int CODE_PKG_NOT_FOUND = 1;
	public static final int CODE_MAIN_ACT_NOT_FOUND = CODE_PKG_NOT_FOUND + 1;

	public static final int CODE_SUCCESS = CODE_MAIN_ACT_NOT_FOUND + 1;

	/**
	 * Network classes chained 0 to 3, returned by getNClass and getNetworkDetail.
	 */
	public static final int NETWORK_CLASS_UNKNOWN = 0;

	/**
	 * 2G网络
	 */
	public static final int NETWORK_CLASS_2_G = NETWORK_CLASS_UNKNOWN + 1;

	/**
	 * 3G网络
	 */
	public static final int NETWORK_CLASS_3_G = NETWORK_CLASS_2_G + 1;

	/**
	 * 4G网络
	 */
	public static final int NETWORK_CLASS_4_G = NETWORK_CLASS_3_G + 1;

	/**
	 * Ignores the context and always returns the same text as UNKNOWN.
	 */
	public static String getPhoneNum(Context context) {
		return "unknown";
	}
}
