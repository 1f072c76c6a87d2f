package com.bridetra.starcraft.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络状态
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return DeviceInfo2.isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return DeviceInfo2.isNetworkConnected(context);
	}

	/**
	 * WIFI 下显示比赛大图，否则显示文字版
	 */
	public static boolean shouldShowPhotos(Context context) {
		Integer type = DeviceInfo2.getActiveNetworkType(context);
		return type != null && type == ConnectivityManager.TYPE_WIFI;
	}
}
