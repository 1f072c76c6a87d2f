package com.bridetra.starcraft.callback;

import com.bridetra.starcraft.platform.DKPlatform2;

/**
 * 把成绩对话框的结果转给游戏设置的 GameCallback
 */
public class CallbackNotifier {

	public static void notifyCancel(int code) {
		GameCallback callback = DKPlatform2.getInstance().getGameCallback();
		if (callback != null) {
			callback.onCancel(code);
		}
	}

	public static void notifyClosed() {
		GameCallback callback = DKPlatform2.getInstance().getGameCallback();
		if (callback != null) {
			callback.onClosed();
		}
	}

	public static void notifyCode(int code) {
		GameCallback callback = DKPlatform2.getInstance().getGameCallback();
		if (callback != null) {
			callback.onCode(code);
		}
	}

	public static void notifyResult(int score, int rank, int previous) {
		GameCallback callback = DKPlatform2.getInstance().getGameCallback();
		if (callback != null) {
			callback.onResult(score, rank, previous);
		}
	}
}
