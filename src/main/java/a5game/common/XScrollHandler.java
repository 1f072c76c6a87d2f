/*
 * Drives touch scrolling of an XScrollNode along one axis, with dragging, fling inertia and a
 * spring back into the range set by the rims. handleEvent takes the touch events: a down records
 * the start positions and time, a move aims short steps at the finger with resistance past a rim,
 * and an up computes a capped fling speed and a target. cycle must be called once per frame; each
 * call adds 33 to elapsed and moves the node, either by a fixed frameDeltaPos or by a speed that
 * drops every frame. The two methods share nodeDesPos, frameDeltaPos, duration, elapsed, speed and
 * state, so handleEvent sets up a motion that later cycle calls play out.
 */
package a5game.common;

import android.view.MotionEvent;

public class XScrollHandler {
	/**
	 * Cap on the fling speed, in position units per second; a larger absolute speed is clamped
	 * here and keeps its sign.
	 */
	static final float DEFAULT_MAX_SPEED = 1500;
	//设置缓冲距离，最大缓冲区间的距离
	static final float DEFAULT_CUSHION_RAGE = 50.0f;
	//缓冲距离
	float cushionRage;
	/**
	 * Picks which axis of the node is read and written; the other axis is never scrolled.
	 */
	public final static int DIR_VERTICAL = 0;
	public final static int DIR_HORIZONTAL = 1;
	private int direction = DIR_VERTICAL;
	//精灵对象
	public XScrollNode scrollNode;
	
	//缓冲状态
	private final static int ST_STOP = 0;
	private final static int ST_MOVING = 1;
	private final static int ST_INERTIA = 2;
	/**
	 * ST_STOP makes cycle do nothing, ST_MOVING steps by frameDeltaPos toward nodeDesPos, and
	 * ST_INERTIA plays out a slowing fling.
	 */
	int state;
	//当前的加速度
	float acceleration = 1000.0f;
	/**
	 * Speed lost per frame during inertia; with the default acceleration this is 1000 / 30.30303,
	 * about 33 units per second.
	 */
	float aPerFrame = acceleration/30.30303f;
	//返回的加速度
	float aOfBack = 10000.0f;
	
	//总共花费的时间
	float duration;
	//已花费的缓冲时间
	int elapsed;
	
	//当前的速度
	float speed;
	//速度为正，还是为负
	boolean speedPositive;
	//增量移动到目的地
	float deltaPos;
	//目的地坐标
	float nodeDesPos;
	//每帧的移动增量
    float frameDeltaPos;
	
	//离开屏幕后距离顶部的间隔
	float rimTop;
	//离开屏幕后距离地步的间隔
	float rimBottom;
	//离开屏幕后距离左边的间隔
	float rimLeft;
	//离开屏幕后距离右边的间隔
	float rimRight;
	
	//触摸区域
	float touchLeft = Float.MIN_VALUE;
	/**
	 * handleEvent compares against these bounds strictly, so a touch exactly on an edge counts as
	 * outside.
	 */
	float touchRight = Float.MAX_VALUE;
	float touchTop = Float.MIN_VALUE;
	float touchBottom = Float.MAX_VALUE;
	
	/**
	 * Set on ACTION_DOWN; the fling sample times are kept as offsets from it.
	 */
	long startTime;
	//最近两次的触点位置
    float touchPPrePosX, touchPPrePosY, touchPrePosX, touchPrePosY, touchStartPosX, touchStartPosY;
	//最近两次的节点位置
    float nodePPrePosX, nodePPrePosY, nodePrePosX, nodePrePosY, nodeStartPosX, nodeStartPosY;
	//触点是否经过了touchRect
	boolean bInTouchRect;
	/**
	 * Last down or move seen inside the touch area, checked on the up to tell whether the finger
	 * rested before lifting.
	 */
	int preEventAction;
	long preTime;
	long ppreTime;
	
	/**
	 * The sample the fling speed is measured from: touch and node position, plus its time in
	 * milliseconds after startTime.
	 */
	float pTouchX, pTouchY, pNodeX, pNodeY, pTime;
	
