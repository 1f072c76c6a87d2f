/*
 * Shows a competition's ranking list. onCreate loads the layout and, when the network is up, calls
 * initRankList, which builds the list with a header for the user's own rank and a loading footer,
 * then asks CompeteApi for the first 100 entries. loadMore requests further entries twenty at a
 * time; onScrollStateChanged triggers it whenever the footer is visible, and onClick may trigger
 * it when the user's rank lies past the loaded range. The static currentUser is shared state:
 * onClick reads its gender value as the user's rank, and RankAdapter compares that value with each
 * row's status to highlight the user's row.
 */
package com.bridetra.starcraft.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.response.UserProfileResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for the back, close and own-rank views, and as the scroll listener
 * that drives paging.
 */
public class RankingActivity extends DKBaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Footer state codes passed to setFooterState, together with STATE_REFRESHING and
	 * STATE_PULL_FROM_BOTTOM below. Each code selects a label and whether the spinner shows.
	 */
	private static final byte STATE_NO_MORE_DATA = 2;
	private static final int REQUEST_CODE = 1002;
	/**
	 * getView calls getGender on this for every row, so it must be set before the list draws a
	 * row. onClick tolerates null and does nothing then.
	 */
	public static UserProfileResponse currentUser;

	public static final int FIRST_PAGE = 1;

	Button closeButton;
	
	Button backButton;
	
	private static final byte STATE_REFRESHING = 0;
	private static final byte STATE_PULL_FROM_BOTTOM = 1;

	AppItem myRank;

	private ListView rankListView;
	RankAdapter rankAdapter;

	private TextView titleView;
	private TextView subtitleView;
	private TextView hintView;
	private TextView descriptionView;
	TextView awardRuleText;

	private View headerView;

	private View placeholderView;

	View myRankHeader;
	View noRankTips;
	TextView headerMyRank;
	TextView headerMyScore;

	private TextView myRankIndexView;
	private TextView myRankingTextView;
	private String competitionId;

	ImageView noRankingImage;
	private View noNetView;

	ArrayList<AppItem> rankItems = new ArrayList<AppItem>();

	/**
	 * Size of the first request. onClick also uses currentPage * ITEMS_PER_PAGE as the end of the
	 * loaded range.
	 */
	static int ITEMS_PER_PAGE = 100;// 前100名

	/**
	 * Size of each request sent by loadMore.
	 */
	private static int MORE_PAGE_SIZE = 20;// 后续分页大小

	/**
	 * Holds the id returned by the last loadMore request. It starts at -1, and loadMore sends a
	 * new request only while this is zero or below.
	 */
	volatile int pendingRequestId = -1;

	View footerView = null;

	/**
	 * Passed as the start argument of the first fetchHistory call.
	 */
	private int currentPage = FIRST_PAGE;

	// 加载更多时的起始位置
	int requestStart = 6;

	Handler handler = new RankingHandler(this);

	/**
	 * Updates only the footer's label and progress view. A null view or missing child is skipped,
	 * and a state outside the three codes leaves the footer unchanged.
	 */
	void setFooterState(View view, byte state) {
		TextView textView = null;
		View progressbarView = null;
		if (null != view) {
			textView = (TextView) view.findViewById(ResourceUtil.getViewId(this,
					"loading_text"));
			progressbarView = view.findViewById(ResourceUtil.getViewId(this,
					"loading_progress"));
		}

		if (STATE_NO_MORE_DATA == state) {
			if (null != textView) {
				textView.setText(ResourceUtil.getString(this,
						"pull_to_refresh_no_more_data"));
			}
			if (null != progressbarView) {
				progressbarView.setVisibility(View.GONE);
			}
		} else if (STATE_REFRESHING == state) {
			if (null != textView) {
				textView.setText(ResourceUtil.getString(this,
						"pull_to_refresh_refreshing_label"));
			}
			if (null != progressbarView) {
				progressbarView.setVisibility(View.VISIBLE);
			}
		} else if (STATE_PULL_FROM_BOTTOM == state) {
			if (null != textView) {
				textView.setText(ResourceUtil.getString(this,
						"pull_to_refresh_from_bottom_pull_label"));
			}
			if (null != progressbarView) {
				progressbarView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up the header's child views and reads competition_id from the intent. It wires the
	 * list once, then sends the first-page request through RankingDataCallback.
	 */
	private void initRankList() {

		placeholderView = inflater.inflate(
				ResourceUtil.getLayoutId(this, "dk_layout_competition_header"), null);

		myRankHeader = placeholderView.findViewById(ResourceUtil.getViewId(
				this.activity, "my_rank_header"));
		noRankTips = placeholderView.findViewById(ResourceUtil
				.getViewId(this.activity, "no_rank_tips"));
		headerMyRank = (TextView) placeholderView.findViewById(ResourceUtil
				.getViewId(this.activity, "header_myrank"));
		headerMyScore = (TextView) placeholderView.findViewById(ResourceUtil
				.getViewId(this.activity, "header_myscore"));
		myRankIndexView = (TextView) placeholderView.findViewById(ResourceUtil
				.getViewId(this.activity, "view_myrank_index"));
		myRankingTextView = (TextView) placeholderView
				.findViewById(ResourceUtil
						.getViewId(this.activity, "myRankingText"));

		// Tapping the own-rank view runs the onClick branch that scrolls to the user's position.
		myRankIndexView.setOnClickListener(RankingActivity.this);

		competitionId = getIntent().getStringExtra("competition_id");

		awardRuleText = (TextView) findViewById(ResourceUtil.getViewId(this.activity,
				"dk_pk_awardrule_info"));
		awardRuleText
				.setMovementMethod(ScrollingMovementMethod.getInstance());

		noRankingImage = (ImageView) findViewById(ResourceUtil
				.getViewId(this.activity, "noRankingData"));
		noRankTips.setVisibility(View.INVISIBLE);

		// These guards let a repeated call reuse the existing list, so the header and footer are
		// never added twice.
		if (rankListView == null) {
			rankListView = (ListView) findViewById(ResourceUtil.getViewId(
					this.activity, "myranklist"));

			if (footerView == null) {
				footerView = inflater.inflate(ResourceUtil.getLayoutId(this.activity,
						"item_loading_bottom_game_list"), null);
				footerView.setVisibility(View.VISIBLE);
				rankListView.addFooterView(footerView);

				// The header and footer are added before setAdapter. Older Android versions reject
				// addHeaderView after an adapter is set.
				rankListView.addHeaderView(placeholderView);
				rankListView.setOnScrollListener(this);
			}

			rankAdapter = new RankAdapter();
			rankListView.setAdapter(rankAdapter);

		}

		// The first request asks for ITEMS_PER_PAGE entries starting at currentPage, which is 1
		// here.
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			CompeteApi.getInstance().fetchHistory(competitionId, currentPage,
					ITEMS_PER_PAGE, new RankingDataCallback(this));

		} else {

			Toast.makeText(this.activity, "网络异常，请检查网络连接",
					Toast.LENGTH_SHORT).show();
		}

	}

	private CompeteApi.CompeteCallback loadCallback = new RankingResultCallback(this);

	/**
	 * Sends at most one paging request while pendingRequestId is above zero. It starts at
	 * requestStart, asks for MORE_PAGE_SIZE entries and reports to loadCallback.
	 */
	private void loadMore() {
		if (pendingRequestId <= 0) {
			if (!NetworkUtil.isNetworkAvailable(RankingActivity.this)) {

				Toast.makeText(RankingActivity.this,
						ResourceUtil.getString(RankingActivity.this, "alert_network_inavailble"),
						Toast.LENGTH_SHORT).show();
			} else {
				// The footer shows the refreshing label and spinner before the request goes out.
				setFooterState(footerView, STATE_REFRESHING);
				if (NetworkUtil.isNetworkAvailable(this.activity)) {
					pendingRequestId = CompeteApi.getInstance().fetchHistory(
							competitionId, requestStart, MORE_PAGE_SIZE,
							loadCallback);
				} else {
					Toast.makeText(this.activity, "网络异常，请检查网络连接",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * The back and close views both finish the activity. The own-rank view scrolls the list to the
	 * user's rank.
	 */
	public void onClick(View view) {

		if (view == closeButton) {
			this.finish();

		} else if (view == backButton) {
			this.finish();

		} else if (view == myRankIndexView) {

			String gender = currentUser == null ? null : currentUser.getGender();
			if (!TextUtils.isEmpty(gender)) {
				// The gender string is parsed as the rank. A non-numeric value throws
				// NumberFormatException.
				int myIndex = Integer.parseInt(gender);
				if (myIndex < 0) {
					Toast.makeText(this.activity, myIndex + "没在列表里",
							Toast.LENGTH_SHORT).show();
				} else if (myIndex > 100) {
					Toast.makeText(this.activity, "排名在100名以外了，要加油哦",
							Toast.LENGTH_SHORT).show();
				} else {
					// For example, with currentPage 1 the loaded range ends at 100: a rank of 42
					// selects position 42 directly, while a rank of exactly 100 first calls
					// loadMore. ListView positions passed to setSelection count the header view.
					if (myIndex < currentPage * ITEMS_PER_PAGE) {
						rankListView.setSelection(myIndex);
					} else {

						loadMore();
						// This selection runs right after loadMore returns, before any response
						// arrives.
						rankListView.setSelection(myIndex);
					}

				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED){
			setContentView(ResourceUtil.getLayoutId(activity, "pk_rank"));
		}else{
			setContentView(ResourceUtil.getLayoutId(activity, "pk_rank"));
		}

		
		backButton = (Button) findViewById(ResourceUtil.getViewId(activity, "back"));

		backButton.setOnClickListener(this);

		// Without network the list is never built and nothing is requested. footerView stays null,
		// and the prize area is hidden behind the noNet image.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			ImageView view = (ImageView) findViewById(ResourceUtil.getViewId(activity,
					"noNet"));
			view.setVisibility(View.VISIBLE);

			RelativeLayout prizeView = (RelativeLayout) findViewById(ResourceUtil
					.getViewId(activity, "dk_pk_prize"));
			prizeView.setVisibility(View.INVISIBLE);
		} else {
			initRankList();
		}

	}

	/**
	 * Renders rankItems-style AppItem rows. Its own list starts empty, so getCount is 0 until
	 * setItems is called.
	 */
	class RankAdapter extends BaseAdapter {
		private ArrayList<AppItem> items = new ArrayList<AppItem>();

		public ArrayList<AppItem> getItems() {
			return items;
		}

		/**
		 * Stores the given list reference without copying it. notifyDataSetChanged is still needed
		 * for the ListView to redraw.
		 */
		public void setItems(ArrayList<AppItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds one ranking row: name, score, highlight, avatar and rank badge, in that order.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final AppItem item = items.get(position);

			ViewHolder holder = null;

			// New rows inflate the layout once and cache their child views in a ViewHolder tag.
			// Recycled rows reuse that tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(activity).inflate(
						ResourceUtil.getLayoutId(activity, "pk_rank_item"), null);

				holder.playerName = (TextView) convertView.findViewById(ResourceUtil
						.getViewId(activity, "playername"));

				holder.score = (TextView) convertView.findViewById(ResourceUtil
						.getViewId(activity, "score"));

				holder.playerImage = (ImageView) convertView
						.findViewById(ResourceUtil.getViewId(
								activity, "playerImage"));

				holder.boardView = (ImageView) convertView
						.findViewById(ResourceUtil.getViewId(
								activity, "boardView"));

				holder.rankMedal = (ImageView) convertView
						.findViewById(ResourceUtil
								.getViewId(activity, "ranking"));

				holder.rankNumberImage = (ImageView) convertView
						.findViewById(ResourceUtil.getViewId(activity, "rankings"));

				holder.pkRanking = (TextView) convertView.findViewById(ResourceUtil
						.getViewId(activity, "pkRanking"));

				holder.rankingRelative = (RelativeLayout) convertView
						.findViewById(ResourceUtil.getViewId(activity, "rankingRelative"));

				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(ResourceUtil.getViewId(activity, "pk_ranking_item"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.playerName.setText(item.getName());

			// The score column shows cover, or falls back to version when cover is empty.
			if (TextUtils.isEmpty(item.getCover())) {
				holder.score.setText(item.getVersion());
			} else {
				holder.score.setText(item.getCover());
			}

			// A row whose status equals the current user's gender value gets the mine background.
			// Every other row resets to the normal selector, so recycled rows lose the highlight.
			if (item.getStatus().equals(currentUser.getGender())) {
				holder.itemLayout.setBackgroundResource(ResourceUtil.getDrawableId(activity, "world_rank_item_mine_bg"));
			} else {
				holder.itemLayout.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_selector_item_bg"));
			}

			// 版位图片显示

			if (TextUtils.isEmpty(item.getMd5())) {
				holder.boardView.setVisibility(View.INVISIBLE);
			} else {
				holder.boardView.setVisibility(View.VISIBLE);
			}
			// The md5 value decides whether boardView shows. It is also set as the image view's
			// tag and passed to displayAvatar as the avatar key.
			holder.playerImage.setTag(item.getMd5());

			ImageHelper.displayAvatar(item.getMd5(), holder.playerImage, true);

			// 设置奖牌

			switch (Integer.parseInt(item.getStatus())) {
			// The status value is parsed as the rank. Ranks 1, 2 and 3 show gold, silver and
			// copper medals and hide the number area. Each branch sets both visibilities because a
			// recycled row keeps the previous row's state.
			case 1:
				holder.rankMedal.setVisibility(View.VISIBLE);
				holder.rankMedal.setImageResource(ResourceUtil.getDrawableId(activity, "dk_ranking_gold"));
				holder.rankingRelative.setVisibility(View.INVISIBLE);
				break;
			case 2:

				holder.rankMedal.setVisibility(View.VISIBLE);
				holder.rankMedal.setImageResource(ResourceUtil.getDrawableId(activity, "dk_ranking_silver"));
				holder.rankingRelative.setVisibility(View.INVISIBLE);

				break;
			case 3:

				holder.rankMedal.setVisibility(View.VISIBLE);
				holder.rankMedal.setImageResource(ResourceUtil.getDrawableId(activity, "dk_ranking_copper"));
				holder.rankingRelative.setVisibility(View.INVISIBLE);
				break;

			// Ranks other than 1 to 3 hide the medal and show the status text over the generic
			// ranking image.
			default:

				holder.rankingRelative.setVisibility(View.VISIBLE);
				holder.rankMedal.setVisibility(View.INVISIBLE);
				holder.rankNumberImage.setImageResource(ResourceUtil.getDrawableId(activity, "dk_ranking_others"));
				holder.pkRanking.setText(item.getStatus());

				break;
			}

			return convertView;
		}

	}

	/**
	 * Caches the child views of one row so getView looks them up only when a row is first
	 * inflated.
	 */
	private static class ViewHolder {
		TextView playerName;
		TextView score;
		ImageView playerImage;
		ImageView rankMedal;
		ImageView rankNumberImage;
		ImageView boardView;
		TextView pkRanking;
		RelativeLayout rankingRelative;
		RelativeLayout itemLayout;
	}

	/**
	 * Any scroll state change while the footer is on screen calls loadMore. loadMore's
	 * pendingRequestId check keeps repeated calls from stacking requests.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Boolean hahahehe = footerView.isShown();
		if (footerView != null && hahahehe) {

			loadMore();
		} else {
			Log.d("daozheleme", "meidaozhe!");
		}
	}

	/**
	 * Left empty; paging reacts only to scroll state changes.
	 */
	public void onScroll(AbsListView arg0, int firstVisible, int arg2, int total) {
	}

}
