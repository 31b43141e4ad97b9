/*
 * Android helpers for device identifiers (IMSI, IMEI, first non-loopback IPv4 address), the app
 * version, install checks, dp-to-pixel conversion and MD5 hex hashing. The IMSI and IMEI getters
 * check READ_PHONE_STATE first, then reach TelephonyManager through reflection. They turn a
 * missing, empty or all-zero value into the UNKNOWN constant, so the caller always gets a non-null
 * string. Lookup failures such as an unknown package or a socket error become "", null or false
 * instead of being thrown.
 */
package com.zalrivio.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalrivio.lib.internal.ConfigProvider;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class PayUtils implements ConfigProvider {
	private static final String TAG = "PayUtils";
	public static final String UNKNOWN = "unknown";

	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * 获取版本名
	 */
	public static String getVersionName(Context context) {
		try {
			 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			 return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields "" rather than null.
			return "";
		}
	}
	
	public static boolean checkPermission(final Context context, final String permName) {
		return context.getPackageManager().checkPermission(permName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;		
	}

	public static String getIMSI(final Context context) {
		String subscriberId = null;
		if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			// The telephony call is made only when the permission is granted; otherwise
			// subscriberId stays null and becomes UNKNOWN below.
			subscriberId = (String) invokeTelephonyMethod("getSubscriberId",context);
		}
		if (TextUtils.isEmpty(subscriberId) || isAllZero(subscriberId)) {
			subscriberId = UNKNOWN;
		}
		return subscriberId;
	}

	public static String getIMEI(final Context context) {
		String deviceId = null;
		if (checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
			deviceId = (String) invokeTelephonyMethod("getDeviceId",context);
		}
        if (TextUtils.isEmpty(deviceId) || isAllZero(deviceId)){
            deviceId = UNKNOWN;
        }
		return deviceId;
	}

	/**
	 * An empty string also returns true, but callers check for empty first.
	 */
	private static boolean isAllZero(String value) {
		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) != '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * The TelephonyManager and the named no-argument method are found reflectively, so the name is
	 * only resolved at run time. Any exception, such as a missing method or a SecurityException,
	 * is printed and the method returns null.
	 */
	private static Object invokeTelephonyMethod(String predictedMethodName, Context context) {
		Object result = null;
		try {
			Class<?>[] parameters = new Class[0];
			Method getSystemService = Context.class.getMethod("getSystemService", String.class);
			Object telephonyManager = getSystemService.invoke(context, Context.TELEPHONY_SERVICE);
			Method method = telephonyManager.getClass().getMethod(predictedMethodName, parameters);
			result = method.invoke(telephonyManager, (Object[]) parameters);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static String getLocalIpAddress() {  
	    try {  
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en  
	                .hasMoreElements();) {  
	            NetworkInterface intf = en.nextElement();  
	            for (Enumeration<InetAddress> enumIpAddr = intf  
	                    .getInetAddresses(); enumIpAddr.hasMoreElements();) {  
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                // Returns the first non-loopback address whose text form is IPv4, in the order
	                // the interfaces are enumerated, so IPv6 addresses are skipped. It returns
	                // null when there is none or on a SocketException.
	                if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {  
	                    return inetAddress.getHostAddress().toString();  
	                }  
	            }  
	        }  
	    }  
	    catch (SocketException ex) {  
	    	
	    }  
	    return null;  
	}

	/**
	 * MD5加密
	 */
	public static String md5(String str) {
		try {
			java.security.MessageDigest md = java.security.MessageDigest
					.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII input depends
			// on that charset, and a null str throws.
			byte[] byteArray = md.digest(str.getBytes());
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < byteArray.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending, so byte -1 gives
				// "ff" and not "ffffffff". Single-digit results get a leading zero, so each byte
				// is two characters and the result is 32.
				final String integer = Integer.toHexString(0xFF
						& byteArray[i]);
				String str1 = integer;
				if (integer.length() == 1)
					str1 = "0" + integer;
				md5StrBuff.append(str1);
			}
			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException ex) {
		}
		// Reached only when MD5 is not available.
		return null;
	}

	/**
	 * 判断应用是否已安装
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			// Only whether the lookup succeeds matters here; a missing package throws
			// NameNotFoundException, which gives false.
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName,
					PackageManager.GET_SIGNATURES);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.d(TAG, "is not install");
			return false;
		}
		return false;
	}
}
