/*
 * Provides the shared plumbing for the weibo-style sharers. The constructor loads the server
 * prefix from the "a5_weibo_server" string resource and binds a Handler that delivers messages to
 * handleMessage, which subclasses override to turn worker results into callback calls. The message
 * "what" codes combine a request type with the Error bit. readResponseBody turns an HTTP response
 * into text for the subclasses' parsers.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivotor.lib.util.CommUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * 微博分享基类
 */
public abstract class A5WeiboBase extends A5SnsBase implements Handler.Callback {
	
	/** 无错误 */
	public static final int NoError = 0x7FFFFFF;
	
	/** 错误上报 */
	public static final int Error = 0x8000000;
	
	/** 请求类型:授权 */
	public static final int AccessTokenRequest = 1;
	
	/** 请求类型:发布消息 */
	public static final int SendMessage = 2;

	/** 上下文 */
	protected Context context = null;
	
	/** 消息处理 */
	protected Handler handler = null;
	
	/** 会话数据 */
	protected WeiboData session = new WeiboData();
	
	/** 回调 */
	protected A5SnsCallback callback = null;
	
	/** 微博服务器地址的前缀(字符串 a5_weibo_server，正式为 https://) */
	protected String server = null;
	
	/**
	 * 构造
	 * @param activity activity
	 */
	public A5WeiboBase(Activity activity) {
		super(activity);
		context = activity.getApplicationContext();
		server = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_weibo_server"));
		// The handler is bound to the constructing thread's looper, so messages posted from any
		// thread are handled on that thread.
		handler = new Handler(this);
	}
	
	/**
	 * 分享至微博
	 * @param message 微博信息
	 * @param callback 回调
	 */
	public void shareToWeibo(final A5WeiboMsg message, final A5SnsCallback callback) {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false marks the message as unhandled.
		return false;
	}

	/**
	 * 读取HTTP请求返回，返回一个String对象
	 * @param response HTTP请求返回
	 * @return String对象
	 */
	protected String readResponseBody(final HttpResponse response) {
		HttpEntity entity = response.getEntity();
		String result = "";
		try {
			InputStream is = entity.getContent();
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			Header header = response.getFirstHeader("Content-Encoding");
			if (header != null) {
				// Lower-casing with the root locale makes the gzip check case-insensitive, so
				// "GZIP" also matches.
				String contentEncoding = header.getValue().toLowerCase(new Locale(""));
				if (contentEncoding.indexOf("gzip") > -1) {
					is = new GZIPInputStream(is);
				}
			}
			byte[] tempbytes = new byte[512];
			int byteread = 0;
			while ((byteread = is.read(tempbytes)) != -1) {
				bais.write(tempbytes, 0, byteread);
			}
			// The body is decoded as UTF-8 only after the whole stream is read, so an
			// IllegalStateException or IOException at any point leaves result as the empty string.
			result = new String(bais.toByteArray(), "UTF-8");
		} catch (IllegalStateException e) {
			
		} catch (IOException e) {
			
		}
		return result;
	}
}
