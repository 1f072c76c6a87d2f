package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * system particles manager
 */
public class XParticleSystem extends XNode {

	//max particles total amounts
	protected int m_iTotalParticles;
	//particle array
	protected XParticle[] m_pParticles;

	//system declare
	//system msut config by one mode :gravity or radius
	private final int ModeGravity = 1;
	private final int ModeRadius = 2;
	/**
	 * Only ModeGravity selects gravity motion in initParticle and cycle; any other value runs the
	 * radius branch.
	 */
	protected int m_iEmitterMode = ModeGravity;//current system mode
	/**
	 * Checked only against exactly -1, so any other negative duration stops the emitter on its
	 * first cycle.
	 */
	protected float m_fDuration;//duration ,-1 means no end
	protected float m_fEmitCounter;//used emit counter
	protected float m_fEmissionRate;//particles emitted per second
	protected boolean m_bIsActive = true;//is particle system active
	//particle info
	protected float m_fLife; //particle life span
	protected float m_fLifeVar; //particle life span variance
	protected float m_fSourcePositionX;//source position x
	protected float m_fSourcePositionY;//source position y
	protected float m_fPosVarX; //sourcePosition variance
	protected float m_fPosVarY;
	protected int m_iParticleIdx; //particle idx when update particle
	protected int m_iParticleCount; //particles count

	protected float m_fAngle; //the emitter start angle
	//For degrees
	protected float m_fAngleVar; //the emitter start angle variance
	protected float m_fStartSize; //the particle start size
	protected float m_fStartSizeVar; //the particle start size variance 
	//in pixels
	protected float m_fEndSize; //the particle end size 
	protected float m_fEndSizeVar; //the particle end size variance 
	//in pixels
	protected float m_fStartSpin; //Start angle
	protected float m_fStartSpinVar; //Start angle variance
	protected float m_fEndSpin; // Angle
	protected float m_fEndSpinVar; //Angle variance

	protected float m_fStartAlpha; //the particle start alpha
	protected float m_fStartAlphaVar; //the particle start alpha variance 
	protected float m_fEndAlpha; //the particle end alpha 
	protected float m_fEndAlphaVar; //the particle end alpha variance 

