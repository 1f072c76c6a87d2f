/*
 * Handles the reply to the PK entry submitted by PkAcceptCallback, the last request in the chain
 * begun by the again button. On success it shows the start dialog and opens the PK page. It then
 * records the match in CompetitionProfile, notifies the platform's start callback and starts a
 * CountdownRunnable that closes the start dialog three seconds later. The result dialog is reached
 * as parent.parent.owner.
 */
package com.bridetra.starcraft.view.dialog;

import android.util.Log;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.util.CompeteApi;

class PkStartCallback implements CompeteApi.CompeteCallback {
	final PkAcceptCallback parent;
	private final String opponentScore;
	private final String opponentId;

	PkStartCallback(PkAcceptCallback pkAcceptCallback, String opponentScore,
			String opponentId) {
		parent = pkAcceptCallback;
		this.opponentScore = opponentScore;
		this.opponentId = opponentId;
	}

	@Override
	public void onError(int code, int requestCode, int errno,
			String errorMsg) {

		
		// Every error re-enables the again button before choosing which message to show.
		parent.parent.owner.pkAgainButton.setClickable(true);
		if (errno == 1013) {
			Toast.makeText(parent.parent.owner.context, "PK已发起，等待对手应战",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (errno == 1004) {
			DKZBSPlatform.getInstance().showVersionToast(parent.parent.owner.context,
					(DKAccountLoginCallBack) null);
			return;
		}else{
			Toast.makeText(parent.parent.owner.context, "发起PK失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(int code, BaseResponse data) {
		// The start dialog is shown only while the result dialog is still on screen, but the PK
		// page is opened either way.
		if(parent.parent.owner.isShowing())
			parent.parent.owner.startDialog.show();
		ActivityNavigator.openPkPage(parent.parent.owner.context);
		AccountResponse response = (AccountResponse) data;
		Toast.makeText(parent.parent.owner.context, "pk开始", 3000).show();
		PageInfo pageInfo = new PageInfo();
		pageInfo.setLabel(parent.parent.owner.competitionId);
		pageInfo.setTotal(3);
		// The opponent score string is parsed here, so a non-numeric score throws
		// NumberFormatException before the profile is updated.
		pageInfo.setPage(Integer.parseInt(opponentScore));
		pageInfo.setIcon(UserProfile.getInstance().getUserId());
		pageInfo.setDescription(opponentId);
		pageInfo.setId(response.getPassword());
		pageInfo.setTimestamp(System.currentTimeMillis());
		CompetitionProfile.getInstance().setInfo(pageInfo);
		CompetitionProfile.getInstance().setCompeType(0);
		DKStartCompetitionCallback callback = DKPlatform2.getInstance()
				.getStartCompetitionCallback();
		Log.d("password", response.getUsername());
		// callback comes from DKPlatform2 and is called directly, so a start callback must be
		// registered before a PK begins.
		callback.onOnCompetitionStart(response.getUsername(),
				parent.parent.owner.competitionId);
		// 3秒后关闭开始对话框
		new Thread(new CountdownRunnable(this)).start();
	}
}
