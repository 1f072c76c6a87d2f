package com.brivotor.lib.userrecord;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.util.http.HttpParam;
import com.brivotor.lib.util.http.HttpRequest;
import com.brivotor.lib.util.http.HttpResponse;

/**
 * 在后台线程中把请求发往SNS服务器，回答经 callback 交回.
 */
public class UserRecordRequest implements Runnable {
	private final String url;
	private final RecordRequest request;
	private final A5HttpCallback callback;

	private UserRecordRequest(String url, RecordRequest request, A5HttpCallback callback) {
		this.url = url;
		this.request = request;
		this.callback = callback;
	}

	public static void send(String url, RecordRequest request, A5HttpCallback callback) {
		new Thread(new UserRecordRequest(url, request, callback)).start();
	}

	@Override
	public void run() {
		try {
			HttpRequest req = new HttpRequest(url);
			req.addParam(new HttpParam("data", request.toData()));
			req.addParam(new HttpParam("jsonData", request.toJson()));
			HttpResponse resp = req.execute();
			if (resp.isSuccess()) {
				callback.onFinished(resp.getContent());
			} else {
				callback.onError(resp.getContent());
			}
		} catch (Exception e) {
			callback.onError(String.valueOf(e));
		}
	}
}
