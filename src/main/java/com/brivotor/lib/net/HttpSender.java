package com.brivotor.lib.net;

import com.brivotor.lib.util.http.HttpParam;
import com.brivotor.lib.util.http.HttpRequest;
import com.brivotor.lib.util.http.HttpResponse;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台逐条发送记录. 记录作为表单参数 data 发出.
 */
public class HttpSender {
	private final ThreadPoolExecutor executor;

	/**
	 * @param capacity 最多排队等待发送的记录数，超出的记录丢弃
	 */
	public HttpSender(int capacity) {
		executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<Runnable>(capacity));
	}

	public void send(final String url, final String body, final A5HttpCallback callback) {
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						HttpRequest req = new HttpRequest(url);
						req.addParam(new HttpParam("data", body));
						HttpResponse resp = req.execute();
						if (callback != null) {
							if (resp.isSuccess()) {
								callback.onFinished(resp.getContent());
							} else {
								callback.onError(resp.getContent());
							}
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onError(String.valueOf(e));
						}
					}
				}
			});
		} catch (RejectedExecutionException e) {
			if (callback != null) {
				callback.onError("queue full");
			}
		}
	}

	public void shutdown() {
		executor.shutdown();
	}
}
