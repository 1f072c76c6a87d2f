/*
 * Shows the ranking board for one prize competition, which arrives through the static
 * currentCompetition field set before launch. onCreate builds the header, footer and list, shows a
 * loading dialog and asks for the first batch with fetchInfo. Later pages come from fetchRankPage
 * when scrolling stops at the end of the list, and their results go to CompetitionLoadCallback.
 * loadState and requestId control paging and the footer text. Clicks open the rules, join the
 * competition or scroll to the user's own rank.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.adapter.RankingAdapter;
import com.bridetra.starcraft.competition.CompetitionJoiner;
import com.bridetra.starcraft.model.CompetitionEntry;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.model.RankingInfo;
import com.bridetra.starcraft.navigation.ActivityNavigator;
import com.bridetra.starcraft.response.MatchListResponse;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 *	有奖比赛排行榜界面 
 */
public class DKCompetitionActivity extends DKBaseActivity implements
		OnClickListener {
	private static final int REQUEST_CODE_COMPETITION = 1002;

	/**
	 * Footer states kept in loadState. The field's default of 0 equals STATE_REFRESHING, and
	 * loadNextPage will not run once the state is STATE_NO_MORE_DATA.
	 */
	private static final byte STATE_REFRESHING = 0x0;
	private static final byte STATE_PULL_UP = 0x1;
	private static final byte STATE_NO_MORE_DATA = 0x2;

	/**
	 * 每页加载数量
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Must be non-null when onCreate runs, because its title becomes competitionId and is used in
	 * every request here.
	 */
	public static PkMatch currentCompetition;

	public static final int TYPE_COMPETITION = 0x1;
	private Button rulesButton;
	ImageView adsImage;
	private TextView startCompetitionView;
	
	ListView competitionList;
	private ArrayList<CompetitionEntry> competitors;
	RankingAdapter adapter;

	View myRankHeader;
	View noRankTips;
	ImageView noRankImage;
	
	TextView headerMyRank;
	TextView headerMyScore;
	private TextView myRankIndex;
	
	MatchListResponse rankData;

	View footerView = null;

	/**
	 * Next page sent to fetchRankPage. It starts at 2, while the first batch comes from fetchInfo.
	 * It also caps how far a rank tap may scroll, at pageIndex * PAGE_SIZE rows.
	 */
	int pageIndex = 2;
	
	/**
	 * Ids already in the list, used by addUniqueCompetitors to drop repeats; the stored values are
	 * only placeholders.
	 */
	Hashtable<Integer, Object> loadedIds = new Hashtable<Integer, Object>();

	/**
	 * Loaded competitors. A non-empty list makes loadInitialCompetitors return early, and the
	 * scroll check compares its size with the last visible position.
	 */
	ArrayList<CompetitionEntry> players = new ArrayList<CompetitionEntry>();

	/**
	 * Holds the id that fetchRankPage returned. loadNextPage starts no new request while this is
	 * positive.
	 */
	volatile int requestId = -1;
	byte loadState;

	MatchListResponse pageData;

	private String competitionId;

	private View headerView;

	LoadingDialog loadingDialog;
	RankingInfo  currentUser;
	AbsListView.OnScrollListener scrollListener = new OnScrollListener() {

		private int lastItem;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastItem = firstVisibleItem + visibleItemCount - 1; // 减1是因为上面加了个addFooterView
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				// Position 0 is the header added in onCreate. With 20 players, a load starts when
				// the last visible position is exactly 20.
				if (lastItem == players.size()) {
					// The footer is first redrawn from the current loadState, and then
					// loadNextPage may switch it to refreshing.
					updateFooterState(footerView);
					loadNextPage();
				}
			}
		}
	};

	/**
	 * Receives each fetchRankPage result; one instance is created and reused for every page.
	 */
	private CompeteApi.CompeteCallback dataCallback = new CompetitionLoadCallback(this);

	

	/**
	 * 根据当前加载状态更新脚步显示
	 * 
	 * @param v
	 *            footer
	 */
	void updateFooterState(View v) {
		// Looks up the text and progress views inside the footer. A null footer skips the lookups,
		// and a state other than the three constants leaves the footer unchanged.
		byte idx = loadState;
		TextView hintV = null;
		View loadPV = null;
		if (v != null) {
			hintV = (TextView) v.findViewById(ResourceUtil.getViewId(this,
					"loading_text"));
			loadPV = v.findViewById(ResourceUtil.getViewId(this,
					"loading_progress"));
		}
		if (STATE_NO_MORE_DATA == idx) {
			if (hintV != null) {
				hintV.setText(ResourceUtil.getStringId(this, "pull_to_refresh_no_more_data"));
			}
			if (loadPV != null) {
				loadPV.setVisibility(View.GONE);
			}
		} else if (idx == STATE_REFRESHING) {
			if (hintV != null) {
				hintV.setText(ResourceUtil.getStringId(this, "pull_to_refresh_refreshing_label"));
			}
			if (loadPV != null) {
				loadPV.setVisibility(View.VISIBLE);
			}
		} else if (STATE_PULL_UP == idx) {
			if (hintV != null) {
				hintV.setText(ResourceUtil.getStringId(this, "pull_to_refresh_from_bottom_pull_label"));
			}
			if (loadPV != null) {
				loadPV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 增加独一无二的选手，已存在的选手从newApps中移除
	 */
	boolean addUniqueCompetitors(Hashtable<Integer, Object> oldAppMap, List<CompetitionEntry> newApps) {
		// Ids are parsed as ints, so a non-numeric id throws NumberFormatException. Example: map
		// {3} and newApps [3, 5, 5] end as newApps [5] and map {3, 5}. The list is edited in
		// place, and the method returns true in every case.
		for (final Iterator<CompetitionEntry> it = newApps.iterator(); it.hasNext();) {
			final CompetitionEntry app = it.next();
			final int appId = Integer.parseInt(app.getId());
			if (oldAppMap.containsKey(appId)) {
				it.remove();
				continue;
			}
			oldAppMap.put(appId, "");
		}
		return true;
	}

	/**
	 * 初始化选手
	 */
	private void loadInitialCompetitors() {
		if (players.size() > 0) {
			//has loaded
			return;
		}
		// The first batch is keyed by the competition title and goes to CompetitionDataCallback,
		// not to the paging callback.
		CompeteApi.getInstance().fetchInfo(currentCompetition.getTitle(), new CompetitionDataCallback(this));
	}

	
	/**
	 * 加载下页
	 */
	final void loadNextPage(){
		// Blocks overlapping page requests and stops paging after the last page.
		if (requestId > 0 || loadState == STATE_NO_MORE_DATA) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, ResourceUtil.getStringId(this, "alert_network_inavailble"), 0).show();
		} else {
			// The state and footer change before the request, so the footer shows progress while
			// it runs.
			loadState = STATE_REFRESHING;
			updateFooterState(footerView);
			requestId = CompeteApi.getInstance().fetchRankPage(competitionId, pageIndex, PAGE_SIZE, dataCallback);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored for every button on this screen.
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}
		if (v.getId() == ResourceUtil.getViewId(this, "btn_view_rule")) {
			final Dialog dialog = DialogFactory.createPkRuleDialog(DKCompetitionActivity.this, currentCompetition);
			dialog.show();
		} else if (v == startCompetitionView) {
			// Home opens before the network check, so it opens even when the join is refused for
			// lack of a connection.
			ActivityNavigator.openHome(this);
			if (!NetworkUtil.isNetworkAvailable(DKCompetitionActivity.this)) {
				Toast.makeText(DKCompetitionActivity.this,
						"当前无网络连接，请稍后重试", Toast.LENGTH_SHORT).show();
			} else {
				CompetitionJoiner joiner = new CompetitionJoiner(DKCompetitionActivity.this);
				joiner.join(currentCompetition);
			}
		} else if (v == myRankIndex) {
			String rank = currentUser.getRankInfo().getRank();
			// The rank arrives as text; when it is empty the tap does nothing.
			if (TextUtils.isEmpty(rank)) {
				return;
			}
			int index =Integer.parseInt(rank);
			if (index <0) {
				Toast.makeText(activity, index + "没在列表里", Toast.LENGTH_SHORT).show();
				return;
			} 
			if (index > 100) {
				Toast.makeText(activity, "排名在100名以外了，要加油哦", Toast.LENGTH_SHORT).show();
				return;
			} 
			// Only ranks within the loaded range scroll. With pageIndex 2 and PAGE_SIZE 20, rank
			// 40 scrolls and rank 41 returns silently.
			if (index > pageIndex* PAGE_SIZE) {
				return;
			}
			// The rank is used directly as a list position because the header holds position 0, so
			// rank 5 selects the fifth competitor row.
			competitionList.setSelection(index);
		}
	}
	
	Handler handler = new CompetitionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "dk_layout_competition"));
		competitionId = currentCompetition.getTitle();
		rulesButton = (Button) findViewById(ResourceUtil.getViewId(this,
				"btn_view_rule"));
		adsImage = (ImageView) findViewById(ResourceUtil.getViewId(this,
				"btn_compe_ads_img"));
		startCompetitionView = (TextView) findViewById(ResourceUtil.getViewId(activity,
				"btn_start_competition"));
		headerView = inflater.inflate(ResourceUtil.getLayoutId(this, "dk_layout_competition_header"),null);
		myRankHeader = headerView.findViewById(ResourceUtil.getViewId(activity,
				"my_rank_header"));
		noRankTips = headerView.findViewById(ResourceUtil.getViewId(activity,
				"no_rank_tips"));
		
		headerMyRank = (TextView) headerView.findViewById(ResourceUtil.getViewId(activity,
				"header_myrank"));
		headerMyScore = (TextView) headerView.findViewById(ResourceUtil.getViewId(activity,
				"header_myscore"));
		
		myRankIndex = (TextView) headerView.findViewById(ResourceUtil.getViewId(activity,
				"view_myrank_index"));
		noRankImage=(ImageView) findViewById(ResourceUtil.getViewId(activity, "no_rankinfo_tip"));
		// The footer and scroll listener are attached only when the list has not been looked up
		// yet.
		if (competitionList == null) {
			competitionList = (ListView) findViewById(ResourceUtil.getViewId(activity, "competitions"));
			if (footerView == null) {
				footerView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "item_loading_bottom_game_list"),null);
				competitionList.addFooterView(footerView);
				competitionList.setOnScrollListener(scrollListener);
			}
		}
		// The loading dialog is shown before the first fetch starts.
		loadingDialog = LoadingDialog.create( this);
		loadingDialog.show();
		// The header is added after the footer but still takes position 0, which the scroll check
		// and the rank jump depend on.
		competitionList.addHeaderView(headerView);
		rulesButton.setOnClickListener(this);
		myRankIndex.setOnClickListener(this);
		startCompetitionView.setOnClickListener(this);
		
		loadInitialCompetitors();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
