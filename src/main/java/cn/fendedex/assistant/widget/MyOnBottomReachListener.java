package cn.fendedex.assistant.widget;

import android.widget.AbsListView;

/**
 * 列表滚动停在最后一项时回调 onScrollToBottom, 用于加载下一页
 */
public abstract class MyOnBottomReachListener implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			onScrollToBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public abstract void onScrollToBottom();
}
