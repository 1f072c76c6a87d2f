/*
 * Handles the result of submitting a PK entry. On error it hides the loading indicator, picks a
 * message by code and re-enables the random PK button. Code 1013 means the PK was already sent,
 * 1004 shows the platform's version toast, and any other code shows a generic failure. On success
 * it builds an animation for the stamina icon being spent and attaches a PkAnimationListener,
 * which finishes the start sequence when the animation ends. The activity is reached as
 * parent.parent.activity through PkLoginCallback and PkCallback.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class PkEntryCallback implements CompeteApi.CompeteCallback {
	final PkLoginCallback parent;
	private final Dialog dialog;
	private final String eventId;
	private final String extra;

	PkEntryCallback(PkLoginCallback parent, Dialog dialog, String eventId,
			String extra) {
		this.parent = parent;
		this.dialog = dialog;
		this.eventId = eventId;
		this.extra = extra;
	}

	@Override
	public void onError(int request, int error, int code, String msg) {
		ActivityNavigator.hideLoading(parent.parent.activity.activity);
		if (code == 1013) {
			Toast.makeText(parent.parent.activity.activity, "PK已发起，等待对手应战",
					Toast.LENGTH_SHORT).show();
		} else if(code == 1004){
			DKZBSPlatform.getInstance().showVersionToast(
					(Context) parent.parent.activity.activity,
					(DKAccountLoginCallBack) null);
		} else {
			Toast.makeText(parent.parent.activity.activity, "发起PK失败",
					Toast.LENGTH_SHORT).show();
		}
		parent.parent.activity.randomPkButton.setClickable(true);
	}

	@Override
	public void onSuccess(int request, BaseResponse base) {
		ActivityNavigator.hideLoading(parent.parent.activity.activity);
		AccountResponse accountResponse = (AccountResponse) base;
		Toast.makeText(parent.parent.activity.activity, "pk开始", 3000)
				.show();
		// With true the children share one interpolator. The translate moves up 50 px over 2000 ms
		// and back, taking 4000 ms and making it the longest child. The scale doubles around the
		// centre over 1500 ms and back, taking 3000 ms. The alpha stays at 1 from 1500 ms to 3000
		// ms and changes nothing visible.
		parent.parent.activity.tiliAnimation = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				-50);
		translateAnimation.setDuration(2000);
		translateAnimation.setRepeatCount(1);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(1500);
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setRepeatMode(Animation.REVERSE);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
		alphaAnimation.setDuration(1500);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setStartOffset(1500);
		parent.parent.activity.tiliAnimation.addAnimation(translateAnimation);
		parent.parent.activity.tiliAnimation.addAnimation(scaleAnimation);
		parent.parent.activity.tiliAnimation.addAnimation(alphaAnimation);
		// setAnimation does not start or invalidate the view the way startAnimation does, so the
		// animation begins when tiliImages[pageNumber - 1] is next drawn.
		parent.parent.activity.tiliImages[parent.parent.activity.pageNumber
				- 1].setAnimation(parent.parent.activity.tiliAnimation);
		// The listener is attached after setAnimation, which works because the animation only
		// starts at a later frame.
		parent.parent.activity.tiliAnimation
				.setAnimationListener(new PkAnimationListener(this, dialog,
						eventId, extra, accountResponse));
	}
}
