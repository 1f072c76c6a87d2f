package com.bridetra.starcraft.config;

/**
 * initSDK 时游戏传入的设置
 */
public class AppConfig {
	public static String appId;
	public static String appKey;
	public static String appSecret;
	public static String channel;
	/** 0 横屏，1 竖屏 */
	public static int orientation;
}
