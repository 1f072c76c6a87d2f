/*
 * Declares the position, alpha, visibility, rotation and scale accessors that motions read and
 * write, so XMotionManager can drive any implementing node.
 */
package a5game.motion;

public interface XMotionNode
{
    public float getPosX();
	public void setPosX( float posX );
	public float getPosY();
	public void setPosY( float posY );
	public float getAlpha();
	public void setAlpha( float alpha );
	public boolean getVisible();
	public void setVisible( boolean isVisible );
	
	public float getRotation();
	public void setRotation( float rotation );
	public float getScaleX();
	public void setScaleX( float scaleX );
	public float getScaleY();
	public void setScaleY( float scaleY );
}
