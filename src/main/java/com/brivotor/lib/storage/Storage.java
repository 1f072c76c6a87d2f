package com.brivotor.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 库的持久化键值存储(SharedPreferences).
 */
public class Storage {
	private static Storage instance = null;
	private SharedPreferences prefs = null;

	public static Storage getInstance() {
		if (instance == null) {
			instance = new Storage();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("a5lib_storage", Context.MODE_PRIVATE);
	}

	/** 没有保存过时为 null */
	public String get(String key) {
		return prefs.getString(key, null);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
