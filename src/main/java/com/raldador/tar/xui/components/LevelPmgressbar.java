/*
 * Draws a horizontal row of level slots 26 units apart. Each slot is an empty background, a filled
 * slot for a level already reached, or an animated pending slot for the next growNum levels. init
 * builds every sprite once. levelUp and levelFull only change level, and cycle then re-applies
 * visibility and positions from it each frame.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

public class LevelPmgressbar extends XSprite {
	
	int offX;
	XSprite[] bgSprites;
	XSprite[] upgradedSprite;  // 已充能
	XSprite[] willUpgradeSprite;  // 待充能
	XAnimationSprite[] willUpgradeXAS;
	
	int max;  // 背景显示数量
	int level;  // 当前阶段
	int growNum;  // 将升级数量
	public LevelPmgressbar(int max, int level, int growNum) {
		this.max = max;
		this.level = level;
		this.growNum = growNum;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		
		offX = 26;
		
		// Ten backgrounds are always created, and those at index max or beyond are hidden, e.g.
		// max 5 shows slots 0 to 4.
		bgSprites = new XSprite[10];
		for (int i = 0; i < bgSprites.length; i++) {
			bgSprites[i] = new XSprite("UI/juese_lv_empty.png");
			bgSprites[i].setPos(offX*i, 0);
			addChild(bgSprites[i]);
			if (i >= max) {
				bgSprites[i].setVisible(false);
			}
		}
		
		// Pending slots start right after the current level: with level 2, slot i sits at
		// (2+i)*26, so at 52, 78 and so on. They all share one loaded animation file and bitmap.
		if (growNum > 0) {
			willUpgradeSprite = new XSprite[growNum];
			willUpgradeXAS = new XAnimationSprite[growNum];
			
			Bitmap[] willUpgradeBitmaps = new Bitmap[1];
			willUpgradeBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/anim/shengji.png");
			
			AnimationFile willUpgradeAF = new AnimationFile();
			willUpgradeAF.load("UI/anim/shengji.am");
			
			for (int i = 0; i < willUpgradeSprite.length; i++) {
				
				willUpgradeSprite[i] = new XSprite("UI/juese_lv_full.png");  // 将升级
				// When the bar is already full, the filled pending sprite is not added, but its
				// animation sprite still is, hidden.
				if (level < max) {
					willUpgradeSprite[i].setPos((level+i)*offX, 0);
					addChild(willUpgradeSprite[i]);
				}
				
				willUpgradeXAS[i] = new XAnimationSprite(willUpgradeAF, willUpgradeBitmaps);
				willUpgradeXAS[i].setPos((level+i)*offX, 0);
				addChild(willUpgradeXAS[i]);
				willUpgradeXAS[i].setVisible(level < max ? true : false);
				willUpgradeXAS[i].getAnimationElement().startAnimation(0);
			}
			
		}
		
		// One filled sprite per level up to max, visible only for indices below level.
		upgradedSprite = new XSprite[max];
		for (int i = 0; i < upgradedSprite.length; i++) {
			upgradedSprite[i] = new XSprite("UI/juese_lv_add.png");
			upgradedSprite[i].setPos(offX*i, 0);
			addChild(upgradedSprite[i]);
			if (i >= level) {  // 未充能
				upgradedSprite[i].setVisible(false);
			}
		}
		
	}
	
	public Boolean bLevelFull() {
		return level >= max ? true : false;
	}
	
	public void levelUp() {
		if (level < max) {
			level += 1;
		}
	}
	
	/**
	 * Jumps level to max in one step, e.g. level 3 with max 5 becomes 5; does nothing once full.
	 */
	public void levelFull() {
		if (level < max) {
			level += max - level;
		}
	}
	
	public void cycle() {
		super.cycle();
		
		// Visibility is rebuilt from level every frame, so a levelUp or levelFull shows without
		// further calls.
		for (int i = 0; i < upgradedSprite.length; i++) {
			upgradedSprite[i].setVisible(true);
			if (i >= level) {
				upgradedSprite[i].setVisible(false);
			}
		}
		
		if (growNum > 0) {
			for (int i = 0; i < willUpgradeSprite.length; i++) {
				
				willUpgradeXAS[i].cycle();
				willUpgradeXAS[i].setVisible(level < max ? true : false);
				// Pending slots shift right as level rises and are hidden once level reaches max.
				willUpgradeXAS[i].setPos((level+i)*offX, 0);
				
				if (level < max) {
					willUpgradeSprite[i].setPos((level+i)*offX, 0);
				} else {
					willUpgradeSprite[i].setVisible(false);
				}
				
			}
		}
		
	}

}
