package com.raldador.tar.pay;

/**
 * 酷狗平台支持的广播Action
 * 只列出游戏关心的相关Action
 */
public class KuGouActions {

	/**
	 * 进入游戏成功
	 */
	public final static String ACTION_ENTER_GAME_SUCCESS =
			"com.kuyou.platform.single.demo.ACTION_ENTER_GAME_SUCCESS";
}
