/*
 * On attach, sets the AI's top speed near the player's, clamped to the controller's limits. At
 * random intervals it then re-rolls that speed within 15/3600 either side.
 */
package com.raldador.tar.ai;

import android.util.Log;

import com.raldador.tar.components.CarInGame;

public class AIOperateKeep extends AIOperateBase
{
	float changeTime = 0f;
	float baseSpeed = 0f;
	
	public void enable()
	{
		super.enable();
		AIControlSpeed p = (AIControlSpeed)parent;
		CarInGame player = parent.player;
		CarInGame self = parent.parent;
		float ms = Math.min(player.baseMaxSpeed,p.max_speed);
		// The min is applied last, so min_speed wins if the limits cross. For example, player
		// 0.06, max 0.05 and min 0.03 give 0.05.
		ms = Math.max(ms,p.min_speed);
		self.baseMaxSpeed = ms;
		baseSpeed = ms;
		
		changeTime = (float)(0.9f + Math.random()*3f);
		Log.d("TAR_AI","Keep Unit enabled");
	}
	
	public boolean update(float dt)
	{
		if (enabled && changeTime > 0)
		{
			changeTime -= dt;
			if (changeTime <= 0)
			{
				CarInGame self = parent.parent;
				self.baseMaxSpeed = baseSpeed+(float)(Math.random()*30-15)/3600f;
				changeTime = (float)(0.9f + Math.random()*2f);
			}
		}
		return true;
	}
}
