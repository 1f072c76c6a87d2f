/*
 * Holds the spawn settings for one particle effect and decides how many particles to emit each
 * frame. ParticleManager reads its public fields to set up each new particle, and calls update
 * only while the emitter is active. createEmitor fills the core settings on a dummy object, and
 * the setters add velocity, force and colour data. Because active starts false, enable must be
 * called before anything is emitted.
 */
package com.raldador.tar.components;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ParticleEmitor extends Object3D  {
	
	private String texture;
	private ParticleManager manager;
	private boolean active;
	private float liftTime;
	private float passTime;
	
	/**
	 * Semi-axes of the ellipsoid that spawn points are drawn from.
	 */
	public SimpleVector ellipsoid = new SimpleVector();//发射区域长宽高
	
	public float minSize;
	public float maxSize;
	public float minEnergy;
	public float maxEnergy;
	public float minEmission;
	public float maxEmission;
	/**
	 * Lower bound of the random fraction used for a spawn point's y offset; a value above zero
	 * keeps points away from the y = 0 plane.
	 */
	public float minEmitterRange;
	public boolean oneShot;//迸发
	public SimpleVector worldVelocity = new SimpleVector();
	public SimpleVector localVelocity= new SimpleVector();
	public SimpleVector rndVelocity= new SimpleVector();
	public SimpleVector tangentVelocity= new SimpleVector();
	public float angularVelocity;
	public float rndAngularVelocity;
	public boolean rndRotation;
	public float growSize = 0;
	public SimpleVector force = new SimpleVector();
	public SimpleVector rndForce = new SimpleVector();
	public float damping = 1;
	public int[] colorAnims_R = {255,255,255,255,255};
	public int[] colorAnims_G = {255,255,255,255,255};
	public int[] colorAnims_B = {255,255,255,255,255};
	public int[] colorAnims_A = {255,255,255,255,255};
	public float moveScale;
	
	private float refreshTime = 0;
	

	public ParticleEmitor(Object3D object3d) {
		super(object3d);
	}
	
	public static ParticleEmitor createEmitor(ParticleManager pm,String texture,float lifeTime,float minSize,float maxSize,
			float minEnergy,float maxEnergy,float minEmission,float maxEmission,
			SimpleVector ellipsoid,float minEmitterRange,boolean oneShot,float moveScale){
		
		ParticleEmitor emitor = new ParticleEmitor(Object3D.createDummyObj());
		emitor.manager = pm;
		emitor.texture = texture;
		emitor.liftTime = lifeTime;
		emitor.minSize = minSize;
		emitor.maxSize = maxSize;
		emitor.minEnergy = minEnergy;
		emitor.maxEnergy = maxEnergy;
		emitor.minEmission = minEmission;
		emitor.maxEmission = maxEmission;
		emitor.copySimpleVector(emitor.ellipsoid,ellipsoid);
		emitor.minEmitterRange = minEmitterRange;
		emitor.oneShot = oneShot;
		emitor.moveScale = moveScale;
		
		return emitor;
	}
	/**
	 * 设置速度、成长速度、碎片颜色变化数据
	 */
	
	//设置速度
	public void setVelocityInfo(SimpleVector worldVelocity, SimpleVector localVelocity, SimpleVector rndVelocity){
		setWorldVelocity(worldVelocity);
		setLocalVelocity(localVelocity);
		copySimpleVector(this.rndVelocity, rndVelocity);
	}
	
	public void setWorldVelocity(SimpleVector vel)
	{
		copySimpleVector(this.worldVelocity, vel);
		// The y component is negated here, as it is for local velocity and force, but not for
		// random velocity, tangent velocity or random force.
		this.worldVelocity.y *= -1;
	}
	
	public void setLocalVelocity(SimpleVector vel)
	{
		copySimpleVector(this.localVelocity, vel);
		this.localVelocity.y *= -1;
	}
	
	public void setTangentVelocity(SimpleVector vel)
	{
		copySimpleVector(this.tangentVelocity, vel);
	}
	
	public void setAngularInfo(float angular, float rndAngular, boolean rndRotation) {
		this.angularVelocity = angular;
		this.rndAngularVelocity = rndAngular;
		this.rndRotation = rndRotation;
	}
	
	public void setGrowSize(float s){
		growSize = s;
	}

	
	public void setForce(SimpleVector force){
		copySimpleVector(this.force,force);
		this.force.y *= -1;
	}
	
	public void setRndForce(SimpleVector rndForce){
		copySimpleVector(this.rndForce,rndForce);
	}
	
	public void setDamping(float damping){
		this.damping = damping;
	}
	
	public void setColorAnims(int[] r,int[] g,int[] b,int[] a){
		colorAnims_R = r;
		colorAnims_G = g;
		colorAnims_B = b;
		colorAnims_A = a;
	}
	
	public void enable()
	{
		active = true;
		// A one-shot emitter starts at the full threshold of 1, so its burst fires on the first
		// update.
		refreshTime = oneShot ? 1 : 0;
		passTime = 0;
	}
	
	public void disable(){
		active = false;
	}
	
	public boolean getActive()
	{
		return active;
	}
	public ParticleManager getManager() {
		return manager;
	}

	@Override
	public void setTexture(String texture) {
		this.texture = texture;
	}
	
	public String getTexture() {
		return texture;
	}
	
	public int update(float delta){
		int _count = 0;
		
		refreshTime = refreshTime + delta;
		if(!oneShot){
			// Continuous emission uses the mean of min and max per unit of delta. With min 10 and
			// max 30 that is one particle per 0.05, so a delta of 0.12 yields 2 and carries 0.02
			// over.
			float _emission = (minEmission+maxEmission)/2;
			while(refreshTime >= 1/(_emission))
			{
				refreshTime = refreshTime - 1/(_emission);
				_count++;
			}
			
			passTime += delta;
			// A lifetime of zero or below keeps the emitter running until disable is called.
			if(liftTime>0&&passTime>=liftTime)
				disable();
			
		}else{
			if(refreshTime >= 1){
				refreshTime = refreshTime - 1;
				// The burst size comes from Utils.randomInRange with the rounded emission bounds;
				// the emitter then disables itself until it is enabled again.
				_count = _count + Utils.randomInRange(Math.round(minEmission),Math.round(maxEmission)+1);
				disable();
			}
		}
		
		return _count;
	}

	private void copySimpleVector(SimpleVector a, SimpleVector b) {
		if (a == null || b == null) {
			return;
		}
		a.x = b.x;
		a.y = b.y;
		a.z = b.z;
	}
	
}
