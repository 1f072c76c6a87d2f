/*
 * Shows one competition's three paged lists on tabs, each a ListView with its own adapter, footer,
 * panel and page counter. Tab clicks in onClick swap the visible panel and, when that tab's
 * adapter is empty and the network is up, request its first page of FREE_SIZE rows through
 * CompeteApi. Scrolling while a footer is on screen calls an asyncLoadMore method, which puts that
 * footer in REFRESH state and requests the next page. Load-more callbacks hand each page to a
 * result task on a worker thread, which appends the rows, advances the page counter, posts
 * messages to handler and resets pendingRequest.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.model.AppInfo;
import com.bridetra.starcraft.model.HomeResponse.ArticleEntry;
import com.bridetra.starcraft.model.HomeResponse.CardEntry;
import com.bridetra.starcraft.model.HomeResponse.RankEntry;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 排行页面
 *
 */
public class RankingListActivity extends DKBaseActivity implements OnClickListener,OnScrollListener{
	private Button sendPkButton;
	private Button receivePkButton;
	/**
	 * Each tab has an adapter, a footer view added to its ListView and a panel view. All three
	 * sets are built in initViews and stay null if the activity starts offline.
	 */
	SendAdapter sendAdapter;
	ReceiveAdapter receiveAdapter;
	RandomAdapter randomAdapter;
	View sendFooter;
	View receiveFooter;
	View randomFooter;
	Dialog loadingDialog;
	private Button randomPkButton;
	private Button backButton;
	private FrameLayout mFrame;
	private LayoutInflater mInflater;
	
	private ListView mRecieveList;
	private ListView mSendList;
	private ListView mRandomList;
	
	/**
	 * Set by onClick, so after any tab click exactly one of the three flags is true.
	 */
	public boolean isSendTabSelected;
	public boolean isReceiveTabSelected;
	public boolean isRandomTabSelected=false;
	/**
	 * The receive and send result tasks append to these lists from a worker thread. They are
	 * separate objects from the lists the adapters render.
	 */
	ArrayList<CardEntry> receiveItems = new ArrayList<CardEntry>();
	ArrayList<ArticleEntry> sendItems = new ArrayList<ArticleEntry>();
	ArrayList<RankEntry> randomItems = new ArrayList<RankEntry>();
	public static boolean loadingInProgress = false;
	ImageView noDataView;


	/**
	 * Static, so the id read from the intent in initViews is shared by every instance. Both the
	 * first-page and the load-more requests use it.
	 */
	public static String competitionId;
	public AppInfo competitionInfo;
	View sendPanel;
	View receivePanel;
	View randomPanel;
	/**
	 * Id of the load-more request in flight, or -1 when none; a value of 0 or below lets
	 * asyncLoadMore start a new one. It is volatile because result tasks reset it on a worker
	 * thread while the UI thread reads it. Being a single field, it blocks load-more on all three
	 * tabs while any one of them is waiting.
	 */
	volatile int pendingRequest = -1;
	/**
	 * 更新列表读取跟多的时候，的状态
	 */
	private static final byte REFRESH = 0;

	private static final byte RELEASE_TO_REFRESH = 1;

	private static final byte PULL_TO_REFRESH = 2;

	/**
	 * 获取到loading 条目
	 */
	private static final int RECEIVE_LIST_LOADED = 0x3e9;

	private static final int SEND_LIST_LOADED = 0x3ea;
	public static final int RANDOM_LIST_LOADED = 0x3eb;

	/**
	 * Compared against status numbers parsed from entry strings in the adapters. 3 marks a
	 * finished PK in both send and receive rows, and 2 marks a receive row that can be accepted.
	 */
	private static final int PK_FINISHED = 3;

	public static final int PK_READY = 2;

	public static final int PK_PRECHECK_PASS = 1;

	/**
	 * Rows requested per page by both the first-page and the load-more calls.
	 */
	private static final int FREE_SIZE = 20;
	/**
	 * Checked by all three asyncLoadMore methods: while it equals PULL_TO_REFRESH, no load-more
	 * starts on any tab. Its default of 0 equals REFRESH.
	 */
	private byte loadMoreRecieveState;
	private ImageView noNetView;

