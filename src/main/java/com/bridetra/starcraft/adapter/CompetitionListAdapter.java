/*
 * Renders the competition list from a DKCompetitionsData event list, one row per PkMatch, and
 * picks the layout and click target from the match state. An unstarted match shows a rules link
 * and a countdown parsed from its subtitle. An ongoing match without a score shows a detail button
 * that enters the match. Other states show the player's rank and an award button, which opens the
 * nearby screen or joins the competition in the two scored states. Rows are recycled through a
 * holder in the view tag, so each branch resets the visibilities it relies on.
 */
package com.bridetra.starcraft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.model.PkMatch.MatchState;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

import java.util.ArrayList;

public class CompetitionListAdapter extends BaseAdapter {

	class CompetitionViewHolder {
		ImageView avatar;
		TextView title;
		TextView time;
		TextView awardButton;
		TextView detailButton;

		ViewGroup countdownSegment;
		TextView countdownHour;
		TextView countdownMinute;
		TextView dayLabel;
		TextView minuteLabel;
	}

	/**
	 * Taken from getEventList when the adapter is built; the adapter keeps that list reference.
	 */
	private ArrayList<PkMatch> competitions;
	Context context;
	private LayoutInflater inflater;

	public CompetitionListAdapter(Context context, LayoutInflater inflater,
			DKCompetitionsData competitionData) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.competitions = competitionData.getEventList();
	}

	@Override
	public int getCount() {
		return competitions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompetitionViewHolder holder = null;
		// Without a recycled row, the layout is inflated and every child, including the countdown
		// block, is looked up once and cached in the tag.
		if (convertView == null) {
			holder = new CompetitionViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context,
					"dk_competition_list_item"), null);
			holder.avatar = (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_img"));
			holder.title = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "competition_title"));
			holder.time = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "competition_time"));
			holder.awardButton = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context,
							"btn_enter_awardetail"));
			holder.detailButton = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context,
							"btn_enter_compedetail"));
			// 倒计时部分
			holder.countdownSegment = (ViewGroup) convertView
					.findViewById(ResourceUtil.getViewId(context,
							"segment_countdown"));
			holder.countdownHour = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context,
							"countdown_hour"));
			holder.countdownMinute = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context,
							"countdown_minute"));
			holder.dayLabel = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context, "tv_day"));
			holder.minuteLabel = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context, "tv_minute"));

			convertView.setTag(holder);
		} else
			holder = (CompetitionViewHolder) convertView.getTag();

		PkMatch pkMatch = competitions.get(position);
		// The strip image comes from getRanking and the title from getDescription.
		ImageHelper.displayStripImage(pkMatch.getRanking(), holder.avatar);
		holder.title.setText(pkMatch.getDescription());
		MatchState  state=pkMatch.getMatchState();
		if (state == MatchState.UNSTART) {
			holder.time.setText("查看活动规则 >");
			holder.time.setOnClickListener(new CompetitionRulesClickListener(
					this, pkMatch));
			holder.awardButton.setVisibility(View.INVISIBLE);
			holder.detailButton.setVisibility(View.INVISIBLE);
			holder.countdownSegment.setVisibility(View.VISIBLE);

			// The subtitle holds dash-separated numbers: a unit flag followed by two values. For
			// example "1-3-5" parses to [1, 3, 5]; flag 1 labels the values as days and hours, so
			// the row reads 3 days and 5 hours. "0-2-40" labels the values as hours and minutes
			// instead.
			String time = pkMatch.getSubtitle();
			if (!TextUtils.isEmpty(time)) {
				String[] timeArray = time.split("-");

				// 计算出倒数的值
				int[] countdownArray = new int[timeArray.length];
				for (int i = 0; i < timeArray.length; i++) {
					try {
						// A part that is not an integer becomes -1 rather than aborting the bind.
						countdownArray[i] = Integer.parseInt(timeArray[i]);
					} catch (Exception e) {
						countdownArray[i] = -1;
					}
				}

				if (countdownArray[0] == 0) { //设置倒计时的单位标签
					holder.dayLabel.setText("小时");
					holder.minuteLabel.setText("分钟");
				} else if (countdownArray[0] == 1) {
					holder.dayLabel.setText("天");
					holder.minuteLabel.setText("小时");
				}

				holder.countdownHour.setText(String.valueOf(countdownArray[1]));
				holder.countdownMinute.setText(String
						.valueOf(countdownArray[2]));
			}
		} else {
			if (state == MatchState.NONPK_ONGO_NOSCORE
					|| state  == MatchState.PK_ONGOING_NOSCORE) {
				holder.awardButton.setVisibility(View.INVISIBLE);
				holder.detailButton.setVisibility(View.VISIBLE);
				holder.countdownSegment.setVisibility(View.INVISIBLE);
				holder.detailButton
						.setOnClickListener(new CompetitionEnterClickListener(
								this,pkMatch));
				holder.time.setText(pkMatch.getImageUrl());
				// setOnClickListener makes a view clickable, so this clears the clickability a
				// recycled row may keep from the rules listener set in the unstarted branch.
				holder.time.setClickable(false);
			} else {
				holder.awardButton.setVisibility(View.VISIBLE);
				holder.detailButton.setVisibility(View.INVISIBLE);
				holder.countdownSegment.setVisibility(View.INVISIBLE);
				// The rank line joins getScore and getRemainingTime with a slash; for example,
				// score 3 and remaining time 50 show as 我的排名:3/50.
				holder.time.setText("我的排名:" + pkMatch.getScore() + "/" + pkMatch.getRemainingTime());
				holder.time.setClickable(false);
				
 
				// In a scored PK match the award button opens the nearby screen; in a scored
				// non-PK match it joins the competition.
				if (state == MatchState.PK_ONGOING_SCORE) {
					holder.awardButton   
							.setOnClickListener(new NearEnterClickListener(this,pkMatch));
				}else{ 
					if  (state == MatchState.NONPK_ONGO_SCORE) {   
						holder.awardButton
					       .setOnClickListener(new CompetitionActionClickListener(this,pkMatch));  
					}
				}

			}
		}

		return convertView;
	}
}
