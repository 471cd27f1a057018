/*
 * Vertical ScrollView that stops intercepting a gesture while its accumulated horizontal movement
 * exceeds its vertical movement, so horizontally scrolling children receive it; otherwise
 * ScrollView's own interception decides.
 */
package cn.fendedex.assistant.widget.scrollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 竖向ScrollView包含横向viewpager冲突
 */
public class HorizontalScrollViewExtend extends ScrollView {

	public HorizontalScrollViewExtend(Context context) {
		super(context);
	}

	public HorizontalScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollViewExtend(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalScrollViewExtend(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Movement totals and last positions for the gesture that began at the most recent
	 * ACTION_DOWN.
	 */
	private float xDistance, yDistance, xLast, yLast;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts its totals from zero.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Absolute steps are summed, so back-and-forth motion still counts: moves of (+10, +3)
			// then (-10, +3) give 20 horizontal against 6 vertical.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			// Returns false while total horizontal travel exceeds vertical travel. Otherwise
			// ScrollView makes the decision.
			if (xDistance > yDistance) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
