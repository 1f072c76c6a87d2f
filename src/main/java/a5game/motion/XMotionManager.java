/*
 * Keeps one shared registry of running motions, grouped into one element per target node, and
 * advances them each frame. addMotion finds the element for a target by reference equality, or
 * creates it, then appends the motion and starts it on that target. addMotion never creates a
 * second element for a target that already has one. update steps every element by dt and drops
 * elements whose isEmpty reports true. The remove and lookup methods find an element by its
 * target, or by contains for a bare motion, and act only on the first match.
 */
package a5game.motion;

import java.util.Iterator;
import java.util.Vector;

public class XMotionManager
{
	// 単一インスタンス
	private static XMotionManager _sharedActionManager;
	
	// アクション配列
	private Vector<XMotionElement> motionElements;
	
	/**
	 * Creates the shared instance lazily on the first call. XNode's run, stop and get motion
	 * methods all go through it.
	 */
	public static XMotionManager sharedActionManager()
	{
		if ( null == _sharedActionManager )
        {
			_sharedActionManager = new XMotionManager();
        }
		
		return _sharedActionManager;
	}
	
	public XMotionManager()
	{
		motionElements = new Vector<XMotionElement>();
	}
	
	/**
	 * The index advances only when the current element stays. After removeElementAt, the next
	 * element shifts into slot i, so it is visited next. An exception from step or isEmpty skips
	 * that element for this frame and leaves it in the list, so the loop does not abort.
	 */
	public void update( float dt )
	{
		for ( int i = 0; i < motionElements.size(); )
		{
			try
			{
				XMotionElement cur = motionElements.elementAt( i );
				
				cur.step( dt );
				if ( cur.isEmpty() )
				{
					motionElements.removeElementAt( i );
				}
				else
					i++;
			}
			catch( Exception e )
			{
				i++;
			}
		}
	}
	
    /**
     * The target is matched by reference (==), not by equals. startWithTarget runs after the
     * motion is registered, whether the element already existed or was just created.
     */
    public void addMotion( XMotion motion, XMotionNode target )
    {
		XMotionElement motionElement = null;
		
		Iterator<XMotionElement> i = motionElements.iterator();
		while ( i.hasNext() )
		{
			XMotionElement tmp = i.next();
			if ( tmp.target == target )
			{
				motionElement = tmp;
				break;
			}
		}
		
		if ( null != motionElement )
		{
			motionElement.addMotion( motion );
		}
		else
		{
			motionElement = new XMotionElement();
			motionElement.target = target;
			motionElement.addMotion( motion );
			motionElements.addElement( motionElement );
		}
		
		motion.startWithTarget( target );
    }
	
    public void removeAllMotion()
    {
		motionElements.removeAllElements();
    }
	
    /**
     * A null target returns at once. Only the motions inside the target's element are cleared
     * here. The element itself stays in the list until update finds it empty.
     */
    public synchronized void removeAllMotionsWithTarget( XMotionNode target )
    {
		if ( null == target )
			return;
		
		try
		{
			Iterator<XMotionElement> i = motionElements.iterator();
			while ( i.hasNext() )
			{
				XMotionElement tmp = i.next();
				if ( tmp.target == target )
				{
					tmp.removeAllMotions();
					break;
				}
			}
		}
		catch( Throwable t )
		{
			t.printStackTrace();
		}
    }
	
	/**
	 * The search goes by membership because only the motion is given. Only the first element that
	 * contains it is changed.
	 */
	public void removeMotion( XMotion motion )
	{
		if ( null == motion )
			return;
		
		// get the element associated to the motion
		Iterator<XMotionElement> i = motionElements.iterator();
		while ( i.hasNext() )
		{
			XMotionElement tmp = i.next();
			if ( tmp.contains( motion ) )
			{
				tmp.removeMotion( motion );
				break;
			}
		}
	}
	
	/**
	 * An unknown target or a tag with no motion leaves everything unchanged.
	 */
	public void removeMotion( int tag, XMotionNode target )
	{
		if ( null == target )
			return;
		
		Iterator<XMotionElement> i = motionElements.iterator();
		while ( i.hasNext() )
		{
			XMotionElement tmp = i.next();
			if ( tmp.target == target )
			{
				XMotion delMotion = tmp.getMotion( tag );
				if ( null != delMotion )
					tmp.removeMotion( delMotion );
				break;
			}
		}
	}
	
	/**
	 * Returns null for a null or unregistered target. Otherwise it returns whatever the target's
	 * element yields for that tag.
	 */
	public XMotion getMotion( int tag, XMotionNode target )
	{
		XMotion result = null;
		
		if ( null == target )
			return result;
		
		Iterator<XMotionElement> i = motionElements.iterator();
		while ( i.hasNext() )
		{
			XMotionElement tmp = i.next();
			if ( tmp.target == target )
			{
				result = tmp.getMotion( tag );
				break;
			}
		}
		
		return result;
	}
}
