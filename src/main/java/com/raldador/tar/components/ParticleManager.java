/*
 * Owns a fixed pool of particles that are added to the world once. Each frame it turns emitter
 * spawn counts into live particles and returns finished ones to the pool. For each new particle it
 * picks a random point inside the emitter's ellipsoid and combines the emitter's velocity settings
 * with random spreads and point-based terms. It then initialises the particle, parents it to the
 * emitter and offsets it to that point.
 */
package com.raldador.tar.components;

import com.raldador.tar.service.Utils;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Iterator;
import java.util.LinkedList;

public class ParticleManager {

	private int maxParticleCount;

	private LinkedList<Particle> particlesPool;

	private LinkedList<Particle> particlesShow;
	private LinkedList<ParticleEmitor> emitors;
	private World world;

	public ParticleManager(World world,int maxCount){
		this.world = world;
		maxParticleCount = maxCount;
		init();
	}
	
	public void init() {

		emitors = new LinkedList<ParticleEmitor>();
		particlesPool = new LinkedList<Particle>();
		particlesShow = new LinkedList<Particle>();
		// 添加MAX个粒子
		for (int i = 0; i < maxParticleCount; i++) {
			Particle part = new Particle();
			particlesPool.add(part);
			// 加入世界
			world.addObject(part);
		}
	}

	public void addEmitor(ParticleEmitor emitor){
		emitors.add(emitor);
	}
	
	public void update(float delta) {

		for (ParticleEmitor pa : emitors) {
			if (pa.getActive()) {
				int _count = pa.update(delta);
				for (int i = 0; i < _count; i++) {
					// When the pool is empty, the rest of this frame's spawn count is dropped
					// rather than deferred.
					if(particlesPool.isEmpty()) break;
					
					Particle part = particlesPool.getFirst();
					particlesPool.removeFirst();
					particlesShow.add(part);
					
					SimpleVector point = getPoint(pa.ellipsoid.x,pa.ellipsoid.y,pa.ellipsoid.z,pa.minEmitterRange);
					
					float _size = Utils.randomInRange(pa.minSize,pa.maxSize);
					float _emergy = Utils.randomInRange(pa.minEnergy,pa.maxEnergy);
					
					float _vx = pa.worldVelocity.x+pa.localVelocity.x+pa.rndVelocity.x*random1_1();
					float _vy = pa.worldVelocity.y+pa.localVelocity.y+pa.rndVelocity.y*random1_1();
					float _vz = pa.worldVelocity.z+pa.localVelocity.z+pa.rndVelocity.z*random1_1();
					
				
					//切向速度计算
					
					if(pa.tangentVelocity.x != 0){//绕X轴
						if(point.x == 0){
							if(point.z != 0){
								float _tangentXX = pa.tangentVelocity.x*(point.z > 0 ? 1 : -1);
								_vx += _tangentXX;
							}
						}else{
							float _temp = point.z/point.x;
							
							float _tangentXZ = (float)Math.sqrt((Math.pow(pa.tangentVelocity.x,2))/(Math.pow(_temp,2) + 1))
									*(point.x > 0 ? -1 : 1);
							float _tangentXX = -1*_temp*_tangentXZ;
							
							_vx += _tangentXX;
							_vz += _tangentXZ;
						}
					}
					
					// Adds tangentVelocity.y times the unit (x, y) direction of the point into the
					// x and z velocity; the guard avoids dividing by a zero length.
					if(pa.tangentVelocity.y != 0 && (point.x != 0 || point.y != 0)){//绕Y轴
						
						float _tangentYX = (float)(point.x*pa.tangentVelocity.y/Math.sqrt(Math.pow(point.x,2)+Math.pow(point.y,2)));
						float _tangentYZ = (float)(point.y*pa.tangentVelocity.y/Math.sqrt(Math.pow(point.x,2)+Math.pow(point.y,2)));
						
						_vx += _tangentYX;
						_vz += _tangentYZ;
					}
					
					// Adds tangentVelocity.z along the unit direction from the emitter to the
					// point; this is skipped at the origin, where that direction is undefined.
					if(pa.tangentVelocity.z != 0 && (point.x != 0 || point.y != 0 || point.z != 0)
							){//绕Z轴
						
						float _tangentZX = (float)(point.x*pa.tangentVelocity.z/Math.sqrt(Math.pow(point.x,2)+Math.pow(point.y,2)+Math.pow(point.z,2)));
						float _tangentZY = (float)(point.y*pa.tangentVelocity.z/Math.sqrt(Math.pow(point.x,2)+Math.pow(point.y,2)+Math.pow(point.z,2)));
						float _tangentZZ = (float)(point.z*pa.tangentVelocity.z/Math.sqrt(Math.pow(point.x,2)+Math.pow(point.y,2)+Math.pow(point.z,2)));
						
						_vx += _tangentZX;
						_vy += _tangentZY;
						_vz += _tangentZZ;
					}
							
				
					float _angular = pa.angularVelocity+pa.rndAngularVelocity*random1_1();
					float _initRotate = pa.rndRotation ? Utils.randomInRange(0,360):0;
					float _forceX =pa.force.x+pa.rndForce.x*random1_1(); 
					float _forceY = pa.force.y+pa.rndForce.y*random1_1();
					float _forceZ = pa.force.z+pa.rndForce.z*random1_1();
					
		
					part.initParticle(pa,_size, _emergy, new SimpleVector(_vx,_vy,_vz), _angular,
							_initRotate, pa.growSize, new SimpleVector(_forceX,_forceY,_forceZ), pa.damping, pa.colorAnims_R,
							pa.colorAnims_G, pa.colorAnims_B, pa.colorAnims_A,pa.moveScale);
					// Parenting makes the particle follow the emitter's transform; update and
					// reset remove the parent when recycling it.
					pa.addChild(part);
					part.move(point.x,point.y,point.z);
				}
			}
		}
		
		Iterator<Particle> it = particlesShow.iterator();

		while(it.hasNext()){
			Particle part = it.next();
			part.update(delta);
			// A hidden particle has finished its life; removing it through the iterator keeps the
			// loop valid while the particle goes back to the pool.
			if(!part.getVisibility()){
				part.removeParent(part.getEmitor());
				particlesPool.add(part);
				it.remove();
			}
		}
	}
	
