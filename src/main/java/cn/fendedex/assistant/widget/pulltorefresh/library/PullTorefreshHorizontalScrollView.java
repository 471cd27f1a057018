package cn.fendedex.assistant.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import cn.fendedex.assistant.widget.scrollviewpager.HorizontalScrollViewExtend;

/**
 * 横向拉动的刷新: 图片翻到最后一张后继续左拉, 触发 onPullUpToRefresh
 */
public class PullTorefreshHorizontalScrollView extends PullToRefreshBase<HorizontalScrollViewExtend> {

	private boolean mCanScroll = true;

	public PullTorefreshHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** false 时不响应拉动, 滑动交给里面的 ViewPager */
	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected HorizontalScrollViewExtend createRefreshableView(Context context, AttributeSet attrs) {
		return new HorizontalScrollViewExtend(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mCanScroll && !mRefreshableView.canScrollHorizontally(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return mCanScroll && !mRefreshableView.canScrollHorizontally(1);
	}
}