	int cardLength;
	XButtonGroup btnGroupCards;
	
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public void setButtonGroup(XButtonGroup btnGroupCards){
		this.btnGroupCards =  btnGroupCards;
	}
	public XScrollHandler(XScrollNode node){
		this(node, Float.MIN_VALUE, Float.MAX_VALUE);
	}
	public XScrollHandler(XScrollNode node, float rimTop, float rimBottom){
		this(node, Float.MIN_VALUE, rimTop, Float.MAX_VALUE, rimBottom);
	}
	public XScrollHandler(XScrollNode node, float rimLeft, float rimTop, float rimRight, float rimBottom){
		this.scrollNode = node;
		this.rimTop = rimTop;
		this.rimBottom = rimBottom;
		this.rimLeft = rimLeft;
		this.rimRight = rimRight;
	}
	public void setCardLengh(int nLength){
		this.cardLength = nLength;
	}
	public void setRimTop(float rimTop){
		this.rimTop = rimTop;
	}
	public void setRimBottom(float rimBottom){
		this.rimBottom = rimBottom;
	}
	public void setRimLeft(float rimLeft){
		this.rimLeft = rimLeft;
	}
	public void setRimRight(float rimRight){
		this.rimRight = rimRight;
	}
	public void setTouchRage(float touchLeft, float touchTop, float touchRight, float touchBottom){
		this.touchLeft = touchLeft;
		this.touchTop = touchTop;
		this.touchRight = touchRight;
		this.touchBottom = touchBottom;
	}
	/**
	 * Returns at once when no node is set; an event outside the touch area is handled like a lift,
	 * and only events inside it reach the button group and the drag logic.
	 */
	public void handleEvent(XMotionEvent event){
		if (scrollNode == null) {
			return;
		}
		float touchCurPosX = event.getX();
		float touchCurPosY = event.getY();
	    MotionEvent tempME = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
	    
	    new XMotionEvent(tempME, event.getTime()).setAction(MotionEvent.ACTION_CANCEL);
		bInTouchRect = touchCurPosX > touchLeft && touchCurPosX < touchRight && touchCurPosY > touchTop && touchCurPosY < touchBottom;
		if(bInTouchRect){
			if(btnGroupCards != null){btnGroupCards.handleEvent(event);}
		}
		long currentTimeMillis = 0;
		// If the node sits past a rim on the active axis, a 5-frame return to that rim is set up
		// and the event ends here; otherwise duration stays -1 and handling goes on. Example:
		// scrollY -30 with rimTop 0 gives frameDeltaPos 30 / 5 = 6 per frame.
		if(bInTouchRect == false || event.getAction() == MotionEvent.ACTION_UP){
			elapsed = 0;
			duration = -1;	
			if(direction == DIR_VERTICAL && (scrollNode.getScrollY() < rimTop || scrollNode.getScrollY() > rimBottom)){
				state = ST_MOVING;
				duration = 5*33;
				if (scrollNode.getScrollY() < rimTop) {
					nodeDesPos = rimTop;
				} else {
					nodeDesPos = rimBottom;
				}
				frameDeltaPos = (nodeDesPos - scrollNode.getScrollY())/(duration/33.0f);
			}
			if(direction == DIR_HORIZONTAL && (scrollNode.getScrollX() < rimLeft || scrollNode.getScrollX() > rimRight)){
				state = ST_MOVING;
				duration = 5*33;
				if (scrollNode.getScrollX() < rimLeft) {
					nodeDesPos = rimLeft;
				} else {
					nodeDesPos = rimRight;
				}
				frameDeltaPos = (nodeDesPos - scrollNode.getScrollX())/(duration/33.0f);
			}
			if (duration > 0) {
				return;
			}
		}
		
		if (bInTouchRect) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				state = ST_STOP;
				preEventAction = event.getAction();
				// Start, previous and pre-previous samples all get the same values, so an up
				// straight after a down sees no motion and is taken as a tap.
				preTime = ppreTime = startTime = currentTimeMillis = System.currentTimeMillis();
				nodePrePosX = nodePPrePosX = nodeStartPosX = scrollNode.getScrollX();
				nodePrePosY = nodePPrePosY = nodeStartPosY = scrollNode.getScrollY();
				touchPPrePosX = touchPrePosX = touchStartPosX = touchCurPosX;
				touchPPrePosY = touchPrePosY = touchStartPosY = touchCurPosY;
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE){
				//移动
				preEventAction = event.getAction();
				// History shifts before the new node position is read: the previous sample becomes
				// the pre-previous one.
				ppreTime = preTime;
				nodePPrePosX = nodePrePosX;
				nodePPrePosY = nodePrePosY;
				preTime = currentTimeMillis = System.currentTimeMillis();
				nodePrePosX = scrollNode.getScrollX();
				nodePrePosY = scrollNode.getScrollY();
				//滚动条状态, 滑动超过一定的距离，就进入修正状态
				if(	(direction == DIR_VERTICAL && Math.abs(touchPrePosY - touchCurPosY) >= 20.0f) || 
					(direction == DIR_HORIZONTAL && Math.abs(touchPrePosX - touchCurPosX) >= 20.0f))
				{					
					// Reached only when the finger moved at least 20 units on the active axis
					// since the last move event; the target is the node's start plus the total
					// finger travel, reached over 3 frames.
					state = ST_MOVING;
					
					elapsed = 0;
					duration = 3 * 33;
					if (direction == DIR_VERTICAL) {
						nodeDesPos = nodeStartPosY + touchCurPosY - touchStartPosY;		// 移动的距离
					} else {
						nodeDesPos = nodeStartPosX + touchCurPosX - touchStartPosX;
					}
					
					// Past a rim, the overshoot alpha is shrunk by rate = 1 - alpha / (1.5 × view
					// size), held to 0..1. Example: viewHeight 800 and overshoot 300 give rate
					// 0.75, so the target becomes rimTop - 225.
					if ((direction == DIR_VERTICAL && (nodeDesPos < rimTop || nodeDesPos > rimBottom)) || (direction == DIR_HORIZONTAL && (nodeDesPos < rimLeft || nodeDesPos > rimRight))) {
						float alpha = 0.0f;
						float rate;
						if (direction == DIR_VERTICAL) {
							if (nodeDesPos < rimTop) {
								alpha = Math.abs(nodeDesPos - rimTop);
							}
							else {
								alpha = Math.abs(rimBottom - nodeDesPos);
							}
						} else {
							if (nodeDesPos < rimLeft) {
								alpha = Math.abs(nodeDesPos - rimLeft);
							}
							else {
								alpha = Math.abs(rimRight - nodeDesPos);
							}
						}
						if (direction == DIR_VERTICAL) {
							rate = 1 - alpha / (Common.viewHeight * 1.5f);
						} else {
							rate = 1 - alpha / (Common.viewWidth * 1.5f);
						}
						if (rate > 1.0f) {
							rate = 1.0f;
						}
						else if (rate < 0.0f) {
							rate = 0.0f;
						}
						alpha *= rate;
						
						if (direction == DIR_VERTICAL) {
							if (nodeDesPos < rimTop) {
								nodeDesPos = rimTop - alpha;
							} else {
								nodeDesPos = rimBottom + alpha;
							}
						} else {
							if (nodeDesPos < rimLeft) {
								nodeDesPos = rimLeft - alpha;
							} else {
								nodeDesPos = rimRight + alpha;
							}
						}
					}
			
					if (direction == DIR_VERTICAL) {											
						// The step is taken from the node's current position, so each qualifying
						// move re-aims the remaining 3 frames.
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollY())/(duration/33.0f);
					}
					else {
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollX())/(duration/33.0f);
					}
					
				}
				// Touch history updates on every move event, including moves under 20 units.
				touchPPrePosX = touchPrePosX;
				touchPPrePosY = touchPrePosY;
				touchPrePosX = touchCurPosX;
				touchPrePosY = touchCurPosY;
			} 
			else if(event.getAction() == MotionEvent.ACTION_UP){
				//计算增量。
				state = ST_INERTIA;
				// An up at the same point as the last move means the finger rested, so the
				// pre-previous sample is used and the speed comes from the last real motion.
				if(preEventAction == MotionEvent.ACTION_MOVE && XTool.isEqual(touchCurPosX, touchPrePosX) && XTool.isEqual(touchCurPosY, touchPrePosY)){
					//当手在一个位置长时间停下来，并抬起时，指向前一个坐标点
					pTouchX = touchPPrePosX;
					pTouchY = touchPPrePosY;
					pNodeX = nodePPrePosX;
					pNodeY = nodePPrePosY;
					pTime = ppreTime - startTime;
				} else {
					pTouchX = touchPrePosX;
					pTouchY = touchPrePosY;
					pNodeX = nodePrePosX;
					pNodeY = nodePrePosY;
					pTime = preTime - startTime;
				}
				
				float p = 1.0f;
				// A lift close to both the start point and the sample point on both axes is a tap:
				// state stops and no fling starts.
				if (XTool.isEqual(touchStartPosX, touchCurPosX, p) && XTool.isEqual(touchStartPosY, touchCurPosY, p) && XTool.isEqual(pTouchX, touchCurPosX, p) && XTool.isEqual(pTouchY, touchCurPosY, p)) {
					//捕获点击事件
					state = ST_STOP;
					return;
				}
				currentTimeMillis = System.currentTimeMillis();
				// Seconds from the sample to the lift, at least 0.033. Example: 60 units covered
				// in 0.05 s gives speed 1200.
				float intervalTime = ((currentTimeMillis - startTime) - pTime)/1000.0f;		// 时间间隔
				if (intervalTime < 0.033f) intervalTime = 0.033f;		// 时间间隔最小为一帧
				if (direction == DIR_VERTICAL) {
					speed = (touchCurPosY - pTouchY) / intervalTime;		// 速度
				}
				else {
					speed = (touchCurPosX - pTouchX) / intervalTime;
				}
				speedPositive = speed > 0;
				if (Math.abs(speed) > DEFAULT_MAX_SPEED) {
					speed = DEFAULT_MAX_SPEED * (speedPositive ? 1 : -1);		// 设置最大速度DEFAULT_MAX_SPEED
				}
				elapsed = 0;
				// Constant deceleration: time = |speed| / acceleration and distance = speed × time
				// / 2. Example: speed 1500 gives 1.5 s, deltaPos 1125 and duration 1500 ms.
				duration = Math.abs(speed / acceleration);
				deltaPos = speed * duration / 2.0f;
				duration *= 1000;
				if (direction == DIR_VERTICAL) {
					//惯性滑动的目标位置
					nodeDesPos = pNodeY + deltaPos;
				}
				else {
					// The fling target is measured from the node position at the sample, not from
					// where the node is now.
					nodeDesPos = pNodeX + deltaPos;
				}
				// How far past a rim the fling may run before cycle springs it back: half the
				// overshoot, capped at 50 (40 gives 20, 200 gives 50); 0 when the target is within
				// the rims.
				cushionRage = 0.0f;
				if ((direction == DIR_VERTICAL && (nodeDesPos < rimTop|| nodeDesPos > rimBottom)) || (direction == DIR_HORIZONTAL && (nodeDesPos < rimLeft|| nodeDesPos > rimRight))) {
					float alpha = 0.0f;
					if (direction == DIR_VERTICAL) {
						if (nodeDesPos < rimTop) {
							alpha = Math.abs(rimTop - nodeDesPos);
						} else {
							alpha = Math.abs(nodeDesPos - rimBottom);
						}
					} else {
						if (nodeDesPos < rimLeft) {
							alpha = Math.abs(rimLeft - nodeDesPos);
						} else {
							alpha = Math.abs(nodeDesPos - rimRight);
						}
					}
					if (alpha > DEFAULT_CUSHION_RAGE) {
						cushionRage = DEFAULT_CUSHION_RAGE;
					} else {
						cushionRage = alpha / 2.0f;
					}
				}
			}
		}
	}
	/**
	 * Advances one frame of the motion set up by handleEvent; elapsed grows by 33 per call while
	 * moving.
	 */
	public void cycle(){
		if (scrollNode == null) {
			return;
		}
		// A fixed-step move ends when its time runs out or the node is within 1 unit of the
		// target, whichever comes first.
		if (state == ST_MOVING) {
			//正在移动回到正常的状态。
			if (elapsed >= duration || (direction == DIR_VERTICAL && Math.abs(scrollNode.getScrollY() - nodeDesPos) < 1.0f) || (direction == DIR_HORIZONTAL && Math.abs(scrollNode.getScrollX() - nodeDesPos) < 1.0f)) {
				//已经复位
				state = ST_STOP;
			}
			else {
				elapsed += 33;
				//不能直接赋成nodeDesPos，按每帧增量移动
				if (direction == DIR_VERTICAL) {
					scrollNode.setScrollY(scrollNode.getScrollY() + frameDeltaPos);
				}
				else
				{
					
					scrollNode.setScrollX(scrollNode.getScrollX() + frameDeltaPos);
				}
			}
		}
		else if (state == ST_INERTIA) {
			// Inertia also ends when its time runs out, even if speed has not reached zero.
			if (elapsed >= duration) {
				state = ST_STOP;
			}
			else {
				//惯性消失状态
				elapsed += 33;
				if (cushionRage > 0.0f && 
						(	direction == DIR_VERTICAL && 
								(scrollNode.getScrollY() <= (rimTop - cushionRage)
								|| scrollNode.getScrollY() >= (rimBottom + cushionRage))
						) || 
					(	direction == DIR_HORIZONTAL && 
								(scrollNode.getScrollX() <= (rimLeft - cushionRage)
								|| scrollNode.getScrollX() >= (rimRight + cushionRage))
						)
				&& cushionRage > 0.0f) {
					// Once the fling passes a rim by cushionRage, inertia turns into a fixed-step
					// return to that rim.
					state = ST_MOVING;
					elapsed = 0;
					// Uses the remaining speed, so a faster fling returns quicker; the value is
					// rounded down to whole 33-unit frames, minimum 165. Example: speed 750 gives
					// 250, then 231 (7 frames).
					duration = Math.abs((1 - Math.abs(this.speed / DEFAULT_MAX_SPEED)) * 500.0f);
					duration = (long)(duration / 33.0f) * 33;
					if (duration < 5*33) {
						duration = 5*33;
					}
					if (direction == DIR_VERTICAL) {
						nodeDesPos = scrollNode.getScrollY() <= rimTop - cushionRage ? rimTop: rimBottom;
					}
					else {
						nodeDesPos = scrollNode.getScrollX() <= rimLeft - cushionRage ? rimLeft : rimRight;
					}
					if (direction == DIR_VERTICAL) {
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollY())/(duration/33.0f);
					}
					else {
						frameDeltaPos = (nodeDesPos - scrollNode.getScrollX())/(duration/33.0f);
					}
				}
				else {
					// Speed drops by aPerFrame each frame and becomes 0 when below one step or
					// when its sign has flipped; the move is the average of old and new speed over
					// 0.033 s. Example: 1500 then 1467 gives about 49 units.
					float calculateSpeed = this.speed;
					if ((speedPositive && this.speed > 0) || (!speedPositive && this.speed < 0)) {
						if (Math.abs(this.speed) < aPerFrame) {
							this.speed = 0.0f;
						}else {
							this.speed = Math.abs(this.speed) - aPerFrame;
							this.speed *= speedPositive ? 1 : -1;
						}
					}
					else {
						this.speed = 0.0f;
					}
					frameDeltaPos = (this.speed + calculateSpeed) / 2.0f * 33 / 1000;
					if (direction == DIR_VERTICAL) {
						scrollNode.setScrollY(scrollNode.getScrollY() + frameDeltaPos);
					}
					else {
						scrollNode.setScrollX(scrollNode.getScrollX() + frameDeltaPos);
					}
				}
			}
		}
		
	}
}
