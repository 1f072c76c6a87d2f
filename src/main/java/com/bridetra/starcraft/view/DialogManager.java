package com.bridetra.starcraft.view;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 记录打开的 SDK 界面，比赛开始时关闭它们
 */
public class DialogManager {

	private static DialogManager instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭最上面的界面 */
	public void dismissCurrent() {
		if (!activities.isEmpty()) {
			activities.get(activities.size() - 1).finish();
		}
	}

	/** 关闭所有界面 */
	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
