/*
 * Plays animations from an AnimationFile, advancing in fixed steps of time_per_frame against the
 * accumulated XUIController.frame_delta. startAnimation picks an AnimationData by ID and resets to
 * its first frame. Each innercycle tick moves curPos by the velocity and the velocity by the
 * frame's acceleration until the frame's frameTime is reached, then steps on and may take the new
 * frame's velocity. A non-looping animation stops after its last frame and notifies the delegate.
 * draw hands the current frame's data and the image array to the AnimationFile. Scale, rotation
 * and alpha setters do nothing.
 */
package a5game.lucidanimation;

import a5game.motion.XMotionNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.raldador.tar.xui.core.XUIController;

public class AnimationElement implements XMotionNode
{
	private AnimationFile
	 animationFile; // 动画文件

	public AnimationData
	 curAnimation; // 当前动画
	public int
	 curAnimationIndex, // 当前动画编号
	 curAnimationFrameIndex, // 当前动画帧编号
	 curAnimationFrameTime; // 当前动画帧时间
	public AnimationFrame
	 curAnimationFrame; // 当前动画帧

	public boolean pause = false; // 是否暂停
	public boolean bVisible = true; // 是否显示

	/**
	 * staticPos is what draw(c) and the position getters and setters use. curPos is the motion
	 * offset built up by innercycle and reset when a cycle restarts.
	 */
	public float staticPosX, staticPosY; // 静态时当前位置(x,y)
	public float curPosX, curPosY; // 当前位置(x,y)
	public float curVX, curVY; // 当前速度(vX,vY)

	private Bitmap[]
	 images; // 图片数组，存放动画元素所用图片

	private boolean
	 bStopped, // 当前动画是否结束
	 bLoop; // 当前动画是否循环播放

	private AnimationDelegate
	 delegate; // 动画结束事件代理


    public AnimationElement (AnimationFile af, Bitmap[] imgs) 
    {
        delegate = null;
        animationFile = af;
        images = imgs;
    }
    

    public AnimationDelegate getDelegate () 
    {
        return delegate;
    }
    

    public void setDelegate (AnimationDelegate delegate) 
    {
        this.delegate = delegate;
    }
    

    public void setAnimationFile (AnimationFile af) 
    {
        animationFile = af;
    }
    

    public AnimationFile getAnimationFile () 
    {
        return animationFile;
    }
    

    public void setImages (Bitmap[] imgs) 
    {
        images = imgs;
    }
    

    public Bitmap[] getImages () 
    {
        return images;
    }
    

    public void setStaticPos (float x, float y) 
    {
        staticPosX = x;
        staticPosY = y;
    }
    

    public void startAnimation (int animationID) 
    {
        startAnimation(animationID, true);
    }
    

    /**
     * b selects looping. Without a file, only curAnimation is cleared and bStopped keeps its old
     * value.
     */
    public void startAnimation (int animationID, boolean b) 
    {
        if(animationFile == null)
        {
            curAnimation = null;
        }
        else
        {
            curAnimationIndex = animationID;
            curAnimation = animationFile.getAnimation(animationID);
            initCurAnimation();
            bStopped = false;
            bLoop = b;
        }
    }
    

    public int getCurAnimationIndex () 
    {
        return curAnimationIndex;
    }
    

    public void stopAnimation () 
    {
        bStopped = true;
        curAnimation = null;
        curAnimationFrame = null;
    }
    

    public boolean isStopped () 
    {
        return bStopped;
    }
    

