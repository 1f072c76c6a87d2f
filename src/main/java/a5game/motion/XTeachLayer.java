/*
 * Covers the screen with a half-transparent color rectangle and redraws one button, plus any added
 * animations, on top of it. Events go to that button; the layer marks itself finished and removes
 * itself once the button handles an event and reports status 2, or on any event when forced
 * teaching is off.
 */
package a5game.motion;

import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class XTeachLayer extends XColorRect
{
	private XButton teachNode = null;
	private boolean is_teach_finished = false;
	private boolean force_teach = true;
	
	private Vector<AnimationElement> anims = null;
	
	public XTeachLayer(int color, XButton teachNode)
	{
		super(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(), color);
		this.teachNode = teachNode;
		
		//alpha
		this.setAlpha((float)0.5);
	}
	
	@Override
	public void draw(Canvas c, Paint p)
	{
		super.draw(c, p);
		
		if(teachNode != null)
		{
			c.save();
			XNode nodeCur = teachNode.getParent(); 
			// Only ancestor positions are summed, e.g. a parent at (100, 50) under a node at (10,
			// 0) moves the canvas by (110, 50); ancestor scale and rotation are not applied.
			while(nodeCur != null)
			{
				c.translate(nodeCur.posX, nodeCur.posY);
				nodeCur = nodeCur.getParent();
			}
			teachNode.draw(c, p);
			
			if(anims != null)
			{
				for(AnimationElement ani : anims)
				{
					ani.draw(c);
				}
			}
			c.restore();
		}
	}
	
	public void setForceTeach(boolean force)
	{
		this.force_teach = force;
	}
	
	public void handleEvent(XMotionEvent event)
	{
		// teachNode must be non-null here.
		if(teachNode.handleEvent(event) && teachNode.getStatus() == 2)
		{
			is_teach_finished = true;
			this.removeFromParent();
		}
		if(!this.force_teach)
		{
			is_teach_finished = true;
			this.removeFromParent();
		}
	}
	
	public boolean isTeachFinished()
	{
		return is_teach_finished;
	}
	
	public void addAnim(AnimationElement anim)
	{
		if(anims == null) anims = new Vector<AnimationElement>();
		anims.add(anim);
	}

	@Override
	public void cycle()
	{
		if(anims != null)
		{
			for(AnimationElement ani : anims)
			{
				ani.cycle();
			}
		}
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
		anims = null;
	}
}
