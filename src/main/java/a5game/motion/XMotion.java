/*
 * Base action run on an XMotionNode: startWithTarget binds it, step advances it, isDone reports
 * completion, and stop notifies the delegate and releases the target. The base versions do nothing
 * per step and report done at once, so the owner stops them on their first step.
 */
package a5game.motion;

public class XMotion{
	public static final int XACTION_TAG_INVALID = -1;
	public XMotionNode originalTarget_;//不变
	public XMotionNode target_;//可能会变,在某些动作里面会把自己置空
	public int tag = XACTION_TAG_INVALID;//标志
	protected XMotionDelegate delegate;//在stop里面调用

	/**
	 * Resets the tag and both targets but keeps the delegate.
	 */
	public void init() {
		tag = XACTION_TAG_INVALID;
		originalTarget_ = null;
		target_ = null;
	}

	public void startWithTarget(XMotionNode target){
		originalTarget_ = target;
		target_ = target;
	}

	/**
	 * The delegate sees target_ before it is cleared; originalTarget_ is kept.
	 */
	public void stop(){
		if(delegate != null){
			delegate.onMotionFinish(this, target_);
		}
		if(target_ != null){
			target_ = null;
		}
	}

	public boolean isDone() {
		return true;
	}

	public void step(float dt){}

	/**
	 * 無效
	 */
	public void update(float time){
	}

	public void setDelegate(XMotionDelegate delegate) {
		this.delegate = delegate;
	}

	public void setTag(int aTag) {
		tag = aTag;
	}

	public int getTag(){
		return tag;
	}



}