    /**
     * With no frames, only curAnimationFrame is cleared; the index, time, position and velocity
     * keep their old values.
     */
    public void initCurAnimation () 
    {
        int num = curAnimation.getAnimationFrameNum();
        if(num <= 0) curAnimationFrame = null;
        else{
            curAnimationFrameIndex = 0;
            curAnimationFrameTime = 0;
            curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);
            curPosX = 0;
            curPosY = 0;
            curVX = 0;
            curVY = 0;
            if(curAnimationFrame.bModifyVX) curVX = curAnimationFrame.vX;
            if(curAnimationFrame.bModifyVY) curVY = curAnimationFrame.vY;
        }
    }
    

    /**
     * Only with a delegate set does this move the index past the last frame and notify; the
     * animation is neither stopped nor cleared.
     */
    public void finishCurAnimation () 
    {
        if(animationFile != null && curAnimation != null){
            int num = curAnimation.getAnimationFrameNum();
            if(delegate != null){
                curAnimationFrameIndex = num;
                delegate.onAnimationFinish(this);
            }
        }
    }
    /**
     * Accumulated frame_delta not yet turned into ticks.
     */
    float total_time = 0.0f;
    float time_per_frame = 0.03f;
    // 按固定时间步长推进动画
    public void cycle(){
    	// Example: frame_delta 0.07 with a step of 0.03 runs two ticks and carries about 0.01
    	// over. Because the test is strict, a total of exactly one step waits for the next call.
    	total_time += XUIController.frame_delta;
    	while(total_time > time_per_frame)
    	{
    		total_time -= time_per_frame;
    		innercycle();
    	}
    	
    }
    public void innercycle(){
        // Hidden or paused elements do not advance, so a hidden animation resumes from where it
        // was.
        if(!bVisible || pause || animationFile == null || curAnimation == null) return;
        
        int num = curAnimation.getAnimationFrameNum();
        
        if(num <= 0){
            curAnimationFrame = null;
            curAnimationFrameTime = 0;
        }
        else if(curAnimationFrame == null) initCurAnimation();
        else if(num > 0)
        {
            // The counter is reset to 0 and then incremented below on the switching tick. With
            // frameTime 3, a later frame moves on two ticks and is left on the third, while the
            // first frame, which starts at 0, moves on three.
            if(curAnimationFrameTime >= curAnimationFrame.frameTime)
            {
                curAnimationFrameIndex ++;
                if(curAnimationFrameIndex >= num)
                {
                    // Wrapping returns to frame 0, where the position offset is reset below.
                    if(bLoop) curAnimationFrameIndex %= num;
                    else
                    {
                        // Clearing curAnimation makes later ticks return early and draw show
                        // nothing.
                        stopAnimation();
                        if(delegate != null){
                            delegate.onAnimationFinish(this);
                        }
                        return;
                    }
                }
                
                curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);
                if(curAnimationFrame.bModifyVX) curVX = curAnimationFrame.vX;
                if(curAnimationFrame.bModifyVY) curVY = curAnimationFrame.vY;
                
                curAnimationFrameTime = 0;
                if(curAnimationFrameIndex == 0)
                {
                    curPosX = 0;
                    curPosY = 0;
                }
            }
            else
            {
                // Position uses the velocity from before this tick's acceleration is added.
                curPosX += curVX;
                curPosY += curVY;
                
                curVX += curAnimationFrame.aX;
                curVY += curAnimationFrame.aY;
            }
            curAnimationFrameTime ++;
        }
    }
    

    public void draw (Canvas c, float originX, float originY, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha) 
    {
        if(!bVisible) return;
        if(!bStopped && curAnimationFrame != null)
        animationFile.drawFrame(c, images, curAnimationFrame.getFrameData(), originX, originY, zoomX, zoomY, rotateDegree, bMirror, alpha);
    }
    

    public void draw (Canvas c) 
    {
        draw(c, staticPosX, staticPosY, 1, 1, 0, false, 1);
    }
    

    public void draw (Canvas c, float originX, float originY) 
    {
        draw(c, originX, originY, 1, 1, 0, false, 1);
    }
    

    public void draw (Canvas c, float originX, float originY, float zoom) 
    {
        draw(c, originX, originY, zoom, zoom, 0, false, 1);
    }
    

    public void draw (Canvas c, float originX, float originY, boolean bMirror) 
    {
        draw(c, originX, originY, 1, 1, 0, bMirror, 1);
    }
    

    public boolean getVisible () 
    {
        return bVisible;
    }
    

    public void setVisible (boolean visible) 
    {
        bVisible = visible;
    }
    

    public void setPosX (float posX) 
    {
        staticPosX = posX;
    }
    

    public float getPosX () 
    {
        return staticPosX;
    }
    

    public void setPosY (float posY) 
    {
        staticPosY = posY;
    }
    

    public float getPosY () 
    {
        return staticPosY;
    }
    

    public void setScaleX (float scaleX) 
    {
        // 不支持缩放
    }
    

    public float getScaleX () 
    {
        return 0;
    }
    

    public void setScaleY (float scaleY) 
    {
        // 不支持缩放
    }
    

    public float getScaleY () 
    {
        // 不支持缩放
        return 0;
    }
    

    public void setRotation (float rotation) 
    {
        // 不支持旋转
    }
    

    public float getRotation () 
    {
        return 0;
    }
    

    public void setAlpha (float alpha) 
    {
        // 不支持透明度调节
    }
    

    public float getAlpha () 
    {
        return 0;
    }
    
    
    /**
     * cycle keeps draining its time while paused, because innercycle returns early, so resuming
     * does not replay missed ticks.
     */
    public void pause()
    {
    	pause = true;
    }
    
    public void resume()
    {
    	pause = false;
    }

}
