package cn.fendedex.assistant.widget.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.widget.pulltorefresh.utils.CustomLoadingLayout;
import cn.fendedex.assistant.widget.pulltorefresh.utils.LoadingLayout;

/**
 * 下拉刷新/上拉加载的基类: 头部和底部各一个 LoadingLayout, 中间是可刷新的 View
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

		private final int mIntValue;

		Mode(int value) {
			mIntValue = value;
		}

		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.mIntValue) {
					return value;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 列表滑到最底部 */
	public interface OnScrollToTheEndListener {
		void onScrollToTheEnd();
	}

	private final int mTouchSlop;
	private float mLastMotionX, mLastMotionY, mInitialMotionX, mInitialMotionY;
	private boolean mIsBeingDragged = false;
	private State mState = State.RESET;
	private Mode mMode;
	private Mode mCurrentMode;
	private boolean mScrollingWhileRefreshingEnabled = false;

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout, mFooterLayout;
	private ValueAnimator mScrollAnimator;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	OnScrollToTheEndListener mOnScrollToTheEndListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0x1));
		mScrollingWhileRefreshingEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);

		mRefreshableView = createRefreshableView(context, attrs);
		// 内部列表由外层的属性构建, 外层的 visibility 只属于外层: 外层显示时内部列表也要显示
		mRefreshableView.setVisibility(VISIBLE);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mHeaderLayout = new CustomLoadingLayout(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), a);
		mFooterLayout = new CustomLoadingLayout(context, Mode.PULL_FROM_END, getPullToRefreshScrollDirection(), a);
		a.recycle();
		updateUIForMode();
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setOnScrollToTheEndListener(OnScrollToTheEndListener listener) {
		mOnScrollToTheEndListener = listener;
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
				return true;
			}
			checkStartDrag(event);
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				mIsBeingDragged = false;
			}
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mMode.permitsPullToRefresh()) {
			return false;
		}
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 没有子控件接住按下事件时, 拖动不经过 onInterceptTouchEvent, 在这里判断
			if (!mIsBeingDragged) {
				checkStartDrag(event);
			}
			if (mIsBeingDragged) {
				mLastMotionY = event.getY();
				mLastMotionX = event.getX();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = mInitialMotionX = event.getX();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				if (mState == State.RELEASE_TO_REFRESH && (null != mOnRefreshListener || null != mOnRefreshListener2)) {
					setState(State.REFRESHING, true);
					return true;
				}
				if (isRefreshing()) {
					smoothScrollTo(0);
					return true;
				}
				setState(State.RESET);
				return true;
			}
			break;
		}
		return false;
	}

	private void checkStartDrag(MotionEvent event) {
		if (isReadyForPull()) {
			final float y = event.getY(), x = event.getX();
			final float diff, oppositeDiff;
			if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
				diff = x - mLastMotionX;
				oppositeDiff = y - mLastMotionY;
			} else {
				diff = y - mLastMotionY;
				oppositeDiff = x - mLastMotionX;
			}
			if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
				if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					mLastMotionY = y;
					mLastMotionX = x;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_START;
				} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
					mLastMotionY = y;
					mLastMotionX = x;
					mIsBeingDragged = true;
					mCurrentMode = Mode.PULL_FROM_END;
				}
			}
		}
	}

	private boolean isReadyForPull() {
		switch (mMode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullEnd() || isReadyForPullStart();
		default:
			return false;
		}
	}

	private void pullEvent() {
		final float initialMotionValue, lastMotionValue;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			initialMotionValue = mInitialMotionX;
			lastMotionValue = mLastMotionX;
		} else {
			initialMotionValue = mInitialMotionY;
			lastMotionValue = mLastMotionY;
		}
		final int newScrollValue;
		final LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		setHeaderScroll(newScrollValue);
		final int itemDimension = layout.getContentSize();
		if (newScrollValue != 0 && !isRefreshing()) {
			layout.onPull(Math.abs(newScrollValue) / (float) itemDimension);
			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(State state) {
		setState(state, true);
	}

	private void setState(State state, boolean doScroll) {
		mState = state;
		switch (state) {
		case RESET:
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			smoothScrollTo(0);
			break;
		case PULL_TO_REFRESH:
			currentLayout().pullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			currentLayout().releaseToRefresh();
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			currentLayout().refreshing();
			if (doScroll) {
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize() : -mHeaderLayout.getContentSize());
			}
			if (null != mOnRefreshListener) {
				mOnRefreshListener.onRefresh(this);
			} else if (null != mOnRefreshListener2) {
				if (mCurrentMode == Mode.PULL_FROM_END) {
					mOnRefreshListener2.onPullUpToRefresh(this);
				} else {
					mOnRefreshListener2.onPullDownToRefresh(this);
				}
			}
			break;
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	private void updateUIForMode() {
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		if (mMode.showHeaderLoadingLayout()) {
			super.addView(mHeaderLayout, 0, loadingLayoutParams());
		}
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		if (mMode.showFooterLoadingLayout()) {
			super.addView(mFooterLayout, -1, loadingLayoutParams());
		}
		refreshLoadingViewsSize();
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
	}

	private LinearLayout.LayoutParams loadingLayoutParams() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
				? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
				: new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** 头部/底部放在可见区域之外, 大小为可拉动的最大距离 */
	private void refreshLoadingViewsSize() {
		final boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
		final int maximumPullScroll = Math.round((horizontal ? getWidth() : getHeight()) / FRICTION);
		int start = 0, end = 0;
		for (LoadingLayout layout : new LoadingLayout[] { mHeaderLayout, mFooterLayout }) {
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			if (lp == null) {
				continue;
			}
			int size = Math.max(maximumPullScroll, layout.getContentSize());
			if (horizontal) {
				lp.width = size;
			} else {
				lp.height = size;
			}
			layout.setLayoutParams(lp);
			if (layout == mHeaderLayout && mMode.showHeaderLoadingLayout()) {
				start = -size;
			} else if (layout == mFooterLayout && mMode.showFooterLoadingLayout()) {
				end = -size;
			}
		}
		if (horizontal) {
			setPadding(start, getPaddingTop(), end, getPaddingBottom());
		} else {
			setPadding(getPaddingLeft(), start, getPaddingRight(), end);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			lp.width = w;
		} else {
			lp.height = h;
		}
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	private void setHeaderScroll(int value) {
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	private void smoothScrollTo(int newScrollValue) {
		if (null != mScrollAnimator) {
			mScrollAnimator.cancel();
		}
		final int oldScrollValue = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
		if (oldScrollValue == newScrollValue) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(oldScrollValue, newScrollValue).setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
