package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * 动画中的一帧：引用一个FrameData，持续frameTime个时间片（AnimationElement里一片为0.03秒），
 * 可改写速度并给出加速度（像素/时间片）。
 * .am文件里每个动画帧的记录（大端）：
 * short frameID（frameSet中的序号）, short frameTime,
 * boolean bModifyVX, float vX, boolean bModifyVY, float vY, float aX, float aY
 */
public class AnimationFrame
{
	public int animationFrameID;
	public int frameTime;
	public boolean bModifyVX, bModifyVY;
	public float vX, vY, aX, aY;
	private FrameData frameData;

	public AnimationFrame(int id)
	{
		animationFrameID = id;
	}

	public FrameData getFrameData()
	{
		return frameData;
	}

	public void load(DataInputStream din, int version, Vector<FrameData> frameSet) throws Exception
	{
		frameData = frameSet.elementAt(din.readShort());
		frameTime = din.readShort();
		bModifyVX = din.readBoolean();
		vX = din.readFloat();
		bModifyVY = din.readBoolean();
		vY = din.readFloat();
		aX = din.readFloat();
		aY = din.readFloat();
	}
}
