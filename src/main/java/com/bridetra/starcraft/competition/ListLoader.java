package com.bridetra.starcraft.competition;

import android.content.Context;

import com.bridetra.starcraft.callback.ResultCallback;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.StringListResponse;
import com.bridetra.starcraft.util.CompeteApi;

import java.util.ArrayList;

/**
 * 按 userid 查询昵称（tag 32）
 */
public class ListLoader implements CompeteApi.CompeteCallback {

	private static ListLoader instance;
	private ArrayList<String> userIds;
	private ResultCallback callback;

	public static synchronized ListLoader getInstance() {
		if (instance == null) {
			instance = new ListLoader();
		}
		return instance;
	}

	public void setup(ArrayList<String> userIds, ResultCallback callback) {
		this.userIds = userIds;
		this.callback = callback;
	}

	public void init(Context context) {
		CompeteApi.getInstance().fetchList(userIds, this);
	}

	@Override
	public void onSuccess(int tag, BaseResponse response) {
		if (callback != null) {
			callback.onResult(((StringListResponse) response).getValues());
		}
	}

	@Override
	public void onError(int tag, int requestId, int code, String msg) {
		if (callback != null) {
			callback.onFailed(code);
		}
	}
}
