/*
 * Runs two timed motions one after the other as a single interval whose duration is the sum of
 * both. The array constructor folds its list from the left into nested pairs, so A,B,C becomes (A
 * then B) then C, and it keeps the outermost pair. A single motion is paired with a zero-length
 * delay. update splits the overall progress t at split_ and rescales it into the active child's
 * own 0..1 range, starting, finishing and stopping children as control crosses the split.
 */
package a5game.motion;

import android.util.Log;

public class XSequence extends XMotionInterval {
    
	int last_;
	XFiniteTimeMotion[] motions_;
    float split_;
    
    public XSequence(XFiniteTimeMotion[] motions){
    	
    	XMotionInterval now;
        XFiniteTimeMotion prev = motions[0];
        // A pair is always needed, so one motion alone is paired with a zero-length delay.
        if (motions.length == 1) prev = new XSequence(prev, new XDelayTime(0));

        for (int i=1; i<motions.length; i++){
            now = new XSequence(prev, motions[i]);
            prev = now;
        }
        
        // The folded chain's outermost pair becomes this sequence's two children; earlier motions
        // stay nested inside motions_[0].
        XSequence seq = ((XSequence)prev);
        motions_ = new XFiniteTimeMotion[2];
        init(seq.motions_[0], seq.motions_[1]);
    }
    
	public XSequence(XFiniteTimeMotion one, XFiniteTimeMotion two){
		motions_ = new XFiniteTimeMotion[2];
    	init(one, two);
    }
    
    public void init(XFiniteTimeMotion one, XFiniteTimeMotion two){
        
        // On null input it returns before init(d), so the duration and children are left unset.
        if (one == null || two == null) {
        	Log.v("XSequence", "Sequence: arguments must be non-nil");
            return;
        }
        if (one == motions_[0] || two == motions_[1]) {
        	Log.v("XSequence", "Sequence: re-init using the same parameters is not supported");
	        return;
        }

        if(one == motions_[1] || two == motions_[0]){
        	Log.v("XSequence", "Sequence: re-init using the same parameters is not supported");
            return;
        }

        float d = one.getDuration() + two.getDuration();
        init(d);
        
        motions_[0] = one;
        motions_[1] = two;
    }
    
	@Override
	public void startWithTarget(XMotionNode pTarget) {
        super.startWithTarget(pTarget);
        // The fraction of total time taken by the first child; for durations 1 and 3, split_ =
        // 0.25.
        split_ = motions_[0].getDuration() / duration_;//motions_[0]时间 / 两个motionSequence总时间
        last_ = -1;
	}
    
	@Override
    public void stop() {
        motions_[0].stop();
        motions_[1].stop();
        super.stop();
    }
    
	@Override
    public void update(float t) {
        int found = 0;
        float new_t = 0f;

        // With split_ = 0.25 and t = 0.5, found is 1 and new_t = (0.5 - 0.25) / 0.75 ≈ 0.333.
        if( t >= split_ ) {
            found = 1;
            if ( split_ == 1 )
                new_t = 1;
            else
                new_t = (t-split_) / (1 - split_ );
        } else {
            found = 0;
            if ( split_ != 0 )
                new_t = t / split_;
            else
                new_t = 1;
        }

        // If the first update already lands in the second half, the first child is run straight to
        // its end so its final state is applied before the second starts.
        if (last_ == -1 && found==1){
            motions_[0].startWithTarget(target_);
            motions_[0].update(1.0f);
            motions_[0].stop();
        }

        // switching to the other motion: finish the previous one first
        if( last_ != found ) {
            if( last_ != -1 ) {
                motions_[last_].update(1.0f);
                motions_[last_].stop();
            }
            motions_[found].startWithTarget(target_);
        }
        motions_[found].update(new_t);
        last_ = found;
    }
}
