/*
 * A falling, drifting, spinning snowflake sprite that moves by the wall-clock time measured at
 * each draw and respawns above the view once past y 530 or x 900. setParent seeds its first
 * position and speeds.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tar.service.Utils;

public class SnowFlower extends XSprite 
{	
	long  timetamp = -1;
	float speed_down = 0.0f;
	float speed_x = 0.0f;
	float rotate_speed = 0.0f;
	public SnowFlower() {
		super("UI/xuehua.png");
	}
	
	public void draw(Canvas c, Paint p)
	{
		// Elapsed milliseconds become seconds; for example, 16 ms at speed_down 100 moves it 1.6
		// px down.
		update((float)(System.currentTimeMillis() - timetamp)*0.001f);
		timetamp = System.currentTimeMillis();
		super.draw(c, p);		
	}
	private void update(float dt)
	{
		setPosY(getPosY()+ speed_down*dt); 
		setPosX(getPosX()+ speed_x*dt);
		setRotation(getRotation() + rotate_speed*dt);
		if(getPosY() > 530|| getPosX()> 900)
		{
			reset();
		}		
	}
	private void reset()
	{
		// Restarting timetamp makes the next step count only time since the respawn.
		timetamp  = System.currentTimeMillis();
		int x = Utils.randomInRange(-30, 800);
		int y=  -Utils.randomInRange(40, 1000);
		setPos(x, y);
		setScale(Utils.randomInRange(0.3f, 0.8f));
		speed_down = Utils.randomInRange(90.0f, 120.5f);
		speed_x = Utils.randomInRange(2.0f, 20.0f);
		// Spin is divided by scale, so a flake at scale 0.5 turns twice as fast as one at 1.0.
		rotate_speed = Utils.randomInRange((float)(6*Math.PI), (float)(12*Math.PI))*(1.f/getScaleX());
	}
	
	public void setParent(XNode parent)
	{
		super.setParent(parent);
		reset();
	}
	
 	
	
}
