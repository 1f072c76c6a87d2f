package com.brivotor.lib.sns;

import android.app.Activity;

/**
 * 社交分享的基类: 授权与分享.
 */
public abstract class A5SnsBase {

	/** 宿主 activity */
	protected Activity hostActivity = null;

	public A5SnsBase(Activity activity) {
		hostActivity = activity;
	}

	/**
	 * 授权
	 * @param callback 回调
	 */
	public abstract void authorize(A5SnsCallback callback);

	/**
	 * 分享信息
	 * @param message 信息
	 * @param callback 回调
	 */
	public abstract void share(A5SnsMsg message, A5SnsCallback callback);
}
