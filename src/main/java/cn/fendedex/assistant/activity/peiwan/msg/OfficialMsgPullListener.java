package cn.fendedex.assistant.activity.peiwan.msg;

import android.widget.AbsListView;

/**
 * 只有列表在顶部时才允许下拉
 */
class OfficialMsgPullListener implements AbsListView.OnScrollListener {
    private final PwOfficialMsgActivity activity;

    OfficialMsgPullListener(PwOfficialMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.pullToRefreshListView.setScrollingWhileRefreshingEnabled(firstVisibleItem == 0);
    }
}
