/*
 * Builds and shows the modal result dialogs for a competition score upload, and decides which
 * dialog or upload request follows a finished game. uploadScore is the entry point: it checks
 * connectivity, reads the player's profile and the stored best score, rank and rank rule, then
 * either submits the score through CompeteApi with a callback or shows a dialog. Every create
 * method builds the same way: a styled, title-less dialog with a transparent background, one
 * inflated content layout added to the shared content panel, and a configured button area. The
 * singleton's useSdkDialog flag is set on each connected uploadScore call, and `this` is handed to
 * every listener and callback.
 */
package com.bridetra.starcraft.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.net.NetworkInfo2;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DeviceInfo;
import com.bridetra.starcraft.util.DebugLog;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.NicknameInputFilter;

/**
 * Process-wide singleton; the only shared state is useSdkDialog, so concurrent uploads through the
 * same instance would overwrite each other's flag.
 */
public class ScoreDialogHelper {
	/**
	 * Set by uploadScore from its isSdkDialog argument before it is read there; it stays false
	 * unless the caller passes 2, and is left untouched when the device is offline.
	 */
	boolean useSdkDialog;
	private ScoreDialogHelper() {
		
	}
	private static ScoreDialogHelper instance;
	/**
	 * Lazily creates the single instance; synchronized so two threads calling at once cannot each
	 * construct one.
	 */
	public synchronized static ScoreDialogHelper getInstance() {
		if (instance == null) {
			instance = new ScoreDialogHelper();
		}
		
		return instance;
	}
	
