/*
 * Shows Notice records as award rows, each with a strip image, a title, a date line and an arrow.
 * The image comes from getSummary, the title from getUrl and the date from getAuthor. The arrow
 * appears only for notices that are selected and not visible. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.bridetra.starcraft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.starcraft.model.Notice;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AwardListAdapter extends BaseAdapter {
	class AwardListViewHolder {
		ImageView avatar;
		TextView title;
		TextView time;
		ImageView arrow;
	}
	/**
	 * Replaced by the caller's list in the constructor.
	 */
	private ArrayList<Notice> awards = new ArrayList<Notice>();
	private Context context;
	private LayoutInflater inflater;

	public AwardListAdapter(Context context, LayoutInflater inflater,
			ArrayList<Notice> awards) {
		super();
		this.context = context;
		this.inflater = inflater;
		this.awards = awards;
	}

	@Override
	public int getCount() {
		return awards.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so callers must look entries
		// up in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardListViewHolder holder = null;
		
		// Without a recycled row, the layout is inflated and its children are looked up once and
		// cached in the tag.
		if (convertView == null) {
			holder = new AwardListViewHolder();
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context, "dk_awards_list_item"),
					null);
			
			holder.avatar = (ImageView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_item_img"));
			holder.title = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "competition_title"));
			holder.time = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "award_time"));
			holder.arrow = (ImageView) convertView
					.findViewById(ResourceUtil.getViewId(context, "btn_has_awardetail"));
			convertView.setTag(holder);
		} else
			holder=(AwardListViewHolder)convertView.getTag();
		Notice notice = awards.get(position);
		ImageHelper.displayStripImage(notice.getSummary(), holder.avatar);
		holder.title.setText(notice.getUrl());
		holder.time.setText(notice.getAuthor());
		
		// The author value is turned into a Date and formatted with the yyyy.MM.dd pattern. The
		// result is inserted into the dk_txt_award_time string, and that final text replaces the
		// one set just above.
		String dateTime = new SimpleDateFormat("yyyy.MM.dd").format(new Date(
				notice.getAuthor()));
		holder.time.setText(
				context.getString(ResourceUtil.getStringId(context, "dk_txt_award_time"), dateTime)
				);
		// Both visibilities are set so that a recycled row does not keep the previous notice's
		// arrow.
		if (notice.isSelected() && !notice.isVisible()) {
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
