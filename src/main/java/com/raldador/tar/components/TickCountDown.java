/*
 * Shows a background sprite and a two-digit bitmap label that counts down. autoCountDown sets the
 * start value and the game view; update then subtracts deltaTime only while that view is not
 * paused, shows the remaining whole number, turns it red from 3 down, and hides the panel when
 * time runs out. setCache or initWithDefaultCache must run first, because setValue and setColor
 * both use the label it creates.
 */
package com.raldador.tar.components;

import android.util.SparseArray;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.data.BlitDataCache;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TickCountDown extends SAnimPanel {
	
	float count_down_ticket = -1f;
	SAnimSprite bg = null;
	SAnimLabel count_down = null;
	
	Texture tex = null;
	GameView3D game = null;
	
	public TickCountDown() {
		super(0, 0);
		tex = TextureManager.getInstance().getTexture("game_start.png");
		bg = new SAnimSprite(BlitDataCache.get("miao.png"), tex);
		addChild(bg);
	}
	
	public void initWithDefaultCache() {
		SparseArray<BlitData> c = new SparseArray<BlitData>();
		for (int i =0; i < 10; ++i) {
			BlitData d = BlitDataCache.get("count_down_" + i + ".png");
			d.xadvance = 26;
			// Glyphs are keyed by character code, 48 + i being the code of digit i, and each one
			// advances 26 units.
			c.append(48 + i, d);
		}
		setCache(c);
	}
	
	public void setCache(SparseArray<BlitData> c) {
		if (count_down != null) {
			components.remove(count_down);
		}
		// 用Blit方式画
		count_down = new SAnimLabel("09", 28, 6, 201, tex, c, 100);
		addChild(count_down);					 		
	}
	
	public void setValue(float value) {
		// Formats the truncated value with two digits, so 7.9 shows as 07.
		count_down.setText(String.format("%02d", (int) value));
	}
	
	public void autoCountDown(float counting, GameView3D gameview) {
		count_down_ticket = counting;
		game = gameview;
		setVisible(true);
	}
	
	@Override
	public void setColor(int r, int g, int b, int a) {
		count_down.setColor(r, g, b, a);
	}	
	
	@Override
	public boolean update(float deltaTime) {
		boolean ret = super.update(deltaTime);
		
		if (game != null && !game.isPaused()) {
			if (count_down_ticket > 0) {
				count_down_ticket -= deltaTime;
				if (count_down_ticket <= 0) {
					setVisible(false);
					count_down_ticket = -1;
					game = null;
				} else {
					setValue(count_down_ticket);
					if ((int)count_down_ticket <= 3) {
						setColor(255, 0, 0, 0);
					} else {
						setColor(255, 255, 255, 0);
					}
				}

				ret = true;
			}
		}
		return ret;
	}
}
