package com.brivotor.lib.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 同步的HTTP POST请求，参数按表单编码发送. 在调用者的线程中执行.
 */
public class HttpRequest {
	private final String url;
	private final ArrayList<HttpParam> params = new ArrayList<HttpParam>();

	public HttpRequest(String url) {
		this.url = url;
	}

	public void addParam(HttpParam param) {
		params.add(param);
	}

	public HttpResponse execute() throws IOException {
		StringBuilder body = new StringBuilder();
		for (HttpParam p : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
					.append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					content.write(buf, 0, n);
				}
				in.close();
			}
			return new HttpResponse(code, new String(content.toByteArray(), "UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
