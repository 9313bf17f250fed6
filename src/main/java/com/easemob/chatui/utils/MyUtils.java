/*
 * Helpers around one private SharedPreferences file, named by Constant.SHARED_PREFERENCES, plus
 * stream, bitmap, network and version utilities. The setters write keys such as "sid", "uPhoto",
 * IS_LOGIN, IS_QR and "yd". The getters read them back, with a default for any key never written,
 * so on the first run the id is empty, the user is logged out, and both the QR flag and the yd
 * flag are true. Every write calls commit, which saves to disk synchronously on the calling
 * thread.
 */
package com.easemob.chatui.utils;

import static com.easemob.chatui.core.Constant.IS_LOGIN;
import static com.easemob.chatui.core.Constant.IS_QR;
import static com.easemob.chatui.core.Constant.SHARED_PREFERENCES;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * sp数据操作等工具类
 */
public class MyUtils
{
	public static void Login(Activity mContext) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_LOGIN, true);
		editor.commit();
		
	}
	
	/**
	 * Reads the value that setUid stores under "sid"; returns an empty string if setUid was never
	 * called.
	 */
	public static String getUserId(Activity mContext) {
		
		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString("sid", "");
		
	}
	
	public static void setUid(Activity mContext, String sid) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sid", sid);
		editor.commit();
		
	}
	
	public static String getUserPhoto(Activity mContext) {
		
		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString("uPhoto", "");
		
	}
	
	public static void setPhoto(Activity mContext, String url) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uPhoto", url);
		editor.commit();
		
	}
	
	/**
	 * Reads any string key, so getUid(activity, "sid") returns the same value as getUserId.
	 */
	public static String getUid(Activity mContext,String flag) {
		
		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getString(flag, "");
	}

	public static void Quit(Activity mContext) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_LOGIN, false);
		editor.commit();
		
	}
	
	/**
	 * Only ever stores false, so once this is called, getYD returns false until the app data is
	 * cleared.
	 */
	public static void setYD(Activity mContext) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("yd", false);
		editor.commit();
		
	}
	
	public static boolean getYD(Activity mContext) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getBoolean("yd", true);
		
	}

	public static void setToQrActivity(Activity mContext, boolean flag) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_QR, flag);
		editor.commit();
		
	}

	/**
	 * Defaults to true when setToQrActivity has never been called.
	 */
	public static boolean toQrActivity(Activity mContext) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getBoolean(IS_QR, true);
		
	}
	
	public static boolean isLogin(Activity mContext) {

		SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getBoolean(IS_LOGIN, false);
		
	}
	
	public static String getTime() {

		// The pattern gives the year, month and day, then the time on a 24-hour clock, with no
		// character after the day. A new formatter is made on each call and uses the device's
		// default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");

		return sdf.format(new Date());
		
	}
    
	/**
	 * 将指定byte数组转换成Bitmap
	 *
	 * @param bytes
	 * @param opts
	 * @return bytes为null时返回null
	 */
    public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
        // A null opts decodes with default options. BitmapFactory returns null when the bytes are
        // not a decodable image.
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                        opts);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }
	
	/**
	 * 将输入流按行读成字符串，读完后关闭流
	 * 
	 * @param inStream
	 * @return 读取中途出错时返回null，不返回残缺的内容
	 */
	public static String convertStreamToString(InputStream inStream) {
		// Decodes the bytes using the platform default charset.
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inStream));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing "\n", so "a\r\nb" comes back as
				// "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Closing the underlying stream in finally runs on both success and failure.
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
    
    
	public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// Copies in 1024-byte chunks until read returns -1 at end of stream; both streams are
		// closed after the copy.
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}

	public static boolean isNet(Activity mContext) {
		ConnectivityManager con = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		NetworkInfo wifiInfo = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		@SuppressWarnings("deprecation")
		NetworkInfo mobileInfo = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean internet = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		// Only Wi-Fi and mobile networks are checked, and a network that is still connecting
		// counts as available. When neither applies, a long toast is shown, so this must run on a
		// thread with a Looper, such as the UI thread.
		if (wifi | internet) {
			return true;
		} else {
			Toast.makeText(mContext, "网络未连接", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	public static String getVersionName(Activity context) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(context
				.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

}
