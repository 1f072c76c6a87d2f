/*
 * Captures a view's drawing cache as a Bitmap and writes bitmaps to files, choosing PNG or JPEG
 * from the path suffix.
 */
package com.raldador.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class Screenshot {
	/**
	 * 从View获取bitmap
	 * 
	 * @param v
	 * @return
	 */
	public static Bitmap getBitmap(View v) {
		// This leaves drawing cache enabled on the view, and the Bitmap returned is the view's own
		// cache.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap bmp = v.getDrawingCache();
		return bmp;
	}

	/**
	 * 获取Activity的截屏
	 * 
	 * @param activity
	 * @return
	 */
	public static Bitmap getScreenshot(Activity activity) {
		return getBitmap(activity.getWindow().getDecorView());
	}

	/**
	 * bitmap输出到文件
	 * 
	 * @param bmp
	 *            bitmap对象
	 * @param path
	 *            路径, 文件需要带jpg或者png的后缀
	 * @return 是否保存成功
	 */
	public static boolean saveToFile(Bitmap bmp, String path) {
		boolean ret = false;
		try {
			File f = new File(path);
			// A path that is an existing directory returns false at once.
			if (f.isDirectory())
				return false;
			// A bare file name has no parent, so the NullPointerException is caught and the method
			// returns false.
			f.getParentFile().mkdirs();
			if (bmp != null) {
				Bitmap.CompressFormat format;
				// "a.PNG" becomes PNG after lowercasing, while any other suffix, or none, falls
				// back to JPEG.
				if (path.toLowerCase().endsWith("png")) {
					format = Bitmap.CompressFormat.PNG;
				} else {
					format = Bitmap.CompressFormat.JPEG;
				}
				FileOutputStream out = new FileOutputStream(f);
				// Quality is 100, and PNG output ignores this value.
				bmp.compress(format, 100, out);
				out.close();
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
