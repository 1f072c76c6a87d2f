/*
 * Initializes the optional payment and Baidu Frontia SDKs when the app starts; each step has its
 * own try block, so a missing SDK is logged and the later steps still run.
 */
package com.brivotor.lib;

import android.app.Application;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.unicom.dcLoader.Utils;

/**
 * 用来初始化各个SDK的Application基类
 */
public class A5Application extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		// 加载cmcc sdk.
		try
		{
			// Throwable is caught because a missing native library raises UnsatisfiedLinkError,
			// which is not an Exception.
			System.loadLibrary("megjb"); //加载cm资源库
		}
		catch(Throwable e)
		{
			Log.e("GLib:Application ", "not fount cm so ");
		}

		// 初始化联通sdk
		try
		{
			Class.forName("com.unicom.dcLoader.Utils");
			Utils.getInstances().initSDK(this, new UnipayPayListener(this));
		}
		catch(Exception e)
		{
			Log.e("A5Lib", "not found com.unicom.dcLoader.Utils ");
		}

		// 初始化百度Frontia
		try
		{
			Class.forName("com.baidu.frontia.FrontiaApplication");
			FrontiaApplication.initFrontiaApplication(this.getApplicationContext());
		}
		catch(Exception e)
		{
			Log.e("GLib:Application ", "not found com.baidu.frontia.FrontiaApplication ");
		}

	}
}
