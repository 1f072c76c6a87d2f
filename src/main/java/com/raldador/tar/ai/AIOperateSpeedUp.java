/*
 * Each frame sets the AI's top speed to the player's plus a catch-up margin, capped at max_speed.
 * Past distance 200 it may also snap the current speed to that value.
 */
package com.raldador.tar.ai;

import android.util.Log;

import com.raldador.tar.components.CarInGame;

public class AIOperateSpeedUp extends AIOperateBase
{
	public void enable()
	{
		super.enable();
		Log.d("TAR_AI","SpeedUp Unit enabled");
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
			float fixs = 0.03f;
			
			if (ds > 30 && (self.distance > 200))
			{
				fixs = 0.5f;
				self.speed = self.baseMaxSpeed;
			}
			
			// The margin is (|ds| + 30) × fixs. A gap of 10 adds 1.2 at 0.03, and a gap of 40 adds
			// 35 at 0.5.
			float sp = Math.min(p.max_speed, 
					player.baseMaxSpeed + Math.abs(ds)*fixs+30*fixs );
			self.baseMaxSpeed = sp;
			
			if (ds > 5 && (self.distance > 200))
				self.speed = self.baseMaxSpeed;
			
		}
		return true;
	}
}
