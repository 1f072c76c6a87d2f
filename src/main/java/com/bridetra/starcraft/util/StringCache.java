package com.bridetra.starcraft.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存的服务器数据（如首页数据）
 */
public class StringCache {

	private static StringCache instance;
	private SharedPreferences prefs;

	private StringCache(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("dk_string_cache", Context.MODE_PRIVATE);
	}

	public static synchronized StringCache getInstance(Context context) {
		if (instance == null) {
			instance = new StringCache(context);
		}
		return instance;
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
