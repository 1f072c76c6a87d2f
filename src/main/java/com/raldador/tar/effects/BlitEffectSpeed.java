/*
 * Draws a full-screen speed-line overlay by alternating two line textures on a fixed interval,
 * optionally topped by a background texture whose opacity cycles through a small table. The
 * constructor registers the three textures with the TextureManager only if absent and scales a
 * fixed 854 by 480 design rectangle to the real screen. start picks the first frame and the
 * background texture; update, called each frame with the elapsed time, advances the frame and
 * blits while active.
 */
package com.raldador.tar.effects;

import com.raldador.tar.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class BlitEffectSpeed {
	private static final float ANIM_INTERVAL = 0.05f;
	private static final float TEXTURE_WIDTH = 256.0f;
	private static final float TEXTURE_HEIGHT = 256.0f;

	private static final float left = 0f;
	private static final float top = 0f;
	private static final float width = 854f;
	private static final float height = 480f;
	
	private boolean active = false;
	private boolean showBg;
	private int texIndex = 0;
	private Texture tex;
	private Texture tex1;
	private String[] texList = { "SCREEN_SPEED_01", "SCREEN_SPEED_02" };
	private int[] trans = { 5, 7, 10, 7 };
	private float tick = 0;
	private int rleft, rtop, rwidth, rheight;

	public BlitEffectSpeed(){
		this.addTextures();
		
		// Example: on a 1708 by 960 screen both factors are 2, so the target rectangle becomes 0,
		// 0, 1708, 960.
		final float sw = (float) Utils.getScreenWidth() / width;
		final float sh = (float) Utils.getScreenHeight() / height;
		rleft = Math.round(left * sw);
		rtop = Math.round(top * sh);
		rwidth = Math.round(width * sw);
		rheight = Math.round(height * sh);
	}
	
	private void addTextures(){
		TextureManager tm = TextureManager.getInstance();
		//BG
		if (!tm.containsTexture("SCREEN_SPEED_BG")){
			Texture tex = new Texture(Utils.rawIS("speed_bg.png"), true);
			tm.addTexture("SCREEN_SPEED_BG", tex);
		}
		
		//LINE1
		if (!tm.containsTexture("SCREEN_SPEED_01")){
			Texture tex = new Texture(Utils.rawIS("speed_line_1.png"), true);
			tex.enable4bpp(true);
			tm.addTexture("SCREEN_SPEED_01", tex);
		}
		//LINE2
		if (!tm.containsTexture("SCREEN_SPEED_02")){
			Texture tex = new Texture(Utils.rawIS("speed_line_2.png"), true);
			tex.enable4bpp(true);
			tm.addTexture("SCREEN_SPEED_02", tex);
		}
	}
	
	/**
	 * Reuses the last background choice; since stop clears it, start() after stop shows no
	 * background.
	 */
	public void start() {
		this.start(showBg);
	}
	
	public void start(boolean showBg) {
		active = true;
		this.showBg = showBg;
		tick = 0;
		texIndex = 0;
		tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
		tex1 = TextureManager.getInstance().getTexture("SCREEN_SPEED_BG");
	}
	public void stop() {
		active = false;
		showBg = false;
	}

	public void update(FrameBuffer framebuffer, float di) {
		if (active) {
			tick += di;
			if (tick >= ANIM_INTERVAL) {
				// Resetting tick to zero drops any overshoot, so frames change at least 0.05 apart
				// in di units.
				tick = 0;
				texIndex++;
				tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
			}
			// The line texture is sampled over a 512 by 256 source area and stretched to the
			// scaled rectangle at full opacity.
			framebuffer.blit(tex, 0, 0, rleft, rtop, (int) TEXTURE_WIDTH * 2, (int) TEXTURE_HEIGHT, rwidth, rheight, 255,
					false);
			// Background opacity steps through 5, 7, 10, 7 as the frame index advances.
			if (showBg)
				framebuffer.blit(tex1, 0, 0, rleft, rtop, (int) TEXTURE_WIDTH, (int) TEXTURE_HEIGHT, rwidth, rheight,
						trans[texIndex % 4], false);
		}
	}

	/**
	 * Blits both line textures and the background once at the scaled rectangle, whether or not the
	 * effect is active.
	 */
	public void firstLoad(FrameBuffer framebuffer) {
		Texture tmpTex = TextureManager.getInstance().getTexture(texList[0]);
		Texture tmpTex1 = TextureManager.getInstance().getTexture(texList[1]);
		Texture tmpTex2 = TextureManager.getInstance().getTexture("SCREEN_SPEED_BG");
		framebuffer.blit(tmpTex, 0, 0, rleft, rtop, (int) TEXTURE_WIDTH * 2, (int) TEXTURE_HEIGHT, rwidth, rheight, 255, false);
		framebuffer.blit(tmpTex1, 0, 0, rleft, rtop, (int) TEXTURE_WIDTH * 2, (int) TEXTURE_HEIGHT, rwidth, rheight, 255, false);
		framebuffer.blit(tmpTex2, 0, 0, rleft, rtop, (int) TEXTURE_WIDTH, (int) TEXTURE_HEIGHT, rwidth, rheight,
				trans[texIndex % 4], false);
	}
}
