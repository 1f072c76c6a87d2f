package com.brivotor.lib.storage;

import java.util.HashMap;

/**
 * 登录会话(sid、nick)，保存在内存中直到进程结束.
 */
public class SessionStore {
	private static SessionStore instance = null;
	private final HashMap<String, String> values = new HashMap<String, String>();

	public static synchronized SessionStore getInstance() {
		if (instance == null) {
			instance = new SessionStore();
		}
		return instance;
	}

	/** 未登录时为 null */
	public synchronized String get(String key) {
		return values.get(key);
	}

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}
}
