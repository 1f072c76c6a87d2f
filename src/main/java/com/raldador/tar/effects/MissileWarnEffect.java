/*
 * Draws one warning image from a texture as a 2D blit whose transparency pulses while active. The
 * constructor stores the screen size and scale ratios, registers the texture and places the image
 * at the lower position. start(isUp) moves it to the upper or lower position and activates it.
 * update then cycles the transparency and blits on every call until stop.
 */
package com.raldador.tar.effects;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.data.BlitDataCache;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class MissileWarnEffect {

	private static final float ANIM_INTERVAL = 0.05f;	

	private boolean active = false;

	private Texture tex;

	BlitData blit1;

	int srcWidth;
	int srcHeight;
	int dstWidth;
	int dstHeight;

	private int texIndex = 0;

	private int[] trans = new int[]{3, 6, 10, 6};
	private float tick = 0.0f;
	private float tickFrame = 0.0f;

	/**
	 * Kept after construction so start can recompute the position.
	 */
	float ratioW = 1.0f;
	float ratioH = 1.0f;
	int w = 0;
	int h = 0;

	public MissileWarnEffect() {
		super();
		addTextures();
	}

	private void addTextures() {
		w = (int) ScreenManager.sharedScreenManager().getWidth();
		h = (int) ScreenManager.sharedScreenManager().getHeight();
		ratioW = Utils.getScreenWidth() / 854f;
		ratioH = Utils.getScreenHeight() / 480f;
		int posX = (int)(((w>>1)-50)*ratioW);
		// Lower position: 50 units left of centre and at the vertical centre, scaled.
		int posY = (int)((h>>1)*ratioH);
		blit1 = BlitDataCache.get("jingshi.png").setPos(posX, posY);
		// Drawn at its source size, scaled only by the screen ratios.
		dstWidth = (int) (blit1.sourceWidth*1.0*ratioW);
		dstHeight = (int) (blit1.sourceHeight*1.0*ratioH);
		
		TextureManager tm = TextureManager.getInstance();
		if(!tm.containsTexture("game_gold.png")){
			Texture tmpTex = new Texture(Utils.rawIS("game_gold.png"), true);
			tmpTex.enable4bpp(true);
			tm.addTexture("game_gold.png", tmpTex);
		}
		tex = TextureManager.getInstance().getTexture("game_gold.png");
	}

	public void start(boolean isUp) {
		active = true;
		int posX;
		int posY;
		// Upper is 130 layout units higher, e.g. with h 480 and ratioH 1 posY is 110 instead of
		// 240.
		if(isUp) {
			posX = (int)(((w>>1)-50)*ratioW);
			posY = (int)(((h>>1)-130)*ratioH);
		}else {
			posX = (int)(((w>>1)-50)*ratioW);
			posY = (int)((h>>1)*ratioH);
		}
		blit1.setPos(posX, posY);
	}

	public void stop() {
		active = false;
	}

	public void update(FrameBuffer fb, float delta) {
		if(active) {
			tick += delta;
			// Same cadence and transparency table as the countdown, through trans[texIndex % 4].
			if (tick >= ANIM_INTERVAL) {
				tick = 0.0f;
				texIndex++;
			}		
			fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight , dstWidth, dstHeight, trans[texIndex  % 4], false);				
		}		
	}

	public void firstLoad(FrameBuffer fb) {
		// One blit at the scaled size with transparency 0, drawn whether or not the effect is
		// active.
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight , dstWidth, dstHeight, 0, false);
	}

}
