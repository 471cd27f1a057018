package cn.fendedex.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 Fragment 的 ViewPager, setCanScroll(false) 时不能左右滑动切页
 */
public class FragmentViewPagerFixed extends ViewPagerFixed {

	private boolean mCanScroll = true;

	public FragmentViewPagerFixed(Context context) {
		super(context);
	}

	public FragmentViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}
}
