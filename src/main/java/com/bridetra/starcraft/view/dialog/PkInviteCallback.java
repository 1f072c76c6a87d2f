/*
 * Receives the randomly matched opponent after the result dialog's again button is tapped. On
 * success it builds the start dialog for that opponent and then requests the life value, chaining
 * to PkAcceptCallback. On error it shows the server message and re-enables the again button.
 */
package com.bridetra.starcraft.view.dialog;

import android.widget.Toast;

import com.bridetra.starcraft.response.AddressResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.ui.RankingListActivity;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ResourceUtil;

class PkInviteCallback implements CompeteApi.CompeteCallback {
	final RandomPkResultDialog owner;

	PkInviteCallback(RandomPkResultDialog randomPkResultDialog) {
		owner = randomPkResultDialog;
	}

	@Override
	public void onError(int code, int requestCode, int errno,
			String errorMsg) {
		Toast.makeText(owner.context, errorMsg, Toast.LENGTH_SHORT).show();
		owner.pkAgainButton.setClickable(true);
	}

	@Override
	public void onSuccess(int code, BaseResponse data) {

		AddressResponse response = (AddressResponse) data;

		// The response reuses address fields: street holds the opponent id, city the score, postal
		// code the nickname and district the photo URL.
		final String opponentId = response.getStreet();
		final String opponentScore = response.getCity();
		final String opponentNickname = response.getPostalCode();
		final String opponentPhotoUrl = response.getDistrict();

		owner.startDialog = new PkStartDialog(owner.context, ResourceUtil
				.getStyleId(owner.context, "MyDialog"), opponentPhotoUrl,
				opponentNickname);
		CompeteApi.getInstance().fetchByKey(
				RankingListActivity.competitionId,
				new PkAcceptCallback(this, opponentId, opponentScore));
	}
}
