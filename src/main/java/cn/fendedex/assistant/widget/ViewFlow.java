package cn.fendedex.assistant.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 横向翻页的轮播图: 只加载当前页左右各 mSideBuffer 页, 可自动轮播(setTimeSpan/startAutoFlowTimer),
 * 翻页后通知 ViewSwitchListener
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 1000;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private final LinkedList<View> mLoadedViews = new LinkedList<>();
	private final ArrayList<View> mRecycledViews = new ArrayList<>();
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX, mLastMotionY;
	private final int mTouchSlop, mMaximumVelocity;

	private Adapter mAdapter;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	private int mSideBuffer = 2;
	private int mNextScreen = -1;
	private ViewSwitchListener mViewSwitchListener;
	private ViewPager mViewPager;
	private ListView mListView;

	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAutoFlow && mAdapter != null && mCurrentAdapterIndex < mAdapter.getCount() - 1) {
				snapToScreen(mCurrentBufferIndex + 1);
			}
			if (mAutoFlow) {
				postDelayed(this, mTimeSpan);
			}
		}
	};

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setSelection(mCurrentAdapterIndex);
		}
	};

	public interface ViewSwitchListener {
		/** 翻到 position 页, view 为该页的 View */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/** 当前页左右各预加载的页数 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(1, sideBuffer);
	}

	/** 自动轮播的间隔, 毫秒 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mAutoFlowRunnable);
		postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		removeCallbacks(mAutoFlowRunnable);
	}

	/** 外层的 ViewPager, 横向拖动轮播图时不让它翻页 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/** 外层的 ListView, 横向拖动轮播图时不让它滚动 */
	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		mNextScreen = -1;
		mScroller.forceFinished(true);
		for (View view : mLoadedViews) {
			recycleView(view);
		}
		mLoadedViews.clear();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		position = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		for (int i = Math.max(0, position - mSideBuffer); i <= Math.min(mAdapter.getCount() - 1, position + mSideBuffer); i++) {
			mLoadedViews.addLast(makeAndAddView(i, true));
			if (i == position) {
				mCurrentBufferIndex = mLoadedViews.size() - 1;
			}
		}
		mCurrentAdapterIndex = position;
		requestLayout();
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	private View makeAndAddView(int position, boolean addToEnd) {
		View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(0);
		View view = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(view, addToEnd ? -1 : 0, lp, true);
		return view;
	}

	private void recycleView(View view) {
		removeViewInLayout(view);
		mRecycledViews.add(view);
	}

	private void notifySwitched() {
		if (mViewSwitchListener != null && getSelectedView() != null) {
			mViewSwitchListener.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (View child : mLoadedViews) {
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			scrollTo(mCurrentBufferIndex * (r - l), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			float xDiff = Math.abs(ev.getX() - mLastMotionX);
			if (xDiff > mTouchSlop && xDiff > Math.abs(ev.getY() - mLastMotionY)) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		if (mTouchState == TOUCH_STATE_SCROLLING) {
			disallowParentIntercept(true);
		}
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = ev.getX();
			removeCallbacks(mAutoFlowRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - ev.getX());
			if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(deltaX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				disallowParentIntercept(true);
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mLastMotionX = ev.getX();
				int maxScroll = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
				snapToScreen(mCurrentBufferIndex - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < mLoadedViews.size() - 1) {
				snapToScreen(mCurrentBufferIndex + 1);
			} else {
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouchState = TOUCH_STATE_REST;
			disallowParentIntercept(false);
			if (mAutoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		return true;
	}

	private void disallowParentIntercept(boolean disallow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
		if (mViewPager != null) {
			mViewPager.requestDisallowInterceptTouchEvent(disallow);
		}
		if (mListView != null) {
			mListView.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, mLoadedViews.size() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.max(200, Math.abs(delta)));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			int direction = mNextScreen - mCurrentBufferIndex;
			mNextScreen = -1;
			for (; direction > 0; direction--) {
				postViewSwitched(1);
			}
			for (; direction < 0; direction++) {
				postViewSwitched(-1);
			}
		}
	}

	/** 翻页后补上新一侧的预加载页, 回收另一侧多出的页 */
	private void postViewSwitched(int direction) {
		if (direction > 0) {
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			if (mCurrentAdapterIndex > mSideBuffer) {
				recycleView(mLoadedViews.removeFirst());
				mCurrentBufferIndex--;
			}
			int newPosition = mCurrentAdapterIndex + mSideBuffer;
			if (newPosition < mAdapter.getCount()) {
				mLoadedViews.addLast(makeAndAddView(newPosition, true));
			}
		} else {
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			if (mAdapter.getCount() - 1 - mCurrentAdapterIndex > mSideBuffer) {
				recycleView(mLoadedViews.removeLast());
			}
			int newPosition = mCurrentAdapterIndex - mSideBuffer;
			if (newPosition > -1) {
				mLoadedViews.addFirst(makeAndAddView(newPosition, false));
				mCurrentBufferIndex++;
			}
		}
		requestLayout();
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}
}