	/**
	 * Multiplies dp by the display density and adds 0.5 before truncating, which rounds positive
	 * results to the nearest pixel: 14 dp at density 2.0 gives 28.5, which becomes 28, and 16 dp
	 * at density 1.5 gives 24.5, which becomes 24.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Builds, but does not show, a no-title dialog with two buttons (try and cancel) for the
	 * offline case; scoreThisTime is accepted but not placed in any view.
	 */
	public Dialog createBadNetDialog(final Activity activity, final int scoreThisTime) {
		final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity,
        		"dk_layout_dialog_no_title"));

        // A colour value of 0 is fully transparent, so only the layout's own background is drawn
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout dkParentPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_parent_panel"));
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        // Inflating with a null root gives a view that is not attached to any parent, and its own
        // layout params from the XML root are not applied; the params passed to addView below are
        // used instead.
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_bad_net"), null);
        // addView throws if the child already has a parent, so any existing parent is emptied
        // first.
        ViewParent parent = inflate.getParent();
        if (parent != null) {
        	((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        LinearLayout dkBtnPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
        LinearLayout dk_two_button = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_two_button"));
        ImageButton leftButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));
        
        // Shows the two-button row and hides the single-button row and its button, so only the
        // left and right buttons can respond.
        dk_two_button.setVisibility(View.VISIBLE);
        leftButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_dialog_try"));
        rightButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_dialog_cancel"));
        
        // Each button gets its own listener bound to this helper and the dialog, which is how the
        // dialog is closed, since it cannot be cancelled.
        leftButton.setOnClickListener(new DismissCloseClickListener(this, dialog));
        rightButton.setOnClickListener(new DismissFixedCodeClickListener(this, dialog));
        
        LinearLayout oneButton = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_one_button"));
        oneButton.setVisibility(View.GONE);
        final ImageButton oneImageButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_one_btn"));
        oneImageButton.setVisibility(View.GONE);
        
        // With cancelable off, the back key and touches outside the window do not close the
        // dialog; only the attached listeners can.
        dialog.setCancelable(false);
        
        return dialog;
	}
	
	/**
	 * Builds the competition-layout dialog used when a first upload has no nickname; uploadScore
	 * adds the close icon, input filters and submit button after showing it.
	 */
	public Dialog createNoNicknameDialog(final Activity activity, int scoreThisTimeMsg, final int scoreThisTime) {
		final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity,
        		"dk_layout_dialog_competiton"));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        // 标题区
        LinearLayout dkParentPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_parent_panel"));
        TextView title = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_title"));
        // setText(int) treats the value as a string resource id, so callers must pass an id such
        // as the result of ResourceUtil.getStringId, not a number to display.
        title.setText(scoreThisTimeMsg);
        title.setVisibility(View.VISIBLE);
        
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_no_nickname"), null);
        ViewParent parent = inflate.getParent();
        if (parent != null) {
        	((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        TextView inDialogCurScoreView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_in_no_nick_name_cur_score"));
        // Concatenating with an empty string turns the int into its decimal text; passing the int
        // directly would be taken as a resource id.
        inDialogCurScoreView.setText(scoreThisTime + "");
        
        dialog.setCancelable(false);
        
        return dialog;
	}
	
	/**
	 * Builds the dialog for a score that did not beat the stored best, filling in the current
	 * score, the stored best and the best rank, with one play-again button and a close icon.
	 */
	public Dialog createNonBestDialog(final Activity activity, int scoreThisTimeMsg, final int scoreThisTime,
			int bestRecord, int bestRank) {
		final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity,
        		"dk_layout_dialog_competiton"));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        // 标题区
        LinearLayout dkParentPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_parent_panel"));
        TextView title = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_title"));
        title.setText(scoreThisTimeMsg);
        title.setVisibility(View.VISIBLE);
        
        ImageView dkClose = (ImageView)dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_close"));
        dkClose.setVisibility(View.VISIBLE);
        // The close icon and the single button each get a separate listener type, both bound to
        // this helper and the dialog.
        dkClose.setOnClickListener(new DismissCancelAltClickListener(this, dialog));
        
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_non_best"), null);
        ViewParent parent = inflate.getParent();
        if (parent != null) {
        	((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        TextView curScoreView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_cur_score"));
        curScoreView.setText(scoreThisTime + "");
        
        TextView bestRecordView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_best_record"));
        bestRecordView.setText(bestRecord + "");
        
        TextView bestRankView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_best_rank"));
        bestRankView.setText(bestRank + "");
        
        LinearLayout dkBtnPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
        LinearLayout dk_two_button = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_two_button"));
        ImageButton leftButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));
        
        // Hides the two-button row and shows the single-button row, the reverse of the bad-network
        // layout.
        dk_two_button.setVisibility(View.GONE);
        LinearLayout oneButtonGroup = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_one_button"));
        oneButtonGroup.setVisibility(View.VISIBLE);
        final ImageButton oneImageButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_one_btn"));
        
        oneImageButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_play_again"));
        final ImageButton oneImageButtonLight = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_btn_dialog_light_one"));
        final ProgressBar oneProgress = (ProgressBar) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_btn_progress"));
        // The button's listener is built with only the helper and the dialog, so no score values
        // reach it from here.
        oneImageButton.setOnClickListener(new DismissCancelSecondClickListener(this, dialog));
        
        dialog.setCancelable(false);
        
        return dialog;
	}

	/**
	 * Builds the dialog for a new best score, showing the score and rank number, plus a
	 * highlighted rank-progress line when rankProgress is positive.
	 */
	public Dialog createBreakingRecordDialog(final Activity activity, int scoreThisTimeMsg, final int scoreThisTime,
			int rankBestNumber, final int rankProgress, final int gainedScore) {
		final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity,
        		"dk_layout_dialog_competiton"));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        // 标题区
        LinearLayout dkParentPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_parent_panel"));
        TextView title = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_title"));
        title.setText(scoreThisTimeMsg);
        title.setVisibility(View.VISIBLE);
        
        ImageView dkClose = (ImageView)dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_close"));
        dkClose.setVisibility(View.VISIBLE);
        // The close listener and the play-again listener both receive the score, the rank number
        // and gainedScore, so either way of leaving the dialog carries the same values.
        dkClose.setOnClickListener(new DismissTripleCodeRetryClickListener(this, dialog, scoreThisTime, rankBestNumber, gainedScore));
        
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_breaking_record"), null);
        ViewParent parent = inflate.getParent();
        if (parent != null) {
        	((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        TextView curScoreView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_cur_score_in_breaking_dialog"));
        curScoreView.setText(scoreThisTime + "");
        
        TextView bestRankView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_cur_rank_in_breaking_dialog"));
        bestRankView.setText(rankBestNumber + "");
        
        // 进度区
        LinearLayout dkRankProgressLayout = (LinearLayout) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_rank_progress_linearlayout"));
        // Zero or a negative value hides the whole progress row instead of showing a line with a
        // non-positive number.
        if (rankProgress > 0) {
        	dkRankProgressLayout.setVisibility(View.VISIBLE);
        	TextView progressView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_rank_progress_in_breaking_dialog"));
        	String progressLeft = activity.getText(ResourceUtil.getStringId(activity, "dk_rank_progress_hint_left")).toString();
        	String progressRight = activity.getText(ResourceUtil.getStringId(activity, "dk_rank_progress_hint_right")).toString();
        	String progress = String.valueOf(rankProgress);
        	// Joins the left hint, the number and the right hint, so span offsets come from the
        	// part lengths: with a 4-character left hint and rankProgress 12, the number occupies
        	// [4, 6) and the right hint runs from 6 to the end.
        	String progressLine = progressLeft + progress + progressRight;
        	
        	// Both sizes are in pixels because AbsoluteSizeSpan(int) takes pixels; the number is
        	// drawn 2 dp larger than the hint text.
        	int leftSize = dpToPx(activity, 14);
        	int rightSize = dpToPx(activity, 16);
        	
        	SpannableString spannable = new SpannableString(progressLine);
        	// The left and right hint ranges get the same grey colour and smaller size; the ranges
        	// touch the number but do not overlap it, and exclusive-exclusive flags keep them from
        	// stretching over text inserted at their edges.
        	spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtil.getColorId(activity, "dk_color_333333"))),
        			0, progressLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	spannable.setSpan(new AbsoluteSizeSpan(leftSize),
        			0, progressLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtil.getColorId(activity, "dk_color_333333"))),
        			progressLeft.length() + progress.length(), progressLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	spannable.setSpan(new AbsoluteSizeSpan(leftSize),
        			progressLeft.length() + progress.length(), progressLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// Only the number range gets the red colour and the larger size, which makes the
        	// progress value stand out from the hints around it.
        	spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtil.getColorId(activity, "dk_color_d70306"))),
        			progressLeft.length(), progressLeft.length() + progress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	spannable.setSpan(new AbsoluteSizeSpan(rightSize),
        			progressLeft.length(), progressLeft.length() + progress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	progressView.setText(spannable);
        } else {
        	dkRankProgressLayout.setVisibility(View.GONE);
        }
        
        LinearLayout dkBtnPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
        LinearLayout dk_two_button = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_two_button"));
        ImageButton leftButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));
        
        dk_two_button.setVisibility(View.GONE);
        LinearLayout oneButtonGroup = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_one_button"));
        oneButtonGroup.setVisibility(View.VISIBLE);
        final ImageButton oneImageButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_one_btn"));
        
        oneImageButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_play_again"));
        final ImageButton oneImageButtonLight = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_btn_dialog_light_one"));
        final ProgressBar oneProgress = (ProgressBar) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_btn_progress"));
        // The play-again listener gets the same three values as the close listener, through a
        // different listener type.
        oneImageButton.setOnClickListener(new DismissTripleCodeSecondClickListener(this, dialog, scoreThisTime, rankBestNumber, gainedScore));
        
        dialog.setCancelable(false);
        
        return dialog;
	}
	
	/**
	 * Builds a dialog telling the player the game version is invalid, whose only action is a
	 * download button that receives the URL; the close icon listener receives scoreThisTime.
	 */
	public Dialog createInvalidVersionDialog(final Activity activity, int scoreThisTime, String app_game_download_url) {
        final String appGameRank = app_game_download_url;
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity,
        		"dk_layout_dialog_competiton"));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        // 标题区
        TextView title = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_title"));
        // The title comes from a fixed string resource rather than a caller-supplied id.
        title.setText(ResourceUtil.getStringId(activity, "dk_app_invalid_tip"));
        title.setVisibility(View.VISIBLE);
        
        ImageView dkClose = (ImageView)dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_close"));
        dkClose.setVisibility(View.VISIBLE);
        dkClose.setOnClickListener(new DismissSingleCodeClickListener(this, dialog, scoreThisTime));
        
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_anti_invalid"), null);
        ViewParent parent = inflate.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        TextView warmTextView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_score_this_time"));
        // The content text view is reused for a fixed message instead of showing a score.
        warmTextView.setText(ResourceUtil.getStringId(activity, "dk_appgame_version_invalid"));
        
        LinearLayout dkBtnPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
        // The button is created in code instead of taken from the layout, so its style, text and
        // colour are set here.
        Button downloadButton = new Button(activity);
        downloadButton.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_btn_red_selector"));
        downloadButton.setText(ResourceUtil.getStringId(activity, "dk_app_to_download"));
        downloadButton.setTextColor(android.graphics.Color.WHITE);
        float ratio = 16f;
        // setTextSize(float) reads the value in scaled pixels, so the label follows the user's
        // font-size setting.
        downloadButton.setTextSize(ratio);
        // The width is a fixed 120 dp converted through DeviceInfo; the height wraps the label.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DeviceInfo.dp2px(activity, 120), LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        // Clears the button panel, dropping the layout's own one- and two-button rows, so the
        // download button is its only child.
        dkBtnPanel.removeAllViews();
        dkBtnPanel.addView(downloadButton, param);
        // The listener keeps the URL and the activity so the click can act on both.
        downloadButton.setOnClickListener(new OpenDownloadClickListener(this, appGameRank, activity));
        
        dialog.setCancelable(false);
        return dialog;
	}
	
	/**
	 * Builds the dialog shown after a first successful upload, showing the score and new rank,
	 * with a close icon and a play-again button.
	 */
	public Dialog createFirstUploadDialog(final Activity activity, String title, final int scoreThisTime, int newRank, final int gainedScore) {
		final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
                "dk_dialog_style"));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity,
        		"dk_layout_dialog_competiton"));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        // 标题区
        LinearLayout dkParentPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_parent_panel"));
        TextView dialogTitle = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_title"));
        // Unlike the other create methods, the title here is a literal string, so
        // setText(CharSequence) is used.
        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);
        
        ImageView dkClose = (ImageView)dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_close"));
        dkClose.setVisibility(View.VISIBLE);
        dkClose.setOnClickListener(new DismissTripleCodeThirdClickListener(this, dialog, scoreThisTime, newRank, gainedScore));
        
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_first_upload"), null);
        ViewParent parent = inflate.getParent();
        if (parent != null) {
        	((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        TextView curScoreView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_cur_score_first_upload"));
        curScoreView.setText(scoreThisTime + "");
        
        TextView newRankView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_new_rank_first_upload"));
        newRankView.setText(newRank + "");
        
        // 按钮区
        LinearLayout dkBtnPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
        LinearLayout dk_two_button = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_two_button"));
        ImageButton leftButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));
        
        dk_two_button.setVisibility(View.GONE);
        LinearLayout oneButtonGroup = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_one_button"));
        oneButtonGroup.setVisibility(View.VISIBLE);
        final ImageButton oneImageButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_one_btn"));
        
        oneImageButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_play_again"));
        // The play-again and close listeners both get scoreThisTime, newRank and gainedScore,
        // through different listener types.
        oneImageButton.setOnClickListener(new DismissTripleCodeClickListener(this, dialog, scoreThisTime, newRank, gainedScore));
        
        dialog.setCancelable(false);
        
        return dialog;
	}
	
	/**
	 * Chooses between showing a dialog and submitting the score. The decision rests on
	 * connectivity, the nickname, and whether a best score is stored (the value -1 means none). A
	 * stored best is compared with the new score under the stored rank rule. Results that go to
	 * the server are handled by the callback built for each branch, which gets the preference
	 * store and the previous rank so it can record new values.
	 */
	public void uploadScore(final Activity activity, final int scoreThisTime, final String competitionId, 
		final String competitionEventId, final String competitionEventDate, final String eventExtra, int isSdkDialog) {

			// When offline nothing is submitted: only the retry/cancel dialog appears, and
			// useSdkDialog keeps whatever value the last connected call gave it.
			if (!NetworkInfo2.isConnected()) {
				Dialog badNetDialog = this.createBadNetDialog(activity, scoreThisTime);
				badNetDialog.show();
			} else {
		        DebugLog.debug("score == " + scoreThisTime + "competitionId == " + competitionId +
		        		      "competitionEventId == " + competitionEventId +
		        		      "competitionEventDate == " + competitionEventDate);
		        // Reset on every connected call so the previous call's choice cannot carry over;
		        // only an isSdkDialog of 2 turns SDK dialogs on, and 1 or any other value leaves
		        // them off.
		        useSdkDialog = false;
		        switch(isSdkDialog) {
		        case 1:
		        	useSdkDialog = false;
			        DebugLog.debug("确认不使用SDK弹窗！");
		        	break;
		        case 2:
		        	useSdkDialog = true;
			        DebugLog.debug("确认使用SDK弹窗！");
		        	break;
		        default:
		        	break;
		        }
		        
		        UserProfile userProfile = UserProfile.getInstance();
		        // Without a profile the method ends silently: no upload and no dialog.
		        if (null != userProfile) {
		        	DebugLog.debug(userProfile.toString());
		            final String userId = userProfile.getUserId();
		            final String sessionId = userProfile.getSessionId();
		            final String nickName = userProfile.getNickName();
		            
		            final PreferenceStore preferenceStore = PreferenceStore.getInstance(DKZBSPlatform.getInstance().getApplicationContext());
		            int rankRule = 0;
		            // Both stored values default to -1, and a best score of -1 is read as the
		            // player never having uploaded.
		            int scoreBest = preferenceStore.getInt("dk_competition_nonchess_bests_value", -1);
		            DebugLog.debug("以前最好成绩：" + scoreBest);
		            
		            int rankBest = preferenceStore.getInt("dk_competition_nonchess_rank_best_number", -1);
		            DebugLog.debug("以前最好排名：" + rankBest);
		            
		            // The first-upload path ignores the rank rule, because there is no stored best
		            // to compare against.
		            if (scoreBest == -1) {
		            	DebugLog.debug("第一次上传成绩！");
		            	
		            	// A null or empty nickname is handled the same way; any non-empty nickname
		            	// goes straight to the named upload below.
		            	if (null == nickName || nickName.equals("")) {
		            		DebugLog.debug("无昵称");
		                    
		            		// With SDK dialogs on, the player is asked for a nickname before
		            		// anything is sent; with them off, the score is uploaded at once
		            		// without a name.
		            		if (useSdkDialog) {
			            		DebugLog.debug("无昵称弹窗");
			            		final Dialog noNickNameDialog = this.createNoNicknameDialog(activity, ResourceUtil.getStringId(activity, "dk_fisrt_upload_score"), scoreThisTime);
			                    noNickNameDialog.show();
			                    // The close icon is set up on the already shown dialog; its
			                    // listener is bound only to the helper and this dialog.
			                    ImageView dkClose = (ImageView)noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_close"));
			                    dkClose.setVisibility(View.VISIBLE);
			                	dkClose.setOnClickListener(new DismissCancelClickListener(this, noNickNameDialog));
			                    
			        	        final EditText nickNameEditText = (EditText) noNickNameDialog
			        	                .findViewById(ResourceUtil.getViewId(activity, "dk_nick_name_in_dialog_no_nickname_edit"));
			        	        // Input is limited to 12 characters by LengthFilter, and then
			        	        // NicknameInputFilter is applied as well; filters run in array
			        	        // order.
			        	        nickNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), new NicknameInputFilter(activity)});
			                    TextView nickNameHintMsg = (TextView) noNickNameDialog
			        	                .findViewById(ResourceUtil.getViewId(activity, "dk_nick_name_hint_msg"));
			                    
				        		LinearLayout dkBtnPanel = (LinearLayout) noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
				                LinearLayout dk_two_button = (LinearLayout) noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_two_button"));
				                ImageButton leftButton = (ImageButton) noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
				                ImageButton rightButton = (ImageButton) noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));
				                
				                dk_two_button.setVisibility(View.GONE);
				                LinearLayout oneButtonGroup = (LinearLayout) noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_one_button"));
				                oneButtonGroup.setVisibility(View.VISIBLE);
				                final ImageButton oneImageButton = (ImageButton) noNickNameDialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_one_btn"));
				                
				                // The single button shows the submit image for this dialog rather
				                // than play again.
				                oneImageButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_dialog_just_use"));
				                
				        	    final LinearLayout loadingPanel = (LinearLayout) noNickNameDialog
				        	                .findViewById(ResourceUtil.getViewId(activity, "dk_loading_in_dialog_no_nickname"));
				        	    // The loading panel starts hidden; it is passed to the submit
				        	    // listener together with the button, so the listener has the views
				        	    // it needs to switch between them.
				        	    loadingPanel.setVisibility(View.GONE);
			        	        // The listener receives the edit box, hint view, competition
			        	        // fields, score, preference store, dialog and previous rank, which
			        	        // is everything needed to submit later with the typed nickname.
			        	        oneImageButton.setOnClickListener(new NicknameSubmitClickListener(this, nickNameEditText,
			        	                activity, oneImageButton, loadingPanel, competitionId,
			        	                competitionEventId, scoreThisTime, competitionEventDate, eventExtra, preferenceStore,
			        	                noNickNameDialog, rankBest, nickNameHintMsg));
		            		} else {
		            			DebugLog.debug("直接上传成绩");
		            			// The sixth argument is an empty string here, with
		            			// RankUploadCallback handling the response using the store, score,
		            			// previous rank and activity.
		            			CompeteApi.getInstance().submitForm(userId, sessionId, competitionId, competitionEventId,
		            	                scoreThisTime, "", competitionEventDate, eventExtra,
		            	                new RankUploadCallback(this, preferenceStore, scoreThisTime, rankBest, activity));
		            		}
		            	} else {
		            		DebugLog.debug("有昵称，直接上传成绩！");
		            		// Same request as the unnamed path, but the callback type also
		            		// receives the nickname.
		            		CompeteApi.getInstance().submitForm(userId, sessionId, competitionId, competitionEventId,
	            	                scoreThisTime, "", competitionEventDate, eventExtra,
	            	                new RankUploadNameCallback(this, preferenceStore, scoreThisTime, rankBest, nickName, activity));
		            	}
		            } else {
		            	DebugLog.debug("非第一次上传成绩！");
		            	// Rank rule 1 treats a lower score as better, and rule 2 a higher score;
		            	// the default 0, or any other value, leaves isBest true.
		            	rankRule = preferenceStore.getInt("dk_competion_rank_rule", 0);
		            	// an unknown rank rule counts as a best score
		            	boolean isBest = true;
		            	DebugLog.debug("rankRule == " + rankRule);
		            	if (1 == rankRule) {
		            		// A score only beats the record if it is strictly lower; matching the
		            		// stored best counts as not best.
		            		if (scoreThisTime < scoreBest) {
		            			isBest = true;
			            		DebugLog.debug("最好成绩");
		            		} else {
			            		DebugLog.debug("非最好成绩");
			            		isBest = false;
		            		}
		            	} else if (2 == rankRule){
		            		// A score only beats the record if it is strictly higher; matching the
		            		// stored best counts as not best.
		            		if (scoreThisTime > scoreBest) {
			            		DebugLog.debug("最好成绩");
		            			isBest = true;
		            		} else {
			            		DebugLog.debug("非最好成绩");
			            		isBest = false;
		            		}
		            	}
		            	
		            	// Only best results are submitted; after the first upload, a score that is
		            	// not a best never reaches the server.
		            	if (isBest) {
		            		DebugLog.debug("当前处于最好成绩，上传！");
		            		CompeteApi.getInstance().submitForm(userId, sessionId, competitionId, competitionEventId,
		            	                scoreThisTime, "", competitionEventDate, eventExtra,
		            	                new RankProgressUploadCallback(this, rankBest, preferenceStore, scoreThisTime, activity));
		            	} else {
		            		DebugLog.debug("非最好成绩");
		            		// With SDK dialogs off, a score that is not a best produces no dialog
		            		// and no request.
		            		if (useSdkDialog) {
		            			// 90% of the stored best, used only by rule 2: with a best of 200,
		            			// the threshold is 180.0.
		            			float nearRecordScore = 0.9f * scoreBest;
			            		if (2 == rankRule) {
			            			// With a best of 200, a score of 185 lies in [180, 200] and
			            			// shows the near-record title; a score of 150 shows the
			            			// ordinary non-best title. Scores above 200 are already best
			            			// and never get here.
			            			if ((scoreThisTime >= nearRecordScore) && (scoreThisTime <= scoreBest)) {
			            				DebugLog.debug("快破纪录");
				                    	Dialog noBestDialog = this.createNonBestDialog(activity, ResourceUtil.getStringId(activity, "dk_score_near_record"), scoreThisTime, scoreBest, rankBest);
				                    	noBestDialog.show();
			            			} else {
			            				DebugLog.debug("普通成绩");
				                    	Dialog noBestDialog = this.createNonBestDialog(activity, ResourceUtil.getStringId(activity, "dk_score_non_best"), scoreThisTime, scoreBest, rankBest);
				                    	noBestDialog.show();
			            			}
			            		} else if (1 == rankRule) {
			            			double gapRatio = 0.1;
			            			// With a best of 100 under the lower-wins rule, the limit is
			            			// 110.0: a score of 105 is near the record, and 120 is
			            			// ordinary. Scores below 100 are already best and never get
			            			// here.
			            			if (scoreBest + scoreBest * gapRatio > scoreThisTime) {
			            				DebugLog.debug("快破纪录");
				                    	Dialog noBestDialog = this.createNonBestDialog(activity, ResourceUtil.getStringId(activity, "dk_score_near_record"), scoreThisTime, scoreBest, rankBest);
				                    	noBestDialog.show();
			            			} else {
			            				DebugLog.debug("普通成绩");
				                    	Dialog noBestDialog = this.createNonBestDialog(activity, ResourceUtil.getStringId(activity, "dk_score_non_best"), scoreThisTime, scoreBest, rankBest);
				                    	noBestDialog.show();
			            			}
			            		}
		            		}
		            	}
		            }
		        }
			}
	}

	/**
	 * Builds the same no-title, two-button layout as the bad-network dialog, but shows the score
	 * and hands the failure code to the cancel button's listener; the caller shows it.
	 */
	public Dialog createUploadFailedDialog(final Activity activity, final int scoreThisTime, final int code) {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity,
	                "dk_dialog_style"));
	
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(ResourceUtil.getLayoutId(activity,
	        		"dk_layout_dialog_no_title"));
	
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout dkParentPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_parent_panel"));
        LinearLayout panelContent = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_content"));
        LinearLayout inflate = (LinearLayout) activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "dk_dialog_layout_upload_failed"), null);
        ViewParent parent = inflate.getParent();
        if (parent != null) {
        	((ViewGroup)parent).removeAllViews();
        }
        panelContent.addView(inflate, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // 分数区
        TextView scoreView = (TextView) inflate.findViewById(ResourceUtil.getViewId(activity, "dk_score_this_time"));
        // Converted to text with an empty-string concatenation so the int is not taken as a
        // resource id.
        scoreView.setText(scoreThisTime + "");
        
        LinearLayout dkBtnPanel = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_buttonPanel"));
        LinearLayout dk_two_button = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_two_button"));
        ImageButton leftButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
        ImageButton rightButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));
        
        dk_two_button.setVisibility(View.VISIBLE);
        leftButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_dialog_try"));
        rightButton.setImageResource(ResourceUtil.getDrawableId(activity, "dk_dialog_cancel"));
        
        // The try button's listener gets only the dialog, while the cancel listener also gets the
        // failure code, so only cancel can act on it.
        leftButton.setOnClickListener(new DismissCloseAltClickListener(this, dialog));
        rightButton.setOnClickListener(new DismissSingleCodeAltClickListener(this, dialog, code));
        
        LinearLayout oneButton = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_one_button"));
        oneButton.setVisibility(View.GONE);
        final ImageButton oneImageButton = (ImageButton) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_one_btn"));
        oneImageButton.setVisibility(View.GONE);
        
        // Like the other dialogs, this one can only be closed through its button listeners.
        dialog.setCancelable(false);
        
        return dialog;
	}
    
}
