package com.bridetra.starcraft.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bridetra.starcraft.DKZBSPlatform;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Image helpers.
 * 
 */
public class ImageHelper {
	/**
	 * Kept across releaseImageLoader, so a later initImageLoader reuses this cache instance
	 * instead of allocating a new one.
	 */
	static LruMemoryCache memoryCache;

	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions bigOptions;
	private static DisplayImageOptions stripOptions;
	private static DisplayImageOptions iconOptions;
	private static DisplayImageOptions squareAvatarOptions;
	private static DisplayImageOptions circleAvatarOptions;

	public static DisplayImageOptions memoryOptions;

	private static boolean cacheOnDisk = true;
	static {
		// A negative available size switches disk caching off for every option set built below.
		// The builders read cacheOnDisk when they are called, so this check must run first.
		long diskSize = DeviceInfo2.getExternalStorageAvailableBytes();
		if (diskSize < 0) {
			cacheOnDisk = false;
		}
		// The first use of this class needs the platform application context, because every option
		// set resolves its placeholder drawable through it.
		defaultOptions = buildOptionsForResource(ResourceUtil.getDrawableId(
				DKZBSPlatform.getInstance().getApplicationContext(), "dk_default_big"));
		bigOptions = buildOptionsForResource(ResourceUtil.getDrawableId(
                DKZBSPlatform.getInstance().getApplicationContext(), "dk_default_big"));
        stripOptions = buildOptionsForResource(ResourceUtil.getDrawableId(
                DKZBSPlatform.getInstance().getApplicationContext(), "dk_default_strip"));
        iconOptions = buildOptionsForResource(ResourceUtil.getDrawableId(
                DKZBSPlatform.getInstance().getApplicationContext(), "dk_default_icon"));
        squareAvatarOptions = buildOptionsForResource(ResourceUtil.getDrawableId(
                DKZBSPlatform.getInstance().getApplicationContext(), "square_avatar_default"));
		circleAvatarOptions = buildOptionsForResource(ResourceUtil.getDrawableId(
                DKZBSPlatform.getInstance().getApplicationContext(), "circle_avatar_default"));
		memoryOptions = buildCachedOptions(ResourceUtil.getDrawableId(
                DKZBSPlatform.getInstance().getApplicationContext(), "dk_default_big"));
	}

	/**
	 * Prevent instantiation of this class.
	 */
	private ImageHelper() {
	}