    /**
     * Each tab branch shows its own panel, hides the other two and disables its own button, so
     * clicking the selected tab again does nothing. The first page is fetched only while that
     * tab's adapter is empty, so returning to a tab that already has rows sends no request. These
     * first-page fetches use separate callback classes and leave pendingRequest untouched.
     */
    @Override
	public void onClick(View v) {
    	if(v==sendPkButton){
    		sendPanel.setVisibility(View.VISIBLE);
    		receivePanel.setVisibility(View.INVISIBLE);
    		randomPanel.setVisibility(View.INVISIBLE);
    		sendPkButton.setEnabled(false);
    		sendPkButton.setSelected(true);
			receivePkButton.setEnabled(true);
			receivePkButton.setSelected(false);
			randomPkButton.setEnabled(true);
			randomPkButton.setSelected(false);
			sendPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "competion_btncolor_ongoing")));
			randomPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
			receivePkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
			noNetView.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.INVISIBLE);
			mFrame.setVisibility(View.VISIBLE);
            isSendTabSelected = true;
            isReceiveTabSelected = false;
            isRandomTabSelected = false;
            if (sendAdapter.getCount() <= 0) {
            	if(NetworkUtil.isNetworkAvailable(activity)){
            		CompeteApi.getInstance().fetchAlt(
            				competitionId, sendPage,
            				FREE_SIZE, new PrimaryRankingCallback(this));
            	}else{
            		// When offline, the footer is hidden so isShown stays false and scrolling
            		// cannot trigger a load-more, and the no-network image replaces the list.
            		sendFooter.setVisibility(View.INVISIBLE);
            		noNetView.setVisibility(View.VISIBLE);
            	}
            }
    	}else if(v==receivePkButton){
    		receivePanel.setVisibility(View.VISIBLE);
    		sendPanel.setVisibility(View.INVISIBLE);
    		randomPanel.setVisibility(View.INVISIBLE);
    		receivePkButton.setEnabled(false);
			receivePkButton.setSelected(true);
			sendPkButton.setEnabled(true);
			sendPkButton.setSelected(false);
			randomPkButton.setEnabled(true);
			randomPkButton.setSelected(false);
			sendPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
			randomPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
			receivePkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "competion_btncolor_ongoing")));
			noDataView.setVisibility(View.INVISIBLE);
			mFrame.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.INVISIBLE);
            isSendTabSelected = false;
            isReceiveTabSelected = true;
            isRandomTabSelected = false;
            if (receiveAdapter.getCount() <= 0) {
            	if(NetworkUtil.isNetworkAvailable(activity)){
            		// The receive tab uses fetchExtra, the send tab fetchAlt and the random tab
            		// fetchDetailList, each with its own page counter.
            		CompeteApi.getInstance().fetchExtra(competitionId, receivePage, FREE_SIZE, new SecondaryRankingCallback(this));
            	}else{
            		receiveFooter.setVisibility(View.INVISIBLE);
            		noNetView.setVisibility(View.VISIBLE);
            	}
            }
    	}else if(v==randomPkButton){
    		randomPanel.setVisibility(View.VISIBLE);
    		sendPanel.setVisibility(View.INVISIBLE);
    		receivePanel.setVisibility(View.INVISIBLE);
    		randomPkButton.setEnabled(false);
			randomPkButton.setSelected(true);
    		sendPkButton.setEnabled(true);
			sendPkButton.setSelected(false);
			receivePkButton.setEnabled(true);
			receivePkButton.setSelected(false);
			sendPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
			randomPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "competion_btncolor_ongoing")));
			receivePkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
			noDataView.setVisibility(View.INVISIBLE);
			mFrame.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.INVISIBLE);
            isSendTabSelected = false;
            isReceiveTabSelected = false;
            isRandomTabSelected = true;
            if (randomAdapter.getCount() <= 0) {
            	if(NetworkUtil.isNetworkAvailable(activity)){
            		CompeteApi.getInstance().fetchDetailList(competitionId, randomPage, FREE_SIZE, new TertiaryRankingCallback(this));
            	}else{
            		randomFooter.setVisibility(View.INVISIBLE);
            		noNetView.setVisibility(View.VISIBLE);
            	}
            }
    	}else if(v==backButton){
    		finish();
    	} 
		
	}
	
	/**
	 * The back button is wired before the network check so it works even offline. Without a
	 * network, only the no-network image is shown and initViews is skipped, which leaves the tabs,
	 * lists and adapters unset. Nothing in this class calls initViews again later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(activity, "dk_message_land"));
		backButton = (Button)findViewById(ResourceUtil.getViewId(activity, "comptition_back"));
		backButton.setOnClickListener(this);
		noNetView = (ImageView) findViewById(ResourceUtil.getViewId(activity, "noNet"));
		if(!NetworkUtil.isNetworkAvailable(activity)){
    		noNetView.setVisibility(View.VISIBLE);
    	}else{
    		initViews();
    	}
	}
    
    /**
     * Sets a footer's label and progress view for a state, and tolerates a null footer or one
     * lacking either child. Example: state 2 (PULL_TO_REFRESH) shows pull_to_refresh_no_more_data
     * and hides the progress; state 0 (REFRESH) shows the refreshing label with the progress
     * visible. Any other byte leaves the footer unchanged.
     */
    void updateFooterState(View view,byte state){
    	TextView loadMoreView = null;
    	View v = null;
    	if(view!=null){
    		loadMoreView = (TextView) view.findViewById(ResourceUtil.getViewId(this,"loading_text"));
    		v = view.findViewById(ResourceUtil.getViewId(this,"loading_progress"));
    	}
    	if(PULL_TO_REFRESH==state){
    		if(loadMoreView!=null)
    			loadMoreView.setText(ResourceUtil.getStringId(this,"pull_to_refresh_no_more_data"));
    		if(v!=null){
    			v.setVisibility(View.GONE);
    		}
    	}else if(state==REFRESH){
    		if(loadMoreView!=null)
    			loadMoreView.setText(ResourceUtil.getStringId(this,"pull_to_refresh_refreshing_label"));
    		if(v!=null){
    			v.setVisibility(View.VISIBLE);
    		}
    	}else if(RELEASE_TO_REFRESH==state)	{
    		if(loadMoreView!=null)
    			loadMoreView.setText(ResourceUtil.getStringId(this,"pull_to_refresh_from_bottom_pull_label"));
    		if(v!=null)
    			v.setVisibility(View.GONE);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(NetworkUtil.isNetworkAvailable(activity)){
    		if (loadingDialog != null) {
        		loadingDialog.dismiss();
    		}
    	}
    }

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so the handler and
	 * the three load-more callbacks exist for the activity's whole life.
	 */
	Handler handler = new RankingListHandler(this);

	/**
	 * Each tab has one load-more callback object, reused for every page of that tab.
	 */
	private CompeteApi.CompeteCallback recievePageCallback = new ReceiveCallback(this);

	private CompeteApi.CompeteCallback sendPageCallback = new SendCallback(this);

	private CompeteApi.CompeteCallback randomPageCallback = new RankingRefreshCallback(this);

	/**
	 * Next page to request for each tab, starting at 1; a result task adds one after each
	 * non-empty page. Example: page 1 returns 20 receive rows, receivePage becomes 2, and the next
	 * load-more asks for page 2.
	 */
	int receivePage=1;
	int sendPage = 1;
	int randomPage = 1;

	/**
	 * Starts a load-more only when no request is pending and the no-more-data state is not set.
	 * Offline, it only shows a toast and leaves the footer as it was. The footer switches to
	 * REFRESH before the request, and the returned id is stored, so scroll events that follow are
	 * ignored until a callback sets pendingRequest back to -1.
	 */
	private void asyncLoadMoreRecieve() {
		if (pendingRequest <= 0 && loadMoreRecieveState != PULL_TO_REFRESH) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, ResourceUtil.getStringId(this,"alert_network_inavailble"), Toast.LENGTH_SHORT).show();
			} else {	
					updateFooterState(receiveFooter, REFRESH);
					pendingRequest = CompeteApi.getInstance().fetchExtra(RankingListActivity.competitionId, receivePage, FREE_SIZE,recievePageCallback);
			}
		}
	}

	/**
	 * Same gate and steps as asyncLoadMoreRecieve, for the send list with fetchAlt and
	 * sendPageCallback.
	 */
	private void asyncLoadMoreSend() {
		if (pendingRequest <= 0 && loadMoreRecieveState != PULL_TO_REFRESH) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, ResourceUtil.getStringId(this,"alert_network_inavailble"), Toast.LENGTH_SHORT).show();
			} else {
					updateFooterState(sendFooter, REFRESH);
					pendingRequest = CompeteApi.getInstance().fetchAlt(RankingListActivity.competitionId, sendPage, FREE_SIZE,sendPageCallback);
			}
		}
	}
	
	/**
	 * Same gate and steps as asyncLoadMoreRecieve, for the random list with fetchDetailList and
	 * randomPageCallback.
	 */
	private void asyncLoadMoreRandom() {
		if (pendingRequest <= 0 && loadMoreRecieveState != PULL_TO_REFRESH) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, ResourceUtil.getStringId(this,"alert_network_inavailble"), Toast.LENGTH_SHORT).show();
			} else {
					updateFooterState(randomFooter, REFRESH);
					pendingRequest = CompeteApi.getInstance().fetchDetailList(RankingListActivity.competitionId, randomPage, FREE_SIZE,randomPageCallback);
			}
		}
	}

	/**
	 * Load-more is driven from scroll state changes, so this callback does nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Runs for all three lists, and the footer checks decide which list loads more. isShown is
	 * false when a footer or any of its ancestors is not visible, so a footer inside the INVISIBLE
	 * panel of another tab cannot start a request.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (receiveFooter!=null && receiveFooter.isShown()) {
    		asyncLoadMoreRecieve();
        }
        Log.d("sendFooter",""+sendFooter.isShown());
        if (sendFooter!=null &&  sendFooter.isShown()) {
        	asyncLoadMoreSend();
            }
        if (randomFooter!=null &&  randomFooter.isShown()) {
        	asyncLoadMoreRandom();
            }
		
	}
	
	/**
	 * Reads competition_id from the launching intent, then builds each list once. The null checks
	 * on the list fields mean a second call keeps the existing lists and adapters. Each footer is
	 * added before setAdapter, the order that older ListView versions require for footers, and
	 * this activity becomes every list's scroll listener.
	 */
	public void initViews(){
    	sendPkButton = (Button) findViewById(ResourceUtil.getViewId(activity, "send_pk"));
    	receivePkButton = (Button) findViewById(ResourceUtil.getViewId(activity, "recieve_pk"));
    	randomPkButton = (Button) findViewById(ResourceUtil.getViewId(activity, "random_pk"));
    	mFrame = (FrameLayout)findViewById(ResourceUtil.getViewId(activity, "frame"));
    	noDataView = (ImageView) findViewById(ResourceUtil.getViewId(activity, "noData"));
        mInflater = getLayoutInflater();
        sendPanel = findViewById(ResourceUtil.getViewId(activity, "dk_send_list"));
        randomPanel = findViewById(ResourceUtil.getViewId(activity, "dk_random_list"));
        receivePanel = findViewById(ResourceUtil.getViewId(activity, "dk_recieve_list"));
        Intent intent = getIntent();
        competitionId = intent.getStringExtra("competition_id");
        if(mRecieveList==null){
    	mRecieveList = (ListView) findViewById(ResourceUtil.getViewId(activity, "recieve_list"));
        if(receiveFooter == null){
        	receiveFooter = getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "item_loading_bottom_game_list"), null);
        	mRecieveList.addFooterView(receiveFooter);
        	mRecieveList.setOnScrollListener(this);
        }        
		receiveAdapter = new ReceiveAdapter();
        mRecieveList.setAdapter(receiveAdapter);       
        }
        if(mSendList==null){
        mSendList = (ListView) findViewById(ResourceUtil.getViewId(activity, "send_list"));
        if(sendFooter == null){
        	sendFooter = getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "item_loading_bottom_game_list"), null);
        	mSendList.addFooterView(sendFooter);
        	mSendList.setOnScrollListener(this);
        }        
		sendAdapter = new SendAdapter();
        mSendList.setAdapter(sendAdapter);
        }
        if(mRandomList==null){
            mRandomList = (ListView) findViewById(ResourceUtil.getViewId(activity, "random_list"));
            if(randomFooter == null){
            	randomFooter = getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "item_loading_bottom_game_list"), null);
            	mRandomList.addFooterView(randomFooter);
            	mRandomList.setOnScrollListener(this);
            }        
    		randomAdapter = new RandomAdapter();
            mRandomList.setAdapter(randomAdapter);
        }
        sendPkButton.setOnClickListener(this);
        receivePkButton.setOnClickListener(this);
        randomPkButton.setOnClickListener(this);
        // performClick runs the send branch of onClick, so the send tab is shown first and its
        // first page is fetched when online.
        sendPkButton.performClick();
    	sendPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "competion_btncolor_ongoing")));
    	randomPkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
    	receivePkButton.setTextColor(getResources().getColor(ResourceUtil.getColorId(activity, "select_btn_unchose")));
	}
	/**
	 * Renders ArticleEntry rows from itemList, which setItems replaces by reference. The send
	 * result task appends to the activity's sendItems, not to this list. getItem returns null and
	 * getItemId returns 0, so rows are reached only by position inside getView.
	 */
	class SendAdapter extends BaseAdapter {
		final RankingListActivity host = RankingListActivity.this;

		ArrayList<ArticleEntry> itemList = new ArrayList<ArticleEntry>();

		/**
		 * @return the itemList
		 */
		public ArrayList<ArticleEntry> getItemList() {
			return itemList;
		}

		/**
		 * @param itemList
		 *            the itemList to set
		 */
		public void setItems(ArrayList<ArticleEntry> itemList) {
			this.itemList = itemList;
		}

		@Override
		public int getCount() {
			return itemList.size();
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
			ArticleEntry item = itemList.get(position);
			SendViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtil.getLayoutId(activity, "dk_senditem"), null);
				holder = new SendViewHolder();
				holder.item1Layout = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(activity, "send_item1"));
				holder.item2Layout = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(activity, "send_item2"));
				holder.opponentImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(activity, "dk_opponent_image"));
				holder.mineImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(activity, "dk_my_image"));
				holder.opponentNickname1 = (TextView) convertView.findViewById(ResourceUtil.getViewId(activity, "opponentNickname1"));
				holder.myNickname = (TextView) convertView.findViewById(ResourceUtil.getViewId(activity, "myNickname"));
				holder.myScore = (TextView) convertView.findViewById(ResourceUtil.getViewId(activity, "myScore"));
				holder.opponentPhoto = (ImageView) convertView.findViewById(ResourceUtil.getViewId(activity, "opponentImage"));
				holder.boardImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(activity, "boardView"));
				holder.opponentNickname2 = (TextView) convertView.findViewById(ResourceUtil.getViewId(activity, "opponentNickname2"));
				holder.pkbutton = (Button) convertView.findViewById(ResourceUtil.getViewId(activity, "pk_seeResult"));
				convertView.setTag(holder);
			} else {
				holder = (SendViewHolder) convertView.getTag();
			}
			// Integer.parseInt throws NumberFormatException when the summary is null or not a
			// number, so each entry needs a numeric status.
			int status = Integer.parseInt(item.getSummary());
			// Status 1 shows the second layout with both avatars, the user's own nickname and head
			// image from UserProfile, and the entry content as the score. Status PK_FINISHED shows
			// the first layout with a result button bound to this entry. Only these two statuses
			// update the row.
			if (status == 1) {
				holder.item1Layout.setVisibility(View.INVISIBLE);
				holder.item2Layout.setVisibility(View.VISIBLE);
				holder.opponentImage.setVisibility(View.VISIBLE);
				holder.mineImage.setVisibility(View.VISIBLE);
				ImageHelper.displayAvatar(UserProfile.getInstance().getUserHead(), holder.mineImage, true);
				holder.myNickname.setText(UserProfile.getInstance().getNickName());
				holder.myScore.setText(item.getContent());
				ImageHelper.displayAvatar(item.getBrief(), holder.opponentImage, true);
				holder.opponentNickname2.setText(item.getLabel());
			} else if (status == PK_FINISHED) {
				holder.item2Layout.setVisibility(View.INVISIBLE);
				holder.item1Layout.setVisibility(View.VISIBLE);
				holder.opponentImage.setVisibility(View.INVISIBLE);
				holder.mineImage.setVisibility(View.INVISIBLE);
				// The board image is shown only when the brief is non-empty; the same string also
				// feeds the opponent's avatar.
				if(TextUtils.isEmpty(item.getBrief())){
					holder.boardImage.setVisibility(View.INVISIBLE);
				} else {
					holder.boardImage.setVisibility(View.VISIBLE);
				}
				ImageHelper.displayAvatar(item.getBrief(), holder.opponentPhoto, true);
				holder.opponentNickname1.setText(item.getLabel());
				holder.pkbutton.setOnClickListener(new RankingDetailClickListener(this,item));
			}
			return convertView;
		}

	}

	/**
	 * Caches a send row's child views on the row through setTag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class SendViewHolder {
		ImageView opponentImage;
		ImageView mineImage;
		ImageView opponentPhoto;
		ImageView boardImage;
		TextView opponentNickname1;
		TextView opponentNickname2;
		TextView myNickname;
		TextView myScore;
		Button pkbutton;
		RelativeLayout item1Layout;
		RelativeLayout item2Layout;
	}

	
	/**
	 * Renders CardEntry rows. As in SendAdapter, setItems swaps the list by reference and rows are
	 * read only by position.
	 */
	class ReceiveAdapter extends BaseAdapter {
		final RankingListActivity host = RankingListActivity.this;

		ArrayList<CardEntry> recieveItemList = new ArrayList<CardEntry>();

		/**
		 * @return the itemList
		 */
		public ArrayList<CardEntry> getItemList() {
			return recieveItemList;
		}

		/**
		 * @param itemList
		 *            the itemList to set
		 */
		public void setItems(ArrayList<CardEntry> itemList) {
			this.recieveItemList = itemList;
		}

		@Override
		public int getCount() {
			return recieveItemList.size();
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
			ReceiveViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtil.getLayoutId(activity, "dk_recieve_item"), null);
				holder = new ReceiveViewHolder();
				holder.personalImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(activity, "playerImage"));
				holder.boardImage = (ImageView) convertView.findViewById(ResourceUtil.getViewId(activity, "boardView"));
				holder.opponentName = (TextView) convertView.findViewById(ResourceUtil.getViewId(activity, "opponentname"));
				holder.opponentScore = (TextView) convertView.findViewById(ResourceUtil.getViewId(activity, "opponentScore"));
				holder.pkbutton = (Button) convertView.findViewById(ResourceUtil.getViewId(activity, "acceptPK"));
				convertView.setTag(holder);
			} else {
				holder = (ReceiveViewHolder) convertView.getTag();
			}
			CardEntry item = recieveItemList.get(position);
			// 4 and 0 are View.INVISIBLE and View.VISIBLE, so the board shows only when getDate,
			// which also feeds the avatar, is non-empty.
			if(TextUtils.isEmpty(item.getDate())){
				holder.boardImage.setVisibility(4);
			} else {
				holder.boardImage.setVisibility(0);
			}
			ImageHelper.displayAvatar(item.getDate(), holder.personalImage, true);
			holder.opponentName.setText(item.getTime());
			holder.opponentScore.setText(item.getFooter());
			// getUrl must hold a number or parseInt throws. PK_READY (2) gives an accept button
			// and PK_FINISHED (3) a see-result button, each with a listener bound to this entry.
			// Any other value leaves the button as it was last set.
			int status = Integer.parseInt(item.getUrl());
			switch(status){
			case PK_READY:
				holder.pkbutton.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_selector_acceptpk"));
				holder.pkbutton.setOnClickListener(new PowerRecoveryClickListener(this,item));
				break;
			case PK_FINISHED:
				holder.pkbutton.setBackgroundResource(ResourceUtil.getDrawableId(activity, "dk_selector_seeresult"));
				holder.pkbutton.setOnClickListener(new CompetitionDetailClickListener(this,item));
			}
			return convertView;
		}
		
		
	}

	/**
	 * Caches a receive row's child views through setTag.
	 */
	class ReceiveViewHolder {
		ImageView personalImage;
		ImageView boardImage;
		TextView opponentName;
		TextView opponentScore;
		Button pkbutton;
	}
	
	/**
	 * Renders RankEntry rows that pair the current user with an opponent, whose name comes from
	 * getTitle and whose avatar comes from getRank.
	 */
	class RandomAdapter extends BaseAdapter {
		final RankingListActivity host = RankingListActivity.this;
		ArrayList<RankEntry> randomList = new ArrayList<RankEntry>();
		public ArrayList<RankEntry> getRandomItemList() {
			return randomList;
		}

		public void setItems(ArrayList<RankEntry> randomItems) {
			this.randomList = randomItems;
		}

		@Override
		public int getCount() {
			return randomList.size();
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
			RankEntry randomItem = randomList.get(position);
			RandomViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(ResourceUtil.getLayoutId(activity, "dk_random_item"), null);
				holder = new RandomViewHolder();
				holder.myPhoto = (ImageView)convertView.findViewById(ResourceUtil.getViewId(activity, "myPhoto"));
				holder.myNickname = (TextView)convertView.findViewById(ResourceUtil.getViewId(activity, "myNickname"));
				holder.opponentPhoto = (ImageView)convertView.findViewById(ResourceUtil.getViewId(activity, "opponentPhoto"));
				holder.opponentNickname = (TextView)convertView.findViewById(ResourceUtil.getViewId(activity, "opponentNickname"));
				holder.myVictoryButton = (Button)convertView.findViewById(ResourceUtil.getViewId(activity, "my_pk_victory"));
				holder.opponentVictoryButton = (Button)convertView.findViewById(ResourceUtil.getViewId(activity, "opponent_pk_victory"));
				holder.pkAward = (TextView)convertView.findViewById(ResourceUtil.getViewId(activity, "pk_award"));
				holder.pkAward2 = (TextView)convertView.findViewById(ResourceUtil.getViewId(activity, "pk_award2"));
				holder.myAwardLayout = (RelativeLayout)convertView.findViewById(ResourceUtil.getViewId(activity, "my_awardRelative"));
				holder.opponentAwardLayout= (RelativeLayout)convertView.findViewById(ResourceUtil.getViewId(activity, "opponent_awardRelative"));
				convertView.setTag(holder);
			} else {
				holder = (RandomViewHolder) convertView.getTag();
			}
			int level = randomItem.getLevel();
			// Both buttons are made visible first because the last branch below may have hidden
			// them on a recycled row.
			holder.myVictoryButton.setVisibility(View.VISIBLE);
			holder.opponentVictoryButton.setVisibility(View.VISIBLE);
			// Level 1 shows the user's award side with a join listener, and level 0 shows the
			// opponent's side with an enroll listener. Any other level hides both buttons and
			// leaves the award layouts as they were.
			if(level==1){
				holder.myAwardLayout.setVisibility(View.VISIBLE);
				holder.opponentAwardLayout.setVisibility(View.INVISIBLE);
				holder.myVictoryButton.setOnClickListener(new CompetitionJoinClickListener(this,randomItem));
			} else if(level==0){
				holder.myAwardLayout.setVisibility(View.INVISIBLE);
				holder.opponentAwardLayout.setVisibility(View.VISIBLE);
				holder.opponentVictoryButton.setOnClickListener(new CompetitionEnrollClickListener(this,randomItem));
			} else {
				holder.myVictoryButton.setVisibility(View.INVISIBLE);
				holder.opponentVictoryButton.setVisibility(View.INVISIBLE);
			}
			holder.myNickname.setText(UserProfile.getInstance().getNickName());
			ImageHelper.displayAvatar(UserProfile.getInstance().getUserHead(), holder.myPhoto, true);
			holder.opponentNickname.setText(randomItem.getTitle());
			ImageHelper.displayAvatar(randomItem.getRank(), holder.opponentPhoto, true);
			return convertView;
		}

	}

	class RandomViewHolder {
		ImageView myPhoto;
		ImageView opponentPhoto;
		TextView myNickname;
		TextView opponentNickname;
		TextView pkAward;
		TextView pkAward2;
		Button myVictoryButton;
		Button opponentVictoryButton;
		RelativeLayout myAwardLayout;
		RelativeLayout opponentAwardLayout;
	}


}
