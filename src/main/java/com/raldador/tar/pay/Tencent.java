package com.raldador.tar.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * 腾讯平台：把Activity的生命周期（状态监听）转给腾讯SDK。
 * 本版本没有接入腾讯SDK，没有要转发的对象，各调用什么也不做。
 */
public class Tencent {

	private static Tencent instance = null;

	public static Tencent getInstance(){
		if(instance==null){
			instance = new Tencent();
		}
		return instance;
	}

	public void init(Activity act){
	}

	public void onResume(){
	}

	public void onPause(){
	}

	public void onStop(){
	}

	public void onRestart(){
	}

	public void onNewIntent(Intent intent){
	}

	public void onDestroy(){
	}
}
