/*
 * Looks up resource ids by reflection on the class packageName + ".R". init maps each nested class
 * by its simple name, and get and getArray split a dotted name. For example, "R.drawable.icon"
 * splits into ["R","drawable","icon"], and parts 1 and 2 choose the class and the field. Any
 * failure yields 0 or null.
 */
package com.raldador.tools;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResUtils {
	/**
	 * Stays null until a call to forName succeeds, so each overload retries init while it is null.
	 */
	private static HashMap<String, Class<?>> mClass = null;

	public static void init(Context context) {
		init(context.getPackageName());
	}

	public static void init(String packageName) {
		try {
			Class<?>[] tmp = Class.forName(packageName + ".R")
					.getDeclaredClasses();
			mClass = new HashMap<String, Class<?>>();
			for (Class<?> c : tmp) {
				mClass.put(c.getSimpleName(), c);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static int get(String packageName, String resource) {
		if (mClass == null) {
			// The package name is used only on the first load, and later calls reuse the cached
			// map.
			init(packageName);
		}
		return get(resource);
	}

	public static int[] getArray(Context context, String resource) {
		if (mClass == null) {
			init(context);
		}
		return getArray(resource);
	}

	public static int[] getArray(String packagename, String resource) {
		if (mClass == null) {
			init(packagename);
		}
		return getArray(resource);
	}

	public static int[] getArray(String resource) {
		int[] ids = null;
		// Fewer than three parts, an unknown class or a missing field is caught and leaves ids
		// null.
		String[] param = resource.split("\\.");
		try {
			Class<?> c = mClass.get(param[1]);
			Field f = c.getDeclaredField(param[2]);
			ids = (int[]) f.get(c);
		} catch (Exception e) {
		}
		return ids;
	}

	public static int get(Context context, String resource) {
		if (mClass == null) {
			init(context);
		}
		return get(resource);
	}

	public static int get(String resource) {
		int id = 0;
		String[] param = resource.split("\\.");
		try {
			Class<?> c = mClass.get(param[1]);
			Field f = c.getDeclaredField(param[2]);
			// The argument is ignored for static fields, so the id is read straight from the R
			// nested class.
			id = f.getInt(c);
		} catch (Exception e) {
		}
		return id;
	}
}
