/*
 * Shares by handing text, or text plus a re-encoded image, to another app through the system share
 * chooser instead of calling a web API. Because of this, authorize needs no login and reports
 * success with code 0 at once. share takes the image path from an A5WeiboMsg, writes a copy to
 * external storage and attaches its file URI. The listener hears only about image failures, each
 * reported with code 16 and empty text.
 */
package com.brivotor.lib.sns;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 微信分享
 */
public class WeChatShare extends A5WeiboBase {

	/**
	 * 构造
	 * @param activity activity
	 */
	public WeChatShare(Activity activity) {
		super(activity);
	}

	@Override
	public void authorize(A5SnsCallback listener) {
		// 微信不需要授权
		listener.onSuccess(0);
	}

	@Override
	public void share(A5SnsMsg message, A5SnsCallback listener) {
		// The cast throws ClassCastException for any message that is not an A5WeiboMsg.
		String url = ((A5WeiboMsg)message).getPic_url();
		if (url != null) {
			Log.d("A5SNS_SHARE", "1");
			Bitmap bitmap = BitmapFactory.decodeFile(url);
			if (bitmap != null) {
				Log.d("A5SNS_SHARE", "1");
				Bitmap bitmap_sized = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The image is re-encoded as JPEG at full quality and written to the external
				// storage root, outside this app's private cache.
				bitmap_sized.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				OutputStream out = null;
				File file = null;
				try {
					file = new File(Environment.getExternalStorageDirectory(), "hcpicture.png");
					out = new BufferedOutputStream(new FileOutputStream(file));
					byte[] a = baos.toByteArray();
					out.write(a);
				} catch(IOException e){
					e.printStackTrace();
					file = null;
				} finally {
					try {
						baos.close();
						out.close();
					} catch (Exception e) {
						Log.d("A5SNS_SHARE", "close stream");
						e.printStackTrace();
						file = null;
					}
				}
				if (file != null) {
					Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
					intent.setType("image/*");
					// The send intent targets a fixed component in another package and is wrapped
					// in a chooser below.
					ComponentName cop = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");  
					intent.setComponent(cop);
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, message.getText());
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					intent.putExtra("Kdescription", message.getText());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// No success is reported; once the chooser starts, the outcome is left to the
					// other app.
					hostActivity.startActivity(Intent.createChooser(intent, "分享"));		
				} else {
					listener.onFail(16, "");
				}
			} else {
				listener.onFail(16, "");
			}
		} else {
			// Without an image path, a plain-text send goes to the chooser with no fixed target
			// component.
			Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, message.getText());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			hostActivity.startActivity(Intent.createChooser(intent, "分享"));		
		}
	}
}
