package com.bridetra.starcraft.callback;

import java.util.ArrayList;

/**
 * queryUserInfo 的结果：各用户的昵称，或错误码
 */
public interface ResultCallback {
	void onResult(ArrayList<String> nicknames);

	void onFailed(int code);
}
