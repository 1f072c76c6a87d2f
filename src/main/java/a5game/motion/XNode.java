/*
 * Implements a scene-graph node drawn on an Android Canvas. Each node keeps a child list sorted by
 * z order, local position, scale, rotation, anchor and clip, plus world position and scale cached
 * from the parent chain. visit saves the canvas and applies the local transform. It then draws
 * children with negative z, then the node itself, then the remaining children, and restores the
 * canvas, so transforms nest down the tree. init must run before methods that walk the child list,
 * since it creates that list. Motions are not stored on the node: the run, stop and get methods
 * forward to the shared XMotionManager with this node as the target.
 */
package a5game.motion;

import a5game.common.XPoint;
import a5game.common.XTool;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.Vector;

public class XNode implements XMotionNode
{
	protected XNode parent;
	protected Vector<XNode> children;
	/**
	 * Mirrors whether children is non-empty. visit and getChild test this flag instead of the
	 * list, so every add and remove path updates it.
	 */
	protected boolean bHasChild;
	/**
	 * Sort key within the parent's child list. Negative values are drawn before the parent, and
	 * zero and above after it.
	 */
	protected int zOrder;
	protected int tag;
	
	protected float posX;
	/**
	 * Sum of posX along the parent chain. For example, a parent at world x 100 with a local posX
	 * of 20 gives 120.
	 */
	protected float toWorldPosX;
	protected float posY;
	protected float toWorldPosY;
	protected float scaleX;
	/**
	 * Product of scaleX along the parent chain. For example, a parent at 2 and a local 0.5 gives
	 * 1.
	 */
	protected float toWorldScaleX;
	protected float scaleY;
	protected float toWorldScaleY;
	protected float rotation;
	protected boolean isRelativeAnchorPoint;
	protected float anchorPointX;
	protected float anchorPointY;
	protected int height;
	protected int width;
	/**
	 * Set whenever position, scale, rotation, anchor or a parent-derived world value changes.
	 */
	protected boolean isTransformDirty;
	protected boolean isInverseDirty;
	
	protected Matrix transform;
	protected Matrix inverse;
	
	/**
	 * Applied in node-local coordinates after translation but before rotation and scale. The clip
	 * therefore moves with the node but is neither rotated nor scaled.
	 */
	protected Rect clipRect;
	
	/**
	 * True from construction. New children get onEnter, and removed children get onExit, only
	 * while this node is running.
	 */
	protected boolean isRunning;
	protected boolean visible;
	protected float alpha;
	
	/**
	 * Sets only the running state and alpha. init supplies the remaining defaults and the child
	 * list.
	 */
	public XNode()
	{
		isRunning = true;
		alpha = 1.0f;
	}

	/**
	 * The anchor defaults to the centre (0.5, 0.5) and the scale to 1. children is replaced with a
	 * fresh empty list, dropping any previous children without calling onExit or cleanup.
	 */
	public void init()
	{
		anchorPointY = 0.5f;
		anchorPointX = 0.5f;
		posY = 0;
		posX = 0;
		toWorldPosY = 0;
		toWorldPosX = 0;
		scaleY = 1.0f;
		scaleX = 1.0f;
		toWorldScaleY = 1.0f;
		toWorldScaleX = 1.0f;
		height = 0;
		width = 0;
		isRelativeAnchorPoint = true;
		isTransformDirty = true;
		isInverseDirty = true;
		visible = true;
		
		bHasChild = false;
		children = new Vector<XNode>();
	}
	
	/**
	 * Recurses depth first, so children are marked running before this node.
	 */
	public void onEnter()
	{
		Iterator<XNode> i = children.iterator();
		while ( i.hasNext() )
		{
			i.next().onEnter();
		}
		isRunning = true;
	}
	
	public void onExit()
	{
		Iterator<XNode> i = children.iterator();
		while ( i.hasNext() )
		{
			i.next().onExit();
		}
		isRunning = false;
	}
	
	/**
	 * Stops this node's motions, clears its parent reference and world values, and then cleans up
	 * each child recursively. The child list itself is kept.
	 */
	public void cleanup()
	{
		stopAllMotions();
		setParent( null );
		
		Iterator<XNode> i = children.iterator();
		while ( i.hasNext() )
		{
			i.next().cleanup();
		}
	}
	
