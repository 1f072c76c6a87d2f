package com.bridetra.starcraft.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.util.DeviceInfo2;

/**
 * 网络状态（使用 SDK 初始化时保存的 Context）
 */
public class NetworkInfo2 {

	public static boolean isAvailable() {
		Context context = DKZBSPlatform.getInstance().getApplicationContext();
		return context != null && DeviceInfo2.isNetworkConnected(context);
	}

	public static boolean isConnected() {
		return isAvailable();
	}

	/**
	 * @return "wifi"、"mobile"，没有网络时为 "none"
	 */
	public static String getNetworkType() {
		Context context = DKZBSPlatform.getInstance().getApplicationContext();
		Integer type = context == null ? null : DeviceInfo2.getActiveNetworkType(context);
		if (type == null) {
			return "none";
		}
		return type == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
