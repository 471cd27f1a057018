package cn.fendedex.assistant.activity.peiwan.msg;

import android.view.View;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 滚到底时：已取完（只剩下拉模式）且有消息就显示"没有更多"
 */
class OrderMsgRefreshDoneListener implements PullToRefreshBase.OnScrollToTheEndListener {
    private final PwOrderMsgActivity activity;

    OrderMsgRefreshDoneListener(PwOrderMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollToTheEnd() {
        boolean done = activity.pullToRefreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START
                && !activity.orders.isEmpty();
        activity.noMoreDataView.setVisibility(done ? View.VISIBLE : View.GONE);
    }
}
