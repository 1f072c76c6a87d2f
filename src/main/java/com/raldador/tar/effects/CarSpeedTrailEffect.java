/*
 * Builds an additively blended, unculled mesh of four textured quads placed around a car from its
 * offsets, and flips its texture between two frames while active. The constructor builds the
 * geometry and registers both textures in the shared TextureManager, then leaves the mesh hidden.
 * play shows it and applies the first frame, update swaps frames every INTERVAL seconds of
 * accumulated delta, and stop hides it again. update does nothing until play has been called.
 */
package com.raldador.tar.effects;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class CarSpeedTrailEffect extends Object3D {

	private static final long serialVersionUID = 1L;
	
	private static final String[] animatedTextures = new String[]{"effect_trail_speed_1", "effect_trail_speed_2"};
	
	private static final float WIDTH = 2.0f;
	private static final float LENGTH = 3.0f;
	private static final float INTERVAL = 0.05f;
	
	private int textureIndex = 0;
	private float tick = 0;
	
	private boolean active;

	public CarSpeedTrailEffect(CarInfo carInfo) {
		// Capacity for eight triangles: two per quad, four quads.
		super(4 * 2);

		float x = carInfo.offset_x;
		float y = carInfo.offset_y;
		float z = carInfo.offset_z;

		SimpleVector s0, s1, s2, s3;

		// First flat quad: WIDTH wide and centred on offset_x, lying at height -y and reaching
		// LENGTH back from -z; both y and z offsets are negated.
		s0 = new SimpleVector(x - WIDTH * 0.5f, -y, -z - LENGTH);
		s1 = new SimpleVector(x - WIDTH * 0.5f, -y, -z);
		s2 = new SimpleVector(x + WIDTH * 0.5f, -y, -z);
		s3 = new SimpleVector(x + WIDTH * 0.5f, -y, -z - LENGTH);
		addTriangle(s2, 1.0f, 0.0f, s1, 0.0f, 0.0f, s0, 0.0f, 1.0f);
		addTriangle(s2, 1.0f, 0.0f, s0, 0.0f, 1.0f, s3, 1.0f, 1.0f);
		
		// Mirrored copy of the flat quad on the other side, e.g. offset_x 0.8 puts the two centres
		// at 0.8 and -0.8.
		x = -x;
		s0 = new SimpleVector(x - WIDTH * 0.5f, -y, -z - LENGTH);
		s1 = new SimpleVector(x - WIDTH * 0.5f, -y, -z);
		s2 = new SimpleVector(x + WIDTH * 0.5f, -y, -z);
		s3 = new SimpleVector(x + WIDTH * 0.5f, -y, -z - LENGTH);
		addTriangle(s2, 1.0f, 0.0f, s1, 0.0f, 0.0f, s0, 0.0f, 1.0f);
		addTriangle(s2, 1.0f, 0.0f, s0, 0.0f, 1.0f, s3, 1.0f, 1.0f);
		
		// x is restored because the next two quads stand upright in the planes x = offset_x and x
		// = -offset_x, 1.8 units tall and 0.8 * LENGTH (2.4) long.
		x = carInfo.offset_x;
		s0 = new SimpleVector(x, -y - 0.90f, -z - LENGTH * 0.80);
		s1 = new SimpleVector(x, -y + 0.90f, -z - LENGTH * 0.80);
		s2 = new SimpleVector(x, -y - 0.90f, -z);
		s3 = new SimpleVector(x, -y + 0.90f, -z);
		addTriangle(s3, 1.0f, 0.0f, s2, 0.0f, 0.0f, s0, 0.0f, 1.0f);
		addTriangle(s3, 1.0f, 0.0f, s0, 0.0f, 1.0f, s1, 1.0f, 1.0f);
		
		x = -x;
		s0 = new SimpleVector(x, -y - 0.90f, -z - LENGTH * 0.80);
		s1 = new SimpleVector(x, -y + 0.90f, -z - LENGTH * 0.80);
		s2 = new SimpleVector(x, -y - 0.90f, -z);
		s3 = new SimpleVector(x, -y + 0.90f, -z);
		addTriangle(s3, 1.0f, 0.0f, s2, 0.0f, 0.0f, s0, 0.0f, 1.0f);
		addTriangle(s3, 1.0f, 0.0f, s0, 0.0f, 1.0f, s1, 1.0f, 1.0f);

		setTransparency(255);
		// The upright quads are seen edge-on from either side, so both faces must render.
		setCulling(false);
		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		build();
		
		TextureManager tm = TextureManager.getInstance();
		for (String texname: animatedTextures) {
			// A name already in the TextureManager is not loaded again, so later instances reuse
			// the textures added by the first.
			if (!tm.containsTexture(texname)) {
				Texture tex = new Texture(Utils.rawIS(texname), true);
				tex.enable4bpp(true);
				tm.addTexture(texname, tex);
			}
		}
		setVisibility(false);
		
		this.active = false;
	}
	
	public void play() {
		setVisibility(true);
		active = true;
		// Restarting always begins from frame 0 with a fresh tick count.
		tick = 0.0f;
		textureIndex = 0;
		setTexture(animatedTextures[textureIndex]);
	}
	
	public void stop() {
		active = false;
		textureIndex = 0;
		setVisibility(false);
	}
	
	public void update(float delta) {
		if (animatedTextures == null || 
			animatedTextures.length == 0 ||
			!active)
			return;
		
		tick += delta;
		// With delta 0.02, the third update reaches 0.06 and swaps the frame; resetting to 0 drops
		// the 0.01 excess.
		if (tick >= INTERVAL) {
			tick = 0;
			// The current index is applied before it is incremented, so the first swap after play
			// reapplies frame 0, which play already set.
			setTexture(animatedTextures[textureIndex]);
			// change the texture id for next frame
			textureIndex++;
			if (textureIndex >= animatedTextures.length)
				textureIndex = 0;
		}
	}
}
