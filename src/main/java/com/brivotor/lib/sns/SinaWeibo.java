/*
 * Shares text or text-plus-image posts through an OAuth2 authorization-code flow against the
 * api.weibo.com endpoints. When share finds no valid token, it keeps the message and calls
 * authorize, whose web dialog reports the redirect URL to onComplete. onComplete extracts the code
 * and requests a token, and onHttpFinish parses the JSON reply into session. Every outcome is
 * posted to the handler as a "what" code, so handleMessage runs the callbacks, saves the token and
 * expiry under the "_2" preference keys, and re-runs share for the pending message.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.util.CommUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SinaWeibo extends A5WeiboBase implements A5WebViewListener, A5WeiboHttpListener {
	
	/**
	 * Static, so the activity of the most recently constructed instance supplies the cache
	 * directory for every instance.
	 */
	private static Activity activity;
	
	private A5WeiboMsg message = null;
	
	/**
	 * 构造
	 * @param activity activity
	 */
	public SinaWeibo(Activity activity) {
		super(activity);
		
		SinaWeibo.activity = activity;
		session.clientId = activity.getString(CommUtils.getResString(activity.getPackageName(), "appkey_2"));
		session.clientSecret = activity.getString(CommUtils.getResString(activity.getPackageName(), "appsecret_2"));
		session.redirectUri = activity.getString(CommUtils.getResString(activity.getPackageName(), "redirect_url_2"));
		SharedPreferences pref = A5Lib.A5Sns.getPreference();
		// The stored expiry is the absolute epoch-second value written by handleMessage, not a
		// relative lifetime.
		session.setAccessToken(pref.getString("access_token_2", null));
		session.setExpiresIn(pref.getString("expires_in_2", null));
	}
	
	@Override
	public void authorize(A5SnsCallback listener) {
		this.callback = listener;
		new WebAuthDialog(hostActivity, server + "api.weibo.com/oauth2/authorize?client_id="
			+ session.clientId + "&redirect_uri=" + session.redirectUri + "&display=mobile"
			, session.redirectUri, this).show();
	}

	@Override
	public void share(A5SnsMsg message, final A5SnsCallback listener) {
		// callback is replaced on every call, so results of an earlier pending request go to the
		// latest listener.
		callback = listener;
			
		if (message instanceof A5WeiboMsg) {
			if (isTokenValid()) {
				A5WeiboMsg msg = (A5WeiboMsg)message;
				if (msg.getPic_url() != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(((A5WeiboMsg)message).getPic_url());
				    if (bitmap != null) {
						// Scaling to the bitmap's own width and height leaves its size unchanged.
						Bitmap bitmap_sized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
							, bitmap.getHeight(), true);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap_sized.compress(Bitmap.CompressFormat.PNG, 100, baos);
						OutputStream out = null;
						File file = null;
						try {
							// The image is re-encoded to a fixed cache file name, which each image
							// share overwrites.
							file = new File(activity.getCacheDir() + "/hcpicture.png");
							out = new BufferedOutputStream(new FileOutputStream(file));
							byte[] a = baos.toByteArray();
							out.write(a);
						} catch(IOException e){
							file = null;
						} finally {
							try {
								baos.close();
								out.close();
							} catch (Exception e) {
								file = null;
							}
						}
						MultipartEntity entities = new MultipartEntity();
						if (file != null) {
							try {
								entities.addPart("access_token", new StringBody(session.accessToken, Charset.forName("UTF-8")));
								entities.addPart("status", new StringBody(message.getText(), Charset.forName("UTF-8")));
								entities.addPart("pic", new FileBody(file));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// Image posts go to the upload endpoint as multipart; text-only posts
							// use the form-encoded update endpoint below.
							HttpRequestTask.executeMultipart(server + "upload.api.weibo.com/2/statuses/upload.json"
								, entities, this, SendMessage);
						} else {
							listener.onFail(SendMessage, "读取图片出错");
						}
				    } else {
				    	listener.onFail(SendMessage, "无法读取图片");
				    }
				} else {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("access_token", session.accessToken));
					params.add(new BasicNameValuePair("status", message.getText()));
					HttpRequestTask.execute(server + "api.weibo.com/2/statuses/update.json", params
						, this, SendMessage);
				}
			} else {
				// The message is kept so that handleMessage can call share again once a token has
				// been obtained.
				this.message = (A5WeiboMsg)message;
				authorize(listener);
			}
		} else {
			// 134217728 equals Error (0x8000000), so the failure code is the error bit itself with
			// no request type.
			listener.onFail(134217728, "参数类型错误");
		}
	}
	
	/** @return 令牌是否有效 */
	public boolean isTokenValid() {
		boolean valid = false;
		// expiresIn holds absolute epoch seconds. For example, a token granted at second 1,000,000
		// with expires_in 7200 is stored as "1007200" and is valid until the clock in seconds
		// reaches that value.
		if (session.expiresIn.length() > 0) {
			long current = System.currentTimeMillis() / 1000;
			long expiresIn = Long.parseLong(session.expiresIn);
			if (expiresIn > current) {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean error = false;
		String str = null;
		// Any "what" carrying the Error bit is a failure. Masking with Error - 1 (equal to
		// NoError) recovers the request type, so 0x8000002 becomes SendMessage (2).
		if ((msg.what & Error) != 0) {
			error = true;
			// msg.obj is the server's error text for API errors and null for messages sent with
			// sendEmptyMessage.
			str = (String) msg.obj;
			if (callback != null) {
				callback.onFail(msg.what & (Error - 1), str);
			}
		} else if (msg.what == AccessTokenRequest) {
			SharedPreferences pref = A5Lib.A5Sns.getPreference();
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("access_token_2", session.accessToken);
			editor.putString("expires_in_2", session.expiresIn);
			editor.commit();
			// A pending message means share started the authorization, so sharing resumes instead
			// of reporting success.
			if (message != null) {
				share(message, callback);
			} else {
				if (callback != null) {
					callback.onSuccess(msg.what);
				}
			}
		} else if (msg.what == SendMessage) {
			// Clearing the pending message stops a later authorization from re-posting it.
			message = null;
			if (callback != null) {
				callback.onSuccess(msg.what);
			}
		}
		return error;
	}

	@Override
	public void onComplete(String url) {
		// Without a '?' the index becomes 0 and the whole URL is parsed. For example,
		// "...?code=abc&state=x" yields the pairs code=abc and state=x.
		int p = url.indexOf("?") + 1;
		String code = null;
		url = url.substring(p, url.length());
		String[] vars = url.split("&");
		for (String v : vars) {
			String[] f = v.split("=");
			String k = f[0];
			String z = f[1];
			if (k.equals("code")) {
				code = z;
				String uri;
				session.code = code;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("client_id", session.clientId));
				params.add(new BasicNameValuePair("redirect_uri", session.redirectUri));
				params.add(new BasicNameValuePair("client_secret", session.clientSecret));
				params.add(new BasicNameValuePair("grant_type", session.grantType));
				params.add(new BasicNameValuePair("code", code));
				uri = server + "api.weibo.com/oauth2/access_token";
				HttpRequestTask.execute(uri, params, this, AccessTokenRequest);
				break;
			}
		}
		if (code == null) {
			// A redirect without a code is reported as an authorization failure.
			handler.sendEmptyMessage(Error | AccessTokenRequest);
		}
	}

	@Override
	public void onCancel() {
		handler.sendEmptyMessage(Error | AccessTokenRequest);
	}

	@Override
	public void onHttpFinish(HttpResponse response, int type) {
		// A null response means the request failed; the request type is carried in the error code.
		if (response == null) {
			handler.sendEmptyMessage(Error | type);
		} else {
			try {
				String json = readResponseBody(response);
				if (type == AccessTokenRequest) {
					JSONObject	object = new JSONObject(json);
					if (object.has("error_code")) {
						String error = object.getString("error");
						Message msg = new Message();
						msg.what = Error | type;
						msg.obj = error;
						handler.sendMessage(msg);
					} else {
						if (object.has("access_token")) {
							session.accessToken = object.getString("access_token");
						}
						if (object.has("expires_in")) {
							long expiresin = object.getLong("expires_in");
							long current = System.currentTimeMillis() / 1000;
							// expires_in is in relative seconds, so it is added to the current
							// epoch second to store the absolute expiry that isTokenValid checks.
							session.expiresIn = String.valueOf(expiresin + current);
						}
						// Success is reported only when the resulting expiry lies in the future.
						if (isTokenValid()) {
							handler.sendEmptyMessage(AccessTokenRequest);
						} else {
							handler.sendEmptyMessage(Error | type);
						}
					}
				} else if (type == SendMessage) {
					JSONObject object = new JSONObject(json);
					if (object.has("error_code")) {
						String error = object.getString("error");
						Message msg = new Message();
						msg.what = Error | type;
						msg.obj = error;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(SendMessage);
					}
				} else {
					handler.sendEmptyMessage(Error | type);
				}
			} catch (Exception ex) {
				handler.sendEmptyMessage(Error | type);
			}
		}
	}
}
