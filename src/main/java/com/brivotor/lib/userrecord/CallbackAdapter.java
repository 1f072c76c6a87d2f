package com.brivotor.lib.userrecord;

import com.brivotor.lib.net.A5HttpCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把标签查询的回答 {"data":{"标签":"数据",...}} 交给游戏的 A5UserRecordCB.
 */
class CallbackAdapter implements A5HttpCallback {
	final UserRecordManager manager;
	private final A5UserRecordCB callback;

	CallbackAdapter(UserRecordManager manager, A5UserRecordCB callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onFinished(String data) {
		try {
			JSONObject values = new JSONObject(data).getJSONObject("data");
			HashMap<String, String> result = new HashMap<String, String>();
			Iterator<String> keys = values.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				result.put(key, values.getString(key));
			}
			callback.onSuccess(result);
		} catch (JSONException e) {
			callback.onFail("网络数据异常。");
		}
	}

	@Override
	public void onError(String error) {
		callback.onFail(error);
	}
}
