package com.bridetra.starcraft.callback;

/**
 * 成绩对话框的结果通知游戏
 */
public interface GameCallback {
	void onCancel(int code);

	void onClosed();

	void onCode(int code);

	void onResult(int score, int rank, int previous);
}
