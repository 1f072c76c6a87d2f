/*
 * Loads configuration files by name from one directory and caches their text in a map held by a
 * lazily created shared instance. getConfig reads a file only on a cache miss, removeConfig forces
 * a reread, and destroy drops the instance so the next call starts with an empty cache and the
 * default path.
 */
package com.raldador.tar.data;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ConfigUtils {
	private String m_config_path = null;

	private HashMap<String, String> m_config_map;

	private static ConfigUtils g_instance = null;

	ConfigUtils() {
		m_config_map = new HashMap<String, String>();
		this.setConfigPath("mnt/sdcard/tar");
	}

	public static ConfigUtils sharedConfigUtils() {
		if (g_instance == null) {
			g_instance = new ConfigUtils();
		}
		return g_instance;
	}

	public void destroy() {
		g_instance = null;
	}

	/**
	 * Returns false and keeps the previous path when the path is an existing file or cannot be
	 * created or read; a missing directory is created with its parents.
	 */
	public boolean setConfigPath(String path) {
		boolean bRet = false;

		File f = new File(path);
		if (!f.isFile()) {
			if (f.exists() || f.mkdirs()) {
				if (f.canRead()) {
					m_config_path = f.getAbsolutePath();
					bRet = true;
				}
			}
		}
		return bRet;
	}

	public String getConfig(String fileName) {
		String strRet = m_config_map.get(fileName);

		if (strRet == null) {
			File f = new File(m_config_path + File.separator + fileName);
			if (f.exists() && f.isFile() && f.canRead()) {
				FileInputStream fileIn = null;
				BufferedInputStream buffered = null;
				try {
					fileIn = new FileInputStream(f);
					buffered = new BufferedInputStream(fileIn);

					// Reads available() bytes in one call and decodes them as UTF-8; on any
					// failure strRet stays null and nothing is cached, so a later call tries
					// again.
					byte[] buffer = new byte[buffered.available()];
					buffered.read(buffer);
					strRet = new String(buffer, "UTF-8");
					m_config_map.put(fileName, strRet);
				} catch (Exception e) {
					Log.e("ConfigUtils", "Error:when read config file");
				} finally {
					try {
						if (buffered != null) {
							buffered.close();
						}
						if (fileIn != null) {
							fileIn.close();
						}
					} catch (Exception e) {
						Log.e("ConfigUtils",
								"a error cooured while close file stream");
					}
				}
			}
		}

		return strRet;
	}

	public void removeConfig(String fileName) {
		m_config_map.remove(fileName);
	}

	/**
	 * Reads the stream to its end in 128-byte chunks, decodes with the platform default charset
	 * and closes the stream in every case; on error it returns an empty string.
	 */
	public static String getString(InputStream is) {
		String ret = "";
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] cache = new byte[128];
			int read_size = 0;
			while ((read_size = is.read(cache)) > 0) {
				os.write(cache, 0, read_size);
			}
			ret = new String(os.toByteArray());
		} catch (Exception exception) {
		} finally {
			try {
				is.close();
			} catch (Exception exception) {
			}
		}
		return ret;
	}

}
