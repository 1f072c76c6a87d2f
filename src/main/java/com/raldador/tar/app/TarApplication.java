/*
 * Initializes optional SDKs and a native library when the process starts. Each step sits in its
 * own try block, so a missing class or a failing init only logs and does not stop the later steps.
 * getString looks up string resources by name and returns "" when no such resource exists.
 */
package com.raldador.tar.app;

import android.app.Application;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.raldador.tools.Debug;
import com.unicom.dcLoader.Utils;

public class TarApplication extends Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();

		try
		{
			// Class.forName checks that the class is present before it is used; catching Throwable
			// also covers linkage errors such as NoClassDefFoundError.
			Class.forName("com.baidu.frontia.FrontiaApplication");
			FrontiaApplication.initFrontiaApplication(getApplicationContext());
		} catch (Throwable e)
		{
			Debug.loge("TAR_INIT", "百度SDK初始化失败，可能没有");
		}

		try
		{
			Class.forName("com.bridetra.starcraft.callback.DKZBSSettings");
			DKZBSSettings settings = new DKZBSSettings(getString("baidu_combat_appid"), getString("baidu_combat_key"), getString("baidu_combat_secret"), 0);
			DKZBSPlatform.getInstance().initSDK(getApplicationContext(), settings);
		} catch (Throwable e)
		{
			Debug.loge("TAR_INIT", "百度争霸赛SDK未找到");
		}

		try
		{
			// A failure to load the native library is ignored without logging.
			System.loadLibrary("megjb");
		} catch (Throwable e)
		{
		}

		try
		{
			Class.forName("com.unicom.dcLoader.Utils");
			Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener()
			{
				
				@Override
				public void PayResult(String code, int flag, int flag1, String error)
				{
				}
			});

		} catch (Exception e)
		{
			Log.e("A5Lib", "not found com.unicom.dcLoader.Utils ");
		}
	}

	private String getString(String key)
	{
		int st = getApplicationContext().getResources().getIdentifier(key, "string", getApplicationContext().getPackageName());
		// getIdentifier returns 0 when no string resource has that name, so missing keys come back
		// as an empty string.
		if (st <= 0)
			return "";
		return getApplicationContext().getString(st);
	}
}
