/*
 * Static helpers shared across the app. Resource, toast, vibration and memory helpers go through
 * the activity stored by attachActivity, and toasts and bitmap decoding use the context from
 * setAppContext, so both must be set before those calls. The rest are self-contained: clamping,
 * interpolation, easing and weighted random picks; bit-mask helpers for packed status ints;
 * readers for lines, text, bytes and gzip data from streams; plus file, network and date helpers.
 */
package com.raldador.tar.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raldador.tar.data.Rect;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class Utils {

	private static Context context = null;
	/**
	 * detachActivity clears this only when the same activity is passed, so a late detach from an
	 * old activity does not drop a newer one.
	 */
	private static Activity activity = null;
	public static Object leak = null;

	/**
	 * Cached by getSpeed5AGDir on its first call.
	 */
	private static String strLocalPath;

	/**
	 * XOR key shared by encryptNumber and decryptNumber; XOR with the same key undoes itself, so
	 * both methods do the same operation.
	 */
	public static int SECRET_KEY = 0xAABBCDEF;

	public static void setAppContext(Context _context) {
		Utils.context = _context;
	}

	public static Context getAppContext() {
		return Utils.context;
	}

	public static void attachActivity(Activity activity) {
		Utils.activity = activity;
	}

	public static void detachActivity(Activity activity) {
		if (Utils.activity != null && Utils.activity == activity) {
			Utils.activity = null;
		}
	}

	public static Activity getActivity() {
		return Utils.activity;
	}
	/**
	 * Returns MemoryInfo.availMem, the available memory in bytes; needs an attached activity.
	 */
	public static long getSystemMemorySize() {
		ActivityManager manager = ActivityManager.class.cast(Utils.getActivity().getSystemService(Context.ACTIVITY_SERVICE));

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(mi);

		return mi.availMem;

	}	
	
	/**
	 * Cuts at the first dot, e.g. "vfx_game_lose_1.mp3" becomes "vfx_game_lose_1"; a dot at index
	 * 0 is kept. getIdentifier returns 0 when no raw resource has that name.
	 */
	public static int rawID(String name) {
		String s = name;
		int n = name.indexOf(".");
		if (n > 0) {
			s = name.substring(0, n);
		}
		return Utils.activity.getResources().getIdentifier(s, "raw", Utils.activity.getPackageName());
	}

	public static InputStream rawIS(String name) {
		final int rid = rawID(name);

		// Only logs; openRawResource with id 0 then throws Resources.NotFoundException.
		if (rid == 0) {
			Log.e("TAR", "未找到资源文件:" + name);
		}

		return Utils.activity.getResources().openRawResource(rid);
	}

	/**
	 * Returns null when the resource cannot be opened or is not gzip data, so callers must check
	 * for null.
	 */
	public static InputStream rawGZIS(String name) {
		GZIPInputStream in = null;
		try {
			in = new GZIPInputStream(rawIS(name));
		}
		catch (Exception ex) {
			Debug.loge("TAR_UTILS", "file " + name + " not found");
		}
		return in;
	}

	public static InputStream assetIS(String name) throws Exception {
		return Utils.activity.getResources().getAssets().open(name);
	}

	/**
	 * Like rawGZIS but for assets, returning null on any failure without logging.
	 */
	public static InputStream assetGZIS(String name) {
		GZIPInputStream in = null;
		try {
			in = new GZIPInputStream(assetIS(name));
		}
		catch (Exception ex) {
		}
		return in;
	}

	// resString has the form "R.<type>.<name>"
	public static int getResourceID(String resString) {
		// E.g. "R.layout.speed_toast" splits into R, layout, speed_toast and looks up name
		// speed_toast of type layout; fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] param = resString.split("\\.");
		int resId = Utils.activity.getResources().getIdentifier(param[2], param[1], Utils.activity.getPackageName());
		return resId;
	}

	public static int getScreenWidth() {
		return (int) ScreenManager.sharedScreenManager().getOrgWidth();
	}

	public static int getScreenHeight() {
		return (int) ScreenManager.sharedScreenManager().getOrgHeight();
	}

	public static void showNotificationToast(String sMessagtxt) {

		LayoutInflater starttoast = Utils.activity.getLayoutInflater();
		View viewstart = starttoast.inflate(getResourceID("R.layout.speed_toast"), null);
		TextView ttxt = (TextView) viewstart.findViewById(getResourceID("R.id.toasttext"));
		ttxt.setText(sMessagtxt);

		Toast toastStart = new Toast(Utils.getAppContext());
		// Centered on screen and shifted 40 pixels down; duration 0 is Toast.LENGTH_SHORT.
		toastStart.setGravity(Gravity.CENTER, 0, 40);
		toastStart.setDuration(0);
		toastStart.setView(viewstart);

		toastStart.show();
	}
	
	public static void vibrate() {
		Vibrator vibrator = (Vibrator) Utils.activity.getSystemService(Activity.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
	
	public static boolean isLowEndDevice() {
		int sdk_ver = Build.VERSION.SDK_INT;
		Log.v("Android Version",Integer.toString(sdk_ver));
		// API levels below 14 count as low-end.
		if(sdk_ver < 14){
			return true;
		}
		else{
			return false;
		}		
	}

	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ 
	// Math utils
	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	public static float clamp(float min, float max, float v) {
		// Tests max before min, so if min > max the result is max; e.g. clamp(0, 3, 5) gives 3.
		return v > max ? max : (v < min ? min : v);
	}

	public static int clamp(int min, int max, int v) {
		return v > max ? max : (v < min ? min : v);
	}

	public static float lerp(float from, float to, float cur) {
		return from + (to - from) * cur;
	}

	public static float lerpSafe(float from, float to, float cur) {
		// cur is clamped to [0, 1], so the result stays between from and to; lerpSafe(10, 20, 1.5)
		// gives 20.
		return lerp(from, to, clamp(0, 1, cur));
	}

	/**
	 * Each component is interpolated with lerpSafe into a new vector; from and to are not changed.
	 */
	public static SimpleVector lerp(SimpleVector from, SimpleVector to, float cur) {
		SimpleVector ret = new SimpleVector();
		ret.x = lerpSafe(from.x, to.x, cur);
		ret.y = lerpSafe(from.y, to.y, cur);
		ret.z = lerpSafe(from.z, to.z, cur);

		return ret;
	}

	public static float randomInRange(float min, float max) {
		float ret = (float) (min + (max - min) * Math.random());

		// Math.random is below 1, and the clamp keeps float rounding from exceeding max.
		return clamp(min, max, ret);
	}

	// returns a value in [min, max)
	public static int randomInRange(int min, int max) {
		// E.g. min=2, max=5: floor(2 + 3*r) is 2, 3 or 4, and the clamp to max-1 keeps rounding
		// from yielding 5.
		int ret = (int) Math.floor(min + (max - min) * Math.random());

		return clamp(min, max - 1, ret);
	}

	/**
	 * Builds 100 slots where bucket i fills about 100*percentages[i] of them; bucket 0 gets one
	 * slot in each of counts[0] equal segments, spreading it evenly, and the other buckets fill
	 * the remaining slots in shuffled order. E.g. [0.25, 0.5, 0.25] gives counts 25, 50, 25 and a
	 * step of 4, so one 0 lands in each of [0,4), [4,8) and so on.
	 */
	public static int[] flatRandom(float[] percentages) {
		int[] counts = new int[percentages.length];
		int t = 0;

		for (int i = 0; i < counts.length - 1; ++i) {
			int c = Math.round(100 * percentages[i]);
			counts[i] = c;
			t += c;
		}
		// The last bucket takes the remainder so counts add up to exactly 100 after rounding.
		counts[counts.length - 1] = 100 - t;


		int[] flatOrder = new int[counts[0]];
		float flatStep = (float) 100 / (float) counts[0];
		for (int i = 0; i < counts[0]; ++i) {
			// Each segment's end is the next segment's start, so the chosen positions strictly
			// increase, which the merge loop below relies on.
			int s = Math.round(i * flatStep);
			int e = Math.round((i + 1) * flatStep);
			flatOrder[i] = randomInRange(s, e);
		}

		int[] others = new int[100 - counts[0]];
		int idx = 0;
		for (int i = 1; i < counts.length; ++i) {
			int c = counts[i];
			for (int j = 0; j < c; ++j) {
				others[idx] = i;
				++idx;
			}
		}
		int[] othersOrder = randomPerm(100 - counts[0]);

		int[] result = new int[100];
		int fidx = 0;
		int oidx = 0;
		// Walks slots in order: a slot matching the next flat position gets bucket 0, any other
		// takes the next shuffled entry of others.
		for (int i = 0; i < result.length; ++i) {
			if (fidx < flatOrder.length && i == flatOrder[fidx]) {
				result[i] = 0;
				++fidx;
			}
			else {
				result[i] = others[othersOrder[oidx]];
				++oidx;
			}
		}

		return result;
	}

	/**
	 * Builds a random permutation of 0..size-1 by drawing and removing a random remaining element
	 * each step; size 0 gives an empty array.
	 */
	public static int[] randomPerm(int size) {
		ArrayList<Integer> group = new ArrayList<Integer>(size);
		for (int i = 0; i < size; ++i) {
			group.add(new Integer(i));
		}

		int[] result = new int[size];
		for (int i = 0; i < size; ++i) {
			int n = group.size();
			int idx = randomInRange(0, n);
			result[i] = group.get(idx).intValue();
			group.remove(idx);
		}

		return result;
	}

	public static int randomBucketFromPercentage(float[] percentage) {
		// Cumulative bounds, e.g. [0.2, 0.5, 0.3] gives [0, 0.2, 0.7, 1.0]; r=0.45 falls in [0.2,
		// 0.7] and returns 1. A value on a shared bound goes to the lower bucket because the first
		// match wins.
		float[] grade = new float[percentage.length + 1];
		grade[0] = 0.0f;
		for (int i = 0; i < grade.length - 1; ++i) {
			grade[i + 1] = grade[i] + percentage[i];
		}

		float r = randomInRange(0.0f, 1.0f);

		for (int i = 0; i < grade.length - 1; ++i) {
			if (grade[i] <= r && grade[i + 1] >= r) {
				return i;
			}
		}

		// Reached when r lies beyond the last bound, as when the percentages sum to less than 1.
		return 0;
	}

	// Easing of t in [0, 1] (t is clamped to that range).
	// style: 0 = linear, 1 = cubic ease-out, 7 = rise to 1 and back,
	// 5 = back (param is the overshoot, default 1.70158), 3 = elastic.
	// Any other style returns 0.
	public static float interpolate(float t, float style, float param) {
		
		// Out-of-range t is clamped before any style applies, and style 0 returns t unchanged.
		if (t <= 0)
		{
			t = 0;
		}
		else if (t >= 1)
		{
			t = 1;
		}
		else if (style != 0)
		{
			if (style == 1)
			{
				// Cubic ease-out, e.g. t=0.5 becomes -0.5, then -0.125 + 1 = 0.875.
				t--;
				t = t * t * t + 1;
			}
			else if (style == 7)
			{
				// Rises over the first half and falls back over the second, e.g. 0.25 and 0.75
				// both give 0.5.
				if (t <= 0.5f)
				{
					t *= 2;
				}
				else
				{
					t = 1 - (t - 0.5f) * 2;
				}
			}
			else if (style == 5)
			{
				if (t <= 0)
				{
					t = 0;
				}
				else if (t >= 1)
				{
					t = 1;
				}
				else
				{
					float s;
					// A param of 0 or below picks the default overshoot. With 1.70158 and t=0.8:
					// t-1=-0.2, (2.70158*-0.2 + 1.70158)=1.161, times 0.04 is 0.046, plus 1 gives
					// 1.046, overshooting 1.
					if (param <= 0)
					{
						s = 1.70158f;
					}
					else
					{
						s = param;
					}
					t--;
					t = t*t*((s+1)*t + s) + 1; 
				}
			}
			else if (style == 3)
			{
				if (t <= 0)
				{
					t = 0;
				}
				else if (t >= 1)
				{
					t = 1;
				}
				else
				{
					// A shrinking envelope times a sine of period 0.5 shifted by 0.125, plus 1; at
					// t=0.5 the envelope is about 0.134 and the sine is -1, giving about 0.866.
					float p = 0.125f;
					t = (float)((1 - Math.sqrt(1 - (t - 1) * (t - 1))) * 1.0 * Math.sin((t - p) * 2.0 * Math.PI / 0.5) + 1);
				}
			}
			else
			{
				t = 0;
			}
		}
		
		return t;
		
	}

	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ 
	// Flags utils
	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	public static boolean isStatus(int status, int flag, int mask) {
		int masked = (status & mask);
		// True only when the masked field equals flag exactly; e.g. status 0x34, mask 0x0F, flag
		// 0x04 gives 0x04 and true.
		return ((status & mask) == flag);
	}

	public static int setStatus(int status, int flag, int mask) {
		// Replaces the bits under mask with flag, e.g. status 0x34, mask 0x0F, flag 0x02 gives
		// 0x32; flag bits outside mask are set too.
		status = (status & ~mask) | flag;
		return status;
	}

	public static boolean isBeyondStatus(int status, int flag, int mask) {
		// Compares the masked field as a number, which suits fields holding ordered stages.
		return ((status & mask) >= flag);
	}

	public static boolean hasStatus(int status, int flag, int mask) {
		// True if any bit of flag lies inside mask and is set in status.
		return ((status & mask & flag) != 0);
	}

	public static int clearStatus(int status, int flag) {
		return status & (~flag);
	}

	public static boolean isPointInRect(int px, int py, int rx, int ry, int rw, int rh) {
		// Half-open: points on the right or bottom edge are outside.
		return px >= rx && px < rx + rw && py >= ry && py < ry + rh;
	}

	// direction: -1 scales both axes, 0 only width, 1 only height; the rect keeps its center
	public static Rect resizeRect(int x, int y, int width, int height, float scale, int direction) {
		float scaleX = 1;
		float scaleY = 1;

		if (direction == -1 || direction == 0) {
			scaleX = scale;
		}

		if (direction == -1 || direction == 1) {
			scaleY = scale;
		}

		// E.g. x=10, width=20, scale 0.5, direction -1: center 20, new width 10, new x 15.
		float originX = x + Math.round(width * 0.5f);
		float originY = y + Math.round(height * 0.5f);

		float w = Math.round(width * scaleX);
		float h = Math.round(height * scaleY);

		int newX = Math.round(originX - w * 0.5f);
		int newY = Math.round(originY - h * 0.5f);

		return new Rect(newX, newY, Math.round(w), Math.round(h));
	}

	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ 
	// Resource utils
	// ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	public static String readLine(InputStream is) throws Exception {
		// Reads byte by byte up to '\n' or end of stream and decodes with the platform charset.
		// Text from the last '\r' on is dropped, trimming CRLF endings. An empty line before more
		// data gives "", and null comes only at end of stream with nothing read.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		while (true) {
			int ch = is.read();
			if (ch == -1 || ch == '\n') {
				String line = new String(baos.toByteArray());

				if (line.length() > 0 && line.lastIndexOf('\r') != -1) {
					line = line.substring(0, line.lastIndexOf('\r'));
				}

				if (ch == -1 && line.length() <= 0) {
					line = null;
				}

				return line;
			}

			baos.write(ch);
		}
	}

	/**
	 * Returns null, not an empty array, when the stream has no lines.
	 */
	public static String[] readAllLines(InputStream is) throws Exception {
		ArrayList<String> lines = new ArrayList<String>();

		String line = readLine(is);
		for (; line != null; line = readLine(is)) {
			lines.add(line);
		}

		if (lines.size() > 0) {
			String[] ss = new String[lines.size()];
			for (int i = 0; i < lines.size(); ++i) {
				ss[i] = lines.get(i);
			}

			return ss;
		}

		return null;
	}

	public static String readFullText(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		while (true) {
			int ch = is.read();
			if (ch == -1) {
				return new String(baos.toByteArray());
			}

			baos.write(ch);
		}
	}

	/**
	 * Finds the first occurrence of key, then the next '=' after it, and returns the text up to
	 * the next newline; e.g. "a=1\nb=2" with key "b" gives "2". The key matches as a substring,
	 * and null comes back when it is absent.
	 */
	public static String getValue(String full, String key) {
		String value = null;
		if (full != null && key != null) {
			int idx = full.indexOf(key);
			int idx1 = full.indexOf('=', idx + key.length());
			if (idx >= 0) {
				value = full.substring(idx1 + 1);
				int cp = value.indexOf('\n');
				if (cp != -1) {
					value = value.substring(0, cp);
				}
			}
		}
		return value;
	}

	/**
	 * If the charset is unsupported, the content is returned unencoded.
	 */
	public static String urlEncode(String content, String charset) {
		String ret;
		try {
			ret = URLEncoder.encode(content, charset);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			ret = content;
		}

		return ret;
	}

	/**
	 * E.g. "fire.png" with frame 3 gives "fire_3.png"; a key without a dot makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String getSequenceFileName(String key, int frame) {
		int p = key.lastIndexOf('.');
		String base = key.substring(0, p);
		String ext = key.substring(p);

		return String.format("%s_%d%s", base, frame, ext);
	}

	/**
	 * Copies in 1 KB chunks until end of stream; the stream is left open.
	 */
	public static byte[] readFully(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		byte[] chunk = new byte[1024];

		while (true) {
			len = is.read(chunk);
			if (len == -1) {
				return baos.toByteArray();
			}

			if (len > 0) {
				baos.write(chunk, 0, len);
			}
		}
	}

	// The stream starts with an int (the original size), followed by gzip data
	public static byte[] unzipFully(InputStream is) throws Exception {
		DataInputStream dis = new DataInputStream(is);

		// Reading this big-endian int moves the stream past the prefix so GZIPInputStream starts
		// at the gzip header; the output length comes from the gzip data.
		int orgSize = dis.readInt();

		GZIPInputStream zip = new GZIPInputStream(dis);

		return readFully(zip);
	}

	public static void ensurePath(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// mkdirs also creates missing parent folders; its result is ignored.
			file.mkdirs();
		}
	}

	/**
	 * Overwrites any existing file using the platform charset; failures are only printed.
	 */
	public static void writeToFile(StringBuffer buf, String path) {
		try {
			File file = new File(path);
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buf.toString().getBytes());
			fos.flush();
			fos.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same as the StringBuffer overload but writes the bytes as given.
	 */
	public static void writeToFile(byte[] data, String path) {
		try {
			File file = new File(path);
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
			fos.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * On the first call: the external storage root plus "/speed/" when mounted, otherwise an empty
	 * string. The result is cached, so a later mount is not picked up.
	 */
	public static String getSpeed5AGDir() {
		if (Utils.strLocalPath == null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				Utils.strLocalPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/speed/").toString();
			}
			else {
				Utils.strLocalPath = "";
			}
		}
		return Utils.strLocalPath;
	}
	
	public static Bitmap getBitmap(int resId) {

		// Decode a raw resource as an RGB_565 bitmap

		BitmapFactory.Options opt = new BitmapFactory.Options();

		// RGB_565 uses 2 bytes per pixel and has no alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;

		opt.inInputShareable = true;

		InputStream ins = getAppContext().getResources().openRawResource(resId);

		Bitmap bt = BitmapFactory.decodeStream(ins, null, opt);

		return bt;
		}
	
	public static void cleanBitmap(Bitmap bmp) {
    	// A bitmap that is already recycled is left alone; a null bitmap throws.
    	if(!bmp.isRecycled()) { 

    	    bmp.recycle(); System.gc(); 
  
    	} 		
	}
	
	/**
	 * 判断网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public static int encryptNumber(int orgData) {
		// Applying the XOR twice returns the input, so decryptNumber(encryptNumber(n)) == n.
		return orgData^SECRET_KEY;
	} 

	public static int decryptNumber(int orgData) {
		return orgData^SECRET_KEY;
	}
	
	public static int daysBetween(long date1,long date2)
	{
	    // 1000*3600*24 = 86,400,000 ms per day fits in an int; the division truncates, so 36 hours
	    // counts as 1 day, and abs makes the argument order irrelevant.
	    int between_days=(int)((date2-date1)/(1000*3600*24));

	    return Math.abs(between_days);
	}
	
	 public static void restartApplication(Activity context) {
	     // Relaunches the package's launch activity with CLEAR_TOP, then finishes the given
	     // activity.
	     final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     context.startActivity(intent);
	     context.finish();
	 }	
}
