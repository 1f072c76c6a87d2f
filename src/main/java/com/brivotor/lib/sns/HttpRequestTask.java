/*
 * Runs one HTTP request on a new thread and passes the outcome to an A5WeiboHttpListener together
 * with the caller's requestCode. The static helpers build a task and start a Thread for it. run()
 * then picks the request kind from method: 1 builds a POST and 2 a GET. For a POST, entityMode 2
 * sends the prebuilt MultipartEntity, and any other value URL-encodes params as UTF-8. The
 * listener is called on that worker thread, with the response on success or null when execution
 * throws.
 */
package com.brivotor.lib.sns;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequestTask implements Runnable{

	private String url;
	private int method;
	private List params;
	private A5WeiboHttpListener listener = null;
	private int requestCode = -1;
	MultipartEntity entity = null;
	/**
	 * A value of 2 selects the multipart entity in run(); the list-based constructor always leaves
	 * it at 0.
	 */
	private int entityMode = 0;
	
	
	
	public HttpRequestTask(int method, String path,
			List params,A5WeiboHttpListener httpListener, int requestCode) {
		super();
		this.url = path;
		this.method = method;
		this.params = params;
		this.listener = httpListener;
		this.requestCode = requestCode;
		this.entityMode = 0;
	}
	
	public HttpRequestTask(int method, String path,
			MultipartEntity entity ,A5WeiboHttpListener httpListener, int requestCode, int entityMode) {
		super();
		this.url = path;
		this.method = method;
		this.entity = entity;
		this.listener = httpListener;
		this.requestCode = requestCode;
		this.entityMode = entityMode;
	}
	
	/**
	 * Always a POST (method 1) with form-encoded params. It returns at once, and the result
	 * arrives later through the listener.
	 */
	public static void execute(String url, List params, A5WeiboHttpListener httpListener, int requestCode){
		Runnable httpRequest = new HttpRequestTask(1, url, params, httpListener, requestCode);
		Thread thread = new Thread(httpRequest);
		thread.start();
	}
	
	public static void executeMultipart(String url, MultipartEntity entity, A5WeiboHttpListener httpListener, int requestCode){
		Runnable httpRequest = new HttpRequestTask(1, url, entity, httpListener, requestCode, 2);
		Thread thread = new Thread(httpRequest);
		thread.start();
	}

	@Override
	public void run() {
		HttpRequestBase httpRequestBase = null;
		if (method == 1) {
			HttpPost httpPost = new HttpPost(url);
			if (entityMode == 2) {
				httpPost.setEntity(entity);
			}else
			    try {
				    httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			httpRequestBase = httpPost;
		}else if (method == 2) {
			HttpGet httpGet = new HttpGet(url);
			httpRequestBase = httpGet;
		}
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response;
		try {
			// A new DefaultHttpClient is created for every task, so nothing is shared between
			// requests.
			response = httpClient.execute(httpRequestBase);
			if (listener != null) {
				listener.onHttpFinish(response, requestCode);
			}
			// Returning here keeps the listener from also receiving the null call below.
			return ;
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		// Reached only after a ClientProtocolException or IOException; null tells the listener
		// that no response exists.
		if (listener != null) {
			listener.onHttpFinish(null, requestCode);
		}
	}

}
