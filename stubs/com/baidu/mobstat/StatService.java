// Stand-in for Baidu Mobile Stat (StatService); the vendor jar is not served. Statistics are not sent anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void setAppChannel(String channel) {
	}

	public static void setAppKey(String appKey) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
