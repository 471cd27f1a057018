package cn.fendedex.assistant.activity.peiwan.msg;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 滑到最后一条时取下一页；已没有更多时不再请求
 */
class OfficialMsgLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final PwOfficialMsgActivity activity;

    OfficialMsgLastItemListener(PwOfficialMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.noMoreDataView.getVisibility() != android.view.View.VISIBLE) {
            activity.loadMessages();
        }
    }
}
