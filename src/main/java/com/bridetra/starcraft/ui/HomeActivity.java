/*
 * Shows the home screen: a swipeable pager with one page per match from the competition data in
 * the launching intent, a row of dot indicators, one shared competition button, and avatar and
 * awards buttons. onCreate binds the views, reads the photo flag and the button colours, then
 * populateCompetitions builds one page per match, each tagged with its PkMatch, plus the dots. The
 * adapter binds a page's widgets when the pager instantiates it. The page listener keeps
 * currentIndex, the dots and the shared button in step. Clicks route by MatchState to the nearby
 * screen, the competition screen or a join request.
 */
package com.bridetra.starcraft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.starcraft.competition.CompetitionJoiner;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.model.PkMatch.MatchState;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.RoundCornerImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class HomeActivity extends DKBaseActivity implements View.OnClickListener {
	
	private ViewPager competitionPager;
	private LinearLayout indicatorViewGroup;
	/**
	 * One dot per page, in page order; populateCompetitions builds them and the page listener
	 * restyles them.
	 */
	private ImageView[] indicators;
	private TextView competitionButton;
	private ImageView avatarView;
	private View awardsButton;
	private View logoView;
	private ImageView remindIcon;
	
	private ArrayList<View> pageViews;
	/**
	 * Chooses the photo layout or the text layout for every page. onCreate replaces this default
	 * from NetworkUtil before any page is built, and instantiateItem reads it again when binding.
	 */
	private boolean usePhotoBoard = true;
	private DKCompetitionsData competitionData;
	/**
	 * Text colours for the shared button, one for ongoing states and one for not-started matches.
	 * Both are loaded in onCreate before the first updateCompetitionButton call.
	 */
	private int competionColor, unstartColor;
	/**
	 * Index of the selected page, and also the index into the event list. This works because
	 * pageViews is built in the same order as that list.
	 */
	private int currentIndex = 0;
	
	private DisplayImageOptions options;
	/**
	 * Avatar URL drawn in onCreate; onResume compares the profile's current URL against it to
	 * decide whether to redraw.
	 */
	private String avatarUrl = "";
	
	
	private void openCompetition(PkMatch competition) {
		
		// The match is handed over through a static field on DKCompetitionActivity, not an intent
		// extra, so it has to be set before the activity starts.
		DKCompetitionActivity.currentCompetition = competition;
		HomeActivity.this.startActivityByClass(DKCompetitionActivity.class);
	}
	
	/**
	 * Restyles the shared button for the match at currentIndex. A not-started match gets the
	 * unstart colour and a countdown from its subtitle. The subtitle is split on '-' into numbers,
	 * and unparsable parts become -1; a first number of 0 selects the hours-and-minutes form, 1
	 * the days-and-hours form. Example: "0-3-25" appends 3时25分, and "1-2-5" appends 2天5时. Ongoing
	 * matches without a score read 查看详情 and all other states 开始比赛, both enabled in the ongoing
	 * colour.
	 */
	private void updateCompetitionButton() {
		
		PkMatch match = competitionData.getEventList().get(currentIndex);
		MatchState state = match.getMatchState();
		if (state == MatchState.UNSTART) { // 未开始
			competitionButton.setTextColor(unstartColor);
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("距离比赛开始还有");
			String subtitle = match.getSubtitle();
			if (!TextUtils.isEmpty(subtitle)) {
				String[] array = subtitle.split("-");
				int[] timeArray = new int[array.length];
				for (int i = 0; i < array.length; i++) {
					try {						
						timeArray[i] = Integer.parseInt(array[i]);
					} catch (Exception e) {
						timeArray[i] = -1; // default
					}
				}
				if (timeArray[0] == 0) { // 小时
					sBuilder.append(""+ timeArray[1] + "时" + timeArray[2] + "分");
				} else if (timeArray[0] == 1) { // 天
					sBuilder.append(""+ timeArray[1] + "天" + timeArray[2] + "时");
				}
				competitionButton.setText(sBuilder.toString());
				// The countdown is display-only, so the button is disabled here; the ongoing
				// branches enable it again when the user swipes to a started match.
				competitionButton.setEnabled(false);
			}
		} else if (state == MatchState.NONPK_ONGO_NOSCORE || 
				state == MatchState.PK_ONGOING_NOSCORE) { // 进行中没成绩
			competitionButton.setText("查看详情");
			competitionButton.setTextColor(competionColor);
			competitionButton.setEnabled(true);
		} else { // 进行中有成绩
			competitionButton.setText("开始比赛");
			competitionButton.setTextColor(competionColor);
			competitionButton.setEnabled(true);
		}
	}
	
	private void showCompetitionDialog(PkMatch competition) {
		
		DialogFactory.createPkRuleDialog(HomeActivity.this,
				competition).show();
	}
	
	private void openNearby(PkMatch competition) {
		
		// Unlike openCompetition, the nearby screen receives its match as a serializable extra
		// under the key "competition".
		Intent intent =new Intent(HomeActivity.this, DKNearActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("competition", competition);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Package-level entry points that forward to the private helpers, so other classes in this
	 * package can open screens on a given HomeActivity.
	 */
	static void openCompetition(HomeActivity activity, PkMatch competition) {
		activity.openCompetition(competition);
	}

	static void openNearby(HomeActivity activity, PkMatch competition) {
		activity.openNearby(competition);
	}

	static void showCompetitionDialog(HomeActivity activity, PkMatch competition) {
		activity.showCompetitionDialog(competition);
	}

	/**
	 * Opens the competition screen for its match whatever the state; the text layout wires it only
	 * for matches that have started.
	 */
	private class CompetitionOpenListener implements View.OnClickListener {
		private PkMatch competition;
		
		public CompetitionOpenListener(PkMatch match) {
			
			competition = match;
		}

		@Override
		public void onClick(View v) {
			openCompetition(competition);
		}
	}
	
	/**
	 * Handles taps on a photo page's big picture. PK matches, scored or not, open the nearby
	 * screen, and a non-PK match without a score opens the competition screen. Any other state
	 * does nothing.
	 */
	private class CompetitionClickListener implements View.OnClickListener {
		private PkMatch competition;
		
		public CompetitionClickListener(PkMatch match) {
			competition = match;
		}

		@Override
		public void onClick(View v) {
			MatchState state = competition.getMatchState();
			if (state == MatchState.PK_ONGOING_NOSCORE || 
					state == MatchState.PK_ONGOING_SCORE) {
				
				openNearby(competition);
			} else if (state == MatchState.NONPK_ONGO_NOSCORE) {
				
				openCompetition(competition);
			}
		}
	}
	
	/**
	 * Handles the photo page's detail button, which instantiateItem wires only outside the two
	 * ongoing no-score states. A scored PK match opens the nearby screen and a scored non-PK match
	 * the competition screen. Anything else, such as a not-started match, also opens the nearby
	 * screen.
	 */
	private class HomeCompetitionClickListener implements View.OnClickListener {
		private PkMatch competition;
		
		public HomeCompetitionClickListener(PkMatch match) {
			competition = match;
		}

		@Override
		public void onClick(View v) {
			MatchState state = competition.getMatchState();
			if (state == MatchState.PK_ONGOING_SCORE ||
					state == MatchState.NONPK_ONGO_SCORE) { // 进行中有成绩
				if (state == MatchState.PK_ONGOING_SCORE) {
					
					openNearby(competition);
				} else {
					
					openCompetition(competition);
				}
			} else {
				openNearby(competition);
			}
		}
	}
	
	/**
	 * Only page selection matters here; the scroll callbacks are left empty.
	 */
	private class CompetitionPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int index) {
			currentIndex = index;
			
			int length = indicators.length;
			// Marks the selected dot focused and every other dot plain. For three pages with index
			// 1, dots 0 and 2 get the plain shape and dot 1 the focused one.
			for (int i = 0; i < length; i++) {
				indicators[index].setBackgroundResource(
						ResourceUtil.getDrawableId(HomeActivity.this, "shape_page_indicator_focused_new"));
				if (index != i) {
					indicators[i].setBackgroundResource(
							ResourceUtil.getDrawableId(HomeActivity.this, "shape_page_indicator_new"));
				}
			}
			
			// Plays the "gradually" animation on the shared button as its text and colour switch
			// to the newly selected match.
			Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, 
					ResourceUtil.getAnimId(HomeActivity.this, "gradually"));
			competitionButton.startAnimation(animation);
			updateCompetitionButton(); // 更新比赛按钮状态
		}
	}
	
	/**
	 * Serves the prebuilt views in pageViews, and each view is its own key object. That is why
	 * isViewFromObject compares by identity and destroyItem only detaches the view, keeping it for
	 * later reuse.
	 */
	class CompetitionPagerAdapter extends PagerAdapter {
		final HomeActivity homeActivity = HomeActivity.this;

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public int getCount() {
			
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			
			// populateCompetitions attached the match as the view's tag. Binding runs every time
			// the pager instantiates this page, so listeners and visibility are set again on each
			// reuse.
			View view = pageViews.get(arg1);
			PkMatch match = (PkMatch)view.getTag();
			
			if (usePhotoBoard) { // 显示图片
				
				RoundCornerImageView bigPic = (RoundCornerImageView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "competition_bigpic"));				
				Button competitionButton = (Button) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "btn_viewdetail"));
				LinearLayout rankLayout = (LinearLayout) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "myrank_layout"));
				
				bigPic.setOnClickListener(new CompetitionClickListener(match));
				if (match != null) {
					ImageHelper.displayBigImage(match.getEndTime(), bigPic);
				}
				
				MatchState state = match.getMatchState();
				if (state == MatchState.NONPK_ONGO_NOSCORE || state == MatchState.PK_ONGOING_NOSCORE) { // 进行中没成绩 不显示
					competitionButton.setVisibility(View.INVISIBLE);
				} else { // 设置点击事件
					competitionButton.setOnClickListener(new HomeCompetitionClickListener(match));
				}
				if (state == MatchState.NONPK_ONGO_SCORE || 
						state == MatchState.PK_ONGOING_SCORE) { // 显示我的排名
					TextView rankText = (TextView) 
							view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "myrank"));
					rankText.setText(match.getScore() + "/" + match.getRemainingTime());
				} else {
					rankLayout.setVisibility(View.INVISIBLE);
				}
			} else { // 显示文本
				
				TextView title = (TextView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "tv_competition_title"));
				TextView rankText = (TextView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "tv_myrank"));
				TextView times = (TextView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "competition_times"));
				TextView awardDesc = (TextView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "competition_awarddesc"));
				TextView ruleText = (TextView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "competition_rules"));
				
				title.setText(match.getDescription());
				// The rank line appears only for a positive score; zero or below hides it with
				// GONE, so it takes no space.
				if (match.getScore() > 0) {
					
					rankText.setText("我的排名：" + match.getScore() + "/" + match.getRemainingTime());
				} else {
					rankText.setVisibility(View.GONE);
				}
				times.setText(match.getImageUrl());
				awardDesc.setText(match.getAvatar());
				ruleText.setText(match.getStartTime());
				// Lets long rule text scroll inside its TextView instead of being cut off.
				ruleText.setMovementMethod(ScrollingMovementMethod.getInstance());
				
				TextView competitionButton = (TextView) 
						view.findViewById(ResourceUtil.getViewId(HomeActivity.this, "btn_view_competion_detail"));
				if (match.getMatchState() == MatchState.UNSTART) { // 未开始 没有事件
					competitionButton.setVisibility(View.INVISIBLE);
				} else {
					competitionButton.setOnClickListener(new CompetitionOpenListener(match));
				}
			}
			
			((ViewPager) arg0).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			
			// No pager state is saved; pages are rebuilt from the intent data whenever onCreate
			// runs.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
	}
	
	/**
	 * Inflates one page per match in list order, picking the layout from usePhotoBoard, and tags
	 * each page with its match. It then adds one dot per page, with the first focused to match the
	 * pager's initial page. The adapter and page listener are installed last, and
	 * updateCompetitionButton then makes the shared button reflect page 0.
	 */
	@SuppressWarnings("unchecked")
	public void populateCompetitions(DKCompetitionsData data) {
		
		ArrayList<PkMatch> competitions = data.getEventList();
		int size = competitions.size();
		
		// initiate all views in competitions
		LayoutInflater inflate = getLayoutInflater();
		pageViews = new ArrayList<View>();
		View view;
		for (int i = 0; i < size; i++) {
			int photoId = ResourceUtil.getLayoutId(this, "layout_competition_photoboard");
			int textId = ResourceUtil.getLayoutId(this, "layout_competition_info");
			int layoutId = usePhotoBoard ? photoId : textId;
			view = inflate.inflate(layoutId, null);
			view.setTag(competitions.get(i));
			pageViews.add(view);
		}
		
		// initialize indicator and competition button status
		indicators = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(HomeActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(25, 25));
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams( 
					25, 25);
			// 设置ImageView在LinearLayout里面的边距
			lp.setMargins(10, 10, 10, 10);
			
			indicators[i] = imageView;
	
			if (i == 0) { // default page
				indicators[i].setBackgroundResource(
						ResourceUtil.getDrawableId(HomeActivity.this, "shape_page_indicator_focused_new")
						);
			} else {
				indicators[i].setBackgroundResource(
						ResourceUtil.getDrawableId(HomeActivity.this, "shape_page_indicator_new"));
			}
			
			// addView with lp replaces the 25-by-25 params set on the image view above, so the
			// 10-pixel margins take effect.
			indicatorViewGroup.addView(indicators[i], lp);
		}
		// indicator init end
		
		competitionPager.setAdapter(new CompetitionPagerAdapter());
		competitionPager.setOnPageChangeListener(new CompetitionPageListener());
		updateCompetitionButton();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getLayoutId(this, "layout_home"));
		
		Intent intent = this.getIntent();
		// The whole screen is driven by this extra: populateCompetitions reads its event list
		// directly, so the launching intent has to supply it.
		competitionData = (DKCompetitionsData)intent.getSerializableExtra("competition_data");
		
		awardsButton = findViewById(ResourceUtil.getViewId(this, "btnAwards"));
		competitionPager = (ViewPager) findViewById(
				ResourceUtil.getViewId(this, "competitions"));
		indicatorViewGroup = (LinearLayout) findViewById(
				ResourceUtil.getViewId(this, "viewGroup"));
		competitionButton = (TextView)findViewById(
				ResourceUtil.getViewId(this,"btn_competition"));
		avatarView = (ImageView)findViewById(
				ResourceUtil.getViewId(this,"btn_avatar"));
		logoView = findViewById(
				ResourceUtil.getViewId(this, "dk_logo"));
		remindIcon = (ImageView)findViewById(
				ResourceUtil.getViewId(this, "award_remindicon"));
		
		awardsButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		competitionButton.setOnClickListener(this);
		
		// 加载头像
		String head = UserProfile.getInstance().getUserHead();
		avatarUrl = head;
		if(!TextUtils.isEmpty(head)) {
			ImageHelper.displayAvatar(head, avatarView, false);
		}
		
		// The flag and both colours have to be read before populateCompetitions. It inflates
		// layouts by the flag and colours the shared button straight away.
		usePhotoBoard = NetworkUtil.shouldShowPhotos(this);
		competionColor = getResources().getColor(
				ResourceUtil.getColorId(this, "competion_btncolor_ongoing"));
		unstartColor = getResources().getColor(
				ResourceUtil.getColorId(this, "competion_btncolor_unstart"));
		populateCompetitions(competitionData);
		
		options = ImageHelper.buildMemoryOptions(true, 
				ResourceUtil.getDrawableId(this, "dk_default_big"));		
	}

	/**
	 * The shared button acts on the match at currentIndex. PK matches go to the nearby screen, and
	 * a non-PK match without a score goes to the competition screen. A scored non-PK match goes
	 * through CompetitionJoiner.join, and a not-started match does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == awardsButton) {
			Intent intent=new Intent();
			intent.setClass(this, AllAwardListActivity.class);
			startActivity(intent);
		} else if (v == avatarView) {			
			startActivity(new Intent(this, PersonActivity.class));
		} else if (v == competitionButton) {
			PkMatch match = competitionData.getEventList().get(currentIndex);
			MatchState state = match.getMatchState();
			
			if (state == MatchState.PK_ONGOING_NOSCORE ||
					state == MatchState.PK_ONGOING_SCORE) {
				
				openNearby(match);
			} else if (state == MatchState.NONPK_ONGO_NOSCORE) {
				
				openCompetition(match);
			} else if(state ==  MatchState.NONPK_ONGO_SCORE) {
				
				new CompetitionJoiner(HomeActivity.this).join(match);
				
			} else if (state == MatchState.UNSTART) { // 未开始，不处理
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The logo is visible only while the activity is resumed; onPause hides it again.
		logoView.setVisibility(View.VISIBLE);
		
		String head = UserProfile.getInstance().getUserHead();
		// Redraws only when the profile now has a non-empty URL that differs from the one drawn in
		// onCreate, so the avatar is not reloaded on every resume.
		if(!TextUtils.isEmpty(head) && !avatarUrl.equals(head)) {
			ImageHelper.displayAvatar(head, avatarView, false);
		}
		
		int status = UserProfile.getInstance().getAwardFlag();
		// An award flag of exactly 1 shows the reminder icon; any other value hides it but keeps
		// its layout space.
		if(status == 1) {
			remindIcon.setVisibility(View.VISIBLE);
		} else {			
			remindIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		logoView.setVisibility(View.INVISIBLE);
	}
}
