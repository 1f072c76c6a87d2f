/*
 * On attach, sets the AI's top speed to the controller's normal speed, which already holds that
 * frame's drift bonus. Updates change nothing.
 */
package com.raldador.tar.ai;

import android.util.Log;

import com.raldador.tar.components.CarInGame;

public class AIOperateNormal extends AIOperateBase
{
	public void enable()
	{
		super.enable();
		AIControlSpeed p = (AIControlSpeed)parent;
		CarInGame self = parent.parent;
		self.baseMaxSpeed = p.normal_speed;
		Log.d("TAR_AI","Normal Unit enabled");
	}
	
	public boolean update(float dt)
	{
		return true;
	}
}
