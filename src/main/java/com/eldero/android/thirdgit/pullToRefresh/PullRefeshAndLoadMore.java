/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers loading more, both driven by one state machine in onTouchEvent. The header and footer
 * are measured at construction and hidden with negative padding. Dragging reduces that padding by
 * half the finger distance, and state changes update the arrow, progress bars and padding through
 * the two changeXxxViewByState methods. Touch handling starts only after setonRefreshListener.
 * Once a release enters REFRESHING, new pulls are ignored until the owner calls onRefreshComplete.
 * Scroll callbacks track whether the first or last row is showing, which gates each direction.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.jshs.jmportal.activity.R;

public class PullRefeshAndLoadMore extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Gesture states: RELEASE_TO_REFRESH means pulled far enough, PULL_TO_REFRESH means not far
	 * enough yet, REFRESHING means waiting for onRefreshComplete, DONE means idle. LOADING is
	 * never assigned, so its checks never match.
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	// 比例
	private static final int RATIO = 2;

	private LayoutInflater mInflater;

	private LinearLayout headView;
	private LinearLayout footView;

	public TextView mHeadLastUpdatedTextView;
	private ImageView mHeadArrowImageView;
	private ProgressBar mHeadProgressBar;
	private ProgressBar mFootProgressBar;

	private RotateAnimation mAnimation;
	private RotateAnimation mReverseAnimation;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean mIsMarked;

	/**
	 * Y of the ACTION_DOWN that began the current gesture; every move measures its distance from
	 * here.
	 */
	private int mStartY;

	// 用来标识是否正在加载更多
	private boolean mIsPullUp = false;

	private boolean mIsPullDown = false;

	/**
	 * Starts idle, and it is also the state that clears the pull-direction flags.
	 */
	private int mRefreshState = DONE;
	// 是否可以刷新
	private boolean mIsRefreshable;

	/**
	 * Updated on every scroll; pull-down only works while this is 0.
	 */
	private int firstItemIndex;

	private int headContentHeight;
	private int footContentHeight;

	/**
	 * Set on entering RELEASE_TO_REFRESH so a later drop back to PULL_TO_REFRESH plays the reverse
	 * arrow animation once.
	 */
	private boolean isBack;

	/**
	 * Set when scrolling stops with the last row visible, and cleared at the top of the list or
	 * after a completed refresh.
	 */
	private boolean isLastIndex = false;

	private Context mContext;

	public PullRefeshAndLoadMore(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public PullRefeshAndLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}



	private void initView() {

		setCacheColorHint(mContext.getResources().getColor(R.color.transparent));
		mInflater = LayoutInflater.from(mContext);

		headView = (LinearLayout) mInflater.inflate(
				R.layout.pull_refresh_header, null);

		footView = (LinearLayout) mInflater.inflate(
				R.layout.pull_refresh_footer, null);

		initHeadView();
		initFootView();
		initAnimation();
		this.setOnScrollListener(this);
	}

	private void initHeadView() {

		mHeadArrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		mHeadArrowImageView.setMinimumWidth(70);
		mHeadArrowImageView.setMinimumHeight(50);
		mHeadProgressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		mHeadLastUpdatedTextView = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);

		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();

		// Negative top padding equal to the measured height hides the header above the first row.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);

		headView.invalidate();
		addHeaderView(headView, null, false);
	}

	private void initFootView() {
		mFootProgressBar = (ProgressBar) footView
				.findViewById(R.id.foot_progressBar);
		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		// Negative bottom padding hides the footer in the same way.
		footView.setPadding(0, 0, 0, -1 * footContentHeight);
		footView.invalidate();
		addFooterView(footView, null, false);
	}

	private void initAnimation() {
		mAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setInterpolator(new LinearInterpolator());// 设置插值器
		mAnimation.setDuration(250);
		mAnimation.setFillAfter(true);

		mReverseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisiableItem;
		if(firstItemIndex == 0){
			isLastIndex = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer views, so this tests whether the footer row is
		// visible.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			isLastIndex = true;
		} else {
			isLastIndex = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mIsRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A marked start stays fixed until ACTION_UP or ACTION_CANCEL clears mIsMarked.
				if (!mIsMarked) {
					mIsMarked = true;
					mStartY = (int) event.getY();
				}
				break;
			// No break: cancel falls through to the ACTION_UP handling, and the downgrade above
			// makes it collapse without a refresh.
			case MotionEvent.ACTION_CANCEL:
				// 手势被父控件拿走：不刷新，按未拉够松手收起
				if (mRefreshState == RELEASE_TO_REFRESH) {
					mRefreshState = PULL_TO_REFRESH;
				}
			case MotionEvent.ACTION_UP:
				if (mRefreshState != REFRESHING && mRefreshState != LOADING) {
					// A release short of the threshold collapses to DONE; because this runs first,
					// the RELEASE branch below cannot also run for the same release.
					if (mRefreshState == PULL_TO_REFRESH) {
						mRefreshState = DONE;
						if (mIsPullUp) {
							changeFooterViewByState();
						}
						if (mIsPullDown) {
							changeHeaderViewByState();
						}
					}
					if (mRefreshState == RELEASE_TO_REFRESH) {
						mRefreshState = REFRESHING;
						if (mIsPullUp) {
							changeFooterViewByState();
							// Pull-up fires the load-more callback and pull-down fires the refresh
							// callback; each needs its direction flag set during the moves.
							onPullUpRefresh();
						}
						if (mIsPullDown) {
							changeHeaderViewByState();
							onPullDownRefresh();
						}
					}
					// Direction flags are cleared only when the release ends idle. In REFRESHING
					// they stay set so onRefreshComplete knows which view to reset.
					if (mRefreshState == DONE) {
						mIsPullUp = false;
						mIsPullDown = false;
					}
				}
				mIsMarked = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				// A negative difference means the finger moved up, which is the load-more
				// direction.
				if (tempY - mStartY < 0) {
					mIsPullUp = true;
					// 上拉
					if (mRefreshState != REFRESHING && mIsMarked
							&& mRefreshState != LOADING) {
						if (mRefreshState == RELEASE_TO_REFRESH) {

							// Moves are halved by RATIO; for example, with a 60 px footer the
							// finger must travel 120 px before release triggers loading.
							if ((mStartY - tempY) / RATIO < footContentHeight
									&& mStartY - tempY > 0) {
								mRefreshState = PULL_TO_REFRESH;
								changeFooterViewByState();

							} else if (mStartY - tempY <= 0) {

								mRefreshState = DONE;
								changeFooterViewByState();
							}
						}

						// Pull-up can reach the release threshold only while the list end is
						// showing.
						if(mRefreshState == PULL_TO_REFRESH && isLastIndex){
							if ((mStartY - tempY) / RATIO >= footContentHeight) {
								mRefreshState = RELEASE_TO_REFRESH;
								isBack = true;
								changeFooterViewByState();
							} else if (mStartY - tempY <= 0) {
								mRefreshState = DONE;
								changeFooterViewByState();
							}
						}

						// Any upward movement starts a pull from idle, even before the list end is
						// reached, but padding only follows while isLastIndex is true.
						if (mRefreshState == DONE && mStartY - tempY > 0) {
							mRefreshState = PULL_TO_REFRESH;
							changeFooterViewByState();
						}

						if (isLastIndex) {
							// For example, a 60 px footer with an 80 px drag gives -60 + 40 = -20,
							// so 40 px of the footer is showing.
							if (mRefreshState == PULL_TO_REFRESH)
								footView.setPadding(
										0,
										0,
										0,
										-1
												* footContentHeight
												+ (mStartY - tempY) / RATIO);
							// Past the threshold the padding turns positive, adding space below
							// the footer.
							if (mRefreshState == RELEASE_TO_REFRESH)
								footView.setPadding(0, 0, 0,
										(mStartY - tempY) / RATIO
												- footContentHeight);
						}
					}
				} else {// 下拉
					mIsPullDown = true;
					if (mRefreshState != REFRESHING && mIsMarked
							&& mRefreshState != LOADING && firstItemIndex == 0) {
						if (mRefreshState == RELEASE_TO_REFRESH) {

							if ((tempY - mStartY) / RATIO < headContentHeight
									&& tempY - mStartY > 0) {
								mRefreshState = PULL_TO_REFRESH;
								changeHeaderViewByState();

							} else if (tempY - mStartY <= 0) {

								mRefreshState = DONE;
								changeHeaderViewByState();
							}
						}

						if (mRefreshState == PULL_TO_REFRESH) {
							// For example, with an 80 px header a 160 px drag reaches the release
							// threshold.
							if ((tempY - mStartY) / RATIO >= headContentHeight) {
								mRefreshState = RELEASE_TO_REFRESH;
								isBack = true;
								changeHeaderViewByState();
							} else if (tempY - mStartY <= 0) {
								mRefreshState = DONE;
								changeHeaderViewByState();
							}
						}

						if (mRefreshState == DONE && tempY - mStartY > 0) {
							mRefreshState = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}

						if (mRefreshState == PULL_TO_REFRESH)
							headView.setPadding(
									0,
									-1
											* headContentHeight
											+ (tempY - mStartY) / RATIO, 0, 0);

						// For example, a 200 px drag with an 80 px header gives 100 - 80 = 20 px
						// of extra space above the header.
						if (mRefreshState == RELEASE_TO_REFRESH)
							headView.setPadding(0, (tempY - mStartY) / RATIO
									- headContentHeight, 0, 0);
					}
				}
				break;
			}
		}

		// Always passes the event to ListView, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * Applies the visuals for the current state; callers set mRefreshState first.
	 */
	private void changeHeaderViewByState() {
		switch (mRefreshState) {
		case RELEASE_TO_REFRESH:

			mHeadArrowImageView.setVisibility(View.VISIBLE);
			mHeadProgressBar.setVisibility(View.GONE);

			mHeadLastUpdatedTextView.setVisibility(View.VISIBLE);
			mHeadArrowImageView.clearAnimation();
			mHeadArrowImageView.startAnimation(mAnimation);
			break;
		case PULL_TO_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadLastUpdatedTextView.setVisibility(View.VISIBLE);
			mHeadArrowImageView.clearAnimation();
			mHeadArrowImageView.setVisibility(View.VISIBLE);

			if (isBack) {
				isBack = false;
				mHeadArrowImageView.clearAnimation();
				mHeadArrowImageView.startAnimation(mReverseAnimation);

			}
			break;

		case REFRESHING:

			// Zero padding pins the header fully open while refreshing.
			headView.setPadding(0, 0, 0, 0);
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mHeadArrowImageView.clearAnimation();
			mHeadArrowImageView.setVisibility(View.GONE);
			mHeadLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			mHeadProgressBar.setVisibility(View.GONE);
			mHeadArrowImageView.clearAnimation();
			// Reset to the down arrow for the next pull.
			mHeadArrowImageView.setImageResource(R.drawable.pull_refresh_down);
			mHeadLastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The footer has only a progress bar, so only padding and its visibility change.
	 */
	private void changeFooterViewByState() {
		switch (mRefreshState) {
		case RELEASE_TO_REFRESH:
			mFootProgressBar.setVisibility(View.VISIBLE);
			break;
		case PULL_TO_REFRESH:
			mFootProgressBar.setVisibility(View.VISIBLE);
			if (isBack) {
				isBack = false;
			}
			break;
		case REFRESHING:
			footView.setPadding(0, 0, 0, 0);
			mFootProgressBar.setVisibility(View.VISIBLE);
			break;
		case DONE:
			footView.setPadding(0, 0, 0, -1 * footContentHeight);
			mFootProgressBar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Registering a listener is what turns on the pull gestures in onTouchEvent.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		mIsRefreshable = true;
	}

	public interface OnRefreshListener {
		public void onPullDownRefresh();
		public void onPullUpRefresh();
	}

	private OnRefreshListener refreshListener;

	/**
	 * Returns the view to DONE and resets whichever of the header or footer was used. Until this
	 * is called after REFRESHING, further pulls are ignored.
	 */
	public void onRefreshComplete() {
		mRefreshState = DONE;
		Time time = new Time();
		time.setToNow();
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		if(mIsPullDown){
			// Minutes are zero-padded and hours are not; 9:05 shows as "9:05", not "9:5".
			if (minute < 10) {
				mHeadLastUpdatedTextView.setText( "最后更新：" + month + "-"
						+ day + " " + hour + ":0" + minute);
			} else {
				mHeadLastUpdatedTextView.setText( "最后更新：" + month + "-"
						+ day + " " + hour + ":" + minute);
			}
			changeHeaderViewByState();
		}
		if(mIsPullUp){changeFooterViewByState();}
		mIsPullUp = false;
		mIsPullDown = false;

		// Cleared so the next pull-up waits for a fresh scroll stop at the end.
		isLastIndex = false;

	}

	private void onPullDownRefresh() {

		if (refreshListener != null) {
			refreshListener.onPullDownRefresh();
		}
	}
	private void onPullUpRefresh() {

		if (refreshListener != null) {
			refreshListener.onPullUpRefresh();
		}
	}


	/**
	 * Measures a view before layout so its height is known for the hiding padding. Width comes
	 * from an unspecified parent spec; height is exact for a fixed positive height and unspecified
	 * otherwise.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Only this BaseAdapter overload stamps the last-updated label before attaching.
	 */
	public void setAdapter(BaseAdapter adapter) {
		Time time = new Time();
		time.setToNow();
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;
		if (minute < 10) {
			mHeadLastUpdatedTextView.setText( "最后更新：" + month + "-"
					+ day + " " + hour + ":0" + minute);
		} else {
			mHeadLastUpdatedTextView.setText("最后更新：" + month + "-"
					+ day + " " + hour + ":" + minute);
		}
		super.setAdapter(adapter);
	}


	//添加左右滑动判断
	private GestureDetector mGestureDetector = new GestureDetector(new PullScrollDetector());
	/**
	 * Intercepts only when ListView itself would and the gesture detector also returns true.
	 * Because of short-circuit evaluation, the detector sees an event only when ListView's check
	 * returns true.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(
				ev);
	}





}
