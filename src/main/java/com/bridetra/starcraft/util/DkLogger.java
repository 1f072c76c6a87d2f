/*
 * Named loggers cached one per name in a static Hashtable. Each writes under the fixed tag
 * [DkPlatform] with a prefix made of the current thread name and the logger name, so a logger
 * named Net on the main thread writes "{Thread:main}[Net:] hello". The Throwable overloads add a
 * newline and the stack trace text after the message.
 */
package com.bridetra.starcraft.util;

import android.util.Log;

import com.bridetra.starcraft.common.Constants;

import java.util.Hashtable;

public class DkLogger {
	private final static String TAG = "[DkPlatform]";

	/**
	 * Public and set per instance from Constants.DEBUG_FLAG. Because getInstance shares one logger
	 * per name, changing this switches that name on or off for every holder.
	 */
	public boolean enabled = Constants.DEBUG_FLAG;
	
	private static Hashtable<String,DkLogger> instances = new Hashtable<String,DkLogger>();
	
	private String name;
	
	private DkLogger(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the cached logger for name, or creates and stores one on first use, so repeated
	 * calls with the same name share one logger.
	 */
	public static DkLogger getInstance(String name)
	{
		DkLogger logger = instances.get(name);
		if (logger == null)
		{
			logger = new DkLogger(name);
			instances.put(name, logger);
		}
		return logger;
	}

	public void info(String msg, Throwable t) {
		if (enabled)
			Log.i(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg + "\n" + Log.getStackTraceString(t));
	}

	public void verbose(String msg) {
		if (enabled)
			Log.v(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg);
	}

	public void warn(String msg, Throwable t) {
		if (enabled)
			Log.w(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg + "\n" + Log.getStackTraceString(t));
	}

	public void debug(String msg) {
		if (enabled)
			Log.d(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + this.name + ":] " + msg);
	}

	public void error(String msg, Throwable t) {
		if (enabled)
			Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg + "\n" + Log.getStackTraceString(t));
	}

	public void info(String msg) {
		if (enabled)
			Log.i(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg);
	}

	public void warn(String msg) {
		if (enabled)
			Log.w(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg);
	}

	public void error(String msg) {
		if (enabled)
			Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}[" + name + ":] " + msg);
	}
}