	protected float m_fElapsed;//system used time
	//mode A:gravity
	protected class SystemModeA {
		float gravityX = 0; //set gravity of the particle emitter
		float gravityY = 0; //set gravity of the particle emitter
		float speed = 0; //speed of each particle
		float speedVar = 0; //speed variance of each particle
		float tangentialAccel = 0; //a tangential acceleration value
		float tangentialAccelVar = 0; //tangential acceleration variance
		float radialAccel = 0;  //a radial acceleration value
		float radialAccelVar = 0; //radial acceleration variance
	}
	//mode B:radius
	protected class SystemModeB {
		float startRadius = 0; //value of max radius
		float startRadiusVar = 0; //variance of max radius
		float endRadius = 0; //value of min radius
		float endRadiusVar = 0; //variance of min radius
		float rotatePerSecend = 0; //rotation in degrees per second
		float rotatePerSecendVar = 0; //variance of rotation per second
	}
	protected SystemModeA systemModeA = new SystemModeA();
	protected SystemModeB systemModeB = new SystemModeB();
	protected Bitmap texture = null;
	public XParticleSystem(String path, int maxParticals) {
		initWithTotalParticals(maxParticals);
		this.texture = XTextureCache.getInstance().getBitmap(path);

		//initialize lastUpdate time 
		lastCycleTime = System.currentTimeMillis();
	}
	/**
	 * initialize the particle emitter
	 * 
	 * @param maxParticals the max num of particles
	 */
	protected void initWithTotalParticals(int maxParticals) {
		super.init();

		m_iTotalParticles = maxParticals;
		//create particle array
		m_pParticles = new XParticle[m_iTotalParticles];
		for (int i = 0; i < m_iTotalParticles; i++) {
			m_pParticles[i] = new XParticle();
		}

	}
	/**
	 * config other particle info
	 * @param lifeSpan life span of a particle
	 * @param lifeSpanVar life span variance of a particle
	 * @param startSize start size of a particle, unit:pixel
	 * @param startSizeVar start size variance of a particle, unit:pixel
	 * @param finishSize finish size of a particle, unit:pixel
	 * @param finishSizeVar finish size variance of a particle, unit:pixel
	 * @param angle emit angle of particles, degrees
	 * @param angleVar variance of emit angle , unit: degrees 
	 * @param rotationStart start rotation of particle
	 * @param rotationStartVar start rotation variance of particle 
	 * @param rotationEnd finish rotation of particle
	 * @param rotationEndVar finish rotation variance of particle 
	 */
	public void setParticleConfig(
			float lifeSpan, float lifeSpanVar,
			float startSize, float startSizeVar,
			float finishSize, float finishSizeVar,
			float angle, float angleVar,
			float rotationStart, float rotationStartVar,
			float rotationEnd, float rotationEndVar) {

		//set life span
		m_fLife = lifeSpan;
		// Emission rate below is total particles over life, e.g. 100 particles with life 2 s gives
		// 50 per second, enough to keep the pool full. A life of 0 makes the rate infinite, and
		// cycle then refills the pool every frame.
		m_fLifeVar = lifeSpanVar;
		//emission rate derived from the life span
		m_fEmissionRate = m_iTotalParticles / m_fLife;


		//set start size
		m_fStartSize = startSize;
		m_fStartSizeVar = startSizeVar;

		//set end size
		m_fEndSize = finishSize;
		m_fEndSizeVar = finishSizeVar;

		//set angle
		m_fAngle = angle;
		m_fAngleVar = angleVar;

		//set rotate
		m_fStartSpin = rotationStart;
		m_fStartSpinVar = rotationStartVar;
		m_fEndSpin = rotationEnd;
		m_fEndSpinVar = rotationEndVar;

	}
	/**
	 * config mode A: gravity
	 * 
	 * @param duration  emitter duration -1 means continue
	 * @param speed init speed
	 * @param speedVar init speed variance
	 * @param gravityX gravity of x-axis
	 * @param gravityY gravity of y-axis
	 * @param radialAcc radial acceleration
	 * @param radialAccVar  radial acceleration variance
	 * @param tangentialAcc tangential acceleration
	 * @param tangentialAccVar tangential acceleration variance 
	 */
	public void setModeGravity(float duration, float speed,float speedVar, 
			float gravityX, float gravityY, 
			float radialAcc, float radialAccVar ,
			float tangentialAcc, float tangentialAccVar) {
		m_iEmitterMode = ModeGravity;
		m_fDuration = duration;
		//config mode a
		systemModeA.speed = speed;
		systemModeA.speedVar = speedVar;
		systemModeA.gravityX = gravityX;
		//on Cocos2D anchor is lb
		//and on PC anchor is lt , so need correct it
		systemModeA.gravityY = - gravityY;
		systemModeA.radialAccel = radialAcc;
		systemModeA.radialAccelVar = radialAccVar;
		systemModeA.tangentialAccel = tangentialAcc;
		systemModeA.tangentialAccelVar = tangentialAccVar;
	}

	/**
	 * config mode B: radius
	 * 
	 * @param duration emitter duration -1 means continue
	 * @param maxRadius
	 * @param maxRadiusVar
	 * @param minRadius
	 * @param degPerSecond
	 * @param degPerSecondVar
	 */
	public void setModeRadius(float duration, float maxRadius, float maxRadiusVar, float minRadius, float degPerSecond, float degPerSecondVar) {
		m_iEmitterMode = ModeRadius;
		m_fDuration = duration;
		//config mode b
		systemModeB.startRadius = maxRadius;
		systemModeB.startRadiusVar = maxRadiusVar;
		systemModeB.endRadius = minRadius;
		// There is no parameter for end radius variance, so every particle ends at exactly
		// minRadius.
		systemModeB.endRadiusVar = 0.0f;
		systemModeB.rotatePerSecend = degPerSecond;
		systemModeB.rotatePerSecendVar = degPerSecondVar;
	}

