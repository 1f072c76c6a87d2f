/*
 * Builds a speed-line effect from a multi-part OBJ mesh whose parts hang under one dummy
 * container, textured by part name and animated by scrolling a shared texture matrix. The effect
 * starts hidden; play and stop toggle an active flag, while visibility also depends on the view
 * mode passed to onViewModeChanged. update scrolls the texture only while active.
 */
package com.raldador.tar.effects;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * Add a car speed line effect by calling addToParent(car) after loading the
 * car; CarSpeedLineEffect effect = new CarSpeedLineEffect();
 * effect.addToParent(car); Call effect.update(delta) in game loop to animate to
 * the speed line effect; When the game view mode changed, call
 * onViewModeChanged(int viewMode) to sync the view mode.
 */
public class CarSpeedLineEffect {

	public final static String[] KTexSpeedLineName = {
	                                                  "car_effect_speed_a.png", 
	                                                  "car_effect_speed_b.png", 
	                                                  "car_effect_speed_c.png", 
	                                                  "car_effect_speed_d.png"
	                                                 };
	private boolean         active  = false;
	private boolean         display = true;
	private ArrayList<Object3D> effects = new ArrayList<Object3D>();
	private Object3D container = null;
	private Matrix matFront;
	private Matrix matAlpha;

	public CarSpeedLineEffect() {
		addTextures();
		
		setContainer(Object3D.createDummyObj());
		
		matFront = new Matrix();
		matAlpha = new Matrix();

		// Parts are drawn without back-face culling and with additive blending, except those named
		// from "b", which use default transparency and share matFront so update can scroll them.
		// Parts named from none of a to d receive no texture here.
		Object3D[] effects = Loader.loadOBJ(Utils.rawIS("car_effect_speed.obj"), null, 1);
		for (int i = 0; i < effects.length; i++) {
			Object3D obj = effects[i];
			obj.setCulling(false);
			obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			obj.strip();
			obj.build();

			obj.setTransparency(0xFF);

			if(obj.getName().startsWith("a")) {
				obj.setTexture("car_effect_speed_a.png");
			}else if (obj.getName().startsWith("b")) {
				obj.setTexture("car_effect_speed_b.png");
				obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_DEFAULT);
				
				obj.setTextureMatrix(matFront);
			}else if (obj.getName().startsWith("c")) {
				obj.setTexture("car_effect_speed_c.png");
			}else if (obj.getName().startsWith("d")) {
				obj.setTexture("car_effect_speed_d.png");
			}
			
			getContainer().addChild(obj);
			this.effects.add(obj);
		}
		
		stop();
	}

	public void addToParent(Object3D car) {
		car.addChild(getContainer());
	}

	public void addToWorld(World world){
		for (Object3D obj : effects) {
			world.addObject(obj);
		}	
		
		world.addObject(getContainer());
	}

	
	public void setVisibility(boolean visible) {
		for (Object3D obj : effects) {
			obj.setVisibility(visible);
		}
		
		getContainer().setVisibility(visible);
	}
	
	/**
	 * Only view mode 0 shows the effect, and only while playing; switching to another mode hides
	 * it without changing the active flag.
	 */
	public void onViewModeChanged(int viewMode){
		display = viewMode == 0;
		
		if(!display) {
			setVisibility(false);
		} else {
			if(active){
				setVisibility(true);
			}
		}
	}
	
	public void play() {
		// While the view mode hides the effect, play only marks it active, so a later switch back
		// to mode 0 makes it visible.
		if(display) {
			setVisibility(true);
		}
		active = true;
	}
	
	public void stop() {
		setVisibility(false);
		active = false;
	}

	public void update(float di) {
		if(active) {
			if(matFront != null) {
				// Scrolls the "b" texture by 6 times di per frame, e.g. 0.12 at a di of 0.02.
				matFront.translate(0, 6.0f * di, 0);
			}
			
			if(matAlpha != null) {
				matAlpha.translate(0.02f, 0, 0);
			}
		}
	}

	private void addTextures() {
		TextureManager tm = TextureManager.getInstance();
		for (int i=0; i<KTexSpeedLineName.length; i++) {
			if (!tm.containsTexture(KTexSpeedLineName[i])) {
				Texture tex = new Texture(Utils.rawIS(KTexSpeedLineName[i]), true);
				tm.addTexture(KTexSpeedLineName[i], tex);
			}
		}
	}

	public Object3D getContainer() {
		return container;
	}

	public void setContainer(Object3D container) {
		this.container = container;
	}
}
