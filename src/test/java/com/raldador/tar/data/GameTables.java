package com.raldador.tar.data;

import android.app.Activity;
import android.widget.FrameLayout;

import a5game.common.XTool;

import com.raldador.tar.service.Utils;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The game's XD tables (its assets) as a new process reads them, for tests that load the configs and UserDataNew. */
public class GameTables {

	/** Points XTool and Utils at a new activity, and forgets what was read so far. */
	public static Activity install() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		XTool.init(activity, new FrameLayout(activity));
		Utils.setAppContext(RuntimeEnvironment.getApplication());
		Utils.attachActivity(activity);
		newProcess();
		return activity;
	}

	/** Forgets the tables and the saved data read so far, as a restart of the app would; the stored data stays. */
	public static void newProcess() throws Exception {
		for (Class<?> c : new Class<?>[] { UserDataNew.class, GameConfig.class, AchiConfig.class, RoleConfig.class, NameConfig.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
