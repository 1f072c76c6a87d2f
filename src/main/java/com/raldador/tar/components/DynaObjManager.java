/*
 * Keeps a pool of missiles that share one loaded missile model and one flat shadow quad, hands out
 * an idle missile for each launch and advances only the active ones each frame. The constructor
 * loads the models and fills the pool with five idle missiles. startMissile reuses an idle missile
 * or appends a new one, and update walks the list.
 */
package com.raldador.tar.components;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class DynaObjManager {

	/**
	 * Iterating a CopyOnWriteArrayList reads a snapshot, so a missile appended during a launch
	 * does not disturb an update loop already running over the list.
	 */
	private CopyOnWriteArrayList <DynaObjMissile> missiles = null;
	
	private Object3D missileModel;
	private Object3D missileShadowModel;
	
	private static final String MISSILE_SER = "item_missile.ser";
	private static final String MISSILE_TEX = "item_missile_tex.jpg";
	
	public static final String MISSILE_ATTACK = "missile_attack";

	private GameView3D game;
	public DynaObjManager(GameView3D game) {
		this.game = game;
		missiles = new CopyOnWriteArrayList<DynaObjMissile>();
		prepareModels();
	}
	

	/**
	 * Raised only while createOrReuseMissile appends a new missile; update skips its whole pass
	 * while it is set.
	 */
	private boolean mLock = false;
	public void update(float delta) {

		if (!mLock) {
			for (DynaObjMissile m : missiles) {
				if (m.isActive()) {
					m.update(delta);
				}
			}
		}
	}
	
	/**
	 * 从指定位置发射一枚导弹
	 * @param distance
	 * @param offset
	 * @param car
	 */
	public void startMissile(float distance, float offset, CarInGame car) {
		DynaObjMissile m = createOrReuseMissile();
		// The missile starts 3.0 ahead of the given distance.
		m.start(distance + 3.0f, offset, car);
	}

	private void prepareModels() {

		TextureManager tm = TextureManager.getInstance();
		// 炸弹
		if (!tm.containsTexture(MISSILE_TEX)) {
			// The texture is loaded and registered only when the global TextureManager lacks it,
			// so later managers reuse the same texture.
			Texture tex = new Texture(Utils.rawIS(MISSILE_TEX));
			tex.enable4bpp(true);
			tm.addTexture(MISSILE_TEX, tex);
		}
		missileModel = Loader.loadSerializedObject(Utils.rawIS(MISSILE_SER));
		missileModel.setTexture(MISSILE_TEX);
		missileModel.build();
		
		// 导弹阴影
		SimpleVector s00 = new SimpleVector(-1, 0, 3.1f);
		SimpleVector s01 = new SimpleVector(-1, 0, -3.1f);
		SimpleVector s11 = new SimpleVector(1, 0, -3.1f);
		SimpleVector s10 = new SimpleVector(1, 0, 3.1f);
		// Polygons of the shadow
		missileShadowModel = new Object3D(2);
		// Two triangles form a 2 by 6.2 rectangle flat on Y=0, with UVs covering the full shadow
		// texture.
		missileShadowModel.addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		missileShadowModel.addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
		missileShadowModel.setTexture("CarViewShadow");
		missileShadowModel.setTransparency(255);
		missileShadowModel.build();
		
		// 初始化出5个备用对象
		for (int i = 0; i < 5; i++) {
			DynaObjMissile m = new DynaObjMissile(missileModel, missileShadowModel, game);
			missiles.add(m);
		}
	}
	
	private DynaObjMissile createOrReuseMissile() {
		for (DynaObjMissile m : missiles) {
			if (!m.isActive()) {
				return m;
			}
		}
		DynaObjMissile m = new DynaObjMissile(missileModel, missileShadowModel, game);
		mLock  = true;
		missiles.add(m);
		mLock = false;
		return m;
	}
}
