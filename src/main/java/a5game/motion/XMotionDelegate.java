/*
 * Callback run from XMotion.stop with the motion and the target it was running on.
 */
package a5game.motion;

public interface XMotionDelegate {
	/**
	 * @warning 绝对不要去操作action.target_以免出错
	 */
	void onMotionFinish(XMotion action, XMotionNode target);
	
}
