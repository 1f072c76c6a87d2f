package com.bridetra.starcraft.callback;

/**
 * 游戏初始化 SDK 时的设置
 */
public class DKZBSSettings {
	private String appId;
	private String appKey;
	private String appSecret;
	private int orientation;

	public DKZBSSettings(String appId, String appKey, String appSecret, int orientation) {
		this.appId = appId;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.orientation = orientation;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public int getOrientation() {
		return orientation;
	}
}
