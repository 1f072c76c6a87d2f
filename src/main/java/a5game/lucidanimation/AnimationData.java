/*
 * Holds one named animation as an ordered list of AnimationFrame objects, each with a frameTime.
 * load reads an attack range and a frame count as shorts, has each frame read itself against the
 * shared frameSet, and sums frame times into animationTime. The time lookups add up frameTime in
 * order. getAnimationFrameTime gives the start time of a frame index, and the AtTime methods find
 * the frame whose span contains a time.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

public class AnimationData
{
	public int animationID;
	public int attackRange;
	public String name;

	private Vector<AnimationFrame> animationFrameSet;
	private int animationTime;

	public AnimationData(int id)
	{
		this.animationID = id;
		animationFrameSet = new Vector<AnimationFrame>();
	}

	public AnimationData(int id, String str)
	{
		this(id);
		this.name = str;
	}
	
	public int getAnimationFrameIndex(AnimationFrame animationFrame)
	{
		return this.animationFrameSet.indexOf(animationFrame);
	}

	public Vector<AnimationFrame> getAnimationFrameSet()
	{
		return animationFrameSet;
	}

	public AnimationFrame getAnimationFrame(int index)
	{
		return animationFrameSet.elementAt(index);
	}

	public int getAnimationFrameNum()
	{
		return animationFrameSet.size();
	}

	public int getAnimationTime()
	{
		return animationTime;
	}

	public int getAnimationFrameTime(int index)
	{
		int time = 0;
		// An index equal to the frame count gives the total length.
		for (int i = 0; i < index; i++)
		{
			time += animationFrameSet.elementAt(i).frameTime;
		}
		return time;
	}
	
	/**
	 * Example: frame times 3, 2, 4 and time 4 give running sums 3 then 5 > 4, so frame 1. A
	 * negative time gives frame 0, and time 9 or more gives null.
	 */
	public AnimationFrame getAnimationFrameAtTime(int time)
	{
		int t = 0;
		for (int i = 0; i < animationFrameSet.size(); i++)
		{
			AnimationFrame aFrame = animationFrameSet.elementAt(i);
			t += aFrame.frameTime;
			if ( t > time )
				return aFrame;
		}
		return null;
	}
	
	public int getAnimationFrameIndexAtTime(int time)
	{
		int t = 0;
		for (int i = 0; i < animationFrameSet.size(); i++)
		{
			AnimationFrame aFrame = animationFrameSet.elementAt(i);
			t += aFrame.frameTime;
			if ( t > time )
				return i;
		}
		return -1;
	}

	public AnimationFrame getLastAnimationFrame()
	{
		return animationFrameSet.isEmpty() ? null : animationFrameSet.lastElement();
	}

	/**
	 * Frames are appended to any already loaded, while animationTime restarts at zero.
	 */
	public void load(DataInputStream din, int version, Vector<FrameData> frameSet) throws Exception
	{
		attackRange = din.readShort();
		animationTime = 0;
		int num = din.readShort();
		for (int i = 0; i < num; i++)
		{
			AnimationFrame animationFrame = new AnimationFrame(i);
			animationFrame.load(din, version, frameSet);
			animationFrameSet.addElement(animationFrame);
			animationTime += animationFrame.frameTime;
		}
	}
}