	/**
	 * config alpha change during particle
	 * @param startAlpha
	 * @param startAlphaVar
	 * @param endAlpha
	 * @param endAlphaVar
	 */
	public void setAlphaConfig(float startAlpha,float startAlphaVar,
			float endAlpha,float endAlphaVar) {
		m_fStartAlpha = startAlpha;
		m_fStartAlphaVar = startAlphaVar;
		m_fEndAlpha = endAlpha;
		m_fEndAlphaVar = endAlphaVar;
	}
	/**
	 * call it when particle system config complete
	 * 
	 * @param sourcePosXVar  X change value of sourcePosition
	 * @param sourcePosYVar  Y change value of sourcePosition
	 */
	public void setSourcePos(float sourcePosXVar, float sourcePosYVar) {
		//set source position change value
		m_fPosVarX = sourcePosXVar;
		m_fPosVarY = sourcePosYVar;
	}

	/**
	 * get an random value between -1 and 1	
	 * @return
	 */
	public float random1_1() {
		// Math.random is in [0, 1), so the result is in [-1, 1).
		return (float) (Math.random() * 2 - 1);
	}
	/**
	 * check the particle system is full
	 * 
	 * @return if used particle count == max particle count , return true
	 */
	public boolean isFull() {
		return m_iParticleCount == m_iTotalParticles;
	}

	/**
	 * add one particle to particle system
	 * 
	 * @return true add success, false add fail
	 */
	public boolean addParticle() {
		// Live particles always occupy slots 0 to count-1, so the next free slot is at index
		// count.
		boolean isAdd = false;
		//if been occupied all particle resources, return
		if (isFull()) {
			isAdd = false;
			return isAdd;
		}
		//If with the max number of particles, will add to the new particles
		//get new ParticelLife from particle array
		XParticle particle = m_pParticles[m_iParticleCount];
		//init particle
		initParticle(particle);
		//count of particles add at the same time, offset on the particle array
		m_iParticleCount++;
		isAdd = true;
		return isAdd;
	}
	/**
	 * 1. emit current particle according to the configuration info
	 * 2. take a emit angle information according to the configuration
	 * 3. take initialization info of current particle according to the configuration
	 * @param particle the particle reference to emit
	 */
	public void initParticle(XParticle particle) {
		//get particle life
		particle.timeToLive = m_fLife + m_fLifeVar * random1_1();
		// A life of 0 makes the deltas below infinite or NaN, but such a particle is removed on
		// its first visible cycle before any delta is applied.
		if (particle.timeToLive < 0.0f) {
			particle.timeToLive = 0.0f;
		}

		//get particle position(relative to the position of emission points )
		particle.posX = m_fSourcePositionX + m_fPosVarX * random1_1();
		particle.posY = m_fSourcePositionY + m_fPosVarY * random1_1();

		//get size parameter, and make sure > 0
		particle.size = m_fStartSize + m_fStartSizeVar * random1_1();
		if (particle.size < 0.0f) {
			particle.size = 0.0f;
		}
		float endSize = m_fEndSize + m_fEndSizeVar * random1_1();
		//make sure > 0
		if (endSize < 0.0f) {
			endSize = 0.0f;
		}
		//get change step
		particle.deltaSize = (endSize - particle.size) / particle.timeToLive;

		//get the rotation parameters 
		float startRotation = m_fStartSpin + m_fStartSpinVar * random1_1();
		float endRotation = m_fEndSpin + m_fEndSpinVar * random1_1();
		particle.rotation = startRotation;
		// Deltas are per second, e.g. start size 10, end size 30 and life 2 s give a deltaSize of
		// 10.
		particle.deltaRotation = (endRotation - startRotation) / particle.timeToLive;

		//get alpha factor parameter
		float startAlpha = m_fStartAlpha + m_fStartAlphaVar * random1_1();
		float endAlpha = m_fEndAlpha + m_fEndAlphaVar *random1_1();
		particle.alpha = startAlpha;
		// Alpha is not clamped here; cycle clamps it to 0..1, and draw scales it by 255.
		particle.deltaAlpha = (endAlpha - startAlpha) / particle.timeToLive;

		//get emit angle
		float angle = (float)Math.toRadians(m_fAngle +  m_fAngleVar * random1_1());

		if (m_iEmitterMode == ModeGravity) {
			float speed = systemModeA.speed + systemModeA.speedVar * random1_1();
			float vx = (float) Math.cos(angle);
			// Sin is negated because canvas Y grows downward, so an angle of 90 degrees emits
			// straight up.
			float vy = (float) - Math.sin(angle);
			particle.modeA.dirX = vx * speed;
			particle.modeA.dirY = vy * speed;
			particle.modeA.radialAccel = systemModeA.radialAccel +systemModeA.radialAccelVar *random1_1();
			particle.modeA.tangentialAccel = systemModeA.tangentialAccel + systemModeA.tangentialAccelVar * random1_1();
		} else {
			float startRadius = systemModeB.startRadius + systemModeB.startRadiusVar * random1_1();
			float endRadius = systemModeB.endRadius + systemModeB.endRadiusVar * random1_1();
			particle.modeB.radius = startRadius;
			particle.modeB.deltaRadius = (endRadius - startRadius) / particle.timeToLive;
			particle.modeB.angle = angle;
			// The value stored in degreesPerSecond is in radians per second, matching modeB.angle.
			particle.modeB.degreesPerSecond = (float)Math.toRadians(systemModeB.rotatePerSecend + systemModeB.rotatePerSecendVar * random1_1());
		}
	}
	/**
	 * stop the particle system
	 * no new particles are emitted; particles already alive keep updating
	 * 
	 */
	public void stopSystem() {
		m_bIsActive = false;
		// Existing particles keep updating; resetting the counter stops leftover time from
		// emitting a burst after resetSystem.
		m_fElapsed = m_fDuration;
		m_fEmitCounter = 0;
	}

