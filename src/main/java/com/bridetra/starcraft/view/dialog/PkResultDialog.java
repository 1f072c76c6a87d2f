/*
 * Shows the outcome of a PK as a victory side and a fail side, each with a score, nickname and
 * avatar, over a spinning background. The constructor only stores the result code, both scores and
 * the opponent's nickname and photo. onCreate finds the views, starts the rotation and calls
 * refreshResult, which decides which player fills which side. The setters change stored values
 * only, so a caller that changes them after the dialog is created must call refreshResult again
 * for the views to show them.
 */
package com.bridetra.starcraft.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.ui.RankingListActivity;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

import java.util.HashMap;

public class PkResultDialog extends Dialog implements View.OnClickListener {
	Context context;
	private ImageView victoryIcon;
	private ImageView pkVictoryBg;
	private TextView victoryNickname;
	private TextView victoryScore;
	private ImageView victoryPhoto;
	private ImageView failPhoto;
	private TextView failNickname;
	private TextView failScore;
	private TextView spareText;
	private TextView spareTextTwo;

	private Button quitButton;

	/**
	 * Selects the layout used in refreshResult; only 401 and 402 fill the views.
	 */
	private int resultCode;
	private String myScore;
	private String opponentScore;    //保存双方分数
	private String extraInfo;
	private String winnerNickname;
	private String winnerPhotoUrl;

	public PkResultDialog(Context context, HashMap<String, Object> params,
			int theme, int resultCode, String extraInfo,
			String opponentNickname, String opponentPhotoUrl, String myScore,
			String opponentScore) {
		super(context, theme);
		this.context = context;
		// The opponent's nickname and photo are kept in the winner fields, whichever side they end
		// up on.
		winnerNickname = opponentNickname;
		this.extraInfo = extraInfo;
		winnerPhotoUrl = opponentPhotoUrl;
		this.resultCode = resultCode;
		this.myScore = myScore;
		this.opponentScore = opponentScore;

	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setMyScore(String score) {
		myScore = score;
	}

	public String getMyScore() {
		return myScore;
	}

	public void setOpponentScore(String score) {
		this.opponentScore = score;
	}

	public String getOpponentScore() {
		return opponentScore;
	}

	public void setExtraInfo(String info) {
		this.extraInfo = info;
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public void setWinnerNickname(String nickname) {
		this.winnerNickname = nickname;
	}

	public String getWinnerNickname() {
		return this.winnerNickname;
	}

	public void setWinnerPhotoUrl(String photoUrl) {
		this.winnerPhotoUrl = photoUrl;
	}

	public String getWinnerPhotoUrl() {
		return this.winnerPhotoUrl;
	}

	/**
	 * Needs onCreate to have run first, since it writes to the views found there. Both scores are
	 * parsed as integers, so a null or non-numeric score throws NumberFormatException. Ties go to
	 * myScore because the test is >=: with myScore "90" and opponentScore "90", the first branch
	 * of either case runs. Any other code leaves the views as inflated.
	 */
	public void refreshResult() {
		switch (resultCode) {
		// With code 401, a higher or equal myScore goes on the victory side next to the opponent's
		// nickname and photo, and the current user's name and head go to the fail side. Code 402
		// pairs them the other way round.
		case 401:
			if (Integer.parseInt(myScore) >= Integer.parseInt(opponentScore)) {
				victoryScore.setText(myScore);
				failScore.setText(opponentScore);

				victoryNickname.setText(winnerNickname);
				failNickname.setText(UserProfile.getInstance().getNickName());
				// Opponent avatars are drawn with true as the third argument and the current
				// user's head with false.
				ImageHelper.displayAvatar(winnerPhotoUrl, victoryPhoto, true);
				ImageHelper.displayAvatar(UserProfile.getInstance()
						.getUserHead(), failPhoto, false);
			} else {
				victoryScore.setText(opponentScore);
				failScore.setText(myScore);

				victoryNickname.setText(UserProfile.getInstance()
						.getNickName());
				failNickname.setText(winnerNickname);
				ImageHelper.displayAvatar(UserProfile.getInstance()
						.getUserHead(), victoryPhoto, false);
				ImageHelper.displayAvatar(winnerPhotoUrl, failPhoto, true);
			}
			break;

		case 402:
			if (Integer.parseInt(myScore) >= Integer.parseInt(opponentScore)) {
				victoryScore.setText(myScore);
				failScore.setText(opponentScore);

				victoryNickname.setText(UserProfile.getInstance()
						.getNickName());
				failNickname.setText(winnerNickname);
				ImageHelper.displayAvatar(UserProfile.getInstance()
						.getUserHead(), victoryPhoto, false);
				ImageHelper.displayAvatar(winnerPhotoUrl, failPhoto, true);
			} else {
				victoryScore.setText(opponentScore);
				failScore.setText(myScore);

				victoryNickname.setText(winnerNickname);
				failNickname.setText(UserProfile.getInstance()
						.getNickName());
				ImageHelper.displayAvatar(UserProfile.getInstance()
						.getUserHead(), failPhoto, false);
				ImageHelper.displayAvatar(winnerPhotoUrl, victoryPhoto, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Besides closing the dialog, it clears the static loading flag on RankingListActivity.
		if (view == quitButton) {
			this.dismiss();
			RankingListActivity.loadingInProgress = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context, "dk_pk_result_dialog"));
		// Touches outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);

		quitButton = (Button) findViewById(ResourceUtil.getViewId(context,
				"quit"));

		quitButton.setOnClickListener(this);

		victoryNickname = (TextView) findViewById(ResourceUtil.getViewId(
				context, "victoryNickname"));
		victoryScore = (TextView) findViewById(ResourceUtil.getViewId(context,
				"victoryScore"));
		failNickname = (TextView) findViewById(ResourceUtil.getViewId(context,
				"failNickname"));
		failScore = (TextView) findViewById(ResourceUtil.getViewId(context,
				"failScore"));
		pkVictoryBg = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"pk_victory_bg"));
		victoryIcon = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"victoryIcon"));
		victoryPhoto = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"victoryPhoto"));
		failPhoto = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"failPhoto"));

		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// Turns the background a full circle about its own centre every 2000 ms at constant speed.
		// A repeat count of -1 is Animation.INFINITE, so it keeps spinning while the view is
		// shown.
		RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(2000);
		rotate.setInterpolator(linearInterpolator);
		rotate.setRepeatCount(-1);
		rotate.setRepeatCount(-1);

		pkVictoryBg.setAnimation(rotate);

		// Called last, after every view it writes to has been found.
		refreshResult();
	}
}
