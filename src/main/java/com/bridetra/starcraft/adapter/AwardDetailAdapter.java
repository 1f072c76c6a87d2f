/*
 * Fills a list of award winners for one competition, one row per entry, showing nickname, score,
 * prize text and avatar. Only the row that belongs to the logged-in user and has a claimable award
 * gets an active button. That button's AwardDetailClickListener reads this adapter's
 * package-visible context, competitionKey and handler to open the claim dialog. Rows are recycled
 * through a view holder stored in each row's tag.
 */
package com.bridetra.starcraft.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.starcraft.response.UserListResponse;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

import java.util.ArrayList;

public class AwardDetailAdapter extends BaseAdapter {
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class AwardDetailViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView score;
		TextView awardDesc;
		TextView actionButton;
		TextView awardedLabel;
	}

	/**
	 * Replaced by the caller's list in the constructor; the adapter keeps that reference, so
	 * changes the caller makes to it show up after notifyDataSetChanged.
	 */
	private ArrayList<UserListResponse.AwardEntry> awards = new ArrayList<UserListResponse.AwardEntry>();
	Context context;
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Package-visible because AwardDetailClickListener reads it when it builds the claim dialog.
	 */
	String competitionKey;
	/**
	 * One Message shared by every row; each claim click overwrites its obj with the clicked
	 * winner's user id before the dialog receives it.
	 */
	Message handler;

	public AwardDetailAdapter(Context context, LayoutInflater inflater, ArrayList<UserListResponse.AwardEntry> awards, 
			String competitionKey, Message handler, ListView listView) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.awards = awards;
		this.competitionKey = competitionKey;
		this.handler = handler;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return awards.size();
	}

	@Override
	public Object getItem(int position) {
		return awards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardDetailViewHolder holder = null;		
		// A null convertView means there is no row to recycle: the layout is inflated by resource
		// name through ResourceUtil, the children are looked up once, and the holder is kept in
		// the tag.
		if (convertView == null) {
			holder = new AwardDetailViewHolder();
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_awards_detail_list_item"), null);
			holder.avatar= (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_awatar"));
			holder.nickname = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_nickname"));
			holder.score = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_score"));
			holder.awardDesc = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_awardesc"));
			holder.actionButton = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context, "award_item_btnaction"));
			holder.awardedLabel = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(context, "award_item_already_award"));
			
			
			convertView.setTag(holder);
		} else {
			holder=(AwardDetailViewHolder)convertView.getTag();
		}

		// Every field is set on each bind, because a recycled row still shows the previous entry's
		// values.
		UserListResponse.AwardEntry award = awards.get(position);
		holder.nickname.setText(award.nickname);
		holder.score.setText("分数:" + award.score);
		holder.awardDesc.setText(award.awardDesc);
		
		ImageHelper.displayAvatar(award.profile, holder.avatar, true);
		
		// 根据该用户的兑奖状态，显示不同的文字
		if (award.userId.equals(UserProfile.getInstance().getUserId()) && award.canClaim) {
			// equals is called on the entry's userId, so it must not be null. Both visibilities
			// are set in each branch so that a recycled row never shows the button and the awarded
			// label together.
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.awardedLabel.setVisibility(View.INVISIBLE);
			// A new listener on every bind ties the button to this row's entry rather than to the
			// entry the recycled row showed before.
			holder.actionButton.setOnClickListener(new AwardDetailClickListener(this, award));
		}else{
			holder.actionButton.setVisibility(View.INVISIBLE);
			holder.awardedLabel.setVisibility(View.VISIBLE);
		}
		

		return convertView;
	}
}
