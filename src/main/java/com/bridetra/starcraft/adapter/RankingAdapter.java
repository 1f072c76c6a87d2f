/*
 * Renders a leaderboard from CompetitionEntry records supplied through setRanks, one row per entry
 * with avatar, nickname, score and rank. The current user's row gets its own background. Ranks 1
 * to 3 show gold, silver and copper cup images, and any other rank shows its number. Rows are
 * recycled through a holder in the view tag, so every bind resets backgrounds and visibilities.
 */
package com.bridetra.starcraft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.starcraft.model.CompetitionEntry;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {
	class RankingViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView score;
		ImageView cup;
		ViewGroup rankInfo;
		TextView rankNum;
		ImageView board;
		LinearLayout container;
	}

	/**
	 * Starts empty, so getCount returns 0 before setRanks is called. setRanks swaps in the
	 * caller's list, and notifyDataSetChanged is then needed for the list to redraw.
	 */
	private ArrayList<CompetitionEntry> ranks = new ArrayList<CompetitionEntry>();
	private Context context;
	private LayoutInflater inflater;

	public ArrayList<CompetitionEntry> getRanks() {
		return ranks;
	}

	public void setRanks(ArrayList<CompetitionEntry> ranks) {
		this.ranks = ranks;
	}

	public RankingAdapter(Context context, LayoutInflater inflater) {
		super();
		this.context = context;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so callers read entries
		// through getRanks.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankingViewHolder holder = null;

		// Without a recycled row, the layout is inflated and its children are looked up once and
		// cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context,"dk_competition_item"), null);
			holder = new RankingViewHolder();

			holder.nickname = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "compe_nickname"));
			holder.score = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "compe_score"));
			holder.rankNum = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "rank_num"));
			holder.avatar = (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_img"));
			holder.board = (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "boardView"));
			holder.cup = (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "item_rank_cup"));
			holder.container = (LinearLayout) convertView
					.findViewById(ResourceUtil.getViewId(context, "myrank_container"));
			holder.rankInfo = (ViewGroup) convertView.findViewById(ResourceUtil
					.getViewId(context, "ranknum_info"));
			convertView.setTag(holder);

		} else
			holder = (RankingViewHolder) convertView.getTag();

		CompetitionEntry entry = ranks.get(position);
		// equals is called on the entry's user id, so it must not be null. A match with the
		// logged-in user's id selects the highlighted background.
		if (entry.getUserId().equals(UserProfile.getInstance().getUserId())) {
			holder.container.setBackgroundResource(ResourceUtil.getDrawableId(context, "world_rank_item_mine_bg"));
		}else{
			holder.container.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_selector_item_bg"));
		}
		// The board view is shown only when the entry has an avatar URL.
		if (TextUtils.isEmpty(entry.getAvatarUrl())) {
			holder.board.setVisibility(View.INVISIBLE);
		} else {
			holder.board.setVisibility(View.VISIBLE);
		}

		ImageHelper.displayAvatar(entry.getAvatarUrl(), holder.avatar, true);
		holder.nickname.setText(entry.getNickname());
		
		// The display score is used when present; when it is empty, the raw score is shown
		// instead.
		if(TextUtils.isEmpty(entry.getDisplayScore())) {
			holder.score.setText(entry.getScore());
		} else {
			holder.score.setText(entry.getDisplayScore());
		}
		
		// Showing the cup and hiding the rank number is the default for the top three; the default
		// case below reverses both.
		holder.cup.setVisibility(View.VISIBLE);
		holder.rankInfo.setVisibility(View.INVISIBLE);
		
		// The rank string must parse as an integer, or this throws NumberFormatException. For
		// example, rank "7" hides the cup, shows the number block and sets its text to "7".
		switch (Integer.parseInt(entry.getRank())) {
		case 1:
			holder.cup.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_ranking_gold"));
			break;
		case 2:
			holder.cup.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_ranking_silver"));
			break;
		case 3:
			holder.cup.setBackgroundResource(ResourceUtil.getDrawableId(context, "dk_ranking_copper"));
			break;
		default:
			holder.rankInfo.setVisibility(View.VISIBLE);
			holder.cup.setVisibility(View.INVISIBLE);
			holder.rankNum.setText(entry.getRank());
			break;
		}
		
		return convertView;
	}

}
