package cn.fendedex.assistant.activity.peiwan.msg;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 滑到最后一条时取下一页；已没有更多时不再请求
 */
class OrderMsgLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final PwOrderMsgActivity activity;

    OrderMsgLastItemListener(PwOrderMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        if (activity.noMoreDataView.getVisibility() != android.view.View.VISIBLE) {
            activity.loadOrderMessages();
        }
    }
}
