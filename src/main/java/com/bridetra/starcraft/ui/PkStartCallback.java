/*
 * Handles the server reply to the PK entry submitted by StaminaCheckCallback. On error, it makes
 * the row's PK button clickable again and shows a message chosen by response code. On success, it
 * tells ActivityNavigator that the PK started and builds an animation set on the near activity. It
 * attaches the set to one of the tiliImages, with a PkAnimationEndListener that finishes the start
 * when the animation ends.
 */
package com.bridetra.starcraft.ui;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.CompeteApi;

class PkStartCallback implements CompeteApi.CompeteCallback {
	final StaminaCheckCallback owner;

	PkStartCallback(StaminaCheckCallback owner, DKNearActivity.PlayerViewHolder holder, AppItem competition) {
		this.owner = owner;
		this.holder = holder;
		this.competition = competition;
	}

	@Override
	public void onError(int requestType, int id, int responseCode, String message) {
		// Made clickable again on every error so the user can retry.
		holder.pkButton.setClickable(true);
		// Code 1013 says the PK was already sent and is waiting for the opponent, 1004 delegates
		// to the platform's version toast, and any other code shows a generic failure message.
		if (responseCode == 1013) {
			// A duration argument of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(owner.owner.parentHolder.nearActivity.activity, "PK已发起，等待对手应战", 0).show();
		} else if (responseCode == 1004) {
			DKZBSPlatform.getInstance().showVersionToast((Context) owner.owner.parentHolder.nearActivity.activity, (DKAccountLoginCallBack) null);
		} else {
			Toast.makeText(owner.owner.parentHolder.nearActivity.activity, "发起PK失败", 0).show();
		}
	}

	@Override
	public void onSuccess(int requestType, BaseResponse rawData) {
		ActivityNavigator.onPkStart(owner.owner.parentHolder.nearActivity.activity);
		AccountResponse data = (AccountResponse) rawData;
		Toast.makeText(owner.owner.parentHolder.nearActivity.activity, "pk开始", 3000).show();
		// Stored on the near activity, and true makes the child animations share the set's
		// interpolator; the listener is added to this same object below.
		owner.owner.parentHolder.nearActivity.tiliAnimation = new AnimationSet(true);
		// Moves up 50 px over 666 ms, then one REVERSE repeat brings it back down, for 1332 ms in
		// all.
		TranslateAnimation myAnimationTranslate = new TranslateAnimation(0, 0, 0, -50);
		myAnimationTranslate.setDuration(666);
		myAnimationTranslate.setRepeatCount(1);
		myAnimationTranslate.setRepeatMode(Animation.REVERSE);
		// Grows to double size around its own centre in 500 ms, then one REVERSE repeat shrinks it
		// back, for 1000 ms in all.
		ScaleAnimation myAnimationScale = new ScaleAnimation(1, 2, 1, 2, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
		myAnimationScale.setDuration(500);
		myAnimationScale.setRepeatCount(1);
		myAnimationScale.setRepeatMode(Animation.REVERSE);
		// Going from alpha 1 to alpha 1 leaves opacity unchanged; with the 500 ms offset, this
		// child runs from 500 ms to 1000 ms after the start.
		AlphaAnimation myAnimationAlpha = new AlphaAnimation(1, 1);
		myAnimationAlpha.setDuration(500);
		myAnimationAlpha.setRepeatCount(0);
		myAnimationAlpha.setStartOffset(500);
		owner.owner.parentHolder.nearActivity.tiliAnimation.addAnimation(myAnimationTranslate);
		owner.owner.parentHolder.nearActivity.tiliAnimation.addAnimation(myAnimationScale);
		owner.owner.parentHolder.nearActivity.tiliAnimation.addAnimation(myAnimationAlpha);
		// Index pageNumber - 1 picks the image for the current count; for example, a count of 2
		// selects tiliImages[1].
		owner.owner.parentHolder.nearActivity.tiliImages[owner.owner.parentHolder.nearActivity.pageNumber - 1].setAnimation(owner.owner.parentHolder.nearActivity.tiliAnimation);
		owner.owner.parentHolder.nearActivity.tiliAnimation.setAnimationListener(new PkAnimationEndListener(this, competition, data));
	}

	private final DKNearActivity.PlayerViewHolder holder;
	private final AppItem competition;
}
