/*
 * Configures and hands out the shared Universal Image Loader, initializing it once when
 * getInstance first builds the holder. The configuration reads the application context from
 * DKZBSPlatform, so that object must already have a context before the first call. Images are
 * fetched by three below-normal-priority threads in FIFO order. They are kept in a 2 MB LRU memory
 * cache and an unbounded disk cache under the app's own cache directory.
 */
package com.bridetra.starcraft.util;

import android.graphics.Bitmap;

import com.bridetra.starcraft.DKZBSPlatform;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHolder {
    private static ImageLoaderHolder instance;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageLoaderHolder() {
        // 2 * 1024 * 1024 is 2,097,152 bytes for the LRU memory cache.
        final int memoryCacheSize = 2 * 1024 * 1024;

        File cacheDir = StorageUtils.getOwnCacheDirectory(
                DKZBSPlatform.getInstance().getApplicationContext(),
                "bridetra/single/cache");
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                DKZBSPlatform.getInstance().getApplicationContext())
                .threadPoolSize(3)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .discCache(new UnlimitedDiscCache(cacheDir))
                .imageDownloader(
                        new BaseImageDownloader(DKZBSPlatform.getInstance().getApplicationContext()))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        if (imageLoader != null) {
            imageLoader.init(config);
        }
    }

    /**
     * Synchronized so that concurrent first calls construct the holder, and initialize the loader,
     * only once.
     */
    public static synchronized ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        }

        return null;
    }

    /**
     * Drops decoded bitmaps from memory only; the disk cache is left as it is.
     */
    public void clearMemoryCache() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
    }
}