	/**
	 * kill all running particles and lets the emitter be restarted
	 * 
	 */
	public void resetSystem() {
		m_bIsActive = true;
		m_fElapsed = 0;
		m_iParticleIdx = 0;
		// A zero life makes each particle removed on the next cycle, but only if the system is
		// visible; until then draw still shows them.
		for (m_iParticleIdx = 0; m_iParticleIdx < m_iParticleCount; ++m_iParticleIdx) {
			XParticle p = m_pParticles[m_iParticleIdx];
			p.timeToLive = 0;
		}
		//restart timing from now
		lastCycleTime = System.currentTimeMillis();
	}

	private long lastCycleTime;
	@Override
	public void cycle() {
		/**add particle**/
		long nowTime = System.currentTimeMillis();
		// Wall-clock seconds since the last cycle, e.g. 16 ms gives 0.016. The first cycle
		// measures from construction or reset.
		float dt = (float)(nowTime - lastCycleTime) / 1000;
		lastCycleTime = nowTime;
		//check particle system is be actived now
		if (m_bIsActive && m_fEmissionRate != 0) {
			//emission duration
			float rate = 1.0f / m_fEmissionRate;
			//If one interval particle emission is not finished 
			//then continue to emit
			if (m_iParticleCount < m_iTotalParticles) {
				// Time is not banked while the pool is full, so a freed slot cannot trigger a
				// catch-up burst.
				m_fEmitCounter += dt;
			}
			// At 50 per second the interval is 0.02 s, so a 0.05 s frame emits 2 particles and
			// carries 0.01 s over.
			while (m_iParticleCount < m_iTotalParticles && m_fEmitCounter > rate) {
				//add a particle
				addParticle();
				m_fEmitCounter -= rate;
			}
			//record used time
			m_fElapsed += dt;
			//check if exceeds duration
			if (m_fDuration != -1 && m_fDuration < m_fElapsed) {
				// Reached only when duration is not -1 and has been exceeded.
				stopSystem();
			}
		}

		m_iParticleIdx =  0;

		/**update live particles**/
		if (visible) {
			// Aging, motion and removal run only while visible; when hidden, emission still fills
			// the pool but nothing dies.
			while (m_iParticleIdx < m_iParticleCount) {
				XParticle p = m_pParticles[m_iParticleIdx];
				p.timeToLive -= dt;
				if (p.timeToLive > 0) {
					if (m_iEmitterMode == ModeGravity) {
						//cal radial acceleration
						float tempX = 0;
						float tempY = 0; 
						// Positions are relative to the node origin. The guard avoids dividing by
						// a zero length for a particle exactly at the origin.
						if (p.posX != 0.0f || p.posY != 0.0f) {

							float dir = (float)Math.sqrt(p.posX * p.posX +p.posY * p.posY);
							tempX = p.posX / dir;
							tempY = p.posY / dir;
						}
						float radialX = tempX;
						float radialY = tempY;
						radialX *= p.modeA.radialAccel;
						radialY *= p.modeA.radialAccel;
						// tangent acceleration
						float newy = tempX;
						tempX = tempY;
						tempY = - newy;
						tempX *= p.modeA.tangentialAccel;
						tempY *= p.modeA.tangentialAccel;

						//cal  acceleration
						float tmpX =  (
								systemModeA.gravityX +
								radialX + 
								tempX ) * dt;
						float tmpY =  (
								systemModeA.gravityY + 
								radialY + 
								tempY)  * dt;
						// Velocity is updated before position, so this frame's acceleration
						// already moves the particle.
						p.modeA.dirX += tmpX;
						p.modeA.dirY += tmpY;

						p.posX += p.modeA.dirX * dt;
						p.posY += p.modeA.dirY * dt;
					} else {
						//cal  acceleration
						p.modeB.angle += p.modeB.degreesPerSecond * dt;
						p.modeB.radius += p.modeB.deltaRadius * dt;
						// X is negated, so an angle of 0 places the particle radius pixels to the
						// left of the origin.
						p.posX = (float) -(Math.cos(p.modeB.angle) * p.modeB.radius);
						p.posY = (float) (Math.sin(p.modeB.angle) * p.modeB.radius);
					}
					//change size
					p.size += p.deltaSize*dt;
					if (p.size < 0.0f) {
						p.size = 0.0f;
					}
					//change angle
					p.rotation += p.deltaRotation * dt; 
					//change alpha
					p.alpha += p.deltaAlpha * dt;
					p.alpha = p.alpha > 1 ? 1 : (p.alpha < 0 ? 0 : p.alpha);
					// The index advances only past live particles. A dead slot is refilled with
					// the last live one and checked again in the same pass, so none is skipped.
					// This swap changes draw order.
					m_iParticleIdx += 1;
				} else {
					//if timeToLive <= 0, move the last live particle into this slot, overrides dead particles
					if (m_iParticleIdx != m_iParticleCount - 1) {
						// The slots are swapped rather than overwritten, so the dead particle
						// object stays in the pool beyond count and addParticle reuses it.
						XParticle temp = m_pParticles[m_iParticleIdx];
						m_pParticles[m_iParticleIdx] = m_pParticles[m_iParticleCount - 1];
						m_pParticles[m_iParticleCount - 1] =  temp;
					}
					m_iParticleCount -= 1;
				}
			}
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		// Without a texture nothing is drawn, including whatever super.draw would draw.
		if (texture == null) {
			return;
		}

		c.save();
		super.draw(c, p);

		for (int i = 0; i < m_iParticleCount; i++) {
			XParticle particle = m_pParticles[i];
			c.save();
			//translate to position 
			if (!XTool.isEqual(particle.posX, 0)  
					 || !XTool.isEqual(particle.posY, 0)) {
				// The bitmap is drawn with its top-left corner at the particle position, so
				// rotation and scale pivot on that corner.
				c.translate(particle.posX, particle.posY);
			}
			//rotate around the anchor
			if (!XTool.isEqual(particle.rotation, 0)) {
				// Canvas.rotate takes degrees, so rotation and its deltas are in degrees.
				c.rotate(particle.rotation);
			}
			// Size is the drawn width in pixels, e.g. size 32 on a 64-pixel texture gives a scale
			// of 0.5.
			float _scale = particle.size/texture.getWidth();
			if (!XTool.isEqual(_scale, 1)) {
				c.scale(_scale, _scale);
			}
			p.setAlpha((int)(255 * particle.alpha));
			c.drawBitmap(texture, 0, 0, p);
			c.restore();
		}
		c.restore();
		
	}
}
