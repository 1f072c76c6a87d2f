/*
 * Base for one AI behaviour attached to a controller. Attaching a non-null parent stores it before
 * calling enable, so enable overrides can read the controller and its cars.
 */
package com.raldador.tar.ai;

/**
 * AI操作基类
 */
public abstract class AIOperateBase
{
	protected AIControlBase parent = null;
	
	protected boolean removed = false;
	
	protected boolean enabled = false;
	
	/**
	 * 更新对象数据
	 */
	public abstract boolean update(float dt);
	
	/**
	 * 设置父对象
	 */
	public void setParent(AIControlBase parent)
	{
		if (parent != null)
		{
			this.parent = parent;
			enable();
		}
		else
		{
			disable();
			this.parent = null;
		}
	}
	
	public void enable()
	{
		enabled = true;
	}
	
	public void disable()
	{
		enabled = false;
	}
	
	public boolean isRemoved()
	{
		return removed;
	}
}
