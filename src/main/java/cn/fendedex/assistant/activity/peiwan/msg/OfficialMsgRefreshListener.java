package cn.fendedex.assistant.activity.peiwan.msg;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新：从第一页重新取
 */
class OfficialMsgRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final PwOfficialMsgActivity activity;

    OfficialMsgRefreshListener(PwOfficialMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshing = true;
        activity.offset = 0;
        activity.noMoreDataView.setVisibility(android.view.View.GONE);
        activity.loadMessages();
    }
}
