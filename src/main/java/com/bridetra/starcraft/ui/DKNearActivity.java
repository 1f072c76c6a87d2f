/*
 * Shows players near the user in a competition passed as the intent extra "competition". It has
 * buttons for rules, awards, two ranking screens and a random PK match. onCreate either hides the
 * main sections when there is no network or calls initViews. initViews wires the buttons, sets up
 * the list with a loading footer and asks fetchRange for page 1. More pages load when scrolling
 * stops at the end of the list. A five-image tili bar, an unread-message icon driven by a
 * broadcast and a UserProfile listener also live here.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.response.TimedStateResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.util.ClickGuard;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DKNearActivity extends DKBaseActivity implements
		OnClickListener{
	int pageNumber;
	private Button backButton;
	private Button awardButton;
	private Button ruleButton;
	private Button rankingButton;
	private Button pkRankingButton;
	Button randomPkButton;
	
	/**
	 * 天梯排行榜列表
	 */
	ListView rankList;
	
	PlayerAdapter adapter;


	/**
	 * Five bar images, looked up in initViews as tilinum0 to tilinum4.
	 */
	ImageView tiliImages[] = new ImageView[5];
	ImageView ruleImage;
	/**
	 * 是否有未读信息图标
	 */
	ImageView msgRemindIcon;
	
	AnimationSet tiliAnimation;

	TimedCountResponse playerInfo;


	/**
	 * 比赛信息
	 */
	PkMatch competition;


	/**
	 * Footer states passed straight to updateFooterState; no field here keeps the current state.
	 */
	private static final byte STATE_PULL_UP = 0x1;
	private static final byte STATE_NO_MORE_DATA = 0x2;
	View footerView = null;

	/**
	 * Players counted by the scroll check. This is a separate list from the adapter's own players.
	 */
	ArrayList<AppItem> players = new ArrayList<AppItem>();

	public static final int PAGE_SIZE = 20;

	private static final byte STATE_REFRESHING = 0x0;

	/**
	 * Page sent with every fetchRange call, starting at 1.
	 */
	int pageIndex = 1;
	/**
	 * loadNextPage does nothing while this is positive.
	 */
	int requestId = -1;
	Handler handler = new NearHandler(this);

	/**
	 * A positive time in this record adds one row to the count that the scroll check compares
	 * against.
	 */
	TimedStateResponse pkRecord = new TimedStateResponse();
	
	private static final int REQUEST_CODE_PK = 1001;

	@Override
	public void onClick(View v) {
		// Back, like the award button, skips the rapid-tap guard that the other buttons use.
		if (v == backButton) {
			this.finish();
		} else if (v == ruleButton) {
			if(ClickGuard.getInstance().isRapidTap()){
				return;
			}
			final Dialog dialog = DialogFactory.createPkRuleDialog(DKNearActivity.this, competition);
			dialog.show();
		} else if (v == awardButton ) {
			startActivityByClass(AllAwardListActivity.class);
		} else if (v == rankingButton) {
			if(ClickGuard.getInstance().isRapidTap()){
				return;
			}
			// Both ranking screens receive the competition title under the key competition_id.
			Intent intent =new Intent(this ,RankingListActivity.class);
			intent.putExtra("competition_id", competition.getTitle());
			startActivity(intent);
		} else if (v == pkRankingButton) {
			if(ClickGuard.getInstance().isRapidTap()){
				return;
			}
			Intent intent =new Intent(this ,RankingActivity.class);
			intent.putExtra("competition_id", competition.getTitle());
			startActivity(intent);
		} else if (v == randomPkButton) {
			if(ClickGuard.getInstance().isRapidTap()){
				return;
			}
			// The button is disabled before the request, so repeated taps cannot start a second
			// match. Here it is re-enabled only when there is no network.
			randomPkButton.setClickable(false);
			if (NetworkUtil.isNetworkAvailable(activity)) {
				CompeteApi.getInstance().fetchOne(competition.getTitle(), new PkCallback(this));
			} else {
				randomPkButton.setClickable(true);
				Toast.makeText(activity, "网络服务异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 按钮初始化
	 * 
	 */
	public void initViews() {
		// Only the award button is optional; the other buttons and bar images must exist in the
		// layout.
		awardButton = (Button) findViewById(ResourceUtil.getViewId(activity,
				"awardbtn"));
		ruleButton = (Button) findViewById(ResourceUtil.getViewId(activity,
				"seerule"));
		rankingButton = (Button) findViewById(ResourceUtil.getViewId(activity,
				"rankinglist"));
		pkRankingButton = (Button) findViewById(ResourceUtil.getViewId(activity,
				"pkranking"));
		randomPkButton = (Button) findViewById(ResourceUtil.getViewId(activity,
				"randompk"));
		for (int i = 0; i < tiliImages.length; i++) {
			tiliImages[i] = (ImageView) findViewById(ResourceUtil.getViewId(activity,"tilinum"+ i));
		}
		ruleImage = (ImageView) findViewById(ResourceUtil.getViewId(activity,"ruleImage"));
		msgRemindIcon = (ImageView) findViewById(ResourceUtil.getViewId(activity,"msgs_remind_icon"));
		if (awardButton != null) {
			awardButton.setOnClickListener(this);
			
		}
		ruleButton.setOnClickListener(this);
		rankingButton.setOnClickListener(this);
		pkRankingButton.setOnClickListener(this);
		randomPkButton.setOnClickListener(this);
		
		// The competition is read here and not in onCreate. When onCreate finds no network,
		// initViews never runs and only the back button gets a listener.
		competition = (PkMatch) getIntent().getSerializableExtra("competition");
		// The list, footer, scroll listener and adapter are set up only the first time.
		if (rankList == null) {
			rankList = (ListView) findViewById(ResourceUtil.getViewId(activity, "myranklist"));
			if (footerView == null) {
				footerView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "item_loading_bottom_game_list"),
						null);
				rankList.addFooterView(footerView);
				rankList.setOnScrollListener(scrollListener);
			}
			adapter = new PlayerAdapter(activity);
			rankList.setAdapter(adapter);
		}
		AlphaAnimation ads = new AlphaAnimation(1, 1);
		ads.setDuration(4000);
		ads.setRepeatCount(Animation.INFINITE);
		// The repeating animation is attached to the second bar image only.
		tiliImages[1].setAnimation(ads);
		// The first page goes to NearListCallback, while later pages use NearLoadCallback.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			CompeteApi.getInstance().fetchRange(competition.getTitle(), pageIndex,
					PAGE_SIZE, new NearListCallback(this));
		} else {
			Toast.makeText(activity, "网络异常，请检查网络连接", 0).show();
		}
		//Register message listener
		UserProfile.getInstance().setListener(msgListener);
	}
	// PlayerAdapter
	class PlayerAdapter extends BaseAdapter {
		final DKNearActivity nearActivity = DKNearActivity.this;
		private Context context;
		/**
		 * The adapter's own list. setPlayers replaces this reference without copying the list it
		 * is given.
		 */
		private ArrayList<AppItem> players = new ArrayList<AppItem>();

		public PlayerAdapter(Context context) {
			this.context = context;
		}

		public ArrayList<AppItem> getPlayers() {
			return players;
		}

		public void setPlayers(ArrayList<AppItem> players) {
			this.players = players;
		}

		@Override
		public int getCount() {
			return players.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders, so the list gets no real item or id from
			// this adapter.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AppItem player = players.get(position);
			PlayerViewHolder holder = null;
			// On first use, child views are inflated and cached in a PlayerViewHolder; recycled
			// rows reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(DKNearActivity.this.activity,"dk_near_item" ), null);
				holder = new PlayerViewHolder();
				holder.playerImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(DKNearActivity.this.activity,"playerImage"));
				holder.nameView = (TextView) convertView.findViewById(ResourceUtil.getViewId(DKNearActivity.this.activity,"playername"));
				holder.distanceView = (TextView) convertView.findViewById(ResourceUtil.getViewId(DKNearActivity.this.activity,"distance"));
				holder.boardImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(DKNearActivity.this.activity,"boardView"));
				holder.scoreView = (TextView) convertView.findViewById(ResourceUtil.getViewId(DKNearActivity.this.activity,"score"));
				holder.pkButton = (Button) convertView.findViewById(ResourceUtil.getViewId(DKNearActivity.this.activity,"dk_pk"));

				convertView.setTag(holder);
			} else {
				holder = (PlayerViewHolder) convertView.getTag();
			}
			holder.nameView.setText(player.getName());
			// The score text shows cover, or version when cover is empty.
			if (TextUtils.isEmpty(player.getCover())) {
				holder.scoreView.setText(player.getVersion());
			} else {
				holder.scoreView.setText(player.getCover());
			}
			holder.distanceView.setText(player.getSize());
			// The board image shows only when md5 is non-empty, and md5 also keys the avatar.
			if (TextUtils.isEmpty(player.getMd5())) {
				holder.boardImage.setVisibility(View.INVISIBLE);
			} else {
				holder.boardImage.setVisibility(View.VISIBLE);
			}
			// The tag records which md5 this possibly recycled image view was last bound to before
			// the avatar is requested.
			holder.playerImage.setTag(player.getMd5());
			ImageHelper.displayAvatar(player.getMd5(), holder.playerImage, true);
			// A new listener is set on each bind, so a recycled row's button always targets the
			// player shown now.
			holder.pkButton.setOnClickListener(new PkClickListener(this, holder, player));
			return convertView;
		}
	}

	class PlayerViewHolder {
		ImageView playerImage;
		TextView nameView;
		TextView scoreView;
		TextView distanceView;
		ImageView boardImage;
		Button pkButton;
	}

	void updateTiliBar(int number) {
		// Fills the first number images and empties the rest. number 3 fills images 0–2 and
		// empties 3–4; 0 or less empties all; 5 or more fills all.
		for(int i = 0 ; i < tiliImages.length ; i++) {
			if(i < number) {
				tiliImages[i].setImageResource(ResourceUtil.getDrawableId(activity,"dk_tili_yes")) ;
			} else {
				tiliImages[i].setImageResource(ResourceUtil.getDrawableId(activity,"dk_tili_no")) ;
			}
		}
	}
	
	protected BroadcastReceiver remindReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Shows the unread-message icon only for the REMIND_NEWMSG action and ignores other
			// actions.
			if (intent.getAction().equals(
					"com.bridetra.starcraft.intent.action.REMIND_NEWMSG")) {
				msgRemindIcon.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private void registerRemindReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.bridetra.starcraft.intent.action.REMIND_NEWMSG");
		activity.registerReceiver(remindReceiver, filter);
	}
	
	private void unregisterRemindReceiver() {
		if(remindReceiver != null) {
			activity.unregisterReceiver(remindReceiver);
		}
	}

	/**
	 * 根据状态更新脚步显示
	 * 
	 * @param v
	 *            footer
	 * @param idx
	 *            状态
	 */
	void updateFooterState(View v, byte idx) {
		// Same footer logic as the competition screen, but the state comes in as idx. A null
		// footer or an unknown state changes nothing.
		TextView hintV = null;
		View loadPV = null;
		if (v != null) {
			hintV = (TextView) v.findViewById(ResourceUtil.getViewId(this, "loading_text"));
			loadPV = v.findViewById(ResourceUtil.getViewId(this, "loading_progress"));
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
	boolean addUniquePlayers(Hashtable<String, Object> oldAppMap, List<AppItem> newApps) {
		// Duplicate ids are removed from newApps in place, and new ids are recorded. Map {a} with
		// newApps [a, b, b] ends as newApps [b] and map {a, b}. Returns true in every case.
		for (final Iterator<AppItem> it = newApps.iterator(); it.hasNext();) {
			final AppItem app = it.next();
			final String appId = app.getId();
			if (oldAppMap.containsKey(appId)) {
				it.remove();
				continue;
			}
			oldAppMap.put(appId, "");
		}
		return true;

	}

	/**
	 * String ids already shown, used by addUniquePlayers; the stored values are placeholders.
	 */
	Hashtable<String, Object> loadedPlayerIds = new Hashtable<String, Object>();
	
	final void loadNextPage() {
		if (requestId > 0) {
			//wait for last request complete incase of repeat request
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, ResourceUtil.getStringId(this, "alert_network_inavailble"), 0).show();
		} else {
			// The footer shows progress while the page at the current pageIndex loads;
			// NearLoadCallback handles the reply.
			updateFooterState(footerView, STATE_REFRESHING);
			CompeteApi.getInstance().fetchRange(competition.getTitle(),
				pageIndex, PAGE_SIZE, new NearLoadCallback(this));
		}
	}


	/**
	 * 加载、监听更多
	 */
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
				// A positive pkRecord time counts one more row. With 20 players, loading starts at
				// last visible position 21 when the time is positive, or at 20 when it is not.
				int total  = players.size() + (pkRecord.getTime() > 0 ?1 :0);
				if (lastItem == total) {
					//load more items
					loadNextPage();
				}
			}
		}
	};

	/**
	 * Registered with UserProfile at the end of initViews.
	 */
	private UserProfile.HitPointListener msgListener = new NearCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(activity, "dk_near"));
		backButton = (Button) findViewById(ResourceUtil.getViewId(activity, "near_comptition_back"));
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
		// Offline, the main sections and the list are hidden and initViews is skipped, so nothing
		// is requested and only the back button responds.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			//无网络连接
			((ImageView)findViewById(ResourceUtil.getViewId(activity, "noNet"))).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(ResourceUtil.getViewId(activity, "bottom_bg"))).setVisibility(View.INVISIBLE);
			((RelativeLayout)findViewById(ResourceUtil.getViewId(activity, "comptition_info"))).setVisibility(View.INVISIBLE);
			((RelativeLayout)findViewById(ResourceUtil.getViewId(activity, "tili"))).setVisibility(View.INVISIBLE);
			// The list is looked up here only so that it can be hidden.
			rankList = (ListView)findViewById(ResourceUtil.getViewId(activity, "myranklist"));
			rankList.setVisibility(View.INVISIBLE);
		} else {
			initViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
