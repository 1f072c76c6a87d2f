// Stand-in for the Baidu Push SDK (PushManager); the vendor jar is not served. Push is not available: nothing is started.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void enableLbs(Context context) {
	}

	public static void activityStoped(Context context) {
	}
}
