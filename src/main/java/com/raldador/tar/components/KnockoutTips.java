/*
 * Shows a knockout banner panel for a delay of 2 in update time. The constructor builds three
 * sprites on one texture and places the panel. showTips chooses which sprites are visible and
 * which rank image the rank sprite blits. update counts the delay down and hides the panel when it
 * runs out.
 */
package com.raldador.tar.components;

import android.util.SparseArray;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.data.BlitDataCache;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class KnockoutTips extends SAnimPanel{
	
	SAnimSprite knockout_npc = null;
	SAnimSprite knockout_player = null;
	SAnimSprite knockout_rank = null;
	
	/**
	 * Rank images keyed 0 to 7, where slots 0 and 1 hold zero-sized blit data; showTips reads slot
	 * rank % 8, so rank 10 shows slot 2.
	 */
	SparseArray<BlitData> cache = new SparseArray<BlitData>();
	
	/**
	 * Time left before the panel hides; -1 means no countdown is running.
	 */
	float delay_time = -1;
	
	public KnockoutTips() {
		super(427,150);
		Texture tex = TextureManager.getInstance().getTexture("game_start.png");
		cache.append(0, new BlitData(0,0,0));
		cache.append(1, new BlitData(0,0,0));
		cache.append(2, BlitDataCache.get("knockout_2.png"));
		cache.append(3, BlitDataCache.get("knockout_3.png"));
		cache.append(4, BlitDataCache.get("knockout_4.png"));
		cache.append(5, BlitDataCache.get("knockout_5.png"));
		cache.append(6, BlitDataCache.get("knockout_6.png"));
		cache.append(7, BlitDataCache.get("knockout_7.png"));
		
		knockout_npc = new SAnimSprite(BlitDataCache.get("knockout_npc.png"),tex);
		knockout_player = new SAnimSprite(new BlitData(0,0,0),tex);
		knockout_rank = new SAnimSprite(new BlitData(0,0,0),tex);
		
		int cx = knockout_npc.getSrcWidth() >> 2;
		int cy = knockout_npc.getSrcHeight() >> 2;
		
		knockout_npc.setPos(0,0);
		knockout_player.setPos((cx-knockout_player.getSrcWidth())>>2,(cy-knockout_player.getSrcHeight())>>2);
		knockout_rank.setPos(cx+25,cy-23);
		
		addChild(knockout_npc);
		addChild(knockout_player);
		addChild(knockout_rank);
		
		setPos(427-cx*2,150-cy*2);
	}
	
	@Override
	public void setPos(int x, int y) {
		super.setPos(x, y);
	}
	
	public void showTips(int rank, boolean isPlayer)
	{
		// Ranks of 2 and below change nothing, so visibility stays as the last call set it.
		if(rank > 2)
		{
			knockout_npc.setVisible(!isPlayer);
			knockout_player.setVisible(isPlayer);
			knockout_rank.setBlitData(cache.get(rank % 8));
			knockout_rank.setVisible(!isPlayer);
			delay_time = 2;
			setVisible(true);
		}
	}
	
	@Override
	public boolean update(float dt)
	{
		super.update(dt);
		if(delay_time>0){
			delay_time -= dt;
			if(delay_time<=0){
				delay_time = -1;
				setVisible(false);
			}
		}
		return true;
	}

}
