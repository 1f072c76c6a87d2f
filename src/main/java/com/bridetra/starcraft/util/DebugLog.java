/*
 * Static logging helpers that forward to android.util.Log at each level, but only while
 * Constants.DEBUG_FLAG is true. The one-argument forms use the fixed tag DKZBS, and the
 * two-argument forms use a tag the caller gives.
 */
package com.bridetra.starcraft.util;

import android.util.Log;

import com.bridetra.starcraft.common.Constants;

public class DebugLog
{
	private static final String TAG = "DKZBS";

	public static void verbose(String message)
	{
		verbose(TAG, message);
	}
	public static void verbose(String tag, String message)
	{
		// The flag is read on every call; when it is false nothing is written, although the caller
		// has already built the message string.
		if (Constants.DEBUG_FLAG)
		{
			Log.v(tag, message);
		}
	}

	public static void info(String message)
	{
		info(TAG, message);
	}
	public static void info(String tag, String message)
	{
		if (Constants.DEBUG_FLAG)
		{
			Log.i(tag, message);
		}
	}

	public static void debug(String message)
	{
		debug(TAG, message);
	}
	public static void debug(String tag, String message)
	{
		if (Constants.DEBUG_FLAG)
		{
			Log.d(tag, message);
		}
	}

	public static void warn(String message)
	{
		warn(TAG, message);
	}
	public static void warn(String tag, String message)
	{
		if (Constants.DEBUG_FLAG)
		{
			Log.w(tag, message);
		}
	}

	public static void error(String message)
	{
		error(TAG, message);
	}
	public static void error(String tag, String message)
	{
		if (Constants.DEBUG_FLAG)
		{
			Log.e(tag, message);
		}
	}
}