	public void visit( Canvas canvas, Paint paint )
	{
		if ( false == visible )
			return;
		// save and restore bracket the whole subtree, so this node's transform and clip do not
		// carry over to siblings.
		canvas.save();
		transform( canvas );
		
		// The split relies on the children being sorted by zOrder. The first loop stops at the
		// first z >= 0, and i carries over so the second loop continues from that child.
		if ( true == bHasChild )
		{
			int i = 0;
			// draw children zOrder < 0
			for ( ; i < children.size(); i++ )
			{
				XNode child = children.elementAt( i );
				if ( child.zOrder >= 0 ) 
					break;
				
				child.visit( canvas, paint );
			}
			
			// self draw
			draw( canvas, paint );
			
			// draw children zOrder >= 0
			for ( ; i < children.size(); i++ )
			{
				XNode child = children.elementAt( i );
				child.visit( canvas, paint );
			}
		}
		else
			draw( canvas, paint );
		
		canvas.restore();
	}
	
	/**
	 * Shifts the canvas only for mirrored axes. For example, scaleX -1, anchorX 0 and width 100
	 * give -1 * (-(0 - 0.5) * 2) * 100 = -100. anchorX 0.5 gives no shift.
	 */
	public void draw( Canvas canvas, Paint paint )
	{
		// 左右反転の場合
		if ( scaleX < 0 )
			canvas.translate( scaleX * (-(anchorPointX - 0.5f) * 2) * getWidth(), 0 );
		// 上下反転の場合
		if ( scaleY < 0 )
			canvas.translate( 0, scaleY * (-(anchorPointY - 0.5f) * 2) * getHeight() );
	}
	
	/**
	 * Applies translate, clip, rotate and scale in that order. Each step is skipped when
	 * XTool.isEqual finds its value equal to identity. The rotation is in degrees, as
	 * Canvas.rotate expects.
	 */
	protected void transform( Canvas canvas )
	{
		if ( !XTool.isEqual( posX, 0 ) || !XTool.isEqual( posY, 0 ) )
			canvas.translate( posX, posY );
		
		if ( null != clipRect )
			canvas.clipRect( clipRect );
		
		if ( !XTool.isEqual( rotation, 0 ) )
			canvas.rotate( rotation );
		
		if ( !XTool.isEqual( scaleX, 1.0f ) || !XTool.isEqual( scaleY, 1.0f ) )
		{
			canvas.scale( scaleX, scaleY );
		}
	}
	
	/**
	 * Uses z 0 and keeps the child's current tag.
	 */
	public void addChild( XNode child )
	{
		addChild( child, 0, child.tag );
	}
	
	public void addChild( XNode child, int z )
	{
		addChild( child, z, child.tag );
	}
	
	/**
	 * Does nothing if init has not created children. setParent also recomputes the child's world
	 * position and scale from this node.
	 */
	public void addChild( XNode child, int z, int tag )
	{
		if ( null != children )
		{
			insertChild( child, z );
			bHasChild = true;
			
			child.setTag( tag );
			
			child.setParent( this );
			
			if ( true == this.isRunning )
			{
				child.onEnter();
			}
		}
	}
	
