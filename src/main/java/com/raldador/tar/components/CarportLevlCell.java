/*
 * Lays out a horizontal meter of bar sprites 15 px apart, out of max slots. The first level slots
 * use the lv image. Each remaining slot gets a hui background plus an overlay of huang or lan,
 * chosen from diamondNum, and only the first growNum overlays are visible. levelUp and levelFull
 * only reveal overlays, never hide them. The code needs 0 ≤ level ≤ max.
 */
package com.raldador.tar.components;

import a5game.motion.XSprite;

public class CarportLevlCell extends XSprite{

	private int max;
	private int level;
	private int growNum;
	private int diamondNum;
	private XSprite[] lanSprite;
	private XSprite[] lvSprite;
	private XSprite[] huangSprite;
	private XSprite[] huiSprite;
	int offX;
	
	public CarportLevlCell(int max,int level,int growNum,int diamondNum) {
		super();
		this.max = max;
		this.level = level;
		this.growNum = growNum;
		this.diamondNum = diamondNum;
		init();
	}
	
	@Override
	public void init() {
		super.init();
		offX = 15;
		lvSprite = new XSprite[level];
		for (int i = 0; i < lvSprite.length; i++) {
			lvSprite[i] = new XSprite("UI/carport_tiao_lv.png");
			lvSprite[i].setPos(offX*i, 0);
			addChild(lvSprite[i]);
		}

		huiSprite = new XSprite[max-level];
		for (int i = 0; i < huiSprite.length; i++) {
			huiSprite[i] = new XSprite("UI/carport_tiao_hui.png");
			huiSprite[i].setPos((level+i)*offX, 0);
			addChild(huiSprite[i]);
		}

		huangSprite = new XSprite[max-level];
		for (int i = 0; i < huangSprite.length; i++) {
			// Overlay i is huang when i+1 < diamondNum − level. For example, with level 2 and
			// diamondNum 5, i = 0 and 1 are huang and i ≥ 2 are lan.
			if((i+1)<(diamondNum-level)){	
				huangSprite[i] = new XSprite("UI/carport_tiao_huang.png");				
			}else{
				huangSprite[i] = new XSprite("UI/carport_tiao_lan.png");				
			}
			
			huangSprite[i].setPos((level+i)*offX, 0);
			addChild(huangSprite[i]);
			// The overlay stays visible only when i < growNum.
			if(i>(growNum-1)){
				huangSprite[i].setVisible(false);
			}
		}
	}
		
	public void levelUp(){
		// A growNum past the array length simply leaves every overlay visible.
		growNum++;
		for(int i=0;i<huangSprite.length;i++){
			if(i<growNum){
				huangSprite[i].setVisible(true);
			}
		}
	}
	
	public void levelFull(){
		// Reveals every remaining overlay.
		growNum = (max-level);
		for(int i=0;i<huangSprite.length;i++){
			if(i<growNum){
				huangSprite[i].setVisible(true);
			}
		}
	}
	
}
