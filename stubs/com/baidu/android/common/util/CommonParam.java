// Stand-in for Baidu's common library (CommonParam, the Baidu device id "CUID"); the vendor jar is not served.
// It answers with the device's Android id, which is what the SDK sends as "bdcuid".
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

public class CommonParam {
	public static String getCUID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