	/**
	 * Keeps children in ascending zOrder. A child whose z is at least the last child's z is
	 * appended. Otherwise it goes before the first child with a strictly greater z, so equal z
	 * values keep insertion order. For example, z values [-1, 0, 2] with a new z of 0 insert at
	 * index 2, giving [-1, 0, 0, 2].
	 */
	private void insertChild( XNode child, int z )
	{
		if ( children.size() > 0 )
		{
			// 最后一个
			XNode sp = children.lastElement();
			// 如果最大的zOrder > z , 则插入到前面
			if ( null == sp || sp.zOrder > z )
			{
				for ( int i = 0; i < children.size(); i++ )
				{
					XNode sp1 = children.elementAt( i );
					if ( sp1.zOrder > z )
					{
						children.insertElementAt( child, i );
						break;
					}
				}
			}
			else
				children.addElement( child );// 最大的，插入到最后面
		}
		else
		{
			children.addElement( child );
		}
		
		child.setzOrder( z );
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException when there are no children.
	 */
	public void removeFirstChild()
	{
		XNode child = children.elementAt( 0 );
		removeChild( child, true );
	}
	
	public void removeChild( XNode child )
	{
		removeChild( child, true );
	}
	
	/**
	 * A null child or one not in this list is ignored, so removing a child twice changes nothing.
	 */
	public void removeChild( XNode child, boolean bCleanup )
	{
		if ( null == child )
			return;
		
		if ( false == children.contains( child ) )
			return;
		
		// just remove this child
		detachChild( child, bCleanup );
	}
	
	public void removeAllChild()
	{
		removeAllChild( true );
	}
	
	/**
	 * Uses the iterator's remove so the list can shrink while it is walked. Each child gets onExit
	 * if running, then cleanup if requested, then a cleared parent, the same sequence as
	 * detachChild.
	 */
	public void removeAllChild( boolean bCleanup )
	{
		Iterator<XNode> i = children.iterator();
		while ( i.hasNext() )
		{
			XNode tmp = i.next();
			
			if ( true == isRunning )
			{
				tmp.onExit();
			}
			
			if ( bCleanup )
			{
				tmp.cleanup();
			}
			
			tmp.setParent( null );
			
			i.remove();
		}
		
		bHasChild = false;
	}
	
	/**
	 * Order: onExit if running, then cleanup if requested, then clear the parent so world values
	 * are recomputed as a root. The child is then removed from the list, and bHasChild is reset
	 * once the list is empty.
	 */
	private void detachChild( XNode child, boolean bCleanup )
	{
		if ( true == isRunning )
		{
			child.onExit();
		}
		
		if ( bCleanup )
		{
			child.cleanup();
		}
		
		child.setParent( null );
		
		children.removeElement( child );
		
		if ( children.size() == 0 )
		{
			bHasChild = false;
		}
	}
	
	public void removeFromParent()
	{
		removeFromParent( true );
	}
	
	/**
	 * A node with no parent is left unchanged.
	 */
	public void removeFromParent( boolean bCleanup )
	{
		if ( null != parent )
		{
			parent.removeChild( this, bCleanup );
		}
	}
	
	/**
	 * Exceptions from the manager are printed and swallowed. The same motion object is returned in
	 * either case.
	 */
	public XMotion runMotion( XMotion motion )
	{
		try
		{
			XMotionManager.sharedActionManager().addMotion( motion, this );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return motion;
	}
	
	public void stopAllMotions()
	{
		XMotionManager.sharedActionManager().removeAllMotionsWithTarget( this );
	}
	
	public void stopMotion( XMotion motion )
	{
		XMotionManager.sharedActionManager().removeMotion( motion );
	}
	
	public void stopMotion( int tag )
	{
		XMotionManager.sharedActionManager().removeMotion( tag, this );
	}
	
	public XMotion getMotion( int tag )
	{
		return XMotionManager.sharedActionManager().getMotion( tag, this );
	}
	
    /**
     * Returns absolute values, so a negative content size still gives a positive extent for the
     * mirroring shift in draw.
     */
    public int getWidth()
    {
        return Math.abs( width );
    }

    public int getHeight()
    {
        return Math.abs( height );
    }

	public int getzOrder()
	{
		return zOrder;
	}

	public void setzOrder( int zOrder )
	{
		this.zOrder = zOrder;
	}

	public boolean isRelativeAnchorPoint()
	{
		return isRelativeAnchorPoint;
	}

	public void setRelativeAnchorPoint( boolean isRelativeAnchorPoint )
	{
		this.isRelativeAnchorPoint = isRelativeAnchorPoint;
		this.isInverseDirty = true;
		this.isTransformDirty = true;
	}

	public void setAnchorPoint( float x, float y )
	{
		setAnchorPointX( x );
		setAnchorPointY( y );
	}

	public float getAnchorPointX()
	{
		return anchorPointX;
	}

	/**
	 * Marks the node dirty only when the value actually changes. In draw, 0.5 means no mirroring
	 * shift.
	 */
	public void setAnchorPointX( float anchorPointX )
	{
		if ( this.anchorPointX != anchorPointX )
		{
			this.anchorPointX = anchorPointX;
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	public float getAnchorPointY()
	{
		return anchorPointY;
	}

	public void setAnchorPointY( float anchorPointY )
	{
		if ( this.anchorPointY != anchorPointY )
		{
			this.anchorPointY = anchorPointY;
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	/**
	 * Returns the first child with that tag, or null. Tags are not checked for uniqueness.
	 */
	public XNode getChild( int tag )
	{
		if (bHasChild)
		{
			Iterator<XNode> i = this.children.iterator();
			while ( i.hasNext() )
			{
				XNode tmp = i.next();
				if ( tmp.tag == tag )
				{
					return tmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the live list. Changing it directly bypasses insertChild's ordering and the
	 * bHasChild flag.
	 */
	public Vector<XNode> getChildren()
	{
		return children;
	}

	public void setChildren( Vector<XNode> children )
	{
		this.children = children;
	}

	public XNode getParent()
	{
		return parent;
	}

	/**
	 * Every parent change recomputes the world position and scale of this node and its whole
	 * subtree.
	 */
	public void setParent( XNode parent )
	{
		this.parent = parent;
		
		setToWorldPosX();
		setToWorldPosY();
		setToWorldScaleX();
		setToWorldScaleY();
	}
	
	public void setClipRect( Rect rect )
	{
		clipRect = rect;
	}

	public int getTag()
	{
		return tag;
	}

	public void setTag( int tag )
	{
		this.tag = tag;
	}

    public void setPos( float x, float y )
    {
        setPosX( x );
        setPosY( y );
    }
    
	public float getPosX()
	{
		return posX;
	}

	/**
	 * Does nothing for an unchanged value. Otherwise it refreshes the world x of this node and all
	 * its descendants.
	 */
	public void setPosX( float posX )
	{
		if ( this.posX != posX )
		{
			this.posX = posX;
			setToWorldPosX();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	// 计算所有子能的实际横坐标
	public void setToWorldPosX()
	{
		// Reads the parent's cached value. The recursion updates a parent before its children, so
		// that value is already current.
		if ( null != parent )
			toWorldPosX = parent.toWorldPosX + posX;
		else
			toWorldPosX = posX;
		
		if ( true == bHasChild )
		{
			Iterator<XNode> i = children.iterator();
			while ( i.hasNext() )
			{
				i.next().setToWorldPosX();
			}
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
	}
	
	public float getToWorldPosX()
	{
		return toWorldPosX;
	}

	public float getPosY()
	{
		return posY;
	}

	public void setPosY( float posY )
	{
		if ( this.posY != posY )
		{
			this.posY = posY;
			setToWorldPosY();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	public void setToWorldPosY()
	{
		if ( null != parent )
			toWorldPosY = parent.toWorldPosY + posY;
		else
			toWorldPosY = posY;
		
		if ( true == bHasChild )
		{
			Iterator<XNode> i = children.iterator();
			while ( i.hasNext() )
			{
				i.next().setToWorldPosY();
			}
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
	}
	
	public float getToWorldPosY()
	{
		return toWorldPosY;
	}

	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible( boolean visible )
	{
		this.visible = visible;
	}

    public void setScale( float scale )
    {
        setScaleX( scale );
        setScaleY( scale );
    }
    
	public float getScaleX()
	{
		return scaleX;
	}

	public void setScaleX( float scaleX )
	{
		if ( this.scaleX != scaleX )
		{
			this.scaleX = scaleX;
			setToWorldScaleX();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	// 计算所有子能的实际横向缩放
	public void setToWorldScaleX()
	{
		// Unlike the position version, this walks children without checking bHasChild, so children
		// must already exist. setParent calls it, so a child must have run init before addChild.
		if ( null != parent )
			toWorldScaleX = parent.toWorldScaleX * scaleX;
		else
			toWorldScaleX = scaleX;
		
		Iterator<XNode> i = children.iterator();
		while ( i.hasNext() )
		{
			i.next().setToWorldScaleX();
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
	}
	
	public float getScaleY()
	{
		return scaleY;
	}

	public void setScaleY( float scaleY )
	{
		if ( this.scaleY != scaleY )
		{
			this.scaleY = scaleY;
			setToWorldScaleY();
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}

	public void setToWorldScaleY()
	{
		if ( null != parent )
			toWorldScaleY = parent.toWorldScaleY * scaleY;
		else
			toWorldScaleY = scaleY;
		
		Iterator<XNode> i = children.iterator();
		while ( i.hasNext() )
		{
			i.next().setToWorldScaleY();
		}
		
		isInverseDirty = true;
		isTransformDirty = true;
	}
	
	/**
	 * Changes no cached world value, since only position and scale are cached in world form.
	 */
	public void setRotation( float rotation )
	{
		if ( this.rotation != rotation )
		{
			this.rotation = rotation;
			this.isInverseDirty = true;
			this.isTransformDirty = true;
		}
	}
	
	public float getRotation()
	{
		return rotation;
	}
	
	public float getAlpha()
	{
		return alpha;
	}
	
	/**
	 * Overwrites rather than multiplies: every descendant gets this same alpha, replacing its own.
	 */
	public void setAlpha( float alpha )
	{
		this.alpha = alpha;
		
        Iterator<XNode> i = children.iterator();
        while (i.hasNext())
        {
        	XNode child = i.next();
        	child.setAlpha( alpha );
        }
	}
	
	// 每一帧的逻辑，子类按需覆盖
	public void cycle()
	{
	}
	
	public XPoint getPosition()
	{
		// Builds a new point on each call from the local position, not the world position.
		return new XPoint( posX, posY );
	}
	
	/**
	 * Stores the raw values. getWidth and getHeight return their absolute values.
	 */
	public void setContentSize( int width, int height )
	{
		this.width = width;
		this.height = height;
	}
}
