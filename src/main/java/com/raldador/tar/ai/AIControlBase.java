/*
 * Holds what each car's AI controller shares: the car it drives (parent), the player car stored on
 * each update, and a table from state values to operate classes. Subclasses pick a state each
 * frame and ask getOperate for the matching behaviour.
 */
package com.raldador.tar.ai;

import android.util.SparseArray;

import com.raldador.tar.components.CarInGame;

/**
 * 主控AI的类
 */
public abstract class AIControlBase
{
	/**
	 * State values are distinct powers of two, so they can be combined as bits. Four of them have
	 * entries in generate.
	 */
	public static final int AI_STATE_NEED_ACC		= 1;	// 需要加速
	public static final int AI_STATE_IN_DRIFT_ZONE	= 2;	// 在漂移区
	public static final int AI_STATE_IN_AI_ZONE		= 4;	// 在AI区
	public static final int AI_STATE_ZONE_FRONT		= 8;	// 在区域前
	public static final int AI_STATE_NEED_SLOW		= 16;	// 需要减速
	public static final int AI_STATE_NEED_KEEP		= 32;	// 需要保持速度
	public static final int AI_STATE_NEED_WAIT		= 64;	// 需要等待
	public static final int AI_STATE_NEED_NORMAL	= 128;	// 需要正常
	protected static final int AI_STATE_BASE		= AI_STATE_NEED_ACC;
	
	protected CarInGame player = null;
	protected CarInGame parent;
	
	protected AIOperateBase operate = null;

	@SuppressWarnings("unchecked")
	public static SparseArray<Class<? extends AIOperateBase>> generate = null;

	static
	{
		generate = new SparseArray<Class<? extends AIOperateBase>>();
		generate.put(AI_STATE_NEED_ACC		, AIOperateSpeedUp.class);
		generate.put(AI_STATE_NEED_SLOW		, AIOperateSlowDown.class);
		generate.put(AI_STATE_NEED_KEEP		, AIOperateKeep.class);
		generate.put(AI_STATE_NEED_NORMAL	, AIOperateNormal.class);
	}
	
	public void update(float dt, CarInGame player)
	{
		this.player = player;
	}
	
	public void setParent(CarInGame car)
	{
		parent = car;
	}
	
	@SuppressWarnings("unchecked")
	public AIOperateBase getOperate(int type)
	{
		Class<? extends AIOperateBase> c = generate.get(type);
		// 未注册的状态保留当前操作
		if (c != null && (operate == null || c != operate.getClass()))
		{
			try
			{
				// An instance is built only when the mapped class differs from the current one, so
				// a repeated state keeps the same object and its timers. setParent enables the new
				// instance at once. A failed construction leaves operate null.
				operate = (AIOperateBase) c.newInstance();
				operate.setParent(this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				operate = null;
			}
		}
		return operate;
	}

	public int getFlag()
	{
		return 0;
	}
	
	public float getSpeedFixed()
	{
		return 0;
	}
	
	/** 升级AI速度 */
	public void upAI(float fixSpeed)
	{
	}
}
