/*
 * Handles the reply to a ranking request for RankingActivity. onSuccess stores the response in a
 * static field and appends its tags to the list. It fills the rank header from the gender,
 * nickname and region fields, which carry rank, score and total. It changes views directly, so it
 * must be called on the main thread.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.UserProfileResponse;
import com.bridetra.starcraft.util.CompeteApi;

/**
 * onError is empty, so a failed request leaves the list and header as they were.
 */
class RankingDataCallback implements CompeteApi.CompeteCallback {

    final RankingActivity rankingActivity;

    RankingDataCallback(RankingActivity rankingactivity)
    {
        rankingActivity = rankingactivity;
    }

    @Override
    public void onError(int requestTag, int errorType, int errorCode, String errorMessage)
    {
    }

    @Override
    public void onSuccess(int requestTag, BaseResponse baseresponse)
    {
        // The cast throws ClassCastException if any other BaseResponse type arrives.
        RankingActivity.currentUser = (UserProfileResponse)baseresponse;
        // Tags are appended, not replaced, so each successful reply adds to rankItems.
        rankingActivity.rankItems.addAll(RankingActivity.currentUser.getTags());
        rankingActivity.rankAdapter.setItems(rankingActivity.rankItems);
        String rank = RankingActivity.currentUser.getGender();
        String score = RankingActivity.currentUser.getNickname();
        String total = RankingActivity.currentUser.getRegion();
        // A rank of "0" means no rank: the header is hidden (4 is INVISIBLE) and the tip is shown
        // (0 is VISIBLE). Rank "12" with total "300" shows "12/300".
        if(!rank.equals("0"))
        {
            rankingActivity.myRankHeader.setVisibility(0);
            rankingActivity.noRankTips.setVisibility(4);
            rankingActivity.headerMyRank.setText((new StringBuilder(String.valueOf(rank))).append("/").append(total).toString());
            rankingActivity.headerMyScore.setText(score);
        }
        else
        if(rank.equals("0"))
        {
            rankingActivity.myRankHeader.setVisibility(4);
            rankingActivity.noRankTips.setVisibility(0);
        }
        // An empty list hides the footer and the tip and shows the empty-list image, overriding
        // the branch above.
        if(rankingActivity.rankAdapter.getCount() <= 0)
        {
            rankingActivity.footerView.setVisibility(4);
            rankingActivity.noRankingImage.setVisibility(0);
            rankingActivity.noRankTips.setVisibility(4);
        }
        rankingActivity.awardRuleText.setText(RankingActivity.currentUser.getProfile().getAward_txt());
        RankingActivity.currentUser.getProfile();
        // A first page shorter than ITEMS_PER_PAGE, but not empty, sets the footer to state 2.
        if(rankingActivity.rankAdapter.getCount() > 0 && rankingActivity.rankAdapter.getCount() < RankingActivity.ITEMS_PER_PAGE)
            rankingActivity.setFooterState(rankingActivity.footerView, (byte)2);
        rankingActivity.rankAdapter.notifyDataSetChanged();
    }
}
