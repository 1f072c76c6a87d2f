package com.bridetra.starcraft.callback;

/**
 * 成绩上传结果
 */
public interface DKUploadListener {
	void onSuccess();

	void onFailed(int code);
}
