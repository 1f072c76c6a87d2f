/*
 * A ListView with pull-down-to-refresh in a header and pull-up-to-load-more in a footer, each
 * hidden by negative padding equal to its measured height. onTouchEvent runs a state machine
 * (done, pull, release, busy) driven by the distance dragged since touch-down. It calls
 * updateHeader or updateFooter to change the arrow, tips and progress bar, and it calls the
 * listener when the finger lifts in release. onScroll and onScrollStateChanged track the top and
 * bottom positions that gate each gesture. Callers set a listener, enable a direction and call
 * finishRefresh when loading ends.
 */
package com.bridetra.starcraft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.starcraft.util.ResourceUtil;

import java.util.Date;

public class PullRefreshListView extends ListView implements OnScrollListener {
	private static final int STATE_RELEASE = 0;// 松开刷新
	private static final int STATE_PULL = 1;// 下拉可以刷新
	private static final int STATE_REFRESHING = 2;// 刷新中
	private static final int STATE_DONE = 3;// 刷新完成
	/**
	 * STATE_BUSY has the same value as STATE_REFRESHING, so both names mean one state. The code
	 * uses this name for the state entered when a release calls the listener.
	 */
	private static final int STATE_BUSY = 2;
	private static final int STATE_LOADING = 4;// 加载中
	private OnRefreshListener listener;
	/**
	 * hasListener gates all touch handling and is set by setOnRefreshListener even for a null
	 * listener. touching records that a DOWN was seen, so MOVE events before it change nothing.
	 */
	private boolean hasListener, touching;
	private boolean pullUpEnabled = false;// 向上翻
	private boolean pullDownEnabled = false;// 向下翻
	private Context context;
	private RotateAnimation rotateUp, rotateDown;
	private LayoutInflater inflater;
	private ImageView headArrow, footArrow;
	private LinearLayout headerView, footerView;
	private ProgressBar headProgress, footProgress;
	private TextView headTipsView, footTipsView;
	/**
	 * startY is the y recorded at touch-down. Drags are measured against it and halved, so a panel
	 * moves half as far as the finger.
	 */
	private int startY, footerHeight, headerHeight;
	// 向上翻过为true，否则为false。主要用于状态为“松开更新”时要显示“下拉以刷新”所使用。
	private boolean flipped;
	/**
	 * These mark which panel the current gesture acts on. MOVE sets one and clears the other; UP,
	 * CANCEL and finishRefresh then update only the marked panel.
	 */
	private boolean footerPending = false, headerPending = false;
	// 第一个可见的Item的位置
	private int firstVisibleItem;
	// 是否在最底部
	private boolean atBottom = false;
	private int state = STATE_DONE;// 默认是已经刷新完成

	public void applyAdapter(BaseAdapter adapter) {
		new Date().toLocaleString();
		super.setAdapter(adapter);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// init needs the stored context, because it inflates the header and footer with it.
		init();
	}

