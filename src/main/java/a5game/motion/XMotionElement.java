/*
 * Holds the motions running on one target and advances them together. step runs each motion in
 * order, stops and removes any that report done, and keeps going after a motion throws by logging
 * the error. motionIndex is shared with the remove methods, so removals made during a step,
 * including those from a motion's callbacks, neither skip nor repeat entries.
 */
package a5game.motion;

import android.util.Log;

import java.util.Iterator;
import java.util.Vector;

public class XMotionElement {
	private Vector<XMotion> motions = new Vector<XMotion>();
	private int motionIndex = 0;

	XMotionNode target = null;
	public void step(float dt) {
		motionIndex = 0;
		while(motionIndex < motions.size()){
			// 一个一个trigger
			try {
				XMotion cur = motions.elementAt(motionIndex);
				cur.step(dt);
				if(cur.isDone()){
					cur.stop();
					removeMotion(cur);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("XMotionElementStepException", "targetPosX:" + target.getPosX() + "; motionIndex:" + motionIndex);
			}
			motionIndex++;
		}
	}

	public boolean contains(XMotion action){
		return motions.contains(action);
	}

	public boolean isEmpty(){
		return motions.size() == 0;
	}

	public void addMotion(XMotion motion){
		motions.addElement(motion);
	}

	public void removeMotion(XMotion action){
		int index = motions.indexOf(action);
		if(index >= 0){
			removeMotion(index);
		}
	}

	/**
	 * Removing at or before the current position moves motionIndex back one, so the loop's ++
	 * lands on the element that slid into place; with [A,B,C] and A removed at 0, motionIndex
	 * becomes -1 and then 0, which is now B.
	 */
	public void removeMotion(int index) {
		motions.removeElementAt(index);
		if(motionIndex >= index){
			motionIndex--;
		}
	}

	/**
	 * Resets motionIndex to 0, so a step loop in progress ends at once.
	 */
	public void removeAllMotions(){
		motions.removeAllElements();
		motionIndex = 0;
	}

	/**
	 * Returns the first motion with that tag, or null.
	 */
	public XMotion getMotion(int tag){

		Iterator<XMotion> iterator = motions.iterator();
		XMotion motion;
		while(iterator.hasNext()){
			motion = iterator.next();
			if(motion.tag == tag){
				return motion;
			}
		}
		return null;
	}
}
