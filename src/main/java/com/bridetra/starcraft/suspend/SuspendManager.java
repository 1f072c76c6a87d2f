package com.bridetra.starcraft.suspend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bridetra.starcraft.util.LocationUtils;

/**
 * 游戏切到后台时停止定位，回到前台时重新开始
 */
public class SuspendManager implements Application.ActivityLifecycleCallbacks {

	private static SuspendManager instance;
	private Context context;
	private int started;
	private boolean suspended;

	public static synchronized SuspendManager getInstance() {
		if (instance == null) {
			instance = new SuspendManager();
		}
		return instance;
	}

	public void init(Context context) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
			((Application) this.context).registerActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0 && suspended) {
			suspended = false;
			LocationUtils.startUpdates(context);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--started == 0) {
			suspended = true;
			LocationUtils.stopUpdates();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
