/*
 * Sets an AI car's target top speed along the track span between start_distance and end_distance,
 * reacting to where the player is. The reader constructor loads tuning values, dividing speeds by
 * 3600 and acceleration by 100. setParent copies the acceleration into the car's CarInfo. Each
 * update rebuilds the speed limits, picks a state and runs the matching operate.
 */
package com.raldador.tar.ai;

import com.raldador.tar.components.CarInGame;
import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.XDReader;

/**
 * AI车速控制类
 */
public class AIControlSpeed extends AIControlBase
{
	protected int id;
	protected float start_distance;
	protected float end_distance;
	protected float min_speed;
	protected float max_speed;
	protected float normal_speed;
	protected float speed_keep_time; 
	protected float drift_zone_speed_fix;
	protected int other_flag = 0;
	protected float max_length = 100;
	
	protected float max_speed_base;
	protected float min_speed_base;
	protected float normal_speed_base;;

	private int last_state = AI_STATE_NEED_NORMAL;
	private float keep_time = -1;
	private float acc= 0.01f;

	public AIControlSpeed()
	{
		id = -1;
	}

	public AIControlSpeed(XDReader info)
	{
		info.readInt();
		this.id = info.readInt();
		this.start_distance = info.readFloat();
		this.end_distance = info.readFloat();
		this.max_speed_base = this.max_speed = info.readFloat()/3600;
		this.min_speed_base = this.min_speed = info.readFloat()/3600;
		this.normal_speed_base = this.normal_speed = info.readFloat()/3600;
		speed_keep_time = info.readFloat();
		this.drift_zone_speed_fix = info.readFloat()/3600;
		this.other_flag = info.readInt();
		this.max_length = info.readFloat();
		this.acc = info.readFloat()/100;
		this.keep_time = speed_keep_time;
	}

	public void update(float dt, CarInGame player)
	{
		super.update(dt, player);
		int new_state = last_state;
		// Limits are rebuilt from the base values every frame, so the drift bonus applies only
		// while a drift is active and never piles up.
		if (parent.m_current_drift != null)
		{
			max_speed = max_speed_base + drift_zone_speed_fix;
			min_speed = min_speed_base + drift_zone_speed_fix;
			normal_speed = normal_speed_base + drift_zone_speed_fix;
		}
		else
		{
			max_speed = max_speed_base;
			min_speed = min_speed_base;
			normal_speed = normal_speed_base;
		}
		
		// Before the span, the AI accelerates while it is less than max_length ahead of the player
		// and otherwise keeps speed. For example, with max_length 100 and the player at 0, an AI
		// at 50 accelerates and an AI at 100 keeps.
		if (parent.distance < start_distance)
		{
			if (parent.distance < player.distance + max_length)
			new_state = AI_STATE_NEED_ACC;
			else
			new_state = AI_STATE_NEED_KEEP;
		}
		else if (parent.distance > end_distance)
		{
			new_state = AI_STATE_NEED_NORMAL;
		}
		else
		{
			if (player.distance >= parent.distance + 20)
			{
				new_state = AI_STATE_NEED_ACC;
				keep_time = speed_keep_time;
			}
			else if (player.distance < parent.distance - 10)
			{
				// With speed_keep_time 2 and dt 0.5, three frames give KEEP and the fourth reaches
				// 0 and gives SLOW. After that the state stays as it was until the player gets 20
				// ahead, which resets the timer.
				if (keep_time > 0)
				{
					keep_time -= dt;
					new_state = AI_STATE_NEED_KEEP;
					if (keep_time <= 0)
					new_state = AI_STATE_NEED_SLOW;
				}
			}
			else if (player.distance < parent.distance - 20)
			{
				new_state = AI_STATE_NEED_SLOW;
			}
		}

		// A new operate's enable reads player, so super.update must store player before this call.
		operate = getOperate(new_state);
		if (operate != null)
		operate.update(dt);
		
		last_state = new_state;
	}

	public int getCarType()
	{
		return id;
	}

	public int getFlag()
	{
		return other_flag;
	}

	public void setParent(CarInGame car)
	{
		super.setParent(car);
		CarInfo info = car.carType.clone();
		info.accSpeed = acc;
		car.carType = info;
	}

	public float getSpeedFixed()
	{
		return drift_zone_speed_fix;
	}
	
	/** 升级AI速度 */
	public void upAI(float fixSpeed)
	{
		super.upAI(fixSpeed);
		this.max_speed_base = this.max_speed += fixSpeed/3600;
		this.min_speed_base = this.min_speed += fixSpeed/3600;
		this.normal_speed_base = this.normal_speed += fixSpeed/3600;
	}
	
	/** 设置加速度 */
	public void setAcc(float acc)
	{
		this.acc = acc;
	}
	
	/** 取得加速度 */
	public float getAcc()
	{
		return acc;
	}
}