	public void reset(){
		Iterator<Particle> it = particlesShow.iterator();

		while(it.hasNext()){
			Particle part = it.next();
			part.removeParent(part.getEmitor());
			particlesPool.add(part);
			it.remove();
		}
	}

	private float random1_1()
	{
		return (float)(Math.random()*2-1);
	}

	private float random1()
	{
		return (Math.random() >= 0.5) ? 1 : -1;
	}
	
	/**
	 * Draws x within plus or minus the x semi-axis, bounds z by the ellipse slice at that x, and
	 * bounds y by what is left, so the point stays in the ellipsoid. For semi-axes 2, 1, 2 and _x
	 * = 1, |z| is at most sqrt(0.75*4), about 1.73.
	 */
	private SimpleVector getPoint(float x,float y,float z,float minEmitterRange)
	{
		float _x = Utils.randomInRange(0.0f,1.0f)*x*random1();
		float _tempXX = 0;
		// These guards stop a zero semi-axis from dividing by zero; that axis then adds nothing to
		// the bound.
		if(x != 0){
			_tempXX =  _x*_x/(x*x);
		}
		float _zMax = (float)Math.sqrt((1-_tempXX)*(z*z));
		float _z = Utils.randomInRange(0.0f,1.0f)*_zMax*random1();
		float _yz = 0;

		if(z != 0){
			_yz = _z*_z/(z*z);
		}

		float _yMax = (float)Math.sqrt((1-_tempXX-_yz)*(y*y));
		
		float _y = Utils.randomInRange(minEmitterRange,1)*_yMax*random1();
		return new SimpleVector(_x,_y,_z);
	}
}