	/**
	 * Crops to a circle whose diameter is the shorter side. The source is drawn at its own size
	 * from the top-left corner, so a 200x100 bitmap gives a 100x100 output with the circle at
	 * centre (50, 50), radius 50, covering only the left square. Odd sizes use integer halves: 101
	 * gives centre and radius 50.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		int minSize = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight()
				: bitmap.getWidth();
		Bitmap output = Bitmap.createBitmap(minSize, minSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.parseColor("#BAB399"));
		
		// The circle's colour only supplies the mask. With SRC_IN, the bitmap drawn next keeps its
		// own colour where the circle is opaque and stays transparent elsewhere.
		canvas.drawCircle(minSize / 2, minSize / 2, minSize / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
	/**
	 * Decodes a local file at reduced size and 16-bit colour. Returns null when the file is
	 * missing or cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(String url) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		File file = new File(url);
		// Sample size by file length: under 30 KB gives 2, 30 KB up to 120 KB (60*1024*2) gives 3,
		// up to 240 KB gives 6, up to 480 KB gives 8, and anything larger gives 16. The decoder
		// rounds down to a power of two, so 3 acts as 2 and 6 as 4. A missing file keeps the
		// default and fails at the open below.
		if(file.exists()){
			/**图片越大，采样率越高**/
			if(file.length()<(30*1024)){
				opts.inSampleSize = 2;
			}else if((file.length()>=(30*1024))&&(file.length()<(60*1024*2))){
				opts.inSampleSize = 3;
			}else if((file.length()>=(60*1024*2))&&(file.length()<(240*1024))){
				opts.inSampleSize = 6;
			}else if(file.length()<480*1024){
				opts.inSampleSize = 8;
			}else{
				opts.inSampleSize = 16;
			}
		}
		/**android默认采用ARGB_8888格式加载图片，这种格式图片质量好，单占用内存较多**/
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		/**指定图片可以被回收**/
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		// RGB_565 uses 2 bytes per pixel instead of 4, so a 2000x1000 image at sample size 2
		// decodes to 1000x500, about 1 MB.
		try {
			bitmap= BitmapFactory.decodeStream(new FileInputStream(new File(url)), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 
	 * @return 默认的options
	 */
	public static DisplayImageOptions buildOptions() {
		// No placeholder images are set, and the bitmap is scaled down to the exact target size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(cacheOnDisk)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		return options;
	}

	/**
	 * @return {@link DisplayImageOptions} with defaults for all the optional
	 *         displayImage & loadImage arguments. Loaded images will be cached
	 *         on disk only.
	 */
	public static DisplayImageOptions buildOptionsForResource(
			final int defaultResourceId) {
		// IN_SAMPLE_INT only subsamples by a whole factor, so the result can stay larger than the
		// view. The same drawable is shown while loading, for an empty uri and on failure.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResourceId)
				.showImageForEmptyUri(defaultResourceId)
				.showImageOnFail(defaultResourceId).cacheInMemory(false)
				.cacheOnDisc(cacheOnDisk).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	/**
	 * @return {@link DisplayImageOptions} using one image while loading and on
	 *         failure, and another one for an empty uri. Loaded images will be
	 *         cached on disk only.
	 */
	public static DisplayImageOptions buildOptionsForResources(
			final int loadingResourceId, final int emptyUriResourceId) {
		return new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(cacheOnDisk)
				.showImageOnLoading(loadingResourceId)
				.showImageForEmptyUri(emptyUriResourceId)
				.showImageOnFail(loadingResourceId)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * @return {@link DisplayImageOptions} with defaults for all the optional
	 *         displayImage & loadImage arguments. Loaded images will be cached
	 *         in device memory and on disk.
	 */
	public static DisplayImageOptions buildCachedOptions(
			final int defaultResourceId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResourceId)
				.showImageForEmptyUri(defaultResourceId)
				.showImageOnFail(defaultResourceId).cacheInMemory(true)
				.cacheOnDisc(cacheOnDisk).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * @return {@link DisplayImageOptions} with defaults for all the optional
	 *         displayImage & loadImage arguments. Loaded images will be cached
	 *         in device memory and on disk.
	 */
	public static DisplayImageOptions buildExactCachedOptions(
			final int defaultResourceId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResourceId)
				.showImageForEmptyUri(defaultResourceId)
				.showImageOnFail(defaultResourceId).cacheInMemory(true)
				.cacheOnDisc(cacheOnDisk)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * @return {@link DisplayImageOptions} with defaults for all the optional
	 *         displayImage & loadImage arguments. Loaded images are not cached
	 *         in device memory; they are cached on disk if {@code cacheOnDisk}
	 *         is set.
	 */
	public static DisplayImageOptions buildDiskOptions(final boolean cacheOnDisk) {
		// The parameter shadows the static cacheOnDisk field, so the caller's value wins even when
		// disk caching was switched off at class load.
		return new DisplayImageOptions.Builder().cacheInMemory(false)
				.considerExifParams(true)
				.cacheOnDisc(cacheOnDisk).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * @return {@link DisplayImageOptions} with defaults for all the optional
	 *         displayImage & loadImage arguments. Loaded images are cached in
	 *         device memory if {@code cacheInMemory} is set, and on disk.
	 */
	public static DisplayImageOptions buildMemoryOptions(
			final boolean cacheInMemory, final int defaultResourceId) {
		// Only memory caching follows the argument; disk caching still follows the static
		// cacheOnDisk flag.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(cacheInMemory)
				.showImageOnLoading(defaultResourceId)
				.showImageForEmptyUri(defaultResourceId)
				.showImageOnFail(defaultResourceId)
				.cacheOnDisc(cacheOnDisk).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * Load an image into the image view, using the application-wide defaults
	 * for display, memory caching and disk caching.
	 * 
	 * @param url
	 *            image url
	 */
	public static void displayImage(final String url, final ImageView imageView) {
		displayImage(url, imageView, defaultOptions);
	}

	/**
	 * Load an image into the image view, using the application-wide defaults
	 * for display:<br/>
	 * 
	 * <pre>
	 *     .showImageOnLoading(defaultResourceId)
	 *     .showImageForEmptyUri(defaultResourceId)
	 *     .showImageOnFail(defaultResourceId)
	 * </pre>
	 * 
	 * @param url
	 *            image url
	 * @param options
	 *            passing null will force use of default options,
	 */
	public static void displayImage(final String url,
			final ImageView imageView, final DisplayImageOptions options) {
		displayImageWithListener(url, imageView, options, null);
	}

	public static void displayImageWithListener(final String url,

	final ImageView view, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// A null url or view is dropped silently, without showing any placeholder.
		if (url == null || view == null) {
			return;
		}

		// Initialises the loader on each call, so display works again after releaseImageLoader has
		// destroyed it.
		initImageLoader();
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (options == null) {
			options = defaultOptions;
		}
		// Network loading is re-enabled on every call, in case it was denied elsewhere on the
		// shared loader.
		imageLoader.denyNetworkDownloads(false);
		// An OutOfMemoryError while starting the display is logged and swallowed, so the caller
		// continues.
		try {
			imageLoader.displayImage(url, view, options, listener);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public static void displayAvatar(final String url,
			final ImageView imageView, final boolean isSquare) {
		// An empty url shows the square or circle avatar placeholder through showImageForEmptyUri.
		// A non-empty url loads with the icon options. A null url also counts as empty here, but
		// is then dropped by displayImageWithListener.
		if (TextUtils.isEmpty(url)) {
			if (isSquare) {
				displayImage(url, imageView, squareAvatarOptions);
			} else {
				displayImage(url, imageView, circleAvatarOptions);
			}
		} else {
			displayImage(url, imageView, iconOptions);
		}
	}

	public static void displayBigImage(final String url,
			final ImageView imageView) {
		displayImage(url, imageView, bigOptions);
	}

	public static void displayStripImage(final String url,
			final ImageView imageView) {
		displayImage(url, imageView, stripOptions);
	}

	public static void displayIcon(final String url, final ImageView imageView) {
		displayImage(url, imageView, iconOptions);
	}
	
	/**
	 * Decodes a drawable resource in RGB_565 instead of letting the resource system choose the
	 * format.
	 */
	public static Drawable loadDrawable(final int drawableResource) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		
		Context context = DKZBSPlatform.getInstance().getApplicationContext();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResource, opts);
		
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Writes the response body to targetPath/filename, creating the directory first and
	 * overwriting any existing file. msg is sent only after the whole body is copied; a non-200
	 * status or an I/O error returns without sending it.
	 */
	public static void downloadFile(String url, String targetPath,
			String filename, Message msg) {
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		FileOutputStream fos = null;
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				return;
			}

			InputStream is = response.getEntity().getContent();
			int len = -1;
			byte[] buf = new byte[1024];
			File file = new File(targetPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String localFile = file.getPath() + "//" + filename;
			fos = new FileOutputStream(localFile);
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			is.close();
			if (null != msg) {
				msg.sendToTarget();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Call this method to initialize the image loader if it is not already
	 * initialized. This should be done before using the image loader below.
	 */
	public static void initImageLoader() {
		ImageLoader imageLoader = ImageLoader.getInstance();

		// The configuration is built only once; later calls do nothing until the loader is
		// destroyed.
		if (!imageLoader.isInited()) {
			if (memoryCache == null) {
				// 3MB
				memoryCache = new LruMemoryCache(3145728);
			}

			// Two worker threads run below normal priority, and LIFO serves the most recent
			// requests first. Only one size per image uri is kept in memory.
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					DKZBSPlatform.getInstance().getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.threadPoolSize(2).denyCacheImageMultipleSizesInMemory()
					.memoryCache(memoryCache)
					.tasksProcessingOrder(QueueProcessingType.LIFO);

			// Without mounted external storage, the configuration is built without a disc cache of
			// its own.
			File cacheDir = getDiskCacheDir();
			if (cacheDir != null) {
				UnlimitedDiscCache discCache = new UnlimitedDiscCache(cacheDir);
				config.discCache(discCache);
			}

			// Initialize a new image loader with the configuration in this
			// object
			imageLoader.init(config.build());
		}
	}

	/**
	 * Call this to clean up cached resources.
	 * 
	 * Note that currently it only clears the memory cache to free up RAM, and
	 * not the disk cache.
	 * 
	 * Also note that once the resource has been released, the image loader is
	 * destroyed, so {@link #initImageLoader} must be called afterwards to
	 * re-create it
	 */
	public static void releaseImageLoader() {
		// Any exception here is swallowed.
		try {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().destroy();
		} catch (Exception e) {
		}
	}

	/**
	 * This clears only the memory cache for the UIL library.
	 * 
	 */
	public static void clearMemoryCache2() {
		try {
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
		}
	}

	/**
	 * Get the File object referencing a DK Cache directory. The directory is:
	 * /bridetra/zbssdk/cache
	 * 
	 * @return File object
	 */
	private static File getDiskCacheDir() {
		// Returns null when external storage is not mounted. Otherwise it returns the directory
		// under the external storage root, created if absent.
		File cacheDir = null;
		if (FileUtils.isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			cacheDir = new File(path.getAbsolutePath() + "/"
					+ "/bridetra/zbssdk/cache/");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		return cacheDir;
	}
}
