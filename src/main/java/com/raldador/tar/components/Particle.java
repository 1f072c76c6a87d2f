/*
 * A pooled billboard quad particle. initParticle resets its transform and loads size, motion and
 * alpha settings from the emitter. Each update then fades its alpha across five keyframes, applies
 * damping and force to its velocity and moves it. When its life ends it hides itself, which is how
 * its manager knows to recycle it.
 */
package com.raldador.tar.components;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Particle extends Object3D  {

	private ParticleEmitor emitor;
	private float initSize;
	//存活时间
	private float emergy;
	//存活时间计时
	private float timeToLive;
	
	// 初速度
	private SimpleVector velocity = new SimpleVector();
	private float angular;
	private float initRotate;
	//生成后大小随时间变化速率
	private float growSize = 0;
	private SimpleVector force = new SimpleVector();
	private float damping = 1;
	/**
	 * Five keyframes per channel, marking the start and end of each quarter of the particle's
	 * life.
	 */
	private int[] colorAnims_R = {255,255,255,255,255};
	private int[] colorAnims_G = {255,255,255,255,255};
	private int[] colorAnims_B = {255,255,255,255,255};
	private int[] colorAnims_A = {255,255,255,255,255};
	private float sizeScale = 0.4f;
	private float moveScale;
	
	private float size;
	
	
	/**
	 * Builds a 2x2 quad from two triangles with full 0..1 texture coordinates; it stays hidden
	 * until initParticle shows it.
	 */
	public Particle() {
		super(2);
		SimpleVector s00 = new SimpleVector(-1, -1, 0);
		SimpleVector s01 = new SimpleVector(-1, 1, 0);
		SimpleVector s11 = new SimpleVector(1, 1, 0);
		SimpleVector s10 = new SimpleVector(1, -1, 0);

		addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
		addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);

		getMesh().compress();
		setBillboarding(true);
		setLighting(1);
		enableLazyTransformations();
		
		setVisibility(false);
		
		build();
	}

	public void initParticle(ParticleEmitor emitor,float initSize, float emergy, SimpleVector velocity, float angular,
			float initRotate, float growSize, SimpleVector force, float damping, int[] r,
			int[] g, int[] b, int[] a,float moveScale){
		this.emitor = emitor;
		this.initSize = initSize;
		this.emergy = emergy;
		this.copySimpleVector(this.velocity,velocity);
		this.angular = angular;
		this.initRotate = initRotate;
		this.growSize = growSize;
		this.copySimpleVector(this.force,force);
		this.damping = damping;
		this.colorAnims_R = r;
		this.colorAnims_G = g;
		this.colorAnims_B = b;
		this.colorAnims_A = a;
		this.moveScale = moveScale;
		
		// Pooled particles come back with their previous position and rotation, so both are
		// cleared before reuse.
		clearTranslation();
		clearRotation();
		
		this.size = initSize;
		setSize(size);
		
		this.timeToLive = emergy;
		
		rotateZ(initRotate);
		setTexture(emitor.getTexture());
		setTransparency(255);
		setTransparencyMode(ParticleEmitor.TRANSPARENCY_MODE_ADD);
		
		setVisibility(true);
	}
	
	public void update(float delta)
	{
		timeToLive -= delta;
		if(timeToLive>0){
			//更新大小
			if(growSize != 0)
			{
				// Size changes linearly by initSize*growSize per unit of delta. If a negative
				// growSize shrinks it to zero or below, its life ends now and the next update
				// hides it.
				size = size + (initSize * growSize * delta);
				if(size <= 0)
				{
					timeToLive = 0;
					return;
				}
				this.setSize(size);	
			}
			
			//更新alpha
			int _index = 0;
			// Finds which quarter of life has passed. With emergy 2 and timeToLive 1.3, 0.7 has
			// elapsed, which gives _index 1 and a fraction (0.7-0.5)/0.5 = 0.4 passed to
			// Utils.lerp between keyframes 1 and 2.
			while(emergy - timeToLive >= (emergy/4f)*(_index+1)){
				_index++;
			}
			_index = Utils.clamp(0,3,_index);
			
			int _colorA = (int)Utils.lerp(colorAnims_A[_index],colorAnims_A[_index+1],
					(emergy - timeToLive - (emergy/4f)*_index)/(emergy/4f));
			
			this.setTransparency(_colorA);
			
			// Each axis changes by v*(damping-1)*delta, so damping 1 keeps the speed and damping
			// 0.5 at delta 0.1 scales it by 0.95; force is added after that.
			velocity.x = velocity.x+velocity.x*(damping-1)*delta;
			velocity.y = velocity.y+velocity.y*(damping-1)*delta;
			velocity.z = velocity.z+velocity.z*(damping-1)*delta;
			
			velocity.x = velocity.x+force.x*delta;
			velocity.y = velocity.y+force.y*delta;
			velocity.z = velocity.z+force.z*delta;

			move(velocity.x*delta,velocity.y*delta,velocity.z*delta);
			
		}else{
			setVisibility(false);
		}
	}
	
	public void move(float x,float y,float z)
	{
		translate(moveScale*x,moveScale*y,moveScale*z);
	}
	
	public void setSize(float s)
	{
		setScale(sizeScale*s);
	}

	private void copySimpleVector(SimpleVector a, SimpleVector b) {
		if (a == null || b == null) {
			return;
		}
		a.x = b.x;
		a.y = b.y;
		a.z = b.z;
	}

	public ParticleEmitor getEmitor() {
		return emitor;
	}
}
