package com.bridetra.starcraft.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.starcraft.DkZBSErrorCode;
import com.bridetra.starcraft.json.ResponseDispatcher;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Hashtable;

import org.json.JSONException;

/**
 * 以 POST 发送 JSON 请求包文，由 ResponseDispatcher 解析回复包文，在 UI 线程回调结果。
 * 服务器地址取自字符串设置 dk_server_address，代码中的地址只用其路径。
 */
public class RequestManager implements RequestSender {

	private static final int TIMEOUT_MS = 15000;
	private static RequestManager instance;

	/** 服务器地址，为 null 时读取字符串设置 dk_server_address */
	public static String serverAddress;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Hashtable<Integer, ResponseListener> pending = new Hashtable<Integer, ResponseListener>();
	private int lastRequestId;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * 把代码中的地址换成设置中的服务器，保留路径
	 */
	public static String resolve(String url) throws java.net.MalformedURLException {
		String address = serverAddress;
		if (address == null) {
			Context context = DKPlatform2.getInstance().getApplicationContext();
			address = context.getString(ResourceUtil.getStringId(context, "dk_server_address"));
		}
		URL original = new URL(url);
		return address + original.getFile();
	}

	@Override
	public int sendRequest(final String url, final int tag, final String body, ResponseListener listener) {
		final int requestId;
		synchronized (this) {
			requestId = ++lastRequestId;
		}
		pending.put(requestId, listener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				execute(url, tag, body, requestId);
			}
		}).start();
		return requestId;
	}

	@Override
	public void cancelRequest(int requestId) {
		pending.remove(requestId);
	}

	private void execute(String url, int tag, String body, int requestId) {
		String answer;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				deliverError(tag, requestId, DkZBSErrorCode.DK_NET_GENER_ERROR, "http " + conn.getResponseCode());
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			answer = data.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			deliverError(tag, requestId, DkZBSErrorCode.DK_NET_TIME_OUT, "timeout");
			return;
		} catch (Exception e) {
			deliverError(tag, requestId, DkZBSErrorCode.DK_NET_GENER_ERROR, String.valueOf(e));
			return;
		}
		try {
			BaseResponse response = ResponseDispatcher.parse(tag, answer);
			if (response == null) {
				deliverError(tag, requestId, DkZBSErrorCode.DK_NET_DATA_ERROR, "no parser for tag " + tag);
			} else if (response.getErrorCode() != 0) {
				deliverError(tag, requestId, response.getErrorCode(), response.getErrorMsg());
			} else {
				deliver(tag, requestId, response);
			}
		} catch (JSONException e) {
			deliverError(tag, requestId, DkZBSErrorCode.DK_JSON_PARSER_ERROR, e.getMessage());
		}
	}

	private void deliver(final int tag, final int requestId, final BaseResponse response) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ResponseListener listener = pending.remove(requestId);
				if (listener != null) {
					listener.onSuccess(tag, response, requestId);
				}
			}
		});
	}

	private void deliverError(final int tag, final int requestId, final int code, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ResponseListener listener = pending.remove(requestId);
				if (listener != null) {
					listener.onError(tag, requestId, code, msg);
				}
			}
		});
	}
}
