package com.raldador.tar.data;

import android.app.Activity;
import android.widget.FrameLayout;

import a5game.common.XTool;

import com.raldador.tar.service.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A few records of the game's XD tables (3 cars, 2 stages, 3 roles, 5 achievements, 4 names), added to the
 * test's assets where XTool reads them, for tests that load the configs and UserDataNew.
 */
public class GameTables {

	/** Achievements: 3 "stage i three-starred" (type 0), 2 roles (type 3), 10 races (type 4). */
	public static final int[][] ACHIEVEMENTS = { { 0, 1, 100 }, { 0, 1, 200 }, { 0, 1, 300 }, { 3, 2, 400 }, { 4, 10, 500 } };
	public static final String[][] NAMES = { { "赵", "一" }, { "钱", "二" }, { "孙", "三" }, { "李", "四" } };

	/** Writes the tables, adds them to the app's assets and points XTool and Utils at a new activity. */
	public static Activity install() throws Exception {
		File zip = File.createTempFile("tables", ".zip");
		zip.deleteOnExit();
		ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
		Object[] cars = {};
		for (int i = 0; i < 3; i++)
			cars = concat(cars, new Object[] { i, "car" + i, 1, "car.png", "car_0" + (i + 1), "car_0" + (i + 1) + "_tex", 200f, 50f, 1f,
					20f, 1f, 2f, 4f, 1000 * i, "car_pic.png", 0f, 0f, 0f });
		put(z, "cars_data", 3, cars);
		put(z, "upgrade_info_data", 0);
		Object[] stage = { 0, 2, 0, "map_1", 1, "", "", 0, 0, 0, 0, 0, "", "bg.jpg", 0 };
		put(z, "stageList_data", 2, concat(stage, stage));
		put(z, "tournament_data", 0);
		Object[] roles = {};
		for (int i = 0; i < 3; i++)
			roles = concat(roles, new Object[] { i, "name.png", "main.png", "big.png", "small.png", 10 });
		put(z, "people_data", 3, roles);
		put(z, "role_upgrade_data", 0);
		Object[] achis = {};
		for (int i = 0; i < ACHIEVEMENTS.length; i++)
			achis = concat(achis, new Object[] { i, ACHIEVEMENTS[i][0], "", ACHIEVEMENTS[i][1], (byte) 0, ACHIEVEMENTS[i][2] });
		put(z, "achievement_data", ACHIEVEMENTS.length, achis);
		Object[] names = {};
		for (String[] n : NAMES)
			names = concat(names, new Object[] { n[0], n[1] });
		put(z, "name_data", NAMES.length, names);
		z.putNextEntry(new ZipEntry("assets/UI/daily_num.png"));
		z.write(new byte[] { 1, 2, 3 });
		z.closeEntry();
		z.close();

		RuntimeEnvironment.getApplication().getAssets().addAssetPath(zip.getPath());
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

	private static Object[] concat(Object[] a, Object[] b) {
		Object[] r = new Object[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	// an XD table: gzip of version, description, record count, then the fields
	private static void put(ZipOutputStream z, String name, int records, Object... fields) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(new GZIPOutputStream(bytes));
		out.writeInt(1);
		out.writeUTF(name);
		out.writeInt(records);
		for (Object f : fields) {
			if (f instanceof Integer)
				out.writeInt((Integer) f);
			else if (f instanceof Float)
				out.writeFloat((Float) f);
			else if (f instanceof Byte)
				out.writeByte((Byte) f);
			else
				out.writeUTF((String) f);
		}
		out.close();
		z.putNextEntry(new ZipEntry("assets/data/" + name + ".xd"));
		z.write(bytes.toByteArray());
		z.closeEntry();
	}
}
