/*
 * Forwards game entry and exit to KYPlatformForSingle, but only when that class can be loaded.
 */
package com.raldador.tar.pay;

import android.app.Activity;

import com.kuyou.platform.ui.api.KYPlatformForSingle;

public class KuGou {

	public static void onGameEnter(Activity activity) {
		if (hasSDK) {
			KYPlatformForSingle.enterGameByGuest();
		}
	}

	public static void onExitGame() {
		if (hasSDK) {
			KYPlatformForSingle.exit(true);
		}
	}

	static boolean hasSDK = false;
	static {
		// Any Throwable, including a class-loading error, leaves hasSDK false, and then both calls
		// do nothing.
		try {
			Class.forName("com.kuyou.platform.ui.api.KYPlatformForSingle");
			hasSDK = true;
		} catch (Throwable e) {
		}
	}
}
