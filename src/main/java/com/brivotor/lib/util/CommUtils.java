package com.brivotor.lib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 通用工具: 按名称查找资源，取手机信息，跳转.
 */
public class CommUtils {

	/**
	 * 按名称查找应用的资源id，找不到时为0.
	 * 库只拿到包名，所以通过当前进程的Application查找.
	 */
	private static int getRes(String packageName, String type, String name) {
		try {
			Application app = (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return app.getResources().getIdentifier(name, type, packageName);
		} catch (Exception e) {
			Log.e("A5Lib", "resource " + type + "/" + name + " not found");
			return 0;
		}
	}

	public static int getResString(String packageName, String name) {
		return getRes(packageName, "string", name);
	}

	public static int getResArray(String packageName, String name) {
		return getRes(packageName, "array", name);
	}

	public static int getResId(String packageName, String name) {
		return getRes(packageName, "id", name);
	}

	public static int getResLayout(String packageName, String name) {
		return getRes(packageName, "layout", name);
	}

	/** 本机号码，取不到时为"" */
	public static String getPhoneNumber(Context context) {
		String number = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (Exception e) {
			Log.e("A5Lib", "get phone number failed");
		}
		return number == null ? "" : number;
	}

	public static int getDPI(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static void gotoActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/** 跳转到类名为 className 的Activity */
	public static void gotoActivity(Activity activity, String className) {
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		activity.startActivity(intent);
	}

	/** 用浏览器打开网址 */
	public static void gotoUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
