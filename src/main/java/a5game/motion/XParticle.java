package a5game.motion;

/**
 * Per-particle state. Both mode blocks are allocated in the constructor, whichever mode the
 * emitter uses.
 */
public class XParticle
{
	
	// Position
	float posX;
	float posY;
	
	// color
    float alpha;
	float deltaAlpha;
	
	// due to rotation
	float rotation;
	float deltaRotation;
	
	// Time to live
	float timeToLive;
	
	// Size
	float size;
	float deltaSize;

	// emitter mode a
	class ModeA
	{
		// Advance along x,y
		float dirX;
		float dirY;

		// Accel
		float radialAccel;
		
		// Sid side accel
		float tangentialAccel;
	}
	
	// emitter mode B
	class ModeB
	{
		// Circularrotation
		float radius;
		float deltaRadius;
		float angle;
		float degreesPerSecond;
	}
	
	ModeA modeA;
	
	ModeB modeB;
	
	public XParticle()
	{
		modeA = new ModeA();
		modeB = new ModeB();
	}
}
