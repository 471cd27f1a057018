package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可监听滚动位置、滚动停止和滑到底部的 ScrollView
 */
public class ScrollViewExtend extends ScrollView {

	/** 滚动状态: 停止 */
	public static final int SCROLL_STATE_IDLE = 0;
	/** 滚动状态: 手指拖动中 */
	public static final int SCROLL_STATE_TOUCH_SCROLL = 1;

	private OnScrollListener mOnScrollListener;
	private int mLastScrollY = -1;

	private final Runnable mIdleCheck = new Runnable() {
		@Override
		public void run() {
			if (mLastScrollY != getScrollY()) {
				mLastScrollY = getScrollY();
				postDelayed(this, 50);
			} else if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(ScrollViewExtend.this, SCROLL_STATE_IDLE);
			}
		}
	};

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener == null) {
			return;
		}
		mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
		if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			mOnScrollListener.onBottomArrived();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOnScrollListener != null) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				mOnScrollListener.onScrollStateChanged(this, SCROLL_STATE_TOUCH_SCROLL);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mLastScrollY = -1;
				removeCallbacks(mIdleCheck);
				postDelayed(mIdleCheck, 50);
			}
		}
		return super.onTouchEvent(ev);
	}

	public interface OnScrollListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);

		void onScrollStateChanged(ScrollView view, int scrollStatus);

		void onBottomArrived();
	}
}
