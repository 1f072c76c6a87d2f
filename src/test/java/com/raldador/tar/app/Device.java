package com.raldador.tar.app;

import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.common.XButton;
import a5game.motion.XDelayTime;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionManager;
import a5game.motion.XNode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;
import com.raldador.tar.components.GameView3D;

import com.raldador.tar.xui.core.XUIView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What Android and the player do around the game under Robolectric: a new process, a landscape 854x480
 * screen, the device clock (com.raldador and a5game are instrumented so that their System.currentTimeMillis reads
 * it; not speedbase, whose serialized level classes would lose their serialVersionUID), the main looper, the
 * activities the app asks for and their lifecycle, the surfaces of its SurfaceViews and GLSurfaceViews, the game
 * threads that draw on them, the GL renderers, and taps.
 * <p>
 * Time passes in frames of 33 ms ({@link #frame()}): the clock moves on and the main looper runs what is due, the
 * activities asked for are started (and the finished ones destroyed), every GL renderer of an activity not destroyed
 * draws a frame (onDrawFrame on this thread), and every game thread (XUIController) runs one turn of its loop, up to
 * posting its canvas, where it waits for the next frame. So the main thread and the game threads never run at once,
 * and a game thread's measured frame time is always 33 ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land", instrumentedPackages = { "com.raldador.", "a5game." })
public abstract class Device {
	public static final int WIDTH = 854, HEIGHT = 480, FRAME_MS = 33;

	/** Static state of the game that a new process starts without (class, field). */
	private static final String[] PROCESS_STATE = { "com.raldador.tar.app.CoverActivity INIT_FLAG", "com.raldador.tar.data.UserDataNew instance",
			"com.raldador.tar.data.GameSettings instance",
			"com.raldador.tar.pay.RaldadorPay instance", "com.raldador.tar.pay.CMPay initialized", "com.raldador.tar.pay.BaiduCompetition instance",
			"com.raldador.tar.pay.Tencent instance", "com.raldador.tar.service.SoundManager instance", "com.raldador.tar.service.MusicManager player",
			"com.raldador.tar.service.MusicManager track", "a5game.motion.XMotionManager _sharedActionManager", "a5game.common.Common lastEvent",
			"a5game.common.Common xMotionEventSet", "com.raldador.tools.NotificationCenter g_instance" };

	protected final Application app = RuntimeEnvironment.getApplication();
	/** The activities, the last one on top. */
	protected final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<SurfaceView, Surface> surfaces = new LinkedHashMap<SurfaceView, Surface>();
	private final Map<GLSurfaceView.Renderer, Activity> renderers = new LinkedHashMap<GLSurfaceView.Renderer, Activity>();
	/** The activities in the order they opened. */
	protected final List<String> opened = new ArrayList<String>();
	private final List<Throwable> crashes = new ArrayList<Throwable>();
	private final Thread main = Thread.currentThread();
	private boolean killed;

	@Before
	public void newProcess() throws Exception {
		for (String s : PROCESS_STATE) {
			String[] f = s.split(" ");
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			Object v = field.get(null);
			if (v instanceof Collection)
				((Collection<?>) v).clear();
			else
				field.set(null, v instanceof Integer ? (Object) 0 : v instanceof Boolean ? (Object) false : null);
		}
		// the device clock starts at the real time (java.util.Calendar, which the game also reads, is not instrumented)
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		GameInterface.setBillingResult(2);
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (!(e instanceof ThreadDeath))
				synchronized (crashes) {
					crashes.add(e);
				}
		});
	}

	/** The process ends: its game threads stop where they wait. */
	@After
	public void endProcess() {
		for (Surface s : surfaces.values())
			s.kill();
		surfaces.clear();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** The process ends and a new one starts: what the app saved stays. */
	public void restart() throws Exception {
		endProcessNow();
		while (shadowOf(app).getNextStartedActivity() != null)
			;
		killed = false;
		ShadowProcess.clearKilledProcesses();
		newProcess();
	}

	/** The player starts the game from its launcher icon. */
	public Activity launch() {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return top();
	}

	/**
	 * The game saved by an earlier session, left on the device before the start: "key=value" entries of the
	 * game's preferences (tar_user_data); a value is a long with an L, an int, a boolean or else a string.
	 */
	public void savedGame(String... entries) {
		SharedPreferences.Editor e = app.getSharedPreferences("tar_user_data", 0).edit();
		for (String entry : entries) {
			String k = entry.substring(0, entry.indexOf('=')), v = entry.substring(k.length() + 1);
			if (v.matches("-?\\d+L"))
				e.putLong(k, Long.parseLong(v.substring(0, v.length() - 1)));
			else if (v.matches("-?\\d+"))
				e.putInt(k, Integer.parseInt(v));
			else if (v.matches("true|false"))
				e.putBoolean(k, Boolean.parseBoolean(v));
			else
				e.putString(k, v);
		}
		e.commit();
	}

	/** The player starts the game and taps the title screen: the home screen, settled. */
	public void toHome() {
		launch();
		until(() -> hasButton(2000), 30);
		press(2000);
		until(() -> top() instanceof HomeActivity, 5);
		settle();
	}

	public boolean hasButton(int command) {
		for (XButton b : buttons())
			if (field(b, "command").equals(command))
				return true;
		return false;
	}

	public Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** One frame of 33 ms (see the class comment). */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		List<Surface> running = new ArrayList<Surface>(surfaces.values());
		switchActivities();
		for (Map.Entry<GLSurfaceView.Renderer, Activity> r : new ArrayList<Map.Entry<GLSurfaceView.Renderer, Activity>>(renderers.entrySet()))
			if (!r.getValue().isDestroyed())
				r.getKey().onDrawFrame(null);
		for (Surface s : running)
			if (s.waiting)
				s.frame();
			else if (!s.paused())
				s.awaitFrame(); // a game thread resumed from its pause: until it posts its next frame
		surfaces.values().removeIf(s -> s.thread != null && !s.thread.isAlive());
		check();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
	}

	/** Runs frames until 'done', at most 'seconds' of game time. */
	public void until(BooleanSupplier done, int seconds) {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i * FRAME_MS > seconds * 1000)
				throw new AssertionError("not reached in " + seconds + " s; on screen: " + screen());
			frame();
		}
	}

	/** Lets the app's other threads (network) run until 'done': a frame every 10 ms of real time, 10 s at most. */
	public void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			if (i == 1000)
				throw new AssertionError("timed out; on screen: " + screen());
			Thread.sleep(10);
			frame();
		}
	}

	/** The player tilts the device: an accelerometer reading (m/s², device axes) reaches the listeners. */
	public void tilt(float x, float y, float z) {
		Sensor s = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, new float[] { x, y, z }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	private SensorManager sensors() {
		return (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
	}

	/**
	 * Runs frames until the screen shows buttons that have not changed, and no motion of its shown nodes has run, for
	 * 1.5 s (the treasure draw turns its cards for 1.4 s with neither), at most five minutes.
	 */
	public void settle() {
		String last = "";
		for (int same = 0, i = 0; same < 1500 / FRAME_MS; i++) {
			frame();
			String now = killed ? "" : screen();
			same = now.equals(last) && now.contains("[") && !moving() ? same + 1 : 0;
			last = now;
			if (killed || i > 300000 / FRAME_MS)
				return;
		}
	}

	// a motion that ends (XMotionInterval; not XRepeatForever, a mere XDelayTime or one longer than settle waits) runs on
	// a shown node
	private boolean moving() {
		Object gs = state();
		for (Object e : gs == null ? new ArrayList<Object>() : (List<?>) field(XMotionManager.sharedActionManager(), "motionElements"))
			for (Object m : (List<?>) field(e, "motions"))
				if (m instanceof XMotionInterval && !(m instanceof XDelayTime) && ((XMotionInterval) m).getDuration() - ((XMotionInterval) m).getElapsed() < 300)
					for (Object n = field(e, "target"); n instanceof XNode && ((XNode) n).getVisible(); n = ((XNode) n).getParent())
						if (n == field(gs, "root"))
							return true;
		return false;
	}

	/** The player's finger goes down at (x, y) of the screen, stays a frame, and comes up. */
	public void tap(float x, float y) {
		hold(x, y, 1);
	}

	/** The player's finger goes down at (x, y) of the screen, stays for these frames, and comes up. */
	public void hold(float x, float y, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(frames);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
		frame();
	}

	/** Taps the middle of the visible button of this command on the top screen. */
	public void press(int command) {
		for (XButton b : buttons())
			if (field(b, "command").equals(command)) {
				press(b);
				return;
			}
		throw new AssertionError("no button " + command + " on " + screen());
	}

	/** Taps the middle of this button's touch range. */
	public void press(XButton b) {
		float[] c = center(b);
		tap(Common.convertToTargetX(c[0]), Common.convertToTargetY(c[1]));
	}

	/** Taps where this node (a sprite) is drawn. */
	public void tap(XNode n) {
		tap(Common.convertToTargetX(n.getToWorldPosX()), Common.convertToTargetY(n.getToWorldPosY()));
	}

	/** The first shown view of this id name on the top activity (an Android screen), or null. */
	public View view(String id) {
		return find(top().getWindow().getDecorView(), app.getResources().getIdentifier(id, "id", app.getPackageName()));
	}

	private static View find(View v, int id) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getId() == id)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The player taps the view of this id name on the top activity. */
	public void tap(String id) {
		view(id).performClick();
		frame();
	}

	/** The player presses and releases the Back key. */
	public void back() {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** A touch event (DOWN, MOVE or UP) at (x, y) of the screen, as Android hands it to the top activity. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		top().dispatchTouchEvent(e);
		e.recycle();
	}

	/** The game state shown by the top activity's XUIView (XGSCoverUI, XGSHomeUI or XGSGameUI). */
	public <T> T state() {
		return state(top());
	}

	/** The game state of this activity's XUIView. */
	@SuppressWarnings("unchecked")
	public <T> T state(Activity a) {
		for (SurfaceView v : surfaces.keySet())
			if (v instanceof XUIView && v.getContext() == a && ((XUIView) v).getController() != null)
				return (T) ((XUIView) v).getController().getCurGameState();
		return null;
	}

	/** The visible buttons of the top screen, in drawing order. */
	public List<XButton> buttons() {
		List<XButton> found = new ArrayList<XButton>();
		Object gs = state();
		if (gs != null)
			visible((XNode) field(gs, "root"), found);
		return found;
	}

	/** The top screen in words: activity, game state (and its state number), its visible layers and buttons. */
	public String screen() {
		Activity a = top();
		if (a == null)
			return killed ? "(process killed)" : "(nothing)";
		StringBuilder s = new StringBuilder(a.getClass().getSimpleName());
		Object gs = state();
		if (gs != null) {
			s.append(", ").append(gs.getClass().getSimpleName());
			try {
				Object state = field(gs, "state");
				s.append(" state ").append(state);
			} catch (AssertionError noState) {
			}
			s.append(":");
			for (XNode n : ((XNode) field(gs, "root")).getChildren())
				if (n.getVisible() && !(n instanceof XButton))
					s.append(" ").append(n.getClass().getSimpleName());
			s.append(";");
			Set<String> shown = new LinkedHashSet<String>(); // pages of the same layout show one button once
			for (XButton b : buttons()) {
				float[] c = center(b);
				shown.add(String.format(" [%s at %.0f,%.0f]", field(b, "command"), Common.convertToTargetX(c[0]), Common.convertToTargetY(c[1])));
			}
			for (String b : shown)
				s.append(b);
		}
		// a race: its progress, and the buttons of the 3D view's HUD (GameView3D.mapTouchToButton)
		GameView3D race = a instanceof GameActivity ? (GameView3D) field(a, "gameView") : null;
		if (race != null && race.isStatusRacing()) {
			s.append(String.format(" race: %.0f m, rank %d, %.1f s;", race.player.distance, race.player.rank, race.getTimeSinceRaceStart() / 1000f));
			@SuppressWarnings("unchecked")
			SparseArray<Object[]> hud = (SparseArray<Object[]>) field(race.getUI(), "buttonRectList");
			for (int i = 0; i < hud.size(); i++) {
				com.raldador.tar.data.Rect r = (com.raldador.tar.data.Rect) hud.valueAt(i)[0];
				s.append(String.format(" [%d at %d,%d]", hud.keyAt(i), r.x + r.width / 2, r.y + r.height / 2));
			}
		}
		return s.toString();
	}

	protected void say(String line) {
		System.out.println("[start] " + line);
	}

	private static void visible(XNode n, List<XButton> found) {
		if (n == null || !n.getVisible())
			return;
		if (n instanceof XButton && !found.contains(n))
			found.add((XButton) n);
		for (XNode c : new ArrayList<XNode>(n.getChildren()))
			visible(c, found);
	}

	// the middle of the button's touch range, in game coordinates, as XButton.handleEvent tests it
	private static float[] center(XButton b) {
		float scale = (Float) field(b, "touchRangeScale");
		return new float[] { (Integer) field(b, "touchX") + (Integer) field(b, "touchWidth") * scale / 2,
				(Integer) field(b, "touchY") + (Integer) field(b, "touchHeight") * scale / 2 };
	}

	protected static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		throw new AssertionError(o.getClass().getSimpleName() + " has no " + name);
	}

	private void check() {
		synchronized (crashes) {
			if (!crashes.isEmpty() && !killed)
				throw new AssertionError("a game thread crashed", crashes.remove(0));
		}
	}

	// Android starts the activities the app asked for, then destroys those that finished (the top one resumed)
	private void switchActivities() {
		for (Intent i; !killed && (i = shadowOf(app).getNextStartedActivity()) != null;)
			start(i);
		if (!killed && ShadowProcess.wasKilled(android.os.Process.myPid())) {
			killed = true;
			say("process killed");
			endProcessNow();
		}
		for (int k = activities.size() - 1; k >= 0; k--) {
			ActivityController<? extends Activity> c = activities.get(k);
			if (c.get().isFinishing()) {
				boolean wasTop = k == activities.size() - 1;
				if (wasTop)
					c.pause().stop();
				c.destroy();
				activities.remove(k);
				if (wasTop && !activities.isEmpty()) {
					activities.get(activities.size() - 1).restart().resume();
					createSurfaces();
				}
			}
		}
	}

	private void endProcessNow() {
		endProcess();
		renderers.clear();
		activities.clear();
	}

	private void start(Intent intent) {
		ActivityController<? extends Activity> prev = activities.isEmpty() ? null : activities.get(activities.size() - 1);
		if (prev != null)
			prev.pause();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			StringBuilder s = new StringBuilder("▶ " + type.getSimpleName());
			Bundle extras = intent.getExtras();
			for (String key : extras == null ? new ArrayList<String>() : extras.keySet())
				s.append(" ").append(key).append("=").append(extras.get(key));
			say(s.toString());
			opened.add(type.getSimpleName());
			activities.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		if (prev != null)
			prev.stop();
		createSurfaces();
	}

	// Android gives the SurfaceViews of the top activity their surfaces
	private void createSurfaces() {
		renderers.clear();
		List<SurfaceView> views = new ArrayList<SurfaceView>();
		find(top().getWindow().getDecorView(), views);
		for (SurfaceView v : views) {
			if (v instanceof GLSurfaceView) {
				GLSurfaceView.Renderer r = (GLSurfaceView.Renderer) field(v, "mRenderer");
				r.onSurfaceCreated(null, null);
				r.onSurfaceChanged(null, WIDTH, HEIGHT);
				renderers.put(r, top());
			} else if (!surfaces.containsKey(v)) {
				Surface s = new Surface();
				s.view = v;
				surfaces.put(v, s);
				// the game thread that the view starts waits for the device clock until its surface is ready
				synchronized (ShadowPausedSystemClock.class) {
					for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
						cb.surfaceCreated(s);
						cb.surfaceChanged(s, PixelFormat.TRANSPARENT, WIDTH, HEIGHT);
					}
				}
				s.awaitFrame();
			}
		}
	}

	private static void find(View v, List<SurfaceView> found) {
		if (v instanceof SurfaceView)
			found.add((SurfaceView) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			find(((ViewGroup) v).getChildAt(i), found);
	}

	/** A surface: the game thread that draws on it waits in unlockCanvasAndPost until the next frame. */
	private class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		private final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final Semaphore go = new Semaphore(0), posted = new Semaphore(0);
		private Thread thread;
		private SurfaceView view;
		private volatile boolean waiting, dead;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (Thread.currentThread() == main)
				return;
			thread = Thread.currentThread();
			waiting = true;
			posted.release();
			// a game thread whose controller exits (XUIController.exit waits for it) posts its frame as on a device
			try {
				while (!go.tryAcquire(5, TimeUnit.MILLISECONDS) && !stopped())
					;
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			waiting = false;
			if (dead)
				throw new ThreadDeath();
		}

		void frame() {
			posted.drainPermits();
			go.release();
			awaitFrame();
		}

		// until the game thread has posted its next frame, or ended (10 s at most)
		void awaitFrame() {
			try {
				for (int i = 0; !posted.tryAcquire(10, TimeUnit.MILLISECONDS); i++) {
					check();
					if (thread != null && !thread.isAlive() || i > 1000 || paused())
						return;
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}

		boolean stopped() {
			return view instanceof XUIView && ((XUIView) view).getController() != null && !(Boolean) field(((XUIView) view).getController(), "bRunning");
		}

		// a paused game thread (XUIController.pause) handles touches but draws nothing until it is resumed
		boolean paused() {
			return view instanceof XUIView && ((XUIView) view).getController() != null && (Boolean) field(((XUIView) view).getController(), "bPause");
		}

		void kill() {
			dead = true;
			go.release();
			// a paused game thread never posts again: its loop ends
			if (view instanceof XUIView && ((XUIView) view).getController() != null)
				((XUIView) view).getController().exit();
		}
	}
}
