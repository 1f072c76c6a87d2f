/*
 * Draws a 3-2-1 countdown as scaled 2D blits cut from one texture atlas. The constructor loads the
 * atlas layout, registers the texture and places all three digits at one screen point. After
 * start, each update adds delta to tickFrame and draws "3" in the first second, "2" in the second
 * and "1" in the third. At three seconds it deactivates itself and resets tickFrame. While a digit
 * shows, its transparency steps through the trans table every ANIM_INTERVAL seconds.
 */
package com.raldador.tar.effects;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.data.BlitDataCache;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class CountDownEffect {
 
	private static final float ANIM_INTERVAL = 0.05f;	
	
	private boolean active = false;
	
	private Texture tex;
	
	BlitData blit1;
	BlitData blit2;
	BlitData blit3;
	
	int srcWidth;
	int srcHeight;
	int dstWidth;
	int dstHeight;
	
	private int texIndex = 0;
	
	/**
	 * Transparency values handed to blit in turn, indexed by texIndex modulo 4.
	 */
	private int[] trans = new int[]{3, 6, 10, 6};
	private float tick = 0.0f;
	private float tickFrame = 0.0f;
	
	public CountDownEffect() {
		super();
		addTextures();
	}
	
	private void addTextures() {
		BlitDataCache.load("UI/game_gold_time.json");
		int w = (int) ScreenManager.sharedScreenManager().getWidth();
		int h = (int) ScreenManager.sharedScreenManager().getHeight();
		// Scale factors from an 854x480 layout to the real screen, e.g. a 1708-pixel-wide screen
		// gives ratioW 2.
		float ratioW = Utils.getScreenWidth() / 854f;
		float ratioH = Utils.getScreenHeight() / 480f;
		// 50 units left of and 130 units above the centre, scaled; with w 854, h 480 and both
		// ratios 1 this is (377, 110).
		int posX = (int)(((w>>1)-50)*ratioW);
		int posY = (int)(((h>>1)-130)*ratioH);
		blit1 = BlitDataCache.get("1.png").setPos(posX, posY);
		blit2 = BlitDataCache.get("2.png").setPos(posX, posY);
		blit3 = BlitDataCache.get("3.png").setPos(posX, posY);
		// The draw size comes only from the "1.png" source size, enlarged 1.2 times and scaled,
		// and is used for all three digits.
		dstWidth = (int) (blit1.sourceWidth*1.2*ratioW);
		dstHeight = (int) (blit1.sourceHeight*1.2*ratioH);
		TextureManager tm = TextureManager.getInstance();
		if(!tm.containsTexture("GAME_GOLD_TIME")){
			Texture tmpTex = new Texture(Utils.rawIS("game_gold_time.png"), true);
			tmpTex.enable4bpp(true);
			tm.addTexture("GAME_GOLD_TIME", tmpTex);
		}
		tex = TextureManager.getInstance().getTexture("GAME_GOLD_TIME");
	}
	
	public void start() {
		active = true;
	}
	
	public void stop() {
		active = false;
	}
		
	public void update(FrameBuffer fb, float delta) {
		if(active) {
			tickFrame += delta;
			// Thresholds are tested from largest to smallest so the latest matching second wins,
			// e.g. tickFrame 2.4 draws "1"; reaching 3.0 ends the effect without drawing that
			// frame.
			if(tickFrame >= 3.0f) {
				active = false;
				tickFrame = 0.0f;
			}else if(tickFrame >= 2.0f) {
				tick += delta;
				if (tick >= ANIM_INTERVAL) {
					tick = 0.0f;
					// texIndex only grows; the modulo in the blit keeps it inside the four-entry
					// table.
					texIndex++;
				}		
				fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight , dstWidth, dstHeight, trans[texIndex  % 4], false);				
			}else if(tickFrame >= 1.0f) {
				tick += delta;
				if (tick >= ANIM_INTERVAL) {
					tick = 0.0f;
					texIndex++;
				}		
				fb.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth, blit2.sourceHeight , dstWidth, dstHeight, trans[texIndex  % 4], false);				
			}else {
				tick += delta;
				if (tick >= ANIM_INTERVAL) {
					tick = 0.0f;
					texIndex++;
				}		
				fb.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth, blit3.sourceHeight , dstWidth, dstHeight, trans[texIndex  % 4], false);				
			}
		}		
	}
	
	public void firstLoad(FrameBuffer fb) {
		// Blits each digit at its unscaled source size with transparency 0, all at the same
		// destination.
		fb.blit(tex, blit3.srcX, blit3.srcY, blit3.destX, blit3.destY, blit3.sourceWidth, blit3.sourceHeight , blit3.sourceWidth, blit3.sourceHeight, 0, false);
		fb.blit(tex, blit2.srcX, blit2.srcY, blit2.destX, blit2.destY, blit2.sourceWidth, blit2.sourceHeight , blit2.sourceWidth, blit2.sourceHeight, 0, false);
		fb.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY, blit1.sourceWidth, blit1.sourceHeight , blit1.sourceWidth, blit1.sourceHeight, 0, false);
	}
	
}
