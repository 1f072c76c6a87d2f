/*
 * Each frame sets the AI's top speed to the player's speed minus 0.007 times the squared gap, but
 * never below min_speed. For example, a gap of 10 subtracts 0.7.
 */
package com.raldador.tar.ai;

import android.util.Log;

import com.raldador.tar.components.CarInGame;

public class AIOperateSlowDown extends AIOperateBase
{
	public void enable()
	{
		super.enable();
		Log.d("TAR_AI","SlowDown Unit enabled");
	}
	
	public boolean update(float dt)
	{
		if (enabled)
		{
			CarInGame player = parent.player;
			CarInGame self = parent.parent;
			float speed = parent.parent.baseMaxSpeed;
	
			float ds = player.distance - self.distance;
			AIControlSpeed p = (AIControlSpeed)parent;
			float sp = (float)Math.max(p.min_speed, player.speed	
						- 0.007 * Math.abs((player.distance - self.distance)*ds));
			self.baseMaxSpeed = sp;
		}
		return false;
	}
}
