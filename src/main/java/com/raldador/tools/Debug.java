/*
 * Holds constant build flags, one run-time flag that ScreenManager.init sets, and three static
 * logging methods whose empty bodies make every call a no-op.
 */
package com.raldador.tools;

public class Debug {
	public static final boolean DEBUG = false;// 调试状态
	public static final boolean FREE = false;
	public static final boolean TENCENT = false;// 腾讯版
	public static final boolean MI = false;// 小米版
	public static final boolean FPS_SHOW = false;// 是否显示FPS
	public static boolean LOW_DEVICES = false;// 是否为低配置设备
	public static void loge(String key, String value) {
	}

	public static void logToServer(String value) {
	}

	public static void logd(String key, String value) {
	}

}
