/*
 * Holds the shared state of an in-game item: a jPCT model, an item body, a collision flag and a
 * world. Subclasses supply per-frame updates, placement by distance and offset, hit tests against
 * a car, and adding to and removing from the world.
 */
package com.raldador.tar.components;

import com.raldador.tar.data.ItemBody;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 道具类
 * 
 *
 */
public abstract class Item3D {

	/**
	 * Defaults to -1 until an id is assigned.
	 */
	public int id=-1;
	public static Item3D create(int item_id){
		
		return null;
	}
	
	/////////////////////以下为对象属性/////////////////////
	/**
	 * 3D模型
	 */
	protected Object3D models = null;
	
	/**
	 * 更新对象位置和状态
	 * @param delta 时间差
	 */
	public abstract void update(float delta);
	
	/**
	 * Does nothing while no model is set.
	 */
	public void setVisiable(boolean visiable){
		if(models!=null){
			models.setVisibility(visiable);
		}
	}
	
	public boolean isVisiable(){
		// Reports false when no model is set; otherwise returns the model's own visibility.
		return models!=null?models.getVisibility():false;
	}
	protected ItemBody body = null;
	/**
	 * Off by default; setCollisionEnable turns it on.
	 */
	protected boolean collisionEnable = false;
	public int getId() {
		return id;
	}
	public Object3D getModels() {
		return models;
	}
	public void setModels(Object3D models) {
		this.models = models;
	}
	public ItemBody getBody() {
		return body;
	}
	public void setBody(ItemBody body) {
		this.body = body;
	}
	public boolean isCollisionEnable() {
		return collisionEnable;
	}
	public void setCollisionEnable(boolean collisionEnable) {
		this.collisionEnable = collisionEnable;
	}
	
	public abstract void addToWorld();
	public abstract void removeFromWorld();
	protected int mask_flag = 0;
	protected SimpleVector position;
	public abstract void place(float distance, float offset);

	public abstract boolean isHit(CarInGame car);
	protected World world = null;
	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}
}
