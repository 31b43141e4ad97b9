/*
 * Static helpers for the login module. They check whether the current process is the app's main
 * process, read and write streams and files, and copy an HTTP response byte by byte into a local
 * file. They also mask phone numbers, check for installed packages using the activity held by
 * UnifyLoginCache, and show toasts either centered or in the default position. The methods share
 * no state, and each call stands alone.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.helper.ULog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class JoUtils
{
	/**
	 * 判断是否在主进程
	 * @return
	 */
	public static boolean isAppMainProcess(Context paramContext)
	{
		
		// Starts as true, so if the current pid is not found among the running processes, the
		// caller is treated as the main process.
		boolean isOuterMainProcess = true;
		int pid = Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();

		for (RunningAppProcessInfo appProcess : appProcessList)
		{
			if (appProcess.pid == pid)
			{
				// Only an exact match with the application's declared process name counts as main.
				// For example, a process name with a ':' suffix gives false.
				if(!appProcess.processName.equals(paramContext.getApplicationInfo().processName))
				{
					isOuterMainProcess = false;
				}else{
					isOuterMainProcess = true;
				}
				
				break;
			}
		}
		
		return isOuterMainProcess;
	}
	
	public static String readFile(InputStream inputStream)
	{
		String result;
		int len;
		byte buf[] = new byte[1024];
		ByteArrayOutputStream outputStream = null;
		try
		{
			// The first read happens before the loop. A read returning 0 or -1 ends the loop, so
			// an empty stream yields an empty string.
			len = inputStream.read(buf);

			outputStream = new ByteArrayOutputStream(1024);
			while (len > 0)
			{
				outputStream.write(buf, 0, len);
				len = inputStream.read(buf);
			}

			// Bytes are decoded with the platform default charset. Any IOException returns ""
			// instead of the partial content read so far.
			result = outputStream.toString();
		} catch (IOException e)
		{
			return "";
		} finally {
            // The passed-in stream is closed here in every case, so callers must not use it after
            // this call.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
		}
		return result;
	}
	
	/**
	 * 直接将内容写入文件
	 * @param file
	 * @param bytes
	 */
	public static boolean writeSimplyFile(File file, byte[] bytes)
	{
		// A missing file is created first, and failure to create it returns false before any
		// write. Existing content is replaced rather than appended, because FileOutputStream is
		// opened without append.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			}
		}
		FileOutputStream fosos = null;
		try {
			try
			{
				fosos = new FileOutputStream(file);
				fosos.write(bytes);
				fosos.flush();
				return true;
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
				return false;
			} catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
		} finally {
			if(fosos != null){
				try {
					fosos.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 写入文件
	 * @param imgPath
	 * @param path 图片存放本地的路径
	 */
	public static void downImgs(String imgPath,String path){
		try {			
			File file = new File(path);
			// Parent directories are created on demand so that the output file can be created
			// below.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
		 
		    InputStream is = null;
		    FileOutputStream fops = null;		            
		    URL url = new URL(imgPath);
		    HttpURLConnection connection = (HttpURLConnection) url.openConnection();		                
		    is = connection.getInputStream();	                
		    if(!file.exists()){
		    	file.createNewFile();
		    }
		    fops = new FileOutputStream(file);	                
		    // Copies one byte per read and write until end of stream (-1). Every exception, from
		    // the network or the file, is caught below and only printed, so the method gives
		    // callers no result either way.
		    int bytes = is.read();
		    while (bytes != -1) {
		        fops.write(bytes);
		        bytes = is.read();
		    }		    
		    is.close();
		    fops.close();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断字符串是不是nil或为空
	 * @param text
	 * @return
	 */
	public static boolean isTextEmpty(String text)
	{
		return TextUtils.isEmpty(text);
	}
	
	/**
	 * 手机号处理,中间 4 位用 **** 替换
	 * @param number
	 * @return
	 */
	public static String handlerPhoneNumber(String number){

		// Only an 11-character string is masked. For example, "13812345678" becomes "138 ****
		// 5678", made from characters 0–2 and 7–10. Any other length gives "".
		if( number.length() == 11 ){
			return number.substring(0, 3)+" **** "+number.substring(7, number.length());
		}else{
			return "";
		}
	}
	
	/**
	 * 判断微信是否安装
	 * @return true if it is installed, false if not
	 */
	public static boolean isWechatInstall()
	{
		// Needs UnifyLoginCache to already hold an activity. It scans every installed package for
		// an exact package-name match.
		PackageManager pm = UnifyLoginCache.get().getmActivity().getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		String str = "com.tencent.mm";
		if(packages != null)
		{
			for (int i = 0; i < packages.size(); i++)
			{
				if ((packages.get(i)).packageName.equals(str))
				{
					return true;
				}
			}
		}
		ULog.i("isWechatInstall == false");
		return false;
	}
	/**
	 * 判断qq是否安装
	 * @return true if it is installed, false if not
	 */
	public static boolean isQQinstall(){
		// Uses the same exact-name scan as isWechatInstall, with a different package name.
		PackageManager pm = UnifyLoginCache.get().getmActivity().getPackageManager(); 
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		String str = "com.tencent.mobileqq";
		if( packages != null ){
			for( int i=0; i<packages.size(); ++i ){
				if( (packages.get(i)).packageName.equals(str) ){
					return true;
				}
			}
		}
		ULog.i("isQQinstall == false");
		return false;
	}
	
	/**
	 * 显示toast
	 * @param isNormal 是否显示在默认toast位置(底部)
	 * @param textId
	 */
	public static void showToast(Activity activity, boolean isNormal, int textId)
	{
		// true keeps the platform's default toast position and false centers the toast. textId is
		// passed to Toast.makeText as a string resource id.
		if(isNormal)
		{
			shownormalToast(activity, textId);
		}
		else
		{
			showCenterToast(activity, textId);
		}
	}
	
	/**
	 * 显示正中间toast
	 * @param textId
	 */
	private static void showCenterToast(Activity activity, int textId)
	{
		Toast mToast = Toast.makeText(activity, textId, Toast.LENGTH_SHORT);
		// Zero x and y offsets place the toast exactly at the screen center.
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	/**
	 * 显示默认位置toast
	 * @param textId
	 */
	private static void shownormalToast(Activity activity, int textId)
	{
		Toast mToast = Toast.makeText(activity, textId, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
