/*
 * A GLSurfaceView that renders the garage scene with the player's car. The constructor reads a
 * JSON list pairing texture files with OBJ name prefixes, loads the garage meshes that match,
 * builds one hidden CarInHome per displayed car type, and registers for touch notifications. Each
 * frame the inner renderer measures the elapsed seconds and calls update. In show mode, update
 * displays the car at the user's stored index and spins it, easing it back to a slow default spin
 * after a drag. It also animates the camera between the show and select profiles. A profile holds
 * an angle, a height and a distance, and updateCameraPosition turns it into a position.
 */
package com.raldador.tar.components;

import a5game.common.XMotionEvent;

import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.Log;

import com.raldador.tar.app.HomeActivity;
import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.ConfigUtils;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.effects.Camera3D;
import com.raldador.tar.service.SharedResources;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarView3D extends GLSurfaceView implements NotifyInterface {
	private static final float GARAGE_Y = 0.8f;
	private static final float CAR_Y = 0.7f;
	
	/**
	 * Each row holds [0] the texture file name and [1] the prefix compared with lower-cased OBJ
	 * part names. The array is static and is rebuilt on each construction.
	 */
	public static String[][] GARAGE_TEX_OBJ_PAIR = null;
	/**
	 * Maps a display slot to a car-type index. It is filled once with the identity 0..n-1 and then
	 * kept across instances.
	 */
	private static int[] DISPLAY_CAR_TYPE = null;

	private ArrayList<CarInHome> cars = null;
	private Object3D garage = null;

	private World world = null;
	private Camera3D camera = null;
	private boolean firstFrame = true;
	private boolean active = true;
	private CarView3DRenderer renderer = null;
	private HomeActivity parent;

	private int selected = -1;
	private boolean carTurboEffect = false;
	private boolean selectMode = false;
	/**
	 * Profile layout: x is the azimuth in degrees about Y, y is the height, and z is the distance
	 * from the origin.
	 */
	private SimpleVector cameraCurPosProfile = new SimpleVector();
	/**
	 * A value of -1 means no camera transition is running; otherwise it holds the seconds elapsed
	 * in the transition.
	 */
	private float switchAnimTick = -1;
	private float switchAnimDuration = 0.5f;
	private SimpleVector cameraAnimStartPosProfile = new SimpleVector();
	private SimpleVector cameraAnimEndPosProfile = new SimpleVector();

	// set camera pos for show and select mode
	private SimpleVector cameraPosProfileShow;
	private SimpleVector cameraPosProfileSelect;

	/**
	 * A value of -1 means no drag is active, and only then does update ease the rotation back.
	 */
	private float startPosX = -1;
	private float speedX = -1;

	/**
	 * The default spin is -5 degrees per second in radians (about -0.0873), because update
	 * multiplies it by seconds.
	 */
	float rotate_speed =-5.0f / 180.0f * (float) Math.PI;
	
	SimpleVector lookPoint = new SimpleVector(0, -0.2f, 0.95f);
	
	public CarView3D(HomeActivity context) {
		super(context);
		parent = context;

		// load garage textures and objects
		String jsonstr = ConfigUtils.getString(Utils.rawIS("garage_define.txt"));
		try {
			JSONArray jarr = new JSONArray(jsonstr);
			GARAGE_TEX_OBJ_PAIR = new String[jarr.length()][2];
			for (int i = 0; i < jarr.length(); ++i) {
				JSONObject json = jarr.getJSONObject(i);
				GARAGE_TEX_OBJ_PAIR[i][0] = json.getString("img");
				GARAGE_TEX_OBJ_PAIR[i][1] = json.getString("tex");
			}
		} catch (Exception e) {
				e.printStackTrace();
		}

		// first init display car type
		if (DISPLAY_CAR_TYPE == null) {
			int n = GameConfig.instance().carTypes.size();
			DISPLAY_CAR_TYPE = new int[n];
			for (int i = 0; i < n; ++i) {
				DISPLAY_CAR_TYPE[i] = i;
			}
		}

		// ensure 16 bit depth buffer
		setEGLConfigChooser(new EGLConfigChooser() {
			public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
				int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1, result);
				return configs[0];
			}
		});

		renderer = new CarView3DRenderer();
		setRenderer(renderer);

		world = new World();
		world.setAmbientLight(255, 255, 255);

		cameraPosProfileShow = new SimpleVector(-80, -0.3f, 6.2f);
		cameraPosProfileSelect = new SimpleVector(-22, -0.8f, 6.2f);

		camera = new Camera3D(world);
		camera.entity().setFOV(1.5f);
		cameraCurPosProfile.set(cameraPosProfileShow);
		updateCameraPosition();

		// load garage textures and objects
		TextureManager tm = TextureManager.getInstance();
		for (int i = 0; i < GARAGE_TEX_OBJ_PAIR.length; ++i) {
			String name = GARAGE_TEX_OBJ_PAIR[i][0];
			boolean trans = name.endsWith(".png");
			// Textures live in the TextureManager singleton, so a later construction reuses those
			// already loaded.
			if (!tm.containsTexture(name)) {
				Texture tex = new Texture(Utils.rawIS(name), trans);
				tex.enable4bpp(false);
				tm.addTexture(name, tex);
			}
		}

		garage = Object3D.createDummyObj();
		// An OBJ part is kept only if its lower-cased name starts with a configured prefix, and
		// the first matching pair wins. Parts that match nothing are never added to the world.
		Object3D[] objs = Loader.loadOBJ(Utils.rawIS("garage.obj"), null, 1);
		for (int i = 0; i < objs.length; ++i) {
			Object3D obj = objs[i];
			
			String objName = obj.getName().toLowerCase();
			String texName = null;
			boolean trans = false;
			for (int j = 0; j < GARAGE_TEX_OBJ_PAIR.length; ++j) {
				if (objName.startsWith(GARAGE_TEX_OBJ_PAIR[j][1])){
					texName = GARAGE_TEX_OBJ_PAIR[j][0];
					trans = texName.endsWith(".png");
					break;
				}
			}
			
			if (texName != null) {
				garage.addChild(obj);
				obj.setTexture(texName);
				if (trans) {
					obj.setTransparency(255);
				}
				obj.compile();
				obj.strip();
				obj.build();
				world.addObject(obj);
			}
		}
		garage.translate(0, GARAGE_Y, 0);
		
		// load car objects
		ArrayList<CarInfo> types = GameConfig.instance().carTypes;
		cars = new ArrayList<CarInHome>();

		for (int i = 0; i < DISPLAY_CAR_TYPE.length; ++i) {
			final int idx = DISPLAY_CAR_TYPE[i];
			final SharedResources.CarModelResource models = SharedResources.instance().getCarModels(idx);
			final CarInfo carType = types.get(idx);
			// Uses the single-front-wheel factory, so each car gets the 0.81 scale.
			CarInHome car = CarInHome.createFromModel(this, carType, 
					models.getBody(), models.getFWheel(), models.getRWheel(), models.getShadow());
			cars.add(car);
			car.addToWorld(world);
			// The car stays hidden until showCarInShowMode selects its index.
			car.show(false);
			car.setSpecularLighting(true);
			car.translate(0.06477F, 0.73503F, 0.00903F);
			// Every car gets the same placement and a 10-degree (PI/18) turn.
			car.rotateY((float)Math.PI/ 18.0f);
		}

		world.compileAllObjects();
		MemoryHelper.compact();

		NotificationCenter.sharedNotificationCenter().regNotify("CarView3D_TOUCH",this);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "CarView3D");
	}

	public void setActive(boolean active) {
		this.active = active;
		// Resetting the timestamp keeps the first frame after reactivation from seeing the whole
		// inactive span as its delta.
		if (active)
			renderer.resetTimeStamp();
	}

	/**
	 * Acts only when the index changes: it hides the previous car and shows the new one, and -1
	 * hides the current car. The camera snaps to the show profile only when no car was selected
	 * before.
	 */
	public void showCarInShowMode(int curSel) {

		CarInHome prev = null;
		CarInHome cur = null;

		if (curSel != selected) {

			if (selected >= 0) {
				prev = cars.get(selected);
			}
			if (curSel >= 0) {

				cur = cars.get(curSel);
			}

			if (prev != null) {

				prev.show(false);
			}
			if (cur != null) {

				cur.show(true);
			}
			selected = curSel;

			if (prev == null) {

				cameraCurPosProfile.set(cameraPosProfileShow);
				updateCameraPosition();
			}
		}
	}

	public int getCurSel() {

		return selected;
	}

	public int getTotalDisplayCar() {
		return cars.size();
	}

	public void handleTouchEvent(boolean down, float x, float y) {

		// Only a change in pressed state toggles the trail, so repeated down events do not restart
		// it.
		boolean prev = carTurboEffect;

		carTurboEffect = down;
		if (prev != carTurboEffect && selected >= 0 && cars != null
				&& selected < cars.size()) {
			CarInHome car = cars.get(selected);
			car.showHideSpeedTrailEffect(carTurboEffect);
		}
	}

	public void onActivityResume()
	{
		Debug.logd("TAR_CAR_VIEW", "Resume");
		// Zeroing pause_delay lets the renderer draw again for up to 15 seconds even while
		// inactive.
		renderer.lastUpdate = System.currentTimeMillis();
		renderer.pause_delay = 0;
	}

	/**
	 * A drag sets the spin from the offset to the touch-down X. For example, dx = 20 gives speedX
	 * = 10 and a spin of 10 × 5° = 50°/s (about 0.873 rad/s). Touch-down stops the spin, and
	 * release clears startPosX so update eases it back.
	 */
	public void handleTouchEvent(XMotionEvent me) {
		// actions: 0 = down, 2 = move, 1 = up
		if (0 == me.getAction()) {
			startPosX = me.getX();
			rotate_speed = 0.0f;
		} else if (2 == me.getAction()) {
			if (startPosX < 0)
				startPosX = me.getX();
			float dx = startPosX - me.getX();

			float drag_coeff = 0.5f;
			speedX = dx * drag_coeff;
			rotate_speed = speedX * (5.0f / 180.0f * (float) Math.PI);

		} else if (1 == me.getAction()) {
			startPosX = -1;
		}
	}

	/**
	 * With anime set, the camera is interpolated over switchAnimDuration and the look point is set
	 * at the end; otherwise both jump at once.
	 */
	public void switchShowAndSelectMode(boolean selectMode, boolean anime) {

		this.selectMode = selectMode;
		if (anime) {

			cameraAnimStartPosProfile.set(cameraCurPosProfile);
			if (this.selectMode) {

				cameraAnimEndPosProfile.set(cameraPosProfileSelect);
			} else {

				cameraAnimEndPosProfile.set(cameraPosProfileShow);
			}
			switchAnimTick = 0;
		} else {
			if (this.selectMode) {
				cameraCurPosProfile.set(cameraPosProfileSelect);
				lookPoint.set(-1.4f, -0.2f, 0f);
			} else {
				cameraCurPosProfile.set(cameraPosProfileShow);
				lookPoint.set(0, -0.2f, 0.95f);
			}
			updateCameraPosition();
		}
	}

	public void showTurbo(boolean show) {
		if (selected >= 0 && cars != null && selected < cars.size()) {
			CarInHome car = cars.get(selected);
			car.showHideSpeedTrailEffect(show);
		}
	}

	/**
	 * Pauses the GL thread through super.onPause, empties the world and the car list, and
	 * unregisters from notifications.
	 */
	public void cleanup() {
		active = false;
		super.onPause();
		if (world != null)
			world.removeAll();
		cars.clear();
		camera = null;
		NotificationCenter.sharedNotificationCenter().unRegNotify("CarView3D_TOUCH",this);
		System.gc();
	}

	private void update(float deltaTime) {

		// ignore first frame's long deltaTime
		if (firstFrame) {

			firstFrame = false;
		} else {

			if (!selectMode) {
				showCarInShowMode(UserDataNew.instance().carIndex);
			}

			if (selected >= 0 && cars != null) {

				// assuming a cars can not be removed or added in runtime
				CarInHome car = cars.get(selected);
				car.update(deltaTime);

				car.rotateY(rotate_speed * deltaTime);

				if (startPosX < 0) {
					// Each frame adds 99% of the gap to the default spin, whatever the deltaTime,
					// then snaps once the gap is under 0.001. For example, 0.873 becomes -0.0777,
					// then -0.0872, and then it snaps to -0.0873.
					float rotate_speed_d = (-5.0f/180.0f*(float)Math.PI)-rotate_speed;
					if (Math.abs(rotate_speed_d) > 0.001f) {
						rotate_speed_d *= 0.99f;
						rotate_speed += rotate_speed_d;
					} else {
						rotate_speed = -5.0f / 180.0f * (float) Math.PI;
					}
				}
			}
			if (switchAnimTick >= 0) {

				switchAnimTick += deltaTime;
				// The interpolation fraction is tick / 0.5, so it runs from 0 to 1 over half a
				// second.
				if (switchAnimTick >= switchAnimDuration) {

					switchAnimTick = -1;
					cameraCurPosProfile.set(cameraAnimEndPosProfile);
					if (this.selectMode) {
						lookPoint.set(-1.4f, -0.2f, 0f);
					} else {
						lookPoint.set(0, -0.2f, 0.95f);
					}
				} else {

					cameraCurPosProfile
							.set(Utils.lerp(cameraAnimStartPosProfile,
									cameraAnimEndPosProfile, switchAnimTick
											/ switchAnimDuration));
				}
				updateCameraPosition();
			}
			camera.update(deltaTime);

		}
	}

	public boolean showMode() {
		return selectMode;
	}

	private void updateCameraPosition() {
		// The horizontal radius is sqrt(distance² − height²), which needs |y| ≤ z. For the show
		// profile (-80, -0.3, 6.2): radius ≈ 6.193, x ≈ -6.099, z ≈ 1.075.
		float r = (float) (Math.PI * cameraCurPosProfile.x / 180.0f);
		float y = cameraCurPosProfile.y;
		float xz = (float) Math.sqrt(cameraCurPosProfile.z * cameraCurPosProfile.z - y
				* y);
		float x = (float) (xz * Math.sin(r));
		float z = (float) (xz * Math.cos(r));
		camera.setPosition(new SimpleVector(x, y, z));
		// Unless the camera is animating its look point, each call moves the look point at most
		// 0.1 per axis toward the current mode's target.
		if (!camera.isLookingPointAnimating()) {
			if (selectMode) {
				if (lookPoint.x > -1.4) {
					lookPoint.x = Math.max(lookPoint.x - 0.1f, -1.4f);
				}

				if (lookPoint.z > 0.0f) {
					lookPoint.z = Math.max(lookPoint.z - 0.1f, 0.0f);
				}
			} else {
				if (lookPoint.x < 0) {
					lookPoint.x = Math.min(lookPoint.x + 0.1f, 0f);
				}

				if (lookPoint.z < 0.95f) {
					lookPoint.z = Math.min(lookPoint.z + 0.1f, 0.95f);
				}
			}
		}
		camera.setLookingPoint(lookPoint);
	}

	/**
	 * Runs on the GLSurfaceView render thread and reads the view's fields directly.
	 */
	private class CarView3DRenderer implements Renderer {
		private long time = System.currentTimeMillis();
		public long lastUpdate = time;
		private FrameBuffer fb = null;
		private RGBColor back = new RGBColor(0, 0, 0);

		private long profileFrameCount = 0;
		private long profileTimeStamp = lastUpdate;

		public CarView3DRenderer() {
			// These Config values are global to jPCT and are set before any FrameBuffer exists.
			Config.maxPolysVisible = 5000;
			Config.farPlane = 2000;
			Config.glTransparencyMul = 0.1f;
			Config.glTransparencyOffset = 0.1f;
			Config.useVBO = true;
			Config.collideOffset = 100;

			Texture.defaultToMipmapping(false);
			Texture.defaultTo4bpp(true);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
			// A new FrameBuffer is made on every size change, and the old one is disposed first.
			if (fb != null) {
				fb.dispose();
			}
			fb = new FrameBuffer(gl, w, h);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}
		
		/**
		 * Counts the seconds drawn while inactive. Once the count passes 15, frames stop until the
		 * view is reactivated or onActivityResume is called.
		 */
		float pause_delay = 0.0f;

		@Override
		public void onDrawFrame(GL10 gl) {
			if (active || !(pause_delay > 15.0f)) {
				long time = System.currentTimeMillis();
				float delta = (time - lastUpdate) * 0.001f;

				CarView3D.this.update(delta);

				fb.clear(back);
				world.renderScene(fb);
				world.draw(fb);
				fb.display();
				// lastUpdate only moves on drawn frames, so after a stop the next delta would span
				// the gap unless it is reset.
				lastUpdate = time;

				pause_delay += delta;
				if (active)
					pause_delay = 0.0f;
				else {
					rotate_speed = 0.0f;
				}
			}
		}

		public void resetTimeStamp() {
			this.time = System.currentTimeMillis();
			lastUpdate = time;
		}
	}

	@Override
	public boolean onNotify(String id, Message msg) {
		// Touches are forwarded only while selectMode is set, and msg.obj must be an XMotionEvent.
		// The method always returns true.
		if(showMode())
			handleTouchEvent((XMotionEvent)msg.obj);
		return true;
	}
}
