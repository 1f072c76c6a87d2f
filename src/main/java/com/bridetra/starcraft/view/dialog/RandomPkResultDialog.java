/*
 * Shows the outcome of a random PK with winner and loser sides over a spinning background, and
 * lets the user quit or start another PK. The again button starts a chain of three requests:
 * fetchOne with PkInviteCallback, then fetchByKey with PkAcceptCallback, then submitEntry with
 * PkStartCallback. Those callbacks reach back into this dialog through package-private fields:
 * they re-enable pkAgainButton, store startDialog, matchInfo and lifeValue, and read context and
 * competitionId. At the end, CountdownRunnable posts to handler, so the start dialog is closed on
 * this dialog's thread.
 */
package com.bridetra.starcraft.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.ui.RankingListActivity;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;

public class RandomPkResultDialog extends Dialog implements View.OnClickListener {
	Context context;

	private Button quitButton;
	/**
	 * Package-private so the callbacks can make it clickable again after an error.
	 */
	Button pkAgainButton;

	private TextView winnerNickname;
	private TextView winnerScore;
	private ImageView winnerPhoto;
	private TextView loserNickname;
	private TextView loserScore;
	private ImageView loserPhoto;
	private TextView spareTextOne;
	private TextView spareTextTwo;
	private ImageView victoryBg;

	String competitionId;
	private String myNickname;
	private String opponentNickname;
	private String opponentPhotoUrl;
	private String myScore;
	private String opponentScore;

	/**
	 * Set by PkInviteCallback before the later requests, shown by PkStartCallback and dismissed by
	 * ResultHandler.
	 */
	Dialog startDialog;
	TimedCountResponse matchInfo;
	int lifeValue;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates this dialog. Messages sent from the countdown thread are handled on that
	 * thread.
	 */
	Handler handler = new ResultHandler(this);

	public RandomPkResultDialog(Context context, int theme, String myNickname,
			String opponentNickname, String opponentPhotoUrl, String myScore,
			String opponentScore, String competitionId) {
		super(context, theme);
		this.context = context;
		this.myNickname = myNickname;
		this.opponentPhotoUrl = opponentPhotoUrl;
		this.opponentNickname = opponentNickname;
		this.myScore = myScore;
		this.opponentScore = opponentScore;
		this.competitionId = competitionId;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public String getOpponentNickname() {
		return opponentNickname;
	}

	public void setOpponentNickname(String opponentNickname) {
		this.opponentNickname = opponentNickname;
	}

	public String getOpponentPhotoUrl() {
		return opponentPhotoUrl;
	}

	public void setOpponentPhotoUrl(String opponentPhotoUrl) {
		this.opponentPhotoUrl = opponentPhotoUrl;
	}

	public String getMyScore() {
		return myScore;
	}

	public void setMyScore(String myScore) {
		this.myScore = myScore;
	}

	public String getOpponentScore() {
		return opponentScore;
	}

	public void setOpponentScore(String opponentScore) {
		this.opponentScore = opponentScore;
	}

	public String getMyNickname() {
		return myNickname;
	}

	public void setMyNickname(String myNickname) {
		this.myNickname = myNickname;
	}

	/**
	 * Parses both scores as integers, so a null or non-numeric score throws NumberFormatException,
	 * and a tie puts the current user on the winner side. For example, myScore "120" against
	 * opponentScore "80" shows 120 as the winner with the nickname and head from UserProfile; the
	 * myNickname field is not read here.
	 */
	public void refreshResult() {
		if (Integer.parseInt(myScore) >= Integer.parseInt(opponentScore)) {
			winnerScore.setText(myScore);
			winnerNickname.setText(UserProfile.getInstance().getNickName());
			ImageHelper.displayAvatar(UserProfile.getInstance().getUserHead(),
					winnerPhoto, true);

			loserScore.setText(opponentScore);
			loserNickname.setText(opponentNickname);
			ImageHelper.displayAvatar(opponentPhotoUrl, loserPhoto, true);
		} else {
			winnerScore.setText(opponentScore);
			winnerNickname.setText(opponentNickname);
			ImageHelper.displayAvatar(opponentPhotoUrl, winnerPhoto, true);

			loserScore.setText(myScore);
			loserNickname.setText(UserProfile.getInstance().getNickName());
			ImageHelper.displayAvatar(UserProfile.getInstance().getUserHead(),
					loserPhoto, true);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == quitButton) {
			// Dismissing also clears the static loading flag on RankingListActivity.
			this.dismiss();
			RankingListActivity.loadingInProgress = false;
		} else if (view == pkAgainButton) {
			// Rapid repeat taps are dropped before anything else happens.
			if (ClickGuard.getInstance().isRapidTap()) {
				return;
			}
			// The button stays disabled while the chain runs. Among the callbacks, only their
			// onError methods make it clickable again, so a PK that starts successfully leaves it
			// disabled.
			pkAgainButton.setClickable(false);
			if (NetworkUtil.isNetworkAvailable(context)) {
				CompeteApi.getInstance().fetchOne(
						RankingListActivity.competitionId,
						new PkInviteCallback(this));
			} else {
				Toast.makeText(context, "网络服务异常，请检查网络连接", Toast.LENGTH_SHORT)
						.show();
				// Without a network no request is made, so the button is re-enabled here.
				pkAgainButton.setClickable(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(context,
				"dk_random_pk_result_dialog"));
		this.setCanceledOnTouchOutside(false);

		victoryBg = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"pk_victory_bg"));

		quitButton = (Button) findViewById(ResourceUtil.getViewId(context,
				"quit"));
		pkAgainButton = (Button) findViewById(ResourceUtil.getViewId(context,
				"pkAgain"));

		winnerNickname = (TextView) findViewById(ResourceUtil.getViewId(
				context, "victoryNickname"));
		winnerScore = (TextView) findViewById(ResourceUtil.getViewId(context,
				"victoryScore"));
		winnerPhoto = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"victoryPhoto"));

		loserNickname = (TextView) findViewById(ResourceUtil.getViewId(context,
				"failNickname"));
		loserScore = (TextView) findViewById(ResourceUtil.getViewId(context,
				"failScore"));
		loserPhoto = (ImageView) findViewById(ResourceUtil.getViewId(context,
				"failPhoto"));

		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// One full turn every 2000 ms about the view's centre at linear speed, repeating
		// indefinitely because -1 is Animation.INFINITE.
		RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(2000);
		rotate.setInterpolator(linearInterpolator);
		rotate.setRepeatCount(-1);
		rotate.setRepeatCount(-1);

		victoryBg.setAnimation(rotate);

		quitButton.setOnClickListener(this);
		pkAgainButton.setOnClickListener(this);

		// Runs after all the views are found, since it writes to them.
		refreshResult();
	}
}
