/*
 * Handles a tap on a winner row's claim button. When the network is available it builds an
 * AwardWinningInfo from the entry and shows the award dialog with the adapter's competition key
 * and shared Message; otherwise it shows a toast.
 */
package com.bridetra.starcraft.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.response.UserListResponse;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;

class AwardDetailClickListener implements View.OnClickListener {
    final AwardDetailAdapter adapter;
    private final UserListResponse.AwardEntry award;

    AwardDetailClickListener(AwardDetailAdapter adapter, UserListResponse.AwardEntry award) {
        this.adapter = adapter;
        this.award = award;
    }

    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(adapter.context)) {
            AwardWinningInfo awardWinning = new AwardWinningInfo();
            awardWinning.setAward_id(award.awardId);
            awardWinning.setAward_notice(award.awardNotice);
            // The mobile number is left empty when the dialog opens.
            awardWinning.setAward_mobile("");
            // Written to the adapter's shared Message just before the dialog is built, so the
            // Message carries the id of the row tapped last.
            adapter.handler.obj=award.userId;
            Dialog dialog = DialogFactory.createAwardDialog(adapter.context, "争霸赛获奖通知", awardWinning, adapter.competitionKey,adapter.handler); 
            dialog.show(); 
        } else {
            // The toast text is a string resource whose id is resolved by name through
            // ResourceUtil.
            Toast.makeText(adapter.context, ResourceUtil.getStringId(adapter.context, "alert_network_inavailble"), Toast.LENGTH_SHORT).show();
        }
    }

}
