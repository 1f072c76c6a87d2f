/*
 * Base for timed power-up effects. elapsed counts the remaining time down in update. onStart runs
 * when an effect begins, onUpdate on each later tick, and onStop when the time runs out.
 */
package com.raldador.tar.components;

import com.raldador.tar.service.SoundManager;

public abstract class PowerItemEvent {
	protected boolean active;
	protected float duration = 0;
	protected float elapsed = 0;
	protected CarInGame car;
	
	public PowerItemEvent(CarInGame car)
	{
		this.car = car;
	}
	
	public void setDuration(float duration)
	{
		this.duration = duration;
	}
	public void start()
	{
		elapsed = duration;
		onStart();
	}
 
	public void start(float during)
	{
		// If the effect is already running, only the remaining time is replaced and onStart is not
		// run again.
		if(elapsed>0)
			elapsed = during;
		else
		{
			elapsed = during;
			onStart();
		}
	}
	
	public void update(float delta)
	{
		if(elapsed>0)
		{
			elapsed -= delta;
			if(elapsed<=0)
				onStop();
			else
				onUpdate(delta);
		}
	}
	
	public float getDuration()
	{
		return duration;
	}
	
	public float getLeftTime()
	{
		return elapsed;
	}
	
	public void onStart()
	{
		if(car.type==1)
		{
			SoundManager.instance().playSound("game_item_acc");
		}
		active = true;
	}
	
	public void onStop()
	{
		active = false;
		elapsed = 0;
	}
	
	public void onUpdate(float delta){}
	
	public void reset()
	{
		elapsed = 0;
	}
}
