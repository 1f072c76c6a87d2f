/*
 * Keeps bitmaps by file name in one lazily created shared instance, loading each file through
 * XTool.createImage only when it is not already cached.
 */
package a5game.common;

import android.graphics.Bitmap;

import java.util.HashMap;

/*
 * bitmap中的谁没有回收，难道依赖java的自动回收吗
 */
public class XTextureCache {
	static XTextureCache instance=null;
	private HashMap<String, Bitmap> cache;
	private boolean defaultQuality = false;
	public XTextureCache(){
		cache = new HashMap<String, Bitmap>();
	}
	public static XTextureCache getInstance(){
		if(instance == null)instance = new XTextureCache();
		return instance;
	}
	public Bitmap getBitmap(String file){
		Bitmap ret = cache.get(file);
		if(ret == null){
			ret = XTool.createImage(file, defaultQuality);
			cache.put(file, ret);
		}
		return ret;
	}
	public void setDefaultQuality(boolean flag){
		defaultQuality = flag;
	}
	/**
	 * The quality flag only matters on the first load; a cached bitmap is returned whatever flag
	 * is passed.
	 */
	public Bitmap getBitmap(String file, boolean lowquality){
		Bitmap ret = cache.get(file);
		if(ret == null){
			ret = XTool.createImage(file, lowquality);
			cache.put(file, ret);
		}
		return ret;
	}
	/**
	 * Besides emptying the map this clears the shared instance, so the next getInstance builds a
	 * new, empty cache.
	 */
	public void purgeTextureCache(){
		synchronized (this) {
			cache.clear();
			instance = null;
		}
	}
	public void removeTexture(String file){
		cache.remove(file);
	}
}