	public PullRefreshListView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 初始化ListView的Header、Footer和动画。
	 */
	private void init() {

		// A zero cache color hint is transparent, so the list background shows through while
		// scrolling.
		setCacheColorHint(0);
		inflater = LayoutInflater.from(context);
		// Inflating with a null root leaves the panel with no layout params, which measureView
		// handles.
		headerView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "dk_rank_headview"), null);
		footerView = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "dk_rank_footview"), null);

		// The panels must be inflated before these look up their children. Header and footer are
		// added here, ahead of any adapter.
		initHeader();

		initFooter();

		initAnimations();
		// The list is its own scroll listener. A later setOnScrollListener call would replace it
		// and stop the top and bottom tracking.
		setOnScrollListener(this);
	}

	/**
	 * 初始化ListView的Header，并设置参数。
	 */
	private void initHeader() {
		// 初始化header
		headArrow = (ImageView) headerView.findViewById(ResourceUtil.getViewId(context, "head_arrowImageView"));
		headArrow.setMinimumWidth(70);
		headArrow.setMinimumHeight(50);
		headProgress = (ProgressBar) headerView.findViewById(ResourceUtil.getViewId(context, "head_progressBar"));
		headTipsView = (TextView) headerView.findViewById(ResourceUtil.getViewId(context, "head_tipsTextView"));

		// The panel is measured before layout so that its height is known for the hiding padding.
		// For example, an 80 px header gets top padding -80 and sits fully above the list.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

		// 填充数据
		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		headerView.invalidate();

		// Added as a non-selectable row with no data object.
		addHeaderView(headerView, null, false);
	}

	/**
	 * 初始化ListView的Footer，并设置参数。
	 */
	private void initFooter() {
		// 初始化footer
		footArrow = (ImageView) footerView.findViewById(ResourceUtil.getViewId(context, "foot_arrowImageView"));
		footArrow.setMinimumWidth(70);
		footArrow.setMinimumHeight(50);
		footProgress = (ProgressBar) footerView.findViewById(ResourceUtil.getViewId(context, "foot_progressBar"));
		footTipsView = (TextView) footerView.findViewById(ResourceUtil.getViewId(context, "foot_tipsTextView"));

		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();

		// 填充数据
		footerView.setPadding(0, 0, 0, -1 * footerHeight);

		footerView.invalidate();

		addFooterView(footerView, null, false);

	}

	/**
	 * 初始化动画
	 */
	private void initAnimations() {
		// rotateUp turns the arrow half a turn in 250 ms, and rotateDown turns it back in 200 ms.
		// Both pivot on the arrow's centre and keep their end pose.
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);

	}

	/**
	 * 通知父布局，占用的宽，高；
	 * 
	 * @param view
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			// A view inflated without a root has no params, so match-parent width and wrap-content
			// height are assumed.
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// With a parent spec of 0, match or wrap width becomes an unspecified spec, while a fixed
		// width is measured exactly.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		// Only a positive fixed height is measured exactly. Wrap or match is measured unbounded,
		// which gives the natural height.
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	/**
	 * 根据不同的状态更新header的显示内容
	 */
	private void updateHeader() {

		switch (state) {
		case STATE_DONE:
			// Done hides the header again and resets the arrow and tip for the next pull.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headProgress.setVisibility(View.GONE);
			headArrow.clearAnimation();
			headArrow.setImageResource(ResourceUtil.getDrawableId(context, "dk_rank_pulltorefresh_arrow"));
			headTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_pulldown_refresh")));
			break;
		case STATE_PULL:
			headProgress.setVisibility(View.GONE);
			headTipsView.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的

			if (flipped) {
				flipped = false;
				headArrow.clearAnimation();
				headArrow.startAnimation(rotateDown);
				headTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_pulldown_refresh")));
			} else {
				headTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_pulldown_refresh")));
			}

			break;
		case STATE_RELEASE:
			headArrow.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			headTipsView.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.startAnimation(rotateUp);
			headTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_release_refresh")));
			break;
		case STATE_BUSY:
			// Busy shows the whole header with zero padding and a progress bar until
			// finishRefresh.
			headerView.setPadding(0, 0, 0, 0);
			headProgress.setVisibility(View.VISIBLE);
			headArrow.clearAnimation();
			headArrow.setVisibility(View.GONE);
			headTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_refreshing")));
			break;
		}
	}

	/**
	 * 根据不同的状态更新footer的显示内容
	 */
	private void updateFooter() {

		// Mirrors updateHeader for the footer, moving its bottom padding instead of its top and
		// using the pull-up tip.
		switch (state) {
		case STATE_DONE:
			footerView.setPadding(0, 0, 0, -1 * footerHeight);
			footProgress.setVisibility(View.GONE);
			footArrow.clearAnimation();
			footArrow.setImageResource(ResourceUtil.getDrawableId(context, "dk_rank_pulltorefresh_arrow"));
			footTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_pullup_refresh")));
			break;
		case STATE_PULL:
			footProgress.setVisibility(View.GONE);
			footTipsView.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (flipped) {
				flipped = false;
				footArrow.clearAnimation();
				footArrow.startAnimation(rotateDown);
				footTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_pullup_refresh")));
			} else {
				footTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_pullup_refresh")));
			}

			break;
		case STATE_RELEASE:
			footArrow.setVisibility(View.VISIBLE);
			footProgress.setVisibility(View.GONE);
			footTipsView.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.startAnimation(rotateUp);
			footTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_release_refresh")));
			break;
		case STATE_BUSY:
			footerView.setPadding(0, 0, 0, 0);
			footProgress.setVisibility(View.VISIBLE);
			footArrow.clearAnimation();
			footArrow.setVisibility(View.GONE);
			footTipsView.setText(context.getString(ResourceUtil.getStringId(context, "dk_rank_refreshing")));
			break;
		}
	}

	/**
	 * 通知listview刷新
	 */
	private void notifyRefresh() {
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * 通知ListView加载更多
	 */
	private void notifyLoadMore() {
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * 当刷新完成之后设置状态
	 */
	public void finishRefresh() {
		// State returns to done even when no panel is marked; in that case no panel view changes.
		state = STATE_DONE;
		new Date().toLocaleString();

		if (headerPending) {
			updateHeader();
		}

		if (footerPending) {
			updateFooter();
		}

		footerPending = false;
		headerPending = false;
		// Clearing atBottom means pull-up must be armed again by onScrollStateChanged before it
		// can reach release.
		atBottom = false;
	}

	/**
	 * 设置刷新的监听接口
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
		hasListener = true;
	}

	public void setPullUpEnabled(boolean pullUpEnabled) {
		this.pullUpEnabled = pullUpEnabled;
	}

	public void setPullDownEnabled(boolean pullDownEnabled) {
		this.pullDownEnabled = pullDownEnabled;
	}

	// 下面是OnScrollListener接口的两个实现方法
	// 持续的滚动中
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Kept for the pull-down check, which reacts only while position 0, the header row, is the
		// first visible item.
		this.firstVisibleItem = firstVisibleItem;

		if (this.firstVisibleItem == 0) {
			// Back at the top, so the bottom flag is dropped.
			atBottom = false;
		}
	}

	@Override
	// 状态改变时触发
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The bottom is checked only when the scroll state changes. For example, with 10 rows plus
		// header and footer, getCount is 12 and the footer is at position 11.
		if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
			atBottom = true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener set, every event goes straight to the ListView.
		if (hasListener) {
			switch (event.getAction()) {
			// Touch down的时，记录当前的y值。
			case MotionEvent.ACTION_DOWN: {
				// Only the first DOWN of a gesture records startY; touching stays true until UP or
				// CANCEL.
				if (!touching) {
					touching = true;
					startY = (int) event.getY();
				}
				break;
			}
			// Touch up时，根据状态进行处理。
			case MotionEvent.ACTION_UP: {
				// Lifting in pull snaps back to done. Lifting in release enters busy, shows the
				// progress panel and calls onLoadMore or onRefresh for the marked panel. Lifting
				// while busy changes nothing.
				if (state != STATE_BUSY && state != STATE_LOADING) {
					if (state == STATE_PULL) {
						state = STATE_DONE;
						if (footerPending) {
							updateFooter();
						}
						if (headerPending) {
							updateHeader();
						}
					}
					if (state == STATE_RELEASE) {
						state = STATE_BUSY;
						if (footerPending) {
							updateFooter();
							notifyLoadMore();
						}
						if (headerPending) {
							updateHeader();
							notifyRefresh();
						}
					}
				}

				touching = false;
				flipped = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int tempY = (int) event.getY();
				// Direction comes from the whole drag since touch-down, not from the last move. A
				// y above startY means pull-up; anything else, including no movement, means
				// pull-down.
				if (tempY - startY < 0) {// 向上滑动;

					if (pullUpEnabled) {
						footerPending = true;
						headerPending = false;
						// The states are checked in the order release, pull, done, so a single
						// move can step from done to pull and then set the padding in the same
						// event.
						if (state != STATE_BUSY && touching && state != STATE_LOADING) {

							if (state == STATE_RELEASE) {
								// Dragging back under the threshold turns release into pull. For
								// example, with footerHeight 60, a 100 px drag halves to 50, under
								// 60, so the state becomes pull.
								if (((startY - tempY) / 2 < footerHeight) && (startY - tempY) > 0) {
									state = STATE_PULL;
									updateFooter();
								} else if (startY - tempY <= 0) {
									state = STATE_DONE;
									updateFooter();
								}
							}

							if (state == STATE_PULL) {
								// Pull becomes release only at the list bottom. Since the drag is
								// halved, a 60 px footer needs at least 120 px of finger travel.
								if (atBottom) {
									// 到底了，并且向上拉超过footerHeight时，
									if (((startY - tempY) / 2) >= footerHeight) {
										state = STATE_RELEASE;
										flipped = true;
										updateFooter();
									} else if (startY - tempY <= 0) {
										state = STATE_DONE;
										updateFooter();
									}

								}
							}

							if (state == STATE_DONE) {
								if (startY - tempY > 0) {
									state = STATE_PULL;
									updateFooter();
								}
							}

							// The footer grows only at the bottom. Its padding goes from
							// -footerHeight at no drag to 0 at the threshold and turns positive
							// beyond it: 160 px with height 60 gives 20.
							if (atBottom) {
								if (state == STATE_PULL) {
									footerView.setPadding(0, 0, 0, -1 * footerHeight + (startY - tempY) / 2);
								}

								if (state == STATE_RELEASE) {
									footerView.setPadding(0, 0, 0, (startY - tempY) / 2 - footerHeight);
								}
							}

						}
					}
				} else {// 向下滑动
					if (pullDownEnabled) {
						headerPending = true;
						footerPending = false;
						// Pull-down acts only while the header row is the first visible item.
						if (state != STATE_BUSY && touching && state != STATE_LOADING && firstVisibleItem == 0) {

							if (state == STATE_RELEASE) {
								// 如果向上挪,header\footer的pading既不能大于0，也不能小于原来的值。
								if (((tempY - startY) / 2 < headerHeight) && (tempY - startY) > 0) {
									state = STATE_PULL;
									updateHeader();
								} else if (tempY - startY <= 0) {

									state = STATE_DONE;
									updateHeader();
								}
							}

							if (state == STATE_PULL) {
								// 如果pullDown时，向下超过了headerHeight，状态设为松开刷新
								if (((tempY - startY) / 2) >= headerHeight) {
									state = STATE_RELEASE;
									flipped = true;
									updateHeader();
								} else if (tempY - startY <= 0) {
									state = STATE_DONE;
									updateHeader();
								}

							}

							if (state == STATE_DONE) {
								// 刷新完成后开始向下拉，状态设为下拉刷新
								if (tempY - startY > 0) {
									state = STATE_PULL;
									updateHeader();
								}
							}

							// Top padding follows half the drag. For example, height 80 and a 100
							// px drag give -30, so 50 px of the header shows.
							if (state == STATE_PULL) {
								headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 2, 0, 0);
							}

							if (state == STATE_RELEASE) {
								headerView.setPadding(0, (tempY - startY) / 2 - headerHeight, 0, 0);
							}
						}

					}

				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// A cancelled gesture never calls the listener; any pull in progress snaps back to
				// done.
				if (state == STATE_PULL || state == STATE_RELEASE) {
					state = STATE_DONE;
					if (footerPending) {
						updateFooter();
					}
					if (headerPending) {
						updateHeader();
					}
				}
				touching = false;
				flipped = false;
				break;
			}
			default:
				break;
			}
		}

		// The event is always passed on, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新的监听接口
	 * 
	 */
	public interface OnRefreshListener {
		/**
		 * Called from onTouchEvent on the lift that ends a pull-up in release; onRefresh is called
		 * the same way for a pull-down.
		 */
		public void onLoadMore();

		public void onRefresh();
	}

}
