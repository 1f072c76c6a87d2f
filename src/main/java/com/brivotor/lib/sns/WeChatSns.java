/*
 * Shares web page messages through the WeChat SDK. The constructor reads the app key from the
 * string resource named appkey_4, then calls authorize, which creates and registers the IWXAPI
 * that sendWebpage later uses. share ignores any message that is not a WebpageMessage and never
 * invokes its callback.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatSns extends A5SnsBase{
	private IWXAPI api;
	private String appKey = "";

	
	public WeChatSns(Activity activity) {
		super(activity);
		String PackageName = activity.getPackageName();
		appKey = activity.getString(CommUtils.getResString(PackageName,"appkey_4") );
		authorize(null);
	}

	private void sendWebpage(WebpageMessage message) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = message.getUrl();

		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		msg.title = message.getTitle();
		msg.description = message.getText();
		if (message.getThumbnail() != null) {
			Bitmap thumbmp = message.getThumbnail();
			ByteArrayOutputStream out;
			out = new ByteArrayOutputStream();
			// The caller's thumbnail bitmap is recycled once it is encoded, so it cannot be drawn
			// or shared again afterwards.
			thumbmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			thumbmp.recycle();
			byte[] bytes = out.toByteArray();
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.thumbData = bytes;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond suffix gives each request its own transaction string: "webpage" followed
		// by the current millisecond count.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// 1 = share to the timeline
		req.scene = 1;
		boolean apiFlag = api.sendReq(req);
		// The result of sendReq is only logged; nothing reports success or failure back to the
		// caller.
		Log.e("sendMsg", apiFlag+"");
	}
	
	@Override
	public void authorize(final A5SnsCallback callback) {
		api = WXAPIFactory.createWXAPI(hostActivity,appKey, false);
		api.registerApp(appKey);
	}

	@Override
	public void share(A5SnsMsg msg, final A5SnsCallback callback) {
		if (msg instanceof WebpageMessage) {
			sendWebpage((WebpageMessage)msg);
		}
	}

}
